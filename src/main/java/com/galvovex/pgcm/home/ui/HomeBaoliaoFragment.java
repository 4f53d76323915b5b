/*
 * Runs a tip-off submission form with a title, content, contact name and phone, an optional
 * location, reporter and class, and attachments of up to nine pictures or one video.
 * onFragmentStart applies theme colours and listeners, restores an edited report or a cached
 * draft, and loads the media grid from mediaPaths, where the "camera_default" and "video_default"
 * tokens are drawn as add tiles. A submit tap first passes a login check. submitBaoliao then
 * validates a snapshot of the inputs and routes pictures through a worker thread, a video through
 * prepareVideoSubmit and possibly BaoliaoService compression, and everything else straight to
 * postBaoliao, which hands a BaoliaoPostBean to the presenter. Worker threads, the compression
 * broadcast receiver and the form communicate through the Handler stored on the ReminderManager
 * singleton, keyed by Message.arg1 codes 0 to 6. onSubmitResult and the EventBus subscribers then
 * reset the form and may finish the host activity.
 */
package com.galvovex.pgcm.home.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.activity.VideoBraviZoViewActivity;
import com.galvovex.pgcm.baoliao.adapter.ClassFilterAdapter;
import com.galvovex.pgcm.baoliao.bean.MySourceReplyListResponse;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.AppConfigManager;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.PermissionChecker;
import com.galvovex.pgcm.common.reminder.ReminderManager;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.home.model.BaoLiaoReporterBean;
import com.galvovex.pgcm.home.model.BaoliaoBackBean;
import com.galvovex.pgcm.home.model.BaoliaoPostBean;
import com.galvovex.pgcm.home.model.BaoliaoResponse;
import com.galvovex.pgcm.home.model.BaoliaoServiceBean;
import com.galvovex.pgcm.home.model.TipOffClassBean;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.account.LoginManager;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.location.presenter.BaoliaoPresenter;
import com.galvovex.pgcm.module.presenter.BaoliaoPresenterIml;
import com.galvovex.pgcm.module.presenter.BaoliaoSubmitPresenter;
import com.galvovex.pgcm.topicPlus.ui.TopicDiscussImageShowActivity;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.CityUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.FileTypeUtil;
import com.galvovex.pgcm.util.SoftInputManager;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.UrlUtils;
import com.galvovex.pgcm.util.ViewUtils;
import com.galvovex.pgcm.util.multiplechoicealbun.adpter.GridRecyclerAdapter;
import com.galvovex.pgcm.util.multiplechoicealbun.helper.ImageFileHelper;
import com.galvovex.pgcm.util.multiplechoicealbun.helper.ImageSaver;
import com.galvovex.pgcm.widget.MarQueeTextView;
import com.galvovex.pgcm.widget.MediaSelectorConfig;
import com.galvovex.pgcm.view.CustomGridView;
import com.galvovex.pgcm.widget.TypefaceButton;
import com.galvovex.pgcm.widget.TypefaceEditText;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 报料fragment
 */
public class HomeBaoliaoFragment extends BaseFragment2 implements BaseView {
    /**
     * Set to true by applyDisplayOptions once display options arrive. refreshOnShow reads it, so
     * loadData is requested only while it is still false and the parent fragment is visible.
     */
    private boolean dataLoaded;

    @BindView(R.id.progress_bar_login)
    MaterialProgressBar progressBar;
    @BindView(R.id.error_iv)
    ImageView errorIv;
    @BindView(R.id.layout_error)
    LinearLayout layoutError;
    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error;
    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;
    @BindView(R.id.et_baoliao_title)
    EditText etBaoliaoTitle;
    @BindView(R.id.et_baoliao_content)
    EditText etBaoliaoContent;
    @BindView(R.id.et_baoliao_name)
    TypefaceEditText etBaoliaoName;
    @BindView(R.id.et_baoliao_phone)
    TypefaceEditText etBaoliaoPhone;
    /**
     * Free-text address field that updateLocation fills from the geocoded address. Its trimmed
     * text is sent as the location and compared with locationAddress to decide whether coordinates
     * are sent.
     */
    @BindView(R.id.et_location)
    EditText et_location;
    /**
     * Five-column grid of attachment tiles, driven by gridAdapter over mediaPaths and
     * videoThumbPaths.
     */
    @BindView(R.id.grid_recycler)
    RecyclerView gridRecycler;
    @BindView(R.id.grideview_images_bl)
    CustomGridView grideviewImagesBl;
    @BindView(R.id.btn_commit_bl)
    TypefaceButton btnCommitBl;
    @BindView(R.id.tv_baoliaoTitle)
    ImageView tvBaoliaoTitle;
    @BindView(R.id.tv_baoliao1)
    ImageView tvBaoliao1;
    @BindView(R.id.tv_baoliao2)
    TypefaceTextView tvBaoliao2;
    @BindView(R.id.tv_baoliao3)
    ImageView tvBaoliao3;
    @BindView(R.id.tv_baoliao4)
    ImageView tvBaoliao4;
    @BindView(R.id.tv_baoliao5)
    ImageView tvBaoliao5;
    @BindView(R.id.tv_baoliao6)
    ImageView tv_baoliao6;
    @BindView(R.id.class_parent_layout)
    LinearLayout class_parent_layout;
    @BindView(R.id.class_recyclerview)
    RecyclerView class_recyclerview;
    /**
     * Three radio buttons whose checked id picks tipOffClassName from the first three entries of
     * tipOffTypes.
     */
    @BindView(R.id.rg_top_type_bl)
    RadioGroup rgTopTypeBl;
    @BindView(R.id.radio_btn01_bl)
    RadioButton radioBtn01Bl;
    @BindView(R.id.radio_btn02_bl)
    RadioButton radioBtn02Bl;
    @BindView(R.id.radio_btn03_bl)
    RadioButton radioBtn03Bl;
    /**
     * Agreement box. validateSubmission refuses to submit until the box's listener has set
     * agreementChecked to true.
     */
    @BindView(R.id.cb_agreement)
    AppCompatCheckBox cbAgreement;
    @BindView(R.id.class_red_dot)
    ImageView class_red_dot;
    @BindView(R.id.cb_agreement_layout)
    RelativeLayout cb_agreement_layout;
    @BindView(R.id.tv_agreement)
    TypefaceTextView tvAgreement;
    @BindView(R.id.iv_baoliao_marquee)
    ImageView ivBaoLiaoMarquee;
    @BindView(R.id.tv_baoliao_marquee)
    MarQueeTextView tvBaoLiaoMarquee;
    @BindView(R.id.ll_baoliao_marquee)
    LinearLayout llBaoLiaoMarquee;
    /**
     * Visible only when applyDisplayOptions receives report_permission true. reporter_tv inside it
     * shows the name from reporterBean.
     */
    @BindView(R.id.reporter_layout)
    RelativeLayout reporter_layout;
    @BindView(R.id.reporter_hint)
    TextView reporter_hint;
    @BindView(R.id.reporter_tv)
    TextView reporter_tv;
    /**
     * Stays hidden until updateLocation runs. validateSubmission demands an address only while
     * this row is visible.
     */
    @BindView(R.id.location_layout)
    LinearLayout location_layout;
    @BindView(R.id.location_top_line)
    View location_top_line;
    /**
     * Configured title text, read in onFragmentStart and used as the prefix of the reporter hint
     * in applyDisplayOptions.
     */
    private String activityTitle;
    /**
     * Set by applyDisplayOptions. When false, postBaoliao and startBaoliaoService skip the
     * location fields and validateSubmission never asks for an address.
     */
    private boolean locationEnabled = false;
    /**
     * Set by applyDisplayOptions. startBaoliaoService puts reporterID and reporterName on the
     * service intent only when this is true.
     */
    private boolean showReporter = false;
    private BaoliaoSubmitPresenter baoliaoPresenter;
    /**
     * Backs the attachment grid. Entries are local paths, remote http/https URLs from an edited
     * report, or the "camera_default" and "video_default" tokens drawn as add tiles. For a video
     * it holds the video path first and, after prepareVideoSubmit, the thumbnail paths, e.g.
     * [video.mp4, tempVideoThumbnail….jpg].
     */
    private ArrayList<String> mediaPaths = new ArrayList<>();//待提交的图片、视频路径
    /**
     * Thumbnail paths for the chosen video: remote video picture URLs in edit mode, or a jpg saved
     * under BitmapUtils.saveDir after a local pick. prepareVideoSubmit requires at least one entry
     * and checks only the first for a remote scheme.
     */
    private ArrayList<String> videoThumbPaths = new ArrayList<>();//附件视频缩略图
    private ArrayList<String> mediaNames = new ArrayList<>();
    /**
     * Selects the submit route in submitBaoliao and postBaoliao. "picture" and "video" are matched
     * ignoring case; any other value, including "" and null, submits without attachments.
     */
    private String mediaType; //picture:图片，video:视频
    /**
     * Resolved file paths of picked images, in pick order. The image preview receives this list,
     * and onItemDelete removes the same index from it as from mediaPaths.
     */
    private ArrayList<String> selectedImagePaths = new ArrayList<>();//附件获取的图片集合
    /**
     * Holds at most the one picked video path. When a draft is restored, its first entry becomes
     * videoPath.
     */
    private ArrayList<String> selectedVideoPaths = new ArrayList<>();//附件获取的视频地址
    private HashMap<Integer, String> indexPathMap = new HashMap<>();
    /**
     * Read from the "isHomeLeft" argument. When true, the host activity is finished after a
     * successful submit and after each form reset, and onDetach lets a background video upload
     * keep running.
     */
    private boolean finishAfterSubmit;
    /**
     * Compression and upload dialog built in prepareVideoSubmit. Handler codes 4 and 5 and the
     * service receiver update its progress views, so they check that it is non-null first.
     */
    AlertDialog videoDialog;
    /**
     * Trimmed snapshots of the four inputs, refreshed by submitBaoliao, onPause and saveDraft.
     * validateSubmission, postBaoliao and startBaoliaoService read these copies rather than the
     * views, so they must be refreshed before validation.
     */
    private String topicText, contentText, contactName, contactPhone;
    private String cameraPath;
    /**
     * Last geocoded address, with "中国" removed. If the user edits the location field so it no
     * longer equals this value, zero coordinates are sent instead of the device position.
     */
    private String locationAddress;
    private BaoLiaoReporterBean reporterBean;
    TextView uploadTv, progressNumTv, videoContentTv;
    /**
     * Report type from the arguments, defaulting to 1. A value of 3 makes onFragmentStart load the
     * class list that showTipOffClasses displays.
     */
    private int tipOffType;
    MaterialProgressBar uploadProgressBar;

    /**
     * Output path of the compressed video. When the service reports success, it replaces the first
     * entry of mediaPaths before posting.
     */
    String cutVideoPath;
    Intent serviceIntent;
    private NewColumn column;

