/*
 * Hosts a web report form in a WebView and connects it to native toolbar, permission,
 * image-picking and upload code. initData builds the page address from the launch arguments, the
 * user id and the theme, then registers a JavaScript bridge named report_app whose calls are
 * passed to activitesListener on the main thread. A permission request from the page opens the
 * picker for one image, and the result is compressed and uploaded by ImageUploader. Each uploaded
 * address goes back to the page through setSubmitFile, tagged with the type and file id of the
 * latest request. topTitleType, set by the page, decides what the toolbar button does; pressing it
 * in the ready state calls the page's reportSubmit().
 */
package com.galvovex.pgcm.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.activites.listener.ActivitesListener;
import com.galvovex.pgcm.activites.listener.BackListener;
import com.galvovex.pgcm.activites.helper.ActivitesWebViewClient;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.base.WebViewBaseActivity;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.BaseWebChromeClient;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.upload.presenter.ImageUploader;
import com.galvovex.pgcm.upload.view.ImageUploadCallback;
import com.galvovex.pgcm.util.FileTypeUtil;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.login.JsBridgeHelper;
import com.galvovex.pgcm.widget.MediaSelectorConfig;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WebViewListener so the file-chooser hooks can be answered, and ImageUploadCallback so
 * the compress and upload stages can drive the progress dialog and feed results back to the page.
 */
public class ReportActivity extends WebViewBaseActivity implements BaseWebChromeClient.WebViewListener, ImageUploadCallback {
    /**
     * Public extra keys that callers put in the launch bundle; readArguments gives them defaults
     * of an empty title and column "0".
     */
    public static final String articleTitleStr = "reportTitle";
    public static final String columnIDStr = "columnID";
    private static final String KEY_TARGET = "target";
    private static final String KEY_TARGET_ID = "targetID";
    private static final String KEY_TARGET_TYPE = "targetType";
    /**
     * Assigned in initActivitesListener during initData; every bridge method checks it for null,
     * so page calls that arrive before it is set are dropped.
     */
    public ActivitesListener activitesListener;

    @BindView(R.id.baoliao_save)
    TextView right_submit;
    /**
     * When true, onResume posts the user info to the page once and clears the flag.
     */
    public boolean isLoginReturn = false;
    public boolean mInited = false;
    public boolean mNetworkError = false;
    private String target;

    @BindView(R.id.tv_home_title)
    TextView tv_home_title;

    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    @BindView(R.id.img_content_back)
    ImageView img_left_navagation_back;
    @BindView(R.id.toorbar_back_lay)
    RelativeLayout toorbar_back_lay;
    @BindView(R.id.loading_view)
    AVLoadingIndicatorView loadingView;
    @BindView(R.id.layout_error)
    LinearLayout layoutError;
    @BindView(R.id.view_error_iv)
    ImageView viewErrorIv;
    @BindView(R.id.view_error_tv)
    TypefaceTextView viewErrorTv;
    String reportUrl;

    private String targetID;
    private String targetType;
    /**
     * The application object doubles as the theme holder; themeGray picks the colour source and
     * themeColor feeds the page query string.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    private MaterialDialog loadingDialog;

    int mThemeColor;
    private ReportActivity.UiHandler uiHandler;
    /**
     * Toolbar button state: 1 at start (clicks do nothing), 3 once the page marks the form ready
     * (clicks submit), 2 after a label change or a successful submit (clicks go back).
     */
    private int topTitleType = 1;

    private String articleTitle;
    private String columnID;

    private ArrayList<LocalMedia> selectedMedia;
    private ImageUploader imageUploader;
    private boolean uploadStarted;
    /**
     * Refilled from the picker result on each onActivityResult, then used as both key and value
     * for compression.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    private ArrayList<String> uploadedPaths = new ArrayList<>();

    /**
     * uploadType and fileId are overwritten by every permission request from the page and echoed
     * back with each uploaded address, so results are tagged with the most recent request.
     */
    private String uploadType;

    private String fileId;

