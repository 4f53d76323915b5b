/*
 * Shows a grid of sub-columns for one column and opens the matching screen when a tile is tapped.
 * The column list is requested through ColumnListPresenter, subject to the column's access rules
 * and to whether the parent fragment is visible. onColumnsLoaded reads the grid width from the
 * column keyword, filters hidden entries and builds MyRecylerViewAdapter over the shared columns
 * list. On the scrolling home page, vertical drags and scroll callbacks call animateToolbar. That
 * method slides the host's toolbar and column tabs, and it records the collapsed state in the
 * application-wide isZoom flag. The visibility callbacks read isZoom back to re-align padding and
 * scroll offset. Tile taps are routed on columnStyle and optionally reported through
 * MaidianPresenter.
 */
package com.galvovex.pgcm.home.ui.service;

import com.galvovex.pgcm.home.ui.HomeInviteCodeWebViewActivity;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.baoliao.ui.BaoLiaoActivity;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ExchangeColumnBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.reminder.ReminderManager2;
import com.galvovex.pgcm.account.LoginManager;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.core.presenter.ColumnListPresenter;
import com.galvovex.pgcm.core.view.CiticbankSignView;
import com.galvovex.pgcm.core.view.ColumnsView;
import com.galvovex.pgcm.digital.epaper.helper.ArticleDigitalHelper;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.home.model.CiticbankSignBean;
import com.galvovex.pgcm.home.ui.HomePoliticalActivity;
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnListActivity;
import com.galvovex.pgcm.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.pgcm.jifenMall.CreditActivity;
import com.galvovex.pgcm.jifenMall.CreditHelper;
import com.galvovex.pgcm.jifenMall.MallView;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.newsdetail.LinkAndAdvDetailService;
import com.galvovex.pgcm.political.ui.MyPoliticalListActivity;
import com.galvovex.pgcm.share.ShareHelper;
import com.galvovex.pgcm.subscribe.ui.NewSubDetailActivityK;
import com.galvovex.pgcm.subscribe.ui.SubDetailActivityK;
import com.galvovex.pgcm.subscribe.ui.SubHomeMoreActivityK;
import com.galvovex.pgcm.subscribe.ui.SubListActivityK;
import com.galvovex.pgcm.subscribe.ui.SubMoreActivity;
import com.galvovex.pgcm.topicPlus.ui.TopicDetailActivity;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.videoPlayer.ui.VideoListFragmentActivity;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.hjq.toast.ToastUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for three presenters: ColumnsView gets the column list, MallView gets the mall
 * URL via CreditHelper, and CiticbankSignView receives the signed mini-program path in
 * onCiticbankSign.
 */
@SuppressLint("NewApi")
public class HomeServiceFragment extends BaseFragment2 implements ColumnsView, MallView, CiticbankSignView {
    /**
     * Set only in onColumnsLoaded when the response carries a parent column; it stops loadContent,
     * onResume and the restricted path of onUserVisible from requesting the list again.
     */
    private boolean dataLoaded;

    /**
     * Column passed in the arguments under "Column"; its accessType and allowUserGroupID decide
     * whether loading is allowed or the restriction layout is shown.
     */
    Column column;
    @BindView(R.id.ww_home_service)
    RecyclerView wwHomeService;
    @BindView(R.id.content_init_progressbar)
    AVLoadingIndicatorView contentInitProgressbar;
    @BindView(R.id.layout_error)
    LinearLayout layoutError;
    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error;
    @BindView(R.id.error_iv)
    ImageView errorIv;
    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;

    /**
     * Tile chosen by the last tap; onCiticbankSign reads its mini-program fields later, so it must
     * be set before the sign result arrives.
     */
    NewColumn selectedColumn;
    /**
     * True when the list cannot scroll further up, updated by the scroll listeners; the visibility
     * callbacks use it to decide whether the list offset may be shifted by 46dp.
     */
    boolean atTop = true;
    boolean isHomeScroll = false;//表示首页的
    /**
     * Same list object the adapter reads, because the adapter constructor assigns its argument
     * back into this field; clearing or refilling it changes what the grid shows.
     */
    private ArrayList<NewColumn> columns = new ArrayList<>();
    private MyRecylerViewAdapter adapter;
    private ColumnListPresenter columnPresenter;
    MaidianPresenter statsPresenter;
    /**
     * Column id whose children are loaded; defaults to 0 when the "thisAttID" argument is absent.
     */
    private int attId = 0;
    private String parentColumnName;
    private Drawable placeholderDrawable;
    /**
     * Set together with dataLoaded in onColumnsLoaded; the non-restricted path of onUserVisible
     * checks only this flag before loading.
     */
    private boolean columnLoaded;
    /**
     * Grid width and item layout selector, kept within 2..4 by onColumnsLoaded; it also picks the
     * drag thresholds (12, 13 or 20 tiles) in the touch listener.
     */
    private int columnCount = 4;
    /**
     * Only value 0 enables the toolbar sliding and the larger top padding; other values keep the
     * toolbar fixed.
     */
    int toolbarType = 0;
    LinearLayout secondaryLayout;
    LinearLayout columnTabsLayout;
    View headerView;
    Toolbar toolbar;
    View statusBarView;
    /**
     * The three animators are kept so that a new drag can cancel a running one before starting its
     * own.
     */
    ObjectAnimator toolbarAnimator = null;
    ObjectAnimator columnAnimator = null;
    ValueAnimator zoomAnimator;
    private CreditHelper creditPresenter;
    private float lastScrollOffset = 0;
    View shadowView;

    /**
     * With this constructor the host views stay null, so animateToolbar returns at once and the
     * toolbar-dependent padding branches are skipped.
     */
    public HomeServiceFragment() {
        super();
    }