    @BindView(R.id.baoliao_layout)
    LinearLayout baoliao_layout;
    /**
     * Cleared by onSubmitResult, the dialog's cancel button and onDetach. Hosts read it through
     * isSubmitting.
     */
    private boolean submitting = false;
    /**
     * Source file of the chosen video. startBaoliaoService checks that it exists and uses its size
     * to decide whether to compress.
     */
    private String videoPath = "";
    Uri videoUri = null;
    /**
     * LocalMedia list from the video picker, handed back to the picker as the preselected item on
     * the next open.
     */
    private ArrayList<LocalMedia> selectedVideoMedia;
    private ArrayList<String> selectedVideoPathsCopy = new ArrayList<>();
    /**
     * Image picker selection, passed back as preselected data so that reopening the picker shows
     * the current picks. Each result replaces it unless appendMedia is true.
     */
    private ArrayList<LocalMedia> pictureMediaList;
    private int selectedCount = 0;
    ObjectAnimator rotateInAnimator = null;
    ObjectAnimator rotateOutAnimator = null;
    private float animatorStartValue = 0.0F;
    private float animatorEndValue = 0.0F;
    int animationState = 0;
    private boolean layoutAdjusted = false;
    /**
     * Picker limit, starting at nine. In edit mode, openImagePicker subtracts one for each
     * http/https entry in mediaPaths, so a report with three remote pictures leaves six local
     * picks on the first open.
     */
    private int maxPictureCount = 9;
    Toolbar toolbar;
    LinearLayout primaryLayout, secondaryLayout;
    View primaryView, secondaryView;
    private boolean fromActivity;
    boolean homeScrollModeFlag = false;
    int layoutMode = 0;
    View tertiaryView;
    /**
     * Worker started for picture submissions. onSubmitResult interrupts it and drops the
     * reference.
     */
    public Thread uploadThread;

    /**
     * Public no-argument constructor, which the framework needs to re-create a fragment. The host
     * views then stay null, and the toolbar-dependent padding is skipped.
     */
    public HomeBaoliaoFragment() {

    }

    /**
     * Stores the host toolbar, layouts, views and layout mode only when a toolbar is given. With a
     * null toolbar every field keeps its default, and onFragmentStart and refreshOnShow take their
     * non-toolbar padding branch.
     */
    public HomeBaoliaoFragment(Toolbar toolbar, LinearLayout primaryLayout, View primaryView, LinearLayout secondaryLayout, View secondaryView, int layoutMode, View tertiaryView) {
        if (toolbar != null) {
            this.secondaryLayout = secondaryLayout;
            this.primaryLayout = primaryLayout;
            this.primaryView = primaryView;
            this.toolbar = toolbar;
            this.secondaryView = secondaryView;
            this.layoutMode = layoutMode;
            this.tertiaryView = tertiaryView;
        }
    }


    protected int getLayoutId() {
        return R.layout.home_baoliao_fragment;
    }


    protected void initData() {
    }


    protected void initListeners() {
    }


    /**
     * Reads the state bundle: host flags, the column, an edited report, the top class list and a
     * selected reporter. A column's tipOffType overrides the bundle value, with 0 mapped to 1. So
     * a column with tipOffType 0 behaves like type 1, and one with 3 triggers the class load.
     */
    protected void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            finishAfterSubmit = savedInstanceState.getBoolean("isHomeLeft");
            fromActivity = savedInstanceState.getBoolean("isActivity");
            homeScrollModeFlag = savedInstanceState.getBoolean("isHomeScroll");
            tipOffType = savedInstanceState.getInt("tipOffType", 1);

            if (savedInstanceState.getSerializable("column") instanceof NewColumn) {
                column = (NewColumn) savedInstanceState.getSerializable("column");
            }

            if (column != null) {
                tipOffType = column.tipOffType;
                if (tipOffType == 0) {
                    tipOffType = 1;
                }
            } else {
                tipOffType = savedInstanceState.getInt("tipOffType", 1);
            }

