/*
 * Shows a comment and its replies as one list, fetched page by page through CommentViewModel using
 * the comment id taken from the fragment's arguments. initData() triggers onRefresh(), which
 * resets to page 1, and onLoadMore() steps the page. Both call load(), whose callback hands the
 * comment and the reply list to showPage(). Replying goes through onReplyClick() and sendReply(),
 * which posts the reply and then refreshes from page 1.
 */
package com.sy277.app.audit.view.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.audit.data.model.comment.AuditCommentDetailVo;
import com.sy277.app.audit.data.model.comment.AuditCommentVo;
import com.sy277.app.audit.data.model.comment.AuditReplyInfoVo;
import com.sy277.app.audit.view.comment.holder.AuditCommentInfoItemHolder;
import com.sy277.app.audit.view.comment.holder.AuditReplyItemHolder;
import com.sy277.app.audit.vm.comment.CommentViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.newproject.R;

/**
 * A comment with its replies, a page at a time. A tap on a reply's text opens a box to answer that
 * reply; once sent, the page reloads.
 */
public class AuditCommentDetailFragment extends BaseListFragment<CommentViewModel> {
    private String cid;

    /**
     * Stores cid under the key "cid", the same key initView() reads back.
     */
    public static AuditCommentDetailFragment newInstance(String cid) {
        AuditCommentDetailFragment fragment = new AuditCommentDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Rows are matched by class: AuditCommentVo items use AuditCommentInfoItemHolder and
        // AuditReplyInfoVo items use AuditReplyItemHolder. The fragment itself is put on the
        // adapter under R.id.tag_fragment.
        return new BaseRecyclerAdapter.Builder<>()
                .register(AuditCommentVo.class, new AuditCommentInfoItemHolder(_mActivity))
                .register(AuditReplyInfoVo.class, new AuditReplyItemHolder(_mActivity))
                .build()
                .putExtra(R.id.tag_fragment, this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected boolean isActionBarEnabled() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // cid is read before super.initView() runs; with no arguments it stays null, and load()
        // sends null.
        if (getArguments() != null) {
            cid = getArguments().getString("cid");
        }
        super.initView(savedInstanceState);
        setTitle("评论详情");
        showSuccess();
        initList();
    }

    @Override
    protected void initData() {
        super.initData();
        // The first page is fetched through onRefresh(), so the first load and pull-to-refresh
        // share one path.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Set after super.onRefresh(), so page 1 is requested whatever the base class did to
        // listPage.
        listPage = 1;
        load();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // A negative listPage stops paging; otherwise the page steps, for example from 1 to 2, and
        // load() asks for page 2.
        if (listPage < 0) return;
        listPage++;
        load();
    }

    private void load() {
        // With no viewModel nothing is requested, and the refresh or load-more state is not
        // finished here.
        if (viewModel == null) return;
        viewModel.loadCommentsPage(cid, listPage, getPageSize(), new DataCallback<AuditCommentDetailVo>() {
            @Override
            public void a() {
                finishRefreshAndLoadMore();
            }

            @Override
            public void a(AuditCommentDetailVo vo) {
                // A null answer is dropped; a failed status or missing data shows msg as a toast
                // and leaves the list as it was.
                if (vo == null) return;
                if (!vo.isStateOK() || vo.getData() == null) {
                    ToastUtils.a(_mActivity, vo.getMsg());
                    return;
                }
                showPage(vo.getData().getComment(), vo.getData().getReply_list(), null);
            }
        });
    }

    /** Opens a box to answer reply. */
    public void onReplyClick(AuditReplyInfoVo reply) {
        EditText input = new EditText(_mActivity);
        input.setHint("回复@" + reply.getUser_nickname());
        new AlertDialog.Builder(_mActivity)
                .setView(input)
                .setPositiveButton("发送", (dialog, which) -> sendReply(reply, input.getText().toString().trim()))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    private void sendReply(AuditReplyInfoVo reply, String content) {
        // Content is trimmed before this check, so input of only spaces counts as empty and
        // nothing is posted.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.f(_mActivity, "请输入回复内容");
            return;
        }
        if (viewModel == null) return;
        // The reply id is sent as a string, so rid 42 becomes "42", together with cid and the
        // text. On success it shows msg and reloads from page 1; on failure it only shows msg.
        viewModel.postComment(String.valueOf(reply.getRid()), cid, content, new DataCallback<BaseVo>() {
            @Override
            public void a(BaseVo vo) {
                if (vo == null) return;
                if (vo.isStateOK()) {
                    ToastUtils.b(_mActivity, vo.getMsg());
                    onRefresh();
                } else {
                    ToastUtils.a(_mActivity, vo.getMsg());
                }
            }
        });
    }
}
