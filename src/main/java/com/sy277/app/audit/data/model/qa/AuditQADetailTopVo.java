/*
 * Holds the question header row's fields, each with a setter, so code builds this row rather than
 * reading it from a response. Its icon, nickname, count and content fields have the same types as
 * the matching fields of AuditQADetailInfoVo's UserinfoBean and QuestionInfoBean. The content
 * field and its accessors are spelled quesion_content and must be called by that name.
 */
package com.sy277.app.audit.data.model.qa;

/** The question header row. */
public class AuditQADetailTopVo {
    private String user_icon;
    private String user_nickname;
    private String qa_time;
    private int answerCount;
    private String quesion_content;

    public String getUser_icon() {
        return user_icon;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getQa_time() {
        return qa_time;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public String getQuesion_content() {
        return quesion_content;
    }
    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public void setQa_time(String qa_time) {
        this.qa_time = qa_time;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public void setQuesion_content(String quesion_content) {
        this.quesion_content = quesion_content;
    }

}
