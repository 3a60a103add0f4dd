// Stand-in for OkGo (com.lzy.okgo), not served here: the store of downloads by tag (the library keeps them in a database; here in memory).
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final Map<String, Progress> byTag = new LinkedHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** The download kept under tag, or null. */
    public synchronized Progress get(String tag) {
        return byTag.get(tag);
    }

    public synchronized List<Progress> getAll() {
        return new ArrayList<>(byTag.values());
    }

    public synchronized void replace(Progress progress) {
        // Keeps the object itself, so later changes show without saving; the library's database
        // holds only the saved values.
        byTag.put(progress.tag, progress);
    }

    public synchronized void delete(String tag) {
        byTag.remove(tag);
    }
}
