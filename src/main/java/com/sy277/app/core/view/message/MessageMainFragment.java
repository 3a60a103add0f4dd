/*
 * Loads the messages in one request with paging turned off; onRetryLoad and onRefresh both end in
 * getMessages for TYPE_KEFU. A bad state shows the server message and the error view, and an empty
 * reply shows the empty view. A good reply replaces the rows, marks the list complete and passes
 * the messages to MessageManager.
 */
package com.sy277.app.core.view.message;

import android.os.Bundle;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.bytedance.bdtracker.MessageManager;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.message.MessageListVo;
import com.sy277.app.core.view.message.holder.MessageItemHolder;
import com.sy277.app.core.vm.message.MessageViewModel;

/**
 * The signed-in user's customer-service messages (MessageApi, msg_kefumsg), newest first. The ones
 * shown are marked read (MessageManager), which clears the me page's message dot.
 */
public class MessageMainFragment extends BaseListFragment<MessageViewModel> {
    /** The message type of the customer-service messages. */
    private static final int TYPE_KEFU = 1;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new BaseRecyclerAdapter.Builder<>()
                .register(MessageListVo.DataBean.class, new MessageItemHolder(_mActivity))
                .build();
    }

    @Override
    protected boolean isPagingEnabled() {
        // With paging off, all messages come from the single request in onRefresh.
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("我的消息");
    }

    /** The first load, and a retry from the error or empty state. */
    @Override
    protected void onRetryLoad() {
        onRefresh();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        if (viewModel == null) return;
        viewModel.getMessages(TYPE_KEFU, new DataCallback<MessageListVo>() {
            @Override
            public void a() {
                // This override also ends the pull-to-refresh indicator.
                super.a();
                finishRefresh();
            }

            @Override
            public void a(MessageListVo vo) {
                if (vo == null) return;
                if (!vo.isStateOK()) {
                    ToastUtils.a(_mActivity, vo.getMsg());
                    showErrorView();
                    return;
                }
                // Rows are cleared before the empty check, so an empty reply also removes the old
                // rows.
                clearData();
                if (vo.getData() == null || vo.getData().isEmpty()) {
                    showEmptyView();
                    return;
                }
                showSuccess();
                addAllData(vo.getData());
                setNoMore(true);
                // Messages are passed on only after they are shown, and only when the list is not
                // empty.
                MessageManager.getInstance().a(TYPE_KEFU, vo.getData());
            }

            @Override
            public void a(String msg) {
                // The base class gets the message first, then the error view replaces the list.
                super.a(msg);
                showErrorView();
            }
        });
    }
}
