/*
 * Packs a game's audit materials into one text-only request. Each file is read fully into memory
 * and Base64-encoded into a field of its own. The map is sent only once every file has been read.
 */
package com.bytedance.bdtracker;

import android.util.Base64;

import com.sy277.app.core.data.model.BaseVo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.TreeMap;

/** Sends audit materials for a game (audit_submit): the numbers and each file, Base64 in pic1..picN. */
public class AuditSubmitRepository extends BaseRepository {

    public void a(String gameId, String auditNumbers, List<File> files, RequestCallback callback) {
        TreeMap<String, String> params = api("audit_submit");
        params.put("gameid", gameId);
        params.put("audit_numbers", auditNumbers);
        // A null list sends the game id and the numbers alone.
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                try {
                    // Keys count from 1 in list order, so the third file goes under pic3. NO_WRAP
                    // keeps each value on one line.
                    params.put("pic" + (i + 1), Base64.encodeToString(Files.readAllBytes(files.get(i).toPath()), Base64.NO_WRAP));
                } catch (IOException e) {
                    // At the first unreadable file nothing is sent. The callback gets that file's
                    // name, and the files after it are not read.
                    if (callback != null) callback.a("cannot read " + files.get(i).getName());
                    return;
                }
            }
        }
        send(params, BaseVo.class, callback);
    }
}
