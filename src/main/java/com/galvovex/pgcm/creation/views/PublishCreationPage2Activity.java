/*
 * Runs the screen for writing or editing an article: a title, an HTML body, a title-image layout,
 * a topic and interest labels. The body is edited in a separate screen and comes back as an
 * HtmlEvent over EventBus. That HTML is cleaned and shown in a read-only WebView, and a second
 * WebView measures its height. For each title-image slot, a tap opens a menu, then the gallery or
 * camera (request code 188), then the cropper (cropRequestCode), and replaceImage stores the
 * result in that slot's field. Publishing or saving goes through a confirmation dialog, which
 * uploads local images first, then any local video, and then submits submitBean. When audioArticle
 * is null, a draft is restored from mCache under cacheKey on start and written back on exit; when
 * it is set, the fields come from that article and changes go back through a TitleImageEvent
 * instead.
 */
package com.galvovex.pgcm.creation.views;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.util.JsonUtils;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.classTag.bean.ClassTagBean;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.ImageTypeConfig;
import com.galvovex.pgcm.creation.beans.CreationConfigBean;
import com.galvovex.pgcm.creation.beans.CreationSubmitBean;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.jump.ColumnJumpHelper;
import com.galvovex.pgcm.floatingAction.FloatingActionButton;
import com.galvovex.pgcm.floatingAction.FloatingActionMenu;
import com.galvovex.pgcm.publish.adapter.LabelGridAdapter;
import com.galvovex.pgcm.network.api.CreationApi;
import com.galvovex.pgcm.upload.presenter.ImageUploader;
import com.galvovex.pgcm.upload.view.ImageUploadCallback;
import com.galvovex.pgcm.video.presenter.VideoUploadPresenter;
import com.galvovex.pgcm.video.view.VideoUploadView;
import com.galvovex.pgcm.socialHub.ArticalPublishContentActivity2;
import com.galvovex.pgcm.util.CropperActivity;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.FileTypeUtil;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.CustomGridView;
import com.galvovex.pgcm.widget.MediaSelectorConfig;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.basic.IBridgePictureBehavior;
import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import richeditor.RichEditor3;

/**
 * Implements IBridgePictureBehavior so the picture selector can deliver results through
 * onSelectFinish, which forwards them into the same onActivityResult branch used for request code
 * 188.
 */
