/*
 * Gson fills data by field name. data holds the comment and its reply_list, and either stays null
 * when its key is absent from the JSON.
 */
package com.sy277.app.audit.data.model.comment;

import com.sy277.app.core.data.model.BaseVo;
import java.util.List;

/** A comment with its replies. */
public class AuditCommentDetailVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }
    public static class DataBean {
        private AuditCommentVo comment;
        private List<AuditReplyInfoVo> reply_list;

        public AuditCommentVo getComment() {
            return comment;
        }

        public List<AuditReplyInfoVo> getReply_list() {
            return reply_list;
        }
    }
}
