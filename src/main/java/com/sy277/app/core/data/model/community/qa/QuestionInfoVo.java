/*
 * Models one entry of a game's question_list: id, text, the asker's username, time and
 * answer_count, all read-only, so a list row can show the count without loading any answers.
 */
package com.sy277.app.core.data.model.community.qa;

/** A question asked about a game, with how many answers it has. */
public class QuestionInfoVo {
    private int qid;
    private String content;
    private String username;
    private long add_time;
    private int answer_count;

    public int getQid() {
        return qid;
    }

    public String getContent() {
        return content;
    }

    public String getUsername() {
        return username;
    }

    public long getAdd_time() {
        return add_time;
    }

    public int getAnswer_count() {
        return answer_count;
    }
}
