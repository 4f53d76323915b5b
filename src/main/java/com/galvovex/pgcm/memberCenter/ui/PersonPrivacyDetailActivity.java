/*
 * Explains, for one personal-data item, what is collected, why, and when. readArguments stores the
 * type key and page title from the intent. initViews then calls loadPrivacyInfo, which needs type
 * to be set already, because a string switch on null throws. loadPrivacyInfo picks the texts for
 * the three labels from the type key and the current account; the avatar type shows the picture
 * instead of a text value. Nothing is filled in when no account is available.
 */
package com.galvovex.pgcm.memberCenter.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;

public class PersonPrivacyDetailActivity extends BaseActivity {

    /**
     * In loadPrivacyInfo a local String named title hides this field; the heading there is set
     * through setTitle, not through this view.
     */
    @BindView(R.id.title)
    TextView title;
    /**
     * Shown only for the header type, while content is hidden; every other listed type does the
     * opposite.
     */
    @BindView(R.id.src)
    ImageView src;
    @BindView(R.id.content)
    TextView content;

    /**
     * goal_content holds the stated purpose of collection and goal_scene holds the situation in
     * which collection happens.
     */
    @BindView(R.id.goal_content)
    TextView goal_content;
    @BindView(R.id.goal_scene)
    TextView goal_scene;

    /**
     * This key selects the branch in loadPrivacyInfo, and pageTitle is wrapped in 「」 to form the
     * heading.
     */
    private String type;
    private String pageTitle;

    @Override
    public void onNetConnected(NetworkUtils.NetType networkType) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.person_privacy_detail_activity_layout;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //取消设置透明状态栏，使 ContentView 内容不再覆盖状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        setStatusBarColor();
        loadPrivacyInfo();
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // If the extras are missing, the page falls back to the avatar entry: type "header" with
        // title "头像".
        type = bundle.getString("type", "header");
        pageTitle = bundle.getString("title", "头像");
    }

    // Shows what is collected for the selected item, why, and when
    private void loadPrivacyInfo() {
        // For example, a pageTitle of "昵称" gives the heading 「昵称」收集情况.
        String title = "「" + pageTitle + "」收集情况";
        Account account = getAccountInfo();
        // With no account, none of the views are touched, so the layout's own default texts and
        // visibilities remain.
        if (account != null) {
            // These defaults are used by any case that doesn't override them. header and nickname
            // keep the default scene text, while sex and address set the same values again
            // explicitly.
            String contentText = "";
            String goalText = "用户自行完善设置";
            String sceneText = "修改个人资料时";
            switch (type) {
                case "header":
                    src.setVisibility(View.VISIBLE);
                    content.setVisibility(View.GONE);
                    Glide.with(mContext).load(account.getFaceUrl()).into(src);
                    goalText = "用于完成应用注册及互动内容显示等功能";
                    break;
                case "pic_video":
                    src.setVisibility(View.GONE);
                    content.setVisibility(View.VISIBLE);
                    contentText = "获取你的授权后，在你主动使用社圈、报料、话题等功能发送图片和视频时，应用会收集你的图片和视频作为信息的一部分";
                    goalText = "丰富用户的体验，如在社圈、报料、话题中发布图片及视频";
                    sceneText = "使用社圈、报料、话题功能时";
                    break;
                case "phone":
                    src.setVisibility(View.GONE);
                    content.setVisibility(View.VISIBLE);
                    // The phone number goes through StringUtils.maskMobile before it is shown, not
                    // displayed as stored.
                    contentText = StringUtils.maskMobile(account.getMobile());
                    goalText = "用于完成应用注册";
                    sceneText = "修改应用绑定关系等安全设置时";
                    break;
                case "nickname":
                    src.setVisibility(View.GONE);
                    content.setVisibility(View.VISIBLE);
                    contentText = account.getNickName();
                    goalText = "用于完成应用注册及互动内容显示等功能";
                    break;
                case "sex":
                    src.setVisibility(View.GONE);
                    content.setVisibility(View.VISIBLE);
                    // A value of 0 leaves contentText empty, which later becomes "未设置". 1 gives
                    // "男" and any other non-zero value gives "女", so for example 2 shows "女".
                    int sex = account.getSex();
                    if (sex != 0) {
                        contentText = sex == 1 ? "男" : "女";
                    }
                    goalText = "用户自行完善设置";
                    sceneText = "修改个人资料时";
                    break;
                case "address":
                    src.setVisibility(View.GONE);
                    content.setVisibility(View.VISIBLE);
                    contentText = account.getAddress();
                    goalText = "用户自行完善设置";
                    sceneText = "修改个人资料时";
                    break;
                case "location":
                    src.setVisibility(View.GONE);
                    content.setVisibility(View.VISIBLE);
                    contentText = "获取你的授权后，在你主动使用本地定位栏目、地方栏目、运动中心扫码打卡功能时，应用会收集你的位置作为信息的一部分";
                    goalText = "为用户提供基于位置信息的功能或服务";
                    sceneText = "使用本地定位栏目、地方栏目、运动中心扫码打卡功能时";
                    break;
                // An unknown type leaves both visibilities as they are and blanks the purpose and
                // scene texts; the content then reads "未设置".
                default:
                    goalText = "";
                    sceneText = "";
                    break;
            }

            // This catches an empty nickname, address or gender from the branches above. It also
            // runs for header, which writes "未设置" into the content view even though that view is
            // hidden.
            if (StringUtils.isEmpty(contentText)) {
                contentText = "未设置";
            }

            setTitle(title);
            content.setText(contentText);
            goal_content.setText(goalText);
            goal_scene.setText(sceneText);

        }
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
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
    protected boolean isTranslucent() {
        return true;
    }
}
