package com.galvovex.pgcm.home.ui.newsFragments;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;
import com.galvovex.common.util.Logger;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.adv.bean.ColumenAdvBean;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.bean.RecSubColumn;
import com.galvovex.pgcm.columnadv.manager.AdvManager;
import com.galvovex.pgcm.columnadv.manager.ColumnAdvController;
import com.galvovex.pgcm.columnadv.request.ColumnAdvRequest;
import com.galvovex.pgcm.common.ColumnClickTracker;
import com.galvovex.pgcm.common.LoginEvent;
import com.galvovex.pgcm.common.PlayerSwitchEvent;
import com.galvovex.pgcm.common.RefreshColumnEvent;
import com.galvovex.pgcm.common.RefreshListEvent;
import com.galvovex.pgcm.flyCard.FlyCardUtil;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.home.ui.adapter.AboveColumnAdapter;
import com.galvovex.pgcm.home.ui.adapter.NewsAdapter;
import com.galvovex.pgcm.module.view.HomeListener;
import com.galvovex.pgcm.module.view.NewsListView;
import com.galvovex.pgcm.newsdetail.audio.AudioPlayerManager2;
import com.galvovex.pgcm.newsdetail.callback.AudioCallback;
import com.galvovex.pgcm.newsdetail.service.AudioService;
import com.galvovex.pgcm.subscribe.adapter.SubAdapter;
import com.galvovex.pgcm.tvcast.ui.TvCastDetailsFragment;
import com.galvovex.pgcm.tvcast.ui.TvCastParentFragment;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.TwoLineColumnRecyclerView;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.galvovex.pgcm.widget.ViewPagerSlide;
import com.galvovex.pgcm.widget.tabSlideLayout.TabSlideLayout;
import com.google.gson.Gson;
import com.hjq.toast.m;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsViewPagerFragment extends BaseFragment2 implements NewsListView, ViewPager.OnPageChangeListener,
        AboveColumnAdapter.OnColumnChangedListener, HomeListener, AudioCallback {

    @BindView(R.id.audioProgressBar)
    ProgressBar audioProgressBar;

    @BindView(R.id.btn_check_home_location)
    Button btn_check_home_location;

    @BindView(R.id.img_Floating_home_msg)
    ImageView imgFloatingHomeMsg;
    @BindView(R.id.layout_voice)
    LinearLayout layoutVoice;
    @BindView(R.id.voice_tv_acticletitle)
    TypefaceTextView tvTitle;
    @BindView(R.id.icon_iv_voice)
    ImageView voiceImage;
    @BindView(R.id.voice_btn_play_pause)
    ImageView voiceBtnPlayPause;

    @BindView(R.id.vp_news)
    ViewPagerSlide vpNews;

    public boolean atHomeLocation;

    public int attId = 0;
    private String parentColumnName = "";
    private int currentPosition = 0;

    AnimationDrawable voiceAnimation;

    private ServiceConnection audioConnection;

    private Intent audioIntent;
    private AudioService.AudioBinder audioBinder;

    String lastColumnName = "";
    public ArrayList<NewColumn> columns = new ArrayList<NewColumn>();//栏目列表

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();//栏目fragment列表
    public boolean columnChanged = false;
    private boolean isNeedRefresh = true;
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    private boolean hasNewsViewPagerArgs = false;
    private boolean isBannerFollowing = false;
    public boolean autoScrollEnabled = true;
    public ArrayList<HashMap<String, String>> audioItems = new ArrayList<>();
    FrameLayout columnFrameLayout;
    LinearLayout bannerLayout;
    Toolbar toolbar;
    LinearLayout columnTabLayout;
    View headerView;
    View errorView;
    int autoSelectIndex;
    View headerViewThird;
    ColumenAdvBean.ListBean advBean;
    MaidianPresenter columnPresenter;

    public NewsAdapter newsAdapter;
    public SubAdapter subAdapter;

    public NewColumn currentColumn2;

    /**
     * Views owned by the hosting activity are passed in and kept by reference. floatingImage is
     * accepted but not stored.
     */
    public NewsViewPagerFragment(Toolbar toolbar, LinearLayout columnTabLayout, View headerView, LinearLayout bannerLayout,
            View errorView, int autoSelectIndex, View headerViewThird, FrameLayout columnFrameLayout, ImageView floatingImage) {
        this.columnFrameLayout = columnFrameLayout;
        this.bannerLayout = bannerLayout;
        this.toolbar = toolbar;
        this.columnTabLayout = columnTabLayout;
        this.headerView = headerView;
        this.errorView = errorView;
        this.autoSelectIndex = autoSelectIndex;
        this.headerViewThird = headerViewThird;
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.btn_check_home_location, R.id.voice_layout_controller_play_pause, R.id.icon_iv_voice,
            R.id.voice_layout_controller, R.id.voice_tv_acticletitle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_check_home_location: {
                showHomeLocationDialog();
                break;
            }
            case R.id.voice_layout_controller_play_pause: {
                if (audioBinder != null) {
                    audioBinder.getService().togglePlayPause();
                }
                break;
            }
            case R.id.icon_iv_voice: {
                if (audioBinder != null) {
                    audioBinder.getService().togglePlayPause();
                }
                break;
            }
            case R.id.voice_layout_controller: {
                if (audioBinder != null) {
                    audioBinder.getService().onControllerClick(true);
                }
                break;
            }
            case R.id.voice_tv_acticletitle: {
                if (audioBinder != null) {
                    openArticleByType(audioBinder.getService().getCurrentArticle());
                }
                break;
            }
        }
    }

    /**
     * Consumes every touch on this view so it does not reach views beneath it.
     */
    @OnTouch(2131300086)
    public boolean onTouchEvent(View v) {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The service is both started and bound. Starting keeps it running after this fragment
        // unbinds, and binding supplies audioBinder for the player controls.
        super.onCreate(savedInstanceState);//创建播放服务
        audioIntent = new Intent(context, AudioService.class);
        activity.startService(audioIntent);
        audioConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // audioBinder stays null until the service connects, which is why every click
                // handler checks it before use.
                audioBinder = (AudioService.AudioBinder) service;
                audioBinder.getService().registerCallback(NewsViewPagerFragment.this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        activity.bindService(audioIntent, audioConnection, Service.BIND_AUTO_CREATE);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_news_view_pager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            detachMatchingChildFragments();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Pending page messages are dropped before the handler reference is cleared, so no delayed
        // 1, 2 or 3 message runs after destroy.
        if (pageHandler != null) {
            pageHandler.removeCallbacksAndMessages(null);
            pageHandler = null;
        }
        // Unbinding happens only after a connection delivered a binder; the callback is removed
        // first so the service stops calling back into this fragment.
        if (audioConnection != null && audioBinder != null) {
            audioBinder.getService().unregisterCallback(this);
            audioBinder = null;
            activity.unbindService(audioConnection);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshAdvOnResume();

        // Channel stay time is tracked only when this fragment's parent column is the app's
        // current parent column and the page is showing. onPause uses the same condition so that
        // start and end events pair up.
        if (parentColumnName.equals(app.theParentColumnName) && !isPageHidden()) {
            if (currentColumn2 != null) {
                AnalyticsTracker.getInstance().trackChannelRemainTime(currentColumn2.columnName, parentColumnName, true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (parentColumnName.equals(app.theParentColumnName) && !isPageHidden()) {
            if (currentColumn2 != null) {
                AnalyticsTracker.getInstance().trackChannelRemainTime(currentColumn2.columnName, parentColumnName, false);
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        // When the page is at the home location, login rules come from the shared location column
        // instead of the current column. Any nonzero accessType refreshes tab visibility.
        if (currentColumn3 != null) {
            int accessType = currentColumn3.accessType;//是否登陆
            String allowUserGroupID = currentColumn3.allowUserGroupID;
            if (atHomeLocation && ReaderApplication.homeLocationColumn != null) {//如果是在位置列表,就需要显示特殊栏目的登录和订阅组
                accessType = ReaderApplication.homeLocationColumn.accessType;
                allowUserGroupID = ReaderApplication.homeLocationColumn.allowUserGroupID;
            }

            if (accessType != 0) {//需要登录才能访问
                updateNiceTabVisibility();
            }
        }

        // Runs only when the page is being hidden. If the home activity's current index equals the
        // location column index, the page is marked as being at the home location.
        if (!isVisibleToUser && activity instanceof HomeActivityNew) {
            int currentIndex = -1;
            int LocationColumnPos = -1;
            if (activity != null && activity instanceof HomeActivityNew) {
                LocationColumnPos = ((HomeActivityNew) activity).LocationColumnPos;
                currentIndex = ((HomeActivityNew) activity).currentIndex;
            }
            if (currentIndex == LocationColumnPos) {
                atHomeLocation = true;
                // atHomeLocation has just been set to true, so only isUserVisible decides whether
                // the location button appears.
                if (atHomeLocation && isUserVisible) {
                    btn_check_home_location.setVisibility(View.VISIBLE);
                    btn_check_home_location.setText(app.configBean.ListFunctionSetting.HomeLocationButtonName);
                }
            }
        }

        // Broadcast/TV child pages are told about visibility changes through PlayerSwitchEvent so
        // their player can react. The event carries the activity tab index, which is -1 outside
        // HomeActivityNew.
        if (hasNewsViewPagerArgs && (getCurrentFragment() instanceof TvCastParentFragment
                || getCurrentFragment() instanceof TvCastDetailsFragment)) {
            int currentIndex = -1;
            if (getActivity() instanceof HomeActivityNew) {
                currentIndex = ((HomeActivityNew) getActivity()).currentIndex;
            }
            EventBus.getDefault().post(new PlayerSwitchEvent("广播电视", isVisibleToUser, currentIndex, getCurrentPosition()));
        }
    }

    PageHandler pageHandler;

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void setAudioProgressBar(int position) {
        audioProgressBar.setProgress(position);
    }

    @Override
    public void setAudioProgressBarMax(int position) {
        audioProgressBar.setMax(position);
    }

    @Override
    public void setPlayerPause(boolean isPause) {
        AudioPlayerManager2.getInstance().setPause(isPause);
        // With isPause true the icon animation starts and the pause image is shown; the naming of
        // the flag is inverted relative to the visuals. Both branches assume the voice icon
        // drawable is an AnimationDrawable.
        if (isPause) {
            voiceAnimation = (AnimationDrawable) voiceImage.getDrawable();//启动动画frame-by-frame
            voiceAnimation.start();
            isNeedRefresh = true;
            voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_pause);
        } else {
            voiceAnimation = (AnimationDrawable) voiceImage.getDrawable();
            voiceAnimation.stop();
            isNeedRefresh = false;
            voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_play);
        }
    }

    @Override
    public void showAudio(String title, String author) {
        tvTitle.setText(title);
        // Gray theme applies only when themeGray is 1, and only if both views are bound.
        if (voiceImage != null && audioProgressBar != null && themeData.themeGray == 1) {
            ViewGrayUtils.setGray(voiceImage);
            Resources resources = context.getResources();
            Drawable drawable = resources.getDrawable(R.drawable.video_list_seekbar_gray);//灰色模式
            // Message 3 is queued by the fly-card branch of onPageSelected, so this snaps the
            // pager back to the position that was restored there instead of staying on the
            // fly-card column.
            audioProgressBar.setProgressDrawable(drawable);
        }
        AudioPlayerManager2.getInstance().onAudioShown();
    }

    @Override
    public void showError(String updateSubMsg) {
        m.j(updateSubMsg);
    }

    @Override
    public void stopandKillAudio() {
        AudioPlayerManager2.getInstance().onAudioStopped();
        layoutVoice.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Logger.d(TAG, TAG + "-onPageScrollStateChanged-");
        // State 0 is the idle scroll state. hasLoaded is cleared here and set again by any
        // onPageScrolled call; message 1 re-applies the current item 200 ms later only if no
        // scroll happened in between.
        if (state == 0) {//滑动停止
            hasLoaded = false;
            if (pageHandler != null) {
                Message msg = new Message();
                msg.what = 1;
                pageHandler.sendMessageDelayed(msg, 200);
            }
        }
    }

    public int previousPosition;
    public int currentPosition2;
    private boolean hasLoaded = false;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.d(TAG, TAG + "-onPageScrolled-");
        hasLoaded = true;
    }

    @Override
    public void onPageSelected(int position) {
        View tabSlideLayout = null;
        if (activity instanceof HomeActivityNew) {
            tabSlideLayout = ((HomeActivityNew) activity).getTabSlideLayout("" + attId, autoSelectIndex, fragments != null ? fragments.size() : -1);
        }
        // Fly-card columns are never shown in the pager: the card opens elsewhere, both position
        // fields fall back to currentPosition2 (the last real page), the tab strip is reset
        // without animation, and the pager itself is moved back one second later by message 3.
        if (FlyCardUtil.isFlyCardStyle(columns.get(position).columnStyle)) {//飞刊栏目直接跳转飞读,并回到原来的栏目
            FlyCardUtil.openFlyCard(context, "" + columns.get(position).columnID);
            // previousPosition and currentPosition2 are not advanced here, so the next real
            // selection still records the column the user came from.
            currentPosition = previousPosition = currentPosition2;
            if (tabSlideLayout != null) {
                if (tabSlideLayout instanceof TabSlideLayout || tabSlideLayout instanceof RelativeLayout) {
                    ((TabSlideLayout) tabSlideLayout.findViewById(R.id.main_tab_layout)).setCurrentTab(currentPosition, false);
                } else if (tabSlideLayout instanceof TwoLineColumnRecyclerView) {
                    ((TwoLineColumnRecyclerView) tabSlideLayout).selectColumn(null, position, currentColumn2);
                }
            }
            if (pageHandler != null) {
                Message msg = new Message();
                msg.what = 3;
                pageHandler.sendMessageDelayed(msg, 1000);
            }
            return;
        }
        // previousPosition must be captured before currentPosition2 is overwritten; swapping these
        // two lines would make previousPosition equal the new page.
        previousPosition = currentPosition2;
        currentPosition2 = position;
        Logger.d(TAG, TAG + "-onPageSelected-news-columns-position-" + position);

        // Top banner syncing applies only on home tab 0, when auto-scroll is on and top_style_type
        // is not 3. inIndex0Page is true only on the column the banner follows.
        if (autoScrollEnabled && activity instanceof HomeActivityNew && app.configBean.TopNewSetting.top_style_type != 3 &&
                ((HomeActivityNew) activity).currentIndex == 0) {

            ((HomeActivityNew) activity).inIndex0Page = position == app.followBannerScrollIndex;
            if (position == app.followBannerScrollIndex) {//同步到顶部banner右边栏目
                isBannerFollowing = false;
                if (ReaderApplication.getInstace().bannerInWindowsVisiable) {
                    // Restores the last red image alpha nudged up by 0.01, or 0 if none was
                    // recorded (-1). For example, a stored 0.5 becomes 0.51.
                    float setValue = ((HomeActivityNew) activity).lastRedImgAlpha != -1.0f ? ((HomeActivityNew) activity).lastRedImgAlpha + 0.01f : 0f;
                    ((HomeActivityNew) activity).setTopRedImgAlpha(setValue, true);
                } else {
                    ((HomeActivityNew) activity).setTopRedImgAlpha(1f, true);
                }
                // Both branches yield 1, so the column background is always fully opaque here.
                float setValue = ((HomeActivityNew) activity).lastColumnsBgAlpha != -1.0f ? 1f : 1f;
                ((HomeActivityNew) activity).setTopColumnsBgAlpha(setValue, true);//同步到顶部栏目背景

                if (app.configBean.TopNewSetting.follow_banner_change) {
                    ((HomeActivityNew) activity).setTopBigBgImg(((HomeActivityNew) activity).topBigImgUrl, 0);//同步到顶部大图背景
                }
            } else {//在其它栏目滑动时
                // isBannerFollowing makes the big background clear only once while swiping through
                // other columns. Returning to the followed column resets it.
                if (!isBannerFollowing && app.configBean.TopNewSetting.follow_banner_change) {
                    isBannerFollowing = true;
                    ((HomeActivityNew) activity).setTopBigBgImg("", position);
                }
                if (((HomeActivityNew) activity).TopBgisLoadSuccess) {
                    ((HomeActivityNew) activity).setTopRedImgAlpha(1f, false);
                }
            }
        }

        // The guard checks index currentPosition, but the column read is at position; it only
        // protects the get below when position is also within columns.
        if (columns != null && columns.size() > currentPosition && columns.get(currentPosition) != null) {
            currentColumn2 = columns.get(position);//当前栏目的模型
            final NewColumn currentColumn1 = currentColumn2;
            if (currentColumn1 != null) {
                AnalyticsTracker.getInstance().trackChannelRemainTime(currentColumn2.columnName, parentColumnName, true);
                AnalyticsTracker.getInstance().trackChannelSwitch(currentColumn2.columnName, parentColumnName);//统计自定义事件(这时currentColumn为改变的新菜单)
                AnalyticsTracker.getInstance().trackPageVisit(currentColumn1.columnName, currentColumn1.columnStyle, "" + currentColumn1.columnID, true);
                AnalyticsTracker.getInstance().trackPageVisit(currentColumn1.columnName, currentColumn1.columnStyle, "" + currentColumn1.columnID, false);

                // An empty lastColumnName means no column was tracked yet, so only a start is
                // recorded. Otherwise the previous column's time ends before the new one starts,
                // and the same column is not restarted.
                if (lastColumnName.equals("")) {
                    AnalyticsTracker.getInstance().trackChannelRemainTime(currentColumn2.columnName, parentColumnName, true);
                } else if (!lastColumnName.equals(currentColumn2.columnName)) {
                    AnalyticsTracker.getInstance().trackChannelRemainTime(lastColumnName, parentColumnName, false);//结束上一个栏目的停留时间
                    AnalyticsTracker.getInstance().trackChannelRemainTime(currentColumn2.columnName, parentColumnName, true);//统计停留时间
                }
                lastColumnName = currentColumn1.columnName;

                ColumnAdvController columnAdvController = AdvManager.getController(context, activity);//设置栏目广告开窗
                // A column's popup ad opens only if no ad is showing, the column style supports
                // ads, no entry exists in advMap for its ID, and the activity grants permission.
                if (!columnAdvController.isShowing()) {
                    Boolean isShow = ReaderApplication.getInstace().advMap.get(String.valueOf(currentColumn1.getColumnID()));
                    //当前栏目设置了开窗广告并且没开过才开窗
                    if (ColumnAdvRequest.hasAdv(currentColumn1.columnStyle) && isShow == null
                            && ((BaseActivity) getActivity()).checkAdvDialogHasPermission(currentColumn1, currentColumn3)) {
                        columnAdvController.showColumnAdv(String.valueOf(currentColumn1.getColumnID()));
                    }
                }
                if (tabSlideLayout != null && tabSlideLayout instanceof TwoLineColumnRecyclerView) {
                    ((TwoLineColumnRecyclerView) tabSlideLayout).selectColumn(null, position, currentColumn2);
                }
            }

            if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {//埋点统计
                if (columnPresenter == null) {
                    columnPresenter = new MaidianPresenter();
                }
                // The event payload is built by concatenation, so a column name containing a quote
                // changes the JSON text.
                columnPresenter.reportEvent("click_event", "{\"top_tab_name\":\"" + currentColumn1.getColumnName() + "\",}");
            }

            /**栏目如果不是新闻$ 新闻icon,则隐藏首页信息提示框*/
            if (currentColumn1.columnStyle.equals("新闻") || currentColumn1.columnStyle.equals("新闻icon") ||
                    currentColumn1.columnStyle.equals("直播") || currentColumn1.columnStyle.equals("地方") ||
                    currentColumn1.columnStyle.equals("视频") || currentColumn1.columnStyle.equals("活动")) {
                if (advBean != null) {
                    imgFloatingHomeMsg.setVisibility(View.VISIBLE);
                }
            } else {
                imgFloatingHomeMsg.setVisibility(View.GONE);
            }
            //问政栏目滑入和滑出
            if ("问政".equalsIgnoreCase(currentColumn1.columnStyle) || "活动".equalsIgnoreCase(currentColumn1.columnStyle)) {
                animateTopBarsIn();
            }

            if ("政情".equalsIgnoreCase(currentColumn1.columnStyle)) {
                animateTopBarsIn();
            }

            // With auto-check enabled, switching columns while at the home location keeps the
            // location list selected.
            if (atHomeLocation && app.configBean.ListFunctionSetting.isAutoCheckLocationColumn) {//如果在栏目上选择切换到位置列表,则自动勾选
                setHomeLocationVisible(true);
            }

            /** 页面切换时统计栏目切换并刷新当前栏目 */
            if (currentPosition != position) {
                currentPosition = position;
                Logger.d(TAG, TAG + "-onPageSelected-news-columns-" + currentColumn2.columnName);

                // previousPosition comes from currentPosition2 before this selection, so on the
                // first change it is 0, the field's default.
                NewColumn lastColumn = columns.get(previousPosition);//之前的栏目
                ColumnClickTracker.getInstance().trackColumnClick(currentColumn2.fullColumn, lastColumn.fullColumn);//栏目切换统计

                if (pageHandler != null) {//刷新当前栏目
                    Message msg = new Message();
                    msg.what = 2;
                    // Refresh is delayed 500 ms and handled by message 2, which only runs
                    // checkColumnUpdate if the page is still an added, visible
                    // NewsColumnListFragment when the message arrives.
                    pageHandler.sendMessageDelayed(msg, 500);
                }
            }
        }

    }

    private class PageHandler extends Handler {

        private WeakReference<NewsViewPagerFragment> fragmentRef;

        PageHandler(NewsViewPagerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler holds the fragment weakly so queued messages do not keep a destroyed
            // fragment alive; detached fragments skip all message types.
            if (fragmentRef.get() != null && !fragmentRef.get().isDetached()) {
                switch (msg.what) {
                    case 1:
                        if (!hasLoaded) {
                            vpNews.setCurrentItem(vpNews.getCurrentItem());
                        }
                        break;
                    case 2:
                        Fragment currentFragment = getCurrentFragment();
                        if (currentFragment != null && currentFragment instanceof NewsColumnListFragment
                                && currentFragment.isAdded() && currentFragment.isVisible()) {
                            ((NewsColumnListFragment) currentFragment).checkColumnUpdate();
                        }
                        break;
                    case 3:
                        vpNews.R(currentPosition, false);//回到当前position
                        break;
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshTabTitle(RefreshColumnEvent event) {
        if (event != null) {
            // Sticky event; only "top_tab" events update the local column title, id and image.
            if (event.type.equals("top_tab")) {
                updateLocalColumn(event.columnName, event.columnId, event.imgUrl);
            }
        }
    }

    private NewColumn currentColumn3;

    @Override
    public void onTabChanged(boolean isChanged) {
        // Records whether the column tabs changed, then asks the activity's column grid to reload.
        columnChanged = isChanged;
        if (activity instanceof HomeActivityNew) {
            ((HomeActivityNew) activity).customGridviewAbove.refreshColumns();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshListEvent event) {
        if (event != null) {
            if (event.needRefresh) {
                if (audioItems != null) {
                    for (int i = 0; i < audioItems.size(); i++) {
                        // Only audio items carrying both recID and recSubs are rewritten. Each
                        // subscription whose column ID matches the event is set subscribed unless
                        // subscribeStatus is "0", then re-serialised to JSON.
                        if (audioItems.get(i).containsKey("recID") && audioItems.get(i).containsKey("recSubs")) {//重新设置订阅状态
                            List<RecSubColumn.RecSubsBean> recSubBeanList = RecSubColumn.RecSubsBean.arrayRecSubsBeanFromData(audioItems.get(i).get("recSubs").toString());
                            for (int j = 0; j < recSubBeanList.size(); j++) {
                                if (event.columnId != null && event.columnId.equals("" + recSubBeanList.get(j).getColumnID())) {
                                    recSubBeanList.get(j).setIsSubscribed(!event.subscribeStatus.equals("0"));
                                }
                            }
                            audioItems.get(i).put("recSubs", new Gson().toJson(recSubBeanList));
                        }
                    }
                }

                // Only one adapter is refreshed, with newsAdapter taking priority over subAdapter.
                if (newsAdapter != null) {
                    newsAdapter.notifyDataSetChanged();
                } else if (subAdapter != null) {
                    subAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshList(LoginEvent event) {
        if (event != null) {
            if (newsAdapter != null) {
                newsAdapter.notifyDataSetChanged();
                return;
            }
        }
        if (event != null) {
            if (subAdapter != null) {
                subAdapter.notifyDataSetChanged();
            }
        }
    }


}