    private void initActivitesListener() {
        this.activitesListener = new ActivitesListener() {
            @Override
            public void onSetTopTitle(WebView webView, int type, String string) {
                ReportActivity.this.setTopTitle1(type, string);
            }

            @Override
            public void checkWritePermissions(String type, String fileId) {
                // Both values are stored before the double-click check, so even a rejected repeat
                // call updates what later uploads are tagged with.
                ReportActivity.this.uploadType = type;
                ReportActivity.this.fileId = fileId;
                Logger2.debug(BaseAppCompatActivity.TAG, "checkIsHasWritePermissions:" + uploadType + "  fileId:" + fileId);
                if (ClickGuard.isDoubleClick()) {
                    return;
                }
                // The same storage label is used both in the permission dialog and in the prompt
                // that sends the user to settings on refusal.
                final String storage = ReportActivity.this.mContext.getResources().getString(R.string.storage);
                ReportActivity.this.showPermissionDialog(storage, new ResultCallback<Boolean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Boolean bool) {
                        // Only images are picked natively; video uploads are handled by the page itself
                        if (!StringUtils.isEmpty(uploadType) && (uploadType.contains("video") || uploadType.contains("4"))) {
                            return;
                        }
                        ReportActivity.this.openImagePicker();
                    }

                    @Override
                    public void onFail(Boolean bool) {
                        // The permission listener is cleared before redirecting to settings.
                        ReportActivity.this.setmListener(null);
                        ReportActivity.this.onPermissionsGoSetting(storage);
                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE");
            }

            @Override
            public void onSubmitSuccess(boolean success) {
                // Only a true result changes anything: the title becomes the report label, the
                // button becomes View.INVISIBLE (value 4, which keeps its layout space) and the
                // state moves to 2.
                if (success) {
                    ReportActivity.this.tv_home_title.setText("举报");
                    ReportActivity.this.right_submit.setVisibility(4);
                    ReportActivity.this.topTitleType = 2;
                }
            }

            @Override
            public void onPageMessage(String string) {
            }

            @Override
            public void onPageEvent(String string) {
            }
        };
    }

    /** The page picks its pictures through report_app (openImagePicker), not through a file chooser. */
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadFile, String acceptType) {
        // Answering null completes the page's file request with no file, so the page is not left
        // waiting on a chooser that never opens.
        uploadFile.onReceiveValue(null);
    }

