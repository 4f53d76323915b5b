/*
 * Edits an existing topic discussion entry. It reads the entry from the arguments, fills in its
 * title and text, and shows its picture addresses in a horizontal list that the user can change
 * before submitting. The pictures live in imagePaths, which may end with a marker entry that the
 * adapter shows as an add tile; each path that changes the list puts the marker back when fewer
 * than nine entries remain. Submitting goes through prepareSubmit, which either calls submitModify
 * directly or hands the real paths to ImageUploader. The uploader's callbacks then run compress,
 * upload and finally onEndUploadedImages, which calls submitModify with the returned addresses.
 * One progress dialog, mdDialog, is reused across these stages.
 */
package com.galvovex.pgcm.topicPlus.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.multiplechoicealbun.AlbumActivity;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.discuss.presenter.DiscussModifyPresenter;
import com.galvovex.pgcm.upload.presenter.ImageUploader;
import com.galvovex.pgcm.discuss.view.DiscussModifyView;
import com.galvovex.pgcm.upload.view.ImageUploadCallback;
import com.galvovex.pgcm.topicPlus.adapter.TopicDiscussCommitImagesAdapter;
import com.galvovex.pgcm.topicPlus.bean.TopicDetailDiscussListResponse;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.SoftInputManager;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.ViewUtils;
import com.galvovex.pgcm.widget.SpacingItemDecoration;
import com.galvovex.pgcm.widget.materialdialogs.DialogAction;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改话题评论
 * TopicDiscussDetailChangeActivity
 */
