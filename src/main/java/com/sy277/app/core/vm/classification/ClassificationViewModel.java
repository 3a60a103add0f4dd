/*
 * Loads classification data through mRepository, either with no parameters or with a caller-built
 * TreeMap of string parameters, passing the callback along.
 */
package com.sy277.app.core.vm.classification;

import android.app.Application;

import com.bytedance.bdtracker.ClassificationRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.vm.BaseViewModel;

import java.util.TreeMap;

/**
 * T is bound to ClassificationRepository, yet mRepository is still cast to ClassificationRepository before each call.
 */
public class ClassificationViewModel<T extends ClassificationRepository> extends BaseViewModel<T> {
    public ClassificationViewModel(Application application) {
        super(application);
    }

    public void loadClassification(RequestCallback cb) {
        if (mRepository != null) {
            ((ClassificationRepository) mRepository).a(cb);
        }
    }

    /**
     * The map is passed on as given, and as a TreeMap it keeps its keys in sorted order.
     */
    public void loadClassificationWithParams(TreeMap<String,String> map, RequestCallback cb) {
        if (mRepository != null) {
            ((ClassificationRepository) mRepository).a(map, cb);
        }
    }

}
