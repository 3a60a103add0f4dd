package com.sy277.app.core.data.model.community.qa;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/** A question and its answers (qa_detail). */
public class QaDetailVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private QuestionInfoVo question;
        private List<AnswerBean> answer_list;

        public QuestionInfoVo getQuestion() {
            return question;
        }

        public List<AnswerBean> getAnswer_list() {
            return answer_list;
        }
    }

    public static class AnswerBean {
        private String username;
        private String content;
        private long add_time;

        public String getUsername() {
            return username;
        }

        public String getContent() {
            return content;
        }

        public long getAdd_time() {
            return add_time;
        }
    }
}
