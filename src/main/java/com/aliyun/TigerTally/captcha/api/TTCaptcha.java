/*
 * Shows a captcha page in a dialog and turns its outcome into calls on a caller-supplied
 * TTListener. The constructor builds a CaptchaDialog that shares this TTOption object and reports
 * back through success, error and failed here. Those methods forward to the listener when one is
 * set. show() fills in a trace id and checks connectivity before it displays the dialog.
 */
package com.aliyun.TigerTally.captcha.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.aliyun.TigerTally.captcha.core.CaptchaDialog;
import com.aliyun.TigerTally.captcha.core.TTErrorCode;
import com.aliyun.TigerTally.captcha.core.TTCallback;
import com.aliyun.TigerTally.t.CaptchaUtil;

public class TTCaptcha implements TTCallback {

    private final Activity activity;
    private final TTListener listener;
    private final CaptchaDialog dialog;
    private final TTOption option;

    public TTCaptcha(Activity activity, TTOption options, TTListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.option = (options == null ? new TTOption() : options);
        dialog = new CaptchaDialog(activity, option, this);
        dialog.setOwnerActivity(activity);
        // Only outside touches follow cancelable; the back key keeps Dialog's default cancel
        // behaviour. Either kind of cancel reaches the listener as TTErrorDismiss, code 1100.
        dialog.setCanceledOnTouchOutside(option.cancelable);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface p1) {
                TTCaptcha.this.error(TTErrorCode.TTErrorDismiss);
            }
        });
    }

    public interface TTListener {
        void success(TTCaptcha captcha, String certifyId);

        void error(TTCaptcha captcha, int code, String message);

        void failed(TTCaptcha captcha, String message);
    }

    public void show() {
        final int result;
        final String customUri;
        customUri = option.customUri;
        // CaptchaDialog already chose its page in the constructor, so writing this default here
        // does not change what the dialog loads.
        if (customUri == null || customUri.isEmpty()) {
            option.customUri = "";
        }
        String traceId = option.traceId;
        // The id is set on the shared option before the dialog is first created, so both the
        // dialog's height and the option JSON sent to the page see it.
        if (traceId == null || traceId.isEmpty()) {
            option.traceId = CaptchaUtil.genericNt7(0);
        }
        result = activity.getPackageManager().checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, activity.getPackageName());
        // Without the permission or a connectivity service the network is assumed to be available
        boolean networkOk = true;
        if (result == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                networkOk = false;
                // API 22 and up checks each Network, while older releases walk getAllNetworkInfo.
                // One connected network is enough.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    for (Network n : cm.getAllNetworks()) {
                        NetworkInfo networkInfo = cm.getNetworkInfo(n);
                        if (networkInfo != null && networkInfo.isConnected()) {
                            networkOk = true;
                            break;
                        }
                    }
                } else {
                    for (NetworkInfo networkInfo : cm.getAllNetworkInfo()) {
                        if (networkInfo != null && networkInfo.isConnected()) {
                            networkOk = true;
                            break;
                        }
                    }
                }
            }
        }
        // If the connectivity service is present but nothing is connected, the listener gets
        // TTErrorNetwork (1002) and the dialog stays hidden.
        if (!networkOk) {
            error(TTErrorCode.TTErrorNetwork);
            return;
        }
        dialog.show();
    }

    /**
     * Dismissing does not fire the cancel listener, so no TTErrorDismiss is reported for it.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Before the first show() this is whatever the caller set in the options, which may be null.
     */
    public String getTraceId() {
        return option.traceId;
    }

    public static class TTOption {

        public boolean cancelable = true; // 是否可取消
        public boolean hideError = false; // 是否从视觉层面隐藏错误
        public String traceId;
        public String language; // 语言
        public String titleText; // 业务侧自定义标题
        public String descText; // 业务侧自定义描述
        public String slideColor; // 业务侧自定义滑块背景色
        public String customUri; // 自定义行为验证码地址
        public boolean hideTraceId = false; // 是否隐藏 traceId
    }

    @Override
    public void success(final String sessionId, final String nc, final String token) {
        // All three values must be non-null and non-empty; otherwise the listener gets
        // TTErrorJsBack (1003) instead of success.
        if (!(sessionId != null && nc != null && token != null && !sessionId.isEmpty() && !nc.isEmpty() && !token.isEmpty())) {
            error(TTErrorCode.TTErrorJsBack);
            return;
        }
        // Only the token reaches the listener, as its certifyId; the session id and nc go only to
        // CaptchaUtil.genericNt6.
        CaptchaUtil.genericNt6(sessionId, nc, token);
        if (listener != null) {
            listener.success(this, token);
        }
    }

    @Override
    public void error(TTErrorCode error) {
        if (listener != null) {
            listener.error(this, error.code, error.message);
        }
    }

    @Override
    public void failed(String message) {
        if (listener != null) {
            listener.failed(this, message);
        }
    }
}
