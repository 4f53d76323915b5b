/*
 * Lets the user write a post for a circle and publishes it in two stages. Each selected picture is
 * uploaded in turn and its returned URL collected; only after the last one does a single POST
 * carry the circle id, the text and the joined URL list. The target circle comes from the launch
 * arguments or, when none was given, from a dialog over the user's joined circles fetched in
 * initData. The submit button is disabled for the whole chain and re-enabled on every failure
 * path, while success closes the screen.
 */
package com.galvovex.pgcm.socialHub;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.AppConfigManager;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.socialHub.bean.RecSocialListBean;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.MediaSelectorConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Publishes a post (动态) in a circle (socialCircle/creatSocialPost, posted: aid, content, pics = the uploaded pictures'
 * URLs, comma-separated): text and up to 9 pictures, each uploaded first (AppConfigManager.uploadFile). The circle is
 * "aid" ("name" its title, "RecSocialListBean" its bean); without one, the user picks one of the circles they joined.
 */
public class PublishDynamicSocialActivity extends BaseActivity {
    /**
     * Also passed to the picker as its selection cap.
     */
    private static final int MAX_PICTURES = 9;

    /**
     * Empty means no circle is chosen yet; submit refuses to post while it is empty.
     */
    private String aid = "";
    private String circleName = "";
    private EditText contentView;
    private TextView circleView;
    private TextView picturesView;
    private Button submitView;
    /**
     * Replaced, not edited, each time the picker returns; its order is the upload order and so the
     * order of URLs in pics.
     */
    private ArrayList<LocalMedia> pictures = new ArrayList<>();
    /**
     * Filled only by initData, and only when no circle came with the arguments.
     */
    private final ArrayList<RecSocialListBean> circles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.publish_dynamic_social_activity;
    }

    @Override
    protected String getTitleText() {
        return "发布动态";
    }

    @Override
    protected void readArguments(Bundle bundle) {
        aid = bundle.getString("aid", "");
        circleName = bundle.getString("name", "");
        // The instanceof check also covers a missing bean, since getSerializable then gives null,
        // which is no instance.
        if (bundle.getSerializable("RecSocialListBean") instanceof RecSocialListBean) {
            RecSocialListBean bean = (RecSocialListBean) bundle.getSerializable("RecSocialListBean");
            // Explicit "aid" and "name" arguments win over the bean's fields.
            if (StringUtils.isEmpty(aid)) {
                aid = bean.fileID;
            }
            if (StringUtils.isEmpty(circleName)) {
                circleName = bean.title;
            }
        }
    }

    @Override
    protected void initViews() {
        contentView = findViewById(R.id.publish_social_content);
        circleView = findViewById(R.id.publish_social_circle);
        picturesView = findViewById(R.id.publish_social_pictures);
        submitView = findViewById(R.id.publish_social_submit);
        circleView.setText(StringUtils.isEmpty(circleName) ? "选择圈子" : circleName);
        circleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCircle();
            }
        });
        picturesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPictures();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initData() {
        // When the arguments already fix a circle, the joined circles are not fetched, so
        // pickCircle has nothing to offer and the circle cannot be changed.
        if (!StringUtils.isEmpty(aid)) {
            return;
        }
        HashMap<String, String> params = ApiUrls.getCommonParams();
        // Uses the same argument layout the follow list uses for circles: 50 in both page-size
        // slots, 0 for the cursor and 1 for the my-follow flag, so only that first page of circles
        // is offered.
        ColumnApi.getInstance().requestGet(ApiUrls.getSocialCircleListUrl(params.get("sid"), params.get("uid"), 50, 0, 50, 0, 1),
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            // A missing "list" field parses as an empty array; a malformed
                            // response is swallowed and leaves circles empty.
                            ArrayList<RecSocialListBean> list = new Gson().fromJson(new JSONObject(result).optString("list", "[]"),
                                    new TypeToken<ArrayList<RecSocialListBean>>() {
                                    }.getType());
                            if (list != null) {
                                circles.addAll(list);
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                });
    }

    private void pickCircle() {
        // An empty list can mean the fetch was skipped because aid came in (the tap then does
        // nothing), or that the user joined no circle, the fetch failed or it has not returned yet
        // (a hint is shown).
        if (circles.isEmpty()) {
            if (StringUtils.isEmpty(aid)) {
                ToastUtils.show("请先加入一个圈子");
            }
            return;
        }
        String[] names = new String[circles.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = circles.get(i).title;
        }
        new AlertDialog.Builder(this).setTitle("选择圈子").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes names, which was built from circles in the same order.
                aid = circles.get(which).fileID;
                circleName = circles.get(which).title;
                circleView.setText(circleName);
            }
        }).show();
    }

    private void pickPictures() {
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
                .setImageEngine(MediaSelectorConfig.createImageEngine())
                .setMaxSelectNum(MAX_PICTURES)
                .setSelectedData(pictures)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // A null result counts as no pictures, and the label goes back to "添加图片".
                        pictures = result != null ? result : new ArrayList<LocalMedia>();
                        picturesView.setText(pictures.isEmpty() ? "添加图片" : "已选 " + pictures.size() + " 张图片");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void submit() {
        final String content = contentView.getText().toString().trim();
        if (StringUtils.isEmpty(aid)) {
            ToastUtils.show("请选择圈子");
            return;
        }
        // A post needs text or at least one picture; pictures with empty text are allowed.
        if (StringUtils.isEmpty(content) && pictures.isEmpty()) {
            ToastUtils.show("请输入内容");
            return;
        }
        // Disabled before the chain starts, so a second tap cannot begin a parallel upload and a
        // duplicate post.
        submitView.setEnabled(false);
        // Starts at picture 0 with an empty URL list; with no pictures this goes straight to post.
        upload(0, new ArrayList<String>(), content);
    }

    /** Uploads the pictures from index on, one after the other, then posts. */
    private void upload(final int index, final ArrayList<String> urls, final String content) {
        // The recursion ends once every picture is uploaded; e.g. with 3 pictures, the calls with
        // index 0, 1 and 2 each upload one, and index 3 posts with 3 URLs.
        if (index >= pictures.size()) {
            post(content, urls);
            return;
        }
        AppConfigManager.getInstance().uploadFile(AppConfigManager.TYPE_IMAGE, pictures.get(index).getAvailablePath(),
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String url) {
                        urls.add(url);
                        // The next upload starts only from this callback, so uploads run one at a
                        // time and urls stays in picture order.
                        upload(index + 1, urls, content);
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failure stops the chain and the URLs gathered so far are dropped; the
                        // next submit uploads every picture again from index 0.
                        submitView.setEnabled(true);
                        ToastUtils.show("图片上传失败，请重试");
                    }
                });
    }

    private void post(String content, ArrayList<String> urls) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        params.put("aid", aid);
        params.put("content", content);
        // Comma-joined URLs, e.g. two uploads give "u1,u2"; with no pictures pics is an empty
        // string.
        params.put("pics", android.text.TextUtils.join(",", urls));
        ColumnApi.getInstance().post(ApiUrls.creatSocialPostUrl(), params, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // json stays null when the body is not JSON, and that case is handled as a failure
                // below.
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                } catch (Exception ignored) {
                }
                if (json != null && json.optBoolean("success")) {
                    // The server's msg is shown when present, else a default; the screen closes
                    // only when success is true.
                    ToastUtils.show(StringUtils.isEmpty(json.optString("msg")) ? "发布成功" : json.optString("msg"));
                    finish();
                } else {
                    submitView.setEnabled(true);
                    ToastUtils.show(json != null && !StringUtils.isEmpty(json.optString("msg")) ? json.optString("msg") : "发布失败");
                }
            }

            @Override
            public void onFail(String msg) {
                submitView.setEnabled(true);
                ToastUtils.show("发布失败，请重试");
            }
        });
    }
}
