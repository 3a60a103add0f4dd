/*
 * Builds comment requests for mRepository. submitComment assembles a sorted string map with a
 * fixed api name and client type, plus a file map of numbered images, and hands both to a in one
 * call. The other request methods forward their ints and strings unchanged, and each is skipped
 * when the repository is null.
 */
package com.sy277.app.core.vm.community.comment;

import android.app.Application;
import android.text.TextUtils;

import com.bytedance.bdtracker.CommentRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.bytedance.bdtracker.Base64Codec;
import com.sy277.app.core.vm.BaseViewModel;

import java.io.File;
import java.util.List;
import java.util.TreeMap;

public class CommentViewModel extends BaseViewModel<CommentRepository> {
    public CommentViewModel(Application application) {
        super(application);
    }

    public void placeholderQuery(String param1, RequestCallback cb) {
    }

    public void placeholderAction(String param1, String param2, RequestCallback cb) {
    }

    /**
     * content must not be null because getBytes is called on it. Its bytes are Base64-encoded
     * before going into the map.
     */
    public void submitComment(
            String gameId,
            String content,
            String fid,
            List<File> imgFileList,
            RequestCallback cb
    ) {
        if (mRepository != null) {
            TreeMap<String, String> map = new TreeMap<>();
            map.put("api", "comment_add");
            map.put("content", Base64Codec.encodeToString(content.getBytes()));
            map.put("client_type", "1");
            map.put("gameid", gameId);
            // cid is added only for a non-empty fid, so a null or empty fid leaves the key out
            // instead of sending an empty value.
            if (!TextUtils.isEmpty(fid)) {
                map.put("cid", fid);
            }

            TreeMap<String, File> map2 = new TreeMap<>();
            // A null list still sends an empty file map.
            if (imgFileList != null) {
                for (int i = 0; i < imgFileList.size(); i++) {
                    // Keys start at 1, so three files become upload_pic1, upload_pic2 and
                    // upload_pic3. The TreeMap sorts them as text, so upload_pic10 comes before
                    // upload_pic2.
                    map2.put("upload_pic" + (i + 1), imgFileList.get(i));
                }
            }

            ((CommentRepository) mRepository).a(map, map2, cb);
        }
    }

    public void loadComments(int gameId, int uid, int page, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.a(gameId, uid, page, cb);
        }
    }

    public void loadCommentReplies(int commentId, int uid, int page, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.b(commentId, uid, page, cb);
        }
    }

    public void loadCommentDetail(int reviewId, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.a(reviewId, cb);
        }
    }

    public void likeComment(int reviewId, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.b(reviewId, cb);
        }
    }

    public void replyComment(int commentId, String content, int uid, RequestCallback cb) {
        if (mRepository != null) {
            // a(int, String, int, cb) is a separate overload from submitComment's a(map, files,
            // cb) and loadComments' a(int, int, int, cb).
            mRepository.a(commentId, content, uid, cb);
        }
    }

    public void loadCommentPage(int reviewId, int uid, int page, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.c(reviewId, uid, page, cb);
        }
    }
}
