/*
 * Forwards requests to mRepository, passing ints, strings and the callback unchanged, and does
 * nothing when the repository is null. The repository methods a and b are each overloaded, and
 * Java picks the target from the argument types and count. Adding or reordering a parameter here
 * can therefore silently route a call to a different overload.
 */
package com.sy277.app.core.vm.community.qa;

import android.app.Application;

import com.bytedance.bdtracker.QaRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.vm.BaseViewModel;

public class QaViewModel  extends BaseViewModel<QaRepository> {
    public QaViewModel(Application application) {
        super(application);
    }

    public void loadQuestions(int gameId, int page, int pageCount, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.a(gameId, page, pageCount, cb);
        }
    }

    public void loadAnswers(int questionId, int uid, int page, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.b(questionId, uid, page, cb);
        }
    }

    public void askQuestion(int gameId, String content, RequestCallback cb) {
        if (mRepository != null) {
            // a(int, String, cb) here and b(int, String, cb) in answerQuestion have the same
            // shape, so only the method name decides which one is called.
            mRepository.a(gameId, content, cb);
        }
    }

    public void answerQuestion(int questionId, String content, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.b(questionId, content, cb);
        }
    }

    public void loadQaDetail(int qaId, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.a(qaId, cb);
        }
    }

    /**
     * sign and status go to the five-argument a unchecked. That overload is distinct from a(qaId,
     * cb) and a(gameId, content, cb).
     */
    public void loadQaPage(int qaPageId, int uid, int sign, int status, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.a(qaPageId, uid, sign, status, cb);
        }
    }

    public void likeQa(int qaId, RequestCallback cb) {
        if (mRepository != null) {
            // b(int, cb) here differs from b(int, String, cb) and b(int, int, int, cb) only by its
            // parameters.
            mRepository.b(qaId, cb);
        }
    }

    public void acceptQa(int qaId, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.c(qaId, cb);
        }
    }

    public void reportQa(int qaId, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.d(qaId, cb);
        }
    }
}
