/*
 * Shows a reporter's profile page: a collapsing header with avatar, name, description, publish and
 * fan counts and a follow button, above a pager holding one or two list fragments. The arguments
 * supply the reporter bean and the extras bundle, then initData fetches fresh details through
 * ReporterPresenter. A result with status "1" fills the header, rebuilds the pager and refreshes
 * the follow button; any other result shows the error layout. The same extras bundle is passed to
 * the news list fragment and later to the intent that opens BaoLiaoActivity. Tab taps, page swipes
 * and updateTabLayoutViews keep the tab labels and the pager position in step.
 */
package com.galvovex.pgcm.socialHub;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginManager;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.audio.bean.PageInfo;
import com.galvovex.pgcm.baoliao.ui.BaoLiaoActivity;
import com.galvovex.pgcm.baoliao.ui.BaoliaoListFragment;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.ExchangeColumnBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.reminder.ReminderManager2;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.home.model.BaoLiaoReporterBean;
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.pgcm.home.ui.presenter.ReporterPresenter;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.ViewPagerSlide;
import com.galvovex.pgcm.widget.shadowLayout.ShadowLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens to its own ViewPager so swipes restyle the tabs. It also implements the AppBarLayout
 * offset callback, which fades the compact toolbar in as the header collapses.
 */
public class ReporterViewPagerDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, AppBarLayout.OnOffsetChangedListener {
    @BindView(R.id.sub_detail_ctl_new)
    CollapsingToolbarLayout sub_detail_ctl_new;
    @BindView(R.id.sub_detail_ctl_tab_new)
    CollapsingToolbarLayout sub_detail_ctl_tab_new;
    @BindView(R.id.sub_detail_abl_new)
    AppBarLayout sub_detail_abl_new;
    @BindView(R.id.viewpager)
    ViewPagerSlide viewPager;
    @BindView(R.id.new_layout)
    LinearLayout new_layout;
    @BindView(R.id.new_tv)
    TextView new_tv;
    @BindView(R.id.new_line)
    View new_line;
    @BindView(R.id.hot_layout)
    LinearLayout hot_layout;
    @BindView(R.id.hot_tv)
    TextView hot_tv;
    @BindView(R.id.hot_line)
    View hot_line;
    @BindView(R.id.input_to_me)
    public ShadowLayout input_to_me;
    @BindView(R.id.sub_detail_tb_new)
    Toolbar sub_detail_tb_new;
    @BindView(R.id.left_back)
    ImageView left_back;
    @BindView(R.id.user_details_layout)
    RelativeLayout user_details_layout;
    @BindView(R.id.right_share)
    ImageView right_share;
    @BindView(R.id.left_back2)
    ImageView left_back2;
    @BindView(R.id.right_share_2)
    ImageView right_share_2;
    @BindView(R.id.reporter_img)
    ImageView reporter_img;
    @BindView(R.id.reporter_name)
    TextView reporter_name;
    @BindView(R.id.reporter_publish)
    TextView reporter_publish;
    @BindView(R.id.reporter_fans)
    TextView reporter_fans;
    @BindView(R.id.reporter_des)
    TextView reporter_des;
    @BindView(R.id.reporter_status)
    TextView reporter_status;
    @BindView(R.id.main_slide_layout)
    LinearLayout main_slide_layout;
    @BindView(R.id.view_error_iv)
    ImageView view_error_iv;
    @BindView(R.id.view_error_tv)
    TextView view_error_tv;
    @BindView(R.id.layout_error)
    LinearLayout layout_error;

    /**
     * Holds the incoming argument bundle, or an empty one if there were none. setupViewPager and
     * the submit click both write keys into it, so fragment arguments and the outgoing intent
     * extras share its contents.
     */
    private Bundle extras;
    /**
     * The last header state seen by onOffsetChanged; it starts null, so the first offset always
     * counts as a change.
     */
    CollapsingToolbarLayoutState collapseState;
    private ReporterPresenter reporterPresenter;
    private BaoLiaoReporterBean reporterBean;

