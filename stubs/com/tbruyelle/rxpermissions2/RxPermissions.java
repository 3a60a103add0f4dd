// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), not served here: runtime permission
// requests as an Observable, through a headless fragment. b(perms) is requestEachCombined: one
// Permission for all the names after the user answers, granted only when each one is.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Permission> b(String... permissions) {
        RequestFragment fragment = fragment();
        PublishSubject<Permission> subject = PublishSubject.create();
        fragment.subject = subject;
        // The request goes out as soon as b is called, not on subscribe as in RxPermissions, and
        // permissions that are already granted are asked for again instead of being answered at
        // once.
        fragment.requestPermissions(permissions, 42);
        return subject;
    }

    private RequestFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment found = fm.findFragmentByTag(TAG);
        if (found instanceof RequestFragment) return (RequestFragment) found;
        RequestFragment fragment = new RequestFragment();
        fm.beginTransaction().add(fragment, TAG).commitNow();
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        PublishSubject<Permission> subject;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PublishSubject<Permission> out = subject;
            if (out == null) return;
            subject = null;
            boolean granted = true;
            boolean rationale = false;
            for (int i = 0; i < permissions.length; i++) {
                boolean one = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                granted &= one;
                rationale |= !one && shouldShowRequestPermissionRationale(permissions[i]);
            }
            out.onNext(new Permission(String.join(", ", permissions), granted, rationale));
            out.onComplete();
        }
    }
}
