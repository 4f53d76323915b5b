/*
 * Lets a user write a text post for a topic, attach up to nine pictures or a single MP4 video, and
 * submit it, either as a new post or as an edit of an existing discussion passed in the arguments.
 * Pictures go through the ImageUploader chain: compressImages, then uploadImages, then the
 * uploaded URLs are sent by insertTopicDiscussContent. A video is handed to TopicService for
 * compression; progress and completion come back as "TopicReceiver" broadcasts and as messages on
 * the ReminderManager2 handler, which finally trigger submitVideoDiscuss. The selectedPaths list
 * backs the grid and mixes real paths with "camera_default" and "video_default" add tiles, and an
 * unsent draft can be cached under "topic_data" and restored on the next open.
 */
package com.galvovex.pgcm.topicPlus.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.activity.VideoBraviZoViewActivity;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.AppConfigManager;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.reminder.ReminderManager2;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.module.presenter.BaoliaoPresenterIml;
import com.galvovex.pgcm.creation.views.TopicMarqueeDetailActivity;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.topic.presenter.DiscussPresenter;
import com.galvovex.pgcm.upload.presenter.ImageUploader;
import com.galvovex.pgcm.discuss.presenter.OssPresenter;
import com.galvovex.pgcm.topic.presenter.TopicDetailPresenter;
import com.galvovex.pgcm.discuss.view.CompressCallback;
import com.galvovex.pgcm.discuss.view.ErrorView;
import com.galvovex.pgcm.upload.view.ImageUploadCallback;
import com.galvovex.pgcm.discuss.view.NetworkView;
import com.galvovex.pgcm.discuss.view.TopicDetailView;
import com.galvovex.pgcm.home.model.BaoliaoBackBean;
import com.galvovex.pgcm.home.model.BaoliaoServiceBean;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.topicPlus.bean.TopicDetailDiscussListResponse;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.FileTypeUtil;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.SoftInputManager;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.multiplechoicealbun.adpter.GridRecyclerAdapter;
import com.galvovex.pgcm.util.multiplechoicealbun.helper.ImageFileHelper;
import com.galvovex.pgcm.util.multiplechoicealbun.helper.ImageSaver;
import com.galvovex.pgcm.view.TopicDiscussAddPicsLines;
import com.galvovex.pgcm.widget.MarQueeTextView;
import com.galvovex.pgcm.widget.MediaSelectorConfig;
import com.galvovex.pgcm.widget.TypefaceTextViewInCircle;
import com.galvovex.pgcm.widget.materialdialogs.DialogAction;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Screen for composing and publishing a topic post; it receives image compression and upload
 * callbacks through ImageUploadCallback and CompressCallback, and listens for video compression
 * progress through its own broadcast receiver.
 */
