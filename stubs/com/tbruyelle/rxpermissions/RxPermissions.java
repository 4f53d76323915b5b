/*
 * Stand-in for RxPermissions of the RxJava 1 line (com.tbruyelle.rxpermissions), which no registry serves.
 * A small working replacement: request() emits true at once when every permission is already granted;
 * otherwise it asks the system through a headless fragment added to the activity and emits whether all
 * were granted, then completes.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (allGranted(permissions)) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                }
                FragmentManager fm = activity.getFragmentManager();
                PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
                if (fragment == null) {
                    fragment = new PermissionsFragment();
                    fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                    fm.executePendingTransactions();
                }
                fragment.subscriber = subscriber;
                fragment.requestPermissions(permissions, REQUEST_CODE);
            }
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Receives the system's answer to the request. */
    public static class PermissionsFragment extends Fragment {
        Subscriber<? super Boolean> subscriber;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || subscriber == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            Subscriber<? super Boolean> s = subscriber;
            subscriber = null;
            s.onNext(granted);
            s.onCompleted();
        }
    }
}
