/*
 * Shows a list of personal-data categories and opens a detail page for the one tapped. Each of the
 * seven clickable rows reaches onClick, which drops rapid repeat taps and then calls startDetail
 * with a type key and a display title. Those two strings travel as intent extras to
 * PersonPrivacyDetailActivity, which uses the key to choose what to show. Rows that show the
 * user's own account values open only when LoginState.isLogin is true; pic_video and location open
 * without a login. The location row is hidden when the app configuration turns location permission
 * off.
 */
package com.galvovex.pgcm.memberCenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.util.NetworkUtils;
import com.hjq.toast.ToastUtils;

@Deprecated
public class PersonPrivacyActivity extends BaseActivity {

    /**
     * Filled in by PersonPrivacyActivity_ViewBinding; every row except location_bottom_line is
     * also wired to onClick there.
     */
    @BindView(R.id.header)
    RelativeLayout header;//头像
    @BindView(R.id.pic_video)
    RelativeLayout pic_video;//图片和视频
    @BindView(R.id.phone)
    RelativeLayout phone;//手机号
    @BindView(R.id.nickname)
    RelativeLayout nickname;//昵称
    @BindView(R.id.sex)
    RelativeLayout sex;//性别
    @BindView(R.id.address)
    RelativeLayout address;//地址
    /**
     * Hidden together with location_bottom_line in initViews, so the two must stay in step.
     */
    @BindView(R.id.location)
    RelativeLayout location;
    @BindView(R.id.location_bottom_line)
    View location_bottom_line;

    @Override
    public void onNetConnected(NetworkUtils.NetType networkType) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.person_privacy_activity_layout;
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
        // Adding and then clearing FLAG_TRANSLUCENT_STATUS leaves the flag cleared, so only
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS stays in effect after these calls.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //取消设置透明状态栏，使 ContentView 内容不再覆盖状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        setStatusBarColor();

        // Hiding both the row and its divider with GONE means neither leaves an empty gap nor a
        // stray line at the end of the list.
        if (!readApp.configBean.OverallSetting.open_location_permission){
            location.setVisibility(View.GONE);
            location_bottom_line.setVisibility(View.GONE);
        }
    }

    @Override
    protected void readArguments(Bundle bundle) {

    }

    @OnClick({R.id.header,R.id.pic_video, R.id.phone, R.id.nickname, R.id.sex, R.id.address,R.id.location})
    public void onClick(View v) {
        // When ClickGuard reports a fast click, the tap is dropped before any navigation or login
        // toast.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.header:
                // Avatar, phone, nickname, gender and address show the logged-in account's values,
                // so without a login the user gets a "please log in first" toast instead.
                if (LoginState.isLogin) {
                    startDetail("header", "头像");
                } else {
                    ToastUtils.show("请先登录");
                }
                break;
            // pic_video and location show only fixed explanatory text on the detail page, so they
            // skip the login check.
            case R.id.pic_video:
                startDetail("pic_video", "图片和视频");
                break;
            case R.id.phone:
                if (LoginState.isLogin) {
                    startDetail("phone", "手机号");
                } else {
                    ToastUtils.show("请先登录");
                }
                break;
            case R.id.nickname:
                if (LoginState.isLogin) {
                    startDetail("nickname", "昵称");
                } else {
                    ToastUtils.show("请先登录");
                }
                break;
            case R.id.sex:
                if (LoginState.isLogin) {
                    startDetail("sex", "性别");
                } else {
                    ToastUtils.show("请先登录");
                }
                break;
            case R.id.address:
                if (LoginState.isLogin) {
                    startDetail("address", "地址");
                } else {
                    ToastUtils.show("请先登录");
                }
                break;
            case R.id.location:
                startDetail("location", "位置");
                break;
        }
    }

    /**
     * The type must match a case in PersonPrivacyDetailActivity.loadPrivacyInfo, or that page
     * falls to its default branch. The detail page reads the extras back under the same "type" and
     * "title" keys; title becomes, for example, 「昵称」收集情况.
     */
    private void startDetail(String type, String title) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.setClass(mContext, PersonPrivacyDetailActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected int getMenuResId() {
        return 0;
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
