/*
 * Hosts a video column page. It reads the launching bundle into the column, title and position
 * fields, styles the toolbar and status bar, and puts one child fragment in the container: a
 * TvCastBannerFragment when columnShowStyle is 3, and a TvCastParentFragment otherwise. The first
 * column read is kept as originColumn and the first bundle as savedArguments, so back and the
 * toolbar back icon can return from a column swapped in by onNewIntent. When the page stops or
 * backs out of such a column, a player in a "广播" column can be handed to CastPlayerManager's
 * floating window, and the video fragments are released; the shared
 * readApp.isInPictureInPictureMode flag decides whether their references are cleared.
 */
package com.galvovex.pgcm.tvcast.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravizo.model.widget.AliyunVodPlayerView;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.player.CastPlayerManager;
import com.galvovex.pgcm.tvcast.bean.CastPlayerDataBean;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;

import java.util.ArrayList;

/**
 * 视频详情页面
 *
 */

public class TvCastDetailsActivity extends BaseActivity {

    /**
     * The single child fragment in the container. addChildFragment replaces it, and
     * releaseFragments, moveVideoToFloatingWindow and onStop inspect it when it is a
     * TvCastParentFragment.
     */
    Fragment fragment = null;
    private FragmentManager fragmentManager;

    /**
     * Rewritten on every readArguments call, so a bundle without the key sets it to false.
     */
    public boolean fromTvCastDetailActivity;
    /**
     * Passed to TvCastParentFragment under isLive; it stays true unless a bundle carries an isLive
     * key.
     */
    boolean isLive = true;
    /**
     * Filled from the appArouse id or from parentID, and parentID wins when both are present;
     * onPause also reports it as both ids.
     */
    private int parentId = 0;// 当前页面的父id
    private int childPosition = 0; //返回子页面的位置
    private int currentPosition = 0; //返回子页面右边栏目分发的位置
    /**
     * Shown by setTitle2 and returned by getTitleText; readArguments takes it from the column
     * name.
     */
    private String title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvcast_child_con)
    FrameLayout tvcast_child_con;
    @BindView(R.id.toorbar_back_lay)
    public RelativeLayout toorbar_back_lay;
    @BindView(R.id.img_left_navagation_back)
    ImageView img_left_navagation_back;
    @BindView(R.id.tv_home_title)
    TextView tv_home_title;
    @BindView(R.id.view_toolbar_bottom_line)
    View view_toolbar_bottom_line;
    /**
     * The column on screen. Its columnShowStyle picks the child fragment and the toolbar styling,
     * and its columnID becomes the container id and the fragment tag.
     */
    private ColumnClassifyResponse.ColumnBean column;
    private ArrayList<ColumnClassifyResponse.ColumnBean> childList = null;
    private boolean fromNewIntent = false;
    /**
     * Only the first bundle given to readArguments is kept, so the back path can rebuild the
     * original fields from it.
     */
    private Bundle savedArguments = null;//原始请求的参数
    /**
     * Set once, from the first column that readArguments builds or deserializes; back navigation
     * compares column with it by columnID.
     */
    private ColumnClassifyResponse.ColumnBean originColumn = null;//原始需要请求的栏目

    /**
     * Set in loadData and reported, together with the end time, in onDestroy.
     */
    long viewStartTime = 0;//视频页面开始显示时间，单位秒
    /**
     * Created lazily in onDestroy, and only when forced event reporting is on.
     */
    MaidianPresenter statisticsPresenter;

    /**
     * 切换子Fragment，视频页面按栏目显示样式分成不同类型
     */
    private void addChildFragment() {
        // Builds the child for the current column. Both kinds receive the converted column under
        // "column", but only TvCastParentFragment also gets the position, ids, child list and
        // isLive flag. column must be non-null, since it is read without a check.
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment != null) {
            transaction.remove(fragment);
        }
        Bundle bundle1 = new Bundle();

        // Style 3 selects the banner layout; for example, a column with columnShowStyle 3 gets a
        // TvCastBannerFragment with no position or list arguments.
        if (column.columnShowStyle == 3) {
            fragment = new TvCastBannerFragment();
        } else {
            fragment = new TvCastParentFragment();
            bundle1.putInt("currentPostion", currentPosition);
            bundle1.putInt("thisAttID", column.getColumnID());
            bundle1.putString("theParentColumnName", column.getColumnName());
            bundle1.putSerializable("childList", childList);
            bundle1.putInt("parentID", parentId);
            bundle1.putInt("childPosition", childPosition);
            bundle1.putBoolean("isLive", isLive);
        }
        //参数
        bundle1.putSerializable("column", ColumnClassifyResponse.ColumnBean.ColumnBean2NewColumn(column));
        fragment.setArguments(bundle1);
        // The container's view id becomes the column id, so column 42 commits its child into
        // container id 42 under the tag "42".
        tvcast_child_con.setId(column.getColumnID());
        // The previous child was removed above, since replace only clears fragments under the
        // new id; so switching columns leaves at most one child fragment in the container.
        transaction.replace(tvcast_child_con.getId(), fragment, "" + column.getColumnID());
        // commit schedules the transaction, so the new child is attached on a later main-thread
        // pass, not before this method returns.
        transaction.commit();
    }


    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    /**
     * Handles the toolbar back icon. In landscape it only requests landscape orientation. In
     * portrait on a column other than the original, it restores the original column, moves a
     * broadcast to the floating window, releases the video fragments and rebuilds the child.
     * Otherwise it acts as back. originColumn must already be set.
     */
    public void checkConfiguration(){
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (column.columnID != originColumn.columnID) {//需要弹出
            column = originColumn;
            readArguments(savedArguments);
            moveVideoToFloatingWindow();
            releaseFragments(true, savedArguments);
            initTopView(true);
            addChildFragment();
        } else {
            onBackPressed();
        }
    }

    /**
     * Portrait is requested before the base class's onCreate runs, so the page starts in portrait.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }

    /**
     * Back is consumed in two cases: in landscape it only returns to portrait, and in portrait on
     * a swapped-in column it restores the original column in the same order as checkConfiguration.
     * Other keys, and back on the original column, get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            } else if (column.columnID != originColumn.columnID) {//需要弹出
                column = originColumn;
                readArguments(savedArguments);
                moveVideoToFloatingWindow();
                releaseFragments(true, savedArguments);
                initTopView(true);
                addChildFragment();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Called from initData. Integer division drops the milliseconds, so 12,345 ms is stored as 12
     * s; the toolbar is then styled for the live look before the child is built.
     */
    protected void loadData() {
        viewStartTime = System.currentTimeMillis() / 1000;

        initTopView(true);
        //重组切换Fragment
        addChildFragment();
    }

    /**
     * Full screen follows the new orientation: landscape hides the bars and portrait restores
     * them. In picture-in-picture mode the window flags are left as they are.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isPIP())
            return;
        setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Landscape hides the status and navigation bars in sticky immersive mode. Portrait clears
     * only the full-screen flag, and for banner-style columns (style 3) it first shows the system
     * UI again through StatusBarUtils2.
     */
    private void setFullScreen(boolean isFull) {
        if (isFull) {//如果是全屏，进行设置处理
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        } else {
            if (column.columnShowStyle == 3) {
                StatusBarUtils2.showSystemUI(getWindow().getDecorView());
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

        }

    }

    /**
     * Banner-style columns only recolor the back icon, bottom line and title against the
     * configured toolbar background. Other columns show the back bar and also set the status bar,
     * toolbar and title colors; there, isLiving picks black bars and a white title over the
     * configured colors.
     */
    @SuppressLint("ResourceType")
    public void initTopView(boolean isLiving) {
        if (column != null && column.columnShowStyle == 3) {
            setStatusBarColor();
            // is_blank is true when the configured toolbar background equals the white color
            // resource; Color.parseColor throws on a string it can't parse, so toolbar_bg must be
            // a valid color such as #FFFFFF.
            boolean is_blank = Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white);
            if (is_blank) {
                Drawable drable = getResources().getDrawable(R.drawable.new_title_imagebtn_back);
                Drawable tintdrawable = BitmapUtils.tintDrawable(drable, dialogColor);
                img_left_navagation_back.setImageDrawable(tintdrawable);
                view_toolbar_bottom_line.setBackgroundColor(dialogColor);
                img_left_navagation_back.setBackgroundColor(getResources().getColor(R.color.white));
                tv_home_title.setTextColor(dialogColor);// 标题颜色
            } else {
                Drawable drable = getResources().getDrawable(R.drawable.new_title_imagebtn_back);
                Drawable tintdrawable = BitmapUtils.tintDrawable(drable, getResources().getColor(R.color.white));
                img_left_navagation_back.setImageDrawable(tintdrawable);

                img_left_navagation_back.setBackgroundColor(dialogColor);
                view_toolbar_bottom_line.setBackgroundColor(dialogColor);
                tv_home_title.setTextColor(getResources().getColor(R.color.white));// 标题颜色
            }

        } else {
            toorbar_back_lay.setVisibility(View.VISIBLE);
            if (DeviceUtils.isLollipopOrAbove()) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置statusBar的状态栏是可以调节
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Integer.MIN_VALUE has only the top bit set, which is the value of
                // WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS; setStatusBarColor
                // takes effect only while that flag is set.
                window.addFlags(Integer.MIN_VALUE); //表示该Window需要负责绘制所有的系统栏背景
                if (themeData.themeGray == 1) {
                    if (DeviceUtils.isKitKatOrAbove()) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }

                    if (DeviceUtils.isLollipopOrAbove()) {
                        getWindow().setStatusBarColor(getResources().getColor(R.color.black));
                    }
                } else if (themeData.themeGray == 0) {
                    if (themeData.themeGray == 1) {
                        iconColor = getResources().getColor(R.color.black);
                    }
                    if (DeviceUtils.isLollipopOrAbove()) {
                        getWindow().setStatusBarColor(isLiving ? getResources().getColor(R.color.black) : iconColor);
                    }
                }

            }
            if (DeviceUtils.isLollipopOrAbove()) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // The toolbar gets its final color at the end of this branch, which replaces this
            // earlier setting.
            toolbar.setBackgroundColor(iconColor);

            boolean is_blank = Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white);
            if (is_blank) {// 白色的
                Drawable drawable2 = getResources().getDrawable(R.drawable.new_title_imagebtn_back);
                Drawable tintDrawable = BitmapUtils.tintDrawable(drawable2, dialogColor);
                img_left_navagation_back.setImageDrawable(tintDrawable);
                view_toolbar_bottom_line.setBackgroundColor(isLiving ? getResources().getColor(R.color.black) : dialogColor);
                img_left_navagation_back.setBackgroundColor(isLiving ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white));
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.new_title_imagebtn_back);
                Drawable tintDrawable = BitmapUtils.tintDrawable(drawable, getResources().getColor(R.color.white));
                img_left_navagation_back.setImageDrawable(tintDrawable);
                img_left_navagation_back.setBackgroundColor(dialogColor);
                view_toolbar_bottom_line.setBackgroundColor(isLiving ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white));
                img_left_navagation_back.setBackgroundColor(isLiving ? getResources().getColor(R.color.black) : dialogColor);
            }

            // The configured toolbar color is swapped for dialogColor when it equals the theme
            // color; for example, toolbar_bg and theme_color both "#D32F2F" give parseColor =
            // dialogColor. Non-live pages use the result for the status bar and the toolbar.
            String statusBarColor = ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg;
            int parseColor = Color.parseColor(statusBarColor);
            int themeColor = Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
            if (parseColor == themeColor) {
                parseColor = dialogColor;
            }

            if (DeviceUtils.isLollipopOrAbove()) {
                getWindow().setStatusBarColor(
                        isLiving ? getResources().getColor(R.color.black) : parseColor);
            }


            // Each setSystemUiVisibility call replaces the whole flag set, so whichever call runs
            // here overrides the stable and fullscreen layout flags set above. Live pages keep
            // light icons on the black bar; non-live pages on API 23+ get dark status bar icons.
            if (isLiving) {
                if (DeviceUtils.isLollipopOrAbove()) {
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            } else {
                if (DeviceUtils.isMarshmallowOrAbove()) {
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }

            toolbar.setBackgroundColor(isLiving ? getResources().getColor(R.color.black) : parseColor);
            // The gray theme replaces the non-live colors with dialogColor for both toolbars and
            // the status bar, and always uses a white title.
            if (themeData.themeGray == 1) {
                toolbar.setBackgroundColor(isLiving ? getResources().getColor(R.color.black) : dialogColor);
                mToolbar.setBackgroundColor(isLiving ? getResources().getColor(R.color.black) : dialogColor);
                if (DeviceUtils.isLollipopOrAbove()) {
                    getWindow().setStatusBarColor(
                            isLiving ? getResources().getColor(R.color.black) : dialogColor);
                }
                tv_home_title.setTextColor(getResources().getColor(R.color.white));//标题颜色
            } else {
                tv_home_title.setTextColor(isLiving ? getResources().getColor(R.color.white) : iconColor);//标题颜色
            }
        }

        // Both styling branches end by writing the current title into the title view.
        setTitle2(title);
    }


    /**
     * Wired by TvCastDetailsActivity_ViewBinding through a debouncing listener. Only the back icon
     * is bound, so the default case is never reached from that binding.
     */
    @OnClick(R.id.img_left_navagation_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_left_navagation_back:
                checkConfiguration();
                break;
            default:
                break;
        }
    }

    /**
     * 设置栏目名
     */
    public void setTitle2(String title) {
        // The field is stored even before views are bound; the view is updated only once
        // tv_home_title exists.
        this.title = title;
        if (tv_home_title != null) {
            tv_home_title.setText(title);
        }
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    /**
     * 标题
     */
    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tvcast_details_activity_layout;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initData() {
        loadData();
    }


    @Override
    protected int getThemeRes() {
        return R.style.LivingTheme;
    }


    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    /**
     * 网络断开连接
     */
    @Override
    public void onNetDisConnect() {
    }

    /**
     * Copies a launch or new-intent bundle into the page fields; keys absent from the bundle leave
     * the current values. Any exception, including one from a null bundle, is caught and printed,
     * and the fields set before it keep their new values.
     */
    @Override
    protected void readArguments(Bundle bundle) {
        try {
            //有appArouse时，根据标题和id新建栏目
            boolean isChannelIdToUrl = bundle.getBoolean("appArouse", false);
            // appArouse bundles build a column from id, aid and title. For example, id 7, aid 12
            // and title "News" give parentId 7 and a column with id 12 named News; a missing id or
            // aid reads as 0.
            if (isChannelIdToUrl){
                String id = bundle.getInt("id", 0) + "";
                int atid = bundle.getInt("aid", 0);
                String title = bundle.getString("title");

                column = new ColumnClassifyResponse.ColumnBean();

                column.setColumnName(title);
                this.title = title;

                parentId = Integer.valueOf(id);
                column.setColumnID(atid);
                // The built column becomes originColumn only when no "column" key will replace it
                // below.
                if (originColumn == null && !bundle.containsKey("column"))
                    originColumn = column;
            }
            // A serialized column is read after the appArouse one, so it takes precedence.
            if (bundle.containsKey("column")) {
                column = (ColumnClassifyResponse.ColumnBean) bundle.getSerializable("column");
                title = column.getColumnName();
                if (originColumn == null)
                    originColumn = column;
            }
            if (savedArguments == null)
                savedArguments = bundle;

            if (bundle.containsKey("childList")) {//当前页面的子元素列表
                childList = (ArrayList<ColumnClassifyResponse.ColumnBean>) bundle.getSerializable("childList");
            }
            // parentID overrides the appArouse id when both are given.
            if (bundle.containsKey("parentID")) {  //当前栏目的父id
                parentId = bundle.getInt("parentID");
            }
            //上个页面的位置
            if (bundle.containsKey("childPosition")) {
                childPosition = bundle.getInt("childPosition");
            }

            if (bundle.containsKey("isLive")) {
                isLive = bundle.getBoolean("isLive");
            }

            // The key is spelled currentPostion, which matches what addChildFragment and
            // releaseFragments write.
            if (bundle.containsKey("currentPostion")) {
                currentPosition = bundle.getInt("currentPostion");
            }
            fromTvCastDetailActivity = bundle.getBoolean("fromTvCastDetailActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Swaps in a new column only when the intent's column differs from the shown one by columnID.
     * The same column or a missing column leaves the page unchanged, and a null extras bundle is
     * caught below with the same result.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fromNewIntent = true;
        try {
            Bundle args = intent.getExtras();
            ColumnClassifyResponse.ColumnBean column2 = (ColumnClassifyResponse.ColumnBean) args.getSerializable("column");
            if (column2 != null && column != null && column2.columnID != column.columnID) {
                // readArguments has already set column from the bundle, and the old child is
                // released before the new one is built. savedArguments and originColumn keep their
                // first values, so back returns to the first column.
                readArguments(args);
                releaseFragments(true, args);
                initTopView(true);
                column = column2;
                addChildFragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.debug("PictureInPicture", "onNewIntent=========");
    }

    /**
     * With isLive true, each video child of a TvCastParentFragment releases its player, is hidden
     * and shown again, and is dropped from the parent unless picture-in-picture is active. With
     * isLive false, tvVideoFragment is only paused, while listVideoFragment is still released.
     * Other fragment types are left alone. The parameter shadows the field, and every caller here
     * passes true.
     */
    private void releaseFragments(boolean isLive, Bundle args) {
        //释放Fragment中的内容
        if (fragment != null && fragment instanceof TvCastParentFragment) {
            if (((TvCastParentFragment) fragment).tvVideoFragment != null) {
                if (isLive) {
                    ((TvCastParentFragment) fragment).tvVideoFragment.releasePlayer();

                    FragmentManager newFM = fragment.getChildFragmentManager();
                    FragmentTransaction newFT = newFM.beginTransaction();
                    newFT.hide(((TvCastParentFragment) fragment).tvVideoFragment);
                    newFT.show(((TvCastParentFragment) fragment).tvVideoFragment);
                    newFT.commit();
                    // executePendingTransactions runs the hide and show immediately, so they
                    // complete before the reference is cleared.
                    newFM.executePendingTransactions();
                    if (!readApp.isInPictureInPictureMode) {
                        ((TvCastParentFragment) fragment).tvVideoFragment = null;
                    }
                } else {
                    if (!isLive) {
                        ((TvCastParentFragment) fragment).tvVideoFragment.pausePlayer();
                    } else {
                        if (args != null) {
                            args.putInt("currentPostion", currentPosition);
                            args.putInt("thisAttID", column.getColumnID());
                            args.putString("theParentColumnName", column.getColumnName());
                            args.putSerializable("childList", childList);
                            args.putInt("parentID", parentId);
                            args.putInt("childPosition", childPosition);
                            args.putBoolean("isLive", this.isLive);
                            args.putSerializable("column", ColumnClassifyResponse.ColumnBean.ColumnBean2NewColumn(column));
                            ((TvCastParentFragment)fragment).updateArguments(args);
                            ((TvCastParentFragment) fragment).needRefresh = true;
                            ((TvCastParentFragment) fragment).refreshData();
                        }
                    }

                }
            }

            if (((TvCastParentFragment) fragment).listVideoFragment != null) {
                ((TvCastParentFragment) fragment).listVideoFragment.releaseVideo();

                FragmentManager newFM = fragment.getChildFragmentManager();
                FragmentTransaction newFT = newFM.beginTransaction();
                newFT.hide(((TvCastParentFragment) fragment).listVideoFragment);
                newFT.show(((TvCastParentFragment) fragment).listVideoFragment);
                newFT.commit();
                newFM.executePendingTransactions();
                if (!readApp.isInPictureInPictureMode) {
                    ((TvCastParentFragment) fragment).listVideoFragment = null;
                }
            }

        }

    }

    /**
     * Moves the current player view into CastPlayerManager's floating window. It does so only when
     * picture-in-picture is off, the child is a TvCastParentFragment with a tvVideoFragment, and
     * the column style is "广播"; otherwise it does nothing.
     */
    private void moveVideoToFloatingWindow(){
        //实现视频小屏切换
        if (!readApp.isInPictureInPictureMode && fragment != null
                && fragment instanceof TvCastParentFragment && ((TvCastParentFragment) fragment).tvVideoFragment != null) {
            if ("广播".equals(column.columnStyle)) {
                AliyunVodPlayerView  mAliyunVodPlayerView = ((TvCastParentFragment) fragment).tvVideoFragment.getVodPlayerView();
                if (mAliyunVodPlayerView != null) {
                    ViewGroup parent = (ViewGroup) mAliyunVodPlayerView.getParent();
                    if (parent != null) {
                        // A view that still has a parent can't be added to another ViewGroup, so
                        // its current parent is emptied first.
                        parent.removeAllViews();
                    }
                    // The play list, view and source URL go to the CastPlayerManager singleton,
                    // and the view's context switches to the home activity. That activity also
                    // becomes hostActivity if none is set.
                    ArrayList<CastPlayerDataBean> castPlayerDataBeans = ((TvCastParentFragment) fragment).tvVideoFragment.getPlayerDataList();
                    CastPlayerManager.getInstance().setPlayerDataList(castPlayerDataBeans);
                    CastPlayerManager.getInstance().setPlayerView(mAliyunVodPlayerView);
                    CastPlayerManager.getInstance().playSource = ((TvCastParentFragment) fragment).tvVideoFragment.videoUrl;
                    mAliyunVodPlayerView.setContext(readApp.homeActivityNew);
                    if (CastPlayerManager.hostActivity == null && readApp.homeActivityNew != null) {
                        CastPlayerManager.hostActivity = readApp.homeActivityNew;
                    }

                    ((TvCastParentFragment) fragment).tvVideoFragment.movedToFloatingWindow = true;
                    CastPlayerManager.getInstance().initFloatingPlayer();
                    CastPlayerManager.getInstance().setFloatState(4);
                    com.imuxuan.floatingview.FloatingView.get().e(this);
                    CastPlayerManager.getInstance().startFloatingPlay();
                    // Visibility is turned on 500 ms later through the decor view's message queue.
                    getWindow().peekDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CastPlayerManager.getInstance().setFloatingVisible(true);
                        }
                    },500);
                }
            }
        }
    }

    /**
     * Performs the same hand-off as moveVideoToFloatingWindow, without initFloatingPlayer, the
     * float state or the delayed visibility. The video fragments are then released unless
     * ColumnManager.keepPlayerAlive is set, and a page that stops while isPIP() is true is
     * finished.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //交给悬浮播放器继续播放
        if (!readApp.isInPictureInPictureMode && fragment != null
                && fragment instanceof TvCastParentFragment && ((TvCastParentFragment) fragment).tvVideoFragment != null) {
            if ("广播".equals(column.columnStyle)) {
                AliyunVodPlayerView  mAliyunVodPlayerView = ((TvCastParentFragment) fragment).tvVideoFragment.getVodPlayerView();
                if (mAliyunVodPlayerView != null) {
                    ViewGroup parent = (ViewGroup) mAliyunVodPlayerView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    ArrayList<CastPlayerDataBean> castPlayerDataBeans = ((TvCastParentFragment) fragment).tvVideoFragment.getPlayerDataList();
                    CastPlayerManager.getInstance().setPlayerDataList(castPlayerDataBeans);
                    CastPlayerManager.getInstance().setPlayerView(mAliyunVodPlayerView);
                    CastPlayerManager.getInstance().playSource = ((TvCastParentFragment) fragment).tvVideoFragment.videoUrl;
                    mAliyunVodPlayerView.setContext(readApp.homeActivityNew);
                    if (CastPlayerManager.hostActivity == null && readApp.homeActivityNew != null) {
                        CastPlayerManager.hostActivity = readApp.homeActivityNew;
                    }

                    ((TvCastParentFragment) fragment).tvVideoFragment.movedToFloatingWindow = true;
                    CastPlayerManager.getInstance().startFloatingPlay();
                }
            }
        }
        if (!ColumnManager.getInstance().keepPlayerAlive) {
            releaseFragments(true, null);
        }
        if (isPIP()) {
            finish();
        }


    }


    /**
     * Reports the remain time on every pause, with parentId as both ids and the title; a tracking
     * failure is caught so that pausing still completes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try{
            AnalyticsTracker.getInstance().trackPageRemainTime(parentId+"",parentId+"", "视频",title,"",1f);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Records the mode on the shared application object, which releaseFragments and the floating
     * hand-off read.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        readApp.isInPictureInPictureMode = isInPictureInPictureMode;
    }

    /**
     * Same update as the single-argument overload, for the callback variant that also passes the
     * new configuration.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        readApp.isInPictureInPictureMode = isInPictureInPictureMode;
    }

    /**
     * When forced event reporting is on, sends a page view built as a JSON string. For example,
     * column 42 viewed from 100 s to 160 s gives
     * {"news_id":"42","news_view_start":"100","news_view_duration_end":"160"}, and a null column
     * reports id 0.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
            if (statisticsPresenter == null)
                statisticsPresenter = new MaidianPresenter();
            int columnId = 0;

            if (column != null)
                columnId = column.columnID;

            long viewEndTime = System.currentTimeMillis() / 1000;

            statisticsPresenter.reportEvent("news_page_view", "{\"news_id\":\"" + columnId + "\",\"news_view_start\":\"" + viewStartTime + "\",\"news_view_duration_end\":\"" + viewEndTime + "\"}");

        }
    }
}