    @Override
    public boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        filePathCallback.onReceiveValue(null);
        // Returning true tells the web view the request was handled, after the callback has
        // already received null.
        return true;
    }

    private void openImagePicker() {
        // Opens the gallery for exactly one image (minimum and maximum are both 1), with no camera
        // tile and GIFs allowed; the choice returns to onActivityResult under request code 188.
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setImageEngine(MediaSelectorConfig.createImageEngine()).setMaxSelectNum(1).setMinSelectNum(1).setImageSpanCount(4).setSelectionMode(1).isPreviewImage(true).isPreviewVideo(true).isDisplayCamera(false).isGif(true).setSelectorUIStyle(DeviceUtils.getSelectorStyle(this.mContext)).setCompressEngine(new FileTypeUtil.ImageFilter()).setPermissionDeniedListener(new FileTypeUtil.PickCancelCallback()).isOpenClickSound(false).forResult(188);
    }

    private void submitReportToWeb() {
        // Runs the page's own reportSubmit function; the Referer headers are derived from the page
        // currently loaded.
        this.webView.loadUrl("javascript:" + ("reportSubmit()"), WebViewUtils.getRefererHeaders(this.webView.getUrl()));
    }

    /**
     * This activity is passed as the ImageUploadCallback; compression finishes in
     * onEndCompressImages, which then starts the upload on the same uploader.
     */
    private void uploadSelectedImages() {
        this.imageUploader = new ImageUploader(this.mContext, this, new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Boolean bool) {
            }

            @Override
            public void onFail(Boolean bool) {
            }
        });
        this.uploadStarted = true;
        HashMap<String, String> hashMap = new HashMap<>();
        for (int i = 0; i < this.selectedPaths.size(); i++) {
            // Each path maps to itself, so a path that appears twice ends up as a single entry.
            hashMap.put(this.selectedPaths.get(i), this.selectedPaths.get(i));
        }
        this.imageUploader.compressImages(hashMap);
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_activity_layout;
    }


    protected int getToolbarMode() {
        return 0;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Without a bundle every argument stays null, including the title and column that would
        // otherwise default to "" and "0".
        if (bundle != null) {
            this.target = bundle.getString(KEY_TARGET);
            this.targetID = bundle.getString(KEY_TARGET_ID);
            this.targetType = bundle.getString(KEY_TARGET_TYPE);
            this.articleTitle = bundle.getString(articleTitleStr, "");
            this.columnID = bundle.getString(columnIDStr, "0");
        }
    }

    /**
     * Queues message 2; the handler dismisses the dialog only when the flag is true, so false
     * leaves it open.
     */
    public void dimissMdDialog(boolean z) {
        Message obtainMessage = this.uiHandler.obtainMessage();
        obtainMessage.what = 2;
        obtainMessage.obj = Boolean.valueOf(z);
        this.uiHandler.sendMessage(obtainMessage);
    }

    public MaterialDialog getDialog() {
        return this.loadingDialog;
    }

    @Override
    protected void initData() {
        String str;
        String str2;
        setSwipeBackEnable(false);
        this.topTitleType = 1;
        // themeGray 1 uses the fixed grey resource, 0 parses the user's themeColor, and any other
        // value falls back to the configured global theme colour.
        int i = this.themeData.themeGray;
        if (i == 1) {
            this.mThemeColor = getResources().getColor(R.color.one_key_grey);
        } else if (i == 0) {
            this.mThemeColor = Color.parseColor(this.themeData.themeColor);
        } else {
            this.mThemeColor = Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
        }
        // -1 is opaque white (0xFFFFFFFF) and -16777216, used below, is opaque black (0xFF000000).
        int color = this.readApp.isDarkMode ? getResources().getColor(R.color.item_bg_color_dark) : -1;
        setTitleColor(this.readApp.isDarkMode ? getResources().getColor(R.color.title_text_color_dark) : Color.parseColor("#FF333333"));
        if (this.readApp.isDarkMode) {
            setStatusBarMode(4);
        } else {
            StatusBarUtils2.setLightMode(this);
        }
        setToolbarBackgroundColor(color, true, this.readApp.isDarkMode ? getResources().getColor(R.color.title_text_color_dark) : -16777216);
        this.mLineV.setBackgroundColor(this.readApp.isDarkMode ? getResources().getColor(R.color.item_divider_color_dark_2) : Color.parseColor("#ededed"));
        this.img_left_navagation_back.setImageDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back));
        this.img_left_navagation_back.setColorFilter(this.readApp.isDarkMode ? getResources().getColor(R.color.title_text_color_dark) : -16777216);
        // The toolbar padding is cleared and its height grows by the status bar height, so the bar
        // sits under the status bar. For example, a toolbar_height of 144 px and a 72 px status
        // bar give both layouts a height of 216 px.
        int statusBarHeight = StatusBarUtils2.getStatusBarHeight(this.mContext);
        this.mToolbar.setPadding(0, 0, 0, 0);
        ViewGroup.LayoutParams layoutParams = this.toorbar_back_lay.getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = this.mToolbar.getLayoutParams();
        int dimension = (int) (getResources().getDimension(R.dimen.toolbar_height) + statusBarHeight);
        layoutParams.height = dimension;
        layoutParams2.height = dimension;
        this.toorbar_back_lay.setLayoutParams(layoutParams);
        this.mToolbar.setLayoutParams(layoutParams2);
        this.loadingView.setIndicatorColor(this.mThemeColor);
        // The button starts grey and stays inert until the page sends type 3 through setTopTitle,
        // which recolours it with mThemeColor.
        this.right_submit.setVisibility(View.VISIBLE);
        this.right_submit.setText(getString(R.string.activites_right_submit));
        this.right_submit.setTextColor(Color.parseColor("#A1A1A1"));
        this.right_submit.setBackgroundColor(color);
        this.tv_home_title.setVisibility(View.VISIBLE);
        this.tv_home_title.setText(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jubao + "内容");
        this.frameLayout.addView(this.webView);
        HashMap<String, String> commonParams = ApiUrls.getCommonParams();
        // The report page path is built from the user id, the target and, when given, the column
        if (StringUtils.isEmpty(this.columnID) || "0".equals(this.columnID)) {
            str = "xpg_";
            // Example: uid 12, target "a", targetID 5 and targetType 1 give "12_a_5_1", so the
            // path ends in "xpg_12_a_5_1".
            str2 = commonParams.get("uid") + "_" + this.target + "_" + this.targetID + "_" + this.targetType;
        } else {
            // Types 220, 221 and 106 put the column id where the target id would go, e.g.
            // "12_a_7_220" for column 7.
            if ("220".equals(this.targetType) || "221".equals(this.targetType)) {
                str = "xpg_";
                str2 = commonParams.get("uid") + "_" + this.target + "_" + this.columnID + "_" + this.targetType;
            } else if ("106".equals(this.targetType)) {
                str = "xpg_";
                str2 = commonParams.get("uid") + "_" + this.target + "_" + this.columnID + "_" + this.targetType;
            } else {
                str = "xpg_";
                // Other types join the target id and column id with a hyphen: targetID 5 and
                // column 7 give "12_a_5-7_1".
                str2 = commonParams.get("uid") + "_" + this.target + "_" + this.targetID + "-" + this.columnID + "_" + this.targetType;
            }
        }
        StringBuilder sb = new StringBuilder();
        // Strips "api/" from the fixed base address, then appends "reportSubmitInfo/", the prefix
        // and the joined ids.
        sb.append("https://h5.mediahub.example/api/".replace("api/", "")).append("reportSubmitInfo/").append(str).append(str2);
        this.reportUrl = sb.toString();
        String str3 = this.themeData.themeColor;
        // Drops the first character of themeColor, so "#D32F2F" becomes "D32F2F"; themeColor must
        // be non-null and non-empty here.
        String substring = str3.substring(1, str3.length());
        // Only a non-empty title is encoded; an empty title leaves "reportTitle=" with no value,
        // and a null one (no bundle) is concatenated as the text "null".
        if (!StringUtils.isEmpty(this.articleTitle)) {
            this.articleTitle = StringUtils.encode(this.articleTitle);
        }
        this.reportUrl += "?reportTitle=" + this.articleTitle;
        // Example suffix for a grey, light theme: "&themeColor=D32F2F&themeGray=1&themeDark=0".
        this.reportUrl += "&themeColor=" + substring + "&themeGray=" + this.themeData.themeGray + "&themeDark=" + (this.readApp.isDarkMode ? 1 : 0);
        this.openFileChooserType = 1;
        // In dark mode the page container stays hidden until onProgressChanged reaches 100 and
        // shows it.
        if (this.readApp.isDarkMode) {
            this.frameLayout.setVisibility(View.GONE);
        }
        String str4 = this.reportUrl;
        // Application cache is switched off only when the address lacks the host marker; the
        // report address built above always contains it.
        if (str4 != null && !str4.contains("mediahub")) {
            this.webView.getSettings().setAppCacheEnabled(false);
        }
        this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        WebView webView = this.webView;
        webView.setWebViewClient(new ActivitesWebViewClient(this, webView, this.mContext, getAccountInfo(), this.targetID));
        this.webView.setWebChromeClient(new ReportActivity.ReportChromeClient());
        // The page calls report_app.checkIsHasWritePermissions, setTopTitle and submitSuccess.
        this.webView.addJavascriptInterface(new ReportActivity.ReportJsBridge(), "report_app");
        // The listener is created before the page starts loading, so bridge calls from the loaded
        // page find it set.
        initActivitesListener();
        this.webView.loadUrl(this.reportUrl, WebViewUtils.getRefererHeaders(this.webView.getUrl()));
        isCheckLeftCanGoBack(true);
        // The toolbar back button goes through checkWebviewBack instead of closing the activity
        // directly.
        setLeftBackListener(new BackListener() {
            @Override
            public void onBack() {
                ReportActivity.this.checkWebviewBack();
            }
        });
        initOSS();
        // The handler is created last; showUploadingDialog and dimissMdDialog dereference it, so
        // neither may be called before initData has finished.
        this.uiHandler = new ReportActivity.UiHandler(this);
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // Only request code 188 from openImagePicker is handled, and only when data came back; the
        // result code itself is not checked.
        if (i == 188 && intent != null) {
            this.selectedMedia = PictureSelector.obtainSelectorList(intent);
            this.selectedPaths.clear();
            Iterator<LocalMedia> it = this.selectedMedia.iterator();
            while (it.hasNext()) {
                LocalMedia next = it.next();
                // Android Q and above use the media's real path, earlier versions its plain path.
                this.selectedPaths.add(DeviceUtils.isAndroidQOrAbove() ? next.getRealPath() : next.getPath());
            }
            uploadSelectedImages();
        }
        // The superclass always receives the result, including results handled above.
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onCompressImagesProgress(final int i) {
        // Progress can be reported from a worker thread, so the text is built and queued on the UI
        // thread; progress 40 shows the hint followed by "40%".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReportActivity.this.showUploadingDialog(ReportActivity.this.getResources().getString(R.string.upload_ing_hint, "图片") + i + "%");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down first; afterwards the uploader is released and queued handler
        // messages are removed so no dialog update runs after destruction.
        onDestroyWebView(this.frameLayout, this.webView);
        super.onDestroy();
        ImageUploader imageUploader = this.imageUploader;
        if (imageUploader != null) {
            imageUploader.release();
            this.imageUploader = null;
        }
        Handler handler = this.uiHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.uiHandler = null;
        }
    }

    @Override
    public void onEndCompressImages(LinkedHashMap<String, String> linkedHashMap) {
        // A null or empty compression result starts no upload.
        if (linkedHashMap != null && linkedHashMap.size() > 0) {
            this.imageUploader.uploadImages("report", "pic", linkedHashMap);
        }
    }

    @Override
    public void onEndUploadedImages(HashMap<String, String> hashMap) {
        ArrayList<String> arrayList = new ArrayList<>();
        // Each uploaded address is sent to the page on its own, e.g.
        // setSubmitFile({"type":"1","fileId":"f2","url":"u"}), with type and fileId taken from the
        // latest permission request.
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            arrayList.add(entry.getValue());
            if (this.webView != null) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("type", this.uploadType);
                    jSONObject.put("fileId", this.fileId);
                    jSONObject.put("url", entry.getValue());
                    final String str = "javascript: setSubmitFile(" + jSONObject.toString() + ")";
                    // DeviceUtils decides whether loadUrl has to be posted to the UI thread or can
                    // run on the calling thread.
                    if (DeviceUtils.needRunOnUiThread()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ReportActivity.this.webView.loadUrl(str, WebViewUtils.getRefererHeaders(ReportActivity.this.webView.getUrl()));
                            }
                        });
                    } else {
                        this.webView.loadUrl(str, WebViewUtils.getRefererHeaders(this.webView.getUrl()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger2.debug(BaseAppCompatActivity.TAG, "oss图片地址：" + arrayList.toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        this.webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.isLoginReturn) {
            postUserInfoToHtml();
            this.isLoginReturn = false;
        }
        // resumeTimers restarts JavaScript timers, and in the WebView API this affects every web
        // view in the process, not just this one.
        this.webView.onResume();
        this.webView.resumeTimers();
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType netType) {
    }

    @Override
    public void onNetDisConnect() {
    }

    @Override
    public void onStartCompressImages() {
        showUploadingDialog(getResources().getString(R.string.upload_compress_start_hint, "图片"));
    }

    @Override
    public void onStartUploadedImages() {
        showUploadingDialog(getResources().getString(R.string.upload_start_hint, "图片"));
    }

    @Override
    public void onUploadImagesProgress(final int i) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReportActivity.this.showUploadingDialog(ReportActivity.this.getResources().getString(R.string.upload_ing_hint2, "图片") + i + "%");
                // Message 2 is queued after the message 1 that shows 100%, so the handler shows
                // the final text and then dismisses the dialog.
                if (i == 100) {
                    ReportActivity.this.dimissMdDialog(true);
                }
            }
        });
    }

    @OnClick({R.id.baoliao_save})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.baoliao_save) {
            // State 1 does nothing here, so a press before the page marks the form ready is
            // ignored.
            int i = this.topTitleType;
            if (i == 2) {
                checkWebviewBack();
            } else if (i == 3) {
                // Submission is only attempted when a network is available; otherwise a toast
                // reports the error and the state stays 3.
                if (NetworkUtils.isNetworkAvailable(this.mContext)) {
                    submitReportToWeb();
                } else {
                    ToastUtils.show(getResources().getString(R.string.network_error));
                }
            }
        }
    }

    public void postUserInfoToHtml() {
        // The flag is cleared even when nobody is logged in; user info goes to the page only when
        // LoginState says so.
        this.isLoginReturn = false;
        if (LoginState.isLogin) {
            JsBridgeHelper.getInstance().postUserInfo(this, null, this.webView, null, false);
        }
    }

    public void setTopTitle1(int i, String str) {
        // Type 1 only sets the activity title, 2 renames the button and makes it a back button, 3
        // colours it with the theme colour and arms it for submission; any other type is ignored.
        if (i == 1) {
            setTitle(str);
        } else if (i == 2) {
            this.topTitleType = i;
            this.right_submit.setText(str);
        } else if (i == 3) {
            this.topTitleType = i;
            this.right_submit.setTextColor(this.mThemeColor);
        }
    }

    public void showError(boolean z) {
        if (z) {
            this.layoutError.setVisibility(View.VISIBLE);
            // In grey theme mode the error icon is greyed as well; the page container is hidden
            // while the error shows and restored when it is cleared.
            if (this.themeData.themeGray == 1) {
                ViewGrayUtils.setGray(this.viewErrorIv);
            }
            this.frameLayout.setVisibility(View.GONE);
            return;
        }
        this.layoutError.setVisibility(View.GONE);
        this.frameLayout.setVisibility(View.VISIBLE);
    }

    public void showUploadingDialog(String str) {
        // Destroyed or finishing activities queue nothing; otherwise the text is passed to the
        // handler as message 1.
        if (!isDestroyed()) {
            if (isFinishing()) {
                return;
            }
            Message obtainMessage = this.uiHandler.obtainMessage();
            obtainMessage.obj = str;
            obtainMessage.what = 1;
            this.uiHandler.sendMessage(obtainMessage);
        }
    }

    /**
     * Message 1 shows or updates the upload progress dialog, message 2 dismisses it.
     */
    private class UiHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a finished activity from being
         * collected.
         */
        WeakReference<Activity> activityRef = null;

        UiHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Activity activity = this.activityRef.get();
            if (activity != null) {
                if (ReportActivity.this.mContext == null) {
                    return;
                }
                int i = message.what;
                if (i != 1) {
                    if (i == 2) {
                        boolean booleanValue = ((Boolean) message.obj).booleanValue();
                        if (ReportActivity.this.loadingDialog != null && booleanValue) {
                            ReportActivity.this.loadingDialog.dismiss();
                            return;
                        }
                        return;
                    }
                    return;
                }
                String str = (String) message.obj;
                // The first message creates a non-cancelable dialog with an indeterminate spinner
                // in the theme colour; later messages only replace its text and show it again if
                // it was hidden.
                if (ReportActivity.this.loadingDialog == null) {
                    ReportActivity.this.loadingDialog = new MaterialDialog.MaterialDialogBuilder(ReportActivity.this.mContext).content(str).cancelable(false).widgetColor(ReportActivity.this.mThemeColor).progress(true, 0).typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface()).show();
                    ReportActivity.this.loadingDialog.setCancelable(false);
                    return;
                }
                ReportActivity.this.loadingDialog.setContent(str);
                if (!ReportActivity.this.loadingDialog.isShowing() && !ReportActivity.this.isDestroyed()) {
                    ReportActivity.this.loadingDialog.show(this.activityRef.get());
                }
            }
        }
    }

    /**
     * Each override except onProgressChanged only logs the event and defers to
     * BaseWebChromeClient.
     */
    private class ReportChromeClient extends BaseWebChromeClient {
        private ReportChromeClient() {
            super(ReportActivity.this);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            Logger2.debug(BaseAppCompatActivity.TAG, "getDefaultVideoPoster ... 当不播放时，视频元素由'poster' 图像表示 ");
            return super.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            Logger2.debug(BaseAppCompatActivity.TAG, "getVideoLoadingProgressView ... 获取在全屏视频正在缓冲的同时显示的视图 ");
            return super.getVideoLoadingProgressView();
        }

        @Override
        public void onCloseWindow(WebView webView) {
            Logger2.debug(BaseAppCompatActivity.TAG, "onCloseWindow ... 通知主机应用程序关闭给定的WebVIEW，并在必要时从视图系统中删除它 ");
            super.onCloseWindow(webView);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Logger2.debug(BaseAppCompatActivity.TAG, "onConsoleMessage ... 将JavaScript的调试信息提交给主机应用 ");
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean z, boolean z2, Message message) {
            Logger2.debug(BaseAppCompatActivity.TAG, "onCreateWindow ... 请求主机应用程序创建一个新窗口 ");
            return super.onCreateWindow(webView, z, z2, message);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            Logger2.debug(BaseAppCompatActivity.TAG, "onGeolocationPermissionsHidePrompt ... 如果上面那个权限取消会调用这个，因为没有权限，所以相关ui应该被隐藏 ");
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onHideCustomView() {
            Logger2.debug(BaseAppCompatActivity.TAG, "onHideCustomView ... 通知主程序当前页面已经退出全屏模式。主程序需要隐藏自定义view。 ");
            super.onHideCustomView();
        }

        @Override
        public boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
            Logger2.debug(BaseAppCompatActivity.TAG, "onJsAlert ... 对话框事件 1个按钮 ");
            return super.onJsAlert(webView, str, str2, jsResult);
        }

        @Override
        public boolean onJsBeforeUnload(WebView webView, String str, String str2, JsResult jsResult) {
            Logger2.debug(BaseAppCompatActivity.TAG, "onJsBeforeUnload ... 告诉客户端显示一个对话框以确认导航离开当前页面 ");
            return super.onJsBeforeUnload(webView, str, str2, jsResult);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String str, String str2, JsResult jsResult) {
            Logger2.debug(BaseAppCompatActivity.TAG, "onJsAlert ... 对话框事件 2个按钮 ");
            return super.onJsConfirm(webView, str, str2, jsResult);
        }

        @Override
        public boolean onJsPrompt(WebView webView, String str, String str2, String str3, JsPromptResult jsPromptResult) {
            Logger2.debug(BaseAppCompatActivity.TAG, "onJsAlert ... 对话框事件 提示类，没有按钮 ");
            return super.onJsPrompt(webView, str, str2, str3, jsPromptResult);
        }

        @Override
        public void onPermissionRequest(PermissionRequest permissionRequest) {
            Logger2.debug(BaseAppCompatActivity.TAG, "onPermissionRequest ... 通知主机应用程序Web内容请求访问指定资源的权限，并且当前未授予或拒绝权限 ");
            super.onPermissionRequest(permissionRequest);
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
            Logger2.debug(BaseAppCompatActivity.TAG, "onPermissionRequestCanceled ... 通知主程序权限请求被取消。相关ui应该被隐藏 ");
            super.onPermissionRequestCanceled(permissionRequest);
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            // At 100 the grey filter is applied through JavaScript when grey mode is on, the
            // spinner is hidden and the page container shown, which also reveals the container
            // hidden in dark mode. Below 100 the spinner is shown.
            if (i == 100) {
                if (ReportActivity.this.themeData.themeGray == 1) {
                    ReportActivity reportActivity = ReportActivity.this;
                    reportActivity.js2JavaDocumentOneKeyGray(reportActivity.webView);
                }
                ReportActivity.this.loadingView.setVisibility(View.GONE);
                ReportActivity.this.frameLayout.setVisibility(View.VISIBLE);
                return;
            }
            ReportActivity.this.loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedIcon(WebView webView, Bitmap bitmap) {
            Logger2.debug(BaseAppCompatActivity.TAG, "onReceivedIcon ... 获取到主界面icon");
            super.onReceivedIcon(webView, bitmap);
        }

        @Override
        public void onReceivedTitle(WebView webView, String str) {
            Logger2.debug(BaseAppCompatActivity.TAG, "onReceivedTitle ... 获取到标题: " + str);
            super.onReceivedTitle(webView, str);
        }

        @Override
        public void onRequestFocus(WebView webView) {
            Logger2.debug(BaseAppCompatActivity.TAG, "onRequestFocus ... 此WebVIEW请求显示和焦点 ");
            super.onRequestFocus(webView);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Logger2.debug(BaseAppCompatActivity.TAG, "onShowFileChooser ... 告诉客户端显示一个文件选择器 ");
            return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
        }
    }

    /**
     * JavaScript-interface calls arrive off the main thread, so each method posts to the web
     * view's queue before handing off to activitesListener, which touches views and starts
     * dialogs.
     */
    public class ReportJsBridge {
        @JavascriptInterface
        public void checkIsHasWritePermissions(final String uploadType, final String fileId) {
            if (ReportActivity.this.activitesListener != null) {
                ReportActivity.this.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        ReportActivity.this.activitesListener.checkWritePermissions(uploadType, fileId);
                    }
                });
            }
        }

        @JavascriptInterface
        public void setTopTitle(final int topTitleType, final String titleStr) {
            if (ReportActivity.this.activitesListener != null) {
                ReportActivity.this.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        ReportActivity.this.activitesListener.onSetTopTitle(ReportActivity.this.webView, topTitleType, titleStr);
                    }
                });
            }
        }

        @JavascriptInterface
        public void submitSuccess(final boolean isSuccess) {
            if (ReportActivity.this.activitesListener != null) {
                ReportActivity.this.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        ReportActivity.this.activitesListener.onSubmitSuccess(isSuccess);
                    }
                });
            }
        }
    }
}
