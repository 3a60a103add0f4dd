/*
 * Sends comment requests through BaseRepository. Posting copies the caller's fields and adds each
 * picture as a Base64 text field, because the single form carries only text. Reads and replies
 * name their api and add numeric ids as decimal strings. Posts, likes and replies read the answer
 * as the base model, and the list and detail reads as the response wrapper.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.BaseVo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

/** Comment repository (core CommentViewModel): posting a review with pictures, and its reads. */
public class CommentRepository extends BaseRepository {

    /**
     * Posts params (with their "api"). The one request form carries text fields only, so each
     * picture goes as a field of its own, under its key, holding the file's bytes in Base64.
     */
    public void a(TreeMap<String, String> params, TreeMap<String, File> files, RequestCallback callback) {
        // A copy is taken, so the caller's map stays unchanged and the pictures are added beside
        // its fields.
        TreeMap<String, String> all = new TreeMap<>(params);
        for (Map.Entry<String, File> e : files.entrySet()) {
            try {
                // A picture key equal to a key in params replaces that field's value.
                all.put(e.getKey(), Base64Codec.encodeToString(Files.readAllBytes(e.getValue().toPath())));
            } catch (IOException ex) {
                // An unreadable picture stops the post before anything is sent. The callback gets
                // the file's name through a(String) and then a call to a().
                if (callback != null) {
                    callback.a("cannot read " + e.getValue().getName());
                    callback.a();
                }
                return;
            }
        }
        send(all, BaseVo.class, callback);
    }

    /**
     * page is sent as given, together with the game id and the viewing user's id.
     */
    public void a(int gameId, int uid, int page, RequestCallback callback) {
        TreeMap<String, String> params = api("comment_list");
        params.put("gameid", String.valueOf(gameId));
        params.put("user_id", String.valueOf(uid));
        params.put("page", String.valueOf(page));
        send(params, BaseResponseVo.class, callback);
    }

    /**
     * Sends comment_reply_list with cid, user_id and page.
     */
    public void b(int cid, int uid, int page, RequestCallback callback) {
        TreeMap<String, String> params = api("comment_reply_list");
        params.put("cid", String.valueOf(cid));
        params.put("user_id", String.valueOf(uid));
        params.put("page", String.valueOf(page));
        send(params, BaseResponseVo.class, callback);
    }

    /**
     * Asks for a single comment's detail by its cid.
     */
    public void a(int cid, RequestCallback callback) {
        TreeMap<String, String> params = api("comment_info");
        params.put("cid", String.valueOf(cid));
        send(params, BaseResponseVo.class, callback);
    }

    /**
     * The like carries only cid, with no user id added here.
     */
    public void b(int cid, RequestCallback callback) {
        TreeMap<String, String> params = api("comment_like");
        params.put("cid", String.valueOf(cid));
        send(params, BaseVo.class, callback);
    }

    /**
     * Sends a reply to comment cid, where content goes as given and uid is sent as user_id.
     */
    public void a(int cid, String content, int uid, RequestCallback callback) {
        TreeMap<String, String> params = api("comment_reply");
        params.put("cid", String.valueOf(cid));
        params.put("content", content);
        params.put("user_id", String.valueOf(uid));
        send(params, BaseVo.class, callback);
    }

    /**
     * Sends the same comment_reply_list request as b, with the same three fields.
     */
    public void c(int cid, int uid, int page, RequestCallback callback) {
        TreeMap<String, String> params = api("comment_reply_list");
        params.put("cid", String.valueOf(cid));
        params.put("user_id", String.valueOf(uid));
        params.put("page", String.valueOf(page));
        send(params, BaseResponseVo.class, callback);
    }
}
