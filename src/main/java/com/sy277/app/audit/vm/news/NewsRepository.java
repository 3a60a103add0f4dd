/*
 * Fetches one page of news synchronously. The request is subscribed on an IO thread, while the
 * calling thread waits for its first answer. The data in the answer is written back to JSON with
 * Gson and read again as a list of AuditNewsVo.
 */
package com.sy277.app.audit.vm.news;

import com.bytedance.bdtracker.ApiConfig;
import com.bytedance.bdtracker.Logger;
import com.bytedance.bdtracker.BaseRepository;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.audit.data.model.news.AuditNewsVo;
import com.sy277.app.core.data.model.BaseResponseVo;

import java.util.ArrayList;
import java.util.TreeMap;

import io.reactivex.schedulers.Schedulers;

/**
 * The audit guides (news), a page at a time (audit_news_list, pages from 0). The caller waits for
 * the answer: the request itself runs on an IO thread.
 */
public class NewsRepository extends BaseRepository {

    /** The page's news, or null when the page is empty or the request fails. */
    public ArrayList<AuditNewsVo> getNewsList(int page) {
        TreeMap<String, String> params = api("audit_news_list");
        params.put("page", String.valueOf(page));
        try {
            // blockingFirst makes the caller wait for the network, so a call from the main thread
            // would freeze the UI until the answer comes.
            BaseResponseVo answer = apiService.request(ApiConfig.getApiName(params), buildSign(params), getExtraParams())
                    .subscribeOn(Schedulers.io())
                    .blockingFirst();
            // Every failed outcome ends in null: no answer, a failed state, or no data.
            if (answer == null || !answer.isStateOK() || answer.getData() == null) return null;
            Gson gson = new Gson();
            // The round trip through JSON turns whatever object the response holds as data into
            // typed AuditNewsVo items.
            return gson.fromJson(gson.toJson(answer.getData()), new TypeToken<ArrayList<AuditNewsVo>>() {
            }.getType());
        } catch (RuntimeException e) {
            // Request and parsing errors are logged and turned into null. The caller therefore
            // sees the same result as for an empty page.
            Logger.debug("audit_news_list failed: " + e.getMessage());
            return null;
        }
    }
}
