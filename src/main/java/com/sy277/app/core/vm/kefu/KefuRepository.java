/*
 * Gathers the customer-service requests. The two contact lookups go to the repository's own
 * KefuInfoApi, while the agent list, rating and FAQ use the base class's api and send path. close
 * shuts down both together.
 */
package com.sy277.app.core.vm.kefu;

import com.bytedance.bdtracker.KefuInfoApi;
import com.bytedance.bdtracker.BaseRepository;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.data.model.kefu.EvaluationVo;
import com.sy277.app.core.data.model.kefu.KefuInfoVo;
import com.sy277.app.core.data.model.kefu.KefuPersionListVo;

import java.util.TreeMap;

/**
 * Customer-service repository: the contacts through KefuInfoApi (kefu_info, vip_kefu_info), the
 * agents and their ratings, and the FAQ.
 */
public class KefuRepository extends BaseRepository {
    /**
     * Created with the repository and held for its whole life, so the repository's close is where
     * it gets closed.
     */
    private final KefuInfoApi kefuInfoApi = new KefuInfoApi();

    public void getKefuInfo(DataCallback callback) {
        // The untyped DataCallback is passed on as is, so the caller's declared type decides what
        // the answer is read as.
        kefuInfoApi.getKefuInfo(callback);
    }

    public void getVipKefuInfo(DataCallback callback) {
        kefuInfoApi.getVipKefuInfo(callback);
    }

    public void getKefuPersonList(RequestCallback<KefuPersionListVo> callback) {
        send(api("kefu_list"), KefuPersionListVo.class, callback);
    }

    /** type 1 satisfied, -1 not satisfied (with what the user wrote). */
    public void evaluateKefu(String kid, int type, String content, RequestCallback<EvaluationVo> callback) {
        TreeMap<String, String> params = api("kefu_evaluate");
        params.put("kid", kid);
        // type goes out as a decimal string, so -1 is sent as "-1".
        params.put("type", String.valueOf(type));
        params.put("content", content);
        send(params, EvaluationVo.class, callback);
    }

    public void getKefuFaq(RequestCallback<KefuInfoVo> callback) {
        send(api("kefu_faq"), KefuInfoVo.class, callback);
    }

    @Override
    public void close() {
        // The base close runs first, then kefuInfoApi is closed too, since it is a separate object
        // that this class holds itself.
        super.close();
        kefuInfoApi.close();
    }
}
