/*
 * Shows one live picture-set item as a two-page pager: page 0 holds a DetailLivingPicFragment and
 * page 1 a CommentListFragment for the same item. initData2 stores the launch bundle and item, and
 * initData depends on it because it builds both fragments into fragmentList before attaching
 * PicPagerAdapter. It then reports the item's fileId through the inherited behaviour, read-status
 * and event calls. initViews colours the header and both tab buttons from ThemeData, and tab
 * clicks and swipes keep the tab selection in step with the pager. Sharing reuses one lazily built
 * dialog and may capture the window into shareBitmap, which distroyWxBitmap releases.
 */
package com.galvovex.pgcm.newsdetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.comment.ui.CommentListFragment;
import com.galvovex.pgcm.commit.presenter.CommitCommentPresenter;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.newsdetail.bean.SeeLiving;
import com.galvovex.pgcm.newsdetail.fragments.DetailLivingPicFragment;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivingPicListItemDetailActivity extends CommentBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.living_list_item_detail_rl)
    RelativeLayout seeListItemRlay;

    @BindView(R.id.see_list_item_detail_btn_living)
    TextView seeListItemDetailBtnLiving;
    @BindView(R.id.see_list_item_detail_btn_discussing)
    TextView seeListItemDetailBtnDiscussing;
    @BindView(R.id.see_list_item_detail_fragment_content)
    FrameLayout seeListItemDetailFragmentContent;
    @BindView(R.id.viewpager_detail_fragment_content)
    ViewPager viewpagerDetailFragmentContent;
    @BindView(R.id.see_list_item_detail_back)
    ImageView seeListItemDetailBack;
    @BindView(R.id.see_list_item_detail_comment)
    ImageView seeListItemDetailComment;
    @BindView(R.id.see_list_item_detail_share)
    ImageView seeListItemDetailShare;

    /**
     * Read from the "seeLiving" launch entry. Its fileId and linkID go through Integer.valueOf in
     * initFragments and initData, so a non-numeric value throws NumberFormatException during
     * setup.
     */
    private SeeLiving seeLivingBean; //直播图集

    private DetailLivingPicFragment livingPicFragment;
    private CommentListFragment commentFragment;
    private PicPagerAdapter pagerAdapter;

    /**
     * Handed to the share dialog as the column name. It is null when the launch bundle has no
     * "columnFullName" entry.
     */
    public String columnFullName;

    @Override
    protected int getLayoutId() {
        return R.layout.living_list_item_detail_activity;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected int getThemeRes() {
        return R.style.LivingTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.LivingThemeDark;
    }

    @Override
    protected String getTitleText() {
        return "直播";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    protected boolean isAutoLoadEnabled() {
        return false;
    }

    /**
     * The launch bundle itself, not a copy. initFragments writes newsid, sourceType, articleType,
     * topic and the comment flags into it and uses it as CommentListFragment's arguments, so the
     * comment page also receives every original launch extra.
     */
    private Bundle argsBundle;

    private boolean isMyComment = false;

    /**
     * When true, the back button, the back key and a right swipe all close through fromGetuiFinish
     * instead of finish.
     */
    private boolean isFromGeTui = false;

    /**
     * Absent boolean flags read as false. The "seeLiving" entry must be present, because
     * initFragments and initData dereference seeLivingBean without a check.
     */
    @Override
    protected void initData2(Bundle bundle) {
        this.argsBundle = bundle;
        seeLivingBean = (SeeLiving) bundle.getSerializable("seeLiving");
        isMyComment = bundle.getBoolean("isMyComment");
        isFromGeTui = bundle.getBoolean("isFromGeTui");
        columnFullName = bundle.getString("columnFullName");
    }


    /**
     * Runs on the main thread for each posted MessageEvent, and shareShow also calls it directly
     * with an empty message to drop an earlier capture before taking a new one. It does nothing
     * unless a capture exists. Otherwise it tears down the root view's drawing cache, turns
     * caching off and recycles the bitmap if that has not happened yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void distroyWxBitmap(EventMessages.MessageEvent event) {
        if (event != null && shareRootView != null && shareBitmap != null) {
            shareRootView.destroyDrawingCache();
            shareRootView.setDrawingCacheEnabled(false);
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
                shareBitmap = null;
            }
            // An empty message, such as the one shareShow passes, skips the toast.
            if (!StringUtils.isEmpty(event.message)) {
                ToastUtils.show(event.message);
            }
        }
    }

    @Override
    protected void initViews() {
        // Net effect on Lollipop and above: FLAG_TRANSLUCENT_STATUS ends cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS ends set.
        if (DeviceUtils.isLollipopOrAbove()) {
            Window window = getWindow();
            // 透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // 设置沉浸
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        }
        setStatusBarColor();
        commitCommentPresenterIml = new CommitCommentPresenter(this,this);
        // themeGray == 1 takes the grey colour resource; any other value parses
        // themeData.themeColor. Color.parseColor throws IllegalArgumentException on a malformed
        // string. Apart from the colour source, the two branches are the same.
        if (themeData.themeGray == 1 ){
            seeListItemRlay.setBackgroundColor(mContext.getResources().getColor(R.color.one_key_grey));
            GradientDrawable imageDrawable = new GradientDrawable();
            imageDrawable.setColor(mContext.getResources().getColor(R.color.one_key_grey));
            // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and
            // bottom-left. {60,60,0,0,0,0,60,60} rounds only the left corners, which gives the
            // left half of a pill.
            imageDrawable.setCornerRadii(new float[]{60, 60, 0, 0, 0, 0, 60, 60});
            imageDrawable.setStroke(1, mContext.getResources().getColor(R.color.white));
            seeListItemDetailBtnLiving.setBackgroundDrawable(BitmapUtils.createSelector(mContext, imageDrawable, R.drawable.shape_left_half_selected, R.drawable.shape_left_half_selected, R.drawable.shape_left_half_selected));
            seeListItemDetailBtnLiving.setTextColor(BitmapUtils.createColorStateList(mContext.getResources().getColor(R.color.white),mContext.getResources().getColor(R.color.one_key_grey), mContext.getResources().getColor(R.color.one_key_grey), mContext.getResources().getColor(R.color.one_key_grey)));
           
            // 第二个
            GradientDrawable imageDrawable2 = new GradientDrawable();
            imageDrawable2.setColor(mContext.getResources().getColor(R.color.one_key_grey));
            // The right half of the pill rounds only the top-right and bottom-right corners, with
            // radius 30.
            imageDrawable2.setCornerRadii(new float[]{0, 0, 30, 30, 30, 30, 0, 0});
            imageDrawable2.setStroke(1, mContext.getResources().getColor(R.color.white));
            seeListItemDetailBtnDiscussing.setBackgroundDrawable(BitmapUtils.createSelector(mContext, imageDrawable2, R.drawable.shape_right_half_selected, R.drawable.shape_right_half_selected, R.drawable.shape_right_half_selected));
            // updateTabStyle then calls setBackgroundDrawable and setTextColor on both tabs again.
            // What is drawn at start therefore comes from its position-0 branch.
            updateTabStyle(seeListItemDetailBtnLiving,seeListItemDetailBtnDiscussing,0);
        }else {
            seeListItemRlay.setBackgroundColor(Color.parseColor(themeData.themeColor));
            GradientDrawable imageDrawable = new GradientDrawable();
            imageDrawable.setColor(Color.parseColor(themeData.themeColor));
            imageDrawable.setCornerRadii(new float[]{60, 60, 0, 0, 0, 0, 60, 60});
            imageDrawable.setStroke(1, mContext.getResources().getColor(R.color.white));
            seeListItemDetailBtnLiving.setBackgroundDrawable(BitmapUtils.createSelector(mContext, imageDrawable, R.drawable.shape_left_half_selected, R.drawable.shape_left_half_selected, R.drawable.shape_left_half_selected));
            seeListItemDetailBtnLiving.setTextColor(BitmapUtils.createColorStateList(mContext.getResources().getColor(R.color.white), Color.parseColor(themeData.themeColor), Color.parseColor(themeData.themeColor), Color.parseColor(themeData.themeColor)));

            // 第二个
            GradientDrawable imageDrawable2 = new GradientDrawable();
            imageDrawable2.setColor(Color.parseColor(themeData.themeColor));
            imageDrawable2.setCornerRadii(new float[]{0, 0, 30, 30, 30, 30, 0, 0});
            imageDrawable2.setStroke(1, mContext.getResources().getColor(R.color.white));
            seeListItemDetailBtnDiscussing.setBackgroundDrawable(BitmapUtils.createSelector(mContext, imageDrawable2, R.drawable.shape_right_half_selected, R.drawable.shape_right_half_selected, R.drawable.shape_right_half_selected));
            updateTabStyle(seeListItemDetailBtnLiving,seeListItemDetailBtnDiscussing,0);
        }
    }


    /**
     * Callers pass the living tab as tvRight and the discussing tab as tvLeft. Position 0 gives
     * the living tab the shape_left_half_selected drawable with theme-coloured text, and the
     * discussing tab a theme-filled right-rounded GradientDrawable with white text. Position 1
     * mirrors this, giving the discussing tab shape_right_half_selected and the living tab a
     * left-rounded fill. Any other position leaves both tabs unchanged.
     */
    private void updateTabStyle( TextView tvRight, TextView tvLeft,int position) {
        switch (position) {
            case 0:
                tvRight.setSelected(true);
                tvLeft.setSelected(false);
                if (themeData.themeGray == 1 ){
                    GradientDrawable mGradientDrawable0=new GradientDrawable();
                    mGradientDrawable0.setColor(mContext.getResources().getColor(R.color.one_key_grey));
                    // Same right-side radius of 30 that initViews uses for the discussing tab.
                    mGradientDrawable0.setCornerRadii(new float[]{0, 0, 30, 30, 30, 30, 0, 0});
                    mGradientDrawable0.setStroke(1, mContext.getResources().getColor(R.color.white));
                    tvRight.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_left_half_selected));
                    tvRight.setTextColor(mContext.getResources().getColor(R.color.one_key_grey));
                    tvLeft.setBackgroundDrawable(mGradientDrawable0);
                    tvLeft.setTextColor(mContext.getResources().getColor(R.color.white));
                }else {
                    GradientDrawable mGradientDrawable0=new GradientDrawable();
                    mGradientDrawable0.setColor(Color.parseColor(themeData.themeColor));
                    mGradientDrawable0.setCornerRadii(new float[]{0, 0, 30, 30, 30, 30, 0, 0});
                    mGradientDrawable0.setStroke(1, mContext.getResources().getColor(R.color.white));
                    tvRight.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_left_half_selected));
                    tvRight.setTextColor(Color.parseColor(themeData.themeColor));
                    tvLeft.setBackgroundDrawable(mGradientDrawable0);
                    tvLeft.setTextColor(mContext.getResources().getColor(R.color.white));
                }

                break;

            case 1:
                tvRight.setSelected(false);
                tvLeft.setSelected(true);
                if (themeData.themeGray == 1 ){
                    GradientDrawable mGradientDrawable0=new GradientDrawable();
                    mGradientDrawable0.setColor(mContext.getResources().getColor(R.color.one_key_grey));
                    // Same left-side radius of 60 that initViews uses for the living tab.
                    mGradientDrawable0.setCornerRadii(new float[]{60, 60, 0, 0, 0, 0, 60, 60});
                    mGradientDrawable0.setStroke(1, mContext.getResources().getColor(R.color.white));
                    tvRight.setBackgroundDrawable(mGradientDrawable0);
                    tvRight.setTextColor(mContext.getResources().getColor(R.color.white));
                    tvLeft.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_right_half_selected));
                    tvLeft.setTextColor(mContext.getResources().getColor(R.color.one_key_grey));
                }else {
                    GradientDrawable mGradientDrawable0=new GradientDrawable();
                    mGradientDrawable0.setColor(Color.parseColor(themeData.themeColor));
                    mGradientDrawable0.setCornerRadii(new float[]{60, 60, 0, 0, 0, 0, 60, 60});
                    mGradientDrawable0.setStroke(1,Color.parseColor(themeData.themeColor) );
                    tvRight.setBackgroundDrawable(mGradientDrawable0);
                    tvRight.setTextColor(mContext.getResources().getColor(R.color.white));
                    tvLeft.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_right_half_selected));
                    tvLeft.setTextColor(Color.parseColor(themeData.themeColor));
                }

                break;


        }
    }

    /**
     * Page order is fixed here: index 0 is pictures and index 1 is comments, and onClick,
     * onPageSelected and updateTabStyle all assume it. The picture fragment gets a fresh bundle
     * with seeLiving and aid = fileId. The comment fragment gets argsBundle with linkID parsed to
     * int as newsid, sourceType 1, articleType 6, the title as topic, showSubmitFrame true and
     * canReply false. Each call appends two more pages, and only initData calls it.
     */
    private void initFragments() {
        livingPicFragment = new DetailLivingPicFragment();
        Bundle livingBundle = new Bundle();
        livingBundle.putSerializable("seeLiving", seeLivingBean);
        livingBundle.putString("aid", seeLivingBean.fileId);
        argsBundle.putInt("newsid", Integer.valueOf(seeLivingBean.linkID));
        argsBundle.putInt("sourceType",1);
        argsBundle.putInt("articleType",6);
        argsBundle.putString("topic",seeLivingBean.title);

        livingPicFragment.setArguments(livingBundle);
        fragmentList.add(livingPicFragment);

        commentFragment = new CommentListFragment();
        argsBundle.putBoolean("showSubmitFrame", true);
        argsBundle.putBoolean("canReply", false);
        argsBundle.putInt("newsid", Integer.valueOf(seeLivingBean.linkID));
        argsBundle.putInt("sourceType", 1);
        argsBundle.putInt("articleType",6);
        argsBundle.putString("topic",seeLivingBean.title);
        commentFragment.setArguments(argsBundle);
        fragmentList.add(commentFragment);
    }


    /**
     * The living tab is marked selected, and fragmentList is filled before setAdapter because
     * PicPagerAdapter reads its count and pages straight from that list.
     */
    @Override
    protected void initData() {
        seeListItemDetailBtnLiving.setSelected(true);
        initFragments();
        // With only two pages, a limit of 1 keeps both fragments alive while moving between them.
        viewpagerDetailFragmentContent.setOffscreenPageLimit(1);
        viewpagerDetailFragmentContent.addOnPageChangeListener(this);
        pagerAdapter = new PicPagerAdapter(getSupportFragmentManager());
        viewpagerDetailFragmentContent.setAdapter(pagerAdapter);
        // fileId is parsed as an int for both inherited calls. The event call gets it as a string
        // with three "0" arguments.
        commitJifenUserBehavior(Integer.valueOf(seeLivingBean.fileId));
        markReadStatus(Integer.valueOf(seeLivingBean.fileId));

        ActivityEventModel.getInstance().submitEvent(seeLivingBean.fileId+"", "0", "0", "0", null);
    }

    @OnClick({R.id.see_list_item_detail_back, R.id.see_list_item_detail_btn_living, R.id.see_list_item_detail_btn_discussing, R.id.see_list_item_detail_comment, R.id.see_list_item_detail_share})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.see_list_item_detail_back:
                if (isFromGeTui) {
                    fromGetuiFinish();
                } else {
                    finish();
                }
                break;
            // A tab click restyles the tabs first and then moves the pager, which in turn triggers
            // onPageSelected.
            case R.id.see_list_item_detail_btn_living:
                updateTabStyle(seeListItemDetailBtnLiving, seeListItemDetailBtnDiscussing, 0);
                viewpagerDetailFragmentContent.setCurrentItem(0);
                break;
            case R.id.see_list_item_detail_btn_discussing:
                updateTabStyle(seeListItemDetailBtnLiving, seeListItemDetailBtnDiscussing, 1);
                viewpagerDetailFragmentContent.setCurrentItem(1);
                break;
            // Three gates are checked in order. First, a user who is not logged in while the
            // config forbids anonymous comments is sent to the one-key login flow with redirect.
            // Second, a logged-in account with uType > 0, no mobile number and mandatory phone
            // binding is sent to the phone-binding flow. Otherwise the comment input is prepared
            // and the bottom sheet is shown if it exists.
            case R.id.see_list_item_detail_comment: //发表评论
                Intent mComment = new Intent();
                if (!LoginState.isLogin && !readApp.configBean.DetailsSetting.isOpenNotLoggedInCommitComment) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isdetail", true);
                    bundle.putBoolean("isRedirectLogin",true);
                    new OneKeyLoginHelper(LivingPicListItemDetailActivity.this, mContext, bundle);
                } else if (this.getAccountInfo() != null
                        && this.getAccountInfo().getuType() > 0
                        && StringUtils.isEmpty(getAccountInfo().getMobile())
                        && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                    Bundle bundle=new Bundle();
                    bundle.putBoolean("isBingPhone",true);
                    bundle.putBoolean("isChangePhone",false);
                    new OneKeyLoginHelper(LivingPicListItemDetailActivity.this, mContext, bundle,true);
                } else {
                    showCommentComit(false);
                    if (mMyBottomSheetDialog != null) {
                        mMyBottomSheetDialog.showDialog();
                    }
                }
                break;
            case R.id.see_list_item_detail_share://分享
                shareShow();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the back key is intercepted, and only when isFromGeTui is true. Returning true consumes
     * it, so the superclass back handling does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isFromGeTui && keyCode == KeyEvent.KEYCODE_BACK) {
            fromGetuiFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A right swipe closes the screen the same way the back button does.
     */
    @Override
    public void rightMoveEvent() {
        if (isFromGeTui) {
            fromGetuiFinish();
        } else {
            finish();
        }
    }

    /**
     * Left swipes, and the loading, error and network callbacks below, are deliberately no-ops on
     * this screen.
     */
    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    /**
     * Only the selected flags are toggled. The backgrounds and text colours from updateTabStyle
     * stay as the last tab click or initViews left them. Positions other than 0 and 1 change
     * nothing.
     */
    @Override
    public void onPageSelected(int i) {
        if (i == 0) {
            seeListItemDetailBtnLiving.setSelected(true);
            seeListItemDetailBtnDiscussing.setSelected(false);
        } else if (i == 1) {
            seeListItemDetailBtnLiving.setSelected(false);
            seeListItemDetailBtnDiscussing.setSelected(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Page source for PicPagerAdapter. initFragments fills it with pictures at index 0 and
     * comments at index 1.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();


    /**
     * Evaluated when the activity is constructed. The application object must implement ThemeData,
     * or construction throws ClassCastException.
     */
    private ThemeData themeData= (ThemeData) ReaderApplication.applicationContext;
    /**
     * Root view and bitmap from the latest share capture. distroyWxBitmap releases the bitmap's
     * drawing cache.
     */
    private View shareRootView;
    private Bitmap shareBitmap;

    public void shareShow() {
        // For example, fileId 123 gives "<base>/live_detail?newsid=123_xpg".
        String shareUrl=ServerConfig.getInstance().getBaseUrl() + "/live_detail?newsid=" + seeLivingBean.fileId+"_xpg";

        // With the mini-program share option on, any earlier capture is released first. The whole
        // window is then rendered into the root view's drawing cache, and that cache becomes
        // shareBitmap.
        if(readApp.configBean.ShareSetting.isShowWxMinProgram){
            distroyWxBitmap(new EventMessages.MessageEvent(false,""));
            shareBitmap =Bitmap.createBitmap(getWindow().getDecorView().getRootView().getWidth(), getWindow().getDecorView().getRootView().getHeight(),Bitmap.Config.ARGB_8888);
            shareRootView = getWindow().getDecorView().getRootView();
            shareRootView.setDrawingCacheEnabled(true);
            shareRootView.buildDrawingCache();
            shareBitmap=shareRootView.getDrawingCache();
        }

        // The dialog is built only on the first share. The title, column id (-1 when parentColumn
        // is null), share text and image URL (empty string when empty) are fixed at that moment,
        // and later calls show the same instance unchanged.
        if (shareAlertDialog == null) {
            shareAlertDialog = new NewShareAlertDialogRecyclerview(mContext,
                    seeLivingBean.title, parentColumn != null ? parentColumn.columnId : -1, columnFullName,
                    StringUtils.isEmpty(livingPicFragment.getShareContent())?"":livingPicFragment.getShareContent(), "0", "10",
                    StringUtils.isEmpty(livingPicFragment.getShareImageUrl())?"":livingPicFragment.getShareImageUrl(),
                    shareUrl, seeLivingBean.fileId+"", seeLivingBean.linkID+"", null,null
            );

            shareAlertDialog.setup(this, false, 2);
            shareAlertDialog.setShareType("6");
            shareAlertDialog.initView();
            shareAlertDialog.show();
        } else {
            shareAlertDialog.show();
        }

    }


    /**
     * FragmentPagerAdapter is the base pager adapter class. Pages come straight from fragmentList, so the list must
     * be filled before setAdapter runs.
     */
    private class PicPagerAdapter extends FragmentPagerAdapter {


        public PicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // After initFragments this is 2.
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks getItem only when the FragmentManager holds no fragment
            // for that position. After a state restore, the manager's restored copies are shown
            // rather than these instances.
            Fragment fragment = fragmentList.get(position);
            return fragment;
        }
    }


}
