/*
 * Runs the first step of writing or editing an article. It gathers a title, body HTML, title
 * images in one of three layouts, an optional video and a topic, then publishes, saves as a draft,
 * or moves on to PublishCreationPage2Activity. Image slots go from selectedImage to the gallery or
 * camera (request 188), then to CropperActivity under cropRequestCode, and back through
 * replaceImage, which stores the cropped path in the active slot's field. Body HTML reaches the
 * HtmlEvent handler, which cleans it and renders it into the editor WebView while a second WebView
 * measures its height. A new article's draft lives in mCache under cacheKey: saveData writes it,
 * initViews restores it and clearData resets it; when audioArticle is passed in, the screen edits
 * that article and fills itself from it and from getArticleDetail.
 */
package com.galvovex.pgcm.creation.views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.AppConfigManager;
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
import com.galvovex.pgcm.util.BitmapUtils;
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
import com.luck.picture.lib.basic.IBridgePictureBehavior;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import richeditor.RichEditor3;

/**
 * The editing state lives in the fields below. The draft copy in mCache changes only through
 * saveData and clearData, and isUploading blocks a second publish while a title-image upload and
 * submit are running.
 */
public class PublishCreationActivity extends BaseActivity implements IBridgePictureBehavior {


    @BindView(R.id.left_back)
    ImageView left_back;
    @BindView(R.id.top_parent_layout)
    RelativeLayout top_parent_layout;
    @BindView(R.id.button_publish)
    FloatingActionButton button_publish;
    @BindView(R.id.button_save)
    FloatingActionButton button_save;
    @BindView(R.id.fa_artical_operation)
    FloatingActionMenu fa_artical_operation;
    @BindView(R.id.next_button)
    TextView next_button;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.red_dot)
    TextView red_dot;
    @BindView(R.id.video_icon)
    ImageView video_icon;
    @BindView(R.id.video_img)
    ImageView video_img;
    @BindView(R.id.video_hint)
    TextView video_hint;
    @BindView(R.id.edt_article_title)
    EditText edt_article_title;
    @BindView(R.id.single_image)
    ImageView single_image;
    @BindView(R.id.single_image_layout)
    RelativeLayout single_image_layout;
    @BindView(R.id.single_image_title_layout)
    RelativeLayout single_image_parent_layout;
    @BindView(R.id.spinner_title_image)
    Spinner spinnerTitleImage;

    @BindView(R.id.three_image1)
    ImageView three_image1;
    @BindView(R.id.three_image2)
    ImageView three_image2;
    @BindView(R.id.three_image3)
    ImageView three_image3;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.article_content_hint)
    TextView article_content_hint;
    @BindView(R.id.video_layout)
    RelativeLayout video_layout;
    @BindView(R.id.topic_tv)
    TextView topic_tv;
    @BindView(R.id.topic_delete)
    ImageView topic_delete;
    @BindView(R.id.video_cb)
    ImageView video_cb;
    @BindView(R.id.delete_iv)
    ImageView delete_iv;
    @BindView(R.id.three_images_title_layout)
    LinearLayout three_images_title_layout;

    @BindView(R.id.editor)
    RichEditor3 editor;
    @BindView(R.id.editor_height)
    WebView editor_height;
    @BindView(R.id.three_framelayout1)
    FrameLayout three_framelayout1;
    @BindView(R.id.three_framelayout2)
    FrameLayout three_framelayout2;
    @BindView(R.id.three_framelayout3)
    FrameLayout three_framelayout3;
    @BindView(R.id.file_delete)
    LinearLayout file_delete;
    @BindView(R.id.topic_layout)
    LinearLayout topic_layout;
    @BindView(R.id.add_icon)
    ImageView add_icon;
    @BindView(R.id.dash)
    ImageView dash;
    @BindView(R.id.three_dash1)
    ImageView three_dash1;
    @BindView(R.id.three_dash2)
    ImageView three_dash2;
    @BindView(R.id.three_dash3)
    ImageView three_dash3;

    /**
     * Non-null only when readArguments finds a "changeData" extra. Its presence switches the
     * screen into editing an existing article: checkUseSave returns false, fillFromAudioArticle
     * loads the form from it, and next_button passes it on to page 2.
     */
    private AudioArticleBean audioArticle;

    /**
     * Body HTML after getArticalContent has cleaned it. A blank value means no body, which blocks
     * publishing and keeps article_content_hint visible.
     */
    private String articleContent;
    /**
     * The current video pick. handleVideoResult replaces it, the video delete control clears it,
     * and PictureSelectorVideo passes it back to the selector as preselected data.
     */
    private ArrayList<LocalMedia> selectedMedia;
    /**
     * The local video file and the JPEG thumbnail made from it. saveData writes both into the
     * draft, and the video delete control empties both.
     */
    private String videoLocalPath;
    private String videoThumbLocalPath;
    private MaterialDialog progressDialog;
    private ImageUploader imageUploader;
    /**
     * Request code for CropperActivity. onActivityResult accepts results under this code only with
     * RESULT_OK.
     */
    protected int cropRequestCode = 1002;

    /**
     * Each slot has two fields. The Url field holds what is displayed and published, either a
     * cropped local file or a remote URL. The LocalPath field holds the uncropped original picked
     * for that slot, which openCropper recrops from.
     */
    private String bigImageUrl = "";
    private String singleImageUrl = "";
    private String singleLocalPath = "";
    private String bigLocalPath = "";

    /**
     * Three-image layout slots 2, 3 and 4, in that order.
     */
    private String threeImageUrl1 = "";
    private String threeImageUrl2 = "";
    private String threeImageUrl3 = "";

    private String threeLocalPath1 = "";
    private String threeLocalPath2 = "";
    private String threeLocalPath3 = "";
    /**
     * Title image layout: 0 is a single image, 1 a big image, 2 three images. It is set from the
     * spinner position, the draft or the edited article.
     */
    private int titleImageType = 0;
    /**
     * Files to upload on publish, keyed pic1, pic2 and pic3. The LinkedHashMap keeps insertion
     * order, and the map is cleared and refilled on each confirm.
     */
    private LinkedHashMap<String, String> picUploadMap = new LinkedHashMap<>();
    /**
     * Selected topic id. Zero means no topic, and topic_delete restores it to zero.
     */
    private long topicId = 0;
    /**
     * Toggled by video_cb. When true, the video picker area and hint are shown, and next_button
     * requires either a picked video file or an existing remote video.
     */
    private boolean isVideoArticle = false;
    /**
     * True only in layout 1. It decides whether slots 0 and 1 write bigImageUrl or singleImageUrl
     * in replaceImage.
     */
    private boolean isBigImage;
    /**
     * Read from the launching arguments and passed on to submitCreation and to page 2.
     */
    private boolean isSubList;
    /**
     * Checked in onPageFinished before the body height is measured.
     */
    private boolean heightMeasured;
    /**
     * A touch on the editor shorter than this many milliseconds counts as a tap and opens the full
     * editor.
     */
    private int clickDelayMs = 200;
    private long touchDownTime;
    /**
     * Slot being edited: 0 single, 1 big, 2 to 4 the three-image slots. It is set when a menu item
     * is chosen in selectedImage and read by openCropper, replaceImage, both ratio getters and the
     * pick result.
     */
    private int imageSlot;
    /**
     * Set when a title-image upload starts and cleared by submit's callbacks. While it is set,
     * showPublishDialog and its confirm button only show a wait message.
     */
    private boolean isUploading = false;
    AlertDialog cancelDialog = null;
    /**
     * mCache key for the draft CreationSubmitBean. The bean's saveFlag says whether the entry
     * holds a usable draft.
     */
    private String cacheKey = "save_creation_data";

    /**
     * selectedImage matches menu labels by text, so each array's order ties entries to actions.
     * fullMenuItems maps to recrop, gallery, camera and delete. remoteMenuItems is shown for
     * http(s) images and has no recrop entry. emptyMenuItems offers only gallery and camera.
     */
    protected String[] fullMenuItems = new String[]{"重新剪裁", "本地选择", "拍照", "删除"};
    protected String[] remoteMenuItems = new String[]{"本地选择", "拍照", "删除"};
    protected String[] emptyMenuItems = new String[]{"本地选择", "拍照"};
    private int imageMenuType; // 0: remoteMenuItems, 1: fullMenuItems, 2: emptyMenuItems

    /**
     * Aspect ratio strings from config for the three-image frames and the single-image frame.
     * initViews uses them to size the frames, and the getters send them to the cropper.
     */
    private String threeImageRatio;
    private String leftImageRatio;

    /**
     * Recrops the current slot from its recorded original. The original must still exist on disk;
     * a blank path or a deleted file leaves filePath empty, and nothing opens. Slots 0 and 1 read
     * different originals, so recropping in big mode uses bigLocalPath even though both show in
     * single_image. The crop result comes back under cropRequestCode and goes to replaceImage.
     */
    private void openCropper() {
        String filePath = "";
        switch (imageSlot) {
            case 0:
                if (!StringUtils.isBlank(singleLocalPath) && new File(singleLocalPath).exists())
                    filePath = singleLocalPath;
                break;
            case 1:
                if (!StringUtils.isBlank(bigLocalPath) && new File(bigLocalPath).exists())
                    filePath = bigLocalPath;
                break;

            case 2:

                if (!StringUtils.isBlank(threeLocalPath1) && new File(threeLocalPath1).exists())
                    filePath = threeLocalPath1;
                break;
            case 3:

                if (!StringUtils.isBlank(threeLocalPath2) && new File(threeLocalPath2).exists())
                    filePath = threeLocalPath2;
                break;
            case 4:

                if (!StringUtils.isBlank(threeLocalPath3) && new File(threeLocalPath3).exists())
                    filePath = threeLocalPath3;
                break;
            default:
                break;
        }
        if (!StringUtils.isBlank(filePath)) {
            Intent intent = new Intent(mContext, CropperActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("cropper_filePath", filePath);
            bundle.putString("imgRatio", getImgTypeRatio());
            bundle.putFloat("imgRatioFloat", getImgTypeRatioFloag());
            intent.putExtras(bundle);
            startActivityForResult(intent, cropRequestCode);

        }
    }

    /**
     * Installs a new cropped image for imageSlot, or clears it when called with an empty path. The
     * previous Url value is deleted from disk when it names an existing file; an http URL never
     * matches an existing File, so a remote image is only dropped from the field. Example: slot 2
     * holds /cache/a.jpg and the crop returns /cache/b.jpg, so a.jpg is deleted, threeImageUrl1
     * becomes /cache/b.jpg and three_image1 loads it.
     */
    private void replaceImage(String croppedImgPath, boolean isDeleted) {

        switch (imageSlot) {
            // Slots 0 and 1 share single_image. isBigImage, not the slot number, picks which pair
            // of fields is updated.
            case 0:
            case 1:
                if (isBigImage) {
                    if (!StringUtils.isBlank(bigImageUrl)) {
                        File imageFile = new File(bigImageUrl);
                        if (imageFile.exists()) {
                            imageFile.delete();
                        }
                    }
                    // With isDeleted set, the original is deleted as well. Its LocalPath is
                    // emptied only when the file existed; otherwise the path stays, and
                    // openCropper skips it because the file is gone.
                    if (isDeleted && !StringUtils.isBlank(bigLocalPath)) {
                        File imageFile = new File(bigLocalPath);
                        if (imageFile.exists()) {
                            imageFile.delete();
                            bigLocalPath = "";
                        }
                    }
                    bigImageUrl = croppedImgPath;
                } else {

                    if (!StringUtils.isBlank(singleImageUrl)) {
                        File imageFile = new File(singleImageUrl);
                        if (imageFile.exists()) {
                            imageFile.delete();
                        }
                    }
                    if (isDeleted && !StringUtils.isBlank(singleLocalPath)) {
                        File imageFile = new File(singleLocalPath);
                        if (imageFile.exists()) {
                            imageFile.delete();
                            singleLocalPath = "";
                        }
                    }
                    singleImageUrl = croppedImgPath;
                }
                Glide.with(mContext)
                        .load(croppedImgPath)
                        .into(single_image);
                break;

            case 2:
                if (!StringUtils.isBlank(threeImageUrl1)) {
                    File imageFile = new File(threeImageUrl1);
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                }
                if (isDeleted && !StringUtils.isBlank(threeLocalPath1)) {
                    File imageFile = new File(threeLocalPath1);
                    if (imageFile.exists()) {
                        imageFile.delete();
                        threeLocalPath1 = "";
                    }
                }
                threeImageUrl1 = croppedImgPath;
                Glide.with(mContext)
                        .load(croppedImgPath)
                        .into(three_image1);
                break;

            case 3:
                if (!StringUtils.isBlank(threeImageUrl2)) {
                    File imageFile = new File(threeImageUrl2);
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                }
                if (isDeleted && !StringUtils.isBlank(threeLocalPath2)) {
                    File imageFile = new File(threeLocalPath2);
                    if (imageFile.exists()) {
                        imageFile.delete();
                        threeLocalPath2 = "";
                    }
                }
                threeImageUrl2 = croppedImgPath;
                Glide.with(mContext)
                        .load(croppedImgPath)
                        .into(three_image2);
                break;

            case 4:
                if (!StringUtils.isBlank(threeImageUrl3)) {
                    File imageFile = new File(threeImageUrl3);
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                }
                if (isDeleted && !StringUtils.isBlank(threeLocalPath3)) {
                    File imageFile = new File(threeLocalPath3);
                    if (imageFile.exists()) {
                        imageFile.delete();
                        threeLocalPath3 = "";
                    }
                }
                threeImageUrl3 = croppedImgPath;
                Glide.with(mContext)
                        .load(croppedImgPath)
                        .into(three_image3);
                break;

            default:
                break;
        }
    }

    /**
     * Takes the video pick from the result intent or, when data is null, from the given list. An
     * empty selection returns without touching the video fields. Only the first item is used. The
     * method gets a thumbnail bitmap, shows a progress dialog that cannot be cancelled, and writes
     * the thumbnail on a background thread. It then posts showVideoThumbnail to the main looper.
     */
    private void handleVideoResult(Intent data, ArrayList<LocalMedia> result) {

        if (data != null) {
            selectedMedia = PictureSelector.obtainSelectorList(data);
        } else if (result != null) {
            selectedMedia = result;
        }
        if (this.selectedMedia == null) {
            this.selectedMedia = new ArrayList<>();
        }

        if (this.selectedMedia.size() == 0) {
            return;
        }

        // On Android Q and later, getRealPath() supplies the path and getPath() holds a content URI whose last
        // segment is the MediaStore id. On older versions, getPath() is used directly as a file path.
        if (DeviceUtils.isAndroidQOrAbove()) {
            videoLocalPath = this.selectedMedia.get(0).getRealPath();
        } else {
            videoLocalPath = this.selectedMedia.get(0).getPath();

        }
        try {
            Bitmap bitmap = null;
            if (DeviceUtils.isAndroidQOrAbove()) {
                String uri = this.selectedMedia.get(0).getPath();
                // Example: a path ending in /media/42 splits to a last segment of "42", giving
                // videoId 42. A non-numeric segment throws inside the try, so the catch below logs
                // it and neither the dialog nor the thumbnail appears.
                String[] mediaInfo = uri.split("/");
                long videoId = Long.valueOf(mediaInfo[mediaInfo.length - 1]);
                bitmap = getThumbnail(mContext.getContentResolver(), videoId);
            } else {
                bitmap = ThumbnailUtils.createVideoThumbnail(videoLocalPath, MediaStore.Images.Thumbnails.MICRO_KIND);
            }

            // The second-resolution timestamp goes into the thumbnail file name so successive
            // picks write separate files. It is formatted here and captured by the worker thread.
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String stamp = dateformat.format(new Date());

            progressDialog = new MaterialDialog.MaterialDialogBuilder(this)
                    .progress(true, 0)
                    .title(getString(R.string.uploadfile_waiting_title))
                    .widgetColor(dialogColor)
                    .cancelable(false)
                    .content("正在生成缩略图...")
                    .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                    .build();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The worker's Runnable needs an effectively final copy of the bitmap.
            Bitmap finalBitmap = bitmap;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (finalBitmap != null) {
                        // Saved as JPEG with quality 80. The path below is built from
                        // BitmapUtils.saveDir and the same name, and it is assigned even when
                        // finalBitmap is null and nothing was written.
                        BitmapUtils.saveBitmap(finalBitmap, "tempVideoThumbnail" + stamp + ".jpg", 80);
                    }
                    String videopath = BitmapUtils.saveDir + "/tempVideoThumbnail" + stamp + ".jpg";
                    Logger2.info("log", "临时缩略图path : " + videopath);
                    videoThumbLocalPath = videopath;
                    progressDialog.dismiss();
                    // In edit mode, the remote video and thumbnail URLs are blanked and the local
                    // paths recorded, so the edited article now points at the new local pick.
                    if (audioArticle != null) {
                        audioArticle.setVideoUrl("");
                        audioArticle.setVideoImgUrlLocalPath(videoThumbLocalPath);
                        audioArticle.setVideoImgUrl("");
                        audioArticle.setVideoUrlLocalPath(videoLocalPath);
                    }
                    // View calls belong on the main thread, so the thumbnail is shown through a
                    // Handler bound to the main looper.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showVideoThumbnail(videoThumbLocalPath);
                        }
                    });
                }
            }).start();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a video thumbnail, from a local path or a remote URL, with the play icon and a delete
     * control. Each call installs a fresh click listener on file_delete. That listener clears both
     * paths, the edited article's video URLs and the current selection, then restores the
     * add-video placeholder for the current theme.
     */
    private void showVideoThumbnail(String videoImgUrl) {
        video_icon.setVisibility(View.VISIBLE);
        Glide.with(mContext)
                .load(videoImgUrl)
                .into(video_img);
        file_delete.setVisibility(View.VISIBLE);
        file_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoThumbLocalPath = "";
                videoLocalPath = "";
                if (audioArticle != null) {
                    audioArticle.setVideoUrl("");
                    audioArticle.setVideoImgUrl("");
                    audioArticle.setVideoUrlLocalPath("");
                }
                file_delete.setVisibility(View.GONE);
                video_icon.setVisibility(View.GONE);
                int res = ReaderApplication.getInstace().isDarkMode ? R.drawable.ic_topic_discuss_cotent_add_video_dark :
                        R.drawable.ic_topic_discuss_cotent_add_video;
                video_img.setImageResource(res);
                if (selectedMedia != null) {
                    selectedMedia.clear();
                }

            }
        });
    }


    /**
     * Opens the confirm dialog for videoStatus 0 (publish) or 1 (save as draft) and shows whether
     * the title, title images and body are set. Confirm checks the body, upload state and title in
     * that order, then builds a CreationSubmitBean. It uploads any title images through
     * ImageUploader and then calls submit, or calls submit directly when there are none.
     */
    private void showPublishDialog(int videoStatus) {
        if (isUploading) {
            ToastUtils.show("正在上传，请稍后");
            return;
        }
        MaterialDialog dialog = new MaterialDialog.MaterialDialogBuilder(mContext)
                .cancelable(true)
                .customView(R.layout.publish_artical_ok_dialog, false)
                .show();
        // The dialog window exists once show() has run. Its rounded background uses a 16 dp radius
        // in the theme's card color.
        if (null != dialog.getWindow()) {
            int color = this.getResources().getColor(readApp.isDarkMode ? R.color.card_bg_color_dark :
                    R.color.white_light);
            GradientDrawable drawable = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 16.0F),
                    color, true, 0);
            dialog.getWindow().setBackgroundDrawable(drawable);
        }

        final View view = dialog.getCustomView();
        if (view != null) {
            final TextView tv_publish_top_title = view.findViewById(R.id.tv_publish_top_title);
            final TextView tv_artical_title = view.findViewById(R.id.tv_artical_title);
            final CheckBox cb_artical_title = view.findViewById(R.id.cb_artical_title);

            final CheckBox cb_artical_pic = view.findViewById(R.id.cb_artical_pic);
            final TextView tv_artical_pic = view.findViewById(R.id.tv_artical_pic);

            final CheckBox cb_artical_content = view.findViewById(R.id.cb_artical_content);
            final TextView tv_artical_content = view.findViewById(R.id.tv_artical_content);
            final TextView tv_artical_publish_ok = view.findViewById(R.id.tv_artical_publish_ok);
            final TextView tv_artical_publish_cancel = view.findViewById(R.id.tv_artical_publish_cancel);
            if (readApp.isOneKeyGray) {
                cb_artical_title.setBackground(getResources().getDrawable(R.drawable.selector_artical_publish_status_gray));
                cb_artical_pic.setBackground(getResources().getDrawable(R.drawable.selector_artical_publish_status_gray));
                cb_artical_content.setBackground(getResources().getDrawable(R.drawable.selector_artical_publish_status_gray));
            }

            // noConten is captured when the dialog opens, so the confirm listener acts on the body
            // as it was at that moment.
            boolean noConten = StringUtils.isBlank(articleContent);
            cb_artical_content.setChecked(!noConten);
            tv_artical_content.setText("稿件内容:" + (!noConten ? "已设置" : "未设置"));

            // noImg ends true only when every URL the current layout needs is non-blank, and the
            // checkbox and label below read it that way. Example: layout 2 with threeImageUrl1 and
            // threeImageUrl2 set but threeImageUrl3 blank gives true, true, then false, so the
            // checkbox stays unchecked.
            boolean noImg = false;
            switch (titleImageType) {
                case 0:
                    noImg = StringUtils.isBlank(singleImageUrl);
                    noImg = !noImg;
                    break;
                case 1:
                    noImg = StringUtils.isBlank(bigImageUrl);
                    noImg = !noImg;
                    break;
                case 2:
                    noImg = StringUtils.isBlank(threeImageUrl1);
                    noImg = !noImg;
                    if (!noImg) {
                        noImg = StringUtils.isBlank(threeImageUrl2);
                        noImg = !noImg;
                        if (!noImg) {
                            noImg = StringUtils.isBlank(threeImageUrl3);
                            noImg = !noImg;
                        }
                    }
                    break;
                default:
                    break;
            }

            cb_artical_pic.setChecked(noImg);
            tv_artical_pic.setText("稿件标题图:" + (noImg ? "已设置" : "未设置"));

            // noTitle is also fixed at open time, while the bean rereads the title text when
            // confirm is pressed.
            String titleString = edt_article_title.getText().toString().trim();
            boolean noTitle = StringUtils.isBlank(titleString);
            cb_artical_title.setChecked(!noTitle);
            tv_artical_title.setText("稿件标题:" + (!noTitle ? "已设置" : "未设置"));
            //0发布1保存
            if (videoStatus == 0) {
                tv_publish_top_title.setText("发布");
            } else if (videoStatus == 1) {
                tv_publish_top_title.setText("保存到草稿");
            }

            tv_artical_publish_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Title images are not required; only the body, the upload state and the title
                    // can stop a submit.
                    if (noConten) {
                        ToastUtils.show("请输入正文内容");
                        return;
                    }
                    if (isUploading) {
                        ToastUtils.show("正在上传，请稍后");
                        return;
                    }
                    if (noTitle) {
                        ToastUtils.show("请输入标题");
                        return;
                    }
                    CreationSubmitBean bean = new CreationSubmitBean();
                    bean.content = articleContent;
                    bean.title = edt_article_title.getText().toString().trim();

                    // bigPic and isThreeArticleImg encode the layout as 0/1 flags, so layout 0
                    // leaves both at 0.
                    bean.bigPic = isBigImage ? 1 : 0;
                    bean.isThreeArticleImg = titleImageType == 2 ? 1 : 0;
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
                    // Only non-blank URLs enter the map, so in single or big layout it holds at
                    // most pic1. Example: layout 0 with singleImageUrl set gives {pic1=that path};
                    // layout 2 with all three set gives pic1, pic2 and pic3 in order.
                    picUploadMap.clear();
                    if (!StringUtils.isBlank(pic1)) {
                        picUploadMap.put("pic1", pic1);
                    }
                    if (!StringUtils.isBlank(pic2)) {
                        picUploadMap.put("pic2", pic2);
                    }
                    if (!StringUtils.isBlank(pic3)) {
                        picUploadMap.put("pic3", pic3);
                    }
                    bean.linkID = topicId;
                    if (audioArticle != null) {
                        bean.aid = audioArticle.getFileID();
                    }
                    // Any other videoStatus leaves isDarft at the bean's default.
                    if (videoStatus == 0) {
                        bean.isDarft = 0;
                    } else if (videoStatus == 1) {
                        bean.isDarft = 1;
                    }
                    // isUploading is set only on this branch, and submit's callbacks reset it.
                    if (picUploadMap.size() > 0) {
                        isUploading = true;
                        ToastUtils.show("正在上传标题图，请稍后");
                        imageUploader = new ImageUploader(mContext, new ImageUploadCallback() {
                            @Override
                            public void onStartCompressImages() {

                            }

                            @Override
                            public void onCompressImagesProgress(int progress) {

                            }

                            @Override
                            public void onEndCompressImages(LinkedHashMap<String, String> compressedImgMap) {

                            }

                            @Override
                            public void onStartUploadedImages() {

                            }

                            @Override
                            public void onUploadImagesProgress(int progress) {

                            }

                            @Override
                            public void onEndUploadedImages(HashMap<String, String> uploadedMap) {

                                // Keys missing from uploadedMap return null, so unused pic fields
                                // stay null in the bean.
                                bean.pic1 = uploadedMap.get("pic1");
                                bean.pic2 = uploadedMap.get("pic2");
                                bean.pic3 = uploadedMap.get("pic3");
                                submit(bean);
                            }
                        }, new ResultCallback<Boolean>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFail(Boolean throwable) {

                            }

                            @Override
                            public void onSuccess(Boolean data) {

                            }
                        });

                        imageUploader.uploadImages("creation", "pic", picUploadMap);
                    } else {
                        submit(bean);
                    }

                }

                // Sends the bean with isSubList and an empty string as the third argument. Success
                // and failure both clear isUploading, close the dialog and finish the activity, so
                // the screen closes either way.
                private void submit(CreationSubmitBean bean) {
                    new CreationApi(mContext).submitCreation(isSubList, bean, "", new ResultCallback<Boolean>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFail(Boolean throwable) {
                            isUploading = false;
                            dialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onSuccess(Boolean data) {
                            isUploading = false;
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            });

            tv_artical_publish_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Loads an article being edited into the form: title, title images chosen by the layout flags,
     * and video state. The body, labels and topic then arrive asynchronously from
     * getArticleDetail. bigPic takes precedence over the three-image flags. When neither is set,
     * pic1 becomes the single image and titleImageType keeps the value initViews left.
     */
    private void fillFromAudioArticle() {
        if (audioArticle != null) {
            String pic1 = audioArticle.getPic1();
            String pic2 = audioArticle.getPic2();
            String pic3 = audioArticle.getPic3();

            int bigPic = audioArticle.getBigPic();
            int isTripleGraph = audioArticle.getIsTripleGraph();
            int isThreeArticleImg = audioArticle.getIsThreeArticleImg();

            // Concatenating with "" turns a null title into the text "null".
            edt_article_title.setText(audioArticle.getTitle() + "");
            if (bigPic == 1) {
                bigImageUrl = pic1;
                titleImageType = 1;
                isBigImage = true;
                spinnerTitleImage.setSelection(1);
                Glide.with(mContext)
                        .load(bigImageUrl)
                        .into(single_image);
            } else {
                if (isTripleGraph == 1 || isThreeArticleImg == 1) {
                    threeImageUrl1 = pic1;
                    threeImageUrl2 = pic2;
                    threeImageUrl3 = pic3;
                    titleImageType = 2;
                    spinnerTitleImage.setSelection(2);
                    Glide.with(mContext)
                            .load(threeImageUrl1)
                            .into(three_image1);
                    Glide.with(mContext)
                            .load(threeImageUrl2)
                            .into(three_image2);
                    Glide.with(mContext)
                            .load(threeImageUrl3)
                            .into(three_image3);
                } else {
                    singleImageUrl = pic1;
                    Glide.with(mContext)
                            .load(singleImageUrl)
                            .into(single_image);
                }

            }

            // Article type 2 marks a video article. Its existing remote thumbnail is shown when
            // one is present.
            if (audioArticle.getArticleType() == 2) {
                isVideoArticle = true;
                String videoImgUrl = audioArticle.getVideoImgUrl();
                if (!StringUtils.isEmpty(videoImgUrl)) {
                    showVideoThumbnail(videoImgUrl);

                }
            }
            video_layout.setVisibility(isVideoArticle ? View.VISIBLE : View.GONE);
            video_hint.setVisibility(isVideoArticle ? View.VISIBLE : View.GONE);
            setLeftCheckImage(isVideoArticle);
            // The video toggle is disabled while editing, so the article type cannot be switched
            // on this screen.
            video_cb.setEnabled(false);

            // uid comes from the shared request parameters. A failure leaves the form with what
            // audioArticle already held.
            new CreationApi(mContext).getArticleDetail((String) ApiUrls.getCommonParams().get("uid"), audioArticle.getFileID() + "",
                    new ResultCallback<AudioArticleBean>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFail(AudioArticleBean throwable) {

                        }

                        @Override
                        public void onSuccess(AudioArticleBean data) {
                            try {
                                String content = data.getContent();
                                if (audioArticle != null) {
                                    audioArticle.setContent(content);
                                    audioArticle.setLabels(data.getLabels());
                                }
                                articleContent = content;
                                if (!StringUtils.isBlank(data.getTopicName())) {
                                    topic_tv.setText(data.getTopicName());
                                    topic_tv.setVisibility(View.VISIBLE);
                                    topic_delete.setVisibility(View.VISIBLE);
                                }
                                topicId = data.getLinkID();
                                if (!StringUtils.isBlank(articleContent)) {
                                    // Renders the fetched body through the same cleaning path as
                                    // editor results by calling the HtmlEvent handler directly.
                                    getArticalContent(new EventMessages.HtmlEvent(articleContent, articleContent));
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }
    }

    /**
     * Overwrites the draft with an empty bean whose saveFlag is false. initViews then skips
     * restoring, and saveData starts from a new bean.
     */
    private void clearData() {
        CreationSubmitBean backup = new CreationSubmitBean();
        backup.saveFlag = false;
        mCache.put(cacheKey, backup);
    }

    /**
     * Fetches a MINI_KIND thumbnail from MediaStore by video id. It is declared to throw so that
     * handleVideoResult's catch covers it.
     */
    private Bitmap getThumbnail(ContentResolver crThumb, long origId) throws Throwable {
        return MediaStore.Video.Thumbnails.getThumbnail(crThumb, origId, MediaStore.Video.Thumbnails.MINI_KIND, null);
    }

    /**
     * Captures one photo after the camera permission dialog succeeds. The result comes back under
     * request 188, like a gallery pick, and leads to the cropper. A refused permission does
     * nothing here.
     */
    private void takePhotos() {
        showPermissionDialog(mContext.getResources().getString(R.string.activits_open_file_camera_permission_toast), new ResultCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFail(Boolean throwable) {


            }

            @Override
            public void onSuccess(Boolean data) {
                PictureSelector.create(PublishCreationActivity.this)
                        .openCamera(SelectMimeType.ofImage())
                        .setPermissionDeniedListener(new FileTypeUtil.PickCancelCallback())
                        .forResultActivity(188);

            }


        }, Manifest.permission.CAMERA);
    }


    /**
     * Clears the active slot through replaceImage with an empty path and isDeleted set. That also
     * deletes the cropped file and the original when they exist locally.
     */
    private void removeTitleImage() {
        replaceImage("", true);

    }

    /**
     * Settings for the measuring WebView. JavaScript must be enabled for the scrollHeight query in
     * onPageFinished to return a value. Network loads stay allowed and caching is off, and
     * single-column layout with overview mode fits content to the view width.
     */
    private void configWebSettings(WebView webSettings) {
        webSettings.getSettings().setBlockNetworkLoads(false);

        webSettings.getSettings().setDomStorageEnabled(true);
        webSettings.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.getSettings().setJavaScriptEnabled(true);
        webSettings.getSettings().setAllowFileAccess(true);

        webSettings.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.getSettings().setLoadWithOverviewMode(true);
    }

    /**
     * Opens the rich-text editor with the current body. For a new article with no body yet,
     * articleContent may be null and is passed as is.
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
     * Picks one image from the gallery after the storage permission dialog. A minimum and maximum
     * of 1 match onActivityResult, which accepts only a one-item list under request 188.
     */
    private void pickImageFromGallery() {
        showPermissionDialog(mContext.getResources().getString(R.string.storage), new ResultCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFail(Boolean throwable) {

            }

            @Override
            public void onSuccess(Boolean data) {
                PictureSelector.create(PublishCreationActivity.this)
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

        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * Picks one MP4 video after the permission dialog; a refusal sends the user to settings
     * through onPermissionsGoSetting with the same text. The duration filter is the configured
     * minute limit times 60, so 5 minutes becomes 300 seconds. The current selection is passed as
     * preselected data. The result arrives under request 909 and goes to handleVideoResult.
     */
    public void PictureSelectorVideo() {
        // The permission text depends on the isAuthorityDenied config flag. The other variant is
        // formatted with a fixed string.
        final String pem = readApp.configBean.OverallSetting.isAuthorityDenied ?
                mContext.getResources().getString(R.string.permission_video_selected) :
                String.format(mContext.getResources().getString(R.string.permission_video_selected_denied), "晨光资讯");
        showPermissionDialog(pem, new ResultCallback<Boolean>() {
            @Override
            public void onFail(Boolean throwable) {

                onPermissionsGoSetting(pem);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Boolean data) {
                PictureSelector.create(PublishCreationActivity.this)
                        .openGallery(SelectMimeType.ofVideo())
                        .setSelectMaxFileSize(AppConfigManager.getInstance().getVideoSelectorStyle())
                        .setFilterVideoMaxSecond(readApp.configBean.DetailsSetting.upload_video_max_minute * 60)
                        .setImageEngine(MediaSelectorConfig.createImageEngine())
                        .setMaxSelectNum(1)
                        .setMinSelectNum(1)
                        .setImageSpanCount(4)
                        .setSelectionMode(1)
                        .setQueryOnlyMimeType(com.luck.picture.lib.config.PictureMimeType.ofMP4())
                        .isPreviewVideo(true)
                        .isDisplayCamera(false)
                        .isGif(true)
                        .setSelectorUIStyle(DeviceUtils.getSelectorStyle(mContext))
                        .setCompressEngine(new FileTypeUtil.ImageFilter())
                        .setPermissionDeniedListener(new FileTypeUtil.PickCancelCallback())
                        .isOpenClickSound(false)
                        .setSelectedData(selectedMedia)
                        .forResult(909);
            }


        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * A "changeData" article puts the screen into edit mode. A null bundle leaves audioArticle
     * null and isSubList false.
     */
    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            audioArticle = (AudioArticleBean) bundle.getSerializable("changeData");
            isSubList = bundle.getBoolean("isSubList");
        }

    }

    /**
     * Asks whether to keep the unsaved article. The save button stores it with saveData and the
     * other button discards it with clearData; both then finish the activity. cancelDialog is kept
     * in a field so these listeners can dismiss it.
     */
    @Override
    public void cancelAction() {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.video_edit_dialog, null);

        TextView edit_content = view.findViewById(R.id.edit_content);
        edit_content.setTextColor(dialogColor);
        TextView edit_save = view.findViewById(R.id.edit_save);
        edit_save.setTextColor(dialogColor);
        TextView edit_cancle = view.findViewById(R.id.edit_cancle);
        View view1 = view.findViewById(R.id.view1);
        View view2 = view.findViewById(R.id.view2);
        if (readApp.isDarkMode) {
            view1.setBackgroundColor(getResources().getColor(R.color.item_bg_color_dark));
            view2.setBackgroundColor(getResources().getColor(R.color.item_bg_color_dark));
        }
        edit_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
                if (cancelDialog != null) {
                    cancelDialog.dismiss();
                }
                finish();
            }
        });

        edit_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearData();
                if (cancelDialog != null) {
                    cancelDialog.dismiss();
                }
                finish();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        cancelDialog = builder.create();
        cancelDialog.show();
        // The 300 dp width and wrap-content height are applied to the dialog window after show().
        int width = DensityUtils.dip2px(mContext, 300);
        cancelDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Decides whether leaving should prompt to save. Edit mode never prompts. A new article
     * prompts when the body or trimmed title is non-empty, all images of the current layout are
     * set, or a topic is chosen; a topic preset by getCreationConfig is enough on its own.
     * Example: layout 2 with only threeImageUrl1 set, an empty title and body, and topicId 0
     * returns false.
     */
    public boolean checkUseSave() {
        if (audioArticle != null) {
            return false;
        }
        String contents = this.articleContent;
        String titileName = edt_article_title.getText().toString().trim();
        // Same reading as in showPublishDialog: noImage ends true only when every URL the layout
        // needs is non-empty.
        boolean noImage = false;
        switch (titleImageType) {
            case 0:
                noImage = StringUtils.isEmpty(singleImageUrl);
                noImage = !noImage;
                break;
            case 1:
                noImage = StringUtils.isEmpty(bigImageUrl);
                noImage = !noImage;
                break;
            case 2:
                noImage = StringUtils.isEmpty(threeImageUrl1);
                noImage = !noImage;
                if (!noImage) {
                    noImage = StringUtils.isEmpty(threeImageUrl2);
                    noImage = !noImage;
                    if (!noImage) {
                        noImage = StringUtils.isEmpty(threeImageUrl3);
                        noImage = !noImage;
                    }
                }
                break;
            default:
                break;
        }
        return (!StringUtils.isEmpty(contents) || !StringUtils.isEmpty(titileName) || noImage
                || topicId != 0);
    }

    /**
     * Tinted checked icon for video_cb. setLeftCheckImage builds it once with dialogColor and then
     * reuses it.
     */
    Bitmap leftCheckBitmap;

    /**
     * Builds the screen in order. It registers for EventBus, sizes the image frames from config
     * ratios and styles the toolbar. It then restores a saved draft or fetches the creation
     * config, wires the layout spinner and both editor WebViews, and loads the edited article
     * last. Because that load comes last, fillFromAudioArticle overrides any draft values it
     * touches.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void initViews() {
        // Guards against a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (readApp.isDarkMode) {
            // These casts need the backgrounds to be GradientDrawable instances. In dark mode
            // their fill is cleared to transparent.
            GradientDrawable drawable = (GradientDrawable) dash.getBackground();
            drawable.setColor(Color.TRANSPARENT);

            drawable = (GradientDrawable) three_dash1.getBackground();
            drawable.setColor(Color.TRANSPARENT);

            drawable = (GradientDrawable) three_dash2.getBackground();
            drawable.setColor(Color.TRANSPARENT);

            drawable = (GradientDrawable) three_dash3.getBackground();
            drawable.setColor(Color.TRANSPARENT);
        }

        // mutate() gives add_icon a drawable whose state is not shared with other uses of the same
        // resource.
        add_icon.setImageDrawable(getResources().getDrawable(R.drawable.custom_column).mutate());

        int res = ReaderApplication.getInstace().isDarkMode ? R.drawable.ic_topic_discuss_cotent_add_video_dark :
                R.drawable.ic_topic_discuss_cotent_add_video;
        video_img.setImageResource(res);
        leftImageRatio = readApp.configBean.NewsListSetting.leftImageShowNormalRatio;
        // The single-image frame is 100 dp wide, or 120 dp when olderVersion is set, and its
        // height is that width divided by the ratio. Example: ratio "1.5" with a width of 300 px
        // gives a height of 200 px. A non-numeric ratio makes Float.valueOf throw.
        if (!StringUtils.isEmpty(leftImageRatio)) {
            Float imgRatio = Float.valueOf(leftImageRatio);
            ViewGroup.LayoutParams imageLayoutParams = single_image_layout.getLayoutParams();
            float modelPadding = readApp.olderVersion ? 120 : 100;
            int layoutW = DensityUtils.dip2px(mContext, modelPadding);
            imageLayoutParams.width = layoutW;
            imageLayoutParams.height = (int) ((float) layoutW / imgRatio);
            single_image_layout.setLayoutParams(imageLayoutParams);
        }
        //获取三图比例
        threeImageRatio = readApp.configBean.NewsListSetting.listThreeArticalImageShowNormalRatio;
        // All three frames take the size computed for the first.
        if (!StringUtils.isEmpty(threeImageRatio)) {
            Float imgRatio = Float.valueOf(threeImageRatio);
            //三图
            ViewGroup.LayoutParams imageLayoutParams1 = three_framelayout1.getLayoutParams();
            float modelPadding = readApp.olderVersion ? 120 : 100;
            int layoutW1 = DensityUtils.dip2px(mContext, modelPadding);
            imageLayoutParams1.width = layoutW1;
            imageLayoutParams1.height = (int) ((float) layoutW1 / imgRatio);
            three_framelayout1.setLayoutParams(imageLayoutParams1);

            ViewGroup.LayoutParams imageLayoutParams2 = three_framelayout2.getLayoutParams();
            imageLayoutParams2.width = imageLayoutParams1.width;
            imageLayoutParams2.height = imageLayoutParams1.height;
            three_framelayout2.setLayoutParams(imageLayoutParams2);

            ViewGroup.LayoutParams imageLayoutParams3 = three_framelayout3.getLayoutParams();
            imageLayoutParams3.width = imageLayoutParams1.width;
            imageLayoutParams3.height = imageLayoutParams1.height;
            three_framelayout3.setLayoutParams(imageLayoutParams3);
        }
        initOSS();
        if (readApp.isOneKeyGray) {
            red_dot.setTextColor(dialogColor);
            button_publish.setImageDrawable(getResources().getDrawable(R.drawable.ic_artical_publish_gray));
            button_save.setImageDrawable(getResources().getDrawable(R.drawable.ic_artical_save_gray));
            delete_iv.setColorFilter(dialogColor);
        }
        GradientDrawable drawable = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 4.0F), dialogColor,
                true, 1);
        next_button.setBackground(drawable);
        video_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isVideoArticle = !isVideoArticle;
                video_layout.setVisibility(isVideoArticle ? View.VISIBLE : View.GONE);
                video_hint.setVisibility(isVideoArticle ? View.VISIBLE : View.GONE);
                setLeftCheckImage(isVideoArticle);
            }
        });

        // With a theme-colored toolbar, the bar and the status-bar spacer view1 take dialogColor,
        // and the spacer is set to the status bar height for the immersive layout. Otherwise the
        // configured toolbar color is used, and the title and back icon take dialogColor.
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

        // Color.parseColor returns ARGB as an int, and -1 is opaque white (0xFFFFFFFF). On a white
        // toolbar, light status bar mode is switched on.
        int field = Color.parseColor(readApp.configBean.TopOldSetting.toolbar_bg);
        if (-1 == field) {
            StatusBarUtils2.setLightMode(this);
        }

        // A cached bean counts as a draft only when saveFlag is true; clearData stores one with
        // the flag off.
        CreationSubmitBean backup = (CreationSubmitBean) mCache.getAsObject(cacheKey);
        int imgType = 0;
        if (backup != null && backup.saveFlag) {
            edt_article_title.setText(backup.title + "");
            imgType = backup.titleImageType;

            isVideoArticle = backup.isVideoArticle;
            video_layout.setVisibility(isVideoArticle ? View.VISIBLE : View.GONE);
            video_hint.setVisibility(isVideoArticle ? View.VISIBLE : View.GONE);
            setLeftCheckImage(isVideoArticle);

            // The video is restored only when both the thumbnail path and the file path are
            // present.
            if (!StringUtils.isEmpty(backup.videoPicPath) && !StringUtils.isEmpty(backup.videoFilePath)) {
                videoThumbLocalPath = backup.videoPicPath;
                videoLocalPath = backup.videoFilePath;
                showVideoThumbnail(videoThumbLocalPath);
            }
            topicId = backup.topicID;
            String topicName = backup.topicName;
            // The topic label appears only with a name and a non-zero id, but topicId takes the
            // saved value either way.
            if (!StringUtils.isEmpty(topicName) && topicId != 0) {
                topic_tv.setText(topicName);
                topic_tv.setVisibility(View.VISIBLE);
                topic_delete.setVisibility(View.VISIBLE);
            }

            articleContent = backup.content;

            if (!StringUtils.isBlank(articleContent)) {
                getArticalContent(new EventMessages.HtmlEvent(articleContent, articleContent));
            }

            // bigPic wins over titleImageType 2, and any other case restores pic1 as the single
            // image. isBigImage is set here only for the big layout.
            if (backup.bigPic == 1) {
                bigImageUrl = backup.pic1;
                titleImageType = 1;
                isBigImage = true;
                Glide.with(mContext)
                        .load(bigImageUrl)
                        .into(single_image);
            } else if (backup.titleImageType == 2) {
                threeImageUrl1 = backup.pic1;
                threeImageUrl2 = backup.pic2;
                threeImageUrl3 = backup.pic3;
                titleImageType = 2;
                Glide.with(mContext)
                        .load(threeImageUrl1)
                        .into(three_image1);
                Glide.with(mContext)
                        .load(threeImageUrl2)
                        .into(three_image2);
                Glide.with(mContext)
                        .load(threeImageUrl3)
                        .into(three_image3);
            } else {
                singleImageUrl = backup.pic1;
                Glide.with(mContext)
                        .load(singleImageUrl)
                        .into(single_image);
            }

        } else {
            // Without a draft, the server's creation config may preset a topic. A failed call
            // leaves no topic.
            new CreationApi(mContext).getCreationConfig((String) ApiUrls.getCommonParams().get("uid"), new ResultCallback<CreationConfigBean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFail(CreationConfigBean throwable) {

                }

                @Override
                public void onSuccess(CreationConfigBean data) {
                    if (data != null) {
                        topic_tv.setText(data.topicTitle);
                        if (!StringUtils.isEmpty(data.topicTitle)) {
                            topic_tv.setVisibility(View.VISIBLE);
                            topic_delete.setVisibility(View.VISIBLE);
                        }
                        topicId = data.topicID;
                    }
                }
            });
        }

        // Spinner positions equal titleImageType values. A selection updates the type flags and
        // reloads the stored images; blank slots are cleared to no bitmap.
        ArrayAdapter adapter = new ArrayAdapter<>(mContext, R.layout.title_image_spinner_item, ImageTypeConfig.titleImageTypes);
        adapter.setDropDownViewResource(R.layout.title_image_spinner_dropdown_item);
        spinnerTitleImage.setAdapter(adapter);
        spinnerTitleImage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                switch (position) {
                    case 0:
                        titleImageType = 0;
                        isBigImage = false;
                        if (!StringUtils.isBlank(singleImageUrl)) {
                            Glide.with(mContext)
                                    .load(singleImageUrl)
                                    .into(single_image);
                        } else {
                            single_image.setImageBitmap(null);
                        }
                        break;
                    case 1:
                        titleImageType = 1;
                        isBigImage = true;
                        if (!StringUtils.isBlank(bigImageUrl)) {
                            Glide.with(mContext)
                                    .load(bigImageUrl)
                                    .into(single_image);
                        } else {
                            single_image.setImageBitmap(null);
                        }
                        break;

                    case 2:
                        titleImageType = 2;
                        isBigImage = false;
                        if (!StringUtils.isBlank(threeImageUrl1)) {
                            Glide.with(mContext)
                                    .load(threeImageUrl1)
                                    .into(three_image1);
                        } else {
                            three_image1.setImageBitmap(null);
                        }

                        if (!StringUtils.isBlank(threeImageUrl2)) {
                            Glide.with(mContext)
                                    .load(threeImageUrl2)
                                    .into(three_image2);
                        } else {
                            three_image2.setImageBitmap(null);
                        }

                        if (!StringUtils.isBlank(threeImageUrl3)) {
                            Glide.with(mContext)
                                    .load(threeImageUrl3)
                                    .into(three_image3);
                        } else {
                            three_image3.setImageBitmap(null);
                        }

                        break;

                    default:
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Selects the draft's layout, or the single layout when there is no draft.
        spinnerTitleImage.setSelection(imgType);

        article_content_hint.setVisibility(View.VISIBLE);

        if (readApp.isDarkMode) {
            editor.setEditorBackgroundColor(getResources().getColor(R.color.card_bg_color_dark));
        }

        // The editor stays hidden until a body exists; getArticalContent switches it on.
        if (StringUtils.isEmpty(articleContent)) {
            editor.setVisibility(View.GONE);
        }
        // Turns a short press into opening the editor: ACTION_DOWN records the time and ACTION_UP
        // compares. Example: an up 150 ms after the down opens it, but 250 ms does not. Returning
        // true consumes every event, so the WebView never handles touches itself.
        editor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        long clickDuration = System.currentTimeMillis() - touchDownTime;
                        if (clickDuration < clickDelayMs) {
                            openEditor();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                    default:
                        break;
                }

                return true;
            }
        });

        // editor_height is a second WebView loaded with the same HTML. After each page load, while
        // heightMeasured is false, it queries the body's scrollHeight and sizes editor to match.
        editor_height.setWebChromeClient(new WebChromeClient());
        editor_height.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!heightMeasured) {
                    editor_height.evaluateJavascript("javascript: document.querySelector(\"body\").scrollHeight",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String h) {
                                    // evaluateJavascript returns its result as a string, and the
                                    // numeric check skips values such as "null". CSS pixels are
                                    // multiplied by display density to get view pixels, so 500 at
                                    // density 3 gives 1500.
                                    if (!StringUtils.isEmpty(h) && StringUtils.isNumeric(h)) {
                                        int bodyHeight = Integer.valueOf(h);
                                        ViewGroup.LayoutParams lp = editor.getLayoutParams();
                                        lp.height = (int) (bodyHeight * getResources().getDisplayMetrics().density);
                                        editor.setLayoutParams(lp);
                                    }
                                }
                            });
                }
            }
        });
        configWebSettings(editor_height);
        // Runs last so that an edited article's values override the draft and defaults set above.
        fillFromAudioArticle();

    }

    /**
     * EventBus routes by parameter type, so this overload receives PageCloseEvent while the other
     * getArticalContent receives HtmlEvent. A page-close event discards the draft and closes the
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getArticalContent(final EventMessages.PageCloseEvent event) {
        if (event != null) {
            clearData();
            finish();
        }
    }

    /**
     * Ratio string for the cropper: slots 0 and 1 use leftImageRatio, slots 2 to 4 use
     * threeImageRatio. When the config value is empty, the fallback is "169" for slot 1 and "43"
     * for any other slot.
     */
    public String getImgTypeRatio() {


        if (imageSlot == 0 || imageSlot == 1) {
            if (!StringUtils.isEmpty(leftImageRatio)) {
                return leftImageRatio;
            }


        } else {
            if (!StringUtils.isEmpty(threeImageRatio)) {
                return threeImageRatio;
            }
        }
        return imageSlot == 1 ? "169" : "43";


    }

    /**
     * Same slot choice as getImgTypeRatio, parsed as a float. With no configured ratio it returns
     * 0, leaving the string fallback as the only ratio the cropper receives.
     */
    public float getImgTypeRatioFloag() {


        if (imageSlot == 0 || imageSlot == 1) {
            if (!StringUtils.isEmpty(leftImageRatio)) {
                return Float.valueOf(leftImageRatio);
            }
        } else {
            if (!StringUtils.isEmpty(threeImageRatio)) {
                return Float.valueOf(threeImageRatio);
            }
        }
        return 0;
    }

    /**
     * Copies title images, topic, labels and layout flags from page 2's event into the edited
     * article; for a new article the event is ignored. Labels arrive as JSON and are parsed with
     * Gson into a list of labelsBean, and linkID is narrowed to int. A type of 2 sets
     * isThreeArticleImg to 1, while other types leave that flag unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPage2Parameter(final EventMessages.TitleImageEvent event) {
        if (audioArticle != null && event != null) {
            audioArticle.setPic1(event.pic1);
            audioArticle.setPic2(event.pic2);
            audioArticle.setPic3(event.pic3);
            audioArticle.setLinkID((int) event.linkID);
            audioArticle.setLabels(new com.google.gson.Gson().<java.util.List<AudioArticleBean.labelsBean>>fromJson(event.labels, new com.google.gson.reflect.TypeToken<java.util.List<AudioArticleBean.labelsBean>>() {
            }.getType()));
            audioArticle.titleImageType = event.titleImageType;
            if (audioArticle.titleImageType == 2) {
                audioArticle.setIsThreeArticleImg(1);
            }
            audioArticle.setBigPic(event.bigPic);
        }

    }


    /**
     * Dispatches by request code: 18811 for topic selection, cropRequestCode for crop results, 188
     * for image picks and 909 for video picks. Only the crop branch checks the result code.
     */
    @Override
    protected void onActivityResult(int i1, int i2, Intent intent) {
        super.onActivityResult(i1, i2, intent);
        if (i1 == 18811) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String id = bundle.getString("id", "");
                    String name = bundle.getString("name", "");
                    // Both id and name must be present. A name with a non-numeric id is still
                    // shown, but topicId keeps its old value.
                    if (StringUtils.isEmpty(id) || StringUtils.isEmpty(name)) {
                        return;
                    }
                    topic_tv.setText(name);
                    topic_tv.setVisibility(View.VISIBLE);
                    topic_delete.setVisibility(View.VISIBLE);
                    if (StringUtils.isNumeric(id)) {
                        topicId = Long.valueOf(id);
                    }
                }
            }
        } else if (i1 == cropRequestCode && i2 == RESULT_OK) {
            if (intent != null) {
                // CropperActivity returns the cropped file under "cropper_image"; the returned
                // imgRatio is only logged.
                String croppedImgPath = intent.getExtras().getString("cropper_image");
                String cropperImgRatio = intent.getExtras().getString("imgRatio");
                Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "cropper image:" + croppedImgPath);
                Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "cropper imgRatio:" + cropperImgRatio);
                replaceImage(croppedImgPath, false);
            }
        } else if (i1 == 188) {
            if (intent != null) {
                ArrayList<LocalMedia> selectList = PictureSelector.obtainSelectorList(intent);
                // Only a one-item selection is accepted. The pick goes straight to the cropper
                // with the slot's ratio, and the crop result replaces the slot's image.
                if (selectList != null && selectList.size() == 1) {
                    LocalMedia localMedia = selectList.get(0);
                    // Falls back to getCutPath() when getRealPath() is empty. The original is recorded per slot so it
                    // can be recropped later.
                    String picPath = localMedia.getRealPath();
                    if (StringUtils.isEmpty(picPath)) {
                        picPath = localMedia.getCutPath();
                    }

                    // The original is recorded per slot because openCropper reads it back for a
                    // later recrop.
                    switch (imageSlot) {
                        case 0:
                            singleLocalPath = picPath;
                            break;
                        case 1:
                            bigLocalPath = picPath;
                            break;

                        case 2:
                            threeLocalPath1 = picPath;
                            break;
                        case 3:
                            threeLocalPath2 = picPath;
                            break;
                        case 4:
                            threeLocalPath3 = picPath;
                            break;
                        default:
                            break;
                    }
                    // When both getRealPath and getCutPath are blank, the cropper is skipped and
                    // the slot's image stays as it was.
                    if (!StringUtils.isBlank(picPath)) {
                        Intent cropIntent = new Intent(mContext, CropperActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("cropper_filePath", picPath);
                        bundle.putString("imgRatio", getImgTypeRatio());
                        bundle.putFloat("imgRatioFloat", getImgTypeRatioFloag());

                        cropIntent.putExtras(bundle);
                        startActivityForResult(cropIntent, cropRequestCode);
                    }
                }
            }
        } else if (i1 == 909) {
            // With a null intent and a null list, handleVideoResult works from whatever
            // selectedMedia already holds, and returns only when that is empty.
            handleVideoResult(intent, null);
        }

    }

    /**
     * Unregisters from EventBus to match the registration in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Back with unsaved content opens the save prompt and consumes the key; otherwise default
     * handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (checkUseSave()) {
                cancelAction();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSelectFinish(com.luck.picture.lib.basic.PictureCommonFragment.SelectorResult result) {
        // Selections made through the IBridgePictureBehavior callback share the same handling as a returned gallery
        // or camera pick, request 188.
        onActivityResult(188, RESULT_OK, result.mResultData);

    }


    /**
     * Routes every bound click: back, video pick, next page, publish, save as draft, body editor,
     * the four image frames and the topic controls.
     */
    @OnClick({R.id.left_back, R.id.video_layout, R.id.next_button, R.id.button_publish, R.id.button_save,
            R.id.article_content_hint, R.id.single_image_layout, R.id.three_image1, R.id.three_image2,
            R.id.three_image3, R.id.topic_tv, R.id.topic_layout, R.id.topic_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                // The back arrow follows the same prompt rule as the hardware back key in
                // onKeyDown.
                if (checkUseSave()) {
                    cancelAction();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.video_layout:
                PictureSelectorVideo();
                break;
            case R.id.next_button:
                boolean titleIsNotNull = !StringUtils.isBlank(edt_article_title.getText().toString().trim());
                // In edit mode, the article is updated from the form before validation, so these
                // fields change even when the title check below fails. The article type is 2 for
                // video and 0 otherwise, and a non-video article has its video thumbnail URL and
                // local path cleared.
                if (audioArticle != null) {
                    audioArticle.setTitle(edt_article_title.getText().toString().trim());
                    audioArticle.setArticleType(isVideoArticle ? 2 : 0);
                    audioArticle.setContent(articleContent);
                    if (!isVideoArticle) {
                        audioArticle.setVideoImgUrl("");
                        audioArticle.setVideoUrlLocalPath("");
                    }
                }
                Intent intent = new Intent();
                intent.setClass(mContext, PublishCreationPage2Activity.class);
                intent.putExtra("isSubList", isSubList);
                if (!titleIsNotNull) {
                    ToastUtils.show("请输入标题");
                } else {
                    // A video article needs a newly picked file or, when editing, an existing
                    // remote video URL.
                    if (isVideoArticle && StringUtils.isEmpty(videoLocalPath)) {
                        if (audioArticle != null && !StringUtils.isEmpty(audioArticle.getVideoUrl())) {
                            intent.putExtra("changeData", audioArticle);
                            startActivity(intent);
                        } else {
                            ToastUtils.show("请选择视频文件");
                        }
                    } else {

                        // A new article is stored as a draft before page 2 opens. audioArticle is
                        // null in that case, so "changeData" carries null.
                        if (audioArticle == null) {
                            saveData();
                        }
                        intent.putExtra("changeData", audioArticle);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.article_content_hint:
                openEditor();
                break;
            case R.id.button_publish:
                showPublishDialog(0);
                break;
            case R.id.button_save:
                showPublishDialog(1);
                break;
            case R.id.single_image_layout:
                // When ClickGuard.isFastClick() returns true, the handler ends without opening a
                // menu.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Slot 1 in big layout and slot 0 otherwise, matching the fields replaceImage
                // writes.
                boolean isBigImg = isBigImage ? true : false;
                selectedImage(isBigImg ? bigImageUrl : singleImageUrl, isBigImg ? 1 : 0);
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
            // Removing the topic resets topicId to 0, the value checkUseSave and the publish bean
            // treat as no topic.
            case R.id.topic_delete:
                topic_tv.setVisibility(View.GONE);
                topic_delete.setVisibility(View.GONE);
                topic_tv.setText("");
                topicId = 0;
                break;
            case R.id.topic_layout:
            case R.id.topic_tv:
                // Opens topic selection with the current id. Its result returns under 18811.
                ColumnNavigator.openTopicSelect(PublishCreationActivity.this, topicId, true, "选择话题", 18811);
                break;
            default:
                break;


        }
    }


    /**
     * Prepares articleContent for display. It trims, undoes Java string escapes, adds
     * width-limiting styles to images and mediaTarget videos, and strips one leading and one
     * trailing double quote. Example: the text "<img src=a>", with its outer quotes, becomes <img
     * style="max-width:100%;height:auto" src=a>. An empty string after trimming is returned as "".
     */
    public String replaceStr() {
        String c = articleContent.trim();
        if (c.length() > 0) {
            c = StringEscapeUtils.unescapeJava(c);
            c = c.replace("<img", "<img style=\"max-width:100%;height:auto\"");
            c = c.replace("<video class=\"mediaTarget\"", "<video class=\"mediaTarget\" style=\"width:100%;height:auto\"");
            if (c.length() > 0)//去掉头尾引号
            {
                if (c.startsWith("\"")) {
                    c = c.substring(1, c.length());
                }
                if (c.endsWith("\"")) {
                    c = c.substring(0, c.length() - 1);
                }
            }
        }

        return c;
    }

    /**
     * Writes the draft to mCache: the untrimmed title, the video flag, both video paths and the
     * body. It writes on top of the existing draft when saveFlag is set, or on a fresh bean
     * otherwise. Setting saveFlag makes initViews restore it.
     */
    public void saveData() {

        String titleName = edt_article_title.getText().toString();
        CreationSubmitBean backup = (CreationSubmitBean) mCache.getAsObject(cacheKey);
        if (backup == null || !backup.saveFlag) {
            backup = new CreationSubmitBean();
        }
        backup.title = titleName;
        backup.isVideoArticle = isVideoArticle;
        backup.videoFilePath = videoLocalPath;
        backup.videoPicPath = videoThumbLocalPath;
        backup.content = articleContent;
        backup.saveFlag = true;
        mCache.put(cacheKey, backup);
    }

    /**
     * Shows the action menu for one image slot. The parameter is a slot number 0 to 4, not a
     * layout type. It is copied into imageSlot only when an item is chosen, so a dismissed menu
     * leaves the previous slot in place. The menu depends on the current image: an http(s) URL, a
     * local path, or blank.
     */
    public void selectedImage(String imagePath, int titleImageType) {
        MaterialDialog.MaterialDialogBuilder builder = new MaterialDialog.MaterialDialogBuilder(mContext);
        if (!StringUtils.isBlank(imagePath)) {
            if (imagePath.startsWith("https") || imagePath.startsWith("http")) {
                imageMenuType = 0;
                builder.items(remoteMenuItems);
            } else {
                imageMenuType = 1;
                builder.items(fullMenuItems);
            }
        } else {
            imageMenuType = 2;
            builder.items(emptyMenuItems);
        }
        // Items are matched by label text against the array that was shown, which imageMenuType
        // records.
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                imageSlot = titleImageType;

                if (imageMenuType == 0) {

                    if (remoteMenuItems[0].equals(text)) {
                        pickImageFromGallery();
                    } else if (remoteMenuItems[1].equals(text)) {
                        takePhotos();
                    } else if (remoteMenuItems[2].equals(text)) {
                        removeTitleImage();
                    }
                } else if (imageMenuType == 1) {
                    if (fullMenuItems[0].equals(text)) {
                        openCropper();
                    } else if (fullMenuItems[1].equals(text)) {
                        pickImageFromGallery();
                    } else if (fullMenuItems[2].equals(text)) {
                        takePhotos();
                    } else if (fullMenuItems[3].equals(text)) {
                        removeTitleImage();
                    }
                } else if (imageMenuType == 2) {
                    if (emptyMenuItems[0].equals(text)) {
                        pickImageFromGallery();
                    } else if (emptyMenuItems[1].equals(text)) {
                        takePhotos();
                    }
                }
            }
        });
        builder.show();
    }


    // 绘制选中图标并设置值
    public void setLeftCheckImage(boolean isChecked) {

        // The checked state shows a bitmap tinted with dialogColor, built from the gray icon when
        // isOneKeyGray is set. The tint is computed on first use only.
        if (isChecked) {


            if (leftCheckBitmap == null) {
                int colorDrawableId = readApp.isOneKeyGray ? R.drawable.checkbox_sel_new_icon_gray :
                        R.drawable.checkbox_sel_new_icon;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), colorDrawableId);
                leftCheckBitmap = BitmapUtils.tintBitmap(bitmap, dialogColor);
            }
            video_cb.setImageBitmap(leftCheckBitmap);
        } else {
            video_cb.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_normal));
        }
    }

    /**
     * Receives body HTML, either from EventBus on the main thread or called directly by the
     * restore paths. It strips every width="..." attribute, case-insensitively and lazily up to
     * the next quote, so <img width="640" src="a"> becomes <img  src="a">. It then applies
     * replaceStr and loads the result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getArticalContent(final EventMessages.HtmlEvent event) {
        articleContent = event.content;
        articleContent = Pattern.compile("(width=\"[\\s\\S]*?\")",
                Pattern.CASE_INSENSITIVE).matcher(articleContent).replaceAll("");
        articleContent = replaceStr();
        // Both WebViews get the same HTML so editor_height can measure what editor shows.
        editor.loadDataWithBaseURL("", articleContent, "text/html", "UTF-8", null);
        editor_height.loadDataWithBaseURL("", articleContent, "text/html", "UTF-8", null);
        // The hint and the editor swap visibility depending on whether the cleaned body is blank.
        article_content_hint.setVisibility(StringUtils.isBlank(articleContent) ? View.VISIBLE : View.GONE);
        editor.setVisibility(StringUtils.isBlank(articleContent) ? View.GONE : View.VISIBLE);
        // Removing the sticky event keeps it from being delivered again to a later subscriber.
        EventBus.getDefault().removeStickyEvent(event);

    }

    /**
     * Network changes need no handling on this screen.
     */
    @Override
    public void onNetConnected(NetworkUtils.NetType networkType) {

    }

    @Override
    public void onNetDisConnect() {

    }


    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    protected boolean usesCustomToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "发布文章";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_creation;
    }

    @Override
    protected int getOlderLayoutId() {
        return R.layout.activity_publish_creation_older;
    }
}
