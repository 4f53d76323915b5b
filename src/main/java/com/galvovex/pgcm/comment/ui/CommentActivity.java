/*
 * Hosts the comment list either as a full page or, when the incoming bundle sets
 * "isDialogActivityStyle", as a bottom-anchored dialog-style window. The base activity passes the
 * bundle through initData2, and setContentView, initViews and initData all read it later, so
 * initData2 has to run before any of them. initViews attaches a CommentListFragment, reusing one
 * already in the container, and creates the commit presenter. The comment button opens the comment
 * bottom sheet after network, login and phone-binding checks, and the "isInput" flag opens it at
 * once. onDestroy reports time spent on the page to the analytics tracker.
 */
package com.galvovex.pgcm.comment.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.commit.presenter.CommitCommentPresenter;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

//评论列表页面
public class CommentActivity extends CommentBaseActivity {

    @BindView(R.id.content_init_progressbar)//加载进度条
            MaterialProgressBar contentInitProgressbar;

    @BindView(R.id.img_back)//返回按钮
            ImageView imgBack;

    @BindView(R.id.img_btn_comment)//发表评论按钮
            TextView imgBtnComment;

    @BindView(R.id.v_comment_content)
            View vCommentContent;

    @BindView(R.id.top_close_img)//顶部关闭按钮
            ImageView top_close_img;

    @BindView(R.id.top_close_layout)//顶部布局
            RelativeLayout top_close_layout;

    /**
     * Read from "isDialogActivityStyle" in setContentView and false when the key is absent.
     */
    private boolean isDialogStyle ;

    /**
     * Set to null in onDestroy.
     */
    public CommentListFragment commentListFragment;

    /**
     * Holds the same Bundle instance as arguments, so the "fromNormalPage" flag written in
     * initViews is visible through both fields.
     */
    private Bundle initialBundle;

    private Bundle arguments;

    @Override
    protected boolean isTranslucent() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_activity;
    }

    @Override
    protected int getMenuResId() {
        return 0;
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
    protected void initData2(Bundle mInitialBundle) {
        // Both fields alias the caller's bundle and no copy is made.
        this.initialBundle = mInitialBundle;
        arguments = mInitialBundle;
    }

    @Override
    protected void initViews() {
        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated, the FragmentManager restores the earlier fragment, and
        // this lookup finds it so a second one is not stacked. Only a newly created fragment gets
        // arguments here.
        commentListFragment = (CommentListFragment) fm.findFragmentById(R.id.comment_fragment_container);
        if (commentListFragment == null) {
            commentListFragment = new CommentListFragment();
            // This writes into the shared bundle, not into a separate copy made for the fragment.
            initialBundle.putBoolean("fromNormalPage", true);
            commentListFragment.setArguments(initialBundle);
            fm.beginTransaction().replace(R.id.comment_fragment_container,
                    commentListFragment).commit();
        }
        // The presenter is created on every initViews call, whether the fragment was reused or
        // not.
        commitCommentPresenterIml = new CommitCommentPresenter(
                this,this);
    }

    @Override
    protected void initData() {
        // getBoolean returns false when "isInput" is missing, so the sheet opens automatically
        // only when the caller asked for it.
        if (Boolean.valueOf(arguments.getBoolean("isInput",false))) {
            // showCommentComit is expected to prepare mMyBottomSheetDialog, and the sheet is shown
            // only if that inherited field is non-null afterwards.
            showCommentComit(false);
            if(mMyBottomSheetDialog != null)
            mMyBottomSheetDialog.showDialog();
        }
    }

    @OnClick({R.id.img_back, R.id.img_btn_comment,R.id.top_close_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back://返回
            case R.id.top_close_img://返回
                finish();
                break;
            case R.id.img_btn_comment://发表评论
                Intent intent = new Intent();
                // With no network the click does nothing.
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    // Commenting is allowed either for a logged-in user or when the remote config
                    // permits commenting without login.
                    if (LoginState.isLogin || readApp.configBean.DetailsSetting.isOpenNotLoggedInCommitComment) {
                        // Example: an account with uType 1, an empty mobile number and
                        // isMustBingPhone true goes to the phone-binding flow instead of the
                        // comment sheet, and the method returns there.
                        if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isBingPhone", true);
                            bundle.putBoolean("isChangePhone", false);
                            new OneKeyLoginHelper(this, mContext, bundle, true);
                            return;
                        }
                        showCommentComit(false);
                        if(mMyBottomSheetDialog != null)
                        mMyBottomSheetDialog.showDialog();
                    } else {//跳转到登录界面
                        // A null bundle starts the plain login flow with no phone-binding flags.
                        new OneKeyLoginHelper(this, mContext, null);
                    }
                    break;
                }
                break;
        }
    }

    @Override
    public void showLoading() {
        // The tint is reapplied from dialogColor each time loading is shown.
        contentInitProgressbar.setSupportIndeterminateTintList(ColorStateList.valueOf(dialogColor));
        contentInitProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String s) {

    }

    @Override
    public void showException(String s) {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType netType) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        commentListFragment = null;

        // Column id and name fall back to empty strings when parentColumn is null, so the call
        // works for news without a column.
        AnalyticsTracker.getInstance().trackPageRemainTime("" + newsid, parentColumn != null ? "" + parentColumn.getColumnId() : "", parentColumn != null ? "" + parentColumn.getColumnName() : "",
                newsTitle, "", 1.0f);
    }

    /**
     * A right-move gesture closes the page, and leftMoveEvent ignores the opposite gesture.
     */
    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    public void leftMoveEvent() {

    }

    /**
     * Window and view styling runs here because the bound views exist only after the layout is
     * inflated.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        StatusBarUtils2.setImmersive(this);
        StatusBarUtils2.setImmersive(this);
        if(readApp.isDarkMode){
            if (DeviceUtils.isJellyBeanOrAbove()){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            // The cast requires the button's background to be a GradientDrawable, otherwise a
            // ClassCastException is thrown.
            GradientDrawable drawable = (GradientDrawable) imgBtnComment.getBackground();
            drawable.setColor(getResources().getColor(R.color.card_bg_color_dark));
        }
        // initialBundle must already be set by initData2 when this runs.
        isDialogStyle = initialBundle.getBoolean("isDialogActivityStyle",false);
        if(isDialogStyle){
            imgBack.setVisibility(View.GONE);
            vCommentContent.setVisibility(View.GONE);
            top_close_layout.setVisibility(View.VISIBLE);
            setTheme(R.style.dialogActivityStyle);
            // Touching outside the shortened window finishes the activity.
            setFinishOnTouchOutside(true);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = readApp.screenWidth;
            // The window spans the full screen width and is anchored at the bottom. Example: a
            // screenHeight of 1720 px gives a window 1000 px tall.
            layoutParams.height = (int) (readApp.screenHeight / 1.72);
            layoutParams.gravity = Gravity.BOTTOM;
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.round_black_bg);
            getWindow().setBackgroundDrawable(drawable);
            getWindow().setAttributes(layoutParams);
            Drawable drawable2 = getResources().getDrawable(R.drawable.edit_icon);
            // setCompoundDrawables draws nothing for a drawable with empty bounds, so the bounds
            // are set to the icon's intrinsic size first.
            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
            imgBtnComment.setCompoundDrawables(drawable2,null,null,null);
        }
        // The top margin equals the status bar height, so content set to immersive mode does not
        // sit under the status bar. It is applied even when the view is hidden in dialog style.
        DensityUtils.setTopMargin(vCommentContent,readApp.staBarHeight);
    }
}
