package com.galvovex.pgcm.home.ui;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.dm.mdstream.ui.StreamFragment;
import com.dm.mdstream.utils.StreamPageUtils;
import com.galvovex.common.log.Logger2;
import com.galvovex.pgcm.Local.LocalFragment;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.activites.ActivitesViewPagerFragment;
import com.galvovex.pgcm.askbarPlus.ui.AskBarPlusColumnListFragment;
import com.galvovex.pgcm.askbarPlus.ui.AskBarPlusDetailFragment;
import com.galvovex.pgcm.audio.ui.AudioListFragment;
import com.galvovex.pgcm.baoliao.ui.BaoliaoListFragment;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.bean.ExchangeColumnBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.bookcase.ui.HomeServiceBookCaseFragment;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.StatisticsManager;
import com.galvovex.pgcm.core.view.BaseView;
import com.galvovex.pgcm.core.view.HomeListener;
import com.galvovex.pgcm.digital.epaper.ui.EpaperFragment;
import com.galvovex.pgcm.digital.epaper.ui.EpaperPageFragment;
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnRvListFragment;
import com.galvovex.pgcm.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.pgcm.home.ui.political.HomePoliticalTabFragment;
import com.galvovex.pgcm.home.ui.service.HomeServiceFragment;
import com.galvovex.pgcm.newsdetail.fragments.NewSpecialColumnFragemnt;
import com.galvovex.pgcm.political.ui.AskPoliticalListFragment;
import com.galvovex.pgcm.political.ui.AskPoliticalParentFragment;
import com.galvovex.pgcm.smallVideo.fragment.SmallVideoFragment;
import com.galvovex.pgcm.subscribe.ui.SubListFragment;
import com.galvovex.pgcm.topicPlus.fragment.TopicDiscussDetailFragment;
import com.galvovex.pgcm.topicPlus.ui.TopicPlusColumnDetailRvFragment;
import com.galvovex.pgcm.topicPlus.ui.TopicPlusColumnListFragment;
import com.galvovex.pgcm.tvcast.ui.TvCastParentFragment;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.DragGridView;
import com.mob.moblink.SceneRestorable;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Deprecated home screen that hosts one fragment per column in R.id.container, switching between
 * them by hide/show instead of replacing, so each column keeps its state after the first visit.
 */
