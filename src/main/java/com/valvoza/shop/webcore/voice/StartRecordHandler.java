/*
 * Starts a voice recording once storage and microphone permissions are held. handle stores the JS
 * callback and runs the permission flow. If the permissions are already granted, recording starts
 * at once; otherwise a dialog asks the user and, on consent, PermissionHelper requests them. The
 * page is answered only after all three permissions are granted. Refusal, partial grant or a
 * dismissed dialog end with a toast or nothing. Running playback is stopped first, and recording
 * is started on cachePath plus "voice", the same base that UploadVoiceHandler accepts.
 */
package com.valvoza.shop.webcore.voice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.handler.BaseHandler;
import com.valvoza.shop.webcore.jssdk.util.ToastUtil;
import com.valvoza.shop.webcore.jssdk.util.permission.PermissionCallback;
import com.valvoza.shop.webcore.jssdk.util.permission.PermissionHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StartRecordHandler extends BaseHandler {

    /**
     * The callback is kept because the reply is sent later from the dialog and permission
     * callbacks. A second call before those finish replaces it, so the later caller receives the
     * reply.
     */
    private CallBackFunction callback;

    public StartRecordHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(String jsonData, CallBackFunction callback) {

        this.callback = callback;

        requestPermissions();
    }

    @Override
    public String getHandlerName() {
        return "startRecord";
    }

    private void requestPermissions() {
        // These are checked and requested as one set: write and read external storage plus
        // RECORD_AUDIO.
        final String[] permissions = {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO
        };

        // This is the fast path: no dialog is shown when every permission is already held.
        if (PermissionHelper.isGranted(context, permissions)) {
            // 有权限，直接执行
            startRecording();
        } else {
            // 无权限，申请权限
            new AlertDialog.Builder(context)
                    .setMessage("为保证录音成功，请允许使用手机的外部存储和麦克风权限")
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Refusing only closes the dialog; the stored callback is not
                            // answered.
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PermissionHelper.with(context)
                                    .permissions(permissions)
                                    .request(new PermissionCallback() {
                                        @Override
                                        public void onDenied(List<String> deniedPermissions, boolean neverAsk) {
                                            // When neverAsk is true, the user is sent to the app
                                            // settings screen to grant the permissions by hand.
                                            if (neverAsk) {
                                                ToastUtil.show("被永久拒绝授权，请手动授予权限", context);
                                                PermissionHelper.openAppSettings(context, permissions);
                                            } else {
                                                ToastUtil.show("没有权限无法录音呦", context);
                                            }
                                        }

                                        @Override
                                        public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                                            // A partial grant, such as storage without the
                                            // microphone, does not start recording.
                                            if (allGranted) {
                                                startRecording();
                                            } else {
                                                ToastUtil.show("获取权限成功，部分权限未正常授予", context);
                                            }
                                        }
                                    });
                        }
                    }).show();
        }
    }

    private void startRecording() {
        // Recording and the reply need a callback stored by handle; without one, nothing happens.
        if (callback == null) return;

        // prepareRecording may return early when a recording is already running, yet the success
        // reply below is still sent.
        prepareRecording();

        try {
            JSONObject data = new JSONObject();
            data.put("action", "开始录音");

            callback.onCallBack(buildSuccessResponse(data));
        } catch (JSONException e) {
            callback.onCallBack(buildErrorResponse(e.getMessage()));
        }
    }

    // 开始录音
    private void prepareRecording() {
        if (VoiceManager.getInstance(context).isRecording()) {
            ToastUtil.show("您已在录音中", context);
            return;
        }

        // Playback is stopped before recording starts, matching the other handlers, which refuse
        // to mix playback and recording.
        stopPlaybackIfActive();

        ToastUtil.show("开始录音", context);
        // cachePath + "voice" is the same base that UploadVoiceHandler's isRecordFile compares
        // paths against.
        VoiceManager.getInstance(context).startRecording(VoiceManager.cachePath + "voice");
    }

    // 停止播放语音
    private void stopPlaybackIfActive() {
        if (VoiceManager.getInstance(context).isPlaying()) {
            VoiceManager.getInstance(context).stopPlayback();
        }
    }
}