    /**
     * Callback the adapter uses to hand a tapped tile and its adapter position back to the
     * fragment.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    /**
     * Receives views owned by the hosting screen so this fragment can slide them while the grid
     * scrolls.
     */
    public HomeServiceFragment(Toolbar toolbar, LinearLayout columnTabsLayout, View headerView, LinearLayout secondaryLayout, View statusBarView, int toolbarType, View shadowView) {
        super();
        // The six views and the type are stored only with a non-null toolbar, so a null toolbar
        // leaves every host view null and disables the scroll effects together.
        if (toolbar != null) {
            this.secondaryLayout = secondaryLayout;
            this.columnTabsLayout = columnTabsLayout;
            this.headerView = headerView;
            this.toolbar = toolbar;
            this.statusBarView = statusBarView;
            this.toolbarType = toolbarType;
            this.shadowView = shadowView;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_service_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // The column may be null when the caller did not put one; later access checks test for
        // that.
        column = (Column) arguments.getSerializable("Column");
        isHomeScroll = arguments.getBoolean("isHomeScroll", false);
        // containsKey guards the int read so a missing key yields 0, the top-level id.
        attId = arguments.containsKey("thisAttID") ? arguments.getInt("thisAttID") : 0;
        parentColumnName = arguments.containsKey("theParentColumnName") ? arguments.getString("theParentColumnName") : "";
        // getString may still return null for a key mapped to null, so trimming is guarded.
        if (parentColumnName != null) {
            parentColumnName = parentColumnName.trim();
        }
    }


    /**
     * Creates the presenters, starts the first load when access allows it, and on the scrolling
     * home page sets the top padding and the drag listener that drives the toolbar.
     */
    protected void loadContent() {
        columnPresenter = new ColumnListPresenter(this);
        // Without a column, userGroupAllowed keeps its inherited value and decides alone.
        if (column != null) {
            userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
        }
        if (userGroupAllowed) {
            // Loading waits until the parent fragment is visible; otherwise onResume or
            // onUserVisible requests it later.
            if (!dataLoaded && isFragmentVisible(getParentFragment())) {
                columnPresenter.loadColumns(attId);
            }
        } else {
            showRestrictError(true);

        }
        // Created unconditionally because the tile handler attaches it to this view before asking
        // for the mall URL.
        creditPresenter = new CreditHelper(this);

        // Both the per-fragment isHomeScroll argument and the global FenceSetting.isScroll switch
        // must be on for any scroll-linked layout.
        if (isHomeScroll && appConfig.configBean.FenceSetting.isScroll) {
            if (toolbar != null && toolbarType == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                // Top padding adds 40dp, the host toolbar height and the status bar height, so the
                // first row starts below the expanded header.
                wwHomeService.setPadding(0, DensityUtils.dip2px(context, 40) + ReaderApplication.getInstace().homeToolbarTopHeight + appConfig.staBarHeight, 0, 0);
                // Watches raw touches to detect drag direction; it runs before the RecyclerView
                // handles the same event.
                wwHomeService.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        float y = event.getY();
                        float translationY = toolbar.getTranslationY();
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:

                                // On a new press the previous-position trackers restart from the
                                // press point so the first move is measured from it.
                                touchDownY = (int) event.getY();
                                touchDownX = (int) event.getX();

                                lastTouchY = touchDownY;
                                prevTouchY = touchDownY;

                                break;
                            case MotionEvent.ACTION_MOVE:
                                touchMoveY = (int) event.getY();
                                touchMoveX = (int) event.getX();

                                String str1 = prevTouchY + "Action_up" + touchMoveY + "<==========>" + (touchMoveY - prevTouchY);

                                // only a mostly vertical drag over a long enough list moves the toolbar
                                if (columnCount == 2) {
                                    // A drag counts only when the list is long enough and the step
                                    // is mostly vertical. For example, 25 tiles in 4 columns with
                                    // a move from y=300 to y=290 and x shift 2 gives |dy|=10>5, so
                                    // animateToolbar(0, 290, 300) sees 290-300<0 and collapses the
                                    // header.
                                    if (columns.size() > 12 && (Math.abs(touchMoveX - prevTouchX) < 5)) {
                                        if (Math.abs(touchMoveY - prevTouchY) > 5) {
                                            animateToolbar(0, touchMoveY, prevTouchY);
                                        }
                                    }
                                } else if (columnCount == 3) {
                                    // Three-column grids need more than 13 tiles before a drag may
                                    // move the toolbar.
                                    if (columns.size() > 13 && (Math.abs(touchMoveX - prevTouchX) < 5)) {
                                        if (Math.abs(touchMoveY - prevTouchY) > 5) {
                                            animateToolbar(0, touchMoveY, prevTouchY);
                                        }
                                    }

                                } else if (columnCount == 4) {
                                    // Four-column grids need more than 20 tiles, so short grids
                                    // never hide the header.
                                    if (columns.size() > 20 && (Math.abs(touchMoveX - prevTouchX) < 5)) {
                                        if (Math.abs(touchMoveY - prevTouchY) > 5) {
                                            animateToolbar(0, touchMoveY, prevTouchY);
                                        }
                                    }
                                }


                                lastTouchY = y;
                                // Storing the current point makes the next move compare
                                // consecutive events, so each step must itself exceed 5px to
                                // trigger.
                                prevTouchY = touchMoveY;
                                prevTouchX = touchMoveX;
                                break;
                        }
                        // Returning false leaves the event unconsumed, so the list still scrolls
                        // normally.
                        return false;
                    }
                });
            } else if (isHomeScroll) {
                // Without the header toolbar only a fixed 46dp plus status bar is reserved at the
                // top.
                wwHomeService.setPadding(0, DensityUtils.dip2px(context, 46) + appConfig.staBarHeight, 0, 0);
            }
        }
    }

    /**
     * When the page is left while the list is at its top, the list is scrolled by 46dp to match
     * the toolbar state recorded in isZoom.
     */
    @Override
    protected void onUserInvisible() {
        Logger2.debug(logTag, atTop + "-onUserInvisible-" + ReaderApplication.getInstace().isZoom);
        if (isHomeScroll && appConfig.configBean.FenceSetting.isScroll) {
            if (toolbar != null && toolbarType == 0 && "1".equals(appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader)) {
                // Collapsed header (isZoom) scrolls content up by 46dp; expanded header scrolls it
                // back down by the same amount.
                if (atTop && ReaderApplication.getInstace().isZoom) {
                    wwHomeService.scrollBy(0, DensityUtils.dip2px(context, 46));
                } else if (atTop && !ReaderApplication.getInstace().isZoom) {
                    wwHomeService.scrollBy(0, -DensityUtils.dip2px(context, 46));
                }
            }
        }


        if (isHomeScroll) {
            if (appConfig.configBean.FenceSetting.isScroll) {
                if (toolbar != null && toolbarType == 0 && "1".equals(appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader)) {
                    // The one-time shift is recorded in initialScrollDone so onUserVisible can
                    // undo it once the header expands again.
                    if (atTop && ReaderApplication.getInstace().isZoom && !initialScrollDone) {
                        wwHomeService.scrollBy(0, DensityUtils.dip2px(context, 46));
                        initialScrollDone = true;
                    }
                }
            }
        }
    }


    /**
     * Re-runs the access check each time the page becomes visible, loads the list if still
     * missing, then re-aligns scroll offset and padding with the shared isZoom state.
     */
    @Override
    protected void onUserVisible() {
        // accessType 0 means no restriction; any other value requires group membership and a
        // login.
        if (column != null && column.accessType != 0) {
            userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
            if (userGroupAllowed) {
                // An allowed group is not enough; without login the restriction layout stays up
                // with the login hint.
                if (LoginState.isLogin) {
                    showRestrictError(false);
                    // Both flags must be false, so a list already loaded is not requested again.
                    if (!columnLoaded && !dataLoaded) {
                        if (isFragmentVisible(getParentFragment())) {
                            columnPresenter.loadColumns(attId);
                        }
                    }
                } else {
                    showRestrictError(true);
                }
            } else {
                showRestrictError(true);
            }
        } else {
            // Unrestricted columns load as soon as the parent fragment is visible and no list has
            // arrived.
            if (!columnLoaded && isFragmentVisible(getParentFragment())) {
                columnPresenter.loadColumns(attId);
            }
        }

        if (isHomeScroll) {
            if (appConfig.configBean.FenceSetting.isScroll) {
                if (toolbar != null && toolbarType == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {

                    // Example: the header was collapsed on another page, so isZoom is true; on
                    // return at the top with initialScrollDone false, the list scrolls 46dp and
                    // the flag is set.
                    if (atTop && ReaderApplication.getInstace().isZoom && !initialScrollDone) {
                        wwHomeService.scrollBy(0, DensityUtils.dip2px(context, 46));
                        initialScrollDone = true;
                    } else if (atTop && !ReaderApplication.getInstace().isZoom && initialScrollDone) {
                        // The reverse case: the header is expanded again, so the earlier 46dp
                        // shift is undone and the flag cleared.
                        wwHomeService.scrollBy(0, -DensityUtils.dip2px(context, 46));
                        Logger2.debug(logTag, atTop + "-onUserInvisible之行到此-" + ReaderApplication.getInstace().isZoom);
                        initialScrollDone = false;
                    }

                }


                // Short grids cannot drag the header, so their padding is set from isZoom instead:
                // 46dp plus status bar when collapsed, otherwise 40dp plus toolbar height plus
                // status bar.
                if (columnCount == 2) {
                    // The comparison is strict, so exactly 12 tiles falls into neither this branch
                    // nor the drag branch that needs more than 12.
                    if (columns.size() < 12) {
                        if (ReaderApplication.getInstace().isZoom) {
                            wwHomeService.setPadding(0, DensityUtils.dip2px(context, 46) + appConfig.staBarHeight, 0, 0);
                        } else {
                            wwHomeService.setPadding(0, DensityUtils.dip2px(context, 40) + ReaderApplication.getInstace().homeToolbarTopHeight + appConfig.staBarHeight, 0, 0);
                        }
                    }
                } else if (columnCount == 3) {
                    if (columns.size() < 13) {
                        if (ReaderApplication.getInstace().isZoom) {
                            wwHomeService.setPadding(0, DensityUtils.dip2px(context, 46) + appConfig.staBarHeight, 0, 0);
                        } else {
                            wwHomeService.setPadding(0, DensityUtils.dip2px(context, 40) + ReaderApplication.getInstace().homeToolbarTopHeight + appConfig.staBarHeight, 0, 0);
                        }
                    }
                } else if (columnCount == 4) {
                    if (columns.size() < 20) {
                        if (ReaderApplication.getInstace().isZoom) {
                            wwHomeService.setPadding(0, DensityUtils.dip2px(context, 46) + appConfig.staBarHeight, 0, 0);
                        } else {
                            wwHomeService.setPadding(0, DensityUtils.dip2px(context, 40) + ReaderApplication.getInstace().homeToolbarTopHeight + appConfig.staBarHeight, 0, 0);
                        }
                    }
                }
            }
        }
    }


    protected void loadData() {

    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    /**
     * true swaps the grid for the error layout; false shows the spinner and the grid again while
     * the error layout is hidden.
     */
    public void showErrorState(boolean isVisibility) {
        if (isVisibility) {
            hideLoading();
            layoutError.setVisibility(View.VISIBLE);
            // themeGray 1 applies the gray filter to the error image as well.
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(errorIv);
            }
            wwHomeService.setVisibility(View.GONE);
        } else {
            showLoading();
            layoutError.setVisibility(View.GONE);
            wwHomeService.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Coordinates of the press and of the latest move event, written by the touch listener.
     */
    int touchDownY, touchDownX;
    int touchMoveY, touchMoveX;

    /**
     * Previous move position; each move compares against it and then overwrites it.
     */
    int prevTouchY = 0;
    int prevTouchX = 0;

    /**
     * Tapping the error layout returns to the loading state and calls loadData.
     */
    @OnClick({R.id.layout_error})
    public void onClick(View v) {
        // When ClickGuard.isFastClick() returns true the tap is ignored.
        if (ClickGuard.isFastClick()) return;
        switch (v.getId()) {
            case R.id.layout_error:
                showErrorState(false);
                loadData();
                break;
        }
    }

    /**
     * Network failures show the error layout plus a toast; other errors show only the layout.
     */
    @Override
    public void showNetError() {
        showErrorState(true);
        ToastUtils.show(getResources().getString(R.string.network_error));
    }

    @Override
    public void showError(String errorMsg) {
        showErrorState(true);
    }

    /**
     * Copies the configured theme color into themeData, then shows the spinner tinted with
     * themeColor.
     */
    @Override
    public void showLoading() {
        themeData.themeColor = appConfig.configresponse.theme.themeColor;
        // The spinner may still be null if this runs before the views are bound.
        if (contentInitProgressbar != null) {
            contentInitProgressbar.setIndicatorColor(themeColor);
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * columnPresenter is created in loadContent, so this assumes loadContent ran before
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        columnPresenter.destroy();
    }

    /**
     * Becoming unhidden is treated like becoming user-visible, so access checks and re-alignment
     * run again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onUserVisible();
        }
    }

    /**
     * Same access rules as onUserVisible, but it returns early when the parent fragment is hidden
     * and does no scroll or padding adjustment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (column != null && column.accessType != 0) {
            userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
            if (userGroupAllowed) {
                if (LoginState.isLogin) {
                    showRestrictError(false);
                    if (!columnLoaded && !dataLoaded) {
                        // Returning here skips the load; it is retried from onUserVisible once the
                        // parent is shown.
                        if (!isFragmentVisible(getParentFragment())) {
                            return;
                        }
                        columnPresenter.loadColumns(attId);
                    }
                } else {
                    showRestrictError(true);
                }
            } else {
                showRestrictError(true);
            }
        } else {
            // Unrestricted columns load here only while no list has arrived yet.
            if (!dataLoaded) {
                if (!isFragmentVisible(getParentFragment())) {
                    return;
                }
                columnPresenter.loadColumns(attId);
            }
        }
    }

    /**
     * Shows or hides the overlay for restricted columns; the text and the tap behavior depend on
     * login state and group permission.
     */
    private void showRestrictError(boolean isVisibility) {
        if (isVisibility) {
            // hint2 is used when the user is logged in but not in an allowed group; in every other
            // case, including no login, the plain hint is used.
            restrict_error_tv.setText(getResources().getString(
                    (!userGroupAllowed && LoginState.isLogin) ?
                            R.string.column_restrict_hint2 : R.string.column_restrict_hint));
            // The listener is attached only when the overlay changes to visible, so repeated calls
            // do not add it again.
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A logged-in user outside the allowed groups gets no action from the tap.
                        if (!userGroupAllowed && LoginState.isLogin) {
                            return;
                        }
                        // With a login and a list already loaded, only the overlay needs hiding.
                        if (LoginState.isLogin && columnLoaded) {
                            showRestrictError(false);
                        } else {
                            // With a login and account info but no list yet, the overlay is hidden
                            // and the list requested.
                            if (LoginState.isLogin && getAccountInfo() != null) {
                                showRestrictError(false);
                                columnPresenter.loadColumns(attId);
                            } else {
                                // Without login a OneKeyLoginHelper is built with a bundle flagged
                                // isdetail.
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isdetail", true);
                                OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper(activity, context, bundle);
                            }
                        }
                    }
                });
            }
        } else {
            // Visibility is changed only when needed, so hiding an overlay already gone does
            // nothing.
            if (layout_column_restrict_error.getVisibility() != View.GONE) {
                layout_column_restrict_error.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets up the grid from the response: the span count from the parent column keyword, then a
     * fresh adapter over the visible children, then the tap routing.
     */
    @Override
    public void onColumnsLoaded(ColumnsResponse columnsResponse) {
        NewColumn newColumn = columnsResponse.column;
        // A missing parent column leaves both loaded flags false, so later visibility callbacks
        // request the list again.
        if (newColumn != null) {
            dataLoaded = true;
            columnLoaded = true;
            String keyword = newColumn.keyword;
            if (!StringUtils.isEmpty(keyword)) {
                try {
                    JSONObject jsonObject = new JSONObject(keyword);
                    // When the keyword JSON has no "showCols", columnCount keeps its current
                    // value, which is 4 on first load.
                    if (jsonObject.has("showCols")) {
                        int jsonInt = jsonObject.optInt("showCols");
                        columnCount = jsonInt;
                    }
                    // Out-of-range values are clamped: showCols 1 becomes 2 and showCols 6 becomes
                    // 4, so the adapter always picks one of its three item layouts.
                    if (columnCount < 2) {
                        columnCount = 2;
                    } else if (columnCount > 4) {
                        columnCount = 4;
                    }
                    GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, columnCount);
                    wwHomeService.setLayoutManager(gridLayoutManager2);
                } catch (Exception e) {
                    // A keyword that fails to parse still gets a 4-span grid, while columnCount
                    // keeps its previous value and still selects the item layout.
                    GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, 4);
                    wwHomeService.setLayoutManager(gridLayoutManager2);
                }

            } else {
                GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, 4);
                wwHomeService.setLayoutManager(gridLayoutManager2);
            }

        } else {
            // A null parent column also falls back to four spans.
            GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, 4);
            wwHomeService.setLayoutManager(gridLayoutManager2);
        }

        // An empty or null child list leaves the previous tiles and adapter in place.
        if (columnsResponse.columns != null && columnsResponse.columns.size() > 0) {
            ArrayList<NewColumn> columnsCache = new ArrayList<>();
            columns.clear();
            for (int i = 0; i < columnsResponse.columns.size(); i++) {
                NewColumn newColumn1 = columnsResponse.columns.get(i);
                // Only children with isHide 0 are shown; for example 10 children with 2 hidden
                // yield 8 tiles.
                if ((newColumn1.isHide == 0)) {
                    columnsCache.add(newColumn1);
                }
            }
            // The list is cleared and refilled rather than replaced, because the adapter and touch
            // listener read this same field.
            columns.addAll(columnsCache);
            // A new adapter is created on every load; its constructor points columns at the same
            // list again.
            adapter = new MyRecylerViewAdapter(columns);
            if (isHomeScroll) {
                if (appConfig.configBean.FenceSetting.isScroll) {
                    // Only two-column grids on the scrolling home page get the extra side and
                    // bottom padding.
                    if (columnCount == 2) {

                        // dip2px(7.5f) is used for the left, right and bottom padding.
                        int dp10 = DensityUtils.dip2px(context, 7.5f);
                        if (toolbar != null && toolbarType == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                            wwHomeService.setPadding(dp10, DensityUtils.dip2px(context, 40) + ReaderApplication.getInstace().homeToolbarTopHeight + appConfig.staBarHeight, dp10, dp10);
                        } else {
                            wwHomeService.setPadding(dp10, DensityUtils.dip2px(context, 46) + appConfig.staBarHeight, dp10, dp10);
                        }


                    }
                }
            }
            // The adapter is attached before the listeners are registered, so the scroll callbacks
            // run against the new data.
            wwHomeService.setAdapter(adapter);
            wwHomeService.setItemAnimator(new DefaultItemAnimator());
            // Called on every successful load, registering the scroll listeners on the list again.
            setupScrollListeners();
            // Routes a tapped tile by its keyword first, then by columnStyle; every branch reads
            // selectedColumn set on the next line.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // getAdapterPosition from the holder indexes the same list the adapter
                    // displays.
                    selectedColumn = columns.get(position);
                    String keyword = selectedColumn.keyword;
                    if (!StringUtils.isEmpty(keyword)) {
                        try {
                            JSONObject jsonObject = new JSONObject(keyword);
                            // A keyword holding both "wxUserName" and "wxPath" opens a
                            // mini-program and skips all style routing below.
                            if (jsonObject.has("wxUserName") && jsonObject.has("wxPath")) {
                                String selectcolumnName = selectedColumn.columnName;
                                String selectcolumnwxUserName = jsonObject.getString("wxUserName");
                                String selectcolumnwxPath = jsonObject.getString("wxPath");
                                // Before the privacy terms are accepted, only the privacy dialog
                                // is shown and the mini-program is not opened after acceptance in
                                // this path.
                                if (!ReaderApplication.getInstace().isAgreePrivacy) {
                                    if (activity instanceof BaseActivity) {
                                        ((BaseActivity) activity).showPrivacyDialog();
                                        ((BaseActivity) activity).setmOnPrivacyClickListener(new BaseActivity.PrivacyClickListener() {

                                            public void onPrivacyClick(boolean isAgree) {
                                                ((BaseActivity) activity).materialPrivacyDialog = null;
                                                if (isAgree) {
                                                    ((BaseActivity) activity).initSDKMethod();
                                                    ((BaseActivity) activity).checkReadPhoneStatusPermissions();
                                                }
                                            }
                                        });

                                    }
                                } else {
                                    ShareHelper.showMiniProgramDialog(activity, context, selectcolumnName, selectcolumnwxUserName, selectcolumnwxPath);
                                }
                                // Returning here also skips the fast-click guard and the click
                                // tracking further down.
                                return;
                            }
                        } catch (JSONException e) {
                            // A keyword that is not JSON is logged and the tile falls through to
                            // normal style routing.
                            e.printStackTrace();
                        }
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The fast-click guard sits after the keyword check, so only style-routed taps
                    // are throttled.
                    if (ClickGuard.isFastClick()) return;

                    // Tracks the click with the tile id, plus the parent id and name, or empty
                    // strings when no parent column was passed.
                    AnalyticsTracker.getInstance().trackArticleClick("" + selectedColumn.getColumnID(), column == null ? "" : "" + column.getColumnId(), column == null ? "" : column.getColumnName(), selectedColumn.columnName);

                    // Branch order matters: styles tested before the hasSubColumn check win over
                    // it, while styles after it are used only when hasSubColumn is 1 or less.
                    if ("跳转App".equals(selectedColumn.columnStyle)) {
                        //跳转小程序
                        if (selectedColumn.linkAppType == 1) {
                            // A mini-program whose user name equals this constant asks
                            // CreditHelper for the mall URL instead, which requires a login first.
                            if (selectedColumn.linkmpUserName.equals("YOUR_MINI_PROGRAM_USER_NAME")) {
                                if (LoginState.isLogin) {
                                    //调用兑吧
                                    creditPresenter.attachView(HomeServiceFragment.this);
                                    creditPresenter.loadMallUrl();
                                } else {
                                    // No login: a OneKeyLoginHelper is built and the mall request
                                    // is not made.
                                    OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper(activity, context, null);
                                }

                            } else {
                                // Other mini-programs need accepted privacy terms before the
                                // dialog is shown.
                                if (!ReaderApplication.getInstace().isAgreePrivacy) {
                                    if (activity instanceof BaseActivity) {
                                        ((BaseActivity) activity).showPrivacyDialog();
                                        ((BaseActivity) activity).setmOnPrivacyClickListener(new BaseActivity.PrivacyClickListener() {

                                            public void onPrivacyClick(boolean isAgree) {
                                                ((BaseActivity) activity).materialPrivacyDialog = null;
                                                if (isAgree) {
                                                    ((BaseActivity) activity).initSDKMethod();
                                                    ((BaseActivity) activity).checkReadPhoneStatusPermissions();
                                                }
                                            }
                                        });

                                    }
                                } else {
                                    ShareHelper.showMiniProgramDialog(activity, context, selectedColumn.columnName, selectedColumn.linkmpUserName, selectedColumn.linkmpPath);
                                }
                            }
                        } else {
                            //外部链接跳转App
                            ShareHelper.openAppDialog(context, selectedColumn.linkappAndroidpkg, selectedColumn.columnName);
                        }

                        // Each branch that reports a click lazily creates MaidianPresenter and
                        // sends "news_page_click" with the column id and a source label; this one
                        // reports whichever link type was handled.
                        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                            if (statsPresenter == null) {
                                statsPresenter = new MaidianPresenter();
                            }
                            statsPresenter.reportEvent("news_page_click", "{\"news_id\":\"" + selectedColumn.getColumnID() + "\"," + "\"category_column_source\":\"跳转小程序\"}");
                        }
                    } else if ("电视".equals(selectedColumn.columnStyle) || "广播".equals(selectedColumn.columnStyle)) {
                        // TV and radio styles are converted to a ColumnBean before navigation.
                        ColumnClassifyResponse.ColumnBean columnBean = ColumnClassifyResponse.ColumnBean.NewColumn2ColumnBean(selectedColumn);
                        ColumnNavigator.openRadioTvColumn(context, columnBean);
                    } else if ("音频".equalsIgnoreCase(selectedColumn.columnStyle)) {
                        ColumnNavigator.openAudioColumn(context, selectedColumn.columnID + "", selectedColumn.columnName);
                    } else if ("外链".equals(selectedColumn.columnStyle)) {
                        bundle.putString("url", selectedColumn.linkUrl);
                        bundle.putString("columnName", selectedColumn.columnName);
                        bundle.putString("columnID", "" + selectedColumn.columnID);
                        bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(selectedColumn));
                        // The lowercase check makes matching case-insensitive; such links open
                        // CreditActivity with the url and column extras.
                        if ((selectedColumn.linkUrl).toLowerCase().contains("duiba")) {
                            intent.setClass(context, CreditActivity.class);
                        } else {
                            // handleInnerUrl is given the first chance at the link; when it
                            // returns true no activity is started here.
                            boolean isHandled = StringUtils.handleInnerUrl(selectedColumn.linkUrl, context, true);
                            if (isHandled) {
                                // A null intent marks the link as already handled so the start
                                // below is skipped.
                                intent = null;
                            } else if (StringUtils.isElecBookUrl(selectedColumn.linkUrl)) {
                                bundle.putBoolean("isFxElecBookUrl", true);
                                bundle.putString("newsLink", selectedColumn.linkUrl);
                                intent.setClass(context, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
                            } else {
                                intent.setClass(context, HomeInviteCodeWebViewActivity.class);
                            }
                        }
                        // The extras bundle is attached only to an intent that is actually
                        // started.
                        if (intent != null) {
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                            if (statsPresenter == null) {
                                statsPresenter = new MaidianPresenter();
                            }
                            statsPresenter.reportEvent("news_page_click", "{\"news_id\":\"" + selectedColumn.getColumnID() + "\"," + "\"category_column_source\":\"外链\"}");
                        }
                    } else if ("生活".equals(selectedColumn.columnStyle)) {
                        // This style passes the converted column under the lowercase key "column".
                        bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(selectedColumn));
                        intent.putExtras(bundle);
                        intent.setClass(context, NewsColumnListActivity.class);
                        activity.startActivity(intent);
                        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                            if (statsPresenter == null) {
                                statsPresenter = new MaidianPresenter();
                            }
                            statsPresenter.reportEvent("news_page_click", "{\"news_id\":\"" + selectedColumn.getColumnID() + "\"," + "\"category_column_source\":\"生活\"}");
                        }
                    } else if (selectedColumn.hasSubColumn > 1) {//有子栏目
                        bundle.putString("thisAttID", "" + selectedColumn.columnID);
                        bundle.putString("columnName", "" + selectedColumn.columnName);
                        bundle.putSerializable("column", selectedColumn);
                        intent.putExtras(bundle);
                        // The activity's base context is used as the intent's package context.
                        intent.setClass(HomeServiceFragment.this.activity.getBaseContext(), HomeServiceViewPagerNewsListActivity.class);
                        activity.startActivity(intent);
                        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                            if (statsPresenter == null) {
                                statsPresenter = new MaidianPresenter();
                            }
                            statsPresenter.reportEvent("news_page_click", "{\"news_id\":\"" + selectedColumn.getColumnID() + "\"," + "\"category_column_source\":\"服务\"}");
                        }
                    } else if ("新闻".equals(selectedColumn.columnStyle)) {
                        bundle.putString("thisAttID", "" + selectedColumn.columnID);
                        bundle.putString("columnName", "" + selectedColumn.columnName);
                        bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(selectedColumn));
                        intent.putExtras(bundle);
                        intent.setClass(HomeServiceFragment.this.activity.getBaseContext(), NewsColumnListActivity.class);
                        activity.startActivity(intent);
                        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                            if (statsPresenter == null) {
                                statsPresenter = new MaidianPresenter();
                            }
                            statsPresenter.reportEvent("news_page_click", "{\"news_id\":\"" + selectedColumn.getColumnID() + "\"," + "\"category_column_source\":\"新闻\"}");
                        }
                    } else if ("视频".equals(selectedColumn.columnStyle)) {
                        //跳转视频列表
                        bundle.putString("columnName", "" + selectedColumn.columnName);

                        // A Column is built by copying fields from the tile, including
                        // showColRead, for the video list.
                        Column column = new Column();
                        column.setColumnStyle(selectedColumn.columnStyle);
                        column.setColumnType(selectedColumn.channelType);
                        column.setColumnId(selectedColumn.columnID);
                        column.setColumnName(selectedColumn.columnName);
                        column.setDescription(selectedColumn.description);
                        column.setLinkUrl(selectedColumn.linkUrl);
                        column.setColumnImgUrl(selectedColumn.imgUrl);
                        column.setTopCount(selectedColumn.topCount);
                        column.hasSubColumn = selectedColumn.hasSubColumn;
                        column.setKeyword(selectedColumn.keyword);
                        column.setFullNodeName(selectedColumn.fullColumn);
                        column.showColRead = selectedColumn.showColRead;
                        intent.setClass(context, ServiceComonActivityK.class);
                        bundle.putSerializable("column", column);
                        bundle.putString("style", selectedColumn.columnStyle);
                        bundle.putString("thisAttID", "" + selectedColumn.columnID);
                        bundle.putString("columnName", selectedColumn.columnName);
                        intent.putExtras(bundle);

                        // This later setClass replaces the earlier one, so
                        // VideoListFragmentActivity is the screen that opens.
                        intent.setClass(HomeServiceFragment.this.activity.getBaseContext(), VideoListFragmentActivity.class);
                        activity.startActivity(intent);
                        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                            if (statsPresenter == null) {
                                statsPresenter = new MaidianPresenter();
                            }
                            statsPresenter.reportEvent("news_page_click", "{\"news_id\":\"" + selectedColumn.getColumnID() + "\"," + "\"category_column_source\":\"视频\"}");
                        }

                    } else if ("报料".equals(selectedColumn.columnStyle)) {
                        // Opening is refused with a toast while ReminderManager2 reports an upload
                        // in progress.
                        if (!ReminderManager2.getInstance().isUploading()) {//没有正在上传投稿文件，允许跳转
                            // The intent is copied into a local so the login callback can use it
                            // after this method returns.
                            Intent loginIntent = intent;
                            LoginManager.getInstance().checkLogin(context, new LoginManager.LoginCallback() {
                                @Override
                                public void onLoginResult(boolean isLoginSuccess) {
                                    if (isLoginSuccess) {
                                        loginIntent.setClass(context, BaoLiaoActivity.class);
                                        loginIntent.putExtra("isHomeLeft", true);
                                        startActivity(loginIntent);
                                    }
                                }
                            });

                        } else {
                            ToastUtils.show(getResources().getString(R.string.baoliao_uploading_waiting));
                        }
                        // The click is reported even when the upload check blocked navigation.
                        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                            if (statsPresenter == null) {
                                statsPresenter = new MaidianPresenter();
                            }
                            statsPresenter.reportEvent("news_page_click", "{\"news_id\":\"" + selectedColumn.getColumnID() + "\"," + "\"category_column_source\":\"报料\"}");
                        }
                    } else if ("积分商城".equals(selectedColumn.columnStyle)) {
                        // The mall URL comes from the tile's linkUrl, passed as the "url" extra.
                        intent.setClass(context, CreditActivity.class);
                        intent.putExtra("url", selectedColumn.linkUrl);
                        startActivity(intent);
                        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                            if (statsPresenter == null) {
                                statsPresenter = new MaidianPresenter();
                            }
                            statsPresenter.reportEvent("news_page_click", "{\"news_id\":\"" + selectedColumn.getColumnID() + "\"," + "\"category_column_source\":\"积分商城\"}");
                        }

                    } else if ("读报".equals(selectedColumn.columnStyle)) {
                        // Opens paper "1" through ArticleDigitalHelper with no further data.
                        ArticleDigitalHelper articleDigitalHelper = new ArticleDigitalHelper(context);
                        articleDigitalHelper.openPaper("1", null);
                        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                            if (statsPresenter == null) {
                                statsPresenter = new MaidianPresenter();
                            }
                            statsPresenter.reportEvent("news_page_click", "{\"news_id\":\"" + selectedColumn.getColumnID() + "\"," + "\"category_column_source\":\"读报\"}");
                        }

                    } else if ("直播".equals(selectedColumn.columnStyle)) {
                        // Live tiles copy the same fields as video tiles except showColRead and
                        // open ServiceComonActivityK.
                        Column column = new Column();
                        column.setColumnStyle(selectedColumn.columnStyle);
                        column.setColumnType(selectedColumn.channelType);
                        column.setColumnId(selectedColumn.columnID);
                        column.setColumnName(selectedColumn.columnName);
                        column.setDescription(selectedColumn.description);
                        column.setLinkUrl(selectedColumn.linkUrl);
                        column.setColumnImgUrl(selectedColumn.imgUrl);
                        column.setTopCount(selectedColumn.topCount);
                        column.hasSubColumn = selectedColumn.hasSubColumn;
                        column.setKeyword(selectedColumn.keyword);
                        column.setFullNodeName(selectedColumn.fullColumn);
                        intent.setClass(context, ServiceComonActivityK.class);
                        bundle.putSerializable("column", column);
                        bundle.putString("style", selectedColumn.columnStyle);
                        bundle.putString("thisAttID", "" + selectedColumn.columnID);
                        bundle.putString("columnName", selectedColumn.columnName);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                            if (statsPresenter == null) {
                                statsPresenter = new MaidianPresenter();
                            }
                            statsPresenter.reportEvent("news_page_click", "{\"news_id\":\"" + selectedColumn.getColumnID() + "\"," + "\"category_column_source\":\"直播\"}");
                        }

                    } else if ("政情".equals(selectedColumn.columnStyle)) {
                        // Unlike most branches, the id goes in as an int under "thisAttID",
                        // matching the int read in readArguments.
                        intent.setClass(context, HomePoliticalActivity.class);
                        bundle.putInt("thisAttID", selectedColumn.columnID);
                        bundle.putString("theParentColumnName", selectedColumn.columnName);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                            if (statsPresenter == null) {
                                statsPresenter = new MaidianPresenter();
                            }
                            statsPresenter.reportEvent("news_page_click", "{\"news_id\":\"" + selectedColumn.getColumnID() + "\"," + "\"category_column_source\":\"政情\"}");
                        }

                    } else if ("服务".equals(selectedColumn.columnStyle)
                            || "服务分类".equals(selectedColumn.columnStyle)
                            || "问答+".equals(selectedColumn.columnStyle)
                            || "话题+".equals(selectedColumn.columnStyle)
                    ) {
                        // Four styles share this branch; the receiver gets a reduced Column plus
                        // the style string and topicDetailType to tell them apart.
                        Column column = new Column();
                        column.setColumnId(selectedColumn.columnID);
                        column.setColumnName(selectedColumn.columnName);
                        column.setColumnStyle(selectedColumn.columnStyle);
                        column.setColumnImgUrl(selectedColumn.imgUrl);
                        column.setColumnType(selectedColumn.channelType);
                        intent.setClass(context, ServiceComonActivityK.class);
                        bundle.putSerializable("column", column);
                        // topicDetailType comes from the tile, letting ServiceComonActivityK
                        // choose its variant.
                        bundle.putInt("topicDetailType", selectedColumn.getTopicDetailType());
                        bundle.putString("style", selectedColumn.columnStyle);
                        bundle.putString("thisAttID", "" + selectedColumn.columnID);
                        bundle.putString("columnName", selectedColumn.columnName);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                            if (statsPresenter == null) {
                                statsPresenter = new MaidianPresenter();
                            }
                            statsPresenter.reportEvent("news_page_click", "{\"news_id\":\"" + selectedColumn.getColumnID() + "\"," + "\"category_column_source\":\"服务\"}");
                        }

                    } else if ("问政".equalsIgnoreCase(selectedColumn.columnStyle)) {
                        // Opens the public list of MyPoliticalListActivity, marked by
                        // isMyPolitical false.
                        bundle.putString("columnName", selectedColumn.columnName);
                        bundle.putBoolean("isMyPolitical", false);
                        bundle.putSerializable("column", selectedColumn);
                        intent.putExtras(bundle);
                        intent.setClass(context, MyPoliticalListActivity.class);
                        context.startActivity(intent);
                        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                            if (statsPresenter == null) {
                                statsPresenter = new MaidianPresenter();
                            }
                            statsPresenter.reportEvent("news_page_click", "{\"news_id\":\"" + selectedColumn.getColumnID() + "\"," + "\"category_column_source\":\"问政\"}");
                        }

                    } else if ("话题详情".equals(selectedColumn.columnStyle)) {
                        // The topic id is read from the keyword JSON; an empty keyword leaves both
                        // topicDetailType and news_id out of the bundle.
                        if (!StringUtils.isEmpty(selectedColumn.keyword)) {
                            try {
                                bundle.putInt("topicDetailType", selectedColumn.topicDetailType);
                                JSONObject jsonObject = new JSONObject(selectedColumn.keyword);
                                // A keyword without "topicDetailID" throws here, so news_id is
                                // left out while the rest of the bundle is still sent.
                                bundle.putInt("news_id", jsonObject.getInt("topicDetailID"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        bundle.putString("news_title", "");
                        bundle.putInt("isAskPlus", 1);
                        bundle.putSerializable("column", Column.NewColumn2ColumnBean(selectedColumn));
                        // article_type is passed as the string "103", not as an int.
                        bundle.putString("article_type", String.valueOf(103));
                        intent.putExtras(bundle);
                        intent.setClass(context, TopicDetailActivity.class);
                        context.startActivity(intent);
                    } else if ("关联订阅".equals(selectedColumn.columnStyle)) {
                        // colSubType selects the subscription screen: 1 a list, 2 a home-more
                        // page, 3 a more page, 4 a detail page.
                        if (selectedColumn.colSubType == 1) {
                            intent.setClass(getActivity(), SubListActivityK.class);
                            Column column1 = ExchangeColumnBean.exchangeNewColumn(selectedColumn);
                            // The converted column takes colSubRelID as its id so the list shows
                            // the related subscription.
                            column1.columnId = Integer.valueOf(selectedColumn.getColSubRelID());
                            bundle.putSerializable("column", column1);
                            intent.putExtras(bundle);
                        }
                        if (selectedColumn.colSubType == 2) {
                            intent.setClass(getActivity(), SubHomeMoreActivityK.class);
                            intent.putExtra("click_from", "service_h5");
                            intent.putExtra("cid", "" + selectedColumn.colSubRelID);
                            intent.putExtra("columnName", selectedColumn.columnName);
                        }
                        if (selectedColumn.colSubType == 3) {
                            intent.setClass(getActivity(), SubMoreActivity.class);
                            intent.putExtra("column", selectedColumn);
                            intent.putExtra("click_from", "service_h5");
                            intent.putExtra("cid", "" + selectedColumn.getColSubRelID());
                            intent.putExtra("columnName", selectedColumn.columnName);
                        }
                        if (selectedColumn.colSubType == 4) {
                            // Subscribe_style 0 picks the older detail screen; any other value
                            // picks NewSubDetailActivityK.
                            if (ReaderApplication.getInstace().configBean.DetailsSetting.Subscribe_style == 0) {
                                intent.setClass(getActivity(), SubDetailActivityK.class);
                            } else {
                                intent.setClass(getActivity(), NewSubDetailActivityK.class);
                            }
                            intent.putExtra("click_from", "service_h5");
                            intent.putExtra("cid", "" + selectedColumn.getColSubRelID());
                            intent.putExtra("columnName", selectedColumn.columnName);
                            // The logo URL gets a 480x480 fill-resize query; URLs ending in .gif
                            // or .GIF keep their format, while others also ask for webp.
                            intent.putExtra("logourl", selectedColumn.imgUrl.toString() + ((selectedColumn.imgUrl != null && (selectedColumn.imgUrl.toString().endsWith(".gif") || selectedColumn.imgUrl.toString().endsWith(".GIF")) ? "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1" : "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1/format,webp")));
                        }
                        // All four subscription types share this single start call.
                        getActivity().startActivity(intent);
                        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                            if (statsPresenter == null) {
                                statsPresenter = new MaidianPresenter();
                            }
                            statsPresenter.reportEvent("news_page_click", "{\"news_id\":\"" + selectedColumn.getColumnID() + "\"," + "\"category_column_source\":\"订阅号\"}");
                        }

                    }
                }
            });
        }
    }

    /**
     * Called with the signed data after a sign request; it appends encryptBody and sign as query
     * parameters to the selected tile's mini-program path.
     */
    @Override
    public void onCiticbankSign(CiticbankSignBean signBean) {
        try {
            // For example a path "p" with body "b" and sign "s" becomes "p?encryptBody=b&sign=s".
            String weiChatPath = selectedColumn.linkmpPath + "?" + "encryptBody=" + signBean.getEncryptBody() + "&" + "sign=" + signBean.getSign();
            String selectcolumnwxPath = selectedColumn.linkmpPath;
            // As in the tap handler, missing privacy consent shows only the dialog and does not
            // open the mini-program.
            if (!ReaderApplication.getInstace().isAgreePrivacy) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showPrivacyDialog();
                    ((BaseActivity) activity).setmOnPrivacyClickListener(new BaseActivity.PrivacyClickListener() {

                        public void onPrivacyClick(boolean isAgree) {
                            ((BaseActivity) activity).materialPrivacyDialog = null;
                            if (isAgree) {
                                ((BaseActivity) activity).initSDKMethod();
                                ((BaseActivity) activity).checkReadPhoneStatusPermissions();
                            }
                        }
                    });
                }
            } else {
                ShareHelper.showMiniProgramDialog(activity, context, selectedColumn.columnName, selectedColumn.linkmpUserName, weiChatPath);
            }


        } catch (Exception e) {
            // Any failure, such as selectedColumn still null, is only logged.
            e.printStackTrace();
        }
    }

    /**
     * Last y seen by the touch listener's move handling.
     */
    private float lastTouchY = 0;

    /**
     * Adds the toolbar-recovery scroll listener and, for the home location page, a second listener
     * that toggles the parent's location control.
     */
    private void setupScrollListeners() {
        wwHomeService.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running total of vertical scroll since this listener was added, used to recognise
            // the 46dp header offset.
            int dy = 0;

            @Override
            public void onScrollStateChanged(RecyclerView rv, int statechanged) {
                super.onScrollStateChanged(rv, statechanged);
                // canScrollVertically(-1) is false at the very top, which sets atTop.
                boolean canScrollUp = rv.canScrollVertically(-1);
                atTop = !canScrollUp;
                if (!atTop) {
                    // If the list moved exactly the header offset, e.g. 138px when dip2px(46)
                    // gives 138, it is treated as at the top and the toolbar is shown again.
                    if (Math.abs(dy) == Math.abs(DensityUtils.dip2px(context, 46))) {
                        atTop = true;
                        // Arguments 2 and 1 give a positive difference, which animateToolbar takes
                        // as a downward drag.
                        animateToolbar(0, 2, 1);
                        String topLog = dy + "----1111111111111111---> ???" + atTop;
                    }
                }
                String stateLog = dy + "-------> ???" + canScrollUp;
            }


            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Summing each delta keeps the net offset; scrolling down 138 then up 138 returns
                // the total to 0.
                this.dy += dy;
                String scrollLog = this.dy + "-------> ???" + dy;
            }

        });
        // The location listener is added only with the config flag on and a NewsViewPagerFragment
        // parent that is at its home location.
        if (appConfig.configBean.ListFunctionSetting.isAutoCheckLocationColumn) {
            if (getParentFragment() != null) {
                if (getParentFragment() instanceof NewsViewPagerFragment) {
                    NewsViewPagerFragment newsViewPagerFragment = (NewsViewPagerFragment) getParentFragment();
                    // Away from the home location no second listener is added.
                    if (!newsViewPagerFragment.atHomeLocation) {
                        return;
                    }
                    // Repeats the atTop bookkeeping but without moving the toolbar, and also
                    // drives the parent's location visibility.
                    wwHomeService.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        int dy = 0;

                        @Override
                        public void onScrollStateChanged(RecyclerView rv, int statechanged) {
                            super.onScrollStateChanged(rv, statechanged);
                            boolean canScrollUp = rv.canScrollVertically(-1);
                            atTop = !canScrollUp;
                            if (!atTop) {
                                if (Math.abs(dy) == Math.abs(DensityUtils.dip2px(context, 46))) {
                                    atTop = true;
                                    String topLog = dy + "----1111111111111111---> ???" + atTop;
                                }
                            }
                            String stateLog = dy + "-------> ???" + canScrollUp;
                        }


                        @Override
                        public void onScrolled(RecyclerView rv, int dx, int dy) {
                            super.onScrolled(rv, dx, dy);
                            this.dy += dy;
                            String scrollLog = this.dy + "-------> ???" + dy;
                            // Positive dy (content moving up) hides the parent's location control;
                            // zero or negative dy shows it.
                            if (dy > 0) {
                                newsViewPagerFragment.setHomeLocationVisible(false);
                            } else {
                                newsViewPagerFragment.setHomeLocationVisible(true);
                            }
                        }

                    });
                }
            }
        }


    }

    /**
     * Records that the 46dp shift for a collapsed header has been applied, so the visibility
     * callbacks apply or undo it once.
     */
    boolean initialScrollDone = false;

    // Slides the toolbar and column tabs out of view on an upward drag and back in on a downward one.
    private void animateToolbar(int duration, int touchHeaderV, int touchFooterV) {
        // A fragment built without a toolbar never animates.
        if (toolbar == null) return;
        String ss1 = touchHeaderV + "<==========>" + touchFooterV;

        // Running animators are cancelled first so a new drag starts from the current translation
        // instead of competing with an old animation.
        if (toolbarAnimator != null) {
            if (toolbarAnimator.isRunning()) {
                toolbarAnimator.cancel();
            }
        }
        if (columnAnimator != null) {
            if (columnAnimator.isRunning()) {
                columnAnimator.cancel();
            }
        }
        if (zoomAnimator != null) {
            if (zoomAnimator.isRunning()) {
                zoomAnimator.cancel();
            }
        }


        // A header value below the footer value means the finger moved up, which collapses;
        // anything else, including equal values, counts as downward.
        if (touchHeaderV - touchFooterV < 0) {
            // The toolbar is slid up only while not yet collapsed, so repeated upward drags do not
            // restart it from the hidden position.
            if (!ReaderApplication.getInstace().isZoom) {
                //向上
                toolbarAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), -DensityUtils.dip2px(context, 46));
                headerView.getLayoutParams();

                // After the toolbar is hidden the shadow is shown and, on Marshmallow or later,
                // the status-bar icons switch to the light-bar style.
                toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        shadowView.setVisibility(View.VISIBLE);//投影出现
                        //设置沉浸式图标为黑色
                        if (DeviceUtils.isMarshmallowOrAbove()) {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                    }
                });

            }
        } else {//向下
            headerView.getLayoutParams();
            // The toolbar returns to 0 only if the header was collapsed.
            if (ReaderApplication.getInstace().isZoom) {
                toolbarAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), 0);
                toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        shadowView.setVisibility(View.GONE);//投影隐藏
                        // Restoring LAYOUT_STABLE clears the light status-bar flag set when
                        // collapsing.
                        if (DeviceUtils.isJellyBeanOrAbove()) {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        }
                    }
                });

            }

        }
        // Duration comes from the ScrollAnimatorTime resource.
        if (toolbarAnimator != null) {
            toolbarAnimator.setDuration(context.getResources().getInteger(R.integer.ScrollAnimatorTime));
            toolbarAnimator.start();
            toolbarAnimator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.interpolator.linear));
        }

        // The column tabs move on every call and isZoom is updated here, after the toolbar
        // decision that read the old value.
        if (touchHeaderV - touchFooterV < 0) {
            //向上
            ReaderApplication.getInstace().isZoom = true;
            columnAnimator = ObjectAnimator.ofFloat(columnTabsLayout, "translationY", columnTabsLayout.getTranslationY(), -DensityUtils.dip2px(context, 46));
        } else {//向下
            columnAnimator = ObjectAnimator.ofFloat(columnTabsLayout, "translationY", columnTabsLayout.getTranslationY(), 0);
            ReaderApplication.getInstace().isZoom = false;
        }
        // Same duration and linear interpolator as the toolbar.
        if (columnAnimator != null) {
            columnAnimator.setDuration(context.getResources().getInteger(R.integer.ScrollAnimatorTime));
            columnAnimator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.interpolator.linear));
            columnAnimator.start();
        }

    }

    /**
     * Inner adapter over the fragment's columns list; its item layout follows columnCount and taps
     * go back through OnItemClickListener.
     */
    public class MyRecylerViewAdapter extends RecyclerView.Adapter<MyRecylerViewAdapter.MyViewHolder> {
        /**
         * Set by setOnItemClickListener; while null, taps are ignored.
         */
        private OnItemClickListener itemClickListener = null;

        /**
         * The passed list is written into the fragment's field, so adapter and fragment read one
         * list.
         */
        public MyRecylerViewAdapter(ArrayList<NewColumn> mdatas) {
            columns = mdatas;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // columnCount 2 and 3 have their own item layouts; any other value uses the default
            // four-column layout.
            if (columnCount == 2) {
                view = LayoutInflater.from(context).inflate(R.layout.home_service_grid_item_tow, parent, false);
                Logger2.debug(logTag, logTag + "-onCreateViewHolder-0");
            } else if (columnCount == 3) {
                view = LayoutInflater.from(context).inflate(R.layout.home_service_grid_item3, parent, false);
                Logger2.debug(logTag, logTag + "-onCreateViewHolder-1");
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.home_service_grid_item, parent, false);
                Logger2.debug(logTag, logTag + "-onCreateViewHolder-1");
            }

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Dark mode swaps the tile background; otherwise the layout's own background stays.
            if (appConfig.isDarkMode) {
                holder.parent_layout.setBackground(getResources().getDrawable(R.drawable.selector_home_service_item_bg_dark));
            }
            // A null entry leaves the recycled holder showing whatever it last bound.
            NewColumn newsItemNew = columns.get(position);
            if (newsItemNew == null) {
                return;
            }
            String imgURL = newsItemNew.imgUrl;
            // Two-column tiles use a 16:9 placeholder and narrower grids a square one; a themed
            // file under AppPaths.rootPath is used when it exists, otherwise the bundled drawable.
            if (columnCount == 2) {
                if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg) && new File(AppPaths.rootPath + "/" + "bitmap_md169.png").exists()) {
                    placeholderDrawable = new BitmapDrawable(BitmapUtils.decodeFile(AppPaths.rootPath + "/" + "bitmap_md169.png"));
                } else {
                    placeholderDrawable = context.getResources().getDrawable(R.drawable.holder_big_169);
                }
            } else {
                if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg) && new File(AppPaths.rootPath + "/" + "bitmap_md11.png").exists()) {
                    placeholderDrawable = new BitmapDrawable(BitmapUtils.decodeFile(AppPaths.rootPath + "/" + "bitmap_md11.png"));
                } else {
                    placeholderDrawable = context.getResources().getDrawable(R.drawable.holder_big_11);
                }
            }
            // Remote images load only when a URL is present and themeData.isWiFi is true;
            // otherwise the placeholder alone is shown.
            if (!StringUtils.isEmpty(imgURL) && themeData.isWiFi) {
                Glide.with(context).load(imgURL).placeholder(placeholderDrawable).into(holder.homeServiceGriditemImage);
                if (themeData.themeGray == 1) {
                    ViewGrayUtils.setGray(holder.homeServiceGriditemImage);
                }
            } else {
                holder.homeServiceGriditemImage.setImageDrawable(placeholderDrawable);
            }
            String columnName = newsItemNew.columnName;
            // Names longer than 10 characters are cut: a 12-character name shows its first 10
            // followed by "...".
            holder.homeServiceGriditemTitle.setText(columnName.length() > 10 ? columnName.substring(0, 10) + "..." : columnName);
        }


        @Override
        public int getItemCount() {
            // Reports 0 when the list is null.
            return columns == null ? 0 : columns.size();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        /**
         * Binds the tile views and forwards a click on the whole tile to the listener.
         */
        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            @BindView(R.id.home_service_griditem_title)
            TextView homeServiceGriditemTitle;
            @BindView(R.id.home_service_griditem_image)
            ImageView homeServiceGriditemImage;
            @BindView(R.id.parent_layout)
            LinearLayout parent_layout;

            public MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);

                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the current position, which the fragment uses to index
                // columns.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getAdapterPosition());
                }
            }
        }
    }
}
