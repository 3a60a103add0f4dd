/*
 * Lets the user write a review of one game. newInstance stores the game id and name as arguments;
 * initView reads them and wires the submit button. submitComment trims the text and sends it
 * through CommentViewModel; on a success state it returns RESULT_OK to the caller and pops itself.
 * The b override disables the button and shows a loading text, and the no-argument a override
 * re-enables the button and hides the loading text.
 */
package com.sy277.app.core.view.community.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.vm.community.comment.CommentViewModel;
import com.sy277.app.newproject.R;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Writing a review of a game: the text is posted (comment_add); once it is accepted the page
 * closes with RESULT_OK, so the game page reloads its comments.
 */
public class WriteCommentsFragment extends BaseFragment<CommentViewModel> {
    private String gameId;
    private String gameName;
    private EditText contentInput;
    private TextView submit;

    public static WriteCommentsFragment newInstance(String gameId, String gameName) {
        WriteCommentsFragment fragment = new WriteCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameId);
        bundle.putString("gamename", gameName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_write_comment;
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Arguments are read before super.initView, so gameId and gameName are set before any
        // base-class setup. Without arguments the header reads 《null》.
        if (getArguments() != null) {
            gameId = getArguments().getString("gameid");
            gameName = getArguments().getString("gamename");
        }
        super.initView(savedInstanceState);
        setTitleText("写点评");
        ((TextView) findView(R.id.tv_comment_game)).setText("《" + gameName + "》");
        contentInput = findView(R.id.et_comment_content);
        submit = findView(R.id.tv_comment_submit);
        submit.setOnClickListener(v -> submitComment());
    }

    private void submitComment() {
        // The text is trimmed so that text made only of spaces counts as empty and is rejected
        // before any request.
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.f(_mActivity, "请输入点评内容");
            return;
        }
        if (viewModel == null) return;
        // Only gameId and the text come from this page; the two nulls are passed straight to
        // submitComment.
        viewModel.submitComment(gameId, content, null, null, new DataCallback<BaseVo>() {
            @Override
            public void b() {
                submit.setEnabled(false);
                showLoading("发布中...");
            }

            @Override
            public void a() {
                submit.setEnabled(true);
                hideLoading();
            }

            @Override
            public void a(BaseVo vo) {
                if (vo == null) return;
                if (vo.isStateOK()) {
                    ToastUtils.b(_mActivity, "点评发布成功");
                    // The result is set before pop so the previous fragment receives RESULT_OK,
                    // with no bundle, when this one closes. The keyboard is hidden first so it
                    // does not stay over the page behind.
                    setFragmentResult(ISupportFragment.RESULT_OK, null);
                    hideSoftInput();
                    pop();
                } else {
                    // On a refused submission the page stays open with the typed text intact, so
                    // it can be edited and sent again.
                    ToastUtils.a(_mActivity, vo.getMsg());
                }
            }
        });
    }
}
