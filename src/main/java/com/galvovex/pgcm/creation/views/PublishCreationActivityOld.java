/*
 * Lets the user compose an article: a title, a topic, a title picture in one of three layouts
 * (single, big or three images) and an HTML body edited on another screen. On start it restores a
 * draft from mCache or, when an existing article was passed in, loads that article's fields and
 * then its body and topic from the server. Picking an image goes through a menu, then the picker
 * or camera, then the cropper, with imageTarget carrying the chosen slot across those activity
 * results. Publishing or saving uploads any title pictures first and then submits one
 * CreationSubmitBean. Leaving with unsaved input offers to cache a draft or discard it.
 */
package com.galvovex.pgcm.creation.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.ImageTypeConfig;
import com.galvovex.pgcm.creation.beans.CreationConfigBean;
import com.galvovex.pgcm.creation.beans.CreationSubmitBean;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.floatingAction.FloatingActionButton;
import com.galvovex.pgcm.floatingAction.FloatingActionMenu;
import com.galvovex.pgcm.network.api.CreationApi;
import com.galvovex.pgcm.upload.presenter.ImageUploader;
import com.galvovex.pgcm.upload.view.ImageUploadCallback;
import com.galvovex.pgcm.socialHub.ArticalPublishContentActivity2;
import com.galvovex.pgcm.util.CropperActivity;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.FileTypeUtil;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.MediaSelectorConfig;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.basic.IBridgePictureBehavior;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import richeditor.RichEditor3;

/**
 * 老的文章发布页
 */
public class PublishCreationActivityOld extends BaseActivity implements IBridgePictureBehavior {
    @BindView(R.id.three_image1)
    ImageView three_image1;
    @BindView(R.id.three_image2)
    ImageView three_image2;
    @BindView(R.id.three_image3)
    ImageView three_image3;
    @BindView(R.id.single_image)
    ImageView single_image;
    @BindView(R.id.topic_delete)
    ImageView topic_delete;
    @BindView(R.id.topic_tv)
    TextView topic_tv;
    @BindView(R.id.topic_layout)
    LinearLayout topic_layout;
    //标题图
    @BindView(R.id.spinner_title_image)
    Spinner spinnerTitleImage;
    @BindView(R.id.three_images_title_layout)
    LinearLayout three_images_title_layout;
    @BindView(R.id.single_image_title_layout)
    RelativeLayout single_image_parent_layout;

    //添加开关
    @BindView(R.id.button_publish)
    FloatingActionButton button_publish;
    @BindView(R.id.button_save)
    FloatingActionButton button_save;
    /**
     * True when the title picture is a big picture (spinner position 1). It decides whether
     * setImagePath writes singleBigImagePath or singleImagePath, and it becomes bigPic in
     * submitted and cached beans.
     */
    private boolean isBigPicTitle;  //标题图形式

    @BindView(R.id.edt_article_title)
    EditText edt_article_title;
    @BindView(R.id.article_content_hint)
    TextView article_content_hint;
    /**
     * Current body HTML after getArticalContent's clean-up. It is null or empty until a draft, the
     * article detail or an HtmlEvent supplies it, and publishing is refused while it is empty.
     */
    private String content;
    @BindView(R.id.editor)
    RichEditor3 editor;

    /**
     * Slot the current image action applies to: 0 single, 1 big, 2 to 4 the three-image frames.
     * selectedImage sets it when a menu item is chosen, and it must still hold that slot when the
     * picker and cropper results come back.
     */
    private int imageTarget;