public class TopicPublishActivity extends BaseActivity implements ImageUploadCallback, CompressCallback, NetworkView, ErrorView {
    /**
     * Created along with the activity, so it is never null when initViews registers it and
     * onDestroy unregisters it.
     */
    TopicPublishActivity.UploadProgressReceiver progressReceiver = new TopicPublishActivity.UploadProgressReceiver();
    @BindView(R.id.img_right_galley)
    TypefaceTextViewInCircle img_right_galley;
    @BindView(R.id.discuss_change_title_tv)
    TextView discuss_change_title_tv;
    @BindView(R.id.discuss_change_content_et)
    EditText discuss_change_content_et;
    @BindView(R.id.discuss_change_url_rv)
    RecyclerView discuss_change_url_rv;
    @BindView(R.id.discuss_change_lines_v)
    TopicDiscussAddPicsLines discuss_change_lines_v;
    @BindView(R.id.tv_home_title)
    TextView tv_home_title;
    @BindView(R.id.red_dot)
    TextView red_dot;
    @BindView(R.id.tv_baoliao2)
    TextView tv_baoliao2;
    @BindView(R.id.parent_layout)
    LinearLayout parent_layout;
    @BindView(R.id.img_left_navagation_back)
    ImageView img_left_navagation_back;
    @BindView(R.id.bottom_marquee)
    MarQueeTextView bottom_marquee;
    @BindView(R.id.bottom_marquee_layout)
    LinearLayout bottom_marquee_layout;
    /**
     * Topic the post belongs to; set from the "topicid" argument and overwritten by the topic ID
     * of discussBean when an existing discussion is being edited.
     */
    String topicId = "";
    OssPresenter ossHelper = null;
    ArrayList<String> pendingNames = new ArrayList<>();
    SoftInputManager inputHelper = null;
    GridRecyclerAdapter mediaAdapter = null;
    ImageUploader uploadPresenter = null;
    MaterialDialog mdDialog = null;
    String uid = null;
    /**
     * Backing list of the media grid. It holds real file paths or URLs plus the tile markers
     * "camera_default" and "video_default"; when nothing is attached it holds just those two
     * markers, and after a picture pick it ends with a "camera_default" tile while fewer than 9
     * pictures are present.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();
    ArrayList<LocalMedia> localMediaCache = new ArrayList<>();
    /**
     * Local path of the saved thumbnail of the chosen video, or thumbnail URLs of an edited
     * discussion; a non-empty list is what lets the publish button take the video branch.
     */
    ArrayList<String> videoThumbs = new ArrayList<>();
    /**
     * File names appended in step with selectedPaths in onActivityResult, including a
     * "camera_default" entry whenever the add tile is appended.
     */
    public ArrayList<String> mDataListName = new ArrayList<>();
    /**
     * Local paths of the chosen pictures, in selection order; this list, not selectedPaths, is
     * what insertTopicDiscuss receives when a picture post is published.
     */
    public ArrayList<String> inComingDataList = new ArrayList<>();
    public ArrayList<String> inComingVideoDataList = new ArrayList<>();
    /**
     * When true a picture pick is appended to selectedPictures; when false it replaces the
     * previous selection.
     */
    public boolean isTakePhoto = false;
    ArrayList<LocalMedia> selectedPictures = new ArrayList<>();
    ArrayList<LocalMedia> selectedVideos = new ArrayList<>();
    public String TYPE_PICTURE = "picture";
    public String TYPE_VIDEO = "video";
    /**
     * One of TYPE_PICTURE or TYPE_VIDEO once media has been chosen; null or "" means no media, so
     * publishing sends only the text.
     */
    public String mediaType = null;
    private String hintWord;
    private String talkAbout;
    /**
     * Number of entries in selectedPaths right after a picture result, counted before the trailing
     * add tile is appended.
     */
    public int currentPicSizeQ = 0;
    private String description;
    DiscussPresenter followPresenter;
    public String videoPath = "";
    public String cameraFilePath = null;
    MaterialDialog progressDialog = null;
    TextView uploadButton = null;
    TextView progressNumText = null;
    TextView progressContentText = null;
    AlertDialog videoDialog = null;
    MaterialProgressBar progressBar = null;
    /**
     * Output file of the video compression, set in compressVideo and put at index 0 of
     * selectedPaths when the service reports success.
     */
    String compressedVideoPath = null;
    Intent serviceIntent = null;
    /**
     * When not null, the discussion being edited: it prefills the text and media in initViews, and
     * its non-zero discussID is forwarded to every submit path so the server updates it instead of
     * creating a new one.
     */
    private TopicDetailDiscussListResponse.ListEntity discussBean;
    /**
     * Shows a permission rationale, then opens the picture gallery. The rationale text depends on
     * the isAuthorityDenied config flag; the second resource string gets an app label formatted
     * into it. On grant the picker allows 1 to 9 images in a 4-column grid, keeps GIFs, preselects
     * selectedPictures so reopening keeps the earlier choice, and returns with request code 188.
     * On refusal onPermissionsGoSetting is shown with the same text.
     */
    public void PictureSelectorImg() {
        String text;
        if(readApp.configBean.OverallSetting.isAuthorityDenied){
            text = mContext.getResources().getString(R.string.permission_picture_selected);
        }else{
            text = String.format(mContext.getResources().getString(R.string.permission_picture_selected_1),"示例资讯");
        }
        // Copied into a variable that is assigned once so the anonymous callback below can capture
        // it.
        String permissionText=text;
        showPermissionDialog(text, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                PictureSelector.create(TopicPublishActivity.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setSelectMaxFileSize(AppConfigManager.getInstance().getImageSelectorStyle())
                        .setImageEngine(MediaSelectorConfig.createImageEngine())
                        .setMaxSelectNum(9)
                        .setMinSelectNum(1)
                        .setImageSpanCount(4)
                        .setSelectionMode(2)
                        .isPreviewImage(true)
                        .isDisplayCamera(false)
                        .isGif(true)
                        .setSelectorUIStyle(DeviceUtils.getSelectorStyle(mContext))
                        .setPermissionDeniedListener(new FileTypeUtil.PickCancelCallback())
                        .isOpenClickSound(false)
                        .setSelectedData(selectedPictures)
                        .forResult(188);// 结果回调code
            }
            @Override
            public void onStart() {

            }
            @Override
            public void onFail(Boolean result) {
                onPermissionsGoSetting(permissionText);
            }
        },Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    /**
     * Same permission flow as PictureSelectorImg but for one MP4 video, returning with request
     * code 909.
     */
    public void PictureSelectorVideo() {
        String text;
        if(readApp.configBean.OverallSetting.isAuthorityDenied){
            text = mContext.getResources().getString(R.string.permission_video_selected);
        }else{
            text = String.format(mContext.getResources().getString(R.string.permission_video_selected_denied),"示例资讯");
        }
        String permissionText=text;
        showPermissionDialog(text, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // The picker is always limited to a single video; the branch below does not change
                // this value.
                int max=1;
                if(9-currentPicSizeQ==9) {

                }else{
                    selectedPictures.size();
                }
                PictureSelector.create(TopicPublishActivity.this)
                        .openGallery(SelectMimeType.ofVideo())
                        .setSelectMaxFileSize(AppConfigManager.getInstance().getVideoSelectorStyle())
                        .setFilterVideoMaxSecond(readApp.configBean.DetailsSetting.upload_video_max_minute*60)/*视频筛选多少秒以内的*/
                        .setImageEngine(MediaSelectorConfig.createImageEngine())
                        .setMaxSelectNum(max)
                        .setMinSelectNum(1)
                        .setImageSpanCount(4)
                        .setSelectionMode(1)
                        .setQueryOnlyMimeType(com.luck.picture.lib.config.PictureMimeType.ofMP4())
                        .isPreviewVideo(true)
                        .isDisplayCamera(false)
                        .isGif(true)
                        .setSelectorUIStyle(DeviceUtils.getSelectorStyle(mContext))
                        .setPermissionDeniedListener(new FileTypeUtil.PickCancelCallback())
                        .isOpenClickSound(false)
                        .setSelectedData(selectedVideos)
                        .forResult(909);// 结果回调code
            }
            @Override
            public void onStart() {

            }
            @Override
            public void onFail(Boolean result) {
                onPermissionsGoSetting(permissionText);
            }
        },Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    /**
     * Any VideoUploadEvent posted on the EventBus closes this screen; delivery happens on the main
     * thread because of ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void VideoUploadMessageEvent(EventMessages.VideoUploadEvent video) {
        finish();
    }
    @Override
    protected void readArguments(Bundle bundle) {//传进参数
        if (bundle.containsKey("topicid")) {
            topicId = bundle.getString("topicid");
        }
        if (bundle.containsKey("hintWord")) {
            hintWord = bundle.getString("hintWord", "");
        }
        if (bundle.containsKey("talkAbout")) {
            talkAbout = bundle.getString("talkAbout", "");
        }
        if (bundle.containsKey("description")) {
            description = bundle.getString("description", "");
        }
        discussBean = (TopicDetailDiscussListResponse.ListEntity) bundle.getSerializable("discussBean");
    }

    @Override
    public void cancelAction() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.video_edit_dialog, null);
        TextView topMessage = (TextView) view.findViewById(R.id.edit_content);
        topMessage.setTextColor(dialogColor);
        TextView editTitle = (TextView) view.findViewById(R.id.edit_save);
        editTitle.setTextColor(dialogColor);
        TextView cancleTitle = (TextView) view.findViewById(R.id.edit_cancle);
        View view1 = (View) view.findViewById(R.id.view1);
        View view2 = (View) view.findViewById(R.id.view2);
        // In dark mode the two divider views take the dark item background colour.
        if (readApp.isDarkMode) {
            view1.setBackgroundColor(getResources().getColor(R.color.item_bg_color_dark));
            view2.setBackgroundColor(getResources().getColor(R.color.item_bg_color_dark));
        }
        editTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
                if (videoDialog != null) {
                    videoDialog.dismiss();
                }
                finish();
            }
        });
        cancleTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearData();
                if (videoDialog != null) {
                    videoDialog.dismiss();
                }
                finish();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        videoDialog = builder.create();
        videoDialog.show();
        videoDialog.getWindow().setLayout(DensityUtils.dip2px(mContext, 300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_topic_discuss_change;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    /**
     * Finishes at once when the text is empty and selectedPaths has no entries; otherwise asks for
     * confirmation in a non-cancelable dialog whose positive button finishes and negative button
     * just closes the dialog.
     */
    public void checkBack() {
        if (StringUtils.isEmpty(discuss_change_content_et.getText().toString()) && selectedPaths.size() <= 0) {
            this.finish();
        } else {
            new MaterialDialog.MaterialDialogBuilder(mContext).title(getResources().getString(R.string.topic_discuss_commit_cancel_commit)).cancelable(false)
                    .positiveText(getResources().getString(R.string.topic_discuss_commit_cancel_commit_ok))
                    .positiveColor(dialogColor)
                    .negativeText(getResources().getString(R.string.topic_discuss_commit_cancel_commit_cancel))
                    .negativeColor(dialogColor)
                    .onPositive(new MaterialDialog.ButtonClickCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            TopicPublishActivity.this.finish();
                        }
                    }).onNegative(new MaterialDialog.ButtonClickCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            }).typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                    .show();
        }
    }

    /**
     * Removes the draft saved by saveData, so the next open starts blank.
     */
    public void clearData() {
        CacheManager.getInstance().remove("topic_data");
    }

    /**
     * Starts TopicService to compress the chosen video and then submit it. The output always goes
     * to the fixed name VID_Topic.mp4 inside AppPaths.videoDir, so each run replaces the previous
     * file. The service gets the source and target paths, the whole selectedPaths list (which the
     * publish button has just extended with the thumbnail), the topic, the edited discussion ID or
     * "", the user ID or "" when no account, and the text. Results return as "TopicReceiver"
     * broadcasts handled by UploadProgressReceiver.
     */
    public void compressVideo() {
        File tre = new File(AppPaths.videoDir);
        // Creates the video folder with parents before the target path is built inside it.
        if (!tre.exists()) {
            tre.mkdirs();
        }
        File f = new File(videoPath);
        if (f.exists()) {
            compressedVideoPath = new File(tre, "VID_" + "Topic" + ".mp4").getAbsolutePath();
            try {
                if (getAccountInfo() == null) {
                    uid = "";
                } else {
                    uid = "" + getAccountInfo().getUid();
                }
                serviceIntent = new Intent(TopicPublishActivity.this, TopicService.class);
                serviceIntent.putExtra("videoPath", videoPath);
                serviceIntent.putExtra("filePath", compressedVideoPath);
                serviceIntent.putExtra("dataList", selectedPaths);
                serviceIntent.putExtra("topicID", topicId);
                serviceIntent.putExtra("discussID", discussBean != null && discussBean.getDiscussID() != 0 ? "" + discussBean.getDiscussID() : "");
                serviceIntent.putExtra("uid", uid);
                serviceIntent.putExtra("isOne", true);
                serviceIntent.putExtra("content", discuss_change_content_et.getText().toString());
                startService(serviceIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The toast and dialog dismissal are posted to the UI thread so this branch works
            // whichever thread calls compressVideo.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show("文件不存在,请重新选择.");
                    videoDialog.dismiss();
                }
            });
        }
    }

    /**
     * Closes the shared progress dialog only when it exists, is showing and the caller passes
     * true; a false argument leaves it open.
     */
    public void dimissMdDialog(Boolean isDismiss) {
        if (mdDialog != null && mdDialog.isShowing() && isDismiss) {
            mdDialog.dismiss();
        }
    }

    @Override
    public void followResult(String answer, int resultCode) {
    }

    @Override
    protected void initViews() {
        setSwipeBackEnable(false);
        tv_baoliao2.setText(AppConfigManager.getInstance().getBaoliaoTitle());
        followPresenter = new DiscussPresenter(TopicPublishActivity.this);
        if(!EventBus.getDefault().isRegistered(TopicPublishActivity.this)){
            EventBus.getDefault().register(TopicPublishActivity.this);
        }
        if (readApp.isDarkMode) {
            parent_layout.setBackgroundColor(getResources().getColor(R.color.item_bg_color_dark));
        }
        //一键换色处理
        if(readApp.isOneKeyGray){
            red_dot.setTextColor(dialogColor);
        }
        // The footer marquee appears only for a non-blank description; tapping it opens a detail
        // screen showing the full text.
        if (!StringUtils.isBlank(description)) {
            bottom_marquee_layout.setVisibility(View.VISIBLE);
            String descText = description;
            bottom_marquee.setText(descText);
            bottom_marquee.setFocusable(true);
            bottom_marquee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("title", "参与说明");
                    intent.putExtra("content", descText);
                    intent.setClass(mContext, TopicMarqueeDetailActivity.class);
                    startActivity(intent);
                }
            });
        }
        //注册广播接收器
        IntentFilter filter = new IntentFilter("TopicReceiver");
        // On API 33 and later a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps the "TopicReceiver" broadcasts limited to this app.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(progressReceiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(progressReceiver, filter);
        }
        Window window = getWindow();
        // The translucent status flag is added and then cleared, so it ends up off while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is on before setStatusBarColor runs.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setStatusBarColor();
        // Editing an existing discussion: pictures win over videos. With pictures, their URLs fill
        // both inComingDataList and selectedPaths; with videos, the video URLs fill
        // inComingVideoDataList and selectedPaths and the video thumbnail URLs fill videoThumbs.
        if (discussBean != null) {
            discuss_change_content_et.setText(discussBean.getContent());
            topicId = "" + discussBean.getTopicID();
            TopicDetailDiscussListResponse.ListEntity.AttUrlsEntity attUrlsEntity = discussBean.getAttUrls();
            if (attUrlsEntity.getPics() != null && attUrlsEntity.getPics().size() > 0) {
                ArrayList<String> picurls = new ArrayList<>();
                for (int i = 0; i < attUrlsEntity.getPics().size(); i++) {
                    picurls.add(attUrlsEntity.getPics().get(i).getUrl());
                }
                inComingDataList.addAll(picurls);
                selectedPaths.addAll(picurls);
            } else if (attUrlsEntity.getVideos() != null && attUrlsEntity.getVideos().size() > 0) {
                ArrayList<String> picurls = new ArrayList<>();
                for (int i = 0; i < attUrlsEntity.getVideos().size(); i++) {
                    picurls.add(attUrlsEntity.getVideos().get(i).getUrl());
                }

                if (attUrlsEntity.getVideoPics() != null && attUrlsEntity.getVideoPics().size() > 0) {
                    ArrayList<String> videothumb = new ArrayList<>();
                    for (int i = 0; i < attUrlsEntity.getVideoPics().size(); i++) {
                        videothumb.add(attUrlsEntity.getVideoPics().get(i).getUrl());
                    }
                    videoThumbs.addAll(videothumb);
                }
                inComingVideoDataList.addAll(picurls);
                selectedPaths.addAll(picurls);
            }
        } else {
            // New post: restores the draft that saveData cached, including placeholder entries it
            // saved inside selectedPaths; the first saved video becomes videoPath so a restored
            // video can be compressed again.
            BaoliaoBackBean backBean = (BaoliaoBackBean) CacheManager.getInstance().getAsObject("topic_data");
            if (backBean != null) {
                ArrayList<String> mlistname = backBean.mImageList;
                if (mlistname != null && mlistname.size() > 0) {
                    selectedPaths.addAll(mlistname);
                }
                ArrayList<String> mlistname1 = backBean.mVideoList;
                if (mlistname1 != null && mlistname1.size() > 0) {
                    videoThumbs.addAll(mlistname1);
                }
                String context = backBean.getBaoliaoContent();
                if (context != null) {
                    // Only a non-empty cached text replaces the editor content.
                    if (!context.equals("")) {
                        discuss_change_content_et.setText(context);
                    }
                }
                ArrayList<String> inlist = backBean.getInselectImgDataList();
                if (inlist != null && inlist.size() > 0) {
                    inComingDataList.addAll(inlist);

                }
                ArrayList<String> invideo = backBean.getInselectVideoDataList();
                if (invideo != null && invideo.size() > 0) {
                    inComingVideoDataList.addAll(invideo);
                    videoPath = inComingVideoDataList.get(0);
                }

                if (backBean.getMediaType() != null) {
                    mediaType = backBean.getMediaType();
                }
            }
        }
        // An empty grid gets both add tiles, one for pictures and one for video, so the user can
        // pick either kind.
        if (selectedPaths.size() <= 0) {
            selectedPaths.add("camera_default");
            selectedPaths.add("video_default");
        }
        GradientDrawable drawable = new GradientDrawable();
        GradientDrawable pressedDrawable = new GradientDrawable();
        // When toolbar_bg names a theme colour, or the gray theme is on, dialogColor is used;
        // otherwise the configured string goes through Color.parseColor, which throws
        // IllegalArgumentException for a string it cannot parse.
        if (ReaderApplication.getInstace().isThemeColor(readApp.configBean.TopOldSetting.toolbar_bg)) {
            drawable.setColor(dialogColor);
        } else {
            drawable.setColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
            if (themeData.themeGray == 1) {
                drawable.setColor(dialogColor);
            }
        }
        pressedDrawable.setColor(getResources().getColor(R.color.selector_press));
        img_right_galley.setVisibility(View.VISIBLE);
        // The title falls back to a default string when no hintWord argument was given.
        tv_home_title.setText(!StringUtils.isEmpty(hintWord) ? hintWord : getResources().getString(R.string.topic_detail_i_take));
        img_right_galley.setText(getResources().getString(R.string.ssdk_oks_finish));
        img_right_galley.setTextColor(iconColor);
        tv_home_title.setTextColor(iconColor);
        Drawable myFabSrc = getResources().getDrawable(R.drawable.new_title_imagebtn_back);
        img_left_navagation_back.setImageDrawable(BitmapUtils.tintDrawable(myFabSrc,ColorStateList.valueOf(iconColor)));
        discuss_change_title_tv.setText(getResources().getString(R.string.topic_publish_title));

    }

    /**
     * Asks MediaStore for the MINI_KIND thumbnail of the video row with this ID; the result can be
     * null.
     */
    public Bitmap getThumbnail(ContentResolver cr, long id) throws Throwable {
        Bitmap thumb = MediaStore.Video.Thumbnails.getThumbnail(cr, id,
                MediaStore.Images.Thumbnails.MINI_KIND, null);
        return thumb;
    }

    /**
     * Installs a main-looper handler on the ReminderManager2 singleton, replacing any earlier one,
     * so background code can drive this screen by arg1 code: 1 replaces selectedPaths with the
     * list in obj, 2 submits the video post, 3 and 6 refresh the grid, 4 shows the progress views
     * with the text in obj, and 5 sets the bar to arg2 and shows it as a percentage, for example
     * arg2 of 40 gives "40%". Code 0 does nothing. Codes 4 and 5 act only while the video dialog
     * is showing.
     */
    public void initBaoliaoHandler() {
        ReminderManager2.getInstance().handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.arg1 == 1) {
                    selectedPaths.clear();
                    if (msg.obj != null) {
                        selectedPaths.addAll((ArrayList<String>) msg.obj);
                    }
                } else if (msg.arg1 == 0) {
                } else if (msg.arg1 == 2) {
                    insertTopicVideoDiscuss();
                } else if (msg.arg1 == 3) {
                    mediaAdapter.notifyDataSetChanged();
                } else if (msg.arg1 == 4) {
                    if (videoDialog != null && videoDialog.isShowing()) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressNumText.setVisibility(View.VISIBLE);
                        progressContentText.setText("" + msg.obj);
                    }
                } else if (msg.arg1 == 5) {
                    if (videoDialog != null && videoDialog.isShowing()) {
                        progressBar.setProgress(msg.arg2);
                        progressNumText.setText(msg.arg2 + "%");
                        progressContentText.setText("" + msg.obj);
                    }
                } else if (msg.arg1 == 6) {
                    mediaAdapter.notifyDataSetChanged();

                }
            }

        };
    }


    @Override
    protected void initData() {
        initOSS();
        ossHelper = new OssPresenter(TopicPublishActivity.this);
        uploadPresenter = new ImageUploader(mContext, this, new ResultCallback<Boolean>() {
            @Override
            public void onFail(Boolean result) {

            }

            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onStart() {

            }
        });
        inputHelper = SoftInputManager.from(discuss_change_content_et);
        //显示图片grid
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5);
        discuss_change_url_rv.setLayoutManager(layoutManager);
        // The adapter is given the same selectedPaths and videoThumbs list objects, so the code
        // here edits those lists and then calls notifyDataSetChanged to redraw.
        mediaAdapter = new GridRecyclerAdapter(mContext, selectedPaths, videoThumbs);
        discuss_change_url_rv.setAdapter(mediaAdapter);
        mediaAdapter.setOnItemActionListener(new GridRecyclerAdapter.OnItemActionListener() {
            @Override
            public void onDelete(int position) {//删除
                String s = "=============>" + position;
                if (selectedPaths.size() > 0) {
                    selectedPaths.remove(position);
                    if (selectedPictures.size() > 0) {
                        selectedPictures.remove(position);
                    }
                    if (inComingDataList.size() > 0) {
                        inComingDataList.remove(position);
                    }
                    if (selectedVideos.size() > 0) {
                        selectedVideos.remove(position);
                    }
                    if (selectedPaths.size() > 1 && selectedPaths.size() < 9) {
                        boolean containNot = true;
                        for (int j = 0; j < selectedPaths.size(); j++) {
                            if (selectedPaths.get(j) == "camera_default") {
                                containNot = false;
                            }
                        }
                        if (containNot) {
                            selectedPaths.add("camera_default");
                        }
                    }
                    if (selectedPaths.size() == 1 || selectedPaths.size() == 0) {
                            inComingDataList.clear();
                            inComingVideoDataList.clear();
                            selectedPaths.clear();
                            videoThumbs.clear();
                            mediaType = "";
                            selectedPaths.add("camera_default");
                            selectedPaths.add("video_default");
                    }
                    if (mediaAdapter != null) {
                        mediaAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onItemClick(int position) {
                // Taps are ignored with a toast while ReminderManager2 reports an upload in
                // progress, so the selection cannot change mid-upload.
                if (!ReminderManager2.getInstance().isUploading()) {
                    if(position<= selectedPaths.size()-1){
                        String path = selectedPaths.get(position);
                        if(path.contains("camera_default")){
                            inputHelper.hideSoftInput();
                            PictureSelectorImg();
                        }else  if(path.contains("video_default")){
                            PictureSelectorVideo();
                        }else{
                            // A picture tile opens the viewer with the full picture list, the
                            // tapped index and deletion allowed; its result comes back as request
                            // code 200. Without pictures, a video tile plays the first video.
                            if (inComingDataList!=null&&inComingDataList.size()>0){
                                Intent intent = new Intent(mContext, TopicDiscussImageShowActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("topic_discuss_images_list",
                                        inComingDataList);
                                bundle.putInt("current_image_positon", position);
                                bundle.putBoolean("isDelete", true);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 200);
                            } else if(inComingVideoDataList!=null&&inComingVideoDataList.size()>0){
                                Intent intent = new Intent();
                                intent.setClass(mContext, VideoBraviZoViewActivity.class);
                                intent.putExtra("url", inComingVideoDataList.get(0));
                                mContext.startActivity(intent);
                            }
                        }

                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.baoliao_uploading_waiting));
                }
            }
        });
        discuss_change_url_rv.setVisibility(View.VISIBLE);
        discuss_change_lines_v.setVisibility(View.GONE);

        img_right_galley.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs non-empty text, a logged-in user and a network. Not logged in
                // starts one-key login and sends nothing. With text, pictures go to
                // insertTopicDiscuss; a video with a thumbnail opens the progress dialog and
                // starts compression; no media type also goes through insertTopicDiscuss, which
                // with an empty list sends only the text.
                if (!StringUtils.isEmpty(discuss_change_content_et.getText().toString())) {
                    if (!LoginState.isLogin) {
                        new OneKeyLoginHelper(TopicPublishActivity.this,mContext,null);
                    } else {
                        if (NetworkUtils.isNetworkAvailable(mContext)) {
                            inputHelper.hideSoftInput();
                            if(TYPE_PICTURE.equals(mediaType)){
                                insertTopicDiscuss(inComingDataList);
                            }else if(TYPE_VIDEO.equals(mediaType)){

                                if (videoThumbs != null && videoThumbs.size() > 0) {
                                    // These three flags are set to the opposite of the values the
                                    // dialog's cancel button sets, before a new compression
                                    // starts.
                                    com.hw.videoprocessor.g.a_2.b = false;
                                    com.hw.videoprocessor.a_2.a = true;
                                    com.hw.videoprocessor.c_2.a = false;
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    View view1 = LayoutInflater.from(mContext).inflate(R.layout.video_dialog, null);
                                    uploadButton = (TextView) view1.findViewById(R.id.upload);
                                    View view1v = (View) view1.findViewById(R.id.view1);
                                    View view2v = (View) view1.findViewById(R.id.view2);
                                    TextView cancleU = (TextView) view1.findViewById(R.id.upload_cancle);
                                    if (readApp.isDarkMode) {
                                        view1v.setBackgroundColor(getResources().getColor(R.color.item_bg_color_dark));
                                        view2v.setBackgroundColor(getResources().getColor(R.color.item_bg_color_dark));
                                    }
                                    uploadButton.setTextColor(dialogColor);
                                    uploadButton.setVisibility(View.VISIBLE);
                                    progressContentText = (TextView) view1.findViewById(R.id.video_content);
                                    progressBar = (MaterialProgressBar) view1.findViewById(R.id.progress);
                                    progressBar.setSupportIndeterminateTintList(ColorStateList.valueOf(dialogColor));
                                    progressBar.setProgressTintList(ColorStateList.valueOf(dialogColor));
                                    progressNumText = (TextView) view1.findViewById(R.id.progress_num);
                                    progressNumText.setTextColor(dialogColor);
                                    cancleU.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Cancel sets the flags back, cancels the uploader and
                                            // any app-wide compress-and-upload presenter, clears
                                            // the shared uploading flag so grid taps work again,
                                            // and drops the dialog reference.
                                            com.hw.videoprocessor.a_2.a = false;
                                            com.hw.videoprocessor.g.a_2.b = true;
                                            com.hw.videoprocessor.c_2.a = true;
                                            uploadPresenter.cancel();
                                            if (ReaderApplication.getInstace().compressUploadImagesPresenterIml != null) {
                                                ReaderApplication.getInstace().compressUploadImagesPresenterIml.cancel();
                                                ReaderApplication.getInstace().compressUploadImagesPresenterIml = null;
                                            }

                                            ReminderManager2.getInstance().uploading = false;
                                            videoDialog.dismiss();
                                            videoDialog = null;
                                        }
                                    });
                                    uploadButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Upload-in-background: shows a notification, then
                                            // closes the dialog and the screen; a started service
                                            // is not stopped by finishing the activity.
                                            ReminderManager2.getInstance().showNotification(ReminderManager2.getInstance().getNotificationId(), "正在提交", "压缩中");
                                            videoDialog.dismiss();
                                            finish();
                                        }
                                    });

                                    builder.setView(view1);
                                    videoDialog = builder.create();
                                    videoDialog.setCanceledOnTouchOutside(false);
                                    videoDialog.setCancelable(false);
                                    videoDialog.show();
                                    videoDialog.getWindow().setLayout(DensityUtils.dip2px(mContext, 300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
                                    // The dialog is also stored in ReminderManager2 so code
                                    // outside this activity can show and update it.
                                    ReminderManager2.getInstance().dialog = videoDialog;
                                    ReminderManager2.getInstance().dialog.setCanceledOnTouchOutside(false);
                                    ReminderManager2.getInstance().dialog.setCancelable(false);
                                    ReminderManager2.getInstance().dialog.show();
                                    ReminderManager2.getInstance().setProgressText("压缩中...");
                                    // The thumbnail paths are appended after the video path, so
                                    // selectedPaths passed to the service becomes, for example,
                                    // [video.mp4, thumb.jpg].
                                    for (int i = 0; i < videoThumbs.size(); i++) {
                                        String str = videoThumbs.get(i);
                                        selectedPaths.add(str);
                                    }

                                    compressVideo();
                                }
                            }else {
                                insertTopicDiscuss(inComingDataList);
                            }
                        }
                    }
                } else {
                    ToastUtils.show(mContext.getResources().getString(R.string.please_input_discuss_content));
                }
            }
        });
        img_left_navagation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow closes at once when there is nothing to lose (isBack is true);
                // otherwise it asks whether to keep a draft.
                if (!isBack()) {
                    cancelAction();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Only closes the shared progress dialog.
     */
    public void insertDiscuss() {


        dimissMdDialog(true);
    }

    /**
     * Sends the picture post. Every name other than "camera_default" becomes a key and value of an
     * insertion-ordered map; a non-empty map starts compressImages, which continues through
     * onStartCompressImages, onEndCompressImages and onEndUploadedImages. If only placeholders
     * were present the list is cleared and the text is sent with no pictures, as with an empty
     * list. For example [a.jpg, camera_default] compresses only a.jpg.
     */
    public void insertTopicDiscuss(ArrayList<String> mDataListName) {
        if (getAccountInfo() == null) {
            uid = "";
        } else {
            uid = "" + getAccountInfo().getUid();
        }
        // This loop and the string below only build text that is not used further.
        for (int i = 0; i < mDataListName.size(); i++) {
            String name = mDataListName.get(i);
            String s = "===================camera_default>" + name;
        }
        if (mDataListName.size() > 0) {
            LinkedHashMap<String, String> mdListKeyMap = new LinkedHashMap<>();
            for (String name : mDataListName) {
                if (!name.equals("camera_default")) {
                    String s = "===================>" + name;
                    mdListKeyMap.put(name, name);
                }
            }
            String s = "===================>" + mdListKeyMap.toString();
            if (mdListKeyMap.size() > 0) {
                uploadPresenter.compressImages(mdListKeyMap);
            } else {
                mDataListName.clear();
                insertTopicDiscussContent(topicId, uid, discuss_change_content_et.getText().toString(), "0", mDataListName);
            }
        } else {
            insertTopicDiscussContent(topicId, uid, discuss_change_content_et.getText().toString(), "0", mDataListName); //纯文字内容

        }
    }

    /**
     * Submits the final post through a fresh TopicDetailPresenter with an empty view, passing the
     * discussion ID of an edited post or "". On a reply whose JSON "success" is true, it posts a
     * PublishResultEvent with the server "msg" or a default text, follows the topic for the
     * current user and finishes. Whatever the reply, onSuccess closes the progress dialog and
     * posts a sticky TopicDiscussChangedEvent for the topic; onFail closes it and shows a failure
     * toast.
     */
    public void insertTopicDiscussContent(String topicId, String uid, String
            dstContetn, String imgTextStatus, ArrayList<String> mDataListName) {
        if (uid != null) {
            TopicDetailPresenter presenter = new TopicDetailPresenter(new TopicDetailView() {});
            presenter.discussId = discussBean != null && discussBean.getDiscussID() != 0 ? "" + discussBean.getDiscussID() : "";
            presenter.submitDiscuss(null, dstContetn, uid, imgTextStatus, topicId, mDataListName, new ResultCallback<String>() {
                @Override
                public void onSuccess(String aBoolean) {
                    // An empty reply skips parsing; a reply that is not JSON lands in the catch
                    // and is only printed.
                    if (!StringUtils.isEmpty(aBoolean.toString())) {
                        try {
                            JSONObject jsonObject2 = new JSONObject(aBoolean);
                            boolean isSuccess = jsonObject2.optBoolean("success");
                            String failMag = jsonObject2.optString("msg");
                            if (isSuccess) {
                                EventBus.getDefault().post(
                                        new EventMessages.PublishResultEvent(true, StringUtils.isBlank(failMag) ? mContext.getResources().getString(R.string.topic_submint_success) : failMag, true));
                                // Reads the account again here; this local uid shadows the field
                                // of the same name.
                                String uid = "" + getAccountInfo().getUid();
                                if (followPresenter != null) {
                                    followPresenter.followTopic(uid, "" + topicId, 1);
                                }
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    dimissMdDialog(true);
                    EventBus.getDefault().postSticky(new EventMessages.TopicDiscussChangedEvent(true, topicId));
                }

                @Override
                public void onFail(String requestType) {
                    dimissMdDialog(true);
                    ToastUtils.show(getResources().getString(R.string.commit_fail));
                }

                @Override
                public void onStart() {
                }
            });
        } else {
            ToastUtils.show(mContext.getResources().getString(R.string.please_login));
        }
    }

    /**
     * Appends the thumbnails to selectedPaths unless they are already there. The upload button
     * path has already appended them once before compression.
     */
    public void insertTopicVideoDiscuss() {
        for (int i = 0; i < videoThumbs.size(); i++) {
            String str = videoThumbs.get(i);
            if (!selectedPaths.contains(str)) {
                selectedPaths.add(str);
            }
        }
        if (getAccountInfo() == null) {
            uid = "";
        } else {
            uid = "" + getAccountInfo().getUid();
        }
        // The edited discussion's ID is set on the uploader before the call so the server updates
        // that discussion; "" means a new post.
        uploadPresenter.discussId = discussBean != null && discussBean.getDiscussID() != 0 ? "" + discussBean.getDiscussID() : "";
        uploadPresenter.submitVideoDiscuss(getResources().getString(R.string.topic_submint_success), topicId, uid, discuss_change_content_et.getText().toString(), "0", selectedPaths);
    }

    /**
     * True only when the trimmed text is empty, no pictures are listed and there is no video
     * thumbnail; placeholders in selectedPaths are not counted.
     */
    public boolean isBack() {
        String content = discuss_change_content_et.getText().toString().trim();
        if (content != null && !StringUtils.isEmpty(content)) {
            return false;
        }
        if (inComingDataList != null && inComingDataList.size() >= 1) {
            return false;
        }
        if (videoThumbs != null && videoThumbs.size() > 0) {
            return false;
        }
        return true;
    }

    /**
     * Reports whether the content URI can be opened for reading: true when a descriptor is
     * returned, false for a null context, a null descriptor or FileNotFoundException. The
     * descriptor is always closed in finally, and a failure to close is ignored.
     */
    public boolean isContentUriExists(Context context, Uri uri) {
        if (context == null) return false;
        ContentResolver resolver = context.getContentResolver();
        AssetFileDescriptor afd = null;
        try {
            afd = resolver.openAssetFileDescriptor(uri, "r");
            if (afd == null) {
                return false; // uri is invalid
            } else {
                return true;
            }
        } catch (FileNotFoundException e) {
            return false; // file not found
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                if (data != null) {
                    // A fresh pick replaces selectedPictures, so the list always equals what the
                    // picker returned; with isTakePhoto set the new items are appended instead.
                    if (!isTakePhoto) {
                        selectedPictures = PictureSelector.obtainSelectorList(data);
                    } else {
                        selectedPictures.addAll(PictureSelector.obtainSelectorList(data));
                    }
                    mediaType = TYPE_PICTURE;
                    if (inComingDataList != null) {
                        inComingDataList.clear();
                        for (LocalMedia media : selectedPictures) {
                            // On Android Q and above the path comes from media.getRealPath(); earlier
                            // versions use media.getPath(). The video branch makes the same choice.
                            String path = DeviceUtils.isAndroidQOrAbove() ?
                                    media.getRealPath() : media.getPath();
                            inComingDataList.add(path);
                        }
                        // The grid is rebuilt from the chosen paths, and mDataListName gets the
                        // picker file name at the same index. Example: 3 pictures give
                        // selectedPaths [p1, p2, p3, camera_default] and currentPicSizeQ of 3; 9
                        // pictures give no add tile.
                        selectedPaths.clear();
                        for (int k = 0; k < inComingDataList.size(); k++) {
                            String path = inComingDataList.get(k);
                            selectedPaths.add(path);
                            mDataListName.add(selectedPictures.get(k).getFileName());
                        }

                        currentPicSizeQ = selectedPaths.size();
                        if (selectedPaths.size() < 9) {
                            selectedPaths.add("camera_default");
                            mDataListName.add("camera_default");
                        } else if (selectedPaths.size() > 9) {
                            if (selectedPaths.contains("camera_default")) {
                                selectedPaths.remove("camera_default");
                            }
                        }
                        mediaAdapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == 100) {
                mediaType = TYPE_PICTURE;
                // Without mounted external storage the camera result is dropped.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    return;
                }
                // The camera photo is decoded with 400 by 400 as the size bounds and saved again
                // under a millisecond-timestamp name.
                Bitmap bt = ImageFileHelper.decodeBitmap(mContext,
                        cameraFilePath, 400, 400);
                String imgFile = ImageSaver.saveBitmap(bt,
                        System.currentTimeMillis() + ".jpg", mContext);
                // For each entry containing "camera_default" the last entry is removed, which
                // drops the trailing add tile before the new photo is appended.
                for (int j = 0; j < selectedPaths.size(); j++) {
                    if (selectedPaths.get(j).contains("camera_default")) {
                        selectedPaths.remove(selectedPaths.size() - 1);
                    }
                }
                selectedPaths.add(imgFile);
                mDataListName.add("CameraName.jpg");
                currentPicSizeQ = selectedPaths.size();
                if (selectedPaths.size() < 9) {
                    selectedPaths.add("camera_default");
                    mDataListName.add("camera_default");
                }

                mediaAdapter.notifyDataSetChanged();
            } else if (requestCode == 200) {
                // The viewer returns the media type and the remaining items; the picture branch
                // rebuilds the grid with an add tile while below 9 items, the video branch
                // replaces the thumbnails and takes the last returned path as videoPath.
                Bundle bundle = data.getExtras();
                mediaType = bundle.getString("mediaType");
                if (TYPE_PICTURE.equals(mediaType)) {
                    inComingDataList = (ArrayList<String>) bundle.getSerializable("dataList");
                    if (inComingDataList != null) {
                        selectedPaths.clear();
                        for (int i = 0; i < inComingDataList.size(); i++) {
                            String path = inComingDataList.get(i);
                            selectedPaths.add(path);
                            mDataListName.add(new File(path).getName());
                        }
                        if (selectedPaths.size() < 9) {
                            selectedPaths.add("camera_default");
                            mDataListName.add("camera_default");
                        }
                        mediaAdapter.notifyDataSetChanged();
                    }
                } else if (TYPE_VIDEO.equals(mediaType)) {
                    videoThumbs = (ArrayList<String>) bundle.getSerializable("videoThumbnails");
                    inComingDataList = (ArrayList<String>) bundle.getSerializable("dataList");
                    if (inComingDataList != null) {
                        selectedPaths.clear();
                        for (int i = 0; i < inComingDataList.size(); i++) {
                            String path = inComingDataList.get(i);
                            selectedPaths.add(path);
                            mDataListName.add(new File(path).getName());
                            videoPath = path;
                        }
                        mediaAdapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == 909) {
                if (data != null) {
                    // Only the first picked video is used. On Android Q and later its real path is
                    // used, otherwise getPath, as in the picture branch.
                    selectedVideos = PictureSelector.obtainSelectorList(data);
                    LocalMedia media = selectedVideos.get(0);
                    if (DeviceUtils.isAndroidQOrAbove()) {
                        videoPath = media.getRealPath();
                    } else {
                        videoPath = media.getPath();
                    }
                    mediaType = TYPE_VIDEO;
                    try {
                        /**
                         * 根据当前视频的路径获取该视频的缩略图
                         */
                        String[] splits = media.getPath().split("/");
                        Bitmap bitmap = null;
                        if (DeviceUtils.isAndroidQOrAbove()) {
                            bitmap = getThumbnail(mContext.getContentResolver(), Long.valueOf(splits[splits.length - 1]));
                        } else {
                            bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
                                    MediaStore.Images.Thumbnails.MICRO_KIND);
                        }
                        // A second-resolution timestamp makes each saved thumbnail name unique,
                        // for example tempVideoThumbnail20240101_120000.jpg.
                        String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        Bitmap finalBitmap = bitmap;
                        // Saving the bitmap runs off the UI thread. The thread then points
                        // videoThumbs and the grid at the new video and asks the main-looper
                        // handler, installed first by initBaoliaoHandler, for a refresh with code
                        // 6 so the adapter is redrawn on the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // When no bitmap was produced nothing is written, but the expected
                                // path is still recorded as the thumbnail.
                                if (finalBitmap != null) {
                                    BitmapUtils.saveBitmap(finalBitmap, "tempVideoThumbnail" + date + ".jpg", 80);
                                }
                                String path = BitmapUtils.saveDir + "/"
                                        + "tempVideoThumbnail" + date + ".jpg";
                                Logger2.info("log", "临时缩略图path : " + path);
                                videoThumbs.clear();
                                videoThumbs.add(path);
                                inComingVideoDataList.clear();
                                inComingVideoDataList.add(videoPath);
                                if (inComingVideoDataList != null) {
                                    selectedPaths.clear();
                                    for (int i = 0; i < inComingVideoDataList.size(); i++) {
                                        String item = inComingVideoDataList.get(i);
                                        selectedPaths.add(item);
                                        mDataListName.add(new File(item).getName());
                                        Logger2.info("log", "mDataList :" + selectedPaths.get(0));
                                        Logger2.info("log", "mDataListName :" + mDataListName.get(0));
                                    }
                                }
                                initBaoliaoHandler();
                                Message message = new Message();
                                message.arg1 = 6;
                                ReminderManager2.getInstance().handler.sendMessage(message);
                            }
                        }).start();
                    } catch (Throwable throwable) {
                        // A failed video pick leaves no media selected at all, so the grid and
                        // publish logic see an empty state.
                        throwable.printStackTrace();
                        selectedVideos.clear();
                        videoThumbs.clear();
                        inComingVideoDataList.clear();
                        selectedPaths.clear();
                        mDataListName.clear();
                        videoPath = "";
                        mediaType = "";
                    }
                }
            }
        }
        mediaAdapter.notifyDataSetChanged();

    }

    @Override
    public void onCompressImagesProgress(final int progress) {
        Logger2.debug("onCompressImagesProgress", "onCompressImagesProgress-onCompressImagesProgress--progress:" + progress);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMdDialog("正在压缩图片,压缩进度:" + progress + "%");
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(TopicPublishActivity.this);
        if (progressReceiver != null) {
            unregisterReceiver(progressReceiver);
        }
        ossHelper.release();

    }


    @Override
    public void onEndCompressImages(LinkedHashMap<String, String> linkedHashMap) {
        Logger2.debug("ShowCommitDiscussDialogView", "ShowCommitDiscussDialogView-1234--onEndCompressImages:" + linkedHashMap);
        uploadPresenter.uploadImages("topic", "pic", linkedHashMap);
    }

    /**
     * Only the uploaded URLs are used, in the order the pictures were selected.
     */
    @Override
    public void onEndUploadedImages(HashMap<String, String> mapName) {
        dimissMdDialog(true);
        ArrayList<String> picUrls = new ArrayList<>();
        if (mapName != null && mapName.size() > 0) {
            for (Map.Entry<String, String> entry : mapName.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                picUrls.add(value);
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reuses the same progress dialog to show that the text is being sent.
                showMdDialog("正在提交内容");
            }
        });

        if (getAccountInfo() == null) {
            uid = "";
        } else {
            uid = "" + getAccountInfo().getUid();
        }
        insertTopicDiscussContent(topicId, uid, discuss_change_content_et.getText().toString(), "0", picUrls);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isBack()) {
                cancelAction();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStartCompressImages() {
        showMdDialog("准备压缩图片");
        Logger2.debug("onStartCompressImages", "onStartCompressImages-1234-onStartCompressImages");
    }

    @Override
    public void onStartUploadedImages() {
        showMdDialog("开始上传图片");
    }

    @Override
    public void onUploadImagesProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMdDialog("正在上传图片,上传进度:" + progress + "%");
            }
        });


    }

    /**
     * Closes the screen.
     */
    public void onUploadSuccess() {
        finish();
    }

    /**
     * Stores the current text, grid list, thumbnails, picture and video lists and media type under
     * "topic_data"; initViews reads them back when no discussion is being edited.
     */
    public void saveData() {
        String content = discuss_change_content_et.getText().toString();
        BaoliaoBackBean backBean = new BaoliaoBackBean();
        backBean.setmImageList(selectedPaths);
        backBean.setmVideoList(videoThumbs);
        backBean.setBaoliaoContent(content);
        backBean.setInselectImgDataList(inComingDataList);
        backBean.setInselectVideoDataList(inComingVideoDataList);
        backBean.setMediaType(mediaType);
        CacheManager.getInstance().put("topic_data", backBean);
    }

    @Override
    public void showError(String message) {

    }

    public void showException(String message) {

    }

    @Override
    public void showLoading() {

    }

    /**
     * One dialog is shared by every stage: the first call builds an indeterminate, non-cancelable
     * dialog, later calls only swap its text and show it again, and dimissMdDialog closes it.
     */
    public void showMdDialog(String content) {
        if (mdDialog == null) {
            mdDialog = new MaterialDialog.MaterialDialogBuilder(mContext)
                    .content(content)
                    .cancelable(false)
                    .widgetColor(dialogColor)
                    .progress(true, 0)
                    .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                    .show();
        } else {
            mdDialog.setContent(content);
            mdDialog.show();
        }
    }

    @Override
    public void showNetError() {

    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }
    /**
     * Receives "TopicReceiver" broadcasts from the video service carrying an integer percentage, a
     * float progress for the notification and a success flag. A serialized BaoliaoServiceBean in
     * the extras has its presenter run handleServiceUpdate. The views and notification are updated
     * on the UI thread; when the service reports success the compressed file replaces the first
     * grid entry and the handler is told to submit.
     */
    class UploadProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context arg0, Intent arg1) {
            final int progress = arg1.getIntExtra("servicePress", 0);
            final float serviceProgres = arg1.getFloatExtra("serviceProgres", 0);
            final boolean serviceSuccess = arg1.getBooleanExtra("serviceSuccess", false);
            final boolean uploadSuccess = arg1.getBooleanExtra("serviceYSWC", false);
            BaoliaoServiceBean serialData;
            Bundle bundle = arg1.getExtras();
            if (bundle != null) {
                serialData = (BaoliaoServiceBean) bundle.getSerializable("baoliaoPresenter");
                if (serialData != null) {
                    BaoliaoPresenterIml baoliaoPresenterIml = serialData.getBaoliaoPresenterIml();
                    if(baoliaoPresenterIml != null){
                        baoliaoPresenterIml.handleServiceUpdate();
                    }
                }
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ReminderManager2.getInstance().setProgressText("压缩中...");
                    // The progress views are touched only while the video dialog is open, since
                    // they belong to it.
                    if (videoDialog != null && videoDialog.isShowing()) {
                        if (progressBar != null) {
                            progressBar.setProgress(progress);
                        }
                        if (progressNumText != null) {
                            progressNumText.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressNumText.setText(progress + "%");
                                }
                            });
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ReminderManager2.getInstance().updateProgress("压缩中",serviceProgres);
                        }
                    });

                }
            });
            // Example: [video.mp4, thumb.jpg] becomes [VID_Topic.mp4, thumb.jpg].
            // initBaoliaoHandler runs first so a handler exists, then code 2 calls
            // insertTopicVideoDiscuss, which skips the thumbnail because it is already listed.
            if (serviceSuccess) {
                if (selectedPaths.size() > 0) {
                    selectedPaths.remove(0);
                    selectedPaths.add(0, compressedVideoPath);
                    initBaoliaoHandler();
                    Message message = new Message();
                    message.arg1 = 2;
                    ReminderManager2.getInstance().handler.sendMessage(message);
                }

            }

        }

    }

}
