/*
 * Connects web pages shown in either a com.tencent.smtt WebView or a platform WebView to native
 * code. appendUserParams adds uid, device id and theme query parameters to a url.
 * addJavascriptInterfaces registers two bridge objects on whichever WebView is non-null,
 * preferring the tencent one. FileUploadBridge records the requested upload type on the host
 * screen, asks for storage and camera permission, then opens a gallery or camera picker.
 * VoteBridge forwards share data to a listener and answers app-info requests by calling a function
 * back in the page.
 */
package com.galvovex.pgcm.home.ui;

import android.Manifest;
import android.app.Activity;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.home.ui.newsFragments.NewsWebViewFragment;
import com.galvovex.pgcm.home.ui.HomeInviteCodeWebViewActivity;
import com.galvovex.pgcm.newsdetail.LinkAndAdvDetailService;
import com.galvovex.pgcm.util.FileTypeUtil;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.MediaSelectorConfig;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.PictureMimeType;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义WebView Javascript接口. 提供文件上传接口
 *
 */
public class WebViewBridge {
    /**
     * Receives the raw string a page passes to deliveryVoteOptionShareInfo; the bridge does not
     * parse it.
     */
    public interface VoteShareListener{
        void onShareInfo(String shareInfo);
    }
    /**
     * Host activity. Bridge work runs on its UI thread only while it is non-null and not
     * finishing, and the pickers are launched from it.
     */
    private Activity activity;
    /**
     * Used only as a target for the accepted upload type when the activity is not one of the known
     * types.
     */
    private Fragment fragment;
    /**
     * Every method checks tbsWebView first and uses webView only when tbsWebView is null.
     */
    private WebView tbsWebView;
    private android.webkit.WebView webView;
    /**
     * Last type passed to uploadFile; the permission callback reads it later to choose which
     * picker opens.
     */
    private String acceptType;

    public WebViewBridge(Activity mActivity, Fragment mFragment, WebView mTbsWebView, android.webkit.WebView mWebView){
        activity = mActivity;
        fragment = mFragment;
        tbsWebView = mTbsWebView;
        webView = mWebView;
    }

    public static String appendUserParams(String url){
        if (StringUtils.isBlank(url)){
            return url;
        }
        HashMap<String, String> defaultParams = ApiUrls.getCommonParams();
        if(!url.contains("uid")){
            if(url.contains("?")){
                url = url + "&uid=" + defaultParams.get("uid");  // 给http请求拼接uid
            }else{
                url = url + "?uid=" + defaultParams.get("uid");  // 给http请求拼接uid
            }
        }else if (url.contains("uid=0")){
            // An existing uid=0 is rewritten to the current uid; String.replace changes every
            // occurrence.
            url = url.replace("uid=0","uid=" + defaultParams.get("uid"));
        }
        if(!url.contains("xky_deviceid")){
            if(url.contains("?")){
                url = url + "&xky_deviceid=" + defaultParams.get("deviceID");  // 给http请求拼接设备id
            }else {
                url = url + "?xky_deviceid=" + defaultParams.get("deviceID");  // 给http请求拼接设备id
            }
        }
        // The application context is cast to ThemeData, so the theme values come from the running
        // application object.
        ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
        if(!url.contains("themeColor")){
            String themeColor = "";
            // themeColor carries a value only when themeGray is 0, with the first character
            // dropped: "#FF3300" becomes "FF3300". In every other mode an empty themeColor= is
            // appended.
            if (themeData != null && themeData.themeGray == 0) {
                themeColor = themeData.themeColor.substring(1, themeData.themeColor.length());
            }
            if(url.contains("?")){
                url = url + "&themeColor=" + themeColor;
            }else{
                url = url + "?themeColor=" + themeColor;
            }
        }
        if(!url.contains("themeGray")){
            if(url.contains("?")){
                url = url + "&themeGray=" + themeData.themeGray;
            }else{
                url = url + "?themeGray=" + themeData.themeGray;
            }
        }
        if(!url.contains("themeDark")){
            if(url.contains("?")){
                // 1 when dark mode is on, otherwise 0.
                url = url + "&themeDark=" + (themeData.isDarkMode? 1 : 0);
            }else{
                url = url + "?themeDark=" + (themeData.isDarkMode? 1 : 0);
            }
        }
        return url;
    }

