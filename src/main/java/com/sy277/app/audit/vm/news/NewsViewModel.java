/*
 * Hands page requests to NewsRepository and returns its list unchanged. The call blocks just as
 * the repository's does, and it gives null when there is no repository.
 */
package com.sy277.app.audit.vm.news;

import android.app.Application;

import com.mvvm.base.AbsViewModel;
import com.sy277.app.audit.data.model.news.AuditNewsVo;

import java.util.ArrayList;

/** The audit guides tab's view model. */
public class NewsViewModel extends AbsViewModel<NewsRepository> {

    public NewsViewModel(Application application) {
        super(application);
    }

    /** The news of page (from 0), waited for; null or empty when there are no more. */
    public ArrayList<AuditNewsVo> getNewsList(int page) {
        return mRepository != null ? mRepository.getNewsList(page) : null;
    }
}
