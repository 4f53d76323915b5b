/*
 * Requests Android runtime permissions through a chain of with, permissions and request, and
 * reports the outcome to a PermissionCallback. request adds a headless RequestFragment to the
 * activity, and the fragment asks for the permissions when it is created. When the answer arrives,
 * the fragment removes itself and splits the permissions into granted and denied lists. Static
 * helpers check whether permissions are already held and open the app's system settings page.
 */
package com.valvoza.shop.webcore.jssdk.util.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：with(activity).permissions(...).request(callback)；请求由一个无界面的 Fragment 发出并接收结果
 */
public class PermissionHelper {

    private final Context context;
    private String[] permissions;

    private PermissionHelper(Context context) {
        this.context = context;
    }

    public static PermissionHelper with(Context context) {
        return new PermissionHelper(context);
    }

    public PermissionHelper permissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * context must be a FragmentActivity, or the cast fails. commitNowAllowingStateLoss adds the
     * fragment synchronously instead of on a later frame.
     */
    public void request(PermissionCallback callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, "PermissionHelper").commitNowAllowingStateLoss();
    }

    /**
     * Returns true only if every listed permission is held, and an empty array also returns true.
     */
    public static boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 打开本应用的系统设置页，由用户手动授权
     */
    public static void openAppSettings(Context context, String[] permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        // The new-task flag lets this start from a context that is not an activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps permissions and callback, which are plain fields,
            // across a configuration change while the system dialog is showing.
            setRetainInstance(true);
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean neverAskAgain = false;
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                    // A denied permission whose rationale should not be shown counts as
                    // never-ask-again, and one such permission is enough to set the flag.
                    neverAskAgain |= !shouldShowRequestPermissionRationale(names[i]);
                }
            }
            // The fragment removes itself before reporting, since it serves exactly one request.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Both callbacks can run for one request. For example, asking for camera and
            // microphone with only camera granted gives onGranted([camera], false) and then
            // onDenied([microphone], flag). Empty result arrays trigger neither callback.
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(denied, neverAskAgain);
            }
        }
    }
}