            // A present "data" entry puts the form into edit mode. onFragmentStart then pre-fills
            // fields and attachments from it, and the presenter is marked as an update.
            if (savedInstanceState.containsKey("data")) {
                sourceReply = (MySourceReplyListResponse) savedInstanceState.getSerializable("data");
            }
            if (savedInstanceState.containsKey("topClassTagList")) {
                this.topClassList = (ArrayList<TipOffClassBean>) savedInstanceState.getSerializable("topClassTagList");
            }
            if (savedInstanceState.containsKey("currentReporterBean")) {
                reporterBean = (BaoLiaoReporterBean) savedInstanceState.getSerializable("currentReporterBean");
            }
        }
        // Installs the shared handler whether or not a bundle was given, so messages sent before
        // any submit tap, such as code 6 after a video pick, have a receiver.
        initHandler();
    }

    /**
     * Class list from the arguments. onFragmentStart drops its first entry and shows the rest only
     * when the list has more than one entry.
     */
    private ArrayList<TipOffClassBean> topClassList;


    /**
     * Builds the whole form each time the fragment starts, and the order of steps matters. The
     * presenter must exist before edit data configures it. Edited and draft attachments are loaded
     * into mediaPaths before the tokens are added. The grid adapter is created only after
     * mediaPaths is complete.
     */
    @SuppressLint("RestrictedApi")
    protected void onFragmentStart() {
        // EventBus throws if the same object registers twice, so registration is guarded; onDetach
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        //接收压缩上传服务的进度广播
        IntentFilter intentFilter = new IntentFilter("BaoliaoReceiver");
        // Progress broadcasts from BaoliaoService arrive on the "BaoliaoReceiver" action. The
        // receiver is not exported and is unregistered in onDetach.
        getActivity().registerReceiver(serviceReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

        // In home scroll mode the form is pushed below the overlaid header. With the toolbar
        // header shown, the top padding is homeToolbarTopHeight + 40dp + status bar; otherwise it
        // is 46dp + status bar.
        if (homeScrollModeFlag && appConfig.configBean.FenceSetting.isScroll && !fromActivity) {
            if (toolbar != null && layoutMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals(
                    "1")) {
                baoliao_layout.setPadding(0, ReaderApplication.getInstace().homeToolbarTopHeight + DensityUtils.dip2px(context, 40) + appConfig.staBarHeight, 0, 0);
            } else {
                baoliao_layout.setPadding(0, DensityUtils.dip2px(context, 46) + appConfig.staBarHeight, 0, 0);
            }
        }

        progressBar.setSupportIndeterminateTintList(ColorStateList.valueOf(themeColor));
        ivBaoLiaoMarquee.setColorFilter(themeColor);

        tvBaoliaoTitle.setColorFilter(themeColor);
        tvBaoliao1.setColorFilter(themeColor);
        tvBaoliao3.setColorFilter(themeColor);
        tvBaoliao4.setColorFilter(themeColor);
        tvBaoliao5.setColorFilter(themeColor);
        tv_baoliao6.setColorFilter(themeColor);
        tvAgreement.setTextColor(themeColor);

        // Submit button background: a solid theme-colour shape with 15px corners.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(themeColor);
        shape.setCornerRadius(15);
        btnCommitBl.setBackgroundDrawable(shape);
        tvBaoliao2.setText(AppConfigManager.getInstance().getBaoliaoHint());
        ViewUtils.setCursorColor(etBaoliaoTitle, themeColor);
        ViewUtils.setCursorColor(etBaoliaoContent, themeColor);
        ViewUtils.setCursorColor(etBaoliaoName, themeColor);
        ViewUtils.setCursorColor(etBaoliaoPhone, themeColor);
        //设置输入字数
        if (appConfig.configBean.DetailsSetting.baoliao_input_text_length > 0) {
            etBaoliaoContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(appConfig.configBean.DetailsSetting.baoliao_input_text_length)});
        }
        etBaoliaoContent.setHint(appConfig.configBean.DetailsSetting.baoliao_input_font_length);
        tvAgreement.setText("“" + "示例资讯" + "”");
        activityTitle = ReaderApplication.getInstace().configBean.DetailsSetting.baoliao_activity_title;
        pictureMediaList = new ArrayList<>();
        selectedVideoMedia = new ArrayList<>();
        // Non-cancelable spinner dialog, shown by the picture-submit worker and dismissed in
        // onSubmitResult.
        waitingDialog = new MaterialDialog.MaterialDialogBuilder(getActivity())
                .progress(true, 0)
                .title(getString(R.string.uploadfile_waiting_title))
                .titleColor(themeColor)
                .cancelable(false)
                .content(getString(R.string.uploadfile_waiting_content))
                .typeface(
                ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                .build();
        // In edit mode the presenter is told to update the existing tip-off id and keeps the
        // reply's class id. Otherwise it gets an empty id and class 0.
        baoliaoPresenter = new BaoliaoSubmitPresenter(this);
        baoliaoPresenter.isUpdate = sourceReply != null;
        baoliaoPresenter.updateTipoffId = sourceReply != null ? "" + sourceReply.getId() : "";
        baoliaoPresenter.classifyId = sourceReply != null ? sourceReply.getClassifyID() : 0;

        rgTopTypeBl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_btn01_bl:
                        tipOffClassName = tipOffTypes[0];
                        break;
                    case R.id.radio_btn02_bl:
                        tipOffClassName = tipOffTypes[1];
                        break;
                    case R.id.radio_btn03_bl:
                        tipOffClassName = tipOffTypes[2];
                        break;
                    default:
                        break;
                }
            }
        });
        // The agreement is reset to unchecked on every start, so each session must accept it again
        // before validateSubmission passes.
        cbAgreement.setChecked(false);
        agreementChecked = cbAgreement.isChecked();
        // Tapping the surrounding row toggles the box; the box's own listener then updates
        // agreementChecked.
        cb_agreement_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!agreementChecked) {
                    cbAgreement.setChecked(true);
                } else {
                    cbAgreement.setChecked(false);
                }
            }
        });
        cbAgreement.setButtonDrawable(getResources().getDrawable(R.drawable.cb_common));
        cbAgreement.setSupportButtonTintList(BitmapUtils.createColorStateList(themeColor, themeColor, themeColor, themeColor)
        );
        // Each change stores the answer as "true" or "false" under two cache keys and copies it
        // into appConfig.isAgreePrivacy. On acceptance, a BaseActivity host also initialises its
        // SDKs and checks the phone-state permission.
        cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreementChecked = isChecked;
                cbAgreement.setSupportButtonTintList(BitmapUtils.createColorStateList(themeColor, themeColor, themeColor, themeColor));
                mCache.put("cache_private_where_or_not_approve", isChecked ? "true" : "false");
                mCache.put("cache_private_where_click", !isChecked ? "false" : "true");

                if (agreementChecked) {
                    appConfig.isAgreePrivacy = true;
                    if (activity != null && activity instanceof BaseActivity) {
                        ((BaseActivity) activity).initSDKMethod();
                        ((BaseActivity) activity).checkReadPhoneStatusPermissions();
                    }
                } else {
                    appConfig.isAgreePrivacy = false;
                }
            }
        });

        // Draft saved by saveDraft under "baoliao_data"; clearDraft replaces it with null.
        this.draftBean = (BaoliaoBackBean) CacheManager.getInstance().getAsObject("baoliao_data");
        // Reapplies a reporter restored from the state bundle so that reporter_tv shows it.
        if (reporterBean != null) BaoLiaoReporterMessage(new EventMessages.ReporterSelectEvent(reporterBean));
        /*编辑已有报料时回填附件和文字*/
        if (sourceReply != null) {
            MySourceReplyListResponse.AttachmentsBean attachmentsBean = sourceReply.getAttachments();
            if (attachmentsBean != null) {
                if (attachmentsBean.getPics() != null && attachmentsBean.getPics().size() > 0) {
                    ArrayList<String> imagePicList = attachmentsBean.getPics();
                    mediaPaths.addAll(imagePicList);
                    if (imagePicList.size() > 0) mediaPaths.add("camera_default");
                    mediaType = "picture";
                }
                if (attachmentsBean.getVideos() != null && attachmentsBean.getVideos().size() > 0) {
                    ArrayList<String> videoPathList = attachmentsBean.getVideos();
                    ArrayList<String> videoPicList = attachmentsBean.getVideoPics();
                    if (videoPicList != null && videoPicList.size() > 0) videoThumbPaths.addAll(videoPicList);
                    if (videoPathList != null && videoPathList.size() > 0) {
                        mediaPaths.addAll(videoPathList);
                        mediaType = "video";
                    }
                }
            }
            String content = sourceReply.getContent();
            etBaoliaoContent.setText(content);
            etBaoliaoTitle.setText(sourceReply.getTopic());
            if (StringUtils.isEmpty(mediaType)) mediaType = "";
        }

        //取缓存中草稿数据

        if (draftBean != null) {
            ArrayList<String> mImageList = draftBean.mImageList;
            if (mImageList != null && mImageList.size() > 0) mediaPaths.addAll(mImageList);
            ArrayList<String> mVideoList = draftBean.mVideoList;
            if (mVideoList != null && mVideoList.size() > 0) videoThumbPaths.addAll(mVideoList);
            String baoliaoContent = draftBean.getBaoliaoContent();
            if (baoliaoContent != null && !baoliaoContent.equals("")) etBaoliaoContent.setText(baoliaoContent);
            String topic = draftBean.getTopic();
            if (topic != null && !topic.equals("")) etBaoliaoTitle.setText(topic);
            ArrayList<String> inselectImgDataList = draftBean.getInselectImgDataList();
            if (inselectImgDataList != null && inselectImgDataList.size() > 0) {
                selectedImagePaths.addAll(inselectImgDataList);
            }
            ArrayList<String> inselectVideoDataList = draftBean.getInselectVideoDataList();
            if (inselectVideoDataList != null && inselectVideoDataList.size() > 0) {
                selectedVideoPaths.addAll(inselectVideoDataList);
                videoPath = selectedVideoPaths.get(0);
            }
            if (draftBean != null && draftBean.getName() != null) {
                etBaoliaoName.setText(draftBean.getName());
            }

            if (draftBean != null && draftBean.getPhone() != null) {
                etBaoliaoPhone.setText(draftBean.getPhone());
            }

            if (draftBean != null && draftBean.getMediaType() != null) {
                mediaType = draftBean.getMediaType();
            }

            // The draft's reporter is applied only when no reporter came from the state bundle. A
            // null draft reporter clears reporter_tv.
            if (reporterBean == null) {
                BaoLiaoReporterMessage(new EventMessages.ReporterSelectEvent(draftBean.selectReporter));
            }
        }
        //list为空时添加默认的加号图片
        if (mediaPaths.size() <= 0) {
            mediaPaths.add("camera_default");
            mediaPaths.add("video_default");
        }

        // A list of four classes shows three after the first entry is removed; a list with one
        // entry is not shown at all.
        if (topClassList != null && topClassList.size() > 1) {
            topClassList.remove(0);
            showTipOffClasses(topClassList);
        }

        ViewUtils.setCursorColor(etBaoliaoTitle, themeColor);
        ViewUtils.setCursorColor(etBaoliaoContent, themeColor);
        ViewUtils.setCursorColor(etBaoliaoName, themeColor);
        ViewUtils.setCursorColor(etBaoliaoPhone, themeColor);
        textLimiter = SoftInputManager.from(etBaoliaoContent);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        gridRecycler.setLayoutManager(layoutManager);
        gridAdapter = new GridRecyclerAdapter(context, mediaPaths, videoThumbPaths);
        gridRecycler.setAdapter(gridAdapter);
        // While ReminderManager reports an upload in progress, a tap only shows a wait toast.
        // Otherwise a token tile opens the matching picker and a media tile opens a preview.
        // Images (request 200, handled in onActivityResult) take precedence over the single video.
        gridAdapter.setOnItemActionListener(new GridRecyclerAdapter.OnItemActionListener() {

            public void onItemClick(int position) {

                if (!ReminderManager.getInstance().isUploading()) {
                    if (position <= mediaPaths.size() - 1) {
                        String s = mediaPaths.get(position);
                        if (s.contains("camera_default")) {
                            textLimiter.hideSoftInput();
                            openImagePicker();
                        } else if (s.contains("video_default")) {
                            openVideoPicker();
                        } else {
                            if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
                                Intent intent = new Intent(context, TopicDiscussImageShowActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("topic_discuss_images_list",
                                        selectedImagePaths);//选中的图片集合
                                bundle.putInt("current_image_positon", position);
                                bundle.putBoolean("isDelete", true);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 200);
                            } else if (selectedVideoPaths != null && selectedVideoPaths.size() > 0) {
                                Intent intent = new Intent();
                                intent.setClass(context,
                                        VideoBraviZoViewActivity.class);
                                intent.putExtra("url", selectedVideoPaths.get(0));
                                context.startActivity(intent);
                            }
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.baoliao_uploading_waiting));
                }
            }


            // Removes the tapped tile and the entry at the same index in the picker and path
            // lists. With fewer than nine entries and no "camera_default", the token is re-added;
            // with 0 or 1 entries left, everything resets to the two add tiles. Example: deleting
            // a from [a, b, camera_default] gives [b, camera_default]; deleting b then leaves one
            // entry and triggers the reset.
            public void onItemDelete(int position) {
                if (mediaPaths.size() > 0) {
                    mediaPaths.remove(position);
                    if (pictureMediaList.size() > 0) pictureMediaList.remove(position);
                    if (selectedVideoMedia.size() > 0) selectedVideoMedia.remove(position);
                    if (selectedImagePaths.size() > 0) selectedImagePaths.remove(position);
                    //判断所有图片少于9 添加小加号
                    if (mediaPaths.size() > 1 && mediaPaths.size() < 9) {
                        boolean flag = true;
                        for (int i = 0; i < mediaPaths.size(); i++) {
                            String path = mediaPaths.get(i);
                            if (path.equals("camera_default")) {
                                flag = false;
                            }
                        }
                        if (flag) {
                            mediaPaths.add("camera_default");
                        }
                    }
                    //如果是原数据 所有图片清为0，添加 视频跟图片标识，显示图片 视频按钮
                    if (mediaPaths.size() == 1 || mediaPaths.size() == 0) {
                        selectedImagePaths.clear();
                        selectedVideoPaths.clear();
                        mediaPaths.clear();
                        videoThumbPaths.clear();
                        mediaType = "";
                        mediaPaths.add("camera_default");
                        mediaPaths.add("video_default");
                    }
                    // The adapter is rebuilt with a second listener, so later deletes run through
                    // that inner listener. It bounds-checks the side lists against the position
                    // and refreshes in place instead of rebuilding.
                    gridAdapter = new GridRecyclerAdapter(context, mediaPaths, videoThumbPaths);
                    gridRecycler.setAdapter(gridAdapter);
                    gridAdapter.setOnItemActionListener(new GridRecyclerAdapter.OnItemActionListener() {

                        public void onItemClick(int position) {
                            if (!ReminderManager.getInstance().isUploading()) {
                                if (position <= mediaPaths.size() - 1) {
                                    String s = mediaPaths.get(position);
                                    if (s.contains("camera_default")) {
                                        textLimiter.hideSoftInput();
                                        openImagePicker();
                                    } else if (s.contains("video_default")) {
                                        openVideoPicker();
                                    } else {
                                        if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
                                            Intent intent = new Intent(context, TopicDiscussImageShowActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putStringArrayList("topic_discuss_images_list",
                                                    selectedImagePaths);//选中的图片集合
                                            bundle.putInt("current_image_positon", position);
                                            bundle.putBoolean("isDelete", true);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 200);
                                        } else if (selectedVideoPaths != null && selectedVideoPaths.size() > 0) {
                                            Intent intent = new Intent();
                                            intent.setClass(context,
                                                    VideoBraviZoViewActivity.class);
                                            intent.putExtra("url", selectedVideoPaths.get(0));
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            } else {
                                ToastUtils.show(getResources().getString(R.string.baoliao_uploading_waiting));
                            }
                        }


                        public void onItemDelete(int position) {
                            if (mediaPaths.size() > 0) {
                                mediaPaths.remove(position);
                                if (pictureMediaList.size() > 0 && position < pictureMediaList.size())
                                    pictureMediaList.remove(position);
                                if (selectedVideoMedia.size() > 0 && position < selectedVideoMedia.size())
                                    selectedVideoMedia.remove(position);
                                if (selectedImagePaths.size() > 0 && position < selectedImagePaths.size()) {
                                    selectedImagePaths.remove(position);
                                }
                                //判断所有图片少于9 添加小加号
                                if (mediaPaths.size() > 1 && mediaPaths.size() < 9) {
                                    boolean flag = true;
                                    for (int i = 0; i < mediaPaths.size(); i++) {
                                        String path = mediaPaths.get(i);
                                        if (path.equals("camera_default")) {
                                            flag = false;
                                        }
                                    }
                                    if (flag) {
                                        mediaPaths.add("camera_default");
                                    }
                                }
                                //如果是原数据 所有图片清为0，添加 视频跟图片标识，显示图片 视频按钮
                                if (mediaPaths.size() == 1 || mediaPaths.size() == 0) {
                                    selectedImagePaths.clear();
                                    selectedVideoPaths.clear();
                                    mediaPaths.clear();
                                    videoThumbPaths.clear();
                                    mediaType = "";
                                    mediaPaths.add("camera_default");
                                    mediaPaths.add("video_default");
                                }
                                if (gridAdapter != null) {
                                    gridAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                    });
                }
            }
        });


        // Submit first checks ReminderManager's upload flag, then asks LoginManager for a login. A
        // failed or declined login returns without submitting.
        btnCommitBl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ReminderManager.getInstance().isUploading()) {
                    LoginManager.getInstance().checkLogin(context, new LoginManager.LoginCallback() {


                        public void onLoginResult(boolean isSuccea) {
                            if (!isSuccea) return;
                            submitBaoliao();
                        }
                    });
                } else {
                    ToastUtils.show(getResources().getString(R.string.baoliao_uploading_waiting));
                }
            }
        });
        // Retry on the error panel re-requests the display options, creating the presenter if it
        // has not been built yet.
        layoutError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baoliaoPresenter == null) baoliaoPresenter = new BaoliaoSubmitPresenter(HomeBaoliaoFragment.this);
                baoliaoPresenter.loadData();
            }
        });
        // Opens configUrl + "/protocol.html" as a web page without a share button.
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bd = new Bundle();
                bd.putString("url", ReaderApplication.getInstace().configUrl + "/protocol.html");
                bd.putString("columnName", getResources().getString(R.string.baoliao_user_rule));
                bd.putBoolean("isShowShare", false);
                ColumnNavigator.openWebPage(context, bd);
            }
        });
        // The account's name and phone pre-fill the contact fields only where the draft left them
        // null.
        if (getAccountInfo() != null) {
            if (draftBean == null || draftBean.getName() == null) etBaoliaoName.setText(getAccountInfo().getNickName());
            if (draftBean == null || draftBean.getPhone() == null) etBaoliaoPhone.setText(getAccountInfo().getMobile());
        }

        //判断栏目访问权限，有权限时加载数据
        if (column != null)
            userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
        if (userGroupAllowed) {
            if (isFragmentVisible(getParentFragment())) baoliaoPresenter.loadData();
        } else {
            showColumnRestrictError(true);
        }
        // Type 3 reports fetch the class list with argument "2". Only success fills the class row;
        // the start and failure callbacks do nothing.
        if (tipOffType == 3) {
            new BaoliaoPresenter(null, 0).loadTipOffClasses("2", new ResultCallback<ArrayList<TipOffClassBean>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(ArrayList<TipOffClassBean> tipOffClassBeans) {
                    showTipOffClasses(tipOffClassBeans);
                }

                @Override
                public void onFail(ArrayList<TipOffClassBean> tipOffClassBeans) {
                }
            });
        }
    }

    /**
     * 编辑时传入的已有报料
     */
    private MySourceReplyListResponse sourceReply;
    BaoliaoBackBean draftBean;
    private String tipOffClassName = "";
    private String[] tipOffTypes = {"线索", "投诉", "举报", "求助"};
    /**
     * Chosen class id. It is set to the first class when the row is shown and updated on each tap,
     * then sent in postBean and, outside edit mode, in the service intent.
     */
    private int classifyId;
    private boolean agreementChecked;

    ServiceProgressReceiver serviceReceiver = new ServiceProgressReceiver();

    /**
     * Receives compression progress from BaoliaoService: an int percentage, a float progress and a
     * success flag. It stops any upload attached as a "baoliaoPresenter" extra and updates the
     * dialog and notification on the UI thread. On success it swaps the compressed file into the
     * first slot of mediaPaths and sends code 2, so the shared handler calls postBaoliao.
     */
    class ServiceProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int servicePress = intent.getIntExtra("servicePress", 0);
            float serviceProgress = intent.getFloatExtra("serviceProgres", 0);
            boolean serviceSuccess = intent.getBooleanExtra("serviceSuccess", false);
            Bundle baoliaoPresenter = intent.getExtras();
            if (baoliaoPresenter != null) {
                BaoliaoServiceBean presenter = (BaoliaoServiceBean) baoliaoPresenter.getSerializable("baoliaoPresenter");
                if (presenter != null) {
                    BaoliaoPresenterIml presenterIml = presenter.getBaoliaoPresenterIml();
                    if (presenterIml != null) {
                        presenterIml.stopUpload();
                    }
                }
            }

            // The percentage views belong to videoDialog and are updated only while it is showing.
            // The notification text and progress are updated either way.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ReminderManager.getInstance().setProgressText("压缩中...");
                    if (videoDialog != null && videoDialog.isShowing()) {
                        if (uploadProgressBar != null) uploadProgressBar.setProgress(servicePress);
                        if (progressNumTv != null) progressNumTv.post(new Runnable() {
                            @Override
                            public void run() {
                                progressNumTv.setText(servicePress + "%");
                            }
                        });
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ReminderManager.getInstance().updateProgress("压缩中", serviceProgress);
                        }
                    });
                }
            });
            // The compressed file replaces index 0 because that slot holds the source video, with
            // thumbnails after it: [source.mp4, thumb.jpg] becomes [cut_video.mp4, thumb.jpg].
            if (serviceSuccess) {
                if (mediaPaths.size() > 0) {
                    mediaPaths.remove(0);
                    mediaPaths.add(0, cutVideoPath);
                    Message message = new Message();
                    message.arg1 = 2;
                    ReminderManager.getInstance().handler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Set when the user continues a video upload from the dialog. onDetach then skips cancelling
     * the presenter if finishAfterSubmit is also set.
     */
    boolean videoSubmitted = false;

    /**
     * Handles a submit after login. It first replaces the shared handler with one bound to the
     * calling thread's looper. It then snapshots and validates the inputs, drops the
     * "camera_default" token and branches on mediaType. Unlike initHandler's handler, code 1 here
     * also clears the picker selections, and codes 4 and 5 act only while videoDialog is showing.
     */
    private void submitBaoliao() {
        if (ClickGuard.isFastClick()) return;
        // Message codes: 0 changes the button label, 1 replaces mediaPaths with the list in
        // msg.obj and posts, 2 posts as is, 3 refreshes the grid and closes compressDialog, 4
        // shows dialog text, and 5 shows progress with a percent sign.
        ReminderManager.getInstance().handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.arg1 == 1) {
                    btnCommitBl.setText(getString(R.string.baoliao_now_tijiao));
                    mediaPaths.clear();
                    if (pictureMediaList != null) pictureMediaList.clear();
                    if (selectedVideoMedia != null) selectedVideoMedia.clear();
                    if (msg.obj != null) {
                        mediaPaths.addAll((ArrayList<String>) msg.obj);
                    }
                    postBaoliao();
                } else if (msg.arg1 == 0) {
                    btnCommitBl.setText(getString(R.string.baoliao_already_tijiao));
                } else if (msg.arg1 == 2) {
                    postBaoliao();
                } else if (msg.arg1 == 3) {
                    gridAdapter.notifyDataSetChanged();
                    if (compressDialog != null) compressDialog.dismiss();
                } else if (msg.arg1 == 4) {
                    if (videoDialog != null && videoDialog.isShowing()) {
                        uploadProgressBar.setVisibility(View.VISIBLE);
                        progressNumTv.setVisibility(View.VISIBLE);
                        videoContentTv.setText("" + msg.obj);
                    }
                } else if (msg.arg1 == 5) {
                    if (videoDialog != null && videoDialog.isShowing()) {
                        uploadProgressBar.setProgress(msg.arg2);
                        progressNumTv.setText(msg.arg2 + "%");
                        videoContentTv.setText("" + msg.obj);
                    }
                }
            }
        };

        // Inputs are copied to fields before validation because postBaoliao and the service intent
        // read these fields later, possibly from another thread.
        topicText = etBaoliaoTitle.getText().toString().trim();
        contentText = etBaoliaoContent.getText().toString().trim();
        contactName = etBaoliaoName.getText().toString().trim();
        contactPhone = etBaoliaoPhone.getText().toString().trim();
        textLimiter.hideSoftInput();
        if (!validateSubmission()) return;
        // The "camera_default" tile must not be uploaded as a file, so it is removed before the
        // media branch.
        for (int i = 0; i < mediaPaths.size(); i++) {
            String s = mediaPaths.get(i);
            if (!StringUtils.isEmpty(s)) {
                if (s.contains("camera_default")) {
                    mediaPaths.remove(i);
                }
            }
        }

        // Picture route. The worker sends code 0, shows the waiting dialog on the UI thread and
        // copies every mediaPaths entry, remote URL or local path alike, into fileList. It then
        // sends code 1, so the handler puts that list back into mediaPaths and calls postBaoliao.
        if ("picture".equalsIgnoreCase(mediaType)) {
            Logger.d(logTag, logTag + "-0");
            final List<String> fileList = new ArrayList<>();
            uploadThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    Logger.d(logTag, logTag + "-0-1");
                    Message message = new Message();
                    message.arg1 = 0;
                    ReminderManager.getInstance().handler.sendMessage(message);

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (waitingDialog != null) {
                                waitingDialog.setCanceledOnTouchOutside(false);
                                waitingDialog.setCancelable(false);
                                waitingDialog.show();
                            } else {
                                waitingDialog = new MaterialDialog.MaterialDialogBuilder(getActivity())
                                        .progress(true, 0)
                                        .title(getString(R.string.uploadfile_waiting_title))
                                        .titleColor(themeColor)
                                        .content(getString(R.string.uploadfile_waiting_content))
                                        .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                                        .build();
                                waitingDialog.setCanceledOnTouchOutside(false);
                                waitingDialog.setCancelable(false);
                                waitingDialog.show();
                            }

                        }
                    });
                    for (String filePath : mediaPaths) {
                        if (filePath.contains("http://") || filePath.contains("https://")) {
                            fileList.add(filePath);
                        } else {
                            fileList.add(filePath);
                        }
                    }
                    Message message1 = new Message();
                    message1.arg1 = 1;
                    message1.obj = fileList;
                    ReminderManager.getInstance().handler.sendMessage(message1);
                }
            });
            uploadThread.start();

        } else if ("video".equalsIgnoreCase(mediaType)) {
            Logger.d(logTag, logTag + "-1");
            prepareVideoSubmit();
        } else {
            Logger.d(logTag, logTag + "-2");
            postBaoliao();
        }
    }

    /**
     * Checks the fields in a fixed order, stops at the first failure and shows one toast: title,
     * content, contact name, phone, agreement, phone format, then location. The phone must be at
     * least 11 characters and pass UrlUtils.isPhoneNumber, so "1380013800" (10 digits) fails on
     * length. An address is required only when location is enabled, the config flag is on, the row
     * is visible and the field is blank.
     */
    private boolean validateSubmission() {
        if (StringUtils.isBlank(topicText)) {
            ToastUtils.show(getString(R.string.baoliao_topic_tips));
            return false;
        } else if (StringUtils.isBlank(contentText)) {
            ToastUtils.show(getString(R.string.baoliao_content_tips));
            return false;
        } else if (StringUtils.isBlank(contactName)) {
            ToastUtils.show(getString(R.string.baoliao_lianxiren_tips));
            return false;
        } else if (StringUtils.isBlank(contactPhone)) {
            ToastUtils.show(getString(R.string.baoliao_mobile_tijiao));
            return false;
        } else if (!agreementChecked) {
            ToastUtils.show(getString(R.string.baoliao_fuwutiaokuan1) + "示例资讯" + getString(R.string.baoliao_fuwutiaokuan2));
            return false;
        }else if (contactPhone == null || contactPhone.length() < 11 || !UrlUtils.isPhoneNumber(contactPhone)) {
                ToastUtils.show(getString(R.string.baoliao_mobile_right_tijiao));
                return false;
        } else if (locationEnabled && appConfig.configBean.OverallSetting.open_location_permission
                && location_layout.getVisibility() == View.VISIBLE
                && StringUtils.isEmpty(et_location.getText().toString().trim())) {
            ToastUtils.show("请输入定位信息");
            return false;
        }
        return true;
    }

    /**
     * Spinner shown while a video thumbnail is generated for request 500; handler codes 3 and 6
     * dismiss it.
     */
    private MaterialDialog compressDialog;

    /**
     * Prepares a video submit; without thumbnails it only shows a toast. If the first thumbnail is
     * a remote URL, the video is already on the server, so the thumbnails are appended to
     * mediaPaths and postBaoliao runs at once. Otherwise a worker shows the progress dialog on the
     * UI thread, appends the thumbnails and calls startBaoliaoService.
     */
    private void prepareVideoSubmit() {
        Logger.d(logTag, logTag + "-getBaoliaoFialMap-" + mediaPaths.toString());
        if (videoThumbPaths == null || videoThumbPaths.size() <= 0) {
            ToastUtils.show("请选择视频");
            return;
        }
        if (!videoThumbPaths.get(0).contains("http:") && !videoThumbPaths.get(0).contains("https:")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            com.hw.videoprocessor.g.a_2.b = false;
                            com.hw.videoprocessor.a_2.a = true;
                            com.hw.videoprocessor.c_2.a = false;
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            View inflate = LayoutInflater.from(context).inflate(R.layout.video_dialog, null);
                            uploadTv = inflate.findViewById(R.id.upload);
                            TextView uploadCancleTv = inflate.findViewById(R.id.upload_cancle);
                            uploadTv.setTextColor(themeColor);
                            uploadTv.setVisibility(View.VISIBLE);
                            videoContentTv = inflate.findViewById(R.id.video_content);
                            uploadProgressBar = inflate.findViewById(R.id.progress);
                            uploadProgressBar.setSupportIndeterminateTintList(ColorStateList.valueOf(themeColor));
                            uploadProgressBar.setProgressTintList(ColorStateList.valueOf(themeColor));
                            progressNumTv = inflate.findViewById(R.id.progress_num);
                            progressNumTv.setTextColor(themeColor);
                            // Cancel resets the button label, cancels the presenter, stops and
                            // drops any application-level upload, clears the uploading flag and
                            // closes the dialog, so a later submit starts fresh.
                            uploadCancleTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    compressSuccess = false;
                                    com.hw.videoprocessor.a_2.a = false;
                                    com.hw.videoprocessor.g.a_2.b = true;
                                    com.hw.videoprocessor.c_2.a = true;
                                    btnCommitBl.setText(getString(R.string.submit));
                                    baoliaoPresenter.cancel();
                                    if (ReaderApplication.getInstace().baoliaoPresenterIml != null) {
                                        ReaderApplication.getInstace().baoliaoPresenterIml.stopUpload();
                                        ReaderApplication.getInstace().baoliaoPresenterIml = null;
                                    }
                                    ReminderManager.getInstance().uploading = false;
                                    submitting = false;
                                    videoDialog.dismiss();
                                    videoDialog = null;
                                }
                            });
                            // Continue moves the upload to the background. It shows a notification
                            // and passes a synthetic success reply whose msg is "submitVideoing",
                            // so onSubmitResult closes the dialogs and resets the form without
                            // posting the success event.
                            uploadTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    videoSubmitted = true;
                                    ReminderManager.getInstance().showNotification(ReminderManager.getInstance().getNotificationId(), "正在提交", "压缩中");
                                    onSubmitResult("{\"success\":true, \"msg\":\"" + "submitVideoing" + "\"}");
                                    videoDialog.dismiss();
                                }
                            });
                            builder.setView(inflate);
                            videoDialog = builder.create();
                            videoDialog.setCanceledOnTouchOutside(false);
                            videoDialog.setCancelable(false);
                            videoDialog.show();
                            videoDialog.getWindow().setLayout(DensityUtils.dip2px(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The same dialog is also registered on ReminderManager, so
                            // onSubmitResult and onDetach can cancel it through the singleton.
                            ReminderManager.getInstance().dialog = videoDialog;
                            ReminderManager.getInstance().dialog.setCanceledOnTouchOutside(false);
                            ReminderManager.getInstance().dialog.setCancelable(false);
                            ReminderManager.getInstance().dialog.show();

                            ReminderManager.getInstance().setProgressText("压缩中...");
                        }
                    });
                    // Thumbnails go after the video path, giving the service the list [video,
                    // thumb…] whose index 0 the success broadcast later replaces.
                    for (String thumbPath : videoThumbPaths) {
                        mediaPaths.add(thumbPath);
                    }
                    startBaoliaoService();
                }
            }).start();
        } else {
            for (int i = 0; i < videoThumbPaths.size(); i++) {
                String filePath = videoThumbPaths.get(i);
                mediaPaths.add(filePath);
            }
            postBaoliao();
        }
    }

    /**
     * Decides whether the chosen video needs compression, creating the root folder if needed. A
     * missing source file shows a toast and closes the dialog. On Android Q or later, or for files
     * over 10 * 1024 * 1024 = 10,485,760 bytes, BaoliaoService is started with the form data to
     * write cut_video.mp4. Otherwise code 2 posts the original; an 8 MiB file below Q is posted
     * uncompressed.
     */
    private void startBaoliaoService() {
        String fileRoot = AppPaths.rootPath;
        File fileRootFile = new File(fileRoot);
        if (!fileRootFile.exists()) {
            fileRootFile.mkdirs();
        }
        File videoFile = new File(videoPath);
        if (videoFile.exists()) {
            if (DeviceUtils.isAndroidQOrAbove() || (videoFile.length() > 10 * 1024 * 1024)) {
                // The output name is fixed, so every compression targets the same path in the root
                // folder.
                cutVideoPath = new File(fileRootFile, "cut_video" + ".mp4").getAbsolutePath();
                compressSuccess = true;
                try {
                    serviceIntent = new Intent(getActivity(), BaoliaoService.class);
                    serviceIntent.putExtra("videoPath", videoPath);
                    serviceIntent.putExtra("filePath", cutVideoPath);
                    serviceIntent.putExtra("contentStr", contentText);
                    serviceIntent.putExtra("topicStr", topicText);
                    serviceIntent.putExtra("nameStr", contactName);
                    serviceIntent.putExtra("phoneStr", contactPhone);
                    // The service gets the current mediaPaths, which prepareVideoSubmit has just
                    // extended with the thumbnail paths.
                    serviceIntent.putExtra("dataList", mediaPaths);
                    serviceIntent.putExtra("isOne", true);
                    serviceIntent.putExtra("fromUpdate", sourceReply != null);
                    serviceIntent.putExtra("updateTipoffID", sourceReply != null ? "" + sourceReply.getId() : "");
                    serviceIntent.putExtra("classifyID", sourceReply != null ? sourceReply.getClassifyID().intValue() : classifyId);
                    serviceIntent.putExtra("location", et_location.getText().toString().trim());
                    if (locationEnabled) {
                        if (postBean == null) postBean = new BaoliaoPostBean();
                        postBean.locationAddress = et_location.getText().toString().trim();
                        // Coordinates are sent as 0 when no address was geocoded or the user
                        // changed the field. With locationAddress "A" and field text "B", both
                        // longitude and latitude are 0.
                        if (StringUtils.isEmpty(locationAddress) || !locationAddress.equals(postBean.locationAddress)) {
                            /*地址与定位结果不一致时不传经纬度*/
                            serviceIntent.putExtra("longitude", 0);
                            serviceIntent.putExtra("latitude", 0);
                        } else {
                            serviceIntent.putExtra("longitude", CityUtils.getLongitude());
                            serviceIntent.putExtra("latitude", CityUtils.getLatitude());
                        }
                    }
                    if (showReporter) {
                        serviceIntent.putExtra("reporterID", reporterBean != null ? "" + reporterBean.getReportId() : "");
                        serviceIntent.putExtra("reporterName", reporterBean != null ? "" + reporterBean.getReportName() : "");
                    }

                    // The presenter gets the same class id as the service, so a later postBaoliao
                    // through code 2 uses the same class.
                    baoliaoPresenter.classifyId = sourceReply != null ? sourceReply.getClassifyID().intValue() : classifyId;
                    getActivity().startService(serviceIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                    compressSuccess = false;
                }

            } else {
                // Below Q, files up to 10 MiB skip compression: code 2 makes the shared handler
                // post mediaPaths unchanged.
                Message message = new Message();
                message.arg1 = 2;
                ReminderManager.getInstance().handler.sendMessage(message);
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show("文件不存在,请重新选择.");
                    videoDialog.dismiss();
                }
            });
        }

    }

    boolean compressSuccess = true;

    /**
     * Created lazily by postBaoliao or startBaoliaoService and reused across submits, so each
     * submit overwrites its fields.
     */
    BaoliaoPostBean postBean;

    /**
     * 报料提交结果
     */
    public void onSubmitResult(String resule) {
        Logger.d(logTag, logTag + "-submitBaoliaoResilt-" + resule);

        submitting = false;
        BaoliaoResponse response = null;
        try {
            response = BaoliaoResponse.objectFromData(resule);
        } catch (Exception e){
        }

        if (ReminderManager.getInstance().dialog != null) ReminderManager.getInstance().dialog.cancel();
        if (waitingDialog != null) waitingDialog.dismiss();
        if (response != null && response.success) {

            if (StringUtils.isBlank(response.msg) || !response.msg.equals("submitVideoing")) {
                EventBus.getDefault().post(new EventMessages.VideoNotificationEvent(true, context.getResources().getString(R.string.ask_submint_success), true));
            }
            if (finishAfterSubmit) getActivity().finish();
        } else {
            EventBus.getDefault().post(new EventMessages.VideoNotificationEvent(true, context.getResources().getString(R.string.base_upload_fail), false));
        }
        // Resets the form directly. The VideoNotificationEvent posted above also reaches
        // VideoNotificationMessage, which resets it again.
        VideoUploadMessageEvent(null);
        try {
            if (uploadThread != null) {
                uploadThread.interrupt();
                uploadThread = null;
            }
            if (ReminderManager.getInstance() != null && ReminderManager.getInstance().handler != null)
                if (mediaPaths.size() > 0) {
                } else {
                    ReminderManager.getInstance().handler.removeCallbacks(null);
                    ReminderManager.getInstance().handler = null;
                }
        } catch (Exception e) {
        }

    }

    /**
     * Any VideoNotificationEvent, including those posted by onSubmitResult itself, resets the form
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void VideoNotificationMessage(EventMessages.VideoNotificationEvent event) {
        VideoUploadMessageEvent(null);
    }

    /**
     * Resets the form: the media lists are emptied, the two add tiles restored, title and content
     * cleared, the button label set back to submit and mediaType set to null. Errors are only
     * logged. The host activity is then finished if finishAfterSubmit is set and it is not already
     * finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void VideoUploadMessageEvent(EventMessages.VideoUploadEvent event) {
        try {
            selectedImagePaths.clear();
            selectedVideoPaths.clear();
            if (selectedVideoMedia != null) selectedVideoMedia.clear();
            if (pictureMediaList != null) pictureMediaList.clear();
            mediaPaths.clear();
            videoThumbPaths.clear();
            mediaNames.clear();
            // mediaPaths was cleared just above, so the add tiles are restored on every run;
            // mediaNames gets only the picture token.
            if (mediaPaths != null && mediaPaths.size() == 0) {
                mediaPaths.add("camera_default");
                mediaPaths.add("video_default");
                mediaNames.add("camera_default");
            }
            gridAdapter.notifyDataSetChanged();
            etBaoliaoContent.setText("");
            etBaoliaoTitle.setText("");
            btnCommitBl.setText(getString(R.string.submit));
            mediaType = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!getActivity().isFinishing()) {
            if (finishAfterSubmit) getActivity().finish();
        }
    }

    /**
     * Receives the reporter chosen in BaoLiaoReporterSelectListActivity, and is also called
     * directly for restored reporters. A null reporter clears both the selection and its label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BaoLiaoReporterMessage(EventMessages.ReporterSelectEvent event) {
        BaoLiaoReporterBean reporter = event.reporter;
        reporterBean = reporter;
        if (reporter != null) {
            reporter_tv.setText(reporter.getReportName());
        } else {
            reporter_tv.setText("");
        }
    }

    /**
     * Fills postBean from the snapshots and hands it to the presenter. Pictures go to
     * submitPicture and videos to submitVideo on the calling thread. With any other mediaType,
     * mediaPaths is emptied and submitVideo runs on a new thread with no attachments. With
     * locationEnabled, the address comes from the field, and CityUtils coordinates are used only
     * while the field still matches locationAddress.
     */
    public void postBaoliao() {
        if (postBean == null) postBean = new BaoliaoPostBean();
        if (locationEnabled) {
            postBean.locationAddress = et_location.getText().toString().trim();
            if (StringUtils.isEmpty(locationAddress) || !locationAddress.equals(postBean.locationAddress)) {
                /*地址与定位结果不一致时不传经纬度*/
                postBean.locationLongitude = 0;
                postBean.locationLatitude = 0;
            } else {
                postBean.locationLongitude = CityUtils.getLongitude();
                postBean.locationLatitude = CityUtils.getLatitude();
            }
        }
        postBean.userName = contactName;
        postBean.phone = contactPhone;
        postBean.content = contentText;
        postBean.topic = topicText;
        // Uses the classifyId field; the edit-mode class id reaches the presenter through
        // onFragmentStart and startBaoliaoService.
        postBean.classifyID = classifyId;
        postBean.reporterID = this.reporterBean != null ? "" + this.reporterBean.getReportId() : "";
        postBean.reporterName = this.reporterBean != null ? this.reporterBean.getReportName() : "";
        if ("picture".equalsIgnoreCase(mediaType)) {
            baoliaoPresenter.submitPicture(postBean, mediaPaths, mediaType);
        } else if ("video".equalsIgnoreCase(mediaType)) {
            baoliaoPresenter.submitVideo(postBean, mediaPaths, mediaType);
        } else {
            mediaPaths.clear();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    baoliaoPresenter.submitVideo(postBean, mediaPaths, mediaType);
                }
            }).start();
        }
    }


    /**
     * Runs when the fragment becomes visible again. For a restricted column (accessType not 0) the
     * group check is redone: allowed and logged in hides the restriction panel, while allowed but
     * logged out shows it. Display options load only while dataLoaded is false and the parent is
     * visible. The scroll-mode padding is then recalculated, using 46dp + status bar when the app
     * is zoomed.
     */
    protected void refreshOnShow() {
        if (column != null && column.accessType != 0) {//判断是否有权限
            userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
            if (userGroupAllowed) {//有权限
                if (LoginState.isLogin) {
                    showColumnRestrictError(false);
                } else {
                    showColumnRestrictError(true);
                }
                if (!dataLoaded && isFragmentVisible(getParentFragment())) //数据未加载
                    baoliaoPresenter.loadData();
            } else {
                showColumnRestrictError(true);
            }
        } else {
            if (!dataLoaded && isFragmentVisible(getParentFragment())) //数据未加载
                baoliaoPresenter.loadData();
        }

        if (appConfig.configBean.FenceSetting.isScroll && !fromActivity) {

            if (homeScrollModeFlag) {
                if (toolbar != null && layoutMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals(
                        "1")) {
                    if (ReaderApplication.getInstace().isZoom) {
                        baoliao_layout.setPadding(0, DensityUtils.dip2px(context, 46) + appConfig.staBarHeight, 0, 0);
                    } else {
                        baoliao_layout.setPadding(0, ReaderApplication.getInstace().homeToolbarTopHeight + DensityUtils.dip2px(context, 40) + appConfig.staBarHeight, 0, 0);
                    }
                }
            }
        }
    }


    /**
     * Installs the main-looper handler that serves messages until a submit tap replaces it. Code 1
     * replaces mediaPaths without clearing the picker selections. Codes 4 and 5 act only while
     * videoDialog exists but is hidden, and they hide the progress views. Code 6, sent after a
     * video pick, refreshes the grid and closes compressDialog, logging any refresh error.
     */
    private void initHandler() {
        ReminderManager.getInstance().handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.arg1 == 1) {
                    btnCommitBl.setText(getString(R.string.baoliao_now_tijiao));
                    mediaPaths.clear();
                    if (msg.obj != null) {
                        mediaPaths.addAll((ArrayList<String>) msg.obj);
                    }
                    postBaoliao();
                } else if (msg.arg1 == 0) {
                    btnCommitBl.setText(getString(R.string.baoliao_already_tijiao));
                } else if (msg.arg1 == 2) {
                    postBaoliao();
                } else if (msg.arg1 == 3) {
                    gridAdapter.notifyDataSetChanged();
                    if (compressDialog != null) compressDialog.dismiss();
                } else if (msg.arg1 == 4) {
                    if (videoDialog != null && !videoDialog.isShowing()) {
                        uploadProgressBar.setVisibility(View.INVISIBLE);
                        progressNumTv.setVisibility(View.INVISIBLE);
                        videoContentTv.setText("" + msg.obj);
                    }
                } else if (msg.arg1 == 5) {
                    if (videoDialog != null && !videoDialog.isShowing()) {
                        uploadProgressBar.setProgress(msg.arg2);
                        progressNumTv.setText("" + msg.arg2);
                        videoContentTv.setText("" + msg.obj);
                    }
                } else if (msg.arg1 == 6) {
                    try {
                        gridAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (compressDialog != null) compressDialog.dismiss();
                }
            }
        };
    }

    private String cameraName = "";
    GridRecyclerAdapter gridAdapter;

    /**
     * Overwrites the cached draft with null, so the next onFragmentStart restores nothing.
     */
    public void clearDraft() {
        CacheManager.getInstance().put("baoliao_data", (String) null);
    }

    /**
     * Shows a permission explanation first, worded according to the isAuthorityDenied config flag.
     * When granted, PictureSelector opens a four-column, multi-select (mode 2) image gallery
     * without the camera. It allows one to maxPictureCount picks, preselects pictureMediaList and
     * returns the result as request 188. A refusal sends the user to settings with the same text.
     */
    public void openImagePicker() {
        String permissionTips = "";
        if (appConfig.configBean.OverallSetting.isAuthorityDenied) {
            permissionTips = context.getResources().getString(R.string.permission_picture_selected);
        } else {
            permissionTips = String.format(context.getResources()
                    .getString(R.string.permission_picture_selected_1), "示例资讯");
        }

        // A final copy is needed because permissionTips is reassigned above, and the anonymous
        // callback can capture only effectively final locals.
        String text = permissionTips;
        ((BaseActivity) activity).showPermissionDialog(permissionTips, new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                if (sourceReply != null) {
                    for (int i = 0; i < mediaPaths.size(); i++) {
                        String path = mediaPaths.get(i);
                        if (path.contains("http:") || path.contains("https:")) maxPictureCount--;
                    }
                }

                PictureSelector.create(HomeBaoliaoFragment.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setSelectMaxFileSize(AppConfigManager.getInstance().getImageSelectorStyle())
                        .setImageEngine(MediaSelectorConfig.createImageEngine())
                        .setMaxSelectNum(maxPictureCount)
                        .setMinSelectNum(1)
                        .setImageSpanCount(4)
                        .setSelectionMode(2)
                        .isPreviewImage(true)
                        .isPreviewVideo(true)
                        .isDisplayCamera(false)
                        .isGif(true)
                        .setSelectorUIStyle(DeviceUtils.getSelectorStyle(context))
                        .setPermissionDeniedListener(new FileTypeUtil.PickCancelCallback())
                        .isOpenClickSound(false)
                        .setSelectedData(pictureMediaList)
                        .forResult(188);
            }

            @Override
            public void onFail(Boolean aBoolean) {
                ((BaseActivity) activity).onPermissionsGoSetting(text);
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Uses the same permission flow as the image picker, then opens a single-select gallery
     * limited to one MP4 of at most upload_video_max_minute * 60 seconds; 5 configured minutes
     * allow 300 seconds. The current video is preselected, and the result arrives as request 909.
     */
    public void openVideoPicker() {
        String permissionTips = "";
        if (appConfig.configBean.OverallSetting.isAuthorityDenied) {
            permissionTips = context.getResources().getString(R.string.permission_video_selected);
        } else {
            permissionTips = String.format(context.getResources()
                    .getString(R.string.permission_video_selected_denied), "示例资讯");
        }
        String text = permissionTips;
        ((BaseActivity) activity).showPermissionDialog(permissionTips, new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                if (9 - selectedCount != 9) {
                    pictureMediaList.size();
                }
                PictureSelector.create(HomeBaoliaoFragment.this)
                        .openGallery(SelectMimeType.ofVideo())
                        .setSelectMaxFileSize(AppConfigManager.getInstance().getVideoSelectorStyle())
                        .setFilterVideoMaxSecond(appConfig.configBean.DetailsSetting.upload_video_max_minute * 60)//最大录制限制时长
                        .setImageEngine(MediaSelectorConfig.createImageEngine())
                        .setMaxSelectNum(1)
                        .setMinSelectNum(1)
                        .setImageSpanCount(4)
                        .setSelectionMode(1)
                        .setQueryOnlyMimeType(PictureMimeType.ofMP4())
                        .isPreviewVideo(true)
                        .isDisplayCamera(false)
                        .isGif(true)
                        .setSelectorUIStyle(DeviceUtils.getSelectorStyle(context))
                        .setCompressEngine(new FileTypeUtil.ImageFilter())
                        .setPermissionDeniedListener(new FileTypeUtil.PickCancelCallback())
                        .isOpenClickSound(false)
                        .setSelectedData(selectedVideoMedia)
                        .forResult(909);

            }

            @Override
            public void onFail(Boolean aBoolean) {
                ((BaseActivity) activity).onPermissionsGoSetting(text);
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showNetError() {
    }

    /**
     * Wraps the content field; used to hide the keyboard before picking images and before
     * submitting.
     */
    private SoftInputManager textLimiter;

    @Override
    public void showError(String msg) {
    }

    /**
     * Applies the display options and marks them loaded. null_array_ blanks the topic, and a
     * non-blank topic scrolls in the marquee. report_permission shows the reporter row, whose hint
     * opens the reporter list. With location enabled and the config flag on, locating starts at
     * once if permission is held and is requested otherwise. With the flag off, updateLocation
     * fills the field from CityUtils.getAddress.
     */
    public void applyDisplayOptions(String topic, boolean null_array_, boolean location_enabled, boolean report_permission) {
        dataLoaded = true;
        if (null_array_) topic = "";
        this.locationEnabled = location_enabled;
        this.showReporter = report_permission;
        if (!StringUtils.isBlank(topic)) {
            this.tvBaoLiaoMarquee.setText(topic);
            this.tvBaoLiaoMarquee.setSelected(true);
            llBaoLiaoMarquee.setVisibility(View.VISIBLE);
        } else {
            llBaoLiaoMarquee.setVisibility(View.GONE);
        }
        if (report_permission) {
            reporter_layout.setVisibility(View.VISIBLE);
            reporter_hint.setText(activityTitle + "记者");
            reporter_hint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, BaoLiaoReporterSelectListActivity.class);
                    intent.putExtra("ReporterPageType", 0);
                    intent.putExtra("reporter", reporterBean);
                    startActivity(intent);
                }
            });
        } else {
            reporter_layout.setVisibility(View.GONE);
        }

        if (location_enabled) {//enable 地址位置信息
            if (appConfig.configBean.OverallSetting.open_location_permission) {
                // A request is made only when both fine and coarse location are missing; holding
                // either one leads to the direct start below.
                if(activity.getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION",activity.getPackageName()) != PackageManager.PERMISSION_GRANTED &&
                        activity.getPackageManager().checkPermission("android.permission.ACCESS_COARSE_LOCATION",activity.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                    //无定位权限时申请
                    String permissionTips = context.getResources().getString(R.string.home_location);
                    ((BaseActivity) activity).showPermissionDialog(permissionTips, new ResultCallback<Boolean>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            // After the prompt, locating starts only if both permissions are now
                            // granted; the callback overrides nothing.
                            if (PermissionChecker.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION") && PermissionChecker.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
                                CityUtils cityUtils = new CityUtils(appConfig);
                                if (!cityUtils.isStarted()) {
                                    cityUtils.startLocation();
                                }
                                cityUtils.setLocationCallback(new CityUtils.LocationCallback() {
                                });
                            }
                        }

                        @Override
                        public void onFail(Boolean aBoolean) {
                            // Without permission the row is still shown, filled from
                            // CityUtils.getAddress or showing a retry hint.
                            updateLocation();
                        }
                    }, "android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.ACCESS_COARSE_LOCATION");
                } else {//有定位权限
                    if (appConfig.configBean.OverallSetting.open_location_permission) {
                        CityUtils cityUtils = new CityUtils(appConfig);
                        if (!cityUtils.isStarted()) {
                            cityUtils.startLocation();
                        }
                        cityUtils.setLocationCallback(new CityUtils.LocationCallback() {
                        });
                    }
                }
            } else {
                updateLocation();
            }
        }
    }

    /**
     * Shows the location row and fills it from CityUtils.getAddress, returning early if the
     * fragment is detached or the views are gone. With no address, it shows a hint and makes a tap
     * on the field restart locating. Otherwise "中国" is removed ("中国ABC" becomes "ABC") from both
     * locationAddress and the field, so an unedited field matches at submit time and coordinates
     * are sent.
     */
    private void updateLocation() {
        if (isDetached() || location_top_line == null || location_layout == null) return;
        locationAddress = CityUtils.getAddress();
        location_top_line.setVisibility(View.VISIBLE);
        location_layout.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(locationAddress)) {
            String baoliao_activity_title = ReaderApplication.getInstace().configBean.DetailsSetting.baoliao_activity_title;
            et_location.setHint("定位失败，请输入" + baoliao_activity_title + "地址信息");
            et_location.setText("");
            et_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CityUtils cityUtils = new CityUtils(appConfig);
                    cityUtils.startLocation();
                    ToastUtils.show("重新定位中");
                }
            });
        } else {
            locationAddress = locationAddress.replace("中国", "");
            et_location.setText(locationAddress);
        }

    }

    /**
     * Posts to the view so it can be called from any thread. In the gray theme, the error icon is
     * desaturated with a saturation-0 colour matrix.
     */
    public void setErrorVisible(final boolean flag) {
        if (layoutError != null) {
            layoutError.post(new Runnable() {
                @Override
                public void run() {
                    layoutError.setVisibility(flag ? View.VISIBLE : View.GONE);
                    if (errorIv != null && flag) {//判断是否是灰色主题
                        if (themeData.themeGray == 1) {
                            ColorMatrix cm = new ColorMatrix();
                            cm.setSaturation(0);
                            ColorMatrixColorFilter cf1 = new ColorMatrixColorFilter(cm);
                            errorIv.setColorFilter(cf1);
                        }
                    }
                }
            });
        }
    }

    public MaterialDialog waitingDialog;
    public static final Object LOCK = new Object();
    private boolean cancelRequested = false;

    /**
     * Posts to the progress bar so it can be called from any thread. The bar is tinted
     * one_key_grey in the gray theme, otherwise with the parsed theme colour, before its
     * visibility changes.
     */
    public void setProgressVisible(final boolean flag) {
        if (progressBar != null && !isDetached()) {
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    if (progressBar != null) {
                        if (themeData.themeGray == 1) {
                            progressBar.setProgressTintList(ColorStateList.valueOf(
                                    getResources().getColor(R.color.one_key_grey)));
                        } else {
                            progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeData.themeColor)));
                        }
                        progressBar.setVisibility(flag ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }


    /**
     * Handles picker, camera and preview results; any result other than RESULT_OK leaves the lists
     * unchanged. The grid is refreshed at the end either way.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 500, a video URI. A frame is read with MediaMetadataRetriever, and a
                // worker saves it as a quality-80 jpg named by the current timestamp and records
                // that path as a thumbnail. It makes videoPath the only entry of mediaPaths and
                // sends code 3 to refresh the grid and close the spinner. The thumbnail path is
                // recorded even when no frame could be read.
                case 500:
                    mediaType = "video";
                    if (data.getData() != null) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(context, data.getData());
                        //取视频首帧作为缩略图
                        Bitmap bitmap = retriever.getFrameAtTime();
                        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        compressDialog = new MaterialDialog.MaterialDialogBuilder(getActivity())
                                .progress(true, 0)
                                .title(getString(R.string.uploadfile_waiting_title))
                                .titleColor(themeColor)
                                .cancelable(false)
                                .content("正在生成缩略图...")
                                .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                                .build();
                        compressDialog.setCanceledOnTouchOutside(false);
                        compressDialog.setCancelable(false);
                        compressDialog.show();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap != null) {
                                    BitmapUtils.saveBitmap(bitmap, "tempVideoThumbnail" + timestamp + ".jpg", 80);
                                }
                                String thumbPath = BitmapUtils.saveDir + "/tempVideoThumbnail" + timestamp + ".jpg";
                                videoThumbPaths.add(thumbPath);
                                selectedImagePaths.clear();
                                selectedImagePaths.add(videoPath);
                                if (selectedImagePaths != null) {
                                    mediaPaths.clear();
                                    for (int i = 0; i < selectedImagePaths.size(); i++) {
                                        String string = selectedImagePaths.get(i);
                                        mediaPaths.add(string);
                                        mediaNames.add(new File(string).getName());
                                    }
                                }
                                Message message = new Message();
                                message.arg1 = 3;
                                ReminderManager.getInstance().handler.sendMessage(message);
                            }
                        }).start();
                    }
                    break;
                // Request 100, a camera shot, which needs mounted external storage. The shot is
                // decoded at about 400x400 and saved, and the "camera_default" tile is moved after
                // the new file while fewer than nine entries exist. The removal step expects that
                // tile to be the last entry.
                case 100:
                    mediaType = "picture";
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Bitmap bitmap = ImageFileHelper.decodeBitmap(context, cameraPath, 400, 400);
                        String cameraFile = ImageSaver.saveBitmap(bitmap, System.currentTimeMillis() + ".jpg", context);
                        for (int i = 0; i < mediaPaths.size(); i++) {
                            String path = mediaPaths.get(i);
                            if (path.contains("camera_default")) mediaPaths.remove(mediaPaths.size() - 1);
                        }
                        mediaPaths.add(cameraFile);
                        mediaNames.add("CameraName.jpg");
                        selectedCount = mediaPaths.size();
                        if (mediaPaths.size() < 9) {
                            mediaPaths.add("camera_default");
                            mediaNames.add("camera_default");
                        }
                        gridAdapter.notifyDataSetChanged();
                    } else {
                        return;
                    }
                    break;
                // Request 188, the image picker result. Each LocalMedia yields its cut path if
                // only cut, its real path (Q or later) or plain path if untouched, and its
                // compress path otherwise. Local entries in mediaPaths are replaced by the new
                // picks, while remote URLs stay in front. Under nine entries the add tile is
                // appended; over nine it is removed. Example: two remote URLs plus three picks
                // give five entries plus the tile.
                case 188:
                    if (data != null) {
                        if (!appendMedia) pictureMediaList = PictureSelector.obtainSelectorList(data);
                        else
                            pictureMediaList.addAll(PictureSelector.obtainSelectorList(data));
                        mediaType = "picture";
                        if (selectedImagePaths != null) {
                            selectedImagePaths.clear();

                            for (LocalMedia localMedia : pictureMediaList) {
                                String path = "";
                                if (localMedia.isCut() && !localMedia.isCompressed())
                                    path = localMedia.getCutPath();
                                else if (!localMedia.isCut() && !localMedia.isCompressed())
                                    path = DeviceUtils.isAndroidQOrAbove() ? localMedia.getRealPath() : localMedia.getPath();
                                else path = localMedia.getCompressPath();
                                selectedImagePaths.add(path);
                            }
                            for (int j = 0; j < mediaPaths.size(); j++) {
                                String s = mediaPaths.get(j);
                                if (!(s.contains("http:") || s.contains("https:"))) {
                                    mediaPaths.remove(j);
                                    // Stepping the index back after a removal keeps the loop on
                                    // the element that shifted into this slot.
                                    if (j >= 0) j--;
                                }
                            }
                            for (int i = 0; i < selectedImagePaths.size(); i++) {
                                String path = selectedImagePaths.get(i);
                                mediaPaths.add(path);
                                mediaNames.add(new File(path).getName());
                            }
                            selectedCount = mediaPaths.size();
                            if (mediaPaths.size() < 9) {
                                mediaPaths.add("camera_default");
                                mediaNames.add("camera_default");
                            } else if (mediaPaths.size() > 9) {
                                if (mediaPaths.contains("camera_default"))
                                    mediaPaths.remove("camera_default");
                            }
                            gridAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                // Request 300, a deletion made in a preview. A picture is removed at the returned
                // position and, on Q or later, also from pictureMediaList by matching path; the
                // add tile is re-added when fewer than nine remain. A deleted video leaves only
                // the picture add tile. Errors such as a missing extra are logged and ignored.
                case 300: //预览页删除后更新集合
                    try {
                        int position = data.getIntExtra("position", -1);
                        String mediaType = data.getStringExtra("mediaType");
                        String path = data.getStringExtra("path");
                        if (mediaType.equals("picture")) {
                            mediaPaths.remove(position);
                            if (DeviceUtils.isAndroidQOrAbove()) {
                                for (int i = 0; i < pictureMediaList.size(); i++) {
                                    if (pictureMediaList.get(i).getPath().equals(path)) {
                                        pictureMediaList.remove(i);
                                        break;
                                    }
                                }
                            }
                            selectedCount = mediaPaths.size();
                            if (mediaPaths.size() < 9) {
                                if (!mediaPaths.contains("camera_default"))
                                    mediaPaths.add(mediaPaths.size(), "camera_default");
                            }
                        } else if (mediaType.equals("video")) {
                            mediaPaths.clear();
                            selectedVideoMedia.clear();
                            videoThumbPaths.clear();
                            mediaPaths.add("camera_default");
                        }
                        gridAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Request 200: the image preview returns its current list. For pictures,
                // mediaPaths is rebuilt from it, with the add tile under nine entries. For a
                // video, the thumbnail list and paths come from the bundle, and the last path
                // becomes videoPath.
                case 200:
                    Bundle bundle = data.getExtras();
                    mediaType = bundle.getString("mediaType");
                    if ("picture".equals(mediaType)) {
                        selectedImagePaths = (ArrayList<String>) bundle.getSerializable("dataList");
                        if (selectedImagePaths != null) {
                            mediaPaths.clear();
                            for (int i = 0; i < selectedImagePaths.size(); i++) {
                                String string = selectedImagePaths.get(i);
                                mediaPaths.add(string);
                                mediaNames.add(new File(string).getName());
                            }
                            if (mediaPaths.size() < 9) {
                                mediaPaths.add("camera_default");
                                mediaNames.add("camera_default");
                            }
                            gridAdapter.notifyDataSetChanged();
                        }
                    } else if ("video".equals(mediaType)) {
                        videoThumbPaths = (ArrayList<String>) bundle.getSerializable("videoThumbnails");
                        selectedImagePaths = (ArrayList<String>) bundle.getSerializable("dataList");
                        if (selectedImagePaths != null) {
                            mediaPaths.clear();
                            for (int i = 0; i < selectedImagePaths.size(); i++) {
                                String string = selectedImagePaths.get(i);
                                mediaPaths.add(string);
                                mediaNames.add(new File(string).getName());
                                videoPath = string;
                            }
                            gridAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                // Request 909, the video picker result. videoPath is the real path on Q or later,
                // else the plain path. The thumbnail comes from MediaStore (MINI_KIND) on Q or
                // later and from ThumbnailUtils (MICRO_KIND) below. A worker saves it, makes the
                // video the only entry of mediaPaths, recreates the shared handler if it was
                // dropped, and sends code 6 to refresh the grid.
                case 909:
                    if (data != null) {
                        selectedVideoMedia = PictureSelector.obtainSelectorList(data);
                        LocalMedia localMedia = selectedVideoMedia.get(0);
                        if (DeviceUtils.isAndroidQOrAbove()) videoPath = localMedia.getRealPath();
                        else videoPath = localMedia.getPath();

                        mediaType = "video";
                        try {
                            Bitmap bitmap = null;
                            String string = localMedia.getPath();
                            // On Android Q and above, the last path segment of localMedia.getPath() is
                            // parsed as a MediaStore id for the thumbnail lookup. A non-numeric
                            // segment throws, and the catch below resets all video state.
                            String[] split = string.split("/");
                            if (DeviceUtils.isAndroidQOrAbove()) {
                                long id = Long.valueOf(split[split.length - 1]);
                                bitmap = getVideoThumbnail(context.getContentResolver(), id);
                            } else {
                                bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
                            }
                            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                            Bitmap finalBitmap = bitmap;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalBitmap != null) {
                                        BitmapUtils.saveBitmap(finalBitmap, "tempVideoThumbnail" + timestamp + ".jpg", 80);
                                    }
                                    String thumbPath = BitmapUtils.saveDir + "/tempVideoThumbnail" + timestamp + ".jpg";
                                    Logger.info("log", "临时缩略图path : " + thumbPath);
                                    videoThumbPaths.clear();
                                    videoThumbPaths.add(thumbPath);
                                    selectedVideoPaths.clear();
                                    selectedVideoPaths.add(videoPath);
                                    if (selectedVideoPaths != null) {
                                        mediaPaths.clear();
                                        for (int i = 0; i < selectedVideoPaths.size(); i++) {
                                            String string = selectedVideoPaths.get(i);
                                            mediaPaths.add(string);
                                            mediaNames.add(localMedia.getFileName());
                                            Logger.info("log", "mDataList :" + mediaPaths.get(0));
                                            Logger.info("log", "mDataListName :" + mediaNames.get(0));
                                        }
                                    }
                                    if (ReminderManager.getInstance().handler == null) initHandler();
                                    Message message = new Message();
                                    message.arg1 = 6;
                                    ReminderManager.getInstance().handler.sendMessage(message);
                                }
                            }).start();
                        } catch (Throwable throwable) {
                            // Any failure here leaves no video selected: all media lists,
                            // videoPath and mediaType are cleared.
                            throwable.printStackTrace();
                            selectedVideoMedia.clear();
                            videoThumbPaths.clear();
                            selectedVideoPaths.clear();
                            mediaPaths.clear();
                            mediaNames.clear();
                            videoPath = "";
                            mediaType = "";
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up the MediaStore thumbnail for a video row id; the caller catches any Throwable.
     */
    private Bitmap getVideoThumbnail(ContentResolver cr, long id) throws Throwable {
        return MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
    }


    /**
     * Unregisters the progress receiver and EventBus. The presenter is cancelled unless
     * finishAfterSubmit and videoSubmitted are both true, which lets a background video upload
     * continue. The waiting and shared dialogs are closed and the submitting flag is cleared.
     */
    public void onDetach() {
        super.onDetach();
        if (serviceReceiver != null) getActivity().unregisterReceiver(serviceReceiver);
        EventBus.getDefault().unregister(this);
        if (baoliaoPresenter != null) {
            if (!finishAfterSubmit) {
                baoliaoPresenter.cancel();
            } else if (finishAfterSubmit) {
                if (videoSubmitted) {
                } else {
                    baoliaoPresenter.cancel();
                }
            }
            if (waitingDialog != null) waitingDialog.cancel();
            if(ReminderManager.getInstance().dialog != null) ReminderManager.getInstance().dialog.cancel();
            submitting = false;
        }
    }


    /**
     * Showing the fragment again re-checks access and padding through refreshOnShow.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshOnShow();
        }
    }


    /**
     * Keeps the content and contact snapshots current when the fragment pauses; the title is not
     * copied here.
     */
    public void onPause() {
        super.onPause();
        contentText = etBaoliaoContent.getText().toString().trim();
        contactName = etBaoliaoName.getText().toString().trim();
        contactPhone = etBaoliaoPhone.getText().toString().trim();
    }


    public void onResume() {
        super.onResume();
    }

    /**
     * Returns true only when title and content are blank and there are no picked images and no
     * video thumbnails; a blank form with one thumbnail still counts as not empty. It also
     * refreshes the title and content snapshots.
     */
    public boolean isEmptyInput() {
        topicText = etBaoliaoTitle.getText().toString().trim();
        contentText = etBaoliaoContent.getText().toString().trim();
        if (topicText != null && !(StringUtils.isBlank(topicText))) return false;
        if (contentText != null && !(StringUtils.isBlank(contentText))) return false;
        if (selectedImagePaths != null && selectedImagePaths.size() >= 1) return false;
        if (videoThumbPaths != null && videoThumbPaths.size() > 0) return false;
        return true;
    }

    public boolean isSubmitting() {
        return submitting;
    }

    /**
     * When true, image picker results are added to pictureMediaList instead of replacing it.
     */
    private boolean appendMedia;


    /**
     * Saves the current form to the cache under "baoliao_data" for onFragmentStart to restore.
     * mediaPaths is stored with its add-tile tokens, which the restore relies on.
     */
    public void saveDraft() {
        topicText = etBaoliaoTitle.getText().toString().trim();
        contentText = etBaoliaoContent.getText().toString().trim();
        contactName = etBaoliaoName.getText().toString().trim();
        contactPhone = etBaoliaoPhone.getText().toString().trim();
        BaoliaoBackBean backBean = new BaoliaoBackBean();
        backBean.setmImageList(mediaPaths);
        backBean.setmVideoList(videoThumbPaths);
        backBean.setBaoliaoContent(contentText);
        backBean.setTopic(topicText);
        backBean.setInselectImgDataList(selectedImagePaths);
        backBean.setInselectVideoDataList(selectedVideoPaths);
        backBean.setName(contactName);
        backBean.setPhone(contactPhone);
        backBean.setMediaType(mediaType);
        backBean.selectReporter = reporterBean;
        CacheManager.getInstance().put("baoliao_data", backBean);
    }

    /**
     * Shows the class chips only for a non-empty list once the layout is bound, and makes the
     * first class the default classifyId. The flexbox lays the chips out in rows from the start (0
     * and 0 are ROW and FLEX_START). A tap marks the class as selected in the adapter and updates
     * classifyId.
     */
    private void showTipOffClasses(final ArrayList<TipOffClassBean> tipOffClassBeans) {
        if (tipOffClassBeans != null && tipOffClassBeans.size() > 0 && class_parent_layout != null) {
            if (appConfig.isOneKeyGray) class_red_dot.setColorFilter(themeColor);
            class_parent_layout.setVisibility(View.VISIBLE);

            classifyId = tipOffClassBeans.get(0).id;
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
            layoutManager.setFlexDirection(0);
            layoutManager.setJustifyContent(0);
            class_recyclerview.setLayoutManager(layoutManager);
            final ClassFilterAdapter classFilterAdapter = new ClassFilterAdapter(false, 4, tipOffClassBeans, context);
            class_recyclerview.setAdapter(classFilterAdapter);
            classFilterAdapter.setOnItemClickListener(new ClassFilterAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position, TipOffClassBean replyBean) {
                    classFilterAdapter.selectedId = replyBean.id;
                    classFilterAdapter.notifyDataSetChanged();
                    classifyId = replyBean.id;
                }
            });
        }
    }

    /**
     * Shows or hides the restriction panel. The message is column_restrict_hint2 when the user is
     * logged in but not in an allowed group, otherwise column_restrict_hint. The click listener is
     * attached only when the panel becomes visible. A tap does nothing for a logged-in user
     * outside the allowed groups, hides the panel for a logged-in user, and starts one-key login
     * for a logged-out user.
     */
    private void showColumnRestrictError(boolean show) {
        if (show) {
            restrict_error_tv.setText(getResources().getString(!userGroupAllowed && LoginState.isLogin ? R.string.column_restrict_hint2 : R.string.column_restrict_hint));
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!userGroupAllowed && LoginState.isLogin) {

                        } else if (LoginState.isLogin) {
                            showColumnRestrictError(false);
                        } else if (LoginState.isLogin && getAccountInfo() != null) {
                            showColumnRestrictError(false);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isdetail", true);
                            new OneKeyLoginHelper(activity, context, bundle);
                        }
                    }
                });
            }
        } else {
            if (layout_column_restrict_error.getVisibility() != View.GONE)
                layout_column_restrict_error.setVisibility(View.GONE);
        }
    }
}
