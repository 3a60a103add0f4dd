/*
 * Each method passes its ints and callback to an overload of a or b on mRepository, and does
 * nothing when that repository is null.
 */
package com.sy277.app.core.vm.community;

import android.app.Application;

import com.bytedance.bdtracker.CommunityRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.vm.BaseViewModel;

public class CommunityViewModel extends BaseViewModel<CommunityRepository> {

    public CommunityViewModel(Application application) {
        super(application);
    }

    public void loadUser(int uid, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.a(uid, cb);
        }
    }

    /**
     * Both this method and loadActValueRecords reach a, and Java picks the overload by argument
     * count: four arguments here, three there. loadUser's a takes two.
     */
    public void loadPointsRecords(int type, int page, int pageCount, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.a(type, page, pageCount, cb);
        }
    }

    public void loadPointsInfo(RequestCallback cb) {
        if (mRepository != null) {
            mRepository.a(cb);
        }
    }

    public void loadFootprints(int uid, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.b(uid, cb);
        }
    }

    /**
     * b is likewise chosen by argument count: two arguments in loadFootprints, four here.
     */
    public void loadFootprintPage(int uid, int page, int pageCount, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.b(uid, page, pageCount, cb);
        }
    }

    public void loadActValueRecords(int page, int pageCount, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.a(page, pageCount, cb);
        }
    }
}
