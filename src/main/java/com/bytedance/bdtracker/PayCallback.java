/*
 * Base for listeners of a pay-order request. Subclasses must handle the three order kinds and the
 * refusal, while the generic RequestCallback hooks are left empty.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.pay.PayH5UrlVo;
import com.sy277.app.core.data.model.pay.PayUrlVo;
import com.sy277.app.core.data.model.user.PayInfoVo;

/**
 * A pay order's callback (PayCallback): the order comes back by its kind, a(PayInfoVo) to pay in an
 * app, a(PayUrlVo) on a page in the app, a(PayH5UrlVo) on the channel's H5 page; b(msg) the order was
 * refused ("empty_idcard": real name missing). As the request's listener it hears b() the start and
 * a() the end; a failed request reaches b(msg), so a(String) adds nothing.
 */
public abstract class PayCallback implements RequestCallback<BaseVo> {

    public abstract void a(PayInfoVo vo);

    public abstract void a(PayUrlVo vo);

    public abstract void a(PayH5UrlVo vo);

    /**
     * Separate from the empty a(String) failure hook, so a refusal has its own handler.
     */
    public abstract void b(String msg);

    @Override
    public void a(BaseVo data) {
    }

    @Override
    public void b() {
    }

    @Override
    public void a() {
    }

    @Override
    public void a(String msg) {
    }
}
