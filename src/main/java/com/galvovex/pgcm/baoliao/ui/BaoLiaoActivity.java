/*
 * Hosts a HomeBaoliaoFragment as a full-screen submission form and hands it the launch extras plus
 * an isActivity flag. initViews uses the bundle stored by readArguments, so that bundle must be
 * non-null. Back presses ask the fragment whether input is empty or an upload is running. When
 * neither holds, cancelAction either closes at once (a reply was passed in) or asks whether to
 * keep or drop a draft. On destroy, if the config forces reporting, a page-view event with start
 * and end times in seconds is sent.
 */
package com.galvovex.pgcm.baoliao.ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.baoliao.bean.MySourceReplyListResponse;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.home.ui.HomeBaoliaoFragment;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.hjq.toast.ToastUtils;

public class BaoLiaoActivity extends BaseActivity {
    HomeBaoliaoFragment homeFragment;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_left_navagation_back)
    ImageView imgLeftNavagationBack;
    MaidianPresenter statPresenter;
    /**
     * Seconds since the epoch when initViews ran. onDestroy reports it as the view start.
     */
    long startTime = 0;
    private String titleText = "";
    /**
     * Set when the launch bundle's "data" extra holds a reply. In that case cancelling closes the
     * screen without the draft dialog.
     */
    private MySourceReplyListResponse sourceReply;
    private Bundle newsBundle;
    /**
     * Kept in a field so the dialog's button listeners, which are created before the dialog, can
     * dismiss it.
     */
    AlertDialog cancelDialog;

    @Override
    protected String getTitleText() {
        return titleText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.baoliao_activity;
    }

    protected int getLoadingViewId() {
        return 0;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            sourceReply = (MySourceReplyListResponse) bundle.getSerializable("data");
            titleText = ReaderApplication.getInstace().configBean.DetailsSetting.baoliao_activity_title;
            if (bundle.containsKey("title")) {
                titleText = bundle.getString("title");
            }
            newsBundle = bundle;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        startTime = System.currentTimeMillis() / 1000;
        setSwipeBackEnable(false);
        if (DeviceUtils.isLollipopOrAbove()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        initToolbar();
        //设置返回按钮的颜色
        Drawable drawable = getResources().getDrawable(R.drawable.new_title_imagebtn_back);
        // Tints the back arrow with the theme's iconColor so it matches the toolbar in both modes.
        Drawable tint = BitmapUtils.tintDrawable(drawable, ColorStateList.valueOf(iconColor));
        imgLeftNavagationBack.setImageDrawable(tint);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        homeFragment = new HomeBaoliaoFragment();
        // Writes into the launch bundle itself before giving it to the fragment. This throws
        // NullPointerException if readArguments received no bundle.
        newsBundle.putBoolean("isActivity", true);
        homeFragment.setArguments(newsBundle);
        transaction.replace(R.id.fl_baoliao_container, homeFragment);
        // Allows the commit even after state was saved; if the activity is then restored, this
        // transaction can be lost.
        transaction.commitAllowingStateLoss();
    }


    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }


    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    public boolean canBackFinish() {
        return false;
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // With no fragment or nothing entered, the screen closes at once. While a submit is
        // running, only a toast is shown and the screen stays. Otherwise cancelAction decides.
        if (homeFragment == null || homeFragment.isEmptyInput()) {
            finish();
        } else {
            if (homeFragment.isSubmitting()) {
                ToastUtils.show(getResources().getString(R.string.baoliao_upload_alert));
            } else {
                cancelAction();
            }
        }
    }

    @Override
    public void cancelAction() {
        if (sourceReply != null) {
            finish();
        } else {
            // Builds a dialog with two buttons. Save stores the draft and cancel clears it; both
            // then dismiss the dialog and finish.
            View view = LayoutInflater.from(mContext).inflate(R.layout.video_edit_dialog, null);
            TextView editContent = (TextView) view.findViewById(R.id.edit_content);
            editContent.setTextColor(dialogColor);
            final TextView editSave = (TextView) view.findViewById(R.id.edit_save);
            editSave.setTextColor(dialogColor);
            final TextView editCancle = (TextView) view.findViewById(R.id.edit_cancle);
            editSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //暂存
                    homeFragment.saveDraft();
                    if (cancelDialog != null) {
                        cancelDialog.dismiss();
                    }
                    finish();
                }
            });
            editCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //不暂存
                    homeFragment.clearDraft();
                    if (cancelDialog != null) {
                        cancelDialog.dismiss();
                    }
                    finish();
                }
            });
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setView(view);
            cancelDialog = dialog.create();
            cancelDialog.show();
            // Sets the width to 300dp with wrap-content height. This comes after show because the
            // dialog window applies its own layout when it is shown.
            cancelDialog.getWindow().setLayout(DensityUtils.dip2px(mContext, 300), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick({R.id.img_left_navagation_back})
    public void onClick(View view) {
        if (view.getId() == R.id.img_left_navagation_back) {
            // Sends the toolbar back button through the same empty-input and submitting checks as
            // the hardware back key.
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created on first use. For example, opening at 1000 s and closing at
        // 1042 s gives {"news_id":"0","news_view_start":"1000","news_view_duration_end":"1042"}.
        // news_id is always "0" on this screen.
        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
            if (statPresenter == null) {
                statPresenter = new MaidianPresenter();
            }
            long endTime = System.currentTimeMillis() / 1000;
            String eventContent = "{\"news_id\":" + "\"" + "0" + "\"," + "\"news_view_start\":" + "\"" + startTime + "\"," + "\"news_view_duration_end\":" + "\"" + endTime + "\"" + "}";
            statPresenter.reportEvent("news_page_view", eventContent);//详情页面停留事件
        }
    }

}
