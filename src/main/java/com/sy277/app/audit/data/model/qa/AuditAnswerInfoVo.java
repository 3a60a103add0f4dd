/*
 * Holds one answer's id, author icon and nickname, text and add_time string. The same class fills
 * the first answers of AuditQADetailInfoVo and each further page in AuditAnswerListVo.
 */
package com.sy277.app.audit.data.model.qa;

/** One answer to a question. */
public class AuditAnswerInfoVo {
    private int aid;
    private String user_icon;
    private String user_nickname;
    private String content;
    private String add_time;

    public int getAid() {
        return aid;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }
}
