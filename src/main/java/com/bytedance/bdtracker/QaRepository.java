/*
 * Builds request parameters for the game Q&A endpoints and sends them. Each method starts from
 * api(action), adds ids, page numbers or text as strings, and passes the map with a model class to
 * send. Question lists parse into QaListVo; every other call, the answer list included, parses
 * into BaseVo. Overloads of a and b are told apart only by their parameter types and count.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.qa.QaListVo;

import java.util.TreeMap;

/** Game Q&A repository. */
public class QaRepository extends BaseRepository {

    /** One page of a game's questions. */
    public void a(int gameId, int page, int pageCount, RequestCallback callback) {
        TreeMap<String, String> params = api("qa_list");
        // gameId, page and pageCount are sent as decimal strings with no range check.
        params.put("gameid", String.valueOf(gameId));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, QaListVo.class, callback);
    }

    /** A question with its answers. */
    public void a(int qid, RequestCallback callback) {
        TreeMap<String, String> params = api("qa_detail");
        // The reply parses only as BaseVo, so the typed question and answers are not read here.
        params.put("qid", String.valueOf(qid));
        send(params, BaseVo.class, callback);
    }

    /** One page of a question's answers. */
    public void b(int qid, int uid, int page, RequestCallback callback) {
        TreeMap<String, String> params = api("qa_answer_list");
        params.put("qid", String.valueOf(qid));
        // Unlike the question list, this adds the user id and sends no pagecount.
        params.put("user_id", String.valueOf(uid));
        params.put("page", String.valueOf(page));
        send(params, BaseVo.class, callback);
    }

    /** Asks a question about a game. */
    public void a(int gameId, String content, RequestCallback callback) {
        TreeMap<String, String> params = api("qa_ask");
        params.put("gameid", String.valueOf(gameId));
        // content is sent as given, with no check for empty or null text.
        params.put("content", content);
        send(params, BaseVo.class, callback);
    }

    /** Answers a question. */
    public void b(int qid, String content, RequestCallback callback) {
        TreeMap<String, String> params = api("qa_answer");
        params.put("qid", String.valueOf(qid));
        params.put("content", content);
        send(params, BaseVo.class, callback);
    }

    /** One page of questions with a filter and a status. */
    public void a(int gameId, int page, int pageCount, int status, RequestCallback callback) {
        // Same qa_list action as the four-argument a, plus a status field that is always sent, 0
        // included.
        TreeMap<String, String> params = api("qa_list");
        params.put("gameid", String.valueOf(gameId));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        params.put("status", String.valueOf(status));
        send(params, QaListVo.class, callback);
    }

    /**
     * Sends the answer id aid to qa_answer_like and parses the reply as BaseVo.
     */
    public void b(int aid, RequestCallback callback) {
        TreeMap<String, String> params = api("qa_answer_like");
        params.put("aid", String.valueOf(aid));
        send(params, BaseVo.class, callback);
    }

    /**
     * Sends the answer id aid to qa_answer_accept; only the BaseVo reply reaches the callback.
     */
    public void c(int aid, RequestCallback callback) {
        TreeMap<String, String> params = api("qa_answer_accept");
        params.put("aid", String.valueOf(aid));
        send(params, BaseVo.class, callback);
    }

    /**
     * Sends the question id qid to qa_report and parses the reply as BaseVo.
     */
    public void d(int qid, RequestCallback callback) {
        TreeMap<String, String> params = api("qa_report");
        params.put("qid", String.valueOf(qid));
        send(params, BaseVo.class, callback);
    }
}