public class TopicDiscussDetailChangeActivity extends BaseActivity
        implements TopicDiscussCommitImagesAdapter.OnItemClickListener, TopicDiscussCommitImagesAdapter.OnDiscussDeleteListener,
        ImageUploadCallback, DiscussModifyView {

    @BindView(R.id.discuss_change_name_rb)
    RadioButton detailNameRb;

    @BindView(R.id.discuss_change_title_tv)
    TextView detailTitleTv;

    @BindView(R.id.discuss_change_content_et)
    EditText detailContentTv;

    @BindView(R.id.discuss_change_lines_v)
    View detailLineV;

    @BindView(R.id.discuss_change_url_rv)
    RecyclerView detailUrlRv;

    @BindView(R.id.discuss_change_url_iv)
    ImageView detailUrlIv;

    @BindView(R.id.ic_back)
    ImageView detailBackIv;

    @BindView(R.id.tv_home_title)
    TextView detailHomeTitleTv;

    @BindView(R.id.img_right_galley)
    TextView detailSureTv;

    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    private DiscussModifyPresenter discussRequester;
    private TopicDetailDiscussListResponse.ListEntity discussBean;
    private TopicDiscussCommitImagesAdapter imagesAdapter;
    private ArrayList<String> imagePaths = new ArrayList<>(); // 评论图片集合

    /**
     * These ids are kept as strings, and userId is set only in prepareSubmit. The fields carry the
     * values across the asynchronous compress and upload callbacks until onEndUploadedImages
     * passes them to submitModify.
     */
    private String topicId, discussId, userId, discussContent;
    private SoftInputManager contentHelper;
    /**
     * Built lazily by showMdDialog and reused for every stage message, and hidden by
     * dimissMdDialog.
     */
    private MaterialDialog mdDialog;
    /**
     * The activity registers itself as this uploader's ImageUploadCallback, so compression and
     * upload progress arrive through the on*Images methods below.
     */
    private ImageUploader commitPresenter;
    /**
     * Flipped by each tap on the name radio button in onClick.
     */
    private boolean isAnony = false;
    private ArrayList<String> selectedImages = new ArrayList<>(); //临时存放之前选中的图片列表
    public CacheManager mCache = CacheManager.get(ReaderApplication.applicationContext);


    protected int getTitleBarStyle() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_topic_discuss_change;
    }

    /**
     * Reads the entry stored under "discussBean". Any failure, such as a null bundle or a value of
     * another type, is caught and printed, which leaves discussBean null. initData then skips all
     * population.
     */
    @Override
    protected void readArguments(Bundle saveInstanceState) {
         try {
             discussBean = (TopicDetailDiscussListResponse.ListEntity) saveInstanceState.getSerializable("discussBean");
         } catch (Exception e) {
             e.printStackTrace();
         }
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    /**
     * Dismisses only when the flag is true and a dialog exists and is showing. Calls made before
     * any dialog was built, or after it was hidden, do nothing.
     */
    public void dimissMdDialog(boolean isDismiss) {
        if (mdDialog != null && mdDialog.isShowing() && isDismiss) {
            mdDialog.dismiss();
        }
    }

    @Override
    protected void initViews() {
        // 沉浸式状态栏
        if (DeviceUtils.isLollipopOrAbove()) {
            Window window = getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        setStatusBarColor();
        // dialogColor is the accent shared by the cursor, the done button, the back selector and
        // the dialog buttons in this screen.
        ViewUtils.setCursorColor(detailContentTv, dialogColor);
        setSwipeBackEnable(false);
        detailHomeTitleTv.setVisibility(View.GONE);
        detailSureTv.setVisibility(View.VISIBLE);
        // The title bar's right slot becomes the submit button, and its taps reach the
        // img_right_galley case in onClick.
        detailSureTv.setText("完成");
        detailSureTv.setBackgroundColor(dialogColor);

        // Two solid drawables feed the back icon's selector: the first uses the accent, and the
        // second, the pressed colour, fills the remaining three state slots of createSelector.
        GradientDrawable drawableNormal = new GradientDrawable();
        GradientDrawable drawableSelectd = new GradientDrawable();
        drawableNormal.setColor(dialogColor);
        drawableSelectd.setColor(getResources().getColor(R.color.icon_selector_press));

        if (detailBackIv != null) {
            detailBackIv.setBackgroundDrawable(BitmapUtils.createSelector(this, drawableNormal, drawableSelectd, drawableSelectd, drawableSelectd));
        }

        // The uploader's own result callback is left empty. Progress and completion come instead
        // through the ImageUploadCallback methods this activity implements.
        commitPresenter = new ImageUploader(mContext, this, new ResultCallback<Boolean>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFail(Boolean aBoolean) {

            }

            @Override
            public void onSuccess(Boolean aBoolean) {

            }
        });

        // The request result is handled by the callback given in submitModify, not by the view
        // methods below.
        discussRequester = new DiscussModifyPresenter(this);

        // The adapter receives the imagePaths list itself. Because onActivityResult replaces that
        // field with a new list, it must call setImages to point the adapter at the new one.
        imagesAdapter = new TopicDiscussCommitImagesAdapter(mContext, imagePaths, this, this);
        detailUrlRv.addItemDecoration(new SpacingItemDecoration(mContext, mContext.getResources().getDrawable(R.drawable.topic_discuss_comment_image_show_divider)));
        detailUrlRv.setAdapter(imagesAdapter);
        imagesAdapter.notifyDataSetChanged();
    }


    /**
     * These view callbacks are left empty; the modify request reports failure through the toast in
     * submitModify instead.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String string) {

    }
    public void showException(String msg) {
    }

    @Override
    public void onNetDisConnect() {
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    protected void initData() {
        initOSS();
        if (discussBean != null) {
            discussContent = discussBean.getContent();
            // The numeric ids become strings by concatenation, for example 42 becomes "42".
            topicId = discussBean.getTopicID() + "";
            discussId = discussBean.getDiscussID() + "";

            detailTitleTv.setText(discussBean.getTitle());
            detailContentTv.setText(discussContent);
            // Focus plus a selection at the text's length puts the caret after the last character,
            // so editing continues at the end.
            detailContentTv.requestFocus();
            detailContentTv.setSelection(discussContent.length());

            // contentHelper is created only inside this branch; the submit case in onClick uses it
            // to hide the keyboard.
            contentHelper = SoftInputManager.from(detailContentTv);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            detailUrlRv.setLayoutManager(layoutManager);
            // The orientation is set after the manager is attached; it applies on the next layout
            // pass.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            if (discussBean.getAttUrls() != null && discussBean.getAttUrls().getPics() != null && discussBean.getAttUrls().getPics().size() > 0) {
                detailLineV.setVisibility(View.VISIBLE);
                // Clearing first means a second run of initData copies the pictures once rather
                // than appending duplicates.
                if (imagePaths != null && imagePaths.size() > 0) {
                    imagePaths.clear();
                }
                for (int i = 0; i < discussBean.getAttUrls().getPics().size(); i++) {
                    imagePaths.add(discussBean.getAttUrls().getPics().get(i).getUrl());
                }
                // The outer check guarantees at least one picture was copied, so here the line is
                // shown and the list is visible.
                detailLineV.setVisibility(imagePaths.size() > 0 ? View.VISIBLE : View.INVISIBLE);
                detailUrlRv.setVisibility(imagePaths.size() > 0 ? View.VISIBLE : View.GONE);

                // The add marker is appended only for one to eight pictures. For example, 3
                // pictures give 4 entries ending with the tile, while 9 pictures give no tile,
                // which keeps the user from adding a tenth.
                if (imagePaths.size() > 0 && imagePaths.size() < 9) {
                    if (!imagePaths.contains("show_add_new_image_btn")) {
                        imagePaths.add("show_add_new_image_btn");
                    }
                }
                imagesAdapter.notifyDataSetChanged();
            } else {
                detailLineV.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The arguments are stored into fields first, because when pictures are present the submit
     * finishes later in onEndUploadedImages, which reads them back.
     */
    private void prepareSubmit(String cont, String uId, String discussId, String topicId, ArrayList<String> pathList) {
        //进行图片上传操作
        discussContent = cont;
        userId = uId;
        this.discussId = discussId;
        this.topicId = topicId;

        if (pathList != null && pathList.size() > 0) {
            // The LinkedHashMap keeps the insertion order, drops duplicate paths and skips the
            // marker. For example, ["a", "b", marker] becomes {a=a, b=b}.
            LinkedHashMap<String, String> tempImageMap = new LinkedHashMap<>();
            for (String imgPath : pathList) {
                if (!imgPath.equals("show_add_new_image_btn")) {
                    tempImageMap.put(imgPath, imgPath);
                }
            }
            // If the list held only the marker, nothing is compressed and the modification is sent
            // with a null picture list.
            if (tempImageMap.size() > 0) {
                commitPresenter.compressImages(tempImageMap);
            } else {
                submitModify(discussContent, userId, this.discussId, this.topicId, null);
            }
        } else {
            // A null or empty list is passed on unchanged to the request.
            submitModify(discussContent, userId, this.discussId, this.topicId, pathList);
        }
    }

    /**
     * Sends the modification through the presenter. The screen returns home and closes only when
     * the response JSON has "success" true. Blank text, unparsable JSON or a false flag leave the
     * screen open, and the progress dialog is dismissed in every outcome.
     */
    private void submitModify(String cont, String uId, String discussId, String topicId, ArrayList<String> pathList) {
        discussRequester.modifyDiscuss(cont, uId, discussId, topicId, pathList,new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFail(String error) {
                dimissMdDialog(true);
                ToastUtils.show("您的话题修改内容提交失败，请稍后等待");
            }

            @Override
            public void onSuccess(String jsonStr) {
                if (!StringUtils.isBlank(jsonStr)) {
                    try {
                        JSONObject object = new JSONObject(jsonStr);
                        // optBoolean yields false when the key is missing or is not a boolean, so
                        // such responses count as not successful.
                        if (object.optBoolean("success")) {
                            ToastUtils.show("您的话题修改内容已经提交，请等待审核");
                            Intent mIntent = new Intent();
                            mIntent.setClass(mContext, MyTopicPlusHomeActivity.class);
                            // CLEAR_TOP removes the activities above an existing
                            // MyTopicPlusHomeActivity in the task, this one included, before
                            // showing it.
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(mIntent);

                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dimissMdDialog(true);
            }
        });
    }

    @OnClick({R.id.discuss_change_name_rb, R.id.discuss_change_url_iv, R.id.img_right_galley, R.id.ic_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.discuss_change_name_rb:
                // The state is kept in isAnony and pushed into the button, because a RadioButton
                // does not uncheck itself when tapped again.
                isAnony = !isAnony;
                detailNameRb.setChecked(isAnony);
                break;
            case R.id.discuss_change_url_iv:
                // This icon opens the album only while the list is empty. Once pictures exist, the
                // add tile in the list opens it through onItemClick.
                if (imagePaths.size() == 0) {
                    final String rationaleText = mContext.getResources().getString(R.string.home_location);
                    showPermissionDialog(rationaleText, new ResultCallback<Boolean>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFail(Boolean jsonStr) {
                            onPermissionsGoSetting(rationaleText);
                        }

                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            Intent mIntent = new Intent(mContext, AlbumActivity.class);
                            Bundle bundle = new Bundle();
                            // The album receives the current list and a limit of nine. Request
                            // code 200 is shared with the picture preview, so onActivityResult
                            // treats both results the same way.
                            bundle.putStringArrayList("dataList", imagePaths);
                            bundle.putString("activityType", "LivingAddContentActivity");
                            bundle.putString("whoCalled", "picture");
                            bundle.putInt("modifyPosition", -1);
                            bundle.putInt("selectedImgNum", 9);
                            bundle.putBoolean("isAddChangeSingleImage", false);
                            mIntent.putExtras(bundle);
                            startActivityForResult(mIntent, 200);
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            case R.id.img_right_galley:
                // Submitting needs either non-blank text or at least one entry in imagePaths;
                // otherwise a toast is shown and nothing is sent.
                if (detailContentTv.getText().toString().trim().equals("") && !(imagePaths != null && imagePaths.size() > 0)) {
                    ToastUtils.show(mContext.getResources().getString(R.string.please_input_discuss_content));
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.show(mContext.getResources().getString(R.string.network_error));
                    return;
                }
                contentHelper.hideSoftInput();
                // With pictures on a connection other than Wi-Fi, a confirmation comes first. Its
                // negative button submits and its positive button only dismisses.
                if (imagePaths != null && imagePaths.size() > 0 && !NetworkUtils.isWifiConnected(mContext)) {
                    new MaterialDialog.MaterialDialogBuilder(mContext).content(getString(R.string.topic_discuss_commit_content)).cancelable(false)
                            .negativeText(getString(R.string.topic_discuss_commit_ok))
                            .negativeColor(dialogColor)
                            .positiveText(getString(R.string.topic_discuss_commit_cancel))
                            .positiveColor(dialogColor)
                            .onNegative(new MaterialDialog.ButtonClickCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    prepareSubmit(detailContentTv.getText().toString().trim(),
                                            String.valueOf(getAccountInfo().getUid()), discussId, topicId, imagePaths);
                                }
                            })
                            .onPositive(new MaterialDialog.ButtonClickCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                            .show();
                } else {
                    prepareSubmit(detailContentTv.getText().toString().trim(),
                            String.valueOf(getAccountInfo().getUid()), discussId, topicId, imagePaths);
                }

                break;
            case R.id.ic_back:
                // Back always asks for confirmation: the negative button discards the edits and
                // finishes, while the positive one keeps the screen open.
                new MaterialDialog.MaterialDialogBuilder(mContext).content(getString(R.string.topic_discuss_commit_cancel_commit)).cancelable(false)
                        .negativeText(getString(R.string.topic_discuss_commit_cancel_commit_ok))
                        .negativeColor(dialogColor)
                        .positiveText(getString(R.string.topic_discuss_commit_cancel_commit_cancel))
                        .positiveColor(dialogColor)
                        .onNegative(new MaterialDialog.ButtonClickCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .onPositive(new MaterialDialog.ButtonClickCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * After the permission check, a tap on the add tile opens the album, and a tap on a real
     * picture opens the full-size preview with deletion enabled.
     */
    @Override
    public void onItemClick(int position) {
        final String imagePath = imagePaths.get(position);
        if (!StringUtils.isBlank(imagePath)) {
            String rationale = "";
            // The configuration flag chooses between the plain rationale text and a denied-variant
            // text, which has a name formatted into it.
            if (readApp.configBean.OverallSetting.isAuthorityDenied) {
                rationale = mContext.getResources().getString(R.string.permission_camera_rationale);
            } else {
                rationale = String.format(mContext.getResources().getString(R.string.permission_camera_rationale_denied), "示例资讯");
            }
            final String rationaleText = rationale;
            showPermissionDialog(rationale, new ResultCallback<Boolean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFail(Boolean jsonStr) {
                    onPermissionsGoSetting(rationaleText);
                }

                @Override
                public void onSuccess(Boolean aBoolean) {
                    // Both checks must hold before removing the last entry, which relies on the
                    // marker always sitting at the end of the list.
                    if (imagePath.contains("show_add_new_image_btn")
                            && imagePaths.contains("show_add_new_image_btn")) {
                        //跳转到最多9张选择照片界面
                        imagePaths.remove(imagePaths.size() - 1);
                        // The marker was removed just above, so the album receives only real
                        // paths. The result comes back through onActivityResult with code 200.
                        Intent mIntent = new Intent(mContext, AlbumActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("dataList", imagePaths);
                        bundle.putString("activityType", "LivingAddContentActivity");
                        bundle.putString("whoCalled", "picture");
                        bundle.putInt("modifyPosition", -1);
                        bundle.putInt("selectedImgNum", 9);
                        bundle.putBoolean("isAddChangeSingleImage", false);
                        mIntent.putExtras(bundle);
                        startActivityForResult(mIntent, 200);
                    } else {
                        // 点击图片，浏览图片大图并编辑
                        if (selectedImages != null) {
                            // selectedImages is rebuilt on each tap from imagePaths without the
                            // trailing marker. For example, [a, b, marker] becomes [a, b]. The
                            // tapped position stays valid because the marker is last.
                            selectedImages.clear();
                        }
                        if (imagePaths != null && imagePaths.size() > 0) {
                            if (!imagePaths.get(imagePaths.size() - 1).equals("show_add_new_image_btn")) {
                                for (int i = 0; i < imagePaths.size(); i++) {
                                    selectedImages.add(imagePaths.get(i));
                                }
                            } else {
                                for (int i = 0; i < imagePaths.size() - 1; i++) {
                                    selectedImages.add(imagePaths.get(i));
                                }
                            }

                        }

                        // The preview uses the same request code 200, so the "dataList" it returns
                        // replaces the current list.
                        Intent intent = new Intent(mContext, TopicDiscussImageShowActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("topic_discuss_images_list", selectedImages);
                        bundle.putInt("current_image_positon", position);
                        bundle.putBoolean("isDelete", true);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 200);
                    }

                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Handles results from both the album and the preview: the returned "dataList" replaces
     * imagePaths, the marker is re-added below nine entries, and the adapter is re-pointed with
     * setImages. The result code is not checked.
     */
    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        if (reqCode == 200) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                imagePaths = (ArrayList<String>) bundle.getSerializable("dataList");

                if (imagePaths != null && imagePaths.size() > 0) {
                    detailLineV.setVisibility(View.VISIBLE);
                    if (imagePaths.size() < 9) {
                        if (!imagePaths.get(imagePaths.size() - 1).equals("show_add_new_image_btn")) {
                            imagePaths.add("show_add_new_image_btn");
                        }
                    }

                } else {
                    detailLineV.setVisibility(View.GONE);
                }

                // These two lines run after the branch above and override its visibility: an empty
                // list leaves the line INVISIBLE and the list GONE.
                detailLineV.setVisibility(imagePaths.size() > 0 ? View.VISIBLE : View.INVISIBLE);
                detailUrlRv.setVisibility(imagePaths.size() > 0 ? View.VISIBLE : View.GONE);

                imagesAdapter.setImages(imagePaths);
                imagesAdapter.notifyDataSetChanged();
            } else {
                detailLineV.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Only closes the progress dialog.
     */
    public void modifyTopicDiscuss() {
        dimissMdDialog(true);
    }

    /**
     * The dialog update is posted with runOnUiThread because Android views, this dialog included,
     * must be touched on the main thread.
     */
    @Override
    public void onCompressImagesProgress(int progress) {
        Logger2.debug("onCompressImagesProgress", "onCompressImagesProgress-onCompressImagesProgress--progress:" + progress);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMdDialog("正在压缩图片,压缩进度:" + progress + "%");
            }
        });
    }

    @Override
    public void onStartCompressImages() {
        showMdDialog("准备压缩图片");
        Logger2.debug("onStartCompressImages", "onStartCompressImages-1234-onStartCompressImages");
    }

    /**
     * This is the second stage of the chain: the compressed map goes straight to upload under
     * "topic" and "pic", and the upload ends in onEndUploadedImages.
     */
    @Override
    public void onEndCompressImages(LinkedHashMap<String, String> compressedImages) {
        Logger2.debug("ShowCommitDiscussDialogView", "ShowCommitDiscussDialogView-1234--onEndCompressImages:" + compressedImages);
        commitPresenter.uploadImages("topic", "pic", compressedImages);
    }

    @Override
    public void onStartUploadedImages() {
        showMdDialog("开始上传图片");
    }

    /**
     * Removes the entry and restores the add tile when fewer than nine remain and the last entry
     * is not the marker. For example, nine pictures without a tile become eight pictures plus a
     * tile.
     */
    @Override
    public void onDiscussDelete(int position) {
        imagePaths.remove(position);
        if (imagePaths.size() < 9) {
            if (!imagePaths.get(imagePaths.size() - 1).equals("show_add_new_image_btn")) {
                imagePaths.add("show_add_new_image_btn");
            }
        }
        imagesAdapter.setImages(imagePaths);
        imagesAdapter.notifyDataSetChanged();
    }

    /**
     * Like compression progress, each update is posted to the main thread before it touches the
     * dialog.
     */
    @Override
    public void onUploadImagesProgress(int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMdDialog("正在上传图片,上传进度:" + progress + "%");
            }
        });
    }

    /**
     * Runs after every image has uploaded. Only the map values, the returned image addresses, are
     * passed to submitModify. They come out in the order the images were chosen in.
     */
    @Override
    public void onEndUploadedImages(HashMap<String, String> responseImages) {

        // The dialog is hidden here and then shown again below by showMdDialog with the submit
        // message.
        dimissMdDialog(true);
        Logger2.debug("onEndUploadedImages", "onEndUploadedImages-onEndUploadedImages-" + responseImages);
        ArrayList<String> arrayList = new ArrayList<>();
        // Only the values are collected into the list; the keys are discarded.
        Iterator iterator = responseImages.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            arrayList.add((String) entry.getValue());
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMdDialog("正在提交话题内容");
            }
        });

        // Uses the content and ids that prepareSubmit stored in fields before the compression
        // started.
        submitModify(discussContent, userId, discussId, topicId, arrayList);
    }

    /**
     * The first call builds an indeterminate, non-cancelable progress dialog. Later calls only
     * change its text and show it again, which also works after dimissMdDialog has hidden it.
     */
    public void showMdDialog(String msg) {
        if (mdDialog == null) {
            mdDialog = new MaterialDialog.MaterialDialogBuilder(mContext).content(msg).cancelable(false)
                    .widgetColor(dialogColor)
                    .progress(true, 0)
                    .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                    .show();
        } else {
            mdDialog.setContent(msg);
            mdDialog.show();
        }
    }

}
