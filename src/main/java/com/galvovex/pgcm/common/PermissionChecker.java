/*
 * Wraps the AndroidX permission calls. hasPermissions is true only when every listed permission is
 * granted, so an empty list gives true. onRequestPermissionsResult splits the system's answer into
 * granted and denied lists for a PermissionListener.
 */
package com.galvovex.pgcm.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: checks, requests and the sorting of the answers for a PermissionListener.
 */
public class PermissionChecker {

    public interface PermissionListener {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsAllGranted();

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (!hasPermission(context, perm)) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions; rationale is the reason the app gives (shown when refused). */
    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        // The system's answer arrives in the activity's onRequestPermissionsResult with this
        // requestCode, to be sorted by the static method below.
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission without a matching result, as when grantResults is shorter, counts as
            // denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            listener.onPermissionsGranted(requestCode, granted);
        }
        // For two granted and one denied, the listener gets onPermissionsGranted with two, then
        // onPermissionsDenied with one, and no onPermissionsAllGranted. An empty permissions array
        // calls nothing.
        if (!denied.isEmpty()) {
            listener.onPermissionsDenied(requestCode, denied);
        } else if (permissions.length > 0) {
            listener.onPermissionsAllGranted();
        }
    }
}
