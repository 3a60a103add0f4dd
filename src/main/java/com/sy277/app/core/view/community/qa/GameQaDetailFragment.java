package com.sy277.app.core.view.community.qa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.wp;
import com.bytedance.bdtracker.xk;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.community.qa.QaDetailVo;
import com.sy277.app.core.vm.community.qa.QaViewModel;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.AppUtils;

/** A question and its answers. */
public class GameQaDetailFragment extends BaseFragment<QaViewModel> {
    private int qid;

    public static GameQaDetailFragment newInstance(int qid) {
        GameQaDetailFragment fragment = new GameQaDetailFragment();
        Bundle args = new Bundle();
        args.putInt("qid", qid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_qa_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        qid = getArguments() == null ? 0 : getArguments().getInt("qid");
        setTitleText("问题详情");
        showLoading();
        if (viewModel == null) return;
        // QaViewModel's names are labels: this one reads a question with its answers.
        viewModel.loadQaDetail(qid, new wp<QaDetailVo>() {
            @Override
            public void a() {
                showSuccess();
            }

            @Override
            public void a(QaDetailVo vo) {
                if (vo == null) return;
                if (vo.isStateOK() && vo.getData() != null) {
                    show(vo.getData());
                } else {
                    xk.a(_mActivity, vo.getMsg());
                }
            }
        });
    }

    private void show(QaDetailVo.DataBean data) {
        TextView question = findViewById(R.id.tv_qa_question);
        TextView count = findViewById(R.id.tv_qa_answer_count);
        LinearLayout answers = findViewById(R.id.ll_qa_answers);
        if (data.getQuestion() != null) question.setText(data.getQuestion().getContent());
        int n = data.getAnswer_list() == null ? 0 : data.getAnswer_list().size();
        count.setText(n == 0 ? "还没有人回答" : n + "个回答");
        answers.removeAllViews();
        for (int i = 0; i < n; i++) {
            QaDetailVo.AnswerBean answer = data.getAnswer_list().get(i);
            View row = LayoutInflater.from(_mActivity).inflate(R.layout.item_qa_answer, answers, false);
            ((TextView) row.findViewById(R.id.tv_answer_user)).setText(answer.getUsername());
            ((TextView) row.findViewById(R.id.tv_answer_content)).setText(answer.getContent());
            answers.addView(row);
        }
    }
}
