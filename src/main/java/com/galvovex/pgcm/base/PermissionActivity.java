/*
 * Runs a caller's action behind Android runtime permissions. checkPermissions stores a
 * PermissionCallback, then either calls onGranted at once when all perms are held or has
 * PermissionChecker request them with RC_PERM. The system result enters through
 * onRequestPermissionsResult, which passes it to PermissionChecker; PermissionChecker then calls
 * this activity back as its PermissionListener. Those callbacks reach the stored callback, and
 * onPermissionsGoSetting shows either a toast or a settings dialog, depending on app config. Only
 * one callback is held, so a later checkPermissions or setmListener replaces a pending one.
 */
package com.galvovex.pgcm.base;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.common.PermissionChecker;
import com.galvovex.pgcm.widget.materialdialogs.DialogAction;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import com.hjq.toast.ToastUtils;

import java.util.List;

public abstract class PermissionActivity extends BaseAppCompatActivity implements PermissionChecker.PermissionListener {

    /**
     * Request code used when the settings dialog opens this app's system details page.
     */
    public static final int REQUEST_APP_SETTINGS = 168;

    public static final int RC_PERM = 123;
    public static final int RC_PERM_UTILS = 124;
    public static final int UPDATE_PERMISSIONS_FLAG = 125;
    public static final int RE_VIDEO_LIST_FLAG = 126;

    private PermissionCallback permissionCallback;
    private MaterialDialog permissionDialog;


    /**
     * 传 相应的权限 与返回的 PermissionCallback
     * @param callback
     * @param perms
     */
    public void checkPermissions(
            PermissionCallback callback, String message, String... perms) {
        // Stored before the check, so the listener methods below always report to the callback of
        // the latest request; a null callback is allowed and just skipped.
        permissionCallback = callback;
        if (PermissionChecker.hasPermissions(this, perms)) {
            // Have permission, do the thing!
            if (permissionCallback != null) {
                permissionCallback.onGranted();
            }

        } else {
            PermissionChecker.requestPermissions(
                    this, message, PermissionActivity.RC_PERM, perms);
        }
    }


    /**
     * Same as the String overload; the resource id is turned into text only when a request is
     * actually needed.
     */
    public void checkPermissions(
            PermissionCallback callback, int message, String... perms) {
        permissionCallback = callback;
        if (PermissionChecker.hasPermissions(this, perms)) {
            // Have permission, do the thing!
            if (permissionCallback != null) {
                permissionCallback.onGranted();
            }
        } else {
            PermissionChecker.requestPermissions(this, getString(message), PermissionActivity.RC_PERM, perms);
        }
    }


    /**
     * Grants for part of the permissions are ignored; only the all-granted signal reaches the
     * callback.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsAllGranted() {
        if (permissionCallback != null) {
            permissionCallback.onGranted();
        }
    }

    /**
     * Every denial report ends in onDenied, whatever the request code.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (permissionCallback != null) {
            permissionCallback.onDenied();
        }
    }

    /**
     * Any dialog already open is dismissed first, so repeated calls don't stack dialogs. When
     * isAuthorityDenied is off, the message appears only as a toast.
     */
    public void onPermissionsGoSetting(final String message) {
        if(permissionDialog != null)
            permissionDialog.dismiss();

        if (!ReaderApplication.getInstace().configBean.OverallSetting.isAuthorityDenied) {
            ToastUtils.show(message);
        } else {
            // Cannot be dismissed by back or an outside tap; the user must pick settings or
            // cancel. theme_color must be a string Color.parseColor accepts, or building the
            // dialog throws.
            permissionDialog = new MaterialDialog
                    .MaterialDialogBuilder(PermissionActivity.this)
                    .positiveText(getString(R.string.setting))
                    .positiveColor(readApp.dialogColor)
                    .onPositive(new MaterialDialog.ButtonClickCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The "package:" URI opens the details page of this app, where the
                            // user can grant the permission by hand.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + getPackageName()));
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // NEW_TASK is set on the intent, and the page is started for a result
                            // with REQUEST_APP_SETTINGS.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivityForResult(intent, REQUEST_APP_SETTINGS);
                        }
                    })
                    .negativeText(R.string.cancel)
                    .negativeColor(Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color))
                    .onNegative(new MaterialDialog.ButtonClickCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                        }
                    })
                    .cancelable(false)
                    .content(message)
                    .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                    .show();

            // For the older-reader mode, the title, content and both buttons are resized in pixels
            // from dimension resources; each view is null-checked because a dialog may lack it.
            if (readApp.olderVersion){
                if (permissionDialog.getTitleView() != null) {
                    permissionDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.dialog_title_size_older));
                }
                if (permissionDialog.getContentView() != null) {
                    permissionDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dialog_content_size_older));
                }
                if (permissionDialog.getActionButton(DialogAction.NEGATIVE) != null) {
                    permissionDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dialog_button_size_older));
                }
                if (permissionDialog.getActionButton(DialogAction.POSITIVE) != null) {
                    permissionDialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dialog_button_size_older));
                }
            }
        }
    }

    /**
     * set权限获取之后callback
     */
    public void setmListener(PermissionCallback listener) {
        // Replaces the stored callback outright, even while a permission request is still pending.
        this.permissionCallback = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionChecker turns the raw result arrays into the listener calls above, so results
        // reach the callback only through this override.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public interface PermissionCallback {
        void onDenied();

        void onGranted();
    }
}