    /**
     * Ordered pager pages: the tip-off list first when enabled, then the news list. The adapter
     * reads this list directly, so its size is the page count.
     */
    private List<PageInfo> pages = new ArrayList<>();
    /**
     * Set when the follow button sends the user to login, so onResume reloads the reporter once
     * and shows the new follow state.
     */
    private boolean needRefresh;

    /**
     * Decides whether setupViewPager adds the tip-off page. Each successful load overwrites it
     * from the server's isTipoff value unless tipOffLocked is true.
     */
    private boolean tipOffEnabled = true;

    /**
     * While false, each successful load recomputes tipOffEnabled and rebuilds the pager; while
     * true, the pager is not rebuilt on reload.
     */
    private boolean tipOffLocked = false;

    /**
     * Builds the page list and a new adapter from the current reporterBean. It is called again on
     * each successful load, so pages is cleared first to avoid duplicate pages.
     */
    private void setupViewPager() {
        Fragment baoliaoFragment = null;
        if (tipOffEnabled && reporterBean != null) {
            //开启投稿功能
            main_slide_layout.setVisibility(View.VISIBLE);
            baoliaoFragment = new BaoliaoListFragment();
            Bundle baoliaoData = new Bundle();
            // The tip-off list is scoped to this reporter and uses tip-off type 4, while the
            // submit button sends type 3 to BaoLiaoActivity.
            baoliaoData.putInt("reporterID", reporterBean.getReportId());
            baoliaoData.putInt("tipOffType", 4);
            baoliaoFragment.setArguments(baoliaoData);

            input_to_me.setVisibility(View.VISIBLE);
            // The submit button is shown only in this branch, so without tip-offs it keeps
            // whatever visibility the layout gives it.
            input_to_me.setLayoutBackground(dialogColor);
            input_to_me.setShadowColor(dialogColor);
        } else {
            //关闭投稿功能
            main_slide_layout.setVisibility(View.GONE);
            baoliaoFragment = null;
        }
        Fragment newsListFragment = new NewsColumnListFragment();
        NewColumn newsTypeList = new NewColumn();
        newsTypeList.columnStyle = "新闻";
        newsTypeList.columnID = 0;
        // A synthetic news column with id 0 and this reporter's id, so the news fragment lists the
        // reporter's articles instead of a real column.
        newsTypeList.reporterID = reporterBean != null ? reporterBean.getReportId() : 0;
        newsTypeList.columnName = reporterBean.getReportName();
        newsTypeList.topCount = 0;
        // These keys go into the shared extras bundle, so the same bundle later reaches
        // BaoLiaoActivity carrying isReporterList and column too.
        extras.putBoolean("isReporterList", true);
        extras.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(newsTypeList));
        newsListFragment.setArguments(extras);

        pages.clear();
        if (baoliaoFragment != null) {
            pages.add(new PageInfo("报料", baoliaoFragment));
        }
        pages.add(new PageInfo("稿件", newsListFragment));

