/*
 * Forwards the question page's two requests to QARepository unchanged. When the repository is
 * missing, a call does nothing and its callback never runs.
 */
package com.sy277.app.audit.vm.qa;

import android.app.Application;

import com.bytedance.bdtracker.RequestCallback;
import com.mvvm.base.AbsViewModel;

/** The audit question page's view model. */
public class QAViewModel extends AbsViewModel<QARepository> {

    public QAViewModel(Application application) {
        super(application);
    }

    public void getQuestionDetail(String qid, int page, int pageCount, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.getQuestionDetail(qid, page, pageCount, callback);
        }
    }

    public void getAnswerList(String qid, int page, int pageCount, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.getAnswerList(qid, page, pageCount, callback);
        }
    }
}
