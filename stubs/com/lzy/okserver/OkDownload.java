// Stand-in for OkServer (com.lzy.okserver), not served here: the download manager's folder and threads.
package com.lzy.okserver;

import com.lzy.okserver.download.DownloadThreadPool;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private final DownloadThreadPool threadPool = new DownloadThreadPool();
    private String folder;

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    public String getFolder() {
        return folder;
    }

    public DownloadThreadPool getThreadPool() {
        return threadPool;
    }
}
