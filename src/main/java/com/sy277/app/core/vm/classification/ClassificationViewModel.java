package com.sy277.app.core.vm.classification;

import android.app.Application;

import com.bytedance.bdtracker.vg;
import com.bytedance.bdtracker.wt;
import com.sy277.app.core.vm.BaseViewModel;

import java.util.TreeMap;

/**
 * T is bound to vg, yet mRepository is still cast to vg before each call.
 */
public class ClassificationViewModel<T extends vg> extends BaseViewModel<T> {
    public ClassificationViewModel(Application application) {
        super(application);
    }

    public void loadClassification(wt cb) {
        if (mRepository != null) {
            ((vg) mRepository).a(cb);
        }
    }

    /**
     * The TreeMap keeps its keys sorted, so entries reach the repository in key order, not
     * insertion order.
     */
    public void loadClassificationWithParams(TreeMap<String,String> map, wt cb) {
        if (mRepository != null) {
            ((vg) mRepository).a(map, cb);
        }
    }

}
