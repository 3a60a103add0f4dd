// Stand-in for OkServer (com.lzy.okserver), not served here: told of a download's start, progress, error, finish (with the file) and removal, on the main thread.
package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

public abstract class DownloadListener {
    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    /** file is the downloaded java.io.File. */
    public abstract void onFinish(Object file, Progress progress);

    public abstract void onRemove(Progress progress);
}