        FragmentManager manager = getSupportFragmentManager();
        // FragmentStatePagerAdapter returns the prebuilt fragments from pages. With tip-offs on,
        // position 0 is the tip-off list ("报料") and 1 is the articles ("稿件"); with them off, only
        // position 0 exists and the tab strip is hidden.
        viewPager.setAdapter(new FragmentStatePagerAdapter(manager) {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Fragment getItem(int position) {
                return pages.get(position).fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages.get(position).title;
            }
        });
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Needs reporterPresenter and a reporterBean carrying at least the reporter id, since the
     * request is keyed by getReportId turned into a string.
     */
    private void loadReporterInfo() {
        reporterPresenter.getReporterDetail(reporterBean.getReportId() + "", new ResultCallback<BaoLiaoReporterBean>() {
            @Override
            public void onSuccess(BaoLiaoReporterBean result) {
                reporterBean = result;
                // Only status "1" counts as active; any other status is turned into a failure
                // carrying the "该记者已被停用" message.
                if (reporterBean != null && "1".equals(reporterBean.getStatus())) {
                    if (!tipOffLocked) {
                        tipOffEnabled = "1".equals(result.getIsTipoff());
                        setupViewPager();
                    }
                    Glide.with(mContext).load(result.getPic()).placeholder(R.drawable.sub_normal_icon11).into(reporter_img);
                    reporter_name.setText(result.getReportName());
                    reporter_des.setText(result.getDes());
                    reporter_publish.setText("发布 " + result.getContributeNum());
                    reporter_fans.setText("粉丝 " + result.getFans());
                    // Restyles the follow button and posts the follow state now that fresh data is
                    // in reporterBean.
                    refreshFollowState();
                } else {
                    reporterBean.setMsg("该记者已被停用");
                    onFail(reporterBean);
                }
            }

            @Override
            public void onFail(BaoLiaoReporterBean result) {
                right_share.setVisibility(View.GONE);
                right_share_2.setVisibility(View.GONE);
                layout_error.setVisibility(View.VISIBLE);
                if (result != null) {
                    String err = result.getMsg();
                    view_error_tv.setText(err);
                    if (err.contains("停用")) {
                        view_error_iv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Unselected tabs use the theme title colour and hide their underline without collapsing it
     * (INVISIBLE), so the tab height stays the same.
     */
    private void setUnselectedTab(TextView tv, View line) {
        tv.setTextColor(getResources().getColor(readApp.isDarkMode ? R.color.title_text_color_dark : R.color.title_text_color_light));
        line.setVisibility(View.INVISIBLE);
    }

    private void setSelectedTab(TextView tv, View line) {
        tv.setTextColor(dialogColor);
        line.setVisibility(View.VISIBLE);
        // The selected underline is a rounded bar with an 8dp radius in the dialog colour.
        line.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 8.0f), dialogColor, true, 0));
    }

    /**
     * Sets the button text from isFollow: "1" shows "已关注" and anything else shows "关注". It then
     * posts a FollowStatusEvent with isFollow converted to an int, so EventBus subscribers see
     * every refresh, including the first load.
     */
    private void refreshFollowState() {
        reporter_status.setTextColor(dialogColor);
        GradientDrawable gradientDrawable = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 20.0f), getResources().getColor(readApp.isDarkMode ? R.color.white_dark : R.color.white_light), true, 0);
        if ("1".equals(reporterBean.getIsFollow())) {
            reporter_status.setText("已关注");
        } else {
            reporter_status.setText("关注");
        }
        reporter_status.setBackground(gradientDrawable);
        EventBus.getDefault().post(new EventMessages.FollowStatusEvent(StringUtils.toInt(reporterBean.getIsFollow())));
    }

    @Override
    protected void readArguments(Bundle arguments) {
        if(arguments != null){
            extras = arguments;
            if(arguments.containsKey("currentReporterBean")){
                reporterBean = (BaoLiaoReporterBean)arguments.getSerializable("currentReporterBean");
            }
        }
        if (extras == null) {
            extras = new Bundle();
        }
    }

    @Override
    protected void initViews() {
        // Styles the first tab as selected before any reporter data arrives.
        updateTabLayoutViews(0);

        StatusBarUtils2.setImmersive(this);
        // Pushes the header below the status bar, since the immersive mode above lets content draw
        // under it: top padding is the status-bar height plus 2dp.
        sub_detail_abl_new.setPadding(0, readApp.staBarHeight + DensityUtils.dip2px(mContext, 2.0f), 0, 0);
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) sub_detail_abl_new.getChildAt(0).getLayoutParams();
        // A scroll flag value of 0 removes every scroll flag from the app bar's first child.
        layoutParams.setScrollFlags(0);
        // The compact toolbar starts hidden and is only shown by onOffsetChanged once the header
        // has scrolled halfway.
        sub_detail_tb_new.setVisibility(View.GONE);
        // Header icons and text sit on the gradient background, so they are tinted white, or the
        // dark-mode white resource in dark mode.
        int color = readApp.isDarkMode ? getResources().getColor(R.color.white_dark) : Color.WHITE;
        left_back.setColorFilter(color);
        right_share.setColorFilter(color);
        left_back2.setColorFilter(color);
        right_share_2.setColorFilter(color);
        reporter_name.setTextColor(color);
        reporter_publish.setTextColor(color);
        reporter_fans.setTextColor(color);
        reporter_des.setTextColor(color);
        sub_detail_abl_new.setBackground(getResources().getDrawable(readApp.isOneKeyGray ? R.drawable.creation_home_top_bg_gray : R.drawable.creation_home_top_bg));
        sub_detail_ctl_tab_new.setBackgroundColor(getResources().getColor(readApp.isDarkMode ? R.color.white_dark : R.color.white_light));
    }