@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener,
        NavigationDrawerFragment.NavigationDrawerListener,
        DragGridView.DragListener, BaseView, HomeListener, SceneRestorable {
    FrameLayout contentFrame;
    ImageView rightIcon;
    ImageView leftIcon;
    ImageView extraIcon;
    ImageView addColumnIcon;
    View headerView;
    private LinearLayout customColumnLayout;
    View bottomView;
    View hiddenViewA;
    @BindView(R.id.layout_toolbar_container) LinearLayout layout_toolbar_container;
    TextView homeTitleText;

    private androidx.fragment.app.g fragmentManager;
    private ActionBar actionBar;
    @BindView(R.id.home_top_tb)
    Toolbar homeToolbar;

    public HomeUserCenterFragment userCenterFragmentK2;
    public HomeUserCenterFragment2 userCenterFragmentKNew;
    public UserCenterFragment userCenterFragmentK;

    private HashMap<String, NewsViewPagerFragment> newsFragmentMap;
    private HashMap<String, NewsColumnListFragment> newsColumnListFragmentMap;
    private HashMap<String, NewsColumnRvListFragment> newsColumnRvListFragmentMap;
    private HashMap<String, HomeUserCenterFragment> tertiaryFragmentMap;//个人中心
    private HashMap<String, HomeUserCenterFragment2> quaternaryFragmentMap;//个人中心

    private HashMap<String, UserCenterFragment> secondaryFragmentMap;//个人中心
    private HashMap<String, BaoliaoListFragment> baoliaoListFragmentMap;//报料列表
    private HashMap<String, HomeBaoliaoFragment> baoliaoFragmentMap;
    private HashMap<String, LocalFragment> localFragmentMap;
    private HashMap<String, HomePoliticalTabFragment> politicalMap;
    private HashMap<String, ActivitesViewPagerFragment> activitesFragmentMap;
    private HashMap<String, EpaperFragment> epaperFragmentMap;
    private HashMap<String, EpaperPageFragment> customFragmentMap;
    private HashMap<String, HomeWebViewFragment> webViewFragmentMap;
    private HashMap<String, HomeScoreMallFragment> scoreMallFragmentMap;
    private HashMap<String, HomeServiceFragment> homeServiceFragmentMap;
    private HashMap<String, LinkColumnWebFragment> youZanWebFragmentMap;
    private HashMap<String, com.galvovex.pgcm.home.ui.service.HomeServiceFragment2> homeServiceSubFragmentMap;
    private HashMap<String, HomeServiceBookCaseFragment> bookCaseFragmentMap;
    private HashMap<String, AskBarPlusColumnListFragment> askBarColumnFragments; // 问答+
    private HashMap<String, TopicPlusColumnListFragment> topicListMap; // 话题+列表
    private HashMap<String, TopicPlusColumnDetailRvFragment> topicDetailMap; // 话题+详情
    private HashMap<String, TopicPlusColumnDetailRvFragment> topicDetailRvMap; // 话题+列表转详情
    private HashMap<String, AskBarPlusDetailFragment> askBarDetailFragments; // 问答+
    private HashMap<String, TopicDiscussDetailFragment> topicDiscussDetailFragmentMap;//话题+
    private HashMap<String, AudioListFragment> audioFragments;
    private HashMap<String, SubListFragment> subscribeFragmentMap;
    private HashMap<String, NewSpecialColumnFragemnt> specialColumnFragmentMap;
    private HashMap<String, NewsColumnListFragment> localNewsFragments;// 本地新闻
    private HashMap<String, TvCastParentFragment> tvCastFragments;// 电视广播
    private HashMap<String, SmallVideoFragment> smallVideoFragmentMap;// 小视频

    private HashMap<String, Fragment> cachedFragmentMap;//人民日报缓存fragment
    private HashMap<String, AskPoliticalListFragment> askPoliticalListFragmentMap;
    private HashMap<String, AskPoliticalParentFragment> askPoliticalParentFragmentMap;

    private String currentFragmentKey;

    String homeLocationFlag;
    public int LocationColumnPos;
    private NewColumn currentColumn;
    ImageView floatingImage;
    @BindView(R.id.img_Floating_home_msg)
    ImageView imgFloatingHomeMsg;
    ObjectAnimator floatingAnimator;
    boolean homeFlag;
    private boolean keepLocationColumn;
    private boolean showDotStarted;
    private boolean columnFlag;
    private int currentColumnId;
    private String bottomNavType;
    private boolean toolbarTopVisible;
    private boolean bottomViewVisible;
    @BindView(R.id.toolbar_top_v0) View toolbar_top_v0;
    @BindView(R.id.toolbar_top_v2) View toolbar_top_v2;
    @BindView(R.id.container) FrameLayout layoutContainer;
    int statusBarHeight;
    RelativeLayout headerLayout;

    /**
     * Shows the fragment for a column, creating and caching it on first visit. Every fragment is
     * added with the column ID as its tag and stored in a map keyed by the same ID string, so a
     * later call finds it again with a map lookup. The map chosen depends on columnStyle; a style
     * that matches no branch adds nothing and leaves the container with every fragment hidden.
     * lastPos is -1 when there is no previous column.
     */
    private void showColumn(NewColumn column, int pos, int lastPos) {
        currentColumnId = column.columnID;
        String tag = currentColumnId + "";
        String columnName = column.columnName;
        String columnStyle = column.columnStyle;
        String columnId = column.columnID + "";
        setToolBarShowContent(column);
        // All hides, shows and adds below go into this one transaction and are committed together
        // near the end, so the user never sees two columns at once or an empty frame between them.
        androidx.fragment.app.l fragmentTransaction = fragmentManager
                .a();
        // 隐藏正在显示的fragment
        hideFragments(fragmentTransaction);
        // Posted before any fragment is shown, so listeners see the switch from lastPos to pos
        // before the new column's fragment starts up.
        EventBus.c().l(new EventMessages.ColumnSwitchEvent(lastPos, pos));

        // isShowIcon stays "0" for all styles except "新闻icon". That style gets "2" only for the
        // first column when homeLocationFlag is "1", and "1" otherwise. homeLocationFlag must not
        // be null when the style is "新闻icon", or equals throws.
        String isShowIcon = "0";
        if ("新闻icon".equalsIgnoreCase(columnStyle)) {
            if (homeLocationFlag.equals("1") && pos == 0) {
                isShowIcon = "2";
            } else {
                isShowIcon = "1";
            }
        }

        // 如果自定义频道切到了定位频道,则自定义频道代码片段清除掉
        if (pos != 0 && LocationColumnPos == 0 && !keepLocationColumn && newsFragmentMap.size() > 0 && ReaderApplication.homeLocationColumn != null) {
            List<Fragment> localFragments = fragmentManager.h();
            for (int i = 0; i < localFragments.size(); i++) {
                Fragment localFragment = localFragments.get(i);
                if (ReaderApplication.homeLocationColumn != null) {
                    // Fragments are matched by their tag, which was set to the column ID string
                    // when they were added, so the tag comparison finds the fragment created for
                    // the location column.
                    if (localFragment.getTag() != null && localFragment.getTag().equalsIgnoreCase(ReaderApplication.homeLocationColumn.getColumnID() + "")) {
                        fragmentTransaction.q(localFragment);
                        break;
                    }
                }
            }
            // Removing the map entry keeps the map and the fragment manager in step; otherwise a
            // later lookup would return a fragment that the transaction has already removed.
            newsFragmentMap.remove(ReaderApplication.homeLocationColumn.getColumnID() + "");
        }


        // "新闻" and "新闻icon" share one fragment type; only isShowIcon differs between them.
        if ("新闻".equalsIgnoreCase(columnStyle)||"新闻icon".equalsIgnoreCase(columnStyle)) {
            // 如果之前没有创建过Fragment实例，则创建之
            if (newsFragmentMap.get(columnId) != null) {
                fragmentTransaction.u(newsFragmentMap
                        .get(columnId));
                // A reused news fragment reloads its column ads each time it is shown again. A
                // newly created one does not get this call here.
                newsFragmentMap.get(columnId).loadCurrentColumnAdv();
            } else {
                // The news fragment always gets the shared toolbar and header views, whatever the
                // FenceSetting, unlike the other styles below, which only get them for the first
                // scrolling column.
                Fragment currentFragment = new NewsViewPagerFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0, layoutContainer, imgFloatingHomeMsg);

                Bundle args = new Bundle();
                args.putInt("thisAttID", currentColumnId);
                args.putString("theParentColumnName", columnName);
                args.putString("isShowIcon", isShowIcon);
                args.putInt("currentIndex", pos);//判断是首页栏目或者二级子栏目当前下标
                // True only when this column sits at LocationColumnPos, so just one news column is
                // treated as the location column.
                args.putBoolean("isHomeLocation", pos == LocationColumnPos);
                args.putSerializable("column", column);
                currentFragment.setArguments(args);
                // The tag added here must stay equal to the map key, because the location cleanup
                // above finds fragments by tag.
                fragmentTransaction.c(R.id.container, currentFragment, tag);
                newsFragmentMap.put(columnId, (NewsViewPagerFragment) currentFragment);
            }

            // isHidden is checked on the fragment we just showed or added. The same check follows
            // the 问答+, 话题+, 话题详情, 本地, 直播/推荐/生活 and 订阅 branches.
            if (!newsFragmentMap.get(columnId).isHidden()) {
                Logger2.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-ListViewToTopMessageEvent-" + columnId);
                updateTitleVisibility();
            }

        } else if ("活动".equalsIgnoreCase(column.columnStyle)) {
            if (activitesFragmentMap.get(columnId) != null) {
                fragmentTransaction.u(activitesFragmentMap
                        .get(columnId));
            } else {
                Fragment activitesFragment;
                ConfigBean configBean = readApp.configBean;
                // Pattern repeated in most branches below: the constructor taking the toolbar and
                // header views is used only when scrolling is on, the column is first (pos 0) and
                // isShowToolsBarHeader is "1". Every other case uses the no-argument constructor,
                // so its fragment never touches the shared header. isShowToolsBarHeader must not
                // be null here, or equals throws.
                if (configBean.FenceSetting.isScroll) {
                    if (pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                        activitesFragment = new ActivitesViewPagerFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                    } else {
                        activitesFragment = new ActivitesViewPagerFragment();
                    }
                } else {
                    activitesFragment = new ActivitesViewPagerFragment();
                }
                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putInt("thisAttID", column.columnID);
                args.putSerializable("column", column);
                args.putString("theParentColumnName",
                        column.columnName);
                args.putString("activites_ismine", "0");
                args.putString("isShowIcon", isShowIcon);
                args.putInt("currentIndex", pos);
                args.putBoolean("isLvOneColumn", true);
                activitesFragment.setArguments(args);
                activitesFragmentMap.put(columnId, (ActivitesViewPagerFragment) activitesFragment);
                fragmentTransaction.c(R.id.container, activitesFragment, tag);
            }

        } else if ("地方".equalsIgnoreCase(column.columnStyle)) {
            if (localFragmentMap.get(columnId) != null) {
                fragmentTransaction.u(localFragmentMap.get(columnId));
            } else {
                LocalFragment localFragment = new LocalFragment();
                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putInt("thisAttID", column.columnID);
                args.putSerializable("column", column);
                args.putString("theParentColumnName",
                        column.columnName);
                // lifeColumnRowNum is passed straight through as spanCount; no lower limit is
                // enforced here.
                args.putInt("spanCount", column.lifeColumnRowNum);
                args.putString("activites_ismine", "0");
                args.putString("isShowIcon", isShowIcon);
                args.putInt("currentIndex", pos);
                localFragment.setArguments(args);
                localFragmentMap.put(columnId,
                        localFragment);
                fragmentTransaction.c(R.id.container, localFragment, tag);
            }

        } else if ("读报".equalsIgnoreCase(columnStyle)) {
            // epaper_style 1 selects the page-style paper fragment, and each style has its own
            // map. Changing epaper_style while fragments are cached does not reuse the other
            // style's fragment.
            if (readApp.configBean.EpaperSetting.epaper_style == 1) {
                if (customFragmentMap.get(columnId) != null) {
                    fragmentTransaction.u(customFragmentMap
                            .get(columnId));
                } else {
                    EpaperPageFragment epaperPageFragment = new EpaperPageFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("isHomeScroll", true);
                    args.putBoolean("isHome", true);
                    args.putString("leftOrTab", bottomNavType);
                    args.putString("ColumnLvPosition", "1");
                    args.putBoolean("showDotStarted", showDotStarted);
                    args.putInt("staBarHeight", statusBarHeight);
                    args.putString("columnId", columnId);
                    args.putSerializable("column", column);
                    epaperPageFragment.setArguments(args);
                    customFragmentMap.put(columnId, epaperPageFragment);
                    fragmentTransaction.c(R.id.container, epaperPageFragment, tag);
                    // currentFragmentKey is updated only when a paper fragment is newly created,
                    // not when it is shown again or when any other style is shown.
                    currentFragmentKey = tag;
                }
            } else {
                if (epaperFragmentMap.get(columnId) != null) {
                    fragmentTransaction.u(epaperFragmentMap
                            .get(columnId));
                } else {
                    Fragment epaperFragment;
                    ConfigBean configBean = readApp.configBean;
                    if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        epaperFragment = new EpaperFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                    } else {
                        epaperFragment = new EpaperFragment();
                    }

                    Bundle args = new Bundle();
                    args.putBoolean("isHomeScroll", true);
                    // leftOrTab carries bottomNavType so the paper fragment can tell whether it
                    // was opened from a left-side column tab.
                    args.putString("leftOrTab", bottomNavType);//判断是否是左侧栏目tab(只针对读报)
                    args.putBoolean("showDotStarted", showDotStarted);
                    args.putInt("staBarHeight", statusBarHeight);
                    args.putString("columnId", columnId);
                    epaperFragment.setArguments(args);
                    epaperFragmentMap.put(columnId,
                            (EpaperFragment) epaperFragment);
                    fragmentTransaction.c(R.id.container, epaperFragment, tag);
                    currentFragmentKey = tag;
                }
            }

        } else if ("服务".equalsIgnoreCase(columnStyle)) {
            if (homeServiceFragmentMap.get(columnId) != null) {
                fragmentTransaction.u(homeServiceFragmentMap
                        .get(columnId));
            } else {
                Fragment serviceFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    serviceFragment = new HomeServiceFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    serviceFragment = new HomeServiceFragment();
                }

                Bundle args = new Bundle();
                // The service column is the one style here that passes isHomeScroll false, even
                // though it may still get the scrolling header views above.
                args.putBoolean("isHomeScroll", false);
                args.putInt("thisAttID", currentColumnId);
                // The service fragments get a converted Column under the key "Column" (capital C),
                // not the NewColumn under "column" that most other styles use. Keep the key and
                // type in step with the fragment that reads them.
                args.putSerializable("Column", Column.NewColumn2ColumnBean(column));
                serviceFragment.setArguments(args);
                fragmentTransaction.c(R.id.container, serviceFragment, tag);
                homeServiceFragmentMap.put(columnId,
                        (HomeServiceFragment) serviceFragment);
            }

        } else if ("服务分类".equalsIgnoreCase(columnStyle)) {
            if (homeServiceSubFragmentMap.get(columnId) != null) {
                fragmentTransaction.u(homeServiceSubFragmentMap
                        .get(columnId));
            } else {
                Fragment serviceSubFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    serviceSubFragment = new com.galvovex.pgcm.home.ui.service.HomeServiceFragment2(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    serviceSubFragment = new com.galvovex.pgcm.home.ui.service.HomeServiceFragment2();
                }
                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putInt("thisAttID", currentColumnId);
                args.putSerializable("Column", Column.NewColumn2ColumnBean(column));
                serviceSubFragment.setArguments(args);
                fragmentTransaction.c(R.id.container, serviceSubFragment, tag);
                homeServiceSubFragmentMap.put(columnId,
                        (com.galvovex.pgcm.home.ui.service.HomeServiceFragment2) serviceSubFragment);
            }

        } else if ("书架".equalsIgnoreCase(columnStyle)) {
            if (bookCaseFragmentMap.get(columnId) != null) {
                fragmentTransaction.u(bookCaseFragmentMap
                        .get(columnId));
            } else {
                Fragment bookCaseFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    bookCaseFragment = new HomeServiceBookCaseFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    bookCaseFragment = new HomeServiceBookCaseFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putInt("thisAttID", currentColumnId);
                // The bookcase reads its column under the key "NewColumn".
                args.putSerializable("NewColumn", column);
                bookCaseFragment.setArguments(args);
                fragmentTransaction.c(R.id.container, bookCaseFragment, tag);
                bookCaseFragmentMap.put(columnId,
                       (HomeServiceBookCaseFragment) bookCaseFragment);
            }

        } else if ("外链".equalsIgnoreCase(columnStyle)) {
            String keyword = column.keyword;
            boolean isYouZan = false;
            try {
                // keyword is parsed as JSON only to read isYouZan; an empty, null or non-JSON
                // keyword ends up in the catch and gives a plain link column.
                JSONObject object = new JSONObject(keyword);
                if (object.optInt("isYouZan", 0) == 1) {
                    isYouZan = true;
                }
                // The value is read and discarded, so the only effect is that a non-integer value
                // jumps to the catch, which treats the column as non-YouZan.
                if (object.has("xpg" + "hstv")) {
                    object.getInt("xpg" + "hstv");
                }
            } catch (Exception e) {
                isYouZan = false;
            }
            // 有赞商城等，根据isYouZan 来判断
            if (isYouZan) {
                if (youZanWebFragmentMap.get(columnId) != null) {
                    fragmentTransaction.u(youZanWebFragmentMap
                            .get(columnId));
                } else {
                    ConfigBean configBean = readApp.configBean;
                    Fragment webviewFragment;
                    if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                        webviewFragment = new LinkColumnWebFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                    } else {
                        webviewFragment = new LinkColumnWebFragment();
                    }
                    Bundle args = new Bundle();
                    args.putBoolean("isHomeScroll", true);
                    args.putInt("thisAttID", currentColumnId);
                    args.putString("theParentColumnName",
                            columnName);
                    args.putString("url", column.linkUrl);
                    // The full keyword string is passed under "isYouZan", not the parsed flag.
                    args.putString("isYouZan", column.keyword);
                    webviewFragment.setArguments(args);
                    fragmentTransaction.c(R.id.container, webviewFragment, tag);
                    youZanWebFragmentMap.put(columnId,
                            (LinkColumnWebFragment) webviewFragment);
                }
            } else {
                // Any of four maps may already hold this link column's fragment, depending on what
                // its URL was parsed into on the first visit; they are checked in this fixed
                // order.
                if (webViewFragmentMap.get(columnId) != null) {
                    fragmentTransaction.u(webViewFragmentMap
                            .get(columnId));
                } else if (askBarDetailFragments.get(columnId) != null) {
                    fragmentTransaction.u(askBarDetailFragments
                            .get(columnId));
                } else if (topicDiscussDetailFragmentMap.get(columnId) != null) {
                    fragmentTransaction.u(topicDiscussDetailFragmentMap
                            .get(columnId));
                } else if (topicDetailMap.get(columnId) != null) {
                    fragmentTransaction.u(topicDetailMap
                            .get(columnId));
                } else {
                    boolean showMore = true;
                    // 问答+解析失败时网页不随首页滑动
                    boolean webHomeScroll = true;
                    // 只有普通外链才记为外链栏目fragment
                    boolean isPlainLink = false;
                    // The 问答+ ID is whatever follows "askPlusColumn?" once a "?version" suffix is
                    // cut off, with "newsid=" and "_xpg" stripped. For example
                    // ".../askPlusColumn?newsid=123_xpg?version=2" gives 123. Anything not numeric
                    // makes parseInt throw and the column falls back to the web view.
                    if (column.linkUrl.contains("askPlusColumn")) {// 做问答+详情处理
                        try {
                            String theLinkUrl = column.linkUrl;
                            if (theLinkUrl.contains("?version")) {
                                theLinkUrl = theLinkUrl.split("\\?version")[0];
                            }
                            String baseStr = theLinkUrl.split("askPlusColumn\\?")[1];
                            String newsId = baseStr.replace("newsid=", "").replace("_xpg", "");

                            Fragment askBarDetailFragment;
                            ConfigBean configBean = readApp.configBean;
                            if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                                askBarDetailFragment = new AskBarPlusDetailFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                            } else {
                                askBarDetailFragment = new AskBarPlusDetailFragment();
                            }
                            Bundle args = new Bundle();
                            args.putBoolean("isHome", true);
                            args.putBoolean("isHomeScroll", true);
                            args.putInt("news_id", Integer.parseInt(newsId));
                            args.putSerializable("column", column);
                            args.putString("news_title",
                                    column.columnName);
                            askBarDetailFragment.setArguments(args);
                            fragmentTransaction.c(R.id.container, askBarDetailFragment, tag);
                            askBarDetailFragments.put(columnId,
                                    (AskBarPlusDetailFragment) askBarDetailFragment);
                            showMore = false;
                        } catch (Exception e) {
                            // On failure nothing was added, so showMore routes the column to the
                            // generic web view below.
                            showMore = true;
                            webHomeScroll = false;
                            e.printStackTrace();
                        }
                    } else if (column.linkUrl.contains("topicColumn")) {// 做话题+详情处理
                        String debugMessage = "=====>" + column.linkUrl;
                        try {
                            // The topic detail type is 2 unless the URL has "?topicDetailType=N"
                            // (optionally followed by "&version..."), in which case N is used. An
                            // empty value leaves 2; a non-numeric one throws and falls back to the
                            // web view.
                            int thisType = 2;
                            String theLinkUrl = column.linkUrl;
                            if (theLinkUrl.contains("?version")) {
                                theLinkUrl = theLinkUrl.split("\\?version")[0];
                            }
                            if (theLinkUrl.contains("?topicDetailType")) {
                                String[] splits = theLinkUrl.split("\\?topicDetailType=");
                                theLinkUrl = splits[0];
                                String type = splits[1];
                                if (type.contains("&version")) {
                                    String[] tSplits = type.split("&version");
                                    String typeMessage = "====>" + tSplits[0];
                                    thisType = Integer.parseInt(tSplits[0]);
                                } else if (!StringUtils.isEmpty(type))
                                    thisType = Integer.parseInt(type);
                            }

                            // The path after "topicColumn/xpg/" is split on "/". One segment is a
                            // topic ID and opens the topic list; two or more give a topic ID plus
                            // a discussion ID and open the discussion detail. For example
                            // ".../topicColumn/xpg/12/34" gives keyword
                            // "{topicDetailID:12,discussID:34}".
                            String topicStr = theLinkUrl.split("topicColumn/xpg/")[1];
                            String topicDetailID = topicStr.replace("topicColumn/xpg/", "");
                            String[] topicDetailArray = topicDetailID.split("/");
                            if (topicDetailArray.length >= 2) {//有详情
                                String ids = "{";
                                for (int j = 0; j < topicDetailArray.length; j++) {
                                    if (j == 0) {
                                        // The parseInt results are discarded; these calls only
                                        // check that the segments are numeric, so a bad ID throws
                                        // into the catch and the page opens as a web view.
                                        Integer.parseInt(topicDetailArray[0]);
                                        ids = ids + "topicDetailID:" + topicDetailArray[0];
                                    } else {
                                        // Only index 1 is ever read, so with three or more
                                        // segments the ",discussID:..." part is appended more than
                                        // once.
                                        Integer.parseInt(topicDetailArray[1]);
                                        ids = ids + ",discussID:" + topicDetailArray[1] + "}";
                                    }
                                }
                                // The built string overwrites column.keyword on the shared
                                // NewColumn object, and the fragments below receive the rewritten
                                // value through the converted column.
                                column.keyword = ids;
                            } else {//无详情，拿id打开列表
                                String ids = "{";
                                for (int j = 0; j < topicDetailArray.length; j++) {
                                    if (j == 0) {
                                        Integer.parseInt(topicDetailArray[0]);
                                        ids = ids + "topicDetailID:" + topicDetailArray[0] + "}";
                                    }
                                }
                                column.keyword = ids;
                            }

                            if (topicDetailArray.length >= 2) {//有详情
                                Fragment topicDiscussDetailFragment;
                                ConfigBean configBean = readApp.configBean;
                                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                                    topicDiscussDetailFragment = new TopicDiscussDetailFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                                } else {
                                    topicDiscussDetailFragment = new TopicDiscussDetailFragment();
                                }
                                Bundle args = new Bundle();
                                args.putBoolean("isHomeScroll", true);
                                args.putInt("topicDetailType", thisType);
                                // Detail fragments get the converted column, whose keyword now
                                // holds the IDs parsed above.
                                args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                                args.putBoolean("isHome", true);
                                args.putString("topicTitle",
                                        column.fullColumn);
                                topicDiscussDetailFragment.setArguments(args);
                                fragmentTransaction.c(R.id.container, topicDiscussDetailFragment, tag);
                                topicDiscussDetailFragmentMap.put(columnId,
                                        (TopicDiscussDetailFragment) topicDiscussDetailFragment);
                                showMore = false;
                            } else {//无详情
                                Fragment topicPlusColumnDetailRvFragment;
                                ConfigBean configBean = readApp.configBean;
                                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                                    topicPlusColumnDetailRvFragment = new TopicPlusColumnDetailRvFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                                } else {
                                    topicPlusColumnDetailRvFragment = new TopicPlusColumnDetailRvFragment();
                                }
                                Bundle args = new Bundle();
                                args.putBoolean("isHomeScroll", true);
                                args.putInt("topicDetailType", thisType);
                                args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                                args.putBoolean("isHome", true);
                                args.putBoolean("isWebLink", true);
                                args.putString("topicTitle",
                                        column.fullColumn);
                                topicPlusColumnDetailRvFragment.setArguments(args);
                                fragmentTransaction.c(R.id.container, topicPlusColumnDetailRvFragment, tag);
                                topicDetailMap.put(columnId,
                                        (TopicPlusColumnDetailRvFragment) topicPlusColumnDetailRvFragment);
                                showMore = false;
                            }
                        } catch (Exception e) {
                            showMore = true;
                            e.printStackTrace();
                        }

                    } else {
                        // Only links that are neither 问答+ nor 话题+ count as plain links; those
                        // links never set showMore to false, so they always get the web view.
                        isPlainLink = true;
                    }
                    if (showMore) {//普通web网页或者未知处理
                        Fragment webviewFragment;
                        ConfigBean configBean = readApp.configBean;
                        if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                            webviewFragment = new HomeWebViewFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                        } else {
                            webviewFragment = new HomeWebViewFragment();
                        }

                        Bundle args = new Bundle();
                        args.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                        // webHomeScroll is false only after a failed 问答+ parse.
                        args.putBoolean("isHomeScroll", webHomeScroll);
                        args.putInt("thisAttID", currentColumnId);
                        args.putString("theParentColumnName", columnName);
                        args.putString("description", column.description);
                        args.putString("url", column.linkUrl);
                        args.putString("isYouZan", column.keyword);
                        webviewFragment.setArguments(args);
                        fragmentTransaction.c(R.id.container, webviewFragment, tag);
                        webViewFragmentMap.put(columnId,
                                (HomeWebViewFragment) webviewFragment);
                        // Only a plain link's web view is stored on the application object;
                        // fallbacks from failed 问答+ or 话题+ parsing are not.
                        if (isPlainLink) {
                            readApp.linkColumnFragment = webviewFragment;
                        }

                    }

                }
            }
            // Runs on every 外链 switch, whether the fragment was created or just shown again.
            setYouZanWebViewBack(false);

        } else if ("报料".equalsIgnoreCase(columnStyle)) {
            if (baoliaoListFragmentMap.get(columnId) != null) {
                fragmentTransaction.u(baoliaoListFragmentMap.get(columnId));
            } else if (baoliaoFragmentMap.get(columnId) != null) {
                fragmentTransaction.u(baoliaoFragmentMap.get(columnId));
            } else {
                int tipOffType = column.tipOffType;
                // tipOffType 1 or 3 opens the report form fragment; every other value opens the
                // report list.
                if (tipOffType == 1 || tipOffType == 3) {
                    Fragment baoliaoFragment;
                    ConfigBean configBean = readApp.configBean;
                    if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                        baoliaoFragment = new HomeBaoliaoFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                    } else {
                        baoliaoFragment = new HomeBaoliaoFragment();
                    }
                    Bundle args = new Bundle();
                    args.putBoolean("isHomeScroll", true);
                    args.putInt("thisAttID", currentColumnId);
                    args.putInt("tipOffType", column.tipOffType);
                    args.putString("theParentColumnName", columnName);
                    args.putSerializable("column", column);
                    baoliaoFragment.setArguments(args);
                    fragmentTransaction.c(R.id.container, baoliaoFragment, tag);
                    baoliaoFragmentMap.put(columnId,
                            (HomeBaoliaoFragment) baoliaoFragment);

                } else {
                    Fragment baoliaoListFragment;
                    ConfigBean configBean = readApp.configBean;
                    if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                        baoliaoListFragment = new BaoliaoListFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                    } else {
                        baoliaoListFragment = new BaoliaoListFragment();
                    }
                    Bundle args = new Bundle();
                    args.putBoolean("isHomeScroll", true);
                    args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                    args.putInt("thisAttID", column.columnID);
                    args.putInt("tipOffType", column.tipOffType);
                    args.putString("theParentColumnName",
                            column.columnName);
                    baoliaoListFragment.setArguments(args);
                    fragmentTransaction
                            .c(R.id.container, baoliaoListFragment, tag);
                    baoliaoListFragmentMap.put(columnId,
                            (BaoliaoListFragment) baoliaoListFragment);

                }

            }
        } else if ("音频".equalsIgnoreCase(columnStyle)) {
            if (audioFragments.get(columnId) != null) {
                fragmentTransaction.u(audioFragments.get(columnId));
            } else {
                Fragment newAudioFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    newAudioFragment = new AudioListFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    newAudioFragment = new AudioListFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putString("columnID", columnId);
                args.putSerializable("column", column);
                newAudioFragment.setArguments(args);
                fragmentTransaction.c(R.id.container, newAudioFragment, tag);
                audioFragments.put(columnId, (AudioListFragment) newAudioFragment);
            }

        } else if ("积分商城".equalsIgnoreCase(columnStyle)) {
            if (scoreMallFragmentMap.get(columnId) != null) {
                fragmentTransaction.u(scoreMallFragmentMap.get(columnId));
                // Only a reused mall fragment is told to refresh the user state, and only when
                // shouldRefreshScoreMall agrees; a new one loads on its own.
                if (shouldRefreshScoreMall()) {
                    EventBus.c().o(new EventMessages.UserStateEvent(true));
                }
            } else {
                Fragment mallFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    mallFragment = new HomeScoreMallFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    mallFragment = new HomeScoreMallFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHome", true);
                args.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                args.putBoolean("isHomeScroll", true);
                args.putInt("thisAttID", currentColumnId);
                args.putString("url", column.linkUrl);
                args.putString("columnName", column.columnName);
                mallFragment.setArguments(args);
                fragmentTransaction.c(R.id.container, mallFragment, tag);
                scoreMallFragmentMap.put(columnId,
                        (HomeScoreMallFragment) mallFragment);
            }
            addColumnIcon.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.VISIBLE);
            // Left icon and header are hidden only when bottomNavType is "1". The header toggles
            // above are set on every score-mall switch and not restored by the other branches
            // here.
            if ("1".equals(bottomNavType)) {
                leftIcon.setVisibility(View.INVISIBLE);
                headerLayout.setVisibility(View.INVISIBLE);
            }
            extraIcon.setVisibility(View.INVISIBLE);
            Logger2.i("img_score_rank", "VISIBLE");

        } else if ("政情".equalsIgnoreCase(columnStyle)) {
            if (politicalMap.get(columnId) != null) {
                fragmentTransaction.u(politicalMap.get(columnId));
            } else {
                Fragment politicalFragment = new HomePoliticalTabFragment();
                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putInt("thisAttID", currentColumnId);
                args.putString("theParentColumnName", columnName);
                args.putBoolean("isLv1Column", true);
                politicalFragment.setArguments(args);
                fragmentTransaction.c(R.id.container, politicalFragment, tag);
                politicalMap.put(columnId,
                        (HomePoliticalTabFragment) politicalFragment);
            }

        } else if ("问答+".equalsIgnoreCase(columnStyle)) {
            if (askBarColumnFragments.get(columnId) != null) {
                fragmentTransaction.u(askBarColumnFragments
                        .get(columnId));
            } else {

                Fragment askBarColumnListFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    askBarColumnListFragment = new AskBarPlusColumnListFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    askBarColumnListFragment = new AskBarPlusColumnListFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putSerializable("column",
                        ExchangeColumnBean.exchangeNewColumn(column));
                askBarColumnListFragment.setArguments(args);
                fragmentTransaction.c(R.id.container,
                        askBarColumnListFragment, tag);
                askBarColumnFragments.put(columnId,
                        (AskBarPlusColumnListFragment) askBarColumnListFragment);
            }

            if (!askBarColumnFragments.get(columnId)
                    .isHidden()) {
                // 更新显示标题框
                updateTitleVisibility();
            }

        } else if ("话题+".equalsIgnoreCase(columnStyle)) {
            if (topicListMap.get(columnId) != null) {
                fragmentTransaction.u(topicListMap
                        .get(columnId));
            } else {

                Fragment topicListFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    topicListFragment = new TopicPlusColumnListFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    topicListFragment = new TopicPlusColumnListFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putInt("topicDetailType", column.getTopicDetailType());
                args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                topicListFragment.setArguments(args);
                fragmentTransaction.c(R.id.container, topicListFragment, tag);
                topicListMap.put(columnId, (TopicPlusColumnListFragment) topicListFragment);
            }

            if (!topicListMap.get(columnId)
                    .isHidden()) {
                // 更新显示标题框
                updateTitleVisibility();
            }

        } else if ("话题详情".equals(columnStyle)) {
            if (topicDetailRvMap.get(columnId) != null) {
                fragmentTransaction.u(topicDetailRvMap.get(columnId));
            } else {
                Fragment topicDetailRvFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    topicDetailRvFragment = new TopicPlusColumnDetailRvFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    topicDetailRvFragment = new TopicPlusColumnDetailRvFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                // A topic detail type of -1 falls back to 2, the same default used when parsing
                // topic links above.
                if (column.getTopicDetailType() == -1) {
                    args.putInt("topicDetailType", 2);
                } else {
                    args.putInt("topicDetailType", column.getTopicDetailType());
                }
                args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                topicDetailRvFragment.setArguments(args);
                fragmentTransaction.c(R.id.container, topicDetailRvFragment, tag);
                topicDetailRvMap.put(columnId, (TopicPlusColumnDetailRvFragment) topicDetailRvFragment);
            }

            if (!topicDetailRvMap.get(columnId)
                    .isHidden()) {
                // 更新显示标题框
                updateTitleVisibility();
            }

        } else if ("电视".equalsIgnoreCase(columnStyle)
                || "广播".equalsIgnoreCase(columnStyle)) {
            if (tvCastFragments.get(columnId) != null) {
                fragmentTransaction.u(tvCastFragments.get(columnId));
            } else {
                Fragment newTvCastFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    newTvCastFragment = new TvCastParentFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    newTvCastFragment = new TvCastParentFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putInt("thisAttID", currentColumnId);
                args.putString("theParentColumnName", columnName);
                args.putString("isShowIcon", isShowIcon);
                args.putInt("currentIndex", pos);
                args.putSerializable("column", column);
                newTvCastFragment.setArguments(args);
                fragmentTransaction.c(R.id.container, newTvCastFragment, tag);
                tvCastFragments.put(columnId, (TvCastParentFragment) newTvCastFragment);
            }

        } else if ("本地".equalsIgnoreCase(columnStyle)) {
            if (localNewsFragments.get(columnId) != null) {
                fragmentTransaction.u(localNewsFragments.get(columnId));
            } else {
                // The home title is cleared only when the local-news fragment is first created.
                homeTitleText.setText("");
                Fragment localNewsFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    localNewsFragment = new NewsColumnListFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    localNewsFragment = new NewsColumnListFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putBoolean("searchbar", false);
                // 本地 builds its arguments from currentColumn, not the column parameter, so
                // currentColumn must be non-null here.
                args.putString("localColumnParentColumnID", currentColumn.columnID + "");
                args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(currentColumn));
                args.putString("clickFrom", "bottom_tab");
                localNewsFragment.setArguments(args);
                fragmentTransaction.c(R.id.container, localNewsFragment, tag);
                localNewsFragments.put(columnId, (NewsColumnListFragment) localNewsFragment);
            }

            if (!localNewsFragments.get(columnId).isHidden()) {
                // 更新显示标题框
                updateTitleVisibility();
            }

        } else if ("人民日报推荐".equalsIgnoreCase(columnStyle)) {
            if (cachedFragmentMap.get(columnId) != null) {
                fragmentTransaction.u(cachedFragmentMap.get(columnId));
            } else {
                // The 人民日报推荐 stream fragment is created only when the SDK switch is on and the
                // user has accepted the privacy terms. Otherwise a blank fragment is cached under
                // the same key, so it stays blank until the activity is rebuilt, even if consent
                // is given later.
                ReaderApplication readApp = this.readApp;
                ConfigBean configBean = readApp.configBean;
                ConfigBean.ManaSDKBean manaSDKBean = configBean.OverallSetting.ManaSDK;
                if (manaSDKBean.mana_init_switch_flag && readApp.isAgreePrivacy) {
                    StreamFragment streamFragment = StreamPageUtils.createStreamListFragment(manaSDKBean.mana_recommend_key);
                    fragmentTransaction.c(R.id.container, streamFragment, tag);
                    cachedFragmentMap.put(columnId, streamFragment);

                } else {
                    Fragment blankFragment = new BlankFragment();
                    fragmentTransaction.c(R.id.container, blankFragment, tag);
                    cachedFragmentMap.put(columnId, blankFragment);
                }
            }

        } else if ("视频".equalsIgnoreCase(columnStyle)) {
            if (newsColumnRvListFragmentMap.get(columnId) != null) {
                fragmentTransaction.u(newsColumnRvListFragmentMap
                        .get(columnId));
            } else {
                Fragment newsColumnRvListFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    newsColumnRvListFragment = new NewsColumnRvListFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    newsColumnRvListFragment = new NewsColumnRvListFragment();
                }
                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                args.putBoolean("videoPlayer", true);
                args.putInt("TopCount", 0);
                args.putString("thisParentColumnName", currentColumn != null ? currentColumn.getColumnName() : "");
                newsColumnRvListFragment.setArguments(args);
                fragmentTransaction.c(R.id.container,
                        newsColumnRvListFragment, tag);
                newsColumnRvListFragmentMap.put(columnId,
                        (NewsColumnRvListFragment) newsColumnRvListFragment);
            }

        } else if ("小视频".equalsIgnoreCase(columnStyle)) {
            if (smallVideoFragmentMap.get(columnId) != null) {
                fragmentTransaction.u(smallVideoFragmentMap
                        .get(columnId));
            } else {
                Fragment smallVideoFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    smallVideoFragment = new SmallVideoFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    smallVideoFragment = new SmallVideoFragment();
                }
                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                args.putBoolean("videoPlayer", true);
                args.putInt("TopCount", 0);
                smallVideoFragment.setArguments(args);
                fragmentTransaction.c(R.id.container,
                        smallVideoFragment, tag);
                smallVideoFragmentMap.put(columnId,
                        (SmallVideoFragment) smallVideoFragment);
            }

        } else if ("直播".equalsIgnoreCase(columnStyle) || "推荐".equalsIgnoreCase(columnStyle)
                || "生活".equalsIgnoreCase(columnStyle)) {
            if (newsColumnListFragmentMap.get(columnId) != null) {
                fragmentTransaction.u(newsColumnListFragmentMap
                        .get(columnId));
            } else {
                Fragment newsColumnListFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    newsColumnListFragment = new NewsColumnListFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    newsColumnListFragment = new NewsColumnListFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putSerializable("column",
                        ExchangeColumnBean.exchangeNewColumn(column));
                newsColumnListFragment.setArguments(args);
                fragmentTransaction.c(R.id.container,
                        newsColumnListFragment, tag);
                newsColumnListFragmentMap.put(columnId,
                        (NewsColumnListFragment) newsColumnListFragment);
            }

            if (!newsColumnListFragmentMap.get(columnId)
                    .isHidden()) {
                // 更新显示标题框
                updateTitleVisibility();
            }

        } else if ("订阅".equalsIgnoreCase(columnStyle)) {
            if (subscribeFragmentMap.get(columnId) != null) {
                fragmentTransaction.u(subscribeFragmentMap.get(columnId));
            } else {
                Fragment subListFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    subListFragment = new SubListFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    subListFragment = new SubListFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                subListFragment.setArguments(args);
                fragmentTransaction.c(R.id.container, subListFragment, tag);
                subscribeFragmentMap.put(columnId, (SubListFragment) subListFragment);
            }
            if (!subscribeFragmentMap.get(columnId).isHidden()) {
                updateTitleVisibility();
            }

        } else if ("问政".equalsIgnoreCase(columnStyle)) {
            int politicsType = column.politicsType;
            // politicsType 0 opens the parent fragment with tabs; any other value opens the list
            // directly, and only type 1 shows the ask button. Because type 0 is handled above, the
            // politicsType == 0 branch in the else part is never reached.
            if (politicsType == 0) {
                if (askPoliticalParentFragmentMap.get(columnId) != null) {
                    fragmentTransaction.u(askPoliticalParentFragmentMap.get(columnId));
                } else {
                    Fragment askPoliticalParentFragment;
                    ConfigBean configBean = readApp.configBean;
                    if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                        askPoliticalParentFragment = new AskPoliticalParentFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                    } else {
                        askPoliticalParentFragment = new AskPoliticalParentFragment();
                    }

                    Bundle args = new Bundle();
                    args.putBoolean("isHomeScroll", true);
                    args.putInt("thisAttID", column.columnID);
                    args.putString("columnName", column.columnName);
                    args.putString("isShowIcon", isShowIcon);
                    args.putInt("currentIndex", pos);
                    args.putBoolean("isMyPolitical", false);
                    args.putSerializable("column", column);
                    askPoliticalParentFragment.setArguments(args);
                    fragmentTransaction.c(R.id.container, askPoliticalParentFragment, tag);
                    askPoliticalParentFragmentMap.put(columnId, (AskPoliticalParentFragment) askPoliticalParentFragment);
                }
            } else if (askPoliticalListFragmentMap.get(columnId) != null) {
                fragmentTransaction.u(askPoliticalListFragmentMap.get(columnId));
            } else {
                String politicsTypeStr = politicsType + "";
                boolean showAskPoliticalButton;
                if (politicsType == 0) {
                    politicsTypeStr = "";
                    showAskPoliticalButton = false;
                } else if (politicsType == 1) {
                    showAskPoliticalButton = true;
                } else {
                    showAskPoliticalButton = false;
                }
                Fragment askPoliticalListFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    askPoliticalListFragment = new AskPoliticalListFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    askPoliticalListFragment = new AskPoliticalListFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putSerializable("column", column);
                // The list fragment gets an empty columnId; the column object itself is passed
                // under "column".
                args.putString("columnId", "");
                args.putString("politicsType", politicsTypeStr);
                args.putBoolean("isMyPolitical", false);
                args.putBoolean("isShowAskPoliticalButton", showAskPoliticalButton);
                askPoliticalListFragment.setArguments(args);
                fragmentTransaction.c(R.id.container, askPoliticalListFragment, tag);
                askPoliticalListFragmentMap.put(columnId, (AskPoliticalListFragment) askPoliticalListFragment);
            }

        } else if ("专栏".equalsIgnoreCase(columnStyle)) {// 如是专栏格式，显示专栏
            if (specialColumnFragmentMap.get(columnId) != null) {
                fragmentTransaction.u(specialColumnFragmentMap.get(columnId));
            } else {
                Fragment newSpecialColumnFragment = new NewSpecialColumnFragemnt();

                String linkId = column.getColumnID() + "";
                String fileID = column.getLiveAddress();
                String titleImageUrl = column.getImgUrl();
                String columnFullName = column.getColumnName();

                Bundle args = new Bundle();
                args.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                args.putString("specialTitle", "");
                args.putString("abstract", "");
                args.putString("linkID", linkId);
                args.putString("fileID", fileID);
                args.putString("switchStyle", column.switchStyle);
                args.putInt("columnID", column.getColumnID());
                args.putString("titleImageUrl", titleImageUrl);
                args.putString("columnFullName", columnFullName);
                args.putString("share_pic", column.getImgUrl());
                newSpecialColumnFragment.setArguments(args);
                fragmentTransaction.c(R.id.container, newSpecialColumnFragment, tag);
                specialColumnFragmentMap
                        .put(columnId, (NewSpecialColumnFragemnt) newSpecialColumnFragment);
            }
        } else if ("个人中心".equalsIgnoreCase(columnStyle)) {// 显示个人中心
            // Three user-center maps exist because the fragment type is chosen from config on
            // first visit. Each time a cached one is shown again, a UserInfoEvent is posted before
            // it is shown so it refreshes the user info.
            if (secondaryFragmentMap.get(columnId) != null) {
                EventBus.c().o(new EventMessages.UserInfoEvent(true));
                fragmentTransaction.u(secondaryFragmentMap.get(columnId));

            } else if (quaternaryFragmentMap.get(columnId) != null) {
                EventBus.c().o(new EventMessages.UserInfoEvent(true));
                fragmentTransaction.u(quaternaryFragmentMap.get(columnId));

            } else if (tertiaryFragmentMap.get(columnId) != null) {
                EventBus.c().o(new EventMessages.UserInfoEvent(true));
                fragmentTransaction.u(tertiaryFragmentMap.get(columnId));

            } else {
                ConfigBean configBean = readApp.configBean;
                // The jrnsh config flag takes priority; otherwise bottom_user_center_style 0 gives
                // the classic user center and any other value gives the newer one. The public
                // fields keep a reference to the last instance created of each type.
                if (configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
                    userCenterFragmentK2 = new HomeUserCenterFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                    userCenterFragmentK2.setArguments(args);
                    fragmentTransaction.c(R.id.container, userCenterFragmentK2, tag);
                    tertiaryFragmentMap.put(columnId, userCenterFragmentK2);

                } else {
                    if (configBean.TopNewSetting.bottom_user_center_style == 0) {
                        userCenterFragmentK = new UserCenterFragment();
                        Bundle args = new Bundle();
                        args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                        userCenterFragmentK.setArguments(args);
                        fragmentTransaction.c(R.id.container, userCenterFragmentK, tag);
                        secondaryFragmentMap.put(columnId, userCenterFragmentK);
                    } else {
                        userCenterFragmentKNew = new HomeUserCenterFragment2();
                        Bundle args = new Bundle();
                        args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                        userCenterFragmentKNew.setArguments(args);
                        fragmentTransaction.c(R.id.container, userCenterFragmentKNew, tag);
                        quaternaryFragmentMap.put(columnId, userCenterFragmentKNew);
                    }
                }
            }
        }

        // The transaction is committed and then the pending operations are executed right away, so
        // the fragments are in place before the checks below.
        fragmentTransaction.i();
        // Column-switch statistics and onFragmentsCommitted run only when the commit actually
        // executed.
        boolean isCommit = fragmentManager.c();
        Logger2.i(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-isCommit:" + isCommit);
        if (isCommit) {
            onFragmentsCommitted();
            if (lastPos != -1) {
                // lastPos indexes the shared column list; it must be a valid index whenever it is
                // not -1.
                NewColumn lastColumn = ColumnManager.getInstance().columns.get(lastPos);
                if (lastColumn != null) {
                    NewColumn current = this.currentColumn;
                    // 栏目切换时记录统计
                    if (current != null && lastColumn.columnID != current.columnID) {
                        StatisticsManager.getInstance().onColumnSwitch(this.currentColumn.fullColumn, lastColumn.fullColumn);
                    }
                }
            }
        }
        // The click is counted under fullColumn, or columnName when fullColumn is empty.
        // currentColumn must not be null here.
        if (!StringUtils.isEmpty(currentColumn.fullColumn)) {
            AnalysisColumnClickCount("function_nav", "home_column_click", currentColumn.fullColumn);
        } else {
            AnalysisColumnClickCount("function_nav", "home_column_click", currentColumn.columnName);
        }
        if ((actionBar = getSupportActionBar()) != null) {
            // The action bar is hidden for 地方, 读报 and 个人中心, which draw their own headers, and
            // shown for every other style.
            if (!"地方".equalsIgnoreCase(columnStyle) && !"读报".equalsIgnoreCase(columnStyle)
                    && !"个人中心".equalsIgnoreCase(columnStyle)) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
        String styleMessage = "=========>" + columnStyle;
        // 地方 draws under the status bar: the layout goes full screen, the status bar color becomes
        // transparent, and the top toolbar and bottom view are hidden. None of this is undone when
        // switching to another style in this method. columnStyle must not be null here.
        if (columnStyle.equalsIgnoreCase("地方")) {
            if (actionBar != null) {
                actionBar.hide();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(0);
            }
            toolbarTopVisible = false;
            bottomViewVisible = false;
            toolbar_top_v2.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
    }
}
