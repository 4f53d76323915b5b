/*
 * Base for fragments that show a ScrollWebViewX5 page and answer its file-upload requests.
 * initViews creates the view and applies setupWebSettings. The web chrome client then calls one of
 * the openFileChooserCallBack methods, which store the page's callback and accept type and ask for
 * storage and camera permission. Once permission is granted, a system chooser is started with
 * request code 10000; it offers a file picker together with camera, video and audio capture.
 * onActivityResult returns the chosen or captured URIs to whichever callback is stored and then
 * clears it, while the camera target URI and path are kept in fields between launch and result.
 */
package com.galvovex.pgcm.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.common.BaseWebChromeClient;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.widget.ScrollWebViewX5;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public abstract class BaseFragment4 extends BaseFragment2 implements BaseWebChromeClient.WebViewListener {
    /**
     * Null until initViews runs.
     */
    public ScrollWebViewX5 webView;
    /**
     * Single-URI callback; set by openFileChooserCallBack and cleared after one delivery.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * URI-array callback from openFileChooserCallBackAndroid5; when both callbacks are set, this
     * one takes precedence in onActivityResult.
     */
    private ValueCallback<Uri[]> uploadCallbackAboveL;
    /**
     * Recorded from the page request and logged when the chooser opens; the picker intent itself
     * always asks for any type.
     */
    private String acceptType;

    @Override
    protected void initViews() {
        webView = new ScrollWebViewX5(context);
        // The subclass decides through isHardwareAccelerated whether the page renders on a
        // software layer.
        if (!isHardwareAccelerated()) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 禁用硬件加速
        }
        webView.setScrollbarFadingEnabled(false);
        setupWebSettings();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 打开文件 上传文件
        if (requestCode == 10000) {
            if (uploadCallback == null && uploadCallbackAboveL == null) return;
            // Only the single-URI path uses this value: a cancelled result or a null intent gives
            // null, which tells the page that nothing was picked.
            Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
            if (uploadCallbackAboveL != null) {
                handleActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadCallback != null) {
                Logger.d(logTag, logTag + "-onActivityResult:" + result);
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
                mCameraFilePath = null;
            }
        }
    }

    /**
     * Output URI handed to the camera by createImageCaptureIntent. It is used as the result when
     * the picker returns no URI, because capture apps write to EXTRA_OUTPUT and may return an
     * empty intent.
     */
    private Uri cameraUri;
    /**
     * Builds one URI per ClipData item for multi-selection; a non-null data string then replaces
     * that array with a single URI. With no result, it delivers {cameraUri} if set, otherwise
     * null. For example, two picked files with a null data string give a two-element array, and a
     * photo taken with an empty intent gives {cameraUri}.
     */
    private void handleActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // 打开文件 上传文件
        Uri[] result = null;
        if (requestCode == 10000 && uploadCallbackAboveL != null) {
            if (resultCode == Activity.RESULT_OK) {
                // 夹带自己的数据的Intent
                String data = intent == null ? null : intent.getDataString();
                // 同时选择多种文件
                ClipData clipData = intent == null ? null : intent.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        result[i] = uri;
                    }
                }
                if (data != null) {
                    result = new Uri[]{Uri.parse(data)};
                }
            }
            if (result != null) {
                uploadCallbackAboveL.onReceiveValue(result);
            } else {
                if (uploadCallbackAboveL != null) {
                    if (cameraUri != null) {
                        uploadCallbackAboveL.onReceiveValue(new Uri[]{cameraUri});
                    } else {
                        uploadCallbackAboveL.onReceiveValue(null);
                    }
                } else {
                    uploadCallbackAboveL.onReceiveValue(null);
                }
            }
            if (result != null)
                Logger.d(logTag, logTag + "-onActivityResultAboveL:" + Arrays.toString(result));
            if (mCameraFilePath != null) {
                Logger.d(logTag, logTag + "-onActivityResultAboveL-mCameraFilePath:" + mCameraFilePath + "," + mCameraFilePath.isEmpty() + "," + new File(mCameraFilePath).exists());
            }
            // Clearing the callback makes it single-use; the next page request has to set it
            // again.
            uploadCallbackAboveL = null;
            mCameraFilePath = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadFile, String acceptType) {
        uploadCallback = uploadFile;
        this.acceptType = acceptType;
        requestStoragePermission();
    }

    @Override
    public boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        uploadCallbackAboveL = filePathCallback;
        this.acceptType = fileChooserParams.getAcceptTypes()[0];
        requestStoragePermission();
        return true;
    }

    private String mCameraFilePath;

    private Intent createVideoIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    private Intent createAudioIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    private Intent createImageCaptureIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = null;
        if (DeviceUtils.isAndroidQOrAbove()) {
            imageUri = createImageUri();
        } else {
            File imageFile = null;
            try {
                imageFile = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (imageFile != null) {
                mCameraFilePath = imageFile.getAbsolutePath();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);
                } else {
                    imageUri = Uri.fromFile(imageFile);
                }
            }
        }
        cameraUri = imageUri;
        if (imageUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Lets the camera app write to the target URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return intent;
    }

    /**
     * Wraps a GET_CONTENT picker for any type in ACTION_CHOOSER, with the capture intents offered
     * as extra choices. Each call builds a new capture target and overwrites cameraUri.
     */
    private Intent createFileChooserIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        Intent chooser = createChooserIntent(createImageCaptureIntent(), createVideoIntent(), createAudioIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, intent);
        return chooser;
    }

    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        // EXTRA_INITIAL_INTENTS lists the capture actions as extra choices alongside the apps that
        // handle the EXTRA_INTENT picker.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "文件选择");
        return chooser;
    }

    public abstract boolean isHardwareAccelerated();

    /**
     * 创建照片路径
     */
    private File createImageFile() throws IOException {
        // The file name is the current time to the second in yyyyMMdd_HHmmss form, with no
        // extension.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        File tmpFile = new File(storageDir, timestamp);
        String state = EnvironmentCompat.getStorageState(tmpFile);
        // Returns null when storage at that path is not mounted, so the caller sets no output URI.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return null;
        }
        return tmpFile;
    }

    /**
     * Inserting empty ContentValues returns the URI of a new image row for the camera to fill; the
     * external volume is used when it is mounted, otherwise the internal one.
     */
    private Uri createImageUri() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }


    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public void setupWebSettings() {
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            if(DeviceUtils.isKitKatOrAbove()){
                // The result is non-zero only when the app is built as debuggable.
                int flag=(getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
                if (flag != 0) {
                    WebView.setWebContentsDebuggingEnabled(false);
                }
            }

            /**
             * 视频播放的组件
             */
            if (DeviceUtils.isJellyBeanMr1OrAbove()) {
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }
            webView.getSettings().setDomStorageEnabled(true);

            webView.getSettings().setSupportZoom(true);//支持缩放，默认为true。是下面那个的前提。
            webView.getSettings().setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放
            webView.getSettings().setDisplayZoomControls(false);//隐藏原生的缩放控件
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);

            if (DeviceUtils.isLollipopOrAbove()) {
                // 允许在https页面中加载http资源
                webView.getSettings().setMixedContentMode(0);
            }
            webView.getSettings().setSavePassword(false);

            // Removes three named JavaScript bridge objects so that page script cannot reach them.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("accessibility");
            // 自定义webview userAgent
            webView.getSettings().setUserAgentString(WebViewUtils.buildUserAgent());
        }
    }


    /**
     * 请求存储和相机权限，获准后打开文件选择器
     */
    public void requestStoragePermission() {
        // When isAuthorityDenied is true the plain storage text is shown; otherwise the
        // storage_denied text is formatted with a fixed argument.
        String message = appConfig.configBean.OverallSetting.isAuthorityDenied
                ? context.getResources().getString(R.string.storage)
                : String.format(context.getResources().getString(R.string.storage_denied), "示例资讯");
        // The check uses the activity field while the call goes through getActivity(). Outside a
        // BaseActivity, no dialog is shown and no chooser opens.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showPermissionDialog(message, new ResultCallback<Boolean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Boolean t) {
                    Logger.d(logTag, logTag + "-superPermission-");
                    Logger.d(logTag, logTag + "-openChooserFile-acceptType:" + acceptType);
                    Intent i = createFileChooserIntent();
                    startActivityForResult(Intent.createChooser(i, "文件选择"), 10000);
                }

                @Override
                public void onFail(Boolean fail) {
                    Logger.d(logTag, logTag + "-onPermissionsDenied-");
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }
    }
}
