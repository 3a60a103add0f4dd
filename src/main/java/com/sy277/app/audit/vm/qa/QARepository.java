/*
 * Sends the question page's two requests. They take the same question id and page window, and
 * differ only in the API name and the type of the answer, so both build their map through params.
 */
package com.sy277.app.audit.vm.qa;

import com.bytedance.bdtracker.BaseRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.audit.data.model.qa.AuditAnswerListVo;
import com.sy277.app.audit.data.model.qa.AuditQADetailInfoVo;

import java.util.TreeMap;

/** A question with its first answers (audit_qa_detail) and further pages of answers (audit_qa_answers). */
public class QARepository extends BaseRepository {

    public void getQuestionDetail(String qid, int page, int pageCount, RequestCallback<AuditQADetailInfoVo> callback) {
        send(params("audit_qa_detail", qid, page, pageCount), AuditQADetailInfoVo.class, callback);
    }

    public void getAnswerList(String qid, int page, int pageCount, RequestCallback<AuditAnswerListVo> callback) {
        send(params("audit_qa_answers", qid, page, pageCount), AuditAnswerListVo.class, callback);
    }

    /**
     * Both requests send exactly these keys, so a change here changes both. qid, page and
     * pagecount go out as given, with no checks.
     */
    private static TreeMap<String, String> params(String name, String qid, int page, int pageCount) {
        TreeMap<String, String> params = api(name);
        params.put("qid", qid);
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        return params;
    }
}
