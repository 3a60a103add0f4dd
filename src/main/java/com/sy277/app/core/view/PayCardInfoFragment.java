/*
 * Shows one purchasable gift card: newInstance stores the card as a Serializable argument under
 * "card", and initView reads it back under the same key to fill the name, content, usage and price
 * text views.
 */
package com.sy277.app.core.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.newproject.R;

/** A gift card that is bought: its name, content, usage and price. */
public class PayCardInfoFragment extends BaseFragment {

    /**
     * Use this factory instead of the constructor, because the arguments bundle lets the card
     * survive fragment re-creation. The "card" key must match the one read in initView.
     */
    public static PayCardInfoFragment newInstance(GameInfoVo.CardlistBean card) {
        PayCardInfoFragment fragment = new PayCardInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("card", card);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_card_info;
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("礼包详情");
        // Missing arguments or a missing card leave the views as the layout defines them.
        GameInfoVo.CardlistBean card = getArguments() == null ? null
                : (GameInfoVo.CardlistBean) getArguments().getSerializable("card");
        // After this point, an empty usage shows nothing at all rather than a bare label, and a
        // price of 6 reads 价格：6元.
        if (card == null) return;
        ((TextView) findView(R.id.tv_pay_card_name)).setText(card.getCardname());
        ((TextView) findView(R.id.tv_pay_card_content)).setText(card.getCardcontent());
        ((TextView) findView(R.id.tv_pay_card_usage)).setText(
                TextUtils.isEmpty(card.getCardusage()) ? "" : "使用方法：" + card.getCardusage());
        ((TextView) findView(R.id.tv_pay_card_price)).setText("价格：" + card.getPrice() + "元");
    }
}
