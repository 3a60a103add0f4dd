/*
 * Builds each request as a map named by its api and hands it to BaseRepository.send. The detail
 * and its later reply pages share one api and differ only by page and pagecount.
 */
package com.bytedance.bdtracker;

import com.sy277.app.audit.data.model.comment.AuditCommentDetailVo;
import com.sy277.app.core.data.model.BaseVo;

import java.util.TreeMap;

/**
 * The audit comment requests: a comment with its first replies (audit_comment_detail), further
 * pages of its replies, and a reply to it (audit_comment_reply).
 */
public class AuditCommentRepository extends BaseRepository {

    /**
     * Asks for the first page of 12 replies by calling the paged overload with page 1 and
     * pageCount 12.
     */
    public void a(String cid, RequestCallback callback) {
        a(cid, 1, 12, callback);
    }

    public void a(String cid, int page, int pageCount, RequestCallback callback) {
        TreeMap<String, String> params = api("audit_comment_detail");
        params.put("cid", cid);
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, AuditCommentDetailVo.class, callback);
    }

    /** Replies content to comment cid; toRid names the reply answered, "0" the comment itself. */
    public void a(String toRid, String cid, String content, RequestCallback callback) {
        // The answer is read as the plain base model, so the callback gets only the common result
        // fields.
        TreeMap<String, String> params = api("audit_comment_reply");
        params.put("to_rid", toRid);
        params.put("cid", cid);
        params.put("content", content);
        send(params, BaseVo.class, callback);
    }
}
