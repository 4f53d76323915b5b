/*
 * Hosts a BaoliaoListFragment for one attachment id. The id comes from the launch extra
 * "thisAttID" and is passed on in a fresh bundle. The screen disables swipe-back, tints its back
 * arrow and closes directly on back. On destroy, if the config forces reporting, it sends a
 * page-view event with the attachment id and start and end times in seconds.
 */
package com.galvovex.pgcm.baoliao.ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;

public class BaoliaoListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_left_navagation_back)
    ImageView imgLeftNavagationBack;
    BaoliaoListFragment listFragment;
    MaidianPresenter statPresenter;
    /**
     * Seconds since the epoch when initViews ran. onDestroy uses it as the event start.
     */
    long startTime ;
    /**
     * 0 when the extra is absent or the bundle is null; that 0 is still passed to the fragment and
     * reported.
     */
    int attachmentId;

    private String titleText = "";
    private boolean pendingFlag = false;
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
            attachmentId = bundle.getInt("thisAttID",0);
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
        Drawable tint = BitmapUtils.tintDrawable(drawable, ColorStateList.valueOf(iconColor));
        imgLeftNavagationBack.setImageDrawable(tint);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        listFragment = new BaoliaoListFragment();
        // Only the id is passed on, unlike BaoLiaoActivity, which passes its whole launch bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("thisAttID",attachmentId);
        listFragment.setArguments(bundle);
        transaction.replace(R.id.fl_baoliao_container, listFragment);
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
        // No draft or upload checks here, so back always closes the screen.
        finish();
    }

    @OnClick({R.id.img_left_navagation_back})
    public void onClick(View view) {
        // The toolbar back button uses the same path as the hardware back key.
        if (view.getId() == R.id.img_left_navagation_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created on first use. For example, attachmentId 57, start 1000 and end
        // 1030 give {"news_id":"57","news_view_start":"1000","news_view_duration_end":"1030"}.
        // Every value is quoted as a string.
        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
            if (statPresenter == null) {
                statPresenter = new MaidianPresenter();
            }
            long endTime = System.currentTimeMillis() / 1000;
            String eventContent = "{\"news_id\":" + "\"" + attachmentId + "\"," + "\"news_view_start\":" + "\"" + startTime + "\"," + "\"news_view_duration_end\":" + "\"" + endTime + "\"" + "}";
            statPresenter.reportEvent("news_page_view", eventContent);//详情页面停留事件
        }
    }

}