public class PublishCreationPage2Activity extends BaseActivity implements IBridgePictureBehavior {
    @BindView(R.id.edt_article_title)
    EditText edt_article_title;
    @BindView(R.id.editor)
    RichEditor3 editor;
    @BindView(R.id.article_content_hint)
    TextView article_content_hint;
    @BindView(R.id.topic_tv)
    TextView topic_tv;
    @BindView(R.id.topic_delete)
    ImageView topic_delete;
    @BindView(R.id.topic_layout)
    LinearLayout topic_layout;
    @BindView(R.id.dash)
    ImageView dash;
    @BindView(R.id.label_layout)
    RelativeLayout label_layout;
    @BindView(R.id.label_gridview)
    CustomGridView label_gridview;
    @BindView(R.id.fa_artical_operation)
    FloatingActionMenu fa_artical_operation;
    @BindView(R.id.button_save)
    FloatingActionButton button_save;
    @BindView(R.id.button_publish)
    FloatingActionButton button_publish;
    @BindView(R.id.red_dot)
    TextView red_dot;
    /**
     * A second WebView that loads the same HTML as editor; its page-finished callback reads the
     * body's scrollHeight and applies it as editor's height, so editor shows the whole article
     * without scrolling inside itself.
     */
    @BindView(R.id.editor_height)
    WebView editor_height;
    @BindView(R.id.single_image_layout)
    RelativeLayout single_image_layout;
    @BindView(R.id.single_image)
    ImageView single_image;
    @BindView(R.id.three_dash1)
    ImageView three_dash1;
    @BindView(R.id.three_image1)
    ImageView three_image1;
    @BindView(R.id.three_dash2)
    ImageView three_dash2;
    @BindView(R.id.three_image2)
    ImageView three_image2;
    @BindView(R.id.three_dash3)
    ImageView three_dash3;
    @BindView(R.id.three_image3)
    ImageView three_image3;
    @BindView(R.id.top_parent_layout)
    RelativeLayout top_parent_layout;
    @BindView(R.id.left_back)
    ImageView left_back;
    @BindView(R.id.add_icon)
    ImageView add_icon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.single_image_title_layout)
    RelativeLayout single_image_parent_layout;
    @BindView(R.id.three_framelayout1)
    FrameLayout three_framelayout1;
    @BindView(R.id.three_framelayout2)
    FrameLayout three_framelayout2;
    @BindView(R.id.three_framelayout3)
    FrameLayout three_framelayout3;
    @BindView(R.id.three_images_title_layout)
    LinearLayout three_images_title_layout;
    @BindView(R.id.spinner_title_image)
    Spinner spinnerTitleImage;
    @BindView(R.id.view1)
    View view1;

    private ProgressDialog progressDialog;
    private boolean heightMeasured = false;
    /**
     * Which title image the current pick, crop or delete targets: 0 is the small single image, 1
     * the big image, and 2, 3 and 4 the three-image row in order. It is set only when a menu item
     * is chosen in selectedImage and is later read by openCropper, replaceImage, onActivityResult
     * and the ratio getters.
     */
    private int imageSlot;
    /**
     * Which menu selectedImage showed, so its callback knows which item array to compare the
     * tapped text against: 0 is remoteMenuItems, 1 is fullMenuItems and 2 is emptyMenuItems.
     */
    private int imageMenuType;
    /**
     * The body HTML after getArticalContent has stripped width attributes and run replaceStr; it
     * is what openEditor passes out and what the publish dialog checks and submits for a new
     * article.
     */
    private String articleContent;
    private MaterialDialog publishDialog;
    private ImageUploader imageUploader;
    private VideoUploadPresenter videoUploader;
    /**
     * Holds two things: the restored draft, if there is one, and the payload built in the publish
     * dialog and sent by submitArticle. The video upload callback also writes the uploaded video
     * URL into it.
     */
    CreationSubmitBean submitBean;
    /**
     * True only while the spinner is on the big-image layout; it decides whether slots 0 and 1
     * write into bigImageUrl or singleImageUrl, and it becomes bigPic for new articles.
     */
    private boolean isBigImage;
    protected int cropRequestCode = 1002;
    /**
     * Ratio strings read from config in initViews. A non-blank value sets the height of the image
     * frames as width divided by the ratio, and is also passed to the cropper by getImgTypeRatio
     * and getImgTypeRatioFloag.
     */
    private String leftImageRatio;
    private String threeImageRatio;

    /**
     * Each *ImageUrl field holds either a remote address containing http or a local path to a
     * cropped file. Each *LocalPath field holds the original picked file, which re-cropping starts
     * from.
     */
    private String singleImageUrl = "";
    private String bigImageUrl = "";
    private String singleLocalPath = "";
    private String bigLocalPath = "";

    private String threeImageUrl1 = "";
    private String threeImageUrl2 = "";
    private String threeImageUrl3 = "";
    private String threeLocalPath1 = "";
    private String threeLocalPath2 = "";
    private String threeLocalPath3 = "";
    /**
     * Selected title-image layout and the spinner position at the same time: 0 is single small
     * image, 1 is big image, 2 is three images. checkUseSave, saveData, postDraftEvent and the
     * publish dialog read only the image fields of the current type.
     */
    private int titleImageType = 0;
    /**
     * Maps "pic1", "pic2", "pic3" and "thumbTail" to local files that still need uploading; it is
     * cleared and refilled on every confirm, and the uploader's result map is read back with the
     * same keys.
     */
    private LinkedHashMap<String, String> picUploadMap = new LinkedHashMap<>();
    /**
     * Selected topic id, where 0 means no topic; checkUseSave treats 0 as empty, and it is sent as
     * linkID.
     */
    private long topicId = 0;
    boolean isVideoArticle = false;
    private boolean isSubList;
    private AudioArticleBean audioArticle;
    /**
     * Time of the last ACTION_DOWN on editor; together with clickDelayMs it tells a quick tap,
     * which opens the editor, from a longer press.
     */
    private long touchDownTime = 0;
    private int clickDelayMs = 200;
    /**
     * Set while images or a video are uploading; both the publish buttons and the dialog's confirm
     * refuse to start again while it is true, and submitArticle clears it.
     */
    private boolean isUploading = false;
    LabelGridAdapter labelAdapter;
    String labelIdsText = "";
    /**
     * Selected interest label ids, keyed by id with the id as a string value; the label adapter
     * shows these as checked, saveData stores the map, and joinLabelIds turns its values into the
     * submitted list.
     */
    public HashMap<Integer, String> labelIDMap = new HashMap<>();
    private String cacheKey = "save_creation_data";

    @Override
    protected void readArguments(Bundle intent) {
        // Reads the article being edited from "changeData" and a flag from "isSubList" that
        // submitArticle passes on; a null bundle leaves audioArticle null, which puts the screen
        // in new-article mode.
        if (intent != null) {
            audioArticle = (AudioArticleBean) intent.getSerializable("changeData");
            isSubList = intent.getBoolean("isSubList", false);
        }
    }

    protected boolean usesCustomToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "发布文章";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_creation_page2;
    }

    @Override
    protected int getOlderLayoutId() {
        return R.layout.activity_publish_creation_older_page2;
    }

    /**
     * Decides whether leaving the screen should write a draft: it returns false when an existing
     * article is being edited, and otherwise true as soon as any of content, title, an image of
     * the current type or a topic is set. Example: blank title and content, topicId 0,
     * titleImageType 2 and only threeImageUrl2 set gives haveImg true, so isUseSave is false and
     * the method returns true.
     */
    public boolean checkUseSave() {
        if (audioArticle != null) {
            return false;
        }
        String content = articleContent;
        String title = edt_article_title.getText().toString().trim();

        boolean haveImg = false;
        if (titleImageType == 0) {
            haveImg = !StringUtils.isBlank(singleImageUrl);
        } else if (titleImageType == 1) {
            haveImg = !StringUtils.isBlank(bigImageUrl);
        } else if (titleImageType == 2) {
            haveImg = !StringUtils.isBlank(threeImageUrl1) || !StringUtils.isBlank(threeImageUrl2) || !StringUtils.isBlank(threeImageUrl3);
        }

        // isUseSave here means everything is empty, which is why the method returns its negation.
        boolean isUseSave = StringUtils.isBlank(content) && StringUtils.isBlank(title) && !haveImg && topicId == 0;
        return !isUseSave;
    }

    @Override
    protected void initViews() {
        // Registration lets getArticalContent receive the HtmlEvent posted when the editor screen
        // returns; the check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each dash background is cast to GradientDrawable, so these drawables must stay shape
        // drawables or the cast throws in dark mode.
        if (readApp.isDarkMode) {
            ((GradientDrawable) dash.getBackground()).setColor(Color.TRANSPARENT);

            ((GradientDrawable) three_dash1.getBackground()).setColor(Color.TRANSPARENT);
            ((GradientDrawable) three_dash2.getBackground()).setColor(Color.TRANSPARENT);
            ((GradientDrawable) three_dash3.getBackground()).setColor(Color.TRANSPARENT);
        }

        // Of all the callbacks, only onVideoUploaded acts. It runs after images have been handled
        // and the video file has been sent from a worker thread in the publish dialog.
        videoUploader = new VideoUploadPresenter(mContext, new VideoUploadView() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showError(String errorEvent) {

            }

            @Override
            public void showNetError() {

            }

            @Override
            public void onFileId(String fileId) {

            }

            @Override
            public void onVideoUploaded(String filePath) {
                // A non-empty path is the uploaded video's address: it is stored as videoHttpPath,
                // the video progress dialog is closed, and the article is submitted. An empty path
                // goes to the presenter's failure handling and does not submit.
                if (!StringUtils.isEmpty(filePath)) {
                    JSONObject video = new JSONObject();
                    try {
                        video.put("url", filePath);
                        submitBean.videoHttpPath = filePath;//截取发布视频地址
                        showUploadProgress(1, true);
                        submitArticle();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    videoUploader.handleUploadFailure();
                }
            }

            @Override
            public void onUploadProgress(long uploaded, int progress) {

            }

            @Override
            public void onFileIdChecked(boolean nofileId) {
            }
        });
        videoUploader.init();

        // mutate() gives this view its own drawable state, so any later change to it does not
        // spread to other users of the same resource.
        add_icon.setImageDrawable(getResources().getDrawable(R.drawable.custom_column).mutate());
        fa_artical_operation.toggle(true);

        // The assignment inside the condition also keeps the ratio in leftImageRatio for the
        // cropper. Height is width divided by the ratio: for example, a ratio of "1.5" with a
        // width of 300px gives 200px. A ratio string that is not numeric makes Float.valueOf
        // throw.
        if (!StringUtils.isBlank((leftImageRatio = readApp.configBean.NewsListSetting.leftImageShowNormalRatio))) {
            ViewGroup.LayoutParams params = single_image_layout.getLayoutParams();
            params.width = DensityUtils.dip2px(mContext, readApp.olderVersion ? 120 : 100);
            Float imgRatio = Float.valueOf(leftImageRatio);
            params.height = (int) (params.width / imgRatio);
            single_image_layout.setLayoutParams(params);
        }
        // All three image frames get the same size, computed once from the first frame with the
        // same width-over-ratio rule as the single image.
        if (!StringUtils.isBlank((threeImageRatio = readApp.configBean.NewsListSetting.listThreeArticalImageShowNormalRatio))) {

            Float imgRatioThreeRatio = Float.valueOf(threeImageRatio);
            ViewGroup.LayoutParams params = three_framelayout1.getLayoutParams();
            params.width = DensityUtils.dip2px(mContext, readApp.olderVersion ? 120 : 100);
            params.height = (int) (params.width / imgRatioThreeRatio);
            three_framelayout1.setLayoutParams(params);

            ViewGroup.LayoutParams params2 = three_framelayout2.getLayoutParams();
            params2.width = params.width;
            params2.height = params.height;
            three_framelayout2.setLayoutParams(params2);

            ViewGroup.LayoutParams params3 = three_framelayout3.getLayoutParams();
            params3.width = params.width;
            params3.height = params.height;
            three_framelayout3.setLayoutParams(params3);
        }

        initOSS();
        //一键换灰
        if (readApp.isOneKeyGray) {
            red_dot.setTextColor(dialogColor);
            button_publish.setImageDrawable(getResources().getDrawable(R.drawable.ic_artical_publish_gray));
            button_save.setImageDrawable(getResources().getDrawable(R.drawable.ic_artical_save_gray));
        }
        // With the theme-colored toolbar, view1 acts as a spacer as tall as the status bar under
        // an immersive status bar. Otherwise the toolbar takes the configured color, and the title
        // and back arrow are tinted with dialogColor.
        if (ReaderApplication.getInstace().isThemeColor(readApp.configBean.TopOldSetting.toolbar_bg)) {
            view1.setBackgroundColor(dialogColor);
            top_parent_layout.setBackgroundColor(dialogColor);
            StatusBarUtils2.setImmersive(this);
            ViewGroup.LayoutParams params = view1.getLayoutParams();
            params.height = readApp.staBarHeight;
            view1.setLayoutParams(params);
        } else {
            top_parent_layout.setBackgroundColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
            title.setTextColor(dialogColor);
            left_back.setColorFilter(dialogColor);
        }
        // Color.parseColor throws IllegalArgumentException if the configured toolbar color is
        // malformed; a pure white toolbar switches the status bar to light mode so its icons stay
        // visible.
        if (Color.WHITE == Color.parseColor(readApp.configBean.TopOldSetting.toolbar_bg)) {
            StatusBarUtils2.setLightMode(this);
        }

        //恢复这些数据
        submitBean = (CreationSubmitBean) mCache.getAsObject(cacheKey);
        // A draft is restored only when saveFlag is set, which only saveData does. bigPic == 1
        // wins over the stored titleImageType, then type 2, and anything else falls back to the
        // single image.
        if (submitBean != null && submitBean.saveFlag) {
            edt_article_title.setText(submitBean.title + "");
            titleImageType = submitBean.titleImageType;
            // A draft saved without labels would leave labelIDMap null, which later map calls
            // cannot handle, so an empty map is used instead.
            labelIDMap = submitBean.currentLabelID != null ? submitBean.currentLabelID : new HashMap<Integer, String>();
            String topicName = submitBean.topicName;
            topicId = submitBean.topicID;
            if (!StringUtils.isBlank(topicName) && topicId != 0) {
                topic_tv.setText(topicName);
                topic_tv.setVisibility(View.VISIBLE);
                topic_delete.setVisibility(View.VISIBLE);
            }
            articleContent = submitBean.content;
            if (!StringUtils.isEmpty(articleContent)) {
                // The saved HTML goes through the same cleaning and display path as content coming
                // back from the editor.
                getArticalContent(new EventMessages.HtmlEvent(articleContent, articleContent));
            }
            if (submitBean.bigPic == 1) {
                bigImageUrl = submitBean.pic1;
                titleImageType = 1;
                isBigImage = true;
                Glide.with(mContext).load(bigImageUrl).into(single_image);
            } else if (submitBean.titleImageType == 2) {
                threeImageUrl1 = submitBean.pic1;
                threeImageUrl2 = submitBean.pic2;
                threeImageUrl3 = submitBean.pic3;
                titleImageType = 2;
                Glide.with(mContext).load(threeImageUrl1).into(three_image1);
                Glide.with(mContext).load(threeImageUrl2).into(three_image2);
                Glide.with(mContext).load(threeImageUrl3).into(three_image3);
            } else {
                singleImageUrl = submitBean.pic1;
                Glide.with(mContext).load(singleImageUrl).into(single_image);
            }
        } else {
            // With no draft, a fresh bean is created and the server config is fetched only to
            // preset a default topic.
            submitBean = new CreationSubmitBean();

            new CreationApi(mContext).getCreationConfig((String) ApiUrls.getCommonParams().get("uid"), new ResultCallback<CreationConfigBean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(CreationConfigBean creationConfigBean) {
                    // The topic text is set even when blank, but the text and delete icon are
                    // shown only for a non-blank title, so an empty config topic leaves them
                    // hidden.
                    if (creationConfigBean != null) {
                        topic_tv.setText(creationConfigBean.topicTitle);
                        if (!StringUtils.isBlank(creationConfigBean.topicTitle)) {
                            topic_tv.setVisibility(View.VISIBLE);
                            topic_delete.setVisibility(View.VISIBLE);
                        }
                        topicId = creationConfigBean.topicID;
                    }
                }

                @Override
                public void onFail(CreationConfigBean errorEvent) {

                }
            });
        }
        if (audioArticle != null) {
            // For an edited article, an article type of 2 marks it as video and its own
            // titleImageType overrides anything restored above; for a new article the flag comes
            // from the draft or the fresh bean.
            isVideoArticle = audioArticle.getArticleType() == 2 ? true : false;
            titleImageType = audioArticle.titleImageType;
        } else {
            isVideoArticle = submitBean.isVideoArticle;
        }

        // Must run after titleImageType and isVideoArticle are final, because the adapter picks
        // its list from isVideoArticle and the spinner is then set to titleImageType.
        setupTitleImageSpinner();
        article_content_hint.setVisibility(View.VISIBLE);
        // Without content, only the hint is shown, and tapping it opens the editor;
        // getArticalContent swaps the two once HTML arrives.
        if (StringUtils.isBlank(articleContent)) {
            editor.setVisibility(View.GONE);
        }
        editor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking with 0xff keeps only the action code, like MotionEvent.ACTION_MASK, so
                // pointer-index bits do not hide the DOWN and UP cases.
                switch (event.getAction() & 0x000000ff) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        long clickDuration = System.currentTimeMillis() - touchDownTime;
                        // Only a release within clickDelayMs of the press counts as a tap: a press
                        // at 1000ms released at 1150ms opens the editor, while a release at 1300ms
                        // does nothing. Returning true consumes every touch, so the WebView itself
                        // never reacts to it.
                        if (clickDuration < clickDelayMs) {
                            openEditor();
                        }
                        break;
                }
                return true;
            }
        });
        editor_height.setWebChromeClient(new WebChromeClient());
        editor_height.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // evaluateJavascript hands back the height as a string in CSS pixels. It is
                // applied only when it passes isNumeric, so Integer.valueOf is not fed other text.
                // It is then multiplied by screen density: a result of "640" at density 3.0 sets
                // editor to 1920px.
                if (!heightMeasured) {
                    editor_height.evaluateJavascript("javascript: document.querySelector(\"body\").scrollHeight", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String height) {
                            if (!StringUtils.isBlank(height) && StringUtils.isNumeric(height)) {
                                int content_height = Integer.valueOf(height);
                                ViewGroup.LayoutParams params = editor.getLayoutParams();
                                params.height = (int) (content_height * getResources().getDisplayMetrics().density);
                                editor.setLayoutParams(params);
                            }
                        }
                    });
                }
            }
        });
        configWebSettings(editor_height);

        //加载文章数据
        loadArticleData();

        //加载兴趣标签
        loadLabelTags();

    }

    /**
     * Seeds labelIDMap with the labels already on an edited article, then loads every tag and
     * shows them in the grid. The adapter is built only once, and its listener keeps labelIDMap
     * and the edited article's label list in step as tags are ticked.
     */
    private void loadLabelTags() {
        //获取当前文章关联的标签
        if (audioArticle != null && audioArticle.getLabels().size() > 0) {
            for (int i = 0; i < audioArticle.getLabels().size(); i++) {
                AudioArticleBean.labelsBean bean = audioArticle.getLabels().get(i);
                labelIDMap.put(bean.labelID, bean.labelID + "");
            }
        }
        ColumnJumpHelper.getInstance().loadClassTags(0, new ResultCallback<ArrayList<ClassTagBean>>() {
            @Override
            public void onFail(ArrayList<ClassTagBean> errEvent) {
                Logger2.info(TAG, "获取全部兴趣标签失败 468");
            }

            @Override
            public void onSuccess(ArrayList<ClassTagBean> allLabels) {
                Logger2.info(TAG, "获取全部兴趣标签");
                if (allLabels != null) {
                    if (labelAdapter == null) {
                        labelAdapter = new LabelGridAdapter(mContext);
                        labelAdapter.setOnLabelCheckListener(new LabelGridAdapter.OnLabelCheckListener() {
                            @Override
                            public void onLabelChecked(ClassTagBean booksBean, boolean isAdd) {
                                // Unticking removes only the first label in the list with this id;
                                // ticking appends a new label object to the list, while
                                // labelIDMap, keyed by id, holds each id once.
                                int tagId = booksBean.id;
                                if (audioArticle != null) {
                                    List<AudioArticleBean.labelsBean> list = audioArticle.getLabels();
                                    if (!isAdd) {
                                        for (int i = 0; i < list.size(); i++) {
                                            if (list.get(i).labelID == tagId) {
                                                list.remove(i);
                                                audioArticle.setLabels(list);
                                                break;
                                            }
                                        }
                                    } else {
                                        AudioArticleBean.labelsBean model = new AudioArticleBean.labelsBean();
                                        model.labelID = tagId;
                                        model.labelName = booksBean.tagName;
                                        list.add(model);
                                        audioArticle.setLabels(list);
                                    }
                                }
                                if (isAdd) {
                                    labelIDMap.put(tagId, tagId + "");
                                } else {
                                    labelIDMap.remove(tagId);
                                }
                            }
                        });
                    }
                    // Passing labelIDMap lets the adapter show already-selected tags as checked.
                    // The grid section is revealed only in this success path, so on failure it
                    // keeps the visibility the layout gives it.
                    labelAdapter.setData(allLabels, labelIDMap);
                    label_gridview.setAdapter(labelAdapter);
                    if (label_layout.getVisibility() != View.VISIBLE) {
                        label_layout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onStart() {

            }
        }, false);
    }

    /**
     * Re-cropping starts from the original picked file for the current slot, not from the already
     * cropped image. If that file is gone or was never set, croppedPath stays empty and no cropper
     * opens. The result comes back in onActivityResult under cropRequestCode.
     */
    private void openCropper() {
        String croppedPath = "";
        if (imageSlot == 0) {
            if (!StringUtils.isEmpty(singleLocalPath) && new File(singleLocalPath).exists())
                croppedPath = singleLocalPath;
        } else if (imageSlot == 1) {
            if (!StringUtils.isEmpty(bigLocalPath) && new File(bigLocalPath).exists())
                croppedPath = bigLocalPath;
        } else if (imageSlot == 2) {
            if (!StringUtils.isEmpty(threeLocalPath1) && new File(threeLocalPath1).exists())
                croppedPath = threeLocalPath1;
        } else if (imageSlot == 3) {
            if (!StringUtils.isEmpty(threeLocalPath2) && new File(threeLocalPath2).exists()) {
                croppedPath = threeLocalPath2;
            }
        } else if (imageSlot == 4) {
            if (!StringUtils.isEmpty(threeLocalPath3) && new File(threeLocalPath3).exists())
                croppedPath = threeLocalPath3;
        }

        if (!StringUtils.isEmpty(croppedPath)) {
            Intent intent = new Intent(mContext, CropperActivity.class);
            Bundle extras = new Bundle();
            extras.putString("cropper_filePath", croppedPath);
            extras.putString("imgRatio", getImgTypeRatio());
            extras.putFloat("imgRatioFloat", getImgTypeRatioFloag());
            intent.putExtras(extras);
            startActivityForResult(intent, cropRequestCode);
        }
    }


    /**
     * Only in edit mode: it sends the current type's image values, the article's labels as JSON, a
     * big-image flag (1 only for type 1), the layout type and the topic id narrowed to int to
     * whoever listens, instead of writing a local draft.
     */
    private void postDraftEvent() {
        if (audioArticle != null) {
            String pic1 = "";
            String pic2 = "";
            String pic3 = "";
            if (titleImageType == 0) {
                pic1 = singleImageUrl;
            } else if (titleImageType == 1) {
                pic1 = bigImageUrl;
            } else if (titleImageType == 2) {
                pic1 = threeImageUrl1;
                pic2 = threeImageUrl2;
                pic3 = threeImageUrl3;
            }
            EventBus.getDefault().post(new EventMessages.TitleImageEvent(pic1, pic2, pic3, JsonUtils.toJson(audioArticle.getLabels()), titleImageType == 1 ? 1 : 0, titleImageType, (int) topicId));
        }
    }

    /**
     * Stores srcPathUrl as the current slot's image and loads it into that slot's view. Any
     * existing file at the old value is deleted first; a remote address is not a file that exists
     * locally, so it is never deleted. With isDelete, the slot's original picked file is also
     * deleted and its path cleared, which is how deleteImage empties a slot with "". Slots 0 and 1
     * go to the big or single field depending on isBigImage, not on the slot number.
     */
    private void replaceImage(String srcPathUrl, boolean isDelete) {
        if (imageSlot == 0 || imageSlot == 1) {
            if (isBigImage) {
                if (!StringUtils.isEmpty(bigImageUrl) && new File(bigImageUrl).exists()) {
                    File file = new File(bigImageUrl);
                    file.delete();
                }
                if (isDelete && !StringUtils.isEmpty(bigLocalPath) && new File(bigLocalPath).exists()) {
                    File file = new File(bigLocalPath);
                    file.delete();
                    bigLocalPath = "";
                }
                bigImageUrl = srcPathUrl;
            } else {
                if (!StringUtils.isEmpty(singleImageUrl) && new File(singleImageUrl).exists()) {
                    File file = new File(singleImageUrl);
                    file.delete();
                }
                if (isDelete && !StringUtils.isEmpty(singleLocalPath) && new File(singleLocalPath).exists()) {
                    File file = new File(singleLocalPath);
                    file.delete();
                    singleLocalPath = "";
                }
                singleImageUrl = srcPathUrl;
            }
            Glide.with(mContext).load(srcPathUrl).into(single_image);
        } else if (imageSlot == 2) {
            if (!StringUtils.isEmpty(threeImageUrl1) && new File(threeImageUrl1).exists()) {
                File file = new File(threeImageUrl1);
                file.delete();
            }
            if (isDelete && !StringUtils.isEmpty(threeLocalPath1) && new File(threeLocalPath1).exists()) {
                File file = new File(threeLocalPath1);
                file.delete();
                threeLocalPath1 = "";
            }
            threeImageUrl1 = srcPathUrl;
            Glide.with(mContext).load(srcPathUrl).into(three_image1);
        } else if (imageSlot == 3) {
            if (!StringUtils.isEmpty(threeImageUrl2) && new File(threeImageUrl2).exists()) {
                File file = new File(threeImageUrl2);
                file.delete();
            }
            if (isDelete && !StringUtils.isEmpty(threeLocalPath2) && new File(threeLocalPath2).exists()) {
                File file = new File(threeLocalPath2);
                file.delete();
                threeLocalPath2 = "";
            }
            threeImageUrl2 = srcPathUrl;
            Glide.with(mContext).load(srcPathUrl).into(three_image2);
        } else if (imageSlot == 4) {
            if (!StringUtils.isEmpty(threeImageUrl3) && new File(threeImageUrl3).exists()) {
                File file = new File(threeImageUrl3);
                file.delete();
            }
            if (isDelete && !StringUtils.isEmpty(threeLocalPath3) && new File(threeLocalPath3).exists()) {
                File file = new File(threeLocalPath3);
                file.delete();
                threeLocalPath3 = "";
            }
            threeImageUrl3 = srcPathUrl;
            Glide.with(mContext).load(srcPathUrl).into(three_image3);
        }
    }

    /**
     * type 0 publishes and type 1 saves to drafts; only the header text and isDarft differ. The
     * dialog shows a checklist of body, title image and title. On confirm it fills submitBean,
     * uploads local images, then a local video if needed, and finally calls submitArticle.
     */
    private void showPublishDialog(int type) {
        if (isUploading) {
            ToastUtils.show("正在上传，请稍后");
            return;
        }
        // The reference is kept in the field because submitArticle and the video path dismiss this
        // same dialog later.
        publishDialog = new MaterialDialog.MaterialDialogBuilder(mContext).cancelable(true)
                .customView(R.layout.publish_artical_ok_dialog, false).show();

        if (publishDialog.getWindow() != null) {
            GradientDrawable drawable = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 16), getResources().getColor(readApp.isDarkMode ? R.color.card_bg_color_dark : R.color.white_light)
                    , true, 0);
            publishDialog.getWindow().setBackgroundDrawable(drawable);
        }

        View view = publishDialog.getCustomView();
        if (view != null) {
            TextView tv_publish_top_title = (TextView) view.findViewById(R.id.tv_publish_top_title);
            View line1 = view.findViewById(R.id.line1);
            View line2 = view.findViewById(R.id.line2);
            View line3 = view.findViewById(R.id.line3);
            TextView tv_artical_title = (TextView) view.findViewById(R.id.tv_artical_title);
            CheckBox cb_artical_title = (CheckBox) view.findViewById(R.id.cb_artical_title);
            CheckBox cb_artical_pic = (CheckBox) view.findViewById(R.id.cb_artical_pic);
            TextView tv_artical_pic = (TextView) view.findViewById(R.id.tv_artical_pic);
            CheckBox cb_artical_content = (CheckBox) view.findViewById(R.id.cb_artical_content);
            TextView tv_artical_content = (TextView) view.findViewById(R.id.tv_artical_content);
            TextView tv_artical_publish_ok = (TextView) view.findViewById(R.id.tv_artical_publish_ok);
            TextView tv_artical_publish_cancel = (TextView) view.findViewById(R.id.tv_artical_publish_cancel);
            if (readApp.isOneKeyGray) {
                cb_artical_title.setBackground(getResources().getDrawable(R.drawable.selector_artical_publish_status_gray));
                cb_artical_pic.setBackground(getResources().getDrawable(R.drawable.selector_artical_publish_status_gray));
                cb_artical_content.setBackground(getResources().getDrawable(R.drawable.selector_artical_publish_status_gray));
            }
            if (readApp.isDarkMode) {
                line1.setBackgroundColor(getResources().getColor(R.color.item_divider_color_dark));
                line2.setBackgroundColor(getResources().getColor(R.color.item_divider_color_dark));
                line3.setBackgroundColor(getResources().getColor(R.color.item_divider_color_dark));
                tv_artical_publish_cancel.setTextColor(getResources().getColor(R.color.gray_999_dark));
                tv_publish_top_title.setTextColor(getResources().getColor(R.color.title_text_color_dark));
                tv_artical_title.setTextColor(getResources().getColor(R.color.title_text_color_dark));
                tv_artical_pic.setTextColor(getResources().getColor(R.color.title_text_color_dark));
                tv_artical_content.setTextColor(getResources().getColor(R.color.title_text_color_dark));
            }

            // Captured as final so the confirm listener checks the state as it was when the dialog
            // opened; edits made afterwards need the dialog reopened.
            final boolean isArticalContentOk = !StringUtils.isEmpty(articleContent);
            cb_artical_content.setChecked(isArticalContentOk);
            tv_artical_content.setText("稿件内容:" + (isArticalContentOk ? "已设置" : "未设置"));

            boolean isArticalPicOk = false;
            if (titleImageType == 0) {
                isArticalPicOk = !StringUtils.isEmpty(singleImageUrl);
            } else if (titleImageType == 1) {
                isArticalPicOk = !StringUtils.isEmpty(bigImageUrl);
            } else if (titleImageType == 2) {
                isArticalPicOk = !StringUtils.isEmpty(threeImageUrl1) || !StringUtils.isEmpty(threeImageUrl2) || !StringUtils.isEmpty(threeImageUrl3);
            }
            cb_artical_pic.setChecked(isArticalPicOk);
            tv_artical_pic.setText("稿件标题图:" + (isArticalPicOk ? "已设置" : "未设置"));

            final boolean isArticalTitleOk = !StringUtils.isEmpty(edt_article_title.getText().toString().trim());
            cb_artical_title.setChecked(isArticalTitleOk);
            tv_artical_title.setText("稿件标题:" + (isArticalTitleOk ? "已设置" : "未设置"));


            if (type == 0) {
                tv_publish_top_title.setText("发布");
            } else if (type == 1) {
                tv_publish_top_title.setText("保存到草稿");
            }

            tv_artical_publish_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //判断条件再加一遍
                    if (!isArticalContentOk) {
                        // Confirm requires body and title and blocks while uploading; a missing
                        // title image only shows as unchecked and does not block.
                        ToastUtils.show("请输入正文内容");
                        return;
                    }
                    if (isUploading) {
                        ToastUtils.show("正在上传，请稍后");
                        return;
                    }
                    if (!isArticalTitleOk) {
                        ToastUtils.show("请输入标题");
                        return;
                    }
                    if (audioArticle != null) {
                        // When editing, the remote video and cover addresses are copied across. A
                        // local path is used only when the matching remote address is blank, so
                        // already uploaded media is not sent again.
                        submitBean.videoPicHttpPath = audioArticle.getVideoImgUrl();
                        submitBean.videoHttpPath = audioArticle.getVideoUrl();
                        submitBean.isVideoArticle = audioArticle.getArticleType() == 2 ? true : false;
                        if (StringUtils.isBlank(audioArticle.getVideoImgUrl()) && !StringUtils.isBlank(audioArticle.getVideoImgUrlLocalPath())) {
                            submitBean.videoPicPath = audioArticle.getVideoImgUrlLocalPath();
                        }
                        if (StringUtils.isBlank(audioArticle.getVideoUrl()) && !StringUtils.isBlank(audioArticle.getVideoUrlLocalPath())) {
                            submitBean.videoFilePath = audioArticle.getVideoUrlLocalPath();
                        }
                    }
                    //封装获取的各项字段数据
                    submitBean.content = audioArticle != null ? audioArticle.getContent() : articleContent;
                    // In edit mode, title, body and bigPic come from the edited article and not
                    // from this screen's fields.
                    submitBean.title = audioArticle != null ? audioArticle.getTitle() : edt_article_title.getText().toString().trim();
                    submitBean.bigPic = audioArticle != null ? audioArticle.getBigPic() : isBigImage ? 1 : 0;
                    submitBean.isThreeArticleImg = titleImageType == 2 ? 1 : 0;
                    String pic1 = "";
                    String pic2 = "";
                    String pic3 = "";
                    if (titleImageType == 0) {
                        pic1 = singleImageUrl;
                    } else if (titleImageType == 1) {
                        pic1 = bigImageUrl;
                    } else if (titleImageType == 2) {
                        pic1 = threeImageUrl1;
                        pic2 = threeImageUrl2;
                        pic3 = threeImageUrl3;
                    }

                    // Blank values, null included, become "" so the contains("http") checks below
                    // cannot throw on null.
                    if (StringUtils.isBlank(pic1)) {
                        pic1 = "";
                    }
                    if (StringUtils.isBlank(pic2)) {
                        pic2 = "";
                    }
                    if (StringUtils.isBlank(pic3)) {
                        pic3 = "";
                    }
                    // A value containing http is already on the server and is copied straight into
                    // the bean; any other non-empty value is a local file and is queued under its
                    // key. For example, pic1 holding a remote address and pic2 holding
                    // "/sdcard/c.jpg" sets submitBean.pic1 now and uploads only pic2.
                    picUploadMap.clear();
                    if (pic1.contains("http")) {
                        submitBean.pic1 = pic1;
                    } else {
                        if (!StringUtils.isEmpty(pic1))
                            picUploadMap.put("pic1", pic1);
                    }

                    if (pic2.contains("http")) {
                        submitBean.pic2 = pic2;
                    } else {
                        if (!StringUtils.isEmpty(pic2))
                            picUploadMap.put("pic2", pic2);
                    }

                    if (pic3.contains("http")) {
                        submitBean.pic3 = pic3;
                    } else {
                        if (!StringUtils.isEmpty(pic3))
                            picUploadMap.put("pic3", pic3);
                    }

                    // A local video cover is uploaded in the same batch under "thumbTail" and read
                    // back in onEndUploadedImages.
                    if (!StringUtils.isEmpty(submitBean.videoPicPath) && !submitBean.videoPicPath.contains("http")) {
                        picUploadMap.put("thumbTail", submitBean.videoPicPath);
                    }
                    submitBean.linkID = topicId;
                    if (audioArticle != null) {
                        submitBean.aid = audioArticle.getFileID();
                    }
                    if (type == 0) {
                        submitBean.isDarft = 0;
                    } else if (type == 1) {
                        submitBean.isDarft = 1;
                    }

                    // isUploading is set before the async upload so the dialog cannot start a
                    // second upload. When the upload ends, only non-blank returned URLs overwrite
                    // the bean's picture fields. The cover URL is taken only when the bean does
                    // not already hold a remote one.
                    if (picUploadMap.size() > 0) {
                        isUploading = true;
                        showUploadProgress(0, false);
                        imageUploader = new ImageUploader(mContext, new ImageUploadCallback() {
                            @Override
                            public void onStartCompressImages() {
                            }

                            @Override
                            public void onCompressImagesProgress(int progress) {

                            }

                            @Override
                            public void onEndCompressImages(LinkedHashMap<String, String> compressImgMap) {

                            }

                            @Override
                            public void onStartUploadedImages() {

                            }

                            @Override
                            public void onUploadImagesProgress(int progress) {

                            }

                            @Override
                            public void onEndUploadedImages(HashMap<String, String> uploadImags) {
                                if (!StringUtils.isBlank(uploadImags.get("pic1"))) {
                                    submitBean.pic1 = uploadImags.get("pic1");
                                }

                                if (!StringUtils.isBlank(uploadImags.get("pic2"))) {
                                    submitBean.pic2 = uploadImags.get("pic2");
                                }

                                if (!StringUtils.isBlank(uploadImags.get("pic3"))) {
                                    submitBean.pic3 = uploadImags.get("pic3");
                                }

                                if (StringUtils.isBlank(submitBean.videoPicHttpPath)) {
                                    submitBean.videoPicHttpPath = uploadImags.get("thumbTail");
                                }
                                showUploadProgress(0, true);
                                // A video article with a local file closes the confirmation dialog
                                // first. If the video is already remote the article is sent at
                                // once; otherwise the upload runs on a new thread and
                                // onVideoUploaded sends it when done.
                                if (submitBean.isVideoArticle && !StringUtils.isBlank(submitBean.videoFilePath)) {
                                    if (publishDialog != null) {
                                        publishDialog.dismiss();
                                    }
                                    if (!StringUtils.isBlank(submitBean.videoHttpPath)) {
                                        submitArticle();
                                    } else {
                                        //显示上传提示框
                                        isUploading = true;
                                        showUploadProgress(1, false);
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                videoUploader.uploadVideo(submitBean.videoFilePath, 1);
                                            }
                                        }).start();
                                    }
                                } else {
                                    submitArticle();
                                }
                            }
                        }, new ResultCallback<Boolean>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Boolean baseBean) {

                            }

                            @Override
                            public void onFail(Boolean errEvent) {

                            }
                        });
                        // Compression and upload happen inside ImageUploader; onEndUploadedImages
                        // above is what continues the flow.
                        imageUploader.uploadImages("creation", "pic", picUploadMap);
                    } else {
                        // No images to upload: the same video decision as after an image upload,
                        // without the image progress step.
                        if (submitBean.isVideoArticle && !StringUtils.isBlank(submitBean.videoFilePath)) {
                            if (publishDialog != null) {
                                publishDialog.dismiss();
                            }
                            if (!StringUtils.isBlank(submitBean.videoHttpPath)) {
                                submitArticle();
                            } else {
                                //显示上传提示框
                                isUploading = true;
                                showUploadProgress(1, false);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        videoUploader.uploadVideo(submitBean.videoFilePath, 1);
                                    }
                                }).start();
                            }
                        } else {
                            submitArticle();
                        }
                    }


                }
            });

            tv_artical_publish_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    publishDialog.dismiss();
                }
            });
        }
    }

    /**
     * postImageOrVideo selects the message (0 images, 1 video) and isStop closes the dialog
     * instead of showing it. Work is posted to the UI thread, so upload callbacks on other threads
     * may call it. One ProgressDialog is created lazily and reused, and nothing happens once the
     * activity is finishing.
     */
    private void showUploadProgress(int postImageOrVideo, boolean isStop) {//0图片，1视频
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                if (!isStop) {
                    progressDialog.setMessage(postImageOrVideo == 0 ? "正在上传图片，请稍后" : "正在上传视频，请稍后");
                    progressDialog.setCancelable(true);
                    if (!progressDialog.isShowing() && !isFinishing() && mContext != null) {
                        progressDialog.show();
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Only in edit mode: fills the title and chooses the layout from bigPic first, then the
     * triple-image flags, else the single image, and moves the spinner to match. It then fetches
     * the article detail to get the topic.
     */
    private void loadArticleData() {
        if (audioArticle != null) {
            String pic1 = audioArticle.getPic1();
            String pic2 = audioArticle.getPic2();
            String pic3 = audioArticle.getPic3();
            int bigPic = audioArticle.getBigPic();
            int isTripleGraph = audioArticle.getIsTripleGraph();
            int isThreeArticleImg = audioArticle.getIsThreeArticleImg();
            edt_article_title.setText(audioArticle.getTitle() + "");
            if (bigPic == 1) {
                bigImageUrl = pic1;
                titleImageType = 1;
                isBigImage = true;
                spinnerTitleImage.setSelection(titleImageType);
                Glide.with(mContext).load(bigImageUrl).into(single_image);
            } else if (isTripleGraph == 1 || isThreeArticleImg == 1) {
                threeImageUrl1 = pic1;
                threeImageUrl2 = pic2;
                threeImageUrl3 = pic3;
                titleImageType = 2;
                spinnerTitleImage.setSelection(titleImageType);
                Glide.with(mContext).load(threeImageUrl1).into(three_image1);
                Glide.with(mContext).load(threeImageUrl2).into(three_image2);
                Glide.with(mContext).load(threeImageUrl3).into(three_image3);
            } else {
                singleImageUrl = pic1;
                Glide.with(mContext).load(singleImageUrl).into(single_image);
            }

            new CreationApi(mContext).getArticleDetail((String) ApiUrls.getCommonParams().get("uid"), audioArticle.getFileID() + "", new ResultCallback<AudioArticleBean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(AudioArticleBean audioArticleBean) {
                    try {
                        // The body is taken from the article passed in, while the topic name and
                        // link id come from the fetched detail. Any exception here is caught and
                        // logged so a bad response does not crash the screen.
                        articleContent = audioArticle.getContent();

                        String topicName = audioArticleBean.getTopicName();
                        if (!StringUtils.isEmpty(topicName)) {
                            topic_tv.setText(topicName);
                            topic_tv.setVisibility(View.VISIBLE);
                            topic_delete.setVisibility(View.VISIBLE);
                        }
                        topicId = audioArticleBean.getLinkID();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(AudioArticleBean errEvent) {

                }
            });
        }
    }

    /**
     * Sends the bean with the isSubList flag and the joined label ids. Success and failure both
     * clear isUploading, dismiss the confirmation dialog, post a PageCloseEvent and finish, so the
     * screen closes either way. publishDialog is not null here because the only way in is through
     * its confirm button.
     */
    private void submitArticle() {
        new CreationApi(mContext).submitCreation(isSubList, submitBean, joinLabelIds(), new ResultCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Boolean baseBean) {
                isUploading = false;
                publishDialog.dismiss();
                EventBus.getDefault().post(new EventMessages.PageCloseEvent("关闭页面"));
                finish();
            }

            @Override
            public void onFail(Boolean errEvent) {
                isUploading = false;
                publishDialog.dismiss();
                EventBus.getDefault().post(new EventMessages.PageCloseEvent("关闭页面"));
                finish();
            }
        });
    }

    /**
     * Writes a draft only for new articles. An existing cached draft with saveFlag is reused, so
     * any field not assigned here keeps its earlier cached value. The image fields stored are only
     * those of the current layout type, matching what initViews reads back.
     */
    private void saveData() {
        if (audioArticle != null) {
            return;
        }
        CreationSubmitBean model = (CreationSubmitBean) mCache.getAsObject(cacheKey);
        if (model == null || !model.saveFlag) {
            model = new CreationSubmitBean();
        }
        model.isThreeArticleImg = titleImageType == 2 ? 1 : 0;
        model.topicName = topic_tv.getText().toString();
        model.topicID = topicId;
        model.titleImageType = titleImageType;
        model.currentLabelID = labelIDMap;
        model.saveFlag = true;
        String pic1 = "";
        String pic2 = "";
        String pic3 = "";
        if (titleImageType == 0) {
            pic1 = singleImageUrl;
        } else if (titleImageType == 1) {
            pic1 = bigImageUrl;
        } else if (titleImageType == 2) {
            pic1 = threeImageUrl1;
            pic2 = threeImageUrl2;
            pic3 = threeImageUrl3;
        }
        model.pic1 = pic1;
        model.pic2 = pic2;
        model.pic3 = pic3;
        mCache.put(cacheKey, model);

    }

    /**
     * The back arrow saves a draft and finishes when checkUseSave finds input. Otherwise it posts
     * the edit-mode event and goes back normally. Topic selection uses request code 18811, handled
     * in onActivityResult. Image taps go through ClickGuard so a double tap opens one menu. The
     * single image area maps to slot 1 in big-image mode and to slot 0 otherwise.
     */
    @OnClick({R.id.article_content_hint, R.id.button_publish, R.id.button_save, R.id.left_back, R.id.topic_layout, R.id.topic_tv, R.id.topic_delete
            , R.id.single_image_layout, R.id.three_image1, R.id.three_image2, R.id.three_image3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_publish:
                showPublishDialog(0);
                break;
            case R.id.button_save:
                showPublishDialog(1);
                break;
            case R.id.article_content_hint:
                openEditor();
                break;
            case R.id.left_back:
                if (checkUseSave()) {
                    saveData();
                    finish();
                    break;
                }
                postDraftEvent();
                onBackPressed();
                break;
            case R.id.topic_layout:
            case R.id.topic_tv:
                //选择话题
                ColumnNavigator.openTopicSelect(this, topicId, true, "选择话题", 18811);
                break;
            case R.id.topic_delete:
                topic_tv.setVisibility(View.GONE);
                topic_delete.setVisibility(View.GONE);
                topic_tv.setText("");
                topicId = 0;
                break;
            case R.id.single_image_layout:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                int slot = 0;
                if (isBigImage) {
                    slot = 1;
                    selectedImage(bigImageUrl, slot);
                } else {
                    selectedImage(singleImageUrl, slot);
                }
                break;
            case R.id.three_image1:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                selectedImage(threeImageUrl1, 2);
                break;
            case R.id.three_image2:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                selectedImage(threeImageUrl2, 3);
                break;
            case R.id.three_image3:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                selectedImage(threeImageUrl3, 4);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread for editor results, and is also called directly from initViews with
     * a restored draft. Every width="..." attribute is removed (case-insensitive, shortest match):
     * for example, <img width="640" src=a> becomes <img  src=a>. After that, replaceStr adds the
     * sizing styles and unwraps the string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getArticalContent(EventMessages.HtmlEvent htmlEvent) {
        articleContent = htmlEvent.content;
        Pattern pattern = Pattern.compile("(width=\"[\\s\\S]*?\")", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(articleContent);
        articleContent = matcher.replaceAll("");

        articleContent = replaceStr();

        // Both WebViews get the same HTML so editor_height's measured height matches what editor
        // shows.
        editor.loadDataWithBaseURL("", articleContent, "text/html", "UTF-8", null);
        editor_height.loadDataWithBaseURL("", articleContent, "text/html", "UTF-8", null);

        article_content_hint.setVisibility(StringUtils.isEmpty(articleContent) ? View.VISIBLE : View.GONE);
        editor.setVisibility(StringUtils.isEmpty(articleContent) ? View.GONE : View.VISIBLE);
        // Removes the event if it was posted sticky, so a later registration does not get it
        // again; for the directly built event there is nothing to remove.
        EventBus.getDefault().removeStickyEvent(htmlEvent);
    }

    @Override
    public void onSelectFinish(PictureCommonFragment.SelectorResult result) {
        // Routes selector results delivered this way into the request-code-188 branch as
        // RESULT_OK, so both delivery paths share one handler.
        onActivityResult(188, Activity.RESULT_OK, result.mResultData);
    }

    /**
     * The menu callback matches the tapped text against these same arrays by index, so the text
     * and order here must stay in step with the checks in selectedImage.
     */
    protected String[] fullMenuItems = new String[]{"重新剪裁", "本地选择", "拍照", "删除"};
    protected String[] remoteMenuItems = new String[]{"本地选择", "拍照", "删除"};
    protected String[] emptyMenuItems = new String[]{"本地选择", "拍照"};

    private void deleteImage() {
        replaceImage("", true);
    }

    /**
     * Opens the camera once the camera permission is granted; the photo comes back under request
     * code 188 and, like a gallery pick, goes on to the cropper.
     */
    private void takePhotos() {
        showPermissionDialog(mContext.getResources().getString(R.string.activits_open_file_camera_permission_toast), new ResultCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Boolean baseBean) {
                PictureSelector.create(PublishCreationPage2Activity.this)
                        .openCamera(SelectMimeType.ofImage())
                        .setPermissionDeniedListener(new FileTypeUtil.PickCancelCallback())
                        .forResultActivity(188);
            }

            @Override
            public void onFail(Boolean errEvent) {

            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * Chooses the menu from the slot's current value: one starting with http is remote and gets no
     * re-crop, because no local original exists; any other non-empty value is local and can be
     * re-cropped; an empty slot can only pick or shoot. imageSlot is set only when an item is
     * chosen, so dismissing the menu leaves the previous slot in place.
     */
    public void selectedImage(String thImageUrl, int slot) {
        MaterialDialog.MaterialDialogBuilder menuBuilder = new MaterialDialog.MaterialDialogBuilder(mContext);
        if (!StringUtils.isEmpty(thImageUrl)) {
            if (thImageUrl.startsWith("https") || thImageUrl.startsWith("http")) {
                imageMenuType = 0;
                menuBuilder.items(remoteMenuItems);
            } else {
                imageMenuType = 1;
                menuBuilder.items(fullMenuItems);
            }
        } else {
            imageMenuType = 2;
            menuBuilder.items(emptyMenuItems);
        }

        menuBuilder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog itemPicDialog, View view, int which, CharSequence text) {
                imageSlot = slot;
                switch (imageMenuType) {
                    case 0:
                        if (remoteMenuItems[0].equals(text)) {
                            pickImageFromGallery();
                        } else if (remoteMenuItems[1].equals(text)) {
                            takePhotos();
                        } else if (remoteMenuItems[2].equals(text)) {
                            deleteImage();
                        }
                        break;
                    case 1:
                        if (fullMenuItems[0].equals(text)) {
                            openCropper();
                        } else if (fullMenuItems[1].equals(text)) {
                            pickImageFromGallery();
                        } else if (fullMenuItems[2].equals(text)) {
                            takePhotos();
                        } else if (fullMenuItems[3].equals(text)) {
                            deleteImage();
                        }
                        break;
                    case 2:
                        if (emptyMenuItems[0].equals(text)) {
                            pickImageFromGallery();
                        } else if (emptyMenuItems[1].equals(text)) {
                            takePhotos();
                        }
                        break;
                }
            }
        });
        menuBuilder.show();
    }

    /**
     * Asks for storage permission, then opens a gallery limited to exactly one image with GIFs
     * allowed and no camera tile; the result returns under request code 188.
     */
    private void pickImageFromGallery() {
        showPermissionDialog(mContext.getResources().getString(R.string.storage), new ResultCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Boolean baseBean) {
                PictureSelector.create(PublishCreationPage2Activity.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(MediaSelectorConfig.createImageEngine())
                        .setMaxSelectNum(1)
                        .setMinSelectNum(1)
                        .setImageSpanCount(4)
                        .setSelectionMode(1)
                        .isPreviewImage(true)
                        .isPreviewVideo(true)
                        .isDisplayCamera(false)
                        .isGif(true)
                        .setPermissionDeniedListener(new FileTypeUtil.PickCancelCallback())
                        .isOpenClickSound(false)
                        .forResult(188);
            }

            @Override
            public void onFail(Boolean errEvent) {

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * JavaScript is required for the scrollHeight query in initViews, and LOAD_NO_CACHE keeps the
     * measurement from using stale content.
     */
    private void configWebSettings(WebView webView) {
        webView.getSettings().setBlockNetworkLoads(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);// 设置支持javaScript
        webView.getSettings().setAllowFileAccess(true);// 设置支持文件访问
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
    }

    /**
     * Passes the current cleaned HTML to the editor screen; the edited HTML comes back as an
     * HtmlEvent handled by getArticalContent, not through an activity result.
     */
    private void openEditor() {
        ToastUtils.show("打开编辑器页面");
        Intent intent = new Intent(mContext, ArticalPublishContentActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putString("articalPublishContent", articleContent);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Unescapes Java-style escapes such as \" in the body, gives every <img a max-width style and
     * every mediaTarget video a full-width style, then strips one wrapping double quote from each
     * end. Example: "<p><img src=\"x\"></p>" becomes <p><img style="max-width:100%;height:auto"
     * src="x"></p>. Blank input returns "".
     */
    public String replaceStr() {
        String content = articleContent.trim();
        String ModifiedStr = "";
        if (content.length() > 0) {
            ModifiedStr = org.apache.commons.lang.StringEscapeUtils.unescapeJava(content);

            ModifiedStr = ModifiedStr.replace("<img", "<img style=\"max-width:100%;height:auto\"");
            ModifiedStr = ModifiedStr.replace("<video class=\"mediaTarget\"", "<video class=\"mediaTarget\" style=\"width:100%;height:auto\"");
            if (ModifiedStr.length() > 0) {

                if (ModifiedStr.startsWith("\"")) {
                    ModifiedStr = ModifiedStr.substring(1, ModifiedStr.length());
                }
                if (ModifiedStr.endsWith("\"")) {
                    ModifiedStr = ModifiedStr.substring(0, ModifiedStr.length() - 1);
                }
            }
        }

        return ModifiedStr;
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType networkType) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // initViews already calls initOSS, so the first resume skips it; every later resume runs
        // it again.
        if (!isFirstResume) {
            initOSS();
        } else {
            isFirstResume = false;
        }
    }

    private boolean isFirstResume = true;

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Slots 0 and 1 use the single-image config ratio and slots 2 to 4 use the three-image ratio.
     * When the config value is blank, fixed fallback strings are returned, with slot 1 getting its
     * own. The cropper receives this string as "imgRatio".
     */
    public String getImgTypeRatio() {
        if (imageSlot == 0 || imageSlot == 1) {
            if (!StringUtils.isBlank(leftImageRatio)) {
                return leftImageRatio;
            }
        } else {
            if (!StringUtils.isBlank(threeImageRatio)) {
                return threeImageRatio;
            }
        }
        if (imageSlot == 1) {
            return "169";
        }
        return "43";
    }

    /**
     * Float form of the same config ratios for the cropper's "imgRatioFloat"; when no ratio is
     * configured it returns 0F instead of the string fallbacks above.
     */
    public float getImgTypeRatioFloag() {
        if (imageSlot == 0 || imageSlot == 1) {
            if (!StringUtils.isBlank(leftImageRatio)) {
                return Float.valueOf(leftImageRatio);
            }
        } else {
            if (!StringUtils.isBlank(threeImageRatio)) {
                return Float.valueOf(threeImageRatio);
            }
        }
        return 0F;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Topic result: name and id must both be non-blank. A non-numeric id still shows the name
        // but leaves topicId unchanged.
        if (requestCode == 18811 && intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String id = extras.getString("id", "");
                String name = extras.getString("name", "");
                if (!StringUtils.isBlank(id) && !StringUtils.isBlank(name)) {
                    topic_tv.setText(name);
                    topic_tv.setVisibility(View.VISIBLE);
                    topic_delete.setVisibility(View.VISIBLE);
                    if (StringUtils.isNumeric(id)) {
                        topicId = Long.valueOf(id);
                    }
                }
            }
        } else if (requestCode == cropRequestCode && resultCode == Activity.RESULT_OK && intent != null) {
            String croppedPath = intent.getExtras().getString("cropper_image");
            String imgRatio = intent.getExtras().getString("imgRatio");
            Logger2.debug(TAG, TAG + "cropper image:" + croppedPath);
            Logger2.debug(TAG, TAG + "cropper imgRatio:" + imgRatio);
            replaceImage(croppedPath, false);
        } else if (requestCode == 188 && intent != null) {
            ArrayList<LocalMedia> selectList = PictureSelector.obtainSelectorList(intent);
            if (selectList != null && selectList.size() == 1) {
                LocalMedia localMedia = selectList.get(0);
                String path = localMedia.getRealPath();
                if (StringUtils.isBlank(path)) {
                    path = localMedia.getCutPath();
                }
                if (imageSlot == 0) {
                    singleLocalPath = path;
                } else if (imageSlot == 1) {
                    bigLocalPath = path;
                } else if (imageSlot == 2) {
                    threeLocalPath1 = path;
                } else if (imageSlot == 3) {
                    threeLocalPath2 = path;
                } else if (imageSlot == 4) {
                    threeLocalPath3 = path;
                }
                if (!StringUtils.isEmpty(path)) {
                    Intent cuttingIntent = new Intent(mContext, CropperActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("cropper_filePath", path);
                    extras.putString("imgRatio", getImgTypeRatio());
                    extras.putFloat("imgRatioFloat", getImgTypeRatioFloag());
                    cuttingIntent.putExtras(extras);
                    startActivityForResult(cuttingIntent, cropRequestCode);
                }
            }
        }
    }

    /**
     * Mirrors the back arrow: a draft is saved and the key consumed when checkUseSave finds input.
     * Otherwise the edit-mode event is posted and the system handles back as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (checkUseSave()) {
                saveData();
                finish();
                return true;
            }
            postDraftEvent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills the spinner with the video or normal title-image names. Each selection switches
     * between the three-image row and the single-image area, sets isBigImage, and shows that
     * type's stored image or clears the view. In edit mode it also copies the choice into the
     * article. Setting the selection at the end is what applies the starting layout.
     */
    private void setupTitleImageSpinner() {
        String[] titleImageTitles = ImageTypeConfig.titleImageTypes;
        String[] viewTitles = ImageTypeConfig.videoTitleImageTypes;

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(mContext,
                R.layout.title_image_spinner_item, isVideoArticle ? viewTitles : titleImageTitles);
        int count = spinnerAdapter.getCount();
        // Pulls a type past the end of the list back to the last entry: with a two-entry list and
        // a type of 3, it becomes 1.
        if (titleImageType > count) {
            titleImageType = count - 1;
        }
        spinnerAdapter.setDropDownViewResource(R.layout.title_image_spinner_dropdown_item);
        spinnerTitleImage.setAdapter(spinnerAdapter);
        spinnerTitleImage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 2:
                        titleImageType = 2;
                        three_images_title_layout.setVisibility(View.VISIBLE);
                        single_image_parent_layout.setVisibility(View.GONE);
                        isBigImage = false;

                        if (!StringUtils.isEmpty(threeImageUrl1)) {
                            Glide.with(mContext).load(threeImageUrl1).into(three_image1);
                        } else {
                            three_image1.setImageBitmap(null);
                        }
                        if (!StringUtils.isEmpty(threeImageUrl2)) {
                            Glide.with(mContext).load(threeImageUrl2).into(three_image2);
                        } else {
                            three_image2.setImageBitmap(null);
                        }
                        if (!StringUtils.isEmpty(threeImageUrl3)) {
                            Glide.with(mContext).load(threeImageUrl3).into(three_image3);
                        } else {
                            three_image3.setImageBitmap(null);
                        }
                        break;
                    case 1:
                        titleImageType = 1;
                        three_images_title_layout.setVisibility(View.GONE);
                        single_image_parent_layout.setVisibility(View.VISIBLE);
                        isBigImage = true;
                        if (!StringUtils.isEmpty(bigImageUrl)) {
                            Glide.with(mContext).load(bigImageUrl).into(single_image);
                        } else {
                            single_image.setImageBitmap(null);
                        }
                        break;
                    case 0:
                        titleImageType = 0;
                        three_images_title_layout.setVisibility(View.GONE);
                        single_image_parent_layout.setVisibility(View.VISIBLE);
                        isBigImage = false;
                        if (!StringUtils.isEmpty(singleImageUrl)) {
                            Glide.with(mContext).load(singleImageUrl).into(single_image);
                        } else {
                            single_image.setImageBitmap(null);
                        }
                        break;
                }
                // Keeps the edited article in step so postDraftEvent and later submits see the
                // current layout.
                if (audioArticle != null) {
                    audioArticle.setBigPic(isBigImage ? 1 : 0);
                    audioArticle.titleImageType = titleImageType;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerTitleImage.setSelection(titleImageType);
    }

    /**
     * Appends each selected id plus a comma onto labelIdsText, then trims one trailing comma.
     * Starting from an empty field, ids 3 and 7 give "3,7,", then "3,7". The order follows HashMap
     * iteration, not selection order.
     */
    private String joinLabelIds() {
        if (labelIDMap != null) {
            for (Map.Entry<Integer, String> entry : labelIDMap.entrySet()) {
                labelIdsText += entry.getValue() + ",";
            }
            if (labelIdsText.endsWith(",")) {
                labelIdsText = labelIdsText.substring(0, labelIdsText.length() - 1);
            }
        }
        return labelIdsText;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

}