    @Override
    protected void initData() {
        // The presenter must exist before loadReporterInfo, which uses it at once.
        reporterPresenter = new ReporterPresenter(mContext, null);
        loadReporterInfo();
    }

    @OnClick({R.id.new_layout, R.id.hot_layout, R.id.left_back, R.id.left_back2, R.id.input_to_me, R.id.right_share, R.id.right_share_2, R.id.reporter_status, R.id.reporter_des})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_layout:
                updateTabLayoutViews(0);
                break;
            case R.id.hot_layout:
                updateTabLayoutViews(1);
                break;
            case R.id.left_back:
            case R.id.left_back2:
                onBackPressed();
                break;
            case R.id.input_to_me:
                // Submitting is refused with a toast while ReminderManager2 reports an upload in
                // progress. Fast repeat taps are dropped, and the screen opens only after
                // checkLogin reports success.
                if (!ReminderManager2.getInstance().isUploading()) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    LoginManager.getInstance().checkLogin(mContext, new LoginManager.LoginCallback() {

                        @Override
                        public void onLoginResult(boolean isSuc) {
                            if (isSuc) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, BaoLiaoActivity.class);
                                extras.putSerializable("currentReporterBean", reporterBean);
                                extras.putBoolean("isHomeLeft", true);
                                // tipOffType 3 is written only when tip-offs are on; otherwise the
                                // bundle keeps whatever value it already had under that key.
                                if(tipOffEnabled){
                                    extras.putInt("tipOffType", 3);
                                }
                                intent.putExtras(extras);
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    ToastUtils.show(getResources().getString(R.string.baoliao_uploading_waiting));
                }
                break;
            case R.id.reporter_des:
                if(!ClickGuard.isFastClick()){
                    Intent intent = new Intent();
                    intent.setClass(mContext, ReporterDataDetailActivity.class);
                    intent.putExtra("currentReporterBean", reporterBean);
                    startActivity(intent);
                }
                break;
            case R.id.reporter_status:
                // Logged-out users are sent to one-key login and needRefresh is set, so onResume
                // reloads the profile with the user's real follow state.
                if (!LoginState.isLogin) {
                    needRefresh = true;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isdetail", true);
                    new OneKeyLoginHelper(this, mContext, bundle);
                } else {
                    // Sends "unfollow" when isFollow is "1" and "follow" otherwise, then flips the
                    // local state rather than reloading.
                    reporterPresenter.followReporter("1".equals(reporterBean.getIsFollow()) ? "unfollow" : "follow", reporterBean.getReportId() + "", new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                ToastUtils.show((StringUtils.isBlank(result)) ? "操作成功" : result);
                                String oldIsFollow = reporterBean.getIsFollow();
                                int fans = reporterBean.getFans();
                                // Worked example: isFollow "1" with 5 fans becomes "0" with 4.
                                // With 0 fans the count stays 0 thanks to the clamp. Any other
                                // value becomes "1" and the count goes up by one, e.g. 5 to 6.
                                if ("1".equals(oldIsFollow)) {
                                    oldIsFollow = "0";
                                    fans = fans - 1;
                                    if (fans < 0) {
                                        fans = 0;
                                    }
                                } else {
                                    oldIsFollow = "1";
                                    fans = fans + 1;
                                }
                                reporterBean.setIsFollow(oldIsFollow);
                                reporterBean.setFans(fans);

                                reporter_fans.setText("粉丝 " + reporterBean.getFans());
                                refreshFollowState();
                            } catch (Exception ex) {
                                Logger2.debug("JSON", "JSON:" + ex.getMessage());
                                onFail(ex.getMessage());
                            }
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            ToastUtils.show(StringUtils.isBlank(errorMsg) ? "操作失败" : errorMsg);
                        }

                        @Override
                        public void onStart() {
                        }
                    });
                }
                break;
            case R.id.right_share:
            case R.id.right_share_2:
                // Builds the share link by removing "api/" from the base address and appending the
                // reporter path. The query carries the common sid value twice, as sid and sc, plus
                // the reporter id.
                String reporterID = reporterBean.getReportId() + "";
                String reporterName = reporterBean.getReportName();
                HashMap sid = ApiUrls.getCommonParams();
                String shareBaseUrl = "https://h5.share-host.example/api/".replace("api/", "");
                String shareUrl = shareBaseUrl + "userReporterDetail?sid=" + sid.get("sid") + "&reporterID=" + reporterID + "&sc=" + sid.get("sid");
                String pic = reporterBean.getPic();
                String desc = reporterBean.getReportName();
                String des = reporterBean.getDes();
                // Sharing is skipped when the reporter has no name.
                if(StringUtils.isEmpty(reporterName) || StringUtils.isEmpty(shareUrl)) return;
                // The dialog takes the name as title and description text, the reporter bio as the
                // second text, and the avatar as image. The reporter id is passed twice.
                NewShareAlertDialogRecyclerview shareAlertDialog = new NewShareAlertDialogRecyclerview(mContext, reporterName, -1, desc, des, "0", "13", pic, shareUrl, reporterID + "", reporterID + "", null, null);
                shareAlertDialog.setup(this, false, 10);
                shareAlertDialog.setShareType("0");
                shareAlertDialog.initView();
                shareAlertDialog.show();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateTabLayoutViews(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            loadReporterInfo();
        }
    }

    /**
     * Any position other than 0 selects the second tab. After styling, it moves the pager, so tab
     * taps and code calls share one path. When a swipe triggers it, setCurrentItem gets the page
     * already shown.
     */
    public void updateTabLayoutViews(int pos) {
        if (pos == 0) {
            setSelectedTab(new_tv, new_line);
            setUnselectedTab(hot_tv, hot_line);
        } else {
            setSelectedTab(hot_tv, hot_line);
            setUnselectedTab(new_tv, new_line);
        }
        viewPager.setCurrentItem(pos);
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType networkType) {

    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.reporter_viewpager_details_activity;
    }

    /**
     * i is the app bar's vertical offset: 0 when fully expanded, down to minus the total scroll
     * range when fully collapsed.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        ReporterViewPagerDetailsActivity.CollapsingToolbarLayoutState state;
        int topScrollRegion = appBarLayout.getTotalScrollRange() / 2;
        int absI = Math.abs(i);
        // Fades the toolbar in over the second half of the scroll. Worked example: with a 600px
        // range, topScrollRegion is 300; i = -450 gives alpha (450-300)/300 = 0.5, and i = -600
        // gives 1.0.
        if (absI >= topScrollRegion) {
            sub_detail_tb_new.setVisibility(View.VISIBLE);
            sub_detail_tb_new.setAlpha((absI - topScrollRegion) / (float) topScrollRegion);
        }

        // Back at full expansion the toolbar stays VISIBLE but is set to alpha 0, and only on
        // entering the EXPANDED state.
        if (i == 0) {
            state = CollapsingToolbarLayoutState.EXPANDED;
            if (collapseState != state) {
                //展开
                collapseState = state;
                sub_detail_tb_new.setAlpha(0.0f);
            }
        } else if (Math.abs(i) >= (appBarLayout.getTotalScrollRange() / 2 - DensityUtils.dip2px(mContext, 20.0f))) {
            //折叠
            state = CollapsingToolbarLayoutState.COLLAPSED;
            if (collapseState != state) {
                collapseState = state;
            }
        } else {
            state = CollapsingToolbarLayoutState.INTERNEDIATE;
            if (collapseState != state) {
                collapseState = state;
            }
        }
    }

    /**
     * The three header states recorded by onOffsetChanged; only the change into EXPANDED has a
     * visible effect.
     */
    public enum CollapsingToolbarLayoutState {
        EXPANDED, COLLAPSED, INTERNEDIATE
    }

}