    @BindView(R.id.fa_artical_operation)
    FloatingActionMenu fa_artical_operation;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.left_back)
    ImageView left_back;
    @BindView(R.id.add_icon)
    ImageView add_icon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.top_parent_layout)
    RelativeLayout top_parent_layout;
    @BindView(R.id.single_image_layout)
    RelativeLayout single_image_layout;
    @BindView(R.id.three_framelayout2)
    FrameLayout three_framelayout2;
    @BindView(R.id.three_framelayout1)
    FrameLayout three_framelayout1;
    @BindView(R.id.three_framelayout3)
    FrameLayout three_framelayout3;
    @BindView(R.id.red_dot)
    TextView red_dot;
    @BindView(R.id.three_dash1)
    ImageView three_dash1;
    @BindView(R.id.three_dash2)
    ImageView three_dash2;
    @BindView(R.id.three_dash3)
    ImageView three_dash3;
    @BindView(R.id.dash)
    ImageView dash;


    /**
     * Kept in a field only while an upload is in progress; a new ImageUploader is built for each
     * publish.
     */
    private ImageUploader uploader;
    /**
     * Ratio strings read from the app's news-list settings; they size the preview frames and are
     * passed to the cropper. Either may be blank, in which case the frames keep their layout size.
     */
    private String leftImageRatio;
    private String listThreeImageRatio;
    /**
     * Which of the three menus selectedImage last showed (0 URL image, 1 local image, 2 empty
     * slot), so the item callback compares the tapped text against the same array.
     */
    private int selectedImageSource;

    /**
     * Request code that marks results coming back from CropperActivity in onActivityResult.
     */
    protected int cropRequestCode = 1002;

    /**
     * Each slot has two paths: the *ImagePath field is what is shown and submitted (a cropped file
     * or a remote URL), and the matching picked* field is the original file from the picker, kept
     * so "re-crop" can start again from the uncropped image.
     */
    private String singleImagePath = "";
    private String singleBigImagePath = "";
    private String pickedSinglePath = "";
    private String pickedBigPath = "";
    private String threeImagePath1 = "";
    private String threeImagePath2 = "";
    private String threeImagePath3 = "";
    private String pickedThreePath1 = "";
    private String pickedThreePath2 = "";
    private String pickedThreePath3 = "";
    /**
     * Mirrors the spinner position; read when building the publish and draft beans and when
     * checking whether a title picture is set.
     */
    private int titleImageType = 0; //标题图类型:0单图，1大图，2三图
    /**
     * Slot key ("pic1" to "pic3") to local path, rebuilt on every publish; insertion order keeps
     * pic1 before pic2 before pic3.
     */
    private LinkedHashMap<String, String> pendingUploadImages = new LinkedHashMap<>();
    /**
     * Topic id; 0 means no topic. Set from the server config, a draft, the article detail or the
     * topic picker, and cleared by the topic delete button.
     */
    private long linkId = 0;
    /**
     * A touch on the editor preview counts as a tap only when the finger lifts within this many
     * milliseconds of touching down.
     */
    private int clickThresholdMs = 200;   //判断为点击的阈值(毫秒)
    private long lastTouchTime;
    /**
     * Set only when title pictures start uploading and cleared when the submit call returns; while
     * true, the publish dialog refuses to open or confirm.
     */
    private boolean isUploading = false;
    /**
     * Held in a field so the save and discard handlers built in cancelAction can dismiss the
     * dialog before finishing.
     */
    AlertDialog publishDialog = null;
    /**
     * While false, every page load in editor_height resizes the editor to the measured content
     * height.
     */
    private boolean isEditorHeightFixed;
    /**
     * mCache key for the single draft slot; saving overwrites it, and discarding overwrites it
     * with a bean whose saveFlag is false.
     */
    private String draftCacheKey = "save_creation_data";
    /**
     * The item callback in selectedImage matches the tapped text against these arrays by index, so
     * reordering or renaming an entry changes which action a position runs.
     */
    protected String[] menuItemsAll = new String[]{"重新剪裁", "本地选择", "拍照", "删除"};
    // 特殊情况，删除位置改变了
    protected String[] menuItemsNoCrop = new String[]{"本地选择", "拍照", "删除"};
    protected String[] menuItemsCameraOnly = new String[]{"本地选择", "拍照"};
    /**
     * Off-screen measuring view: it loads the same HTML as editor only so its scrollHeight can
     * size the editor.
     */
    @BindView(R.id.editor_height)
    WebView editor_height;

    /**
     * Article being edited, passed in under "changeData". When non-null the page edits it: its
     * fields are loaded, its id is sent as aid, and the back key does not offer a draft.
     */
    private AudioArticleBean editingArticle;
    private boolean isSubList;

    /**
     * Missing extras leave editingArticle null and isSubList false, which means composing a new
     * article.
     */
    @Override
    protected void readArguments(Bundle data) {
        if (data != null) {
            editingArticle = (AudioArticleBean) data.getSerializable("changeData");
            isSubList = data.getBoolean("isSubList");
        }
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "发布文章";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_creation_old;
    }

    @Override
    protected int getOlderLayoutId() {
        return R.layout.activity_publish_creation_old_older;
    }

    @Override
    protected void initData() {
    }


    /**
     * Sets up the page in a fixed order: styling, frame sizes, either draft restore or topic
     * fetch, the spinner (its selection drives the title-picture layout), the editor and measuring
     * views, and finally the edited article, whose spinner selection overrides the one made
     * earlier.
     */
    @Override
    protected void initViews() {
        // Registration is needed for getArticalContent to receive HtmlEvent; the check avoids
        // registering twice, and onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A colour of 0 is fully transparent in ARGB, so in dark mode the placeholder backgrounds
        // behind the image slots are cleared.
        if (readApp.isDarkMode){
            GradientDrawable draw =(GradientDrawable)dash.getBackground();
            draw.setColor(0);
            GradientDrawable draw1 =(GradientDrawable)three_dash1.getBackground();
            draw1.setColor(0);
            GradientDrawable draw2 =(GradientDrawable)three_dash2.getBackground();
            draw2.setColor(0);
            GradientDrawable draw3 =(GradientDrawable)three_dash3.getBackground();
            draw3.setColor(0);
        }

        // mutate() gives this view its own drawable state, so changes to it do not spread to other
        // users of the same resource.
        add_icon.setImageDrawable(getResources().getDrawable(R.drawable.custom_column).mutate());
        fa_artical_operation.toggle(true);  //浮动按钮展开/关闭

        //大小
        leftImageRatio = readApp.configBean.NewsListSetting.leftImageShowNormalRatio;
        if (!StringUtils.isBlank(leftImageRatio)) {

            ViewGroup.LayoutParams layoutParams = single_image_layout.getLayoutParams();
            layoutParams.width = DensityUtils.dip2px(mContext, readApp.olderVersion ? 120 : 100);
            // Height is the pixel width divided by the configured ratio, e.g. a width of 300 px
            // with ratio "1.5" gives 200 px. The string must parse as a float or Float.valueOf
            // throws.
            layoutParams.height = (int) (layoutParams.width / Float.valueOf(leftImageRatio));
            single_image_layout.setLayoutParams(layoutParams);
        }

        // The three frames share one size, computed once for the first frame and copied to the
        // other two.
        listThreeImageRatio = readApp.configBean.NewsListSetting.listThreeArticalImageShowNormalRatio;
        if (!StringUtils.isBlank(listThreeImageRatio)) {

            Float ratio = Float.valueOf(listThreeImageRatio);
            ViewGroup.LayoutParams layoutParams1 = three_framelayout1.getLayoutParams();
            layoutParams1.width = DensityUtils.dip2px(mContext, readApp.olderVersion ? 120 : 100);
            layoutParams1.height = (int) (layoutParams1.width / ratio);
            three_framelayout1.setLayoutParams(layoutParams1);

            ViewGroup.LayoutParams layoutParams2 = three_framelayout2.getLayoutParams();
            layoutParams2.width = layoutParams1.width;
            layoutParams2.height = layoutParams1.height;
            three_framelayout2.setLayoutParams(layoutParams2);

            ViewGroup.LayoutParams layoutParams3 = three_framelayout3.getLayoutParams();
            layoutParams3.width = layoutParams1.width;
            layoutParams3.height = layoutParams1.height;
            three_framelayout3.setLayoutParams(layoutParams3);


        }


        initOSS();

        if (readApp.isOneKeyGray) {
            red_dot.setTextColor(dialogColor);  //topic的*号
            button_publish.setImageDrawable(getResources().getDrawable(R.drawable.ic_artical_publish_gray));
            button_save.setImageDrawable(getResources().getDrawable(R.drawable.ic_artical_save_gray));
        }

        // Two header styles: with a theme-coloured toolbar the status bar is made immersive and
        // view1 fills its height; otherwise the toolbar takes the configured colour and the title
        // and back icon are tinted.
        if (ReaderApplication.getInstace().isThemeColor(readApp.configBean.TopOldSetting.toolbar_bg)) {
            view1.setBackgroundColor(dialogColor);
            top_parent_layout.setBackgroundColor(dialogColor);
            StatusBarUtils2.setImmersive(this);
            ViewGroup.LayoutParams layoutParams = view1.getLayoutParams();
            layoutParams.height = readApp.staBarHeight;
            view1.setLayoutParams(layoutParams);

        } else {
            top_parent_layout.setBackgroundColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
            title.setTextColor(dialogColor);
            left_back.setColorFilter(dialogColor);
        }

        // An opaque white toolbar parses to -1 (0xFFFFFFFF), so the status bar switches to dark
        // icons to stay visible.
        if (-1 == Color.parseColor(readApp.configBean.TopOldSetting.toolbar_bg))
            StatusBarUtils2.setLightMode(this);

        int selectedPosition;
        // A cached draft is used only when saveFlag is set; a discarded draft is stored with
        // saveFlag false and so falls through to a fresh start.
        CreationSubmitBean draftBean = (CreationSubmitBean) mCache.getAsObject(draftCacheKey);
        if (draftBean != null && draftBean.saveFlag){
            edt_article_title.setText("" + draftBean.title);
            // The spinner is set to this position below, and its listener then sets the layout to
            // match the restored paths.
            selectedPosition = draftBean.titleImageType;
            this.linkId = draftBean.topicID;

            String topicName = draftBean.topicName;
            if (!StringUtils.isBlank(topicName) && linkId != 0) {
                topic_tv.setText(topicName);
                topic_tv.setVisibility(View.VISIBLE);
                topic_delete.setVisibility(View.VISIBLE);
            }
            this.content = draftBean.content;
            if (!StringUtils.isEmpty(content)) {
                // Calls the event handler directly, so the restored body goes through the same
                // width stripping and style rewriting as an edited one.
                getArticalContent(new EventMessages.HtmlEvent(content, content));
            }

            // bigPic is checked first, so a draft flagged as big picture restores as big even if
            // its titleImageType says otherwise.
            if (draftBean.bigPic == 1) {
                this.singleBigImagePath = draftBean.pic1;
                this.titleImageType = 1;
                this.isBigPicTitle = true;
                Glide.with(mContext).load(singleBigImagePath).into(single_image);
            } else if (draftBean.titleImageType == 2) {
                this.threeImagePath1 = draftBean.pic1;
                this.threeImagePath2 = draftBean.pic2;
                this.threeImagePath3 = draftBean.pic3;
                this.titleImageType = 2;
                Glide.with(mContext).load(threeImagePath1).into(three_image1);
                Glide.with(mContext).load(threeImagePath2).into(three_image2);
                Glide.with(mContext).load(threeImagePath3).into(three_image3);
            } else {
                this.singleImagePath = draftBean.pic1;
                Glide.with(mContext).load(singleImagePath).into(single_image);
            }
        }else {
            selectedPosition = 0;
            // With no draft, the server-suggested topic is shown; a blank title leaves the views
            // hidden but still copies topicID into linkId.
            new CreationApi(mContext).getCreationConfig((String) ApiUrls.getCommonParams().get("uid"), new ResultCallback<CreationConfigBean>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(CreationConfigBean bean) {
                    if (bean != null) {
                        topic_tv.setText(bean.topicTitle);
                        if (!StringUtils.isBlank(bean.topicTitle)) {
                            topic_tv.setVisibility(View.VISIBLE);
                            topic_delete.setVisibility(View.VISIBLE);
                        }
                        linkId = bean.topicID;
                    }
                }

                @Override
                public void onFail(CreationConfigBean bean) {

                }
            });
        }

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(mContext, R.layout.title_image_spinner_item, ImageTypeConfig.titleImageTypes);
        spinnerAdapter.setDropDownViewResource(R.layout.title_image_spinner_dropdown_item);
        spinnerTitleImage.setAdapter(spinnerAdapter);
        spinnerTitleImage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Each case sets titleImageType and isBigPicTitle, swaps between the single and
                // three-image layouts, and shows the stored path for the new layout or clears the
                // view. Single and big share single_image, so switching between them shows the
                // other field's image.
                switch (position) {
                    case 0:
                        titleImageType = 0;
                        three_images_title_layout.setVisibility(View.GONE);
                        single_image_parent_layout.setVisibility(View.VISIBLE);
                        isBigPicTitle = false;
                        if (!StringUtils.isEmpty(singleImagePath)) {
                            Glide.with(mContext).load(singleImagePath).into(single_image);
                        } else {
                            single_image.setImageBitmap(null);
                        }
                        break;
                    case 1:
                        titleImageType = 1;
                        three_images_title_layout.setVisibility(View.GONE);
                        single_image_parent_layout.setVisibility(View.VISIBLE);
                        isBigPicTitle = true;
                        if (!StringUtils.isEmpty(singleBigImagePath)) {
                            Glide.with(mContext).load(singleBigImagePath).into(single_image);
                        } else {
                            single_image.setImageBitmap(null);
                        }
                        break;
                    case 2:
                        titleImageType = 2;
                        three_images_title_layout.setVisibility(View.VISIBLE);
                        single_image_parent_layout.setVisibility(View.GONE);
                        isBigPicTitle = false;
                        if (!StringUtils.isEmpty(threeImagePath1)) {
                            Glide.with(mContext).load(threeImagePath1).into(three_image1);
                        } else {
                            three_image1.setImageBitmap(null);
                        }
                        if (!StringUtils.isEmpty(threeImagePath2)) {
                            Glide.with(mContext).load(threeImagePath2).into(three_image2);
                        } else {
                            three_image2.setImageBitmap(null);
                        }
                        if (!StringUtils.isEmpty(threeImagePath3)) {
                            Glide.with(mContext).load(threeImagePath3).into(three_image3);
                        } else {
                            three_image3.setImageBitmap(null);
                        }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The selection is made after the listener is attached, so the listener, not the draft
        // code above, decides which layout is shown.
        spinnerTitleImage.setSelection(selectedPosition);


        article_content_hint.setVisibility(View.VISIBLE);
        if (readApp.isDarkMode)
            editor.setEditorBackgroundColor(getResources().getColor(R.color.card_bg_color_dark));
        // The editor stays hidden with no body; the hint view opens the editor instead.
        if (StringUtils.isBlank(content)) {
            editor.setVisibility(View.GONE);
        }


        // Taps are timed by hand, e.g. down at 1000 ms and up at 1150 ms is 150 ms under the 200
        // ms threshold, so the editor opens; up at 1300 ms does not. Returning true consumes every
        // event, so the preview never scrolls or takes input itself.
        editor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:   //按下
                        lastTouchTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:  //抬起
                        if (System.currentTimeMillis() - lastTouchTime < clickThresholdMs) {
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

                if (!isEditorHeightFixed) {
                    // scrollHeight is in CSS pixels and comes back as a string; it is scaled by
                    // display density, e.g. 640 at density 2.0 gives an editor height of 1280 px.
                    // Non-numeric replies, such as when the script yields nothing, leave the
                    // height unchanged.
                    editor_height.evaluateJavascript("javascript: document.querySelector(\"body\").scrollHeight", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (!StringUtils.isBlank(value) && StringUtils.isNumeric(value)) {
                                int h = Integer.valueOf(value);
                                ViewGroup.LayoutParams linearly = editor.getLayoutParams();
                                linearly.height = (int) (h * getResources().getDisplayMetrics().density);
                                editor.setLayoutParams(linearly);
                            }
                        }
                    });
                }
            }
        });
        configWebView(editor_height);

        // 加载编辑文章数据
        loadEditingArticle();
    }
    /**
     * An empty path together with isReSelected deletes both the shown file and the picked original
     * for the current slot, leaving the slot empty.
     */
    private void clearSelectedImage() {
        setImagePath("", true);
    }

    /**
     * Applied only to the measuring view; JavaScript must be on for the scrollHeight query in
     * onPageFinished to return a value.
     */
    private void configWebView(WebView webView) {
        webView.getSettings().setBlockNetworkLoads(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

    }
    /**
     * 打开编辑器
     */
    private void openEditor() {
        ToastUtils.show("打开编辑器页面");
        Intent intent = new Intent(mContext, ArticalPublishContentActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putString("articalPublishContent", content);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 选择图片
     */
    private void pickLocalImage() {
        showPermissionDialog(mContext.getResources().getString(R.string.storage), new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFail(Boolean result) {
            }

            @Override
            public void onSuccess(Boolean result) {

                PictureSelector.create(PublishCreationActivityOld.this).openGallery(SelectMimeType.ofImage())
                        .setImageEngine(MediaSelectorConfig.createImageEngine())
                        .setMaxSelectNum(1)
                        .setMinSelectNum(1).setImageSpanCount(4)
                        .setSelectionMode(1).isPreviewImage(true)
                        .isPreviewVideo(true)
                        .isDisplayCamera(false)
                        .isGif(true)
                        .setPermissionDeniedListener(new FileTypeUtil.PickCancelCallback()).isOpenClickSound(false).forResult(188);
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * 裁剪图片
     */
    private void cropSelectedImage() {
        String cropPath = "";
        switch (imageTarget) {
            case 0:
                if (!StringUtils.isEmpty(pickedSinglePath) && new File(pickedSinglePath).exists()) {
                    cropPath = pickedSinglePath;
                }
                break;
            case 1:
                if (!StringUtils.isEmpty(pickedBigPath) && new File(pickedBigPath).exists()) {
                    cropPath = pickedBigPath;
                }
                break;
            case 2:
                if (!StringUtils.isEmpty(pickedThreePath1) && new File(pickedThreePath1).exists()) {
                    cropPath = pickedThreePath1;
                }
                break;
            case 3:
                if (!StringUtils.isEmpty(pickedThreePath2) && new File(pickedThreePath2).exists()) {
                    cropPath = pickedThreePath2;
                }
                break;
            case 4:
                if (!StringUtils.isEmpty(pickedThreePath3) && new File(pickedThreePath3).exists()) {
                    cropPath = pickedThreePath3;
                }
                break;
        }
        if (!StringUtils.isEmpty(cropPath)) {
            Intent intent = new Intent(mContext, CropperActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("cropper_filePath", cropPath);
            bundle.putString("imgRatio", getImgTypeRatio());
            bundle.putFloat("imgRatioFloat", getImgTypeRatioFloag());
            intent.putExtras(bundle);
            startActivityForResult(intent, cropRequestCode);
        }
    }

    /**
     * 更新图片路径
     */
    private void setImagePath(String path, boolean isReSelected) {
        switch (imageTarget) {
            case 0:
            case 1:
                if (isBigPicTitle) {
                    if (!StringUtils.isEmpty(singleBigImagePath) && new File(singleBigImagePath).exists()) {
                        new File(singleBigImagePath).delete();
                    }
                    if (isReSelected && !StringUtils.isEmpty(pickedBigPath) && new File(pickedBigPath).exists()) {
                        new File(pickedBigPath).delete();
                        pickedBigPath = "";
                    }
                    singleBigImagePath = path;
                } else {
                    if (!StringUtils.isEmpty(singleImagePath) && new File(singleImagePath).exists()) {
                        new File(singleImagePath).delete();
                    }
                    if (isReSelected && !StringUtils.isEmpty(pickedSinglePath) && new File(pickedSinglePath).exists()) {
                        new File(pickedSinglePath).delete();
                        pickedSinglePath = "";
                    }
                    singleImagePath = path;
                }
                Glide.with(mContext).load(path).into(single_image);
                break;
            case 2:
                if (!StringUtils.isEmpty(threeImagePath1) && new File(threeImagePath1).exists()) {
                    new File(threeImagePath1).delete();
                }
                if (isReSelected && !StringUtils.isEmpty(pickedThreePath1) && new File(pickedThreePath1).exists()) {
                    new File(pickedThreePath1).delete();
                    pickedThreePath1 = "";
                }
                threeImagePath1 = path;
                Glide.with(mContext).load(threeImagePath1).into(three_image1);
                break;
            case 3:
                if (!StringUtils.isEmpty(threeImagePath2) && new File(threeImagePath2).exists()) {
                    new File(threeImagePath2).delete();
                }
                if (isReSelected && !StringUtils.isEmpty(pickedThreePath2) && new File(pickedThreePath2).exists()) {
                    new File(pickedThreePath2).delete();
                    pickedThreePath2 = "";
                }
                threeImagePath2 = path;
                Glide.with(mContext).load(threeImagePath2).into(three_image2);
                break;
            case 4:
                if (!StringUtils.isEmpty(threeImagePath3) && new File(threeImagePath3).exists()) {
                    new File(threeImagePath3).delete();
                }
                if (isReSelected && !StringUtils.isEmpty(pickedThreePath3) && new File(pickedThreePath3).exists()) {
                    new File(pickedThreePath3).delete();
                    pickedThreePath3 = "";
                }
                threeImagePath3 = path;
                Glide.with(mContext).load(threeImagePath3).into(three_image3);
                break;
        }
    }


    /**
     * 保存/发布
     *
     * @param type 0发布  1保存草稿
     */
    private void showPublishDialog(int type) {

        if (isUploading) {
            ToastUtils.show("正在上传，请稍后");
            return;
        }

        final MaterialDialog dialog = new MaterialDialog.MaterialDialogBuilder(mContext).cancelable(true).customView(R.layout.publish_artical_ok_dialog, false).show();
        Window window = dialog.getWindow();
        if (window != null) {
            GradientDrawable gradientDrawable = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 16), getResources().getColor(readApp.isDarkMode ? R.color.card_bg_color_dark : R.color.white_light), true, 0);
            window.setBackgroundDrawable(gradientDrawable);
        }

        View customView = dialog.getCustomView();
        if (customView != null) {
            final TextView tvPublishTopTitle = customView.findViewById(R.id.tv_publish_top_title);
            final TextView tvArticalTitle = customView.findViewById(R.id.tv_artical_title);
            final CheckBox cbArticalTitle = customView.findViewById(R.id.cb_artical_title);
            View line1 = customView.findViewById(R.id.line1);
            View line2 = customView.findViewById(R.id.line2);
            View line3 = customView.findViewById(R.id.line3);
            final CheckBox cbArticalPic = customView.findViewById(R.id.cb_artical_pic);
            final TextView tvArticalPic = customView.findViewById(R.id.tv_artical_pic);
            final CheckBox cbArticalContent = customView.findViewById(R.id.cb_artical_content);
            final TextView tvArticalContent = customView.findViewById(R.id.tv_artical_content);
            final TextView tvArticalPublishOk = customView.findViewById(R.id.tv_artical_publish_ok);
            final TextView tvArticalPublishCancel = customView.findViewById(R.id.tv_artical_publish_cancel);

            if (readApp.isOneKeyGray) {
                cbArticalTitle.setBackground(getResources().getDrawable(R.drawable.selector_artical_publish_status_gray));
                cbArticalPic.setBackground(getResources().getDrawable(R.drawable.selector_artical_publish_status_gray));
                cbArticalContent.setBackground(getResources().getDrawable(R.drawable.selector_artical_publish_status_gray));
            }

            if (readApp.isDarkMode) {
                line1.setBackgroundColor(getResources().getColor(R.color.item_divider_color_dark));
                line2.setBackgroundColor(getResources().getColor(R.color.item_divider_color_dark));
                line3.setBackgroundColor(getResources().getColor(R.color.item_divider_color_dark));
                tvArticalPublishCancel.setTextColor(getResources().getColor(R.color.gray_999_dark));
                tvPublishTopTitle.setTextColor(getResources().getColor(R.color.title_text_color_dark));
                tvArticalTitle.setTextColor(getResources().getColor(R.color.title_text_color_dark));
                tvArticalPic.setTextColor(getResources().getColor(R.color.title_text_color_dark));
                tvArticalContent.setTextColor(getResources().getColor(R.color.title_text_color_dark));
            }

            // These flags are captured when the dialog opens; edits made while it is showing are
            // not seen by the confirm handler.
            final boolean hasContent = !StringUtils.isEmpty(content);
            cbArticalContent.setChecked(hasContent);
            tvArticalContent.setText("稿件内容:" + (hasContent ? "已设置" : "未设置"));

            // Shown for information only; the confirm handler does not require a title picture.
            boolean hasTitlePic = false;
            switch (titleImageType) {
                case 0:
                    hasTitlePic = !StringUtils.isEmpty(singleImagePath);
                    break;
                case 1:
                    hasTitlePic = !StringUtils.isEmpty(singleBigImagePath);
                    break;
                case 2:
                    hasTitlePic = !StringUtils.isEmpty(threeImagePath1) || !StringUtils.isEmpty(threeImagePath2) || !StringUtils.isEmpty(threeImagePath3);
                    break;
            }
            cbArticalPic.setChecked(hasTitlePic);
            tvArticalPic.setText("稿件标题图:" + (hasTitlePic ? "已设置" : "未设置"));

            final boolean hasTitle = !StringUtils.isEmpty(edt_article_title.getText().toString().trim());
            cbArticalTitle.setChecked(hasTitle);
            tvArticalTitle.setText("稿件标题:" + (hasTitle ? "已设置" : "未设置"));

            if (type == 0)
                tvPublishTopTitle.setText("发布");
            else if (type == 1)
                tvPublishTopTitle.setText("保存到草稿");

            tvArticalPublishOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Order of checks: body first, then an upload in progress, then title. Only
                    // the first failing one is reported.
                    if (!hasContent) {
                        ToastUtils.show("请输入正文内容");
                        return;
                    }
                    if (isUploading) {
                        ToastUtils.show("正在上传，请稍后");
                        return;
                    }
                    if (!hasTitle) {
                        ToastUtils.show("请输入标题");
                        return;
                    }

                    final CreationSubmitBean creationSubmitBean = new CreationSubmitBean();
                    creationSubmitBean.content = content;
                    creationSubmitBean.title = edt_article_title.getText().toString().trim();
                    creationSubmitBean.bigPic = isBigPicTitle ? 1 : 0;
                    creationSubmitBean.isThreeArticleImg = titleImageType == 2 ? 1 : 0;

                    String pic1 = "";
                    String pic2 = "";
                    String pic3 = "";
                    // Only the slots of the current layout are sent, so paths left over from
                    // another layout are ignored.
                    if (titleImageType == 0) {
                        pic1 = singleImagePath;
                    } else if (titleImageType == 1) {
                        pic1 = singleBigImagePath;
                    } else if (titleImageType == 2) {
                        pic1 = threeImagePath1;
                        pic2 = threeImagePath2;
                        pic3 = threeImagePath3;
                    }
                    // Empty slots are left out of the map, e.g. three-image mode with only frames
                    // 1 and 3 set gives keys pic1 and pic3.
                    pendingUploadImages.clear();
                    if (!StringUtils.isEmpty(pic1)) {
                        pendingUploadImages.put("pic1", pic1);
                    }
                    if (!StringUtils.isEmpty(pic2)) {
                        pendingUploadImages.put("pic2", pic2);
                    }
                    if (!StringUtils.isEmpty(pic3)) {
                        pendingUploadImages.put("pic3", pic3);
                    }
                    creationSubmitBean.linkID = linkId;
                    // Setting aid is what makes the submit an update of the edited article rather
                    // than a new one.
                    if (editingArticle != null){   //编辑
                        creationSubmitBean.aid = editingArticle.getFileID();
                    }

                    if (type == 0) {
                        creationSubmitBean.isDarft = 0;
                    } else if (type == 1) {
                        creationSubmitBean.isDarft = 1;
                    }

                    // With pictures, submission waits for the upload; the URLs come from the
                    // uploaded map by slot key, and a key missing from it gives null for that pic
                    // field.
                    if (pendingUploadImages.size() > 0) {
                        isUploading = true;
                        ToastUtils.show("正在上传标题图，请稍后");
                        uploader = new ImageUploader(mContext, new ImageUploadCallback() {
                            @Override
                            public void onStartCompressImages() {
                            }

                            @Override
                            public void onCompressImagesProgress(int progress) {
                            }

                            @Override
                            public void onEndCompressImages(LinkedHashMap<String, String> compressedFileMap) {
                            }

                            @Override
                            public void onStartUploadedImages() {
                            }

                            @Override
                            public void onUploadImagesProgress(int progress) {
                            }

                            @Override
                            public void onEndUploadedImages(HashMap<String, String> uploadedFileMap) {
                                creationSubmitBean.pic1 = uploadedFileMap.get("pic1");
                                creationSubmitBean.pic2 = uploadedFileMap.get("pic2");
                                creationSubmitBean.pic3 = uploadedFileMap.get("pic3");

                                submit(creationSubmitBean);
                            }

                            // Both outcomes reset isUploading, dismiss the dialog and finish the
                            // activity.
                            private void submit(final CreationSubmitBean bean) {
                                CreationApi creationApi = new CreationApi(mContext);
                                creationApi.submitCreation(isSubList, bean, "", new ResultCallback<Boolean>() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(Boolean result) {
                                        isUploading = false;
                                        dialog.dismiss();
                                        finish();
                                    }

                                    @Override
                                    public void onFail(Boolean result) {
                                        isUploading = false;
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                            }
                        }, new ResultCallback<Boolean>() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(Boolean result) {
                            }

                            @Override
                            public void onFail(Boolean result) {
                            }
                        });
                        // The uploader reports through the first callback; onEndUploadedImages is
                        // where submission continues.
                        uploader.uploadImages("creation", "pic", pendingUploadImages);
                    } else {
                        CreationApi creationApi = new CreationApi(mContext);
                        creationApi.submitCreation(isSubList, creationSubmitBean, "", new ResultCallback<Boolean>() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(Boolean result) {
                                isUploading = false;
                                dialog.dismiss();
                                finish();
                            }

                            @Override
                            public void onFail(Boolean result) {
                                isUploading = false;
                                dialog.dismiss();
                                finish();

                            }
                        });
                    }
                }
            });
            tvArticalPublishCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 编辑文章数据
     */
    private void loadEditingArticle() {
        if (editingArticle != null) {
            String pic1 = editingArticle.getPic1();
            String pic2 = editingArticle.getPic2();
            String pic3 = editingArticle.getPic3();
            int bigPic = editingArticle.getBigPic();
            int isTripleGraph = editingArticle.getIsTripleGraph();
            int isThreeArticleImg = editingArticle.getIsThreeArticleImg();

            edt_article_title.setText(""+editingArticle.getTitle());

            if (bigPic == 1) {
                this.singleBigImagePath = pic1;
                this.titleImageType = 1;
                this.isBigPicTitle = true;
                this.spinnerTitleImage.setSelection(1);
                Glide.with(mContext).load(singleBigImagePath).into(single_image);
            } else if (isTripleGraph == 1 || isThreeArticleImg == 1) {
                this.threeImagePath1 = pic1;
                this.threeImagePath2 = pic2;
                this.threeImagePath3 = pic3;
                this.titleImageType = 2;
                this.spinnerTitleImage.setSelection(2);
                Glide.with(mContext).load(threeImagePath1).into(three_image1);
                Glide.with(mContext).load(threeImagePath2).into(three_image2);
                Glide.with(mContext).load(threeImagePath3).into(three_image3);
            } else {
                this.singleImagePath = pic1;
                Glide.with(mContext).load(singleImagePath).into(single_image);
            }

            String userId = (String) ApiUrls.getCommonParams().get("uid");
            new CreationApi(mContext).getArticleDetail(userId, editingArticle.getFileID() + "", new ResultCallback<AudioArticleBean>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(AudioArticleBean bean) {
                    try {
                        String content = bean.getContent();
                        editingArticle.setContent(content);
                        PublishCreationActivityOld.this.content = editingArticle.getContent();
                        if (!StringUtils.isEmpty(bean.getTopicName())) {
                            topic_tv.setText(bean.getTopicName());
                            topic_tv.setVisibility(View.VISIBLE);
                            topic_delete.setVisibility(View.VISIBLE);
                        }
                        // Overwrites any topic set earlier with the article's own link id, even
                        // when it has no topic name.
                        linkId = bean.getLinkID();

                        if (!StringUtils.isEmpty(PublishCreationActivityOld.this.content))
                            getArticalContent(new EventMessages.HtmlEvent(PublishCreationActivityOld.this.content, PublishCreationActivityOld.this.content));
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(AudioArticleBean bean) {

                }
            });
        }
    }
    /**
     * 拍摄
     */
    private void takePhotos() {
        showPermissionDialog(mContext.getResources().getString(R.string.activits_open_file_camera_permission_toast), new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFail(Boolean result) {
            }

            @Override
            public void onSuccess(Boolean result) {
                PictureSelector.create(PublishCreationActivityOld.this).openCamera(SelectMimeType.ofImage())
                        .setPermissionDeniedListener(new FileTypeUtil.PickCancelCallback()).forResultActivity(188);
            }
        }, "android.permission.CAMERA");
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType netType) {
    }

    @Override
    public void onNetDisConnect() {
    }

    /**
     * 取消
     */
    @Override
    public void cancelAction() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.video_edit_dialog, null);
        TextView tvContent = (TextView) inflate.findViewById(R.id.edit_content);
        tvContent.setTextColor(dialogColor);
        TextView tvSave = (TextView) inflate.findViewById(R.id.edit_save);
        tvSave.setTextColor(dialogColor);
        TextView tvDismiss = (TextView) inflate.findViewById(R.id.edit_cancle);
        View view1 = (View) inflate.findViewById(R.id.view1);
        View view2 = (View) inflate.findViewById(R.id.view2);
        if (readApp.isDarkMode) {
            view1.setBackgroundColor(getResources().getColor(R.color.item_bg_color_dark));
            view2.setBackgroundColor(getResources().getColor(R.color.item_bg_color_dark));
        }
        tvSave.setOnClickListener(new View.OnClickListener() {

            /**
             * 保存草稿
             */
            private void saveDraft() {
                CreationSubmitBean creationSubmitBean = new CreationSubmitBean();
                creationSubmitBean.content = content;
                creationSubmitBean.title = edt_article_title.getText().toString().trim();
                creationSubmitBean.bigPic = isBigPicTitle ? 1 : 0;
                creationSubmitBean.isThreeArticleImg = titleImageType == 2 ? 1 : 0;
                creationSubmitBean.topicName = topic_tv.getText().toString();
                creationSubmitBean.topicID = linkId;
                creationSubmitBean.titleImageType = titleImageType;

                //是否需要保存数据
                creationSubmitBean.saveFlag = true;

                String pic1 = "";
                String pic2 = "";
                String pic3 = "";
                if (titleImageType == 0) {
                    pic1 = singleImagePath;
                } else if (titleImageType == 1) {
                    pic1 = singleBigImagePath;
                } else if (titleImageType == 2) {
                    pic1 = threeImagePath1;
                    pic2 = threeImagePath2;
                    pic3 = threeImagePath3;
                }
                creationSubmitBean.pic1 = pic1;
                creationSubmitBean.pic2 = pic2;
                creationSubmitBean.pic3 = pic3;
                //保存草稿数据
                mCache.put(draftCacheKey, creationSubmitBean);
            }

            @Override
            public void onClick(View view) {
                saveDraft();

                if (publishDialog != null)
                    publishDialog.dismiss();
                finish();
            }
        });
        tvDismiss.setOnClickListener(new View.OnClickListener() {

            /**
             * 删除草稿
             */
            private void discardDraft() {
                CreationSubmitBean creationSubmitBean = new CreationSubmitBean();
                creationSubmitBean.saveFlag = false;
                mCache.put(draftCacheKey, creationSubmitBean);
            }

            @Override
            public void onClick(View view) {
                discardDraft();
                if (publishDialog != null)
                    publishDialog.dismiss();
                finish();
            }
        });

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setView(inflate);
        publishDialog = dialogBuilder.create();
        publishDialog.show();
        // The window size is set after show(), when the dialog's window has been created.
        publishDialog.getWindow().setLayout(DensityUtils.dip2px(mContext, 300), WindowManager.LayoutParams.WRAP_CONTENT);
    }


    /**
     * 是否需要保存数据
     *
     * @return true:弹出保存草稿的提示框  false: 直接返回
     */
    public boolean checkUseSave() {
        if (editingArticle != null) return false;

        boolean hasArticleInfo = false;

        String contentHtml = content;
        String title = edt_article_title.getText().toString().trim();
        boolean hasTitlePic = false;
        switch (titleImageType) {
            case 0:
                hasTitlePic = !StringUtils.isBlank(singleImagePath);
                break;
            case 1:
                hasTitlePic = !StringUtils.isBlank(singleBigImagePath);
                break;
            case 2:
                hasTitlePic = !StringUtils.isBlank(threeImagePath1) || !StringUtils.isBlank(threeImagePath2) || !StringUtils.isBlank(threeImagePath3);
                break;
        }

        hasArticleInfo = !StringUtils.isBlank(contentHtml) || !StringUtils.isBlank(title) || hasTitlePic || linkId != 0;

        return hasArticleInfo;
    }




    /**
     * 记录 正文的内容发生改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getArticalContent(EventMessages.HtmlEvent event) {
        content = event.content;
        // The lazy match removes each width attribute up to its closing quote, e.g. <img
        // width="600" src="a"> becomes <img  src="a">, so the inline max-width style added by
        // replaceStr controls sizing.
        final Pattern p = Pattern.compile("(width=\"[\\s\\S]*?\")", Pattern.CASE_INSENSITIVE);
        final Matcher matcher = p.matcher(content);
        content = matcher.replaceAll("");
        content = replaceStr();
        editor.loadDataWithBaseURL("", content, "text/html", "UTF-8", null);
        editor_height.loadDataWithBaseURL("","" + content, "text/html", "UTF-8", null);
        article_content_hint.setVisibility(StringUtils.isEmpty(content) ? View.VISIBLE : View.GONE);
        editor.setVisibility(StringUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        //防止消息仍然存留
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Ratio string for the cropper. Slots 0 and 1 use leftImageRatio when it is set; when it is
     * blank, slot 0 keeps "43" and slot 1 gets "169". Slots 2 to 4 use listThreeImageRatio, else
     * "43".
     */
    public String getImgTypeRatio() {
        String imgRatio = "43";
        if (imageTarget == 0 || imageTarget == 1) {
            if (!StringUtils.isBlank(leftImageRatio)) {
                imgRatio = leftImageRatio;
            } else {
                if (imageTarget == 1)
                    imgRatio = "169";
            }

        } else {
            if (!StringUtils.isBlank(listThreeImageRatio)) {
                imgRatio = listThreeImageRatio;
            }
        }
        return imgRatio;
    }
    /**
     * Float form of the same configured ratio; returns 0 when the matching setting is blank.
     */
    public float getImgTypeRatioFloag() {
        float imgRatio = 0;
        if (imageTarget == 0 || imageTarget == 1) {
            if (!StringUtils.isBlank(leftImageRatio)) {
                imgRatio = Float.valueOf(leftImageRatio);
            }

        } else {
            if (!StringUtils.isBlank(listThreeImageRatio)) {
                imgRatio = Float.valueOf(listThreeImageRatio);
            }
        }
        return imgRatio;
    }

    /**
     * Handles three results: a topic choice, a crop, and a gallery or camera pick. The pick branch
     * does not check resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*
         * 自定义话题返回
         */
        if (requestCode == 18811 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String id = bundle.getString("id", "");
                String name = bundle.getString("name", "");
                // Both id and name must be present. A non-numeric id still changes the shown name
                // but leaves linkId at its previous value.
                if (!StringUtils.isBlank(id) && !StringUtils.isBlank(name)) {
                    topic_tv.setText(name);
                    topic_tv.setVisibility(View.VISIBLE);
                    topic_delete.setVisibility(View.VISIBLE);
                    if (StringUtils.isNumeric(id)) {
                        linkId = Long.valueOf(id);
                    }
                }
            }
        } else if (requestCode == cropRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            String filePath = data.getExtras().getString("cropper_image");
            String imgRatio = data.getExtras().getString("imgRatio");
            Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "cropper image:" + filePath);
            Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "cropper imgRatio:" + imgRatio);
            // false keeps the picked original, so re-crop can start from it again.
            setImagePath(filePath, false);
        } else if (requestCode == 188 && data != null) {
            ArrayList<LocalMedia> result = PictureSelector.obtainSelectorList(data);
            // Only a single selected item is accepted; the real path is preferred, and the cut
            // path is used when it is blank.
            if (result != null && result.size() == 1) {
                LocalMedia media = result.get(0);
                String filePath = media.getRealPath();
                if (StringUtils.isBlank(filePath)) {
                    filePath = media.getCutPath();
                }
                // Records the original under the slot chosen in selectedImage; the slot's shown
                // image changes only once the cropper returns.
                switch (imageTarget) {
                    case 0:
                        pickedSinglePath = filePath;
                        break;
                    case 1:
                        pickedBigPath = filePath;
                        break;
                    case 2:
                        pickedThreePath1 = filePath;
                        break;
                    case 3:
                        pickedThreePath2 = filePath;
                        break;
                    case 4:
                        pickedThreePath3 = filePath;
                        break;
                }
                if (!StringUtils.isEmpty(filePath)) {
                    Intent intent = new Intent(mContext, CropperActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cropper_filePath", filePath);
                    bundle.putString("imgRatio", getImgTypeRatio());
                    bundle.putFloat("imgRatioFloat", getImgTypeRatioFloag());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, cropRequestCode);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 点击系统的返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With input present the back key opens the save prompt and is consumed; otherwise default
        // back handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && checkUseSave()) {//监控/拦截/屏蔽返回键
            cancelAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSelectFinish(com.luck.picture.lib.basic.PictureCommonFragment.SelectorResult result) {
        onActivityResult(188, -1, result.mResultData);
    }

    /**
     * 按钮点击事件
     */
    @OnClick({R.id.left_back, R.id.topic_layout, R.id.single_image_layout, R.id.three_image1, R.id.three_image2,
            R.id.three_image3, R.id.button_save, R.id.button_publish, R.id.topic_tv, R.id.topic_delete, R.id.article_content_hint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                if (checkUseSave()) {//监控/拦截/屏蔽返回键
                    cancelAction();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.topic_layout:
            case R.id.topic_tv:
                // The topic picker replies under request code 18811, which onActivityResult
                // matches.
                ColumnNavigator.openTopicSelect(this, linkId, true, "选择话题", 18811);
                break;
            case R.id.topic_delete:
                topic_tv.setVisibility(View.GONE);
                topic_delete.setVisibility(View.GONE);
                topic_tv.setText("");
                linkId = 0;
                break;
            case R.id.single_image_layout:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                int target = 0;
                // Slot 0 or 1 is chosen from the current layout, and the menu reflects that slot's
                // current path.
                if (isBigPicTitle) {
                    target = 1;
                }
                selectedImage(target == 0 ? singleImagePath : singleBigImagePath, target);
                break;
            case R.id.three_image1:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                selectedImage(threeImagePath1, 2);
                break;
            case R.id.three_image2:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                selectedImage(threeImagePath2, 3);
                break;
            case R.id.three_image3:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                selectedImage(threeImagePath3, 4);
                break;
            case R.id.button_publish:
                showPublishDialog(0);
                break;
            case R.id.button_save:
                showPublishDialog(1);
                break;
            case R.id.article_content_hint:
                openEditor();
                break;
            default:
                break;
        }
    }


    /**
     * Styles this.content for display. Java escapes are undone, images and mediaTarget videos get
     * inline width styles, and one surrounding quote is stripped at each end. E.g. "<img
     * src=\"a.png\">" with quotes becomes <img style="max-width:100%;height:auto" src="a.png">. A
     * null content throws on trim.
     */
    public String replaceStr() {
        String content = this.content.trim();
        /*
            图片、视频样式处理
         */
        if (content.length() > 0) {
            content = StringEscapeUtils.unescapeJava(content).replace("<img", "<img style=\"max-width:100%;height:auto\"")
                    .replace("<video class=\"mediaTarget\"", "<video class=\"mediaTarget\" style=\"width:100%;height:auto\"");
            if (content.length() > 0) {
                if (content.startsWith("\"")) {
                    content = content.substring(1, content.length());
                }
                if (content.endsWith("\"")) {
                    content = content.substring(0, content.length() - 1);
                }
            }
        }
        return content;
    }

    /**
     * 选择图片，并处理
     *
     * @param path        图片地址
     * @param imageTarget 图片索引
     */
    public void selectedImage(String path, final int imageTarget) {
        final MaterialDialog.MaterialDialogBuilder dialogBuilder = new MaterialDialog.MaterialDialogBuilder(mContext);
        if (!StringUtils.isEmpty(path)) {
            if (path.startsWith("https") || path.startsWith("http")) { //网络地址，不需要裁剪
                selectedImageSource = 0;
                dialogBuilder.items(menuItemsNoCrop);
            } else { //本地
                selectedImageSource = 1;
                dialogBuilder.items(menuItemsAll);
            }
        } else {
            selectedImageSource = 2;
            dialogBuilder.items(menuItemsCameraOnly);
        }
        dialogBuilder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                PublishCreationActivityOld.this.imageTarget = imageTarget;
                switch (selectedImageSource) {
                    case 0:
                        if (menuItemsNoCrop[0].equals(text)) {
                            pickLocalImage();
                        } else if (menuItemsNoCrop[1].equals(text)) {
                            takePhotos();
                        } else if (menuItemsNoCrop[2].equals(text)) {
                            clearSelectedImage();
                        }
                        break;
                    case 1:
                        if (menuItemsAll[0].equals(text)) {
                            cropSelectedImage();
                        } else if (menuItemsAll[1].equals(text)) {
                            pickLocalImage();
                        } else if (menuItemsAll[2].equals(text)) {
                            takePhotos();
                        } else if (menuItemsAll[3].equals(text)) {
                            clearSelectedImage();
                        }
                        break;
                    case 2:
                        if (menuItemsCameraOnly[0].equals(text)) {
                            pickLocalImage();
                        } else if (menuItemsCameraOnly[1].equals(text)) {
                            takePhotos();
                        }
                        break;
                }
            }
        });
        dialogBuilder.show();
    }
}