    /**
     * Pages must use these exact names, "thrid_link_app" and "xkyVote". If both WebViews are null,
     * nothing is registered.
     */
    public void addJavascriptInterfaces(VoteShareListener shareListener){
            if(null != tbsWebView){
                tbsWebView.addJavascriptInterface(new FileUploadBridge(), "thrid_link_app");
                tbsWebView.addJavascriptInterface(new VoteBridge(shareListener), "xkyVote");
            }else if(null != webView){
                webView.addJavascriptInterface(new FileUploadBridge(), "thrid_link_app");
                webView.addJavascriptInterface(new VoteBridge(shareListener), "xkyVote");
            }
    }

    /**
     * A non-static inner class, so it reads and writes the outer bridge's activity, fragment and
     * acceptType.
     */
    public class FileUploadBridge {

        /**
         * 成员函数,提供给JS调用，控制Android端文件上传
         * 注意：文件上传的时候包括上传图片，视频两种处理
         * @param type 类型
         */
        @JavascriptInterface
        public void uploadFile(String type) {
            try {
                // Calls that arrive while the activity is null or finishing are dropped without
                // effect.
                if(null != activity && !activity.isFinishing()){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            acceptType = type;
                            // The type is also copied onto the host: onto the activity if it is
                            // one of two known activity classes, otherwise onto the fragment if it
                            // is one of two known fragment classes. Any other host gets nothing.
                            if(activity instanceof LinkAndAdvDetailService.LinkNewsDetailActivity){
                                ((LinkAndAdvDetailService.LinkNewsDetailActivity)activity).acceptTypeT = acceptType;
                            } else if (activity instanceof HomeInviteCodeWebViewActivity){
                                ((HomeInviteCodeWebViewActivity)activity).acceptTypeT = acceptType;
                            }else if (null != fragment){
                                if(fragment instanceof HomeWebViewFragment){
                                    ((HomeWebViewFragment)fragment).acceptType = acceptType;
                                } else if(fragment instanceof NewsWebViewFragment){
                                    ((NewsWebViewFragment)fragment).acceptType = acceptType;
                                }
                            }
                            //防止快速点击
                            if (ClickGuard.isFastClick()) {
                                // A rapid repeat still updates acceptType above, but returns
                                // before any permission dialog is shown.
                                return;
                            }

                            // This string is both the dialog message and, after a denial, the text
                            // of the go-to-settings prompt.
                            String string = activity.getResources().getString(R.string.storage);
                            ((BaseActivity)activity).showPermissionDialog(string, new ResultCallback<Boolean>() {
                                @Override
                                public void onStart() {
                                }
                                @Override
                                public void onSuccess(Boolean result) {
                                    // 'video' opens the video gallery, 'pic' the image gallery,
                                    // 'cameraVideo' a video capture, and any other non-empty value
                                    // a photo capture. When StringUtils.isEmpty reports the type
                                    // empty, nothing opens.
                                    if (!StringUtils.isEmpty(acceptType)){
                                        if (acceptType.equals("video")){
                                            openVideoPicker();
                                        } else if (acceptType.equals("pic")){
                                            openImagePicker();
                                        } else if (acceptType.equals("cameraVideo")){
                                            // Camera capture reuses the gallery request codes, 909
                                            // for video and 188 for images, so each source of a
                                            // media kind returns under one code.
                                            PictureSelector.create(activity)
                                                    .openCamera(SelectMimeType.ofVideo())
                                                    .setPermissionDeniedListener(new FileTypeUtil.PickCancelCallback())
                                                    .isQuickCapture(true)
                                                    .forResultActivity(909);
                                        } else {
                                            PictureSelector.create(activity)
                                                    .openCamera(SelectMimeType.ofImage())
                                                    .setCompressEngine(new FileTypeUtil.ImageFilter())
                                                    .setPermissionDeniedListener(new FileTypeUtil.PickCancelCallback())
                                                    .isQuickCapture(true)
                                                    .forResultActivity(188);
                                        }
                                    }
                                }
                                // On denial no picker opens; the user is routed to the settings
                                // prompt instead.
                                @Override
                                public void onFail(Boolean isSuccess) {
                                    ((BaseActivity)activity).onPermissionsGoSetting(string);
                                }

                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                        }
                    });
                }else{
                    return;
                }
            } catch (Exception e) {
                // Exceptions are only printed; the page receives no error.
                e.printStackTrace();
            }
        }
    }
    public class VoteBridge{
        VoteShareListener listener;
        public VoteBridge(VoteShareListener min){
            listener = min;
        }
        @JavascriptInterface
        public void deliveryVoteOptionShareInfo(String jsonString){
            try{
                if(null != listener){
                    listener.onShareInfo(jsonString);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void xkyGetAppInfo() {
            try {
                if(null != activity && !activity.isFinishing()){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("system",  "Android"); // 系统类型
                                json.put("appName", "示例资讯"); // 应用名称
                                json.put("appVersion", "3.0.3"); // 应用版本
                                json.put("appIteratorVersion", ReaderApplication.getInstace().configBean.EngineerSetting.appVersion); //app的迭代版本号

                                json.put("sid", "xpg");// 内容来源

                                final String finalJsonStr = json.toString();
                                // The JSON text is inlined as an object literal, e.g. javascript:
                                // getAppInfoCallback({"system":"Android",…}).
                                final String script = "javascript: getAppInfoCallback(" + finalJsonStr + ")";
                                // This code already runs inside runOnUiThread;
                                // DeviceUtils.needRunOnUiThread decides whether the load is posted
                                // once more. Both branches load the script the same way.
                                if(DeviceUtils.needRunOnUiThread()){
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != tbsWebView) {
                                                // Referer headers are built from the WebView's
                                                // current url.
                                                tbsWebView.loadUrl(script, WebViewUtils.getRefererHeaders(tbsWebView.getUrl()));
                                            } else if (null != webView) {
                                                webView.loadUrl(script,  WebViewUtils.getRefererHeaders(webView.getUrl()));
                                            }
                                        }
                                    });
                                }else{
                                    if (null != tbsWebView) {
                                        tbsWebView.loadUrl(script, WebViewUtils.getRefererHeaders(tbsWebView.getUrl()));
                                    } else if (null != webView) {
                                        webView.loadUrl(script,  WebViewUtils.getRefererHeaders(webView.getUrl()));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else{
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Image gallery picker for exactly one item, four columns, a camera tile, no crop engine and
     * FileTypeUtil.ImageFilter compression. The result returns with request code 188.
     */
    private void openImagePicker() {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(MediaSelectorConfig.createImageEngine())
                .setMaxSelectNum(1)
                .setMinSelectNum(1)
                .setImageSpanCount(4)
                .setSelectionMode(1)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isDisplayCamera(true)
                .isGif(true)
                .setCropEngine((com.luck.picture.lib.engine.CropFileEngine) null)
                .setSelectorUIStyle(DeviceUtils.getSelectorStyle(activity))
                .setCompressEngine(new FileTypeUtil.ImageFilter())
                .setPermissionDeniedListener(new FileTypeUtil.PickCancelCallback())
                .isOpenClickSound(false)
                .forResult(188);
    }

    /**
     * MP4-only video gallery picker for exactly one item with no camera tile. The length limit in
     * seconds is upload_video_max_minute times 60, e.g. 5 gives 300. The result returns with
     * request code 909.
     */
    private void openVideoPicker() {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofVideo())
                .setFilterVideoMaxSecond(ReaderApplication.getInstace().configBean.DetailsSetting.upload_video_max_minute * 60)
                .setImageEngine(MediaSelectorConfig.createImageEngine())
                .setMaxSelectNum(1)
                .setMinSelectNum(1)
                .setImageSpanCount(4)
                .setSelectionMode(1)
                .setQueryOnlyMimeType(PictureMimeType.ofMP4())
                .isPreviewVideo(true)
                .isDisplayCamera(false)
                .isGif(true)
                .setCompressEngine(new FileTypeUtil.ImageFilter())
                .setPermissionDeniedListener(new FileTypeUtil.PickCancelCallback())
                .forResult(909);
    }

}
