// Stand-in for OkServer (com.lzy.okserver), not served here: one download, fetched with okhttp into its folder on the download threads.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * start() downloads progress.url into folder/fileName (resuming from what is there when the server
 * answers a range); pause() stops it at the next block; the listeners hear every change on the
 * main thread. save() keeps the task in DownloadManager under its tag.
 */
public class DownloadTask {
    public final Progress progress;
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean pauseRequested;
    private volatile boolean running;

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        return this;
    }

    public void unRegister(DownloadListener listener) {
        listeners.remove(listener);
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask start() {
        // Unlike OkServer, this needs no save() first (the library throws IllegalStateException)
        // and downloads a finished task again instead of reporting onFinish.
        if (progress.status == Progress.LOADING || progress.status == Progress.WAITING) return this;
        pauseRequested = false;
        progress.status = Progress.WAITING;
        progress.exception = null;
        post(l -> l.onStart(progress));
        OkDownload.getInstance().getThreadPool().getExecutor().execute(this::run);
        return this;
    }

    public void pause() {
        pauseRequested = true;
        if (!running && (progress.status == Progress.WAITING || progress.status == Progress.LOADING)) {
            progress.status = Progress.PAUSE;
            post(l -> l.onProgress(progress));
        }
    }

    /** Stops the download, deletes its file and forgets it. */
    public void remove() {
        pauseRequested = true;
        // Always deletes the file, whereas the library's remove() keeps it unless remove(true) is
        // called.
        if (progress.filePath != null) new File(progress.filePath).delete();
        DownloadManager.getInstance().delete(progress.tag);
        OkDownload.getInstance().removeTask(progress.tag);
        post(l -> l.onRemove(progress));
    }

    private void run() {
        if (pauseRequested) return;
        running = true;
        try {
            download();
        } finally {
            running = false;
        }
    }

    private void download() {
        File folder = new File(progress.folder != null ? progress.folder : OkDownload.getInstance().getFolder());
        folder.mkdirs();
        // Without fileName, the file takes the tag as its name; the library takes the name from
        // the response headers or the URL.
        File file = new File(folder, progress.fileName != null ? progress.fileName : progress.tag);
        progress.filePath = file.getPath();
        long have = file.exists() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(progress.url).get();
        if (have > 0) request.header("Range", "bytes=" + have + "-");
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            boolean append = response.code() == 206;
            if (!append) have = 0;
            long length = response.body().contentLength();
            progress.totalSize = length < 0 ? -1 : have + length;
            progress.currentSize = have;
            progress.status = Progress.LOADING;
            try (InputStream in = response.body().byteStream();
                 FileOutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (pauseRequested) {
                        progress.status = Progress.PAUSE;
                        post(l -> l.onProgress(progress));
                        return;
                    }
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
                    // Every block is reported, unlike the library, which limits how often
                    // onProgress fires.
                    post(l -> l.onProgress(progress));
                }
            }
            progress.fraction = 1f;
            progress.status = Progress.FINISH;
            post(l -> l.onProgress(progress));
            post(l -> l.onFinish(file, progress));
        } catch (Exception e) {
            progress.status = Progress.ERROR;
            progress.exception = e;
            post(l -> l.onError(progress));
        }
    }

    private interface Call {
        void on(DownloadListener listener);
    }

    private void post(Call call) {
        main.post(() -> {
            for (DownloadListener l : listeners) call.on(l);
        });
    }
}
