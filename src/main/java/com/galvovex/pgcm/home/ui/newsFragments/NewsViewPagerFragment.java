/*
 * Shows one home tab as a horizontal pager of sub-column pages and keeps the home activity's tab
 * strip, column editor, floating ad balloon and mini audio player in step with it. Column data
 * arrives through onColumnsLoaded, or through getSunColumnsX when an unread count defers the
 * build. refreshFragmentList then runs createFragments, fillColumnLists and setupPager in that
 * order on the decor view's queue, because the pager adapter and the tab strip read the lists
 * those steps fill. Page changes go through onPageSelected, which updates analytics, pop-up ads
 * and the top banner styling and posts delayed PageHandler messages. The columns list is shared
 * state: editor drags, tag expansion and cache writes replace it, and currentPosition,
 * currentPosition2 and previousPosition all index into it.
 */
package com.galvovex.pgcm.home.ui.newsFragments;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.adv.bean.ColumenAdvBean;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.core.presenter.ColumnListPresenter;
import com.galvovex.pgcm.core.view.HomeListener;
import com.galvovex.pgcm.core.view.NewsView;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.home.ui.adapter.AboveColumnAdapter;
import com.galvovex.pgcm.home.ui.adapter.ColumnPagerAdapter;
import com.galvovex.pgcm.home.ui.adapter.HomeLocationAdapter;
import com.galvovex.pgcm.home.ui.adapter.NewsAdapter;
import com.galvovex.pgcm.newsdetail.view.AudioCallback;
import com.galvovex.pgcm.newsdetail.service.AudioService;
import com.galvovex.pgcm.subscribe.adapter.SubAdapter;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.CenterDialog;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.galvovex.pgcm.widget.ViewPagerSlide;
import java.util.ArrayList;
import java.util.HashMap;
import android.os.Bundle;
import com.dm.mdstream.utils.StreamPageUtils;
import com.galvovex.pgcm.activites.ActivitesViewPagerFragment;
import com.galvovex.pgcm.activites.ui.SportDetailFragment;
import com.galvovex.pgcm.askbarPlus.ui.AskBarPlusColumnListFragment;
import com.galvovex.pgcm.askbarPlus.ui.AskBarPlusDetailFragment;
import com.galvovex.pgcm.audio.ui.AudioListFragment;
import com.galvovex.pgcm.baoliao.ui.BaoliaoListFragment;
import com.galvovex.pgcm.bean.ExchangeColumnBean;
import com.galvovex.pgcm.bookcase.ui.HomeServiceBookCaseFragment;
import com.galvovex.pgcm.creation.fragment.CreationListFragment;
import com.galvovex.pgcm.home.ui.BlankFragment;
import com.galvovex.pgcm.home.ui.HomeBaoliaoFragment;
import com.galvovex.pgcm.home.ui.HomeScoreMallFragment;
import com.galvovex.pgcm.home.ui.HomeWebViewFragment;
import com.galvovex.pgcm.home.ui.ValvoZaTongWebViewFragment;
import com.galvovex.pgcm.home.ui.political.HomePoliticalTabFragment;
import com.galvovex.pgcm.home.ui.UserCenterFragment;
import com.galvovex.pgcm.home.ui.service.HomeServiceFragment;
import com.galvovex.pgcm.home.ui.service.HomeServiceFragment2;
import com.galvovex.pgcm.home.ui.HomeUserCenterFragment2;
import com.galvovex.pgcm.home.ui.trade.TradeViewPagerFragment;
import com.galvovex.pgcm.newsdetail.fragments.NewSpecialColumnFragemnt;
import com.galvovex.pgcm.political.ui.AskPoliticalListFragment;
import com.galvovex.pgcm.political.ui.AskPoliticalParentFragment;
import com.galvovex.pgcm.smallVideo.fragment.SmallVideoFragment;
import com.galvovex.pgcm.socialHub.SocialHubPagerFragment;
import com.galvovex.pgcm.subscribe.ui.SubListFragment;
import com.galvovex.pgcm.topicPlus.fragment.TopicDiscussDetailFragment;
import com.galvovex.pgcm.topicPlus.ui.TopicPlusColumnDetailRvFragment;
import com.galvovex.pgcm.topicPlus.ui.TopicPlusColumnListFragment;
import com.galvovex.pgcm.tvcast.ui.TvCastBannerFragment;
import com.galvovex.pgcm.tvcast.ui.TvCastParentFragment;
import com.galvovex.pgcm.tvcast.ui.TvCastVideoDetailsFragment;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.videoPlayer.ui.VideoStyleManager;
import com.galvovex.pgcm.widget.TwoLineColumnRecyclerView;
import com.galvovex.pgcm.flyCard.FlyCardUtil;
import com.galvovex.pgcm.digital.epaper.ui.EpaperFragment;
import com.galvovex.pgcm.digital.epaper.ui.EpaperPageFragment;
import org.json.JSONObject;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.adv.bean.FloatingAdvBean;
import com.galvovex.pgcm.adv.bean.NoOneFloatingAdvBean;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.jump.ColumnJumpHelper;
import com.galvovex.pgcm.home.ui.adapter.ColumnAdapter;
import com.galvovex.pgcm.home.ui.adapter.CustomFollowColumnAdapter;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.view.CustomGridView;
import com.galvovex.pgcm.widget.tabSlideLayout.TabSlideLayout;
import java.util.Iterator;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.galvovex.pgcm.adv.manager.AdvController;
import com.galvovex.pgcm.adv.manager.AdvManager;
import com.galvovex.pgcm.api.adv.ColumnAdvRequest;
import com.galvovex.pgcm.location.presenter.LocationPresenter;
import com.galvovex.pgcm.columns.presenter.NewsColumnPresenter;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.digital.HttpCallback;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.widget.TwoLineColumnAdapter;
import org.greenrobot.eventbus.EventBus;
import com.galvovex.pgcm.column.presenter.ColumnPathResolver;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.newsdetail.audio.AudioPlayerManager2;
import com.galvovex.pgcm.newsdetail.model.AudioPlayInfo;
import com.galvovex.pgcm.util.CityUtils;
import com.galvovex.pgcm.classTag.bean.ClassTagBean;
import com.galvovex.pgcm.view.DragGridView;
import java.util.Collections;
import android.app.Service;
import android.content.ComponentName;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import butterknife.OnClick;
import butterknife.OnTouch;
import com.galvovex.common.util.Logger;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.bean.RecSubColumn;
import com.galvovex.pgcm.adv.manager.AdvController;
import com.galvovex.pgcm.common.EventMessages.LoginEvent;
import com.galvovex.pgcm.common.EventMessages.PlayerSwitchEvent;
import com.galvovex.pgcm.common.EventMessages.RefreshColumnEvent;
import com.galvovex.pgcm.common.EventMessages.RefreshListEvent;
import com.galvovex.pgcm.tvcast.ui.TvCastVideoDetailsFragment;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import java.lang.ref.WeakReference;

/**
 * Implements NewsView for presenter callbacks, the pager's page listener, the editor adapter's
 * column select listener, HomeListener and AudioCallback. Much of the activity work writes
 * HomeActivityNew fields directly, and the guarded parts are skipped under any other host.
 */
public class NewsViewPagerFragment extends BaseFragment2 implements NewsView, ViewPager.OnPageChangeListener,
        AboveColumnAdapter.OnColumnSelectListener , HomeListener, AudioCallback {
    public static boolean isDebugMode = false;
    /**
     * Static, so every instance shares it. The first news or "本地" list page built while it is
     * false decides the "searchbar" flag and sets it to true. Every later list page gets false
     * until getSunColumnsX clears it again.
     */
    private static boolean columnLoadFlag;
    @BindView(R.id.btn_check_home_location)
    Button btn_check_home_location;
    @BindView(R.id.img_Floating_home_msg)
    ImageView imgFloatingHomeMsg;//浮动消息
    @BindView(R.id.vp_news)
    ViewPagerSlide vpNews;
    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;//限制访问时的提示
    /**
     * Created once in initViews and cleared in onDestroy. It runs the delayed re-set (1), update
     * check (2) and return-to-page (3) messages, and every sender checks it for null.
     */
    PageHandler pageHandler;
    @BindView(R.id.voice_tv_acticletitle)
    TypefaceTextView tvTitle;
    @BindView(R.id.voice_btn_play_pause)
    ImageView voiceBtnPlayPause;
    @BindView(R.id.audioProgressBar)
    ProgressBar audioProgressBar;
    @BindView(R.id.icon_iv_voice)
    ImageView voiceImage;
    @BindView(R.id.layout_voice)
    LinearLayout layoutVoice;
    /**
     * Parent column of this tab. It is first read from the "column" argument and then replaced by
     * onColumnsLoaded. Its accessType and allowUserGroupID drive the restriction checks, and its
     * style "新闻icon" turns off the column filtering and arranging steps.
     */
    private NewColumn currentColumn3;
    private NewColumn parentColumn;
    AnimationDrawable voiceAnimation;
    /**
     * Integer the balloon image loader reports on success. FloatingAdv slides the balloon by half
     * of it (integer division) plus the float_adv_margin_right_size dimension, so 121 with a 16px
     * margin gives 60 + 16 = 76px.
     */
    int floatingAdvOffset = 0;
    /**
     * Id of this tab's parent column, from the "thisAttID" argument. It is part of both cache
     * keys, is passed to list pages as "paentcolumnID", and identifies sibling instances in
     * detachMatchingChildFragments.
     */
    public int attId = 0;
    /**
     * Id of the channel whose type is 1, set in updateColumnViews and 0 until then. It forms part
     * of myColumnsCacheKey and is the defaultShow value that routes an editor grid list to that
     * key.
     */
    public int homeColumnIndex;
    /**
     * Page shown before the last switch. setCurrentPosition compares it with the new position to
     * decide whether to log a channel switch, and onPageSelected uses it to name the column being
     * left.
     */
    public int previousPosition;
    /**
     * Position most recently chosen in onPageSelected or setCurrentColumnPosition. When a fly-card
     * page is selected, currentPosition and previousPosition are reset from it, so the pager
     * returns here.
     */
    public int currentPosition2;
    public int lastPosition;
    /**
     * Adapter of the current NewsColumnListFragment, copied in initAudioList. The refresh events
     * notify it first and fall back to subAdapter only when it is null.
     */
    public NewsAdapter newsAdapter;

    /**
     * Column of the page currently shown. onResume and onPause start and stop its remain-time
     * tracking.
     */
    public NewColumn currentColumn2;

    private String parentColumnName = "";
    private String columnId = "";
    /**
     * Index of the page shown in vpNews. createFragments sets it from the default-switch column,
     * setupPager clamps it, and onPageSelected moves it only when the selection differs.
     */
    private int currentPosition = 0;
    private ArrayList<ColumnsResponse.ChannelBean> channelList;

    String lastColumnName = "";
    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error; // 权限错误的布局
    public SubAdapter subAdapter;
    /**
     * The four lists below are rebuilt together by fillColumnLists, so entry i of each belongs to
     * entry i of columns. The names become pager titles, and the ids go to the tab strip along
     * with the left-fixed column.
     */
    private ArrayList<String> columnNames = new ArrayList<String>();

    public ArrayList<Integer> columnIds = new ArrayList<Integer>();
    /**
     * Holds each column's imgUrlUncheck, while columnUrls holds its imgUrl. Both are handed to
     * TabSlideLayout.setup.
     */
    private ArrayList<String> columnTitles = new ArrayList<String>();
    private ArrayList<String> columnUrls = new ArrayList<String>();
    /**
     * Columns the pager is built from. onColumnsLoaded, saveColumnList, updateColumns,
     * refreshAfterColumnsChange and the editor's onChange all replace or reorder it, so an index
     * kept in the position fields has to be checked against its current size.
     */
    public ArrayList<NewColumn> columns = new ArrayList<NewColumn>();

    /**
     * Columns offered but not followed, shown in the under grid of the column editor.
     * updateLocalColumn renames the "本地" entries here as well as in columns.
     */
    private ArrayList<NewColumn> extraColumns = new ArrayList<>();

    /**
     * Pages built by createFragments. It can be shorter than columns, because hidden-name entries
     * are skipped and null fragments are left out.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ColumnPagerAdapter fragmentAdapter;
    /**
     * Columns keyed by channel id. updateColumnViews reads the channels at list indexes 2 to 4
     * from it to fill the three custom grids.
     */
    private HashMap<Integer, ArrayList<NewColumn>> columnDataMap;

    /**
     * isCustom flag from onColumnsLoaded. It shows the custom column icon even when the tab has
     * three pages or fewer.
     */
    private boolean customColumnEnabled = false;
    /**
     * Set when the reader adds a column from a grid, drags one, or onTabChanged reports a change.
     * refreshAfterColumnsChange rebuilds the pages only when it is true, and then clears it.
     */
    public boolean columnChanged = false;
    /**
     * True until the first setCurrentPosition call, which starts remain-time tracking for the
     * first shown column and records its name.
     */
    public boolean firstVisit = true;
    /**
     * First column whose leftSlideFixed is "1". setupPager hands it to the tab strip as the column
     * kept at index 0.
     */
    public NewColumn currentColumn;

    /**
     * Becomes true in createFragments at the first column with defaultSwitchPostion 1 that is not
     * a fly card. Only refreshFragmentList with isinitRequest true resets it, so later rebuilds
     * keep the first choice of default page.
     */
    private boolean defaultSwitchFound = false;
    public int initialIndex = 0;
    /**
     * Holds the id of the channel whose type is 0. It is set in updateColumnViews and passed to
     * the under grid's ColumnAdapter.
     */
    public int columnListPresenter;
    /**
     * Value of the "isShowIcon" argument. It is forwarded unchanged to several child pages, and
     * setupPager reads it as the strip's selected index when it is numeric, else 0.
     */
    private String currentColumnName;
    /**
     * Created on first visibility. The restriction layout's click restarts it, and saveColumnList
     * casts it to ColumnPathResolver to find the follow-column cache path.
     */
    private BasePresenter presenter = null;
    BasePresenter basePresenter;
    boolean defaultColumnFound = false;
    /**
     * Floating balloon ad chosen by handleColumnAdv. While it is null, newly built child pages get
     * "isFloatAdv" true, and the balloon is shown only once it is set.
     */
    ColumenAdvBean.ListBean advBean;
    boolean isCustomTab = false;
    /**
     * Marks that getSunColumnsX has run. onColumnsLoaded builds pages straight away only if there
     * is no unread count or this is already true.
     */
    boolean columnsReady = false;
    private boolean isNeedRefresh = true;
    private AudioService.AudioBinder audioBinder;
    private ServiceConnection audioConnection;
    private Intent audioIntent;
    /**
     * Set when onColumnsLoaded gets a positive unread count. The first page build then waits for
     * getSunColumnsX, whose updateLocalColumn call triggers it.
     */
    boolean hasMsg;
    boolean audioListMode;
    boolean audioStarted;
    /**
     * Whether this tab shows the home location column, from the "isHomeLocation" argument. When
     * set, access checks read ReaderApplication.homeLocationColumn and the location button is
     * shown.
     */
    public boolean atHomeLocation;
    int scrollState = 0;
    /**
     * Local column details filled by getSunColumnsX and updateLocalColumn. The "本地" page receives
     * this object as "childColumn", and link and live detail openings pass it on.
     */
    private Column adColumnInfo = new Column();
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    /**
     * Set when a 社圈, 活动 or TV/radio page was built. onHiddenChanged posts the player switch event
     * only after that.
     */
    private boolean hasNewsViewPagerArgs = false;
    private boolean isVisibleToUser = true;
    /**
     * Set when setupPager finds a single page. It hides the tab strip through setShowColumns and
     * makes getColumnCount report 0.
     */
    public boolean isShowRestricted = false;

    public String customColumnName = "";

    /**
     * Keeps onPageSelected from resetting the top big image on every swipe between non-banner
     * pages. It is cleared when the banner-following page is selected again.
     */
    private boolean isBannerFollowing = false;
    /**
     * When false, onPageSelected leaves the top banner, the red image and the columns background
     * untouched.
     */
    public boolean autoScrollEnabled = true;
    private boolean hasLoadedFlag = false;
    public ArrayList<HashMap<String, String>> audioItems = new ArrayList<HashMap<String, String>>();
    /** The first page shows a top banner (its column has top articles). */
    public boolean hasTopBanner;
    /** The user's access to a restricted column was checked again (after a login). */
    private boolean restrictChecked;
    private String questionStartTime = "提问开始时间";
    /**
     * Index of this tab in the home activity, from the "currentIndex" argument or the constructor.
     * The value 0 enables the scroll-linked header variants in createFragments. updateColumnViews
     * overwrites it with the current page position.
     */
    int autoSelectIndex;
    /**
     * Last visibility applied to the location button, starting at true, so repeated calls with the
     * same value return early.
     */
    private boolean homeLocationBtnVisible = true;


    /**
     * Views of the home header, handed in by the long constructor and passed on to child pages.
     * With the no-argument constructor they stay null, and animateTopBarsIn checks toolbar before
     * using them.
     */
    FrameLayout columnFrameLayout;
    LinearLayout bannerLayout;
    Toolbar toolbar;
    LinearLayout columnTabLayout;
    View headerView, errorView, headerViewThird;

    /**
     * Opens a dialog that lists the activity's home location columns in a three-column grid.
     * Picking a column other than the current one hands it to
     * HomeActivityNew.updateHomeLocationData, and any pick or the close button dismisses the
     * dialog.
     */
    private void showHomeLocationDialog() {
        // Returns without opening a second dialog when ClickGuard reports the tap as too quick
        // after the previous one.
        if (ClickGuard.isFastClick()) return;
        View mDialogView = getLayoutInflater().inflate(R.layout.view_home_location_layout, null);
        final CenterDialog dialog = new CenterDialog(this.context,0,0,mDialogView,R.style.DialogTheme);
        dialog.setCancelable(true);
        dialog.show();
        TypefaceTextView tv_title = (TypefaceTextView) mDialogView.findViewById(R.id.dialog_title_name);
        GridView gv_location = (GridView) mDialogView.findViewById(R.id.LocationGridView);
        ArrayList<ColumnClassifyResponse.ColumnsBean> homeLocationColumns = new ArrayList<>();
        if(this.activity instanceof HomeActivityNew) {
            homeLocationColumns = ((HomeActivityNew) activity).getHomeLocationColumns();
        }
        int columnId = 0;
        if(this.activity instanceof HomeActivityNew) {
            // Id of the column at the activity's current tab index. The grid marks it as selected,
            // and a tap on that same column is ignored below. It stays 0 under any other host.
            columnId = ColumnManager.getInstance().columns.get(((HomeActivityNew) activity).currentIndex).columnID;
        }
        final HomeLocationAdapter fenleiAdapter = new HomeLocationAdapter(this.context, homeLocationColumns, columnId);
        gv_location.setAdapter(fenleiAdapter);
        gv_location.setScrollBarSize(DensityUtils.dip2px(this.context, 1f));
        ViewGroup.LayoutParams params = gv_location.getLayoutParams();
        // The height is one 50dp row per three items, rounded up, and capped at 200dp above 12
        // items; an empty list counts as one item. For example, 7 items give 7/3 = 2.33, ceil 3,
        // so 150dp, while 13 items give 200dp.
        int itemNum = homeLocationColumns.size()==0?1:homeLocationColumns.size(); //item总个数
        float ret = (float) (itemNum / 3.0);
        double result = Math.ceil(Float.valueOf(ret));
        int height = new Double(result).intValue();
        params.height = DensityUtils.dip2px(this.context, itemNum > 12 ? 200 : ret > 0 ? height * 50 : 1 * 50);
        gv_location.setLayoutParams(params);
        ArrayList<ColumnClassifyResponse.ColumnsBean> items = homeLocationColumns;
        // Copies of the reassigned columnId and of the list, because the anonymous listener can
        // only capture effectively final locals.
        int finalColumnId = columnId;
        gv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (ClickGuard.isFastClick()) return;
                if(items.get(pos).getColumnID()!= finalColumnId) {
                    ColumnClassifyResponse.ColumnsBean column = items.get(pos);
                    if(NewsViewPagerFragment.this.activity instanceof HomeActivityNew) {
                        ((HomeActivityNew) activity).updateHomeLocationData(ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(column));
                    }
                }
                dialog.dismiss();
            }
        });
        ImageView mCancel = (ImageView) mDialogView.findViewById(R.id.btn_close);

        // The title puts the fixed prefix text before the configured location button name, so it
        // matches the button label set in initViews.
        tv_title.setText("点击"+ appConfig.configBean.ListFunctionSetting.HomeLocationButtonName);

        mCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Applies the column's access rule to the activity's nice-tab container and to the restriction
     * layout. Nothing changes when accessType is 0. Otherwise a logged-out reader is refused, and
     * for a logged-in reader the activity checks allowUserGroupID.
     */
    private void updateNiceTabVisibility(){
        int currentTabIndex = 0;
        if(this.activity instanceof HomeActivityNew) {
            currentTabIndex = ((HomeActivityNew) activity).currentIndex;
        }
        if(currentColumn3!=null) {
            int accessType = currentColumn3.accessType;
            String allowUserGroupID = currentColumn3.allowUserGroupID;
            // On the home location tab the rule comes from the location column instead of this
            // tab's column.
            if (atHomeLocation && ReaderApplication.homeLocationColumn != null) {
                accessType = ReaderApplication.homeLocationColumn.accessType;
                allowUserGroupID = ReaderApplication.homeLocationColumn.allowUserGroupID;
            }

            if (accessType != 0) { // 判断读者是否有相应权限）
                if (!LoginState.isLogin) //读者可以访问受限栏目，但需登录
                {
                    userGroupAllowed = false;
                } else {
                    userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(accessType, allowUserGroupID);
                }
                // The container is the activity's field. A refused tab hides it only when it is
                // the tab currently selected, while an allowed tab always shows it.
                if (userGroupAllowed||currentTabIndex == autoSelectIndex) {
                    if(this.activity instanceof HomeActivityNew) {
                        ((HomeActivityNew) activity).flNewsNiceTabContaner.setVisibility(userGroupAllowed?View.VISIBLE:View.GONE);
                    }
                }
                showRestrictError(!userGroupAllowed);
            }
        }

    }
	private NewColumn advColumn;

	/**
	 * Builds one child page per column. The fragment class comes from columnStyle and, for some
	 * styles, from the keyword JSON, the link URL or the configuration, and each page gets its own
	 * Bundle. Along the way it records the default page, the column used for pop-up ads
	 * (advColumn) and the banner-following index. It returns an empty list when the fragment is
	 * detached, has no context, or gets no columns.
	 */
	private ArrayList<Fragment> createFragments(ArrayList<NewColumn> mColumn) {
		if (isDetached() || context == null) {
			return new ArrayList<>();
		}

		if (mColumn == null || mColumn.size() <= 0) {
			return new ArrayList<>();
		}

		// Drops the child fragments left from an earlier build, so the new pages do not sit beside
		// stale ones in the child FragmentManager.
		detachMatchingChildFragments();

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		for (int i = 0; i < mColumn.size(); i++) {
			NewColumn subNewColumn = mColumn.get(i);
			// Columns carrying the hidden name get no page, which is why the result can be shorter
			// than the column list.
			if (subNewColumn.columnName.equals(TwoLineColumnRecyclerView.HIDDEN_COLUMN_NAME)) {
				continue;
			}
			// With a single column, its name becomes customColumnName, which setupPager shows as
			// the home title.
			if(mColumn.size() == 1){
				customColumnName = subNewColumn.columnName;
			}

			// Until a default column is found, previousPosition follows the loop index. If only
			// index 2 has defaultSwitchPostion 1, currentPosition, initialIndex and
			// previousPosition all end at 2. If no column has it, previousPosition ends at the
			// last index and currentPosition is left as it was.
			if(!defaultSwitchFound) {
				previousPosition = i;
				if (subNewColumn.defaultSwitchPostion == 1 && !FlyCardUtil.isFlyCardStyle(subNewColumn.columnStyle)) {
					currentPosition = i;
					defaultSwitchFound = true;
					initialIndex = i;
				}
			}
			Fragment fragment = null;
			// On the first page of home tab 0, the top red image is set fully opaque once its
			// background has loaded and the top style type is not 3. This is skipped when the page
			// is a "新闻" column with top articles or a "新闻icon" column.
			if (i == 0 && autoSelectIndex == 0 && ((subNewColumn.topCount <= 0
					|| !"新闻".equalsIgnoreCase(subNewColumn.columnStyle)) && !"新闻icon".equalsIgnoreCase(subNewColumn.columnStyle))
					&& activity instanceof HomeActivityNew) {
				int top_style_type = this.appConfig.configBean.TopNewSetting.top_style_type;
				boolean isTopBgLoaded = ((HomeActivityNew) activity).TopBgisLoadSuccess;
				if (top_style_type!=3 && isTopBgLoaded) {
					((HomeActivityNew) activity).setTopRedImgAlpha(1f, true);
				}
			}
			// Every page gets its index twice, under "currentViewpagerIndex" and "fragmentIndex";
			// the branches below add their own keys.
			Bundle mBundle = new Bundle();
			mBundle.putInt("currentViewpagerIndex", i);
			mBundle.putInt("fragmentIndex", i);

			// A keyword JSON with "tradeColumn": 1 selects the trade pager when the jrnsh setting
			// is open. An empty or unparsable keyword leaves the value at 0.
			int mTradeColumn = 0;
			try{
				if(!StringUtils.isEmpty(subNewColumn.keyword)){
					JSONObject mKeyword = new JSONObject(subNewColumn.keyword);
					if(mKeyword.has("tradeColumn")){
						mTradeColumn = mKeyword.optInt("tradeColumn");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(this.appConfig.configBean.FenceSetting.jrnshSetting.open_jrnsh_config && mTradeColumn == 1){
				fragment = new TradeViewPagerFragment();
				mBundle.putInt("currentIndex", i);
				mBundle.putInt("thisParentColumnId", attId);
				mBundle.putSerializable("column", subNewColumn);
				fragment.setArguments(mBundle);
				advColumn = subNewColumn;
			}else if ("会员投稿".equalsIgnoreCase(subNewColumn.columnStyle)) {
				fragment = new CreationListFragment();
				mBundle.putString("page_type", "2");
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putInt("cid", subNewColumn.columnID);
				mBundle.putSerializable("NewColumn", subNewColumn);
				fragment.setArguments(mBundle);
			}else
				if ("社圈".equalsIgnoreCase(subNewColumn.columnStyle)) {
				// Here and in most branches below, the long constructor is used when scrolling is
				// on, this is home tab 0 and isShowToolsBarHeader is "1"; it passes this
				// fragment's toolbar, tab layout, header, banner and error views. Otherwise the
				// no-argument constructor is used.
				if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new SocialHubPagerFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new SocialHubPagerFragment();
				}
				// Read at build time: it is true while no balloon ad has been picked.
				// handleColumnAdv later notifies list pages that were built before the ad arrived.
				mBundle.putBoolean("isFloatAdv", advBean == null);
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putInt("thisAttID", subNewColumn.columnID);
				mBundle.putSerializable("column", subNewColumn);
				mBundle.putString("theParentColumnName", subNewColumn.columnName);
				mBundle.putString("isShowIcon", currentColumnName);
				if (getActivity() instanceof HomeActivityNew)
					mBundle.putInt("currentIndex", ((HomeActivityNew) getActivity()).currentIndex);
				mBundle.putBoolean("isNewsViewPager", true);
				fragment.setArguments(mBundle);
				hasNewsViewPagerArgs = true;
			} else if ("活动".equalsIgnoreCase(subNewColumn.columnStyle)) {

				if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new ActivitesViewPagerFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new ActivitesViewPagerFragment();
				}
				mBundle.putBoolean("isFloatAdv", advBean == null);
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putInt("thisAttID", subNewColumn.columnID);
				mBundle.putSerializable("column", subNewColumn);
				mBundle.putString("theParentColumnName", subNewColumn.columnName);
				mBundle.putString("activites_ismine", "0");
				mBundle.putString("isShowIcon", currentColumnName);
				if (getActivity() instanceof HomeActivityNew)
					mBundle.putInt("currentIndex", ((HomeActivityNew) getActivity()).currentIndex);
				mBundle.putBoolean("isNewsViewPager", true);
				fragment.setArguments(mBundle);
				hasNewsViewPagerArgs = true;
			} else if ("音频".equalsIgnoreCase(subNewColumn.columnStyle)) {
				if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new AudioListFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new AudioListFragment();
				}
				mBundle.putBoolean("isFloatAdv", advBean == null);
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putString("columnID", subNewColumn.columnID+"");
				mBundle.putSerializable("column", subNewColumn);
				mBundle.putString("paentcolumnID", attId + "");
				fragment.setArguments(mBundle);
			}else if("电视".equalsIgnoreCase(subNewColumn.columnStyle) ||	"广播".equalsIgnoreCase(subNewColumn.columnStyle)){
				// columnShowStyle 3 gives a banner page, which takes the indexes under its own
				// keys. Other TV and radio columns get the parent page.
				if (subNewColumn.columnShowStyle == 3) {
					fragment = new TvCastBannerFragment();
					mBundle.putInt("currentIndexFragment", i);
					if (getActivity() instanceof HomeActivityNew)
						mBundle.putInt("currentIndexActivity", ((HomeActivityNew) getActivity()).currentIndex);
				}else{
					if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
						fragment = new TvCastParentFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
					}else{
						fragment = new TvCastParentFragment();
					}
				}
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putInt("thisAttID", subNewColumn.columnID);
				mBundle.putString("theParentColumnName", subNewColumn.columnName);
				mBundle.putString("isShowIcon", currentColumnName);
				if (getActivity() instanceof HomeActivityNew)
					mBundle.putInt("currentIndex", ((HomeActivityNew) getActivity()).currentIndex);
				mBundle.putBoolean("isNewsViewPager", true);
				mBundle.putSerializable("column", subNewColumn);
				fragment.setArguments(mBundle);
				hasNewsViewPagerArgs = true;
			} else if ("新闻".equalsIgnoreCase(subNewColumn.columnStyle) ||
					"新闻icon".equalsIgnoreCase(subNewColumn.columnStyle) || "推荐".equalsIgnoreCase(subNewColumn.columnStyle)) {

				// A "wenzheng" value of 1 in the keyword JSON turns a news column into an
				// ask-political parent page. A missing key, an empty keyword or a parse failure
				// keeps the news list.
				String windowUrl = subNewColumn.keyword;
				int haveCaru = 0;

				try{
					JSONObject mKeyword = new JSONObject(windowUrl);
					if(mKeyword.has("wenzheng")){
						haveCaru = mKeyword.getInt("wenzheng");
					}
				} catch (Exception e) {
				}

				if(haveCaru == 1){
					if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
						fragment = new AskPoliticalParentFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
					}else{
						fragment = new AskPoliticalParentFragment();
					}
					mBundle.putBoolean("isHomeScroll", true);
					mBundle.putInt("thisAttID", subNewColumn.columnID);
					mBundle.putString("columnName", subNewColumn.columnName);
					mBundle.putString("isShowIcon", currentColumnName);
					mBundle.putInt("currentIndex", autoSelectIndex);
					mBundle.putBoolean("isMyPolitical", false);
					mBundle.putBoolean("parentColumnIsNews", true);
					mBundle.putSerializable("column", subNewColumn);
					fragment.setArguments(mBundle);
					advColumn = subNewColumn;
				}else{
					if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
						fragment = new NewsColumnListFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird,columnFrameLayout);
					}else{
						fragment = new NewsColumnListFragment();
					}

					// The first news list built after the default column is found becomes the
					// banner-following page, provided followBannerScrollIndex is -1 and the top
					// style is not 3. Since defaultSwitchFound is already true, the stored index
					// is currentPosition. The tab strip gets it as the custom color index, or the
					// activity does when the strip does not exist yet.
					if(this.appConfig.configBean.TopNewSetting.top_style_type!=3
							&& this.appConfig.followBannerScrollIndex == -1 && defaultSwitchFound){
						this.appConfig.followBannerScrollIndex = defaultSwitchFound ? currentPosition : i;
						if(activity instanceof HomeActivityNew){
							if(((HomeActivityNew) activity).getCurrentTabSlideLayout() != null){
								((HomeActivityNew)activity).getCurrentTabSlideLayout().customColorIndex = this.appConfig.followBannerScrollIndex;
							}else{
								((HomeActivityNew)activity).customFollowColumnColorIndex = this.appConfig.followBannerScrollIndex;
							}
						}
						mBundle.putBoolean("news_top_banner_bg", true);
					}

					// Only the first list built while columnLoadFlag is false can get the pull
					// search bar, and only if it sits at index 0 and isShowPullSearchBar is "1".
					// With that setting on, a first news list at index 0 gets true, while a first
					// list at index 3 gets false and still uses up the flag.
					if (!columnLoadFlag){
						columnLoadFlag = true;
						if ("1".equals(ReaderApplication.getInstace().configBean.NewsListSetting.isShowPullSearchBar)) {
							if (i == 0) {
								mBundle.putBoolean("searchbar", true);
							} else {
								mBundle.putBoolean("searchbar", false);
							}
						}else {
							mBundle.putBoolean("searchbar", false);
						}
					}else {
						mBundle.putBoolean("searchbar", false);
					}

					mBundle.putString("paentcolumnID", attId + "");
					mBundle.putBoolean("isFloatAdv",advBean == null);
					mBundle.putBoolean("isHomeScroll", true);
					// List pages receive the column converted by ExchangeColumnBean, and the
					// pop-up ad check later uses this column through advColumn.
					mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
					fragment.setArguments(mBundle);
					advColumn = subNewColumn;
				}
			} else if ("读报".equalsIgnoreCase(subNewColumn.columnStyle)) {

				// epaper_style 1 selects the page-based reader. Any other value uses
				// EpaperFragment, which gets neither the column nor the tab index.
				if(this.appConfig.configBean.EpaperSetting.epaper_style == 1){
					if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
						fragment = new EpaperPageFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
					}else{
						fragment = new EpaperPageFragment();
					}
					mBundle.putBoolean("isHomeScroll", true);
					mBundle.putInt("epaper", 1);
					mBundle.putInt("from_state", 1);
					mBundle.putString("columnId", subNewColumn.columnID+"");
					mBundle.putSerializable("column", subNewColumn);
					// Outside HomeActivityNew the page gets "ColumnLvPosition" instead: "2" on
					// home tab 0 and "1" otherwise.
					if (getActivity() instanceof HomeActivityNew)
						mBundle.putInt("currentIndex", ((HomeActivityNew) getActivity()).currentIndex);
					else
						mBundle.putString("ColumnLvPosition",autoSelectIndex == 0?"2" : "1");
					fragment.setArguments(mBundle);
				}else{
					if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
						fragment = new EpaperFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
					}else{
						fragment = new EpaperFragment();
					}
					mBundle.putBoolean("isHomeScroll", true);
					mBundle.putInt("epaper", 1);
					mBundle.putInt("from_state", 1);
					mBundle.putString("columnId", subNewColumn.columnID+"");
					fragment.setArguments(mBundle);
				}
			} else if ("书架".equalsIgnoreCase(subNewColumn.columnStyle)) {
				if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new HomeServiceBookCaseFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new HomeServiceBookCaseFragment();
				}
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putInt("thisAttID", subNewColumn.columnID);
				mBundle.putSerializable("NewColumn", subNewColumn);
				fragment.setArguments(mBundle);
			} else if ("服务".equalsIgnoreCase(subNewColumn.columnStyle)) {
				if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new HomeServiceFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new HomeServiceFragment();
				}
				mBundle.putSerializable("Column",ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putInt("thisAttID", subNewColumn.columnID);
				fragment.setArguments(mBundle);
			} else if("服务分类".equalsIgnoreCase(subNewColumn.columnStyle)){
				if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new HomeServiceFragment2(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new HomeServiceFragment2();
				}
				mBundle.putSerializable("Column",ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putInt("thisAttID", subNewColumn.columnID);
				fragment.setArguments(mBundle);
			} else if ("外链".equalsIgnoreCase(subNewColumn.columnStyle)) {
				// An ask-plus link becomes a native detail page. For a link ending in
				// askPlusColumn?newsid=123_4?version=2, the version part is cut, "newsid=" is
				// removed and the text before "_" is kept, giving news_id 123. Any parse failure,
				// such as a non-numeric id, falls back to the web page below.
				if(subNewColumn.linkUrl.contains("askPlusColumn")){
					try {
						String linkUrl = subNewColumn.linkUrl;
						if(linkUrl.contains("?version")){
							linkUrl = linkUrl.split("\\?version")[0];
						}
						String newsId = linkUrl.split("askPlusColumn\\?")[1].replace("newsid=","").split("_")[0];
						if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
							fragment = new AskBarPlusDetailFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
						}else{
							fragment = new AskBarPlusDetailFragment();
						}
						mBundle.putBoolean("isHomeScroll", true);
						mBundle.putBoolean("isHome", true);
						mBundle.putSerializable("column", subNewColumn);
						if (getActivity() instanceof HomeActivityNew)
							mBundle.putInt("currentIndex", ((HomeActivityNew) getActivity()).currentIndex);
						mBundle.putInt("news_id", Integer.parseInt(newsId));
						mBundle.putString("news_title", subNewColumn.columnName);
						fragment.setArguments(mBundle);
					}catch (Exception e){
						e.printStackTrace();
						if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
							fragment = new NewsWebViewFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
						}else{
							fragment = new NewsWebViewFragment();
						}
						mBundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
						mBundle.putBoolean("isHomeScroll", true);
						mBundle.putInt("theParentColumnID", subNewColumn.columnID);
						mBundle.putString("theParentColumnName", subNewColumn.columnName);
						mBundle.putInt("fragmentIndex", i);
						mBundle.putString("URL", subNewColumn.linkUrl);
						mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
						fragment.setArguments(mBundle);
					}
				}else if(subNewColumn.linkUrl.contains("topicColumn")){
					try {
						String linkUrl = subNewColumn.linkUrl;
						if(linkUrl.contains("?version")){
							linkUrl = linkUrl.split("\\?version")[0];
						}

						int superType = 2;

						if(linkUrl.contains("?topicDetailType")){
							String[] twoParts = linkUrl.split("\\?topicDetailType=");

							linkUrl = twoParts[0];
							String typePart = twoParts[1];

							if(typePart.contains("&version")){
								String[] typeParts = typePart.split("&version");
								superType = Integer.parseInt(typeParts[0]);
							}else{
								if(StringUtils.isEmpty(typePart)){
									superType = 2;
								}else{
									superType = Integer.parseInt(typePart);
								}
							}
						}

						String extractedContent = linkUrl.split("topicColumn/")[1].replace("topicColumn/", "");
						String[] segments = extractedContent.split("/");

						String keyword = "{";
						StringBuilder keywordBuilder = new StringBuilder(keyword);

						// The ids must be numeric; otherwise the web view fallback below is used
						if (segments.length >= 3) {
							// The Integer.parseInt calls only validate. A non-numeric id throws,
							// which skips to the web page fallback before the column's keyword is
							// changed.
							for (int i1 = 0; i1 < segments.length; i1++) {
								if (i1 == 1) {
									Integer.parseInt(segments[1]);
									keywordBuilder.append("topicDetailID:").append(segments[1]);
								} else if (i1 == 2) {
									Integer.parseInt(segments[2]);
									keywordBuilder.append(",discussID:").append(segments[2]).append("}");
								}
							}
						} else {
							for (int i1 = 0; i1 < segments.length; i1++) {
								if (i1 == 1) {
									Integer.parseInt(segments[1]);
									keywordBuilder.append("topicDetailID:").append(segments[1]).append("}");
								}
							}
						}
						// The built keyword overwrites the column object's own keyword, so the
						// change is seen wherever this NewColumn is referenced.
						subNewColumn.keyword = keywordBuilder.toString();
						if (segments.length < 3) {
							if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
								fragment = new TopicPlusColumnDetailRvFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
							}else{
								fragment = new TopicPlusColumnDetailRvFragment();
							}
						} else {
							if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
								fragment = new TopicDiscussDetailFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
							}else{
								fragment = new TopicDiscussDetailFragment();
							}
						}
						mBundle.putInt("topicDetailType", superType);
						mBundle.putBoolean("isHomeScroll", true);
						mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
						mBundle.putBoolean("isHome", true);
						mBundle.putBoolean("isWebLink", true);
						mBundle.putString("topicTitle", subNewColumn.fullColumn);
						fragment.setArguments(mBundle);
					}catch (Exception e){
						e.printStackTrace();
						if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
							fragment = new NewsWebViewFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
						}else{
							fragment = new NewsWebViewFragment();
						}
						mBundle.putBoolean("isHomeScroll", true);
						mBundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
						mBundle.putInt("theParentColumnID", subNewColumn.columnID);
						mBundle.putString("theParentColumnName", subNewColumn.columnName);
						mBundle.putString("URL", subNewColumn.linkUrl);
						mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
						fragment.setArguments(mBundle);
					}

				}else if(StringUtils.isValvoZaTongUrl(subNewColumn.linkUrl, context, false)){
					// Links recognised by StringUtils.isValvoZaTongUrl get their own web page,
					// which gets the address under "url".
					fragment = new ValvoZaTongWebViewFragment();
					mBundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
					mBundle.putBoolean("isHomeScroll", true);
					mBundle.putInt("theParentColumnID", subNewColumn.columnID);
					mBundle.putString("theParentColumnName", subNewColumn.columnName);
					mBundle.putString("url", subNewColumn.linkUrl);
					mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
					fragment.setArguments(mBundle);
				} else {
					// The home web and sport branches pass the link under lowercase "url", while
					// the NewsWebViewFragment branches pass it under uppercase "URL".
					if (StringUtils.isHomeWebViewUrl(subNewColumn.linkUrl)) {
						if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
							fragment = new HomeWebViewFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
						}else{
							fragment = new HomeWebViewFragment();
						}
						mBundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
						mBundle.putBoolean("isHomeScroll", true);
						mBundle.putInt("theParentColumnID", subNewColumn.columnID);
						mBundle.putInt("currentIndex", autoSelectIndex);
						mBundle.putString("theParentColumnName", subNewColumn.columnName);
						mBundle.putString("url", subNewColumn.linkUrl);
						fragment.setArguments(mBundle);
					} else if (StringUtils.isSportUrl(subNewColumn.linkUrl)) {
						fragment = new SportDetailFragment();
						mBundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
						mBundle.putBoolean("isHomeScroll", true);
						mBundle.putInt("theParentColumnID", subNewColumn.columnID);
						mBundle.putString("theParentColumnName", subNewColumn.columnName);
						mBundle.putString("url", subNewColumn.linkUrl);
						mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
						fragment.setArguments(mBundle);
					}
					else {
						if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
							fragment = new NewsWebViewFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
						}else{
							fragment = new NewsWebViewFragment();
						}
						mBundle.putBoolean("isHomeScroll", true);
						mBundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
						mBundle.putInt("theParentColumnID", subNewColumn.columnID);
						mBundle.putString("theParentColumnName", subNewColumn.columnName);
						mBundle.putString("URL", subNewColumn.linkUrl);
						mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
						fragment.setArguments(mBundle);
					}
				}
			} else if ("报料".equalsIgnoreCase(subNewColumn.columnStyle)) {
				// Tip-off types 1 and 3 use the home tip-off page with the raw column. Any other
				// type gets the tip-off list with the converted column.
				if(subNewColumn.getTipOffType() == 1 || subNewColumn.getTipOffType() == 3) {
					if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
						fragment = new HomeBaoliaoFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
					}else{
						fragment = new HomeBaoliaoFragment();
					}
					mBundle.putBoolean("isHomeScroll", true);
					mBundle.putInt("thisAttID", subNewColumn.columnID);
					mBundle.putString("theParentColumnName", subNewColumn.columnName);
					mBundle.putSerializable("column", subNewColumn);
					fragment.setArguments(mBundle);
				}else{
					if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
						fragment = new BaoliaoListFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
					}else{
						fragment = new BaoliaoListFragment();
					}
					mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
					mBundle.putBoolean("isHomeScroll", true);
					mBundle.putInt("thisAttID", subNewColumn.columnID);
					mBundle.putString("theParentColumnName", subNewColumn.columnName);
					fragment.setArguments(mBundle);
				}
			} else if ("政情".equalsIgnoreCase(subNewColumn.columnStyle)) {
				fragment = new HomePoliticalTabFragment();
				mBundle.putInt("thisAttID", subNewColumn.columnID);
				mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				mBundle.putString("theParentColumnName", subNewColumn.columnName);
				fragment.setArguments(mBundle);
			} else if ("问答+".equalsIgnoreCase(subNewColumn.columnStyle)) {
				if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new AskBarPlusColumnListFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new AskBarPlusColumnListFragment();
				}
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				fragment.setArguments(mBundle);
			}  else if ("话题+".equalsIgnoreCase(subNewColumn.columnStyle)) {
				if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new TopicPlusColumnListFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new TopicPlusColumnListFragment();
				}
				mBundle.putBoolean("isHomeScroll", true);
				// A topicDetailType of -1 is replaced by 2; any other value is passed through.
				if(subNewColumn.getTopicDetailType() == -1){
					mBundle.putInt("topicDetailType", 2);
				} else {
					mBundle.putInt("topicDetailType", subNewColumn.getTopicDetailType());
				}
				mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				fragment.setArguments(mBundle);
			}else if ("话题详情".equalsIgnoreCase(subNewColumn.columnStyle)) {
				if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new TopicPlusColumnDetailRvFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new TopicPlusColumnDetailRvFragment();
				}
				mBundle.putBoolean("isHomeScroll", true);
				if(subNewColumn.getTopicDetailType() == -1){
					mBundle.putInt("topicDetailType", 2);
				} else {
					mBundle.putInt("topicDetailType", subNewColumn.getTopicDetailType());
				}
				mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				fragment.setArguments(mBundle);
			} else if("个人中心".equalsIgnoreCase(subNewColumn.columnStyle)) {
				// bottom_user_center_style 0 selects UserCenterFragment; any other value selects
				// HomeUserCenterFragment2.
				if (this.appConfig.configBean.TopNewSetting.bottom_user_center_style == 0) {
					fragment = new UserCenterFragment();
					mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
					fragment.setArguments(mBundle);
				}else {
					fragment = new HomeUserCenterFragment2();
					mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
					fragment.setArguments(mBundle);
				}
			} else if ("专栏".equalsIgnoreCase(subNewColumn.columnStyle)) {
				fragment = new NewSpecialColumnFragemnt();
				String columnID = subNewColumn.getColumnID()+"";
				// The column's live address is passed under "fileID" and its id under "linkID";
				// the title and abstract are sent empty.
				String isPlayBackStr = subNewColumn.getLiveAddress();
				String imgUrl = subNewColumn.getImgUrl();
				mBundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				mBundle.putString("specialTitle", "");
				mBundle.putString("abstract", "");
				mBundle.putString("linkID", columnID);
				mBundle.putString("fileID", isPlayBackStr);
				mBundle.putString("switchStyle", subNewColumn.switchStyle);
				mBundle.putInt("columnID",subNewColumn.getColumnID());
				mBundle.putString("titleImageUrl",  imgUrl);
				mBundle.putString("columnFullName", subNewColumn.getColumnName());
				mBundle.putString("share_pic", subNewColumn.getImgUrl());
				fragment.setArguments(mBundle);
			} else if ("订阅".equalsIgnoreCase(subNewColumn.columnStyle)) {
				if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new SubListFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new SubListFragment();
				}
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				fragment.setArguments(mBundle);
			} else if ("积分商城".equalsIgnoreCase(subNewColumn.columnStyle)) {
				if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new HomeScoreMallFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new HomeScoreMallFragment();
				}
				mBundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putString("columnName", subNewColumn.columnName);
				mBundle.putInt("thisAttID", subNewColumn.columnID);
				mBundle.putString("url", subNewColumn.linkUrl);
				fragment.setArguments(mBundle);
			} else if ("本地".equalsIgnoreCase(subNewColumn.columnStyle)) {
				if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new NewsColumnListFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new NewsColumnListFragment();
				}

				// Same search bar rule as the news list, except that isShowSearchIcon "1" turns
				// the bar off even on the first list at index 0. The flag is still consumed.
				if (!columnLoadFlag){
					columnLoadFlag = true;
					if ("1".equals(ReaderApplication.getInstace().configBean.NewsListSetting.isShowPullSearchBar)) {
						if (i == 0) {
							mBundle.putBoolean("searchbar", true);
						} else {
							mBundle.putBoolean("searchbar", false);
						}
					}else {
						mBundle.putBoolean("searchbar", false);
					}
					if ("1".equalsIgnoreCase(this.appConfig.configBean.TopOldSetting.TopOldSettingList.isShowSearchIcon)) {
						mBundle.putBoolean("searchbar", false);
					}
				}else {
					mBundle.putBoolean("searchbar", false);
				}

				mBundle.putString("paentcolumnID", attId + "");
				mBundle.putString("localColumnParentColumnID",subNewColumn.columnID+"");
				mBundle.putBoolean("isFloatAdv", advBean == null);
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				// The local page receives adColumnInfo, which getSunColumnsX and updateLocalColumn
				// fill. updateLocalColumn rebuilds the pages after filling it.
				mBundle.putSerializable("childColumn", adColumnInfo);
				mBundle.putString("clickFrom", "top_tab");
				fragment.setArguments(mBundle);
				advColumn = subNewColumn;
			} else if ("人民日报推荐".equalsIgnoreCase(subNewColumn.columnStyle)) {
				// The stream list from StreamPageUtils is created only when its SDK switch is on
				// and the reader has agreed to the privacy terms. Otherwise a BlankFragment holds
				// the position.
				if (this.appConfig.configBean.OverallSetting.ManaSDK.mana_init_switch_flag && this.appConfig.isAgreePrivacy) {
					fragment = StreamPageUtils.createStreamListFragment(this.appConfig.configBean.OverallSetting.ManaSDK.mana_recommend_key);
				} else {
					fragment = new BlankFragment();
				}
			} else if ("视频".equalsIgnoreCase(subNewColumn.columnStyle)) {
				// VideoStyleManager decides by videoType. The new style uses the TV video detail
				// page with the column as a ColumnBean, the old one uses the recycler list with
				// the converted column, and both then get the same extra keys.
				boolean isNewVideoStyle = VideoStyleManager.getInstance().isNewVideoStyle(subNewColumn.videoType);
				if (isNewVideoStyle) {
					fragment = new TvCastVideoDetailsFragment();
					mBundle.putSerializable("column", ColumnClassifyResponse.ColumnBean.NewColumn2ColumnBean(subNewColumn));
				} else {
					if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
						fragment = new NewsColumnRvListFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
					}else{
						fragment = new NewsColumnRvListFragment();
					}
					mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				}

				mBundle.putString("thisParentColumnName", parentColumnName);
				mBundle.putString("paentcolumnID", attId + "");
				mBundle.putBoolean("isFloatAdv", advBean == null);
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putBoolean("videoPlayer", true);
				mBundle.putInt("TopCount", 0);
				mBundle.putInt("fragmentIndex", i);
				fragment.setArguments(mBundle);
			} else if ("小视频".equalsIgnoreCase(subNewColumn.columnStyle)) {
				if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new SmallVideoFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new SmallVideoFragment();
				}
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				mBundle.putBoolean("videoPlayer", true);
				mBundle.putInt("TopCount", 0);
				fragment.setArguments(mBundle);
			}else if("问政".equalsIgnoreCase(subNewColumn.columnStyle)){
				// politicsType 0 uses the parent page. Any other type opens the list filtered by
				// that type as a string, and only type 1 shows the ask button.
				if(subNewColumn.politicsType == 0){
					if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
						fragment = new AskPoliticalParentFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
					}else{
						fragment = new AskPoliticalParentFragment();
					}
					mBundle.putBoolean("isHomeScroll", true);
					mBundle.putInt("thisAttID", subNewColumn.columnID);
					mBundle.putString("columnName", subNewColumn.columnName);
					mBundle.putString("isShowIcon", currentColumnName);
					mBundle.putInt("currentIndex", autoSelectIndex);
					mBundle.putBoolean("isMyPolitical", false);
					mBundle.putSerializable("column", subNewColumn);
					fragment.setArguments(mBundle);
				}else{
					String mPoliticsType = "" + subNewColumn.politicsType;
					boolean isShowAskPoliticalButton = false;
					if (subNewColumn.politicsType == 0){
						mPoliticsType = "";
					}else if (subNewColumn.politicsType == 1){
						isShowAskPoliticalButton = true;
					}
					if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
						fragment = new AskPoliticalListFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
					}else{
						fragment = new AskPoliticalListFragment();
					}
					// The list gets a bare column with only the id and name copied.
					NewColumn column = new NewColumn();
					column.columnID = subNewColumn.columnID;
					column.columnName = subNewColumn.columnName;
					mBundle.putBoolean("isHomeScroll", true);
					mBundle.putSerializable("column", column);
					mBundle.putString("columnId", "");
					mBundle.putString("politicsType", mPoliticsType);
					mBundle.putBoolean("isMyPolitical", false);
					mBundle.putBoolean("isShowAskPoliticalButton", isShowAskPoliticalButton);
					fragment.setArguments(mBundle);
				}
			} else{
				if(appConfig.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new NewsColumnListFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new NewsColumnListFragment();
				}
				// Columns of the "快讯公告" style always get "isFloatAdv" false. Other default-style
				// columns get true while no balloon ad is set.
				if ("快讯公告".equalsIgnoreCase(subNewColumn.columnStyle)) {
					mBundle.putBoolean("isFloatAdv", false);
				} else {
					mBundle.putBoolean("isFloatAdv", advBean == null);
				}
				mBundle.putString("paentcolumnID", attId + "");
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				if(this.appConfig.configBean.TopNewSetting.top_style_type!=3
						&& this.appConfig.followBannerScrollIndex == -1 && defaultSwitchFound){
					this.appConfig.followBannerScrollIndex = defaultSwitchFound ? currentPosition : i;
					if(activity instanceof HomeActivityNew){
						if(((HomeActivityNew) activity).getCurrentTabSlideLayout() != null){
							((HomeActivityNew)activity).getCurrentTabSlideLayout().customColorIndex = this.appConfig.followBannerScrollIndex;
						}else{
							((HomeActivityNew)activity).customFollowColumnColorIndex = this.appConfig.followBannerScrollIndex;
						}
					}
					mBundle.putBoolean("news_top_banner_bg", true);
				}
				fragment.setArguments(mBundle);
			}
			// A null fragment is left out, which shortens the page list.
			if (fragment != null) {
				fragments.add(fragment);
			}
		}
		return fragments;


	}
    /**
     * When true, showRestrictError also hides the pager on refusal and shows it again once access
     * is allowed. It is false unless set from outside.
     */
    public boolean syncContentVisible;
    private String currentColumnId = "";

    /**
     * Slides the toolbar and the column tab layout back to translationY 0 over 100 ms. When the
     * toolbar animation ends, it recolors the banner and error views, hides the third header and
     * sets the status bar flags. Nothing happens without a toolbar or under the new home layout.
     */
    private void animateTopBarsIn() {
        if (toolbar != null && !appConfig.userNewHome) {
            ObjectAnimator transAnimation = ObjectAnimator.ofFloat(
                    toolbar,
                    "translationY",
                    toolbar.getTranslationY(), 0);
            transAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (bannerLayout != null) {
                        // A theme top image makes the banner transparent. Otherwise a white
                        // configured toolbar gives a white background, and any other colour gives
                        // the theme colour.
                        bannerLayout.setBackgroundColor(!StringUtils.isEmpty(themeData.themTopBg) ? Color.TRANSPARENT : (Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white) ? Color.WHITE : themeColor));
                    }
                    if (null != errorView) {
                        errorView.setBackgroundColor(!StringUtils.isEmpty(themeData.themTopBg) ? Color.TRANSPARENT : (Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white) ? Color.WHITE : themeColor));
                    }
                    if(null!=headerViewThird){
                        headerViewThird.setVisibility(View.GONE);
                    }
                    // The status bar flags change only when there is no theme top image. A white
                    // configured toolbar sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; any other color
                    // sets SYSTEM_UI_FLAG_LAYOUT_STABLE, which replaces the light flag.
                    if (StringUtils.isEmpty(themeData.themTopBg)) {
                        if(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg)== getResources().getColor(R.color.white)) {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        }
                    }
                }
            });


            transAnimation.setDuration(100);
            transAnimation.start();
            transAnimation.setInterpolator(AnimationUtils.loadInterpolator(ReaderApplication.applicationContext,
                    android.R.interpolator.linear));
            ObjectAnimator tabLayoutAnim = ObjectAnimator.ofFloat(
                    columnTabLayout,
                    "translationY",
                    columnTabLayout.getTranslationY(), 0);
            tabLayoutAnim.setDuration(100);
            tabLayoutAnim.setInterpolator(AnimationUtils.loadInterpolator(ReaderApplication.applicationContext,
                    android.R.interpolator.linear));
            tabLayoutAnim.start();

        }
    }

    /**
     * 栏目按钮的布局
     */
    private void bindColumnGrid(CustomGridView gridView, final ColumnAdapter adapter, final ArrayList<NewColumn> columnList, final TextView emptyTextView) {
        // Binds one editor grid to its list. A tap moves that column into the followed columns,
        // removes it from this list, updates the top adapter and writes both lists to
        // CacheManager.
        setEmptyVisibility(emptyTextView, columnList.size());
        adapter.setData(columnList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // column_type starts as the defaultShow of the list's first entry, read before any
                // removal. It picks the cache key the shortened list is written under.
                int column_type=columnList.get(0).defaultShow;
                boolean isExist = false;
                columnChanged = true;
                //首项columnID为-1时，跳过该项
                if (columnList.size()>1&&columnList.get(0).columnID==-1) {
                    // Example: with [-1 entry, A, B], a tap on position 0 selects A at index 1.
                    position = position + 1;
                }
                NewColumn column = columnList.get(position);
                // The loop both detects a followed column with the same name and removes "测试"
                // entries. Iterator.remove avoids the ConcurrentModificationException that a list
                // remove would cause mid-loop.
                Iterator<NewColumn> iterator = columns.iterator();
                while (iterator.hasNext()) {
                    NewColumn columnBean = iterator.next();
                    //已关注存在该栏目则不添加
                    if (columnBean.columnName.equals(column.columnName))
                        isExist = true;
                    //删除关注列表中“测试”
                    if (columnBean.columnName.equals("测试")) {
                        iterator.remove();
                    }
                }
                // A column whose name is already followed is not added again, but it is still
                // removed from this grid below.
                if (!isExist) {
                    //关注列表最后一项是“更多栏目”时，新增栏目加在它之前
                    if (TwoLineColumnRecyclerView.moreColumnName.equals(columns.get(columns.size()-1).columnName)) {
                        columns.add(columns.size()-1, column);
                    } else {
                        columns.add(column);
                    }
                    // A newly added column resets column_type to 0. The first entry's defaultShow
                    // overrides that below whenever the list still has entries.
                    column_type = 0;
                }
                columnList.remove(position);//从更多栏目删除
                //刷新顶部下拉
                if (activity instanceof HomeActivityNew) {
                    ((HomeActivityNew) activity).aboveAdapter.addColumn(column);
                }
                adapter.notifyDataSetChanged();
                // The followed list is saved under myColumnsCacheKey after each tap.
                CacheManager.getInstance().put(myColumnsCacheKey(), columns);

                if (columnList.size() > 0) {
                    column_type=columnList.get(0).defaultShow;
                }
                // A list whose type equals homeColumnIndex is saved under the my-columns key; any
                // other list goes under the more-columns key of its type. With type 5 and
                // homeColumnIndex 3, the key is cache_moreColumns_5_<attId>_<version>.
                CacheManager.getInstance().put(column_type == homeColumnIndex ? myColumnsCacheKey() : moreColumnsCacheKey(column_type), columnList);
                setEmptyVisibility(emptyTextView, columnList.size());

                //重置底部栏目关注banner的滚动
                appConfig.followBannerScrollIndex = -1;
            }
        });


    }

    /**
     * The empty hint shows only when the list has no entries.
     */
    private void setEmptyVisibility(TextView emptyTextView, int size) {
        emptyTextView.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 填充保存二级栏目数据的几个集合
     *
     * @param columns
     */
    private void fillColumnLists(ArrayList<NewColumn> columns) {
        // Clearing first keeps the four lists parallel to the columns list after every rebuild,
        // with no entries left over from an earlier one.
        columnNames.clear();
        columnIds.clear();
        columnTitles.clear();
        columnUrls.clear();
        for (NewColumn column : columns) {
            columnTitles.add(column.imgUrlUncheck);
            columnUrls.add(column.imgUrl);
            columnNames.add(column.columnName);
            columnIds.add(column.columnID);
        }
    }
    /**
     * Reads the column's ads and keeps the last type 11 entry as the floating balloon. For each
     * kept entry it loads the balloon image and tells every list-like page that a balloon now
     * exists.
     */
    private void handleColumnAdv(ColumenAdvBean columenAdvBean) {
        if (columenAdvBean.getSuccess()) {
            List<ColumenAdvBean.ListBean> columenAdvBeanList = columenAdvBean.getList();
            for (int i = 0; i < columenAdvBeanList.size(); i++) {
                final ColumenAdvBean.ListBean bean = columenAdvBeanList.get(i);
                if (bean.getType() == 11) {
                    // Entries with link type 4 are skipped only when configresponse exists and
                    // reports userContribute 0.
                    if(appConfig.configresponse!=null&&bean.getAdLinkType()==4&&appConfig.configresponse.userContribute==0)
                        continue;
                    advBean=bean;

                    // Loads the balloon picture. Only the success callback does anything: it
                    // stores the offset that FloatingAdv uses to slide the balloon.
                    loadImage(bean.getImgUrl(), imgFloatingHomeMsg, new ResultCallback<Integer>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(Integer integer) {
                            floatingAdvOffset=integer;
                        }
                        @Override
                        public void onFail(Integer integer) {
                        }
                    });

                    // Pages built before the ad arrived were created with "isFloatAdv" true. Only
                    // the four page classes listed here are told otherwise.
                    for (int j = 0; j < fragments.size(); j++) {
                        Fragment fragment = fragments.get(j);
                        if (fragment instanceof NewsColumnListFragment) {
                            ((NewsColumnListFragment) fragment).NoOneFloatingAdv(new NoOneFloatingAdvBean(true));
                        } else if (fragment instanceof AudioListFragment) {
                            ((AudioListFragment) fragment).NoOneFloatingAdv(new NoOneFloatingAdvBean(true));
                        } else if (fragment instanceof NewsColumnRvListFragment) {
                            ((NewsColumnRvListFragment) fragment).NoOneFloatingAdv(new NoOneFloatingAdvBean(true));
                        } else if (fragment instanceof ActivitesViewPagerFragment) {
                            ((ActivitesViewPagerFragment) fragment).NoOneFloatingAdv(new NoOneFloatingAdvBean(true));
                        }
                    }
                }
            }
        }
    }

    /**
     * Renames the "本地" columns and rebuilds the pages. From the cached "localBean" response, it
     * copies into adColumnInfo the second-level column whose id, as text, equals mapColumnId; the
     * last match wins. It then sets newName and url on every "本地" column in both lists.
     */
    private void updateLocalColumn(String newName, String mapColumnId, String url) {
        if (mCache.getAsObject("localBean") != null) {
            ColumnClassifyResponse localBean = (ColumnClassifyResponse) mCache.getAsObject("localBean");
            for (int i1 = 0; i1 < localBean.getColumns().size(); i1++) {
                if (localBean.getColumns().get(i1).getColumns() != null) {
                    for (int z = 0; z< localBean.getColumns().get(i1).getColumns().size(); z++) {
                        // getSunColumnsX passes "0", so there only a column with id 0 matches;
                        // refreshTabTitle passes the event's id.
                        if (("" + localBean.getColumns().get(i1).getColumns().get(z).getColumnID()).equals(mapColumnId)) {
                            adColumnInfo.columnStyle = localBean.getColumns().get(i1).getColumns().get(z).getColumnStyle();
                            adColumnInfo.columnId = localBean.getColumns().get(i1).getColumns().get(z).getColumnID();
                            adColumnInfo.setColumnName(localBean.getColumns().get(i1).getColumns().get(z).getColumnName());
                            adColumnInfo.setColumnImgUrl(localBean.getColumns().get(i1).getColumns().get(z).getImgUrl());
                            adColumnInfo.setFullNodeName(localBean.getColumns().get(i1).getColumns().get(z).getFullColumn());
                            adColumnInfo.hasSubColumn = localBean.getColumns().get(i1).getColumns().get(z).getHasSubColumn();
                            adColumnInfo.topCount = localBean.getColumns().get(i1).getColumns().get(z).getTopCount();
                            adColumnInfo.setDescription(localBean.getColumns().get(i1).getColumns().get(z).getDescription());
                        }
                    }
                }
            }
        }

        //遍历当前栏目集合，修改本地栏目的栏目名称
        for (int i = 0; i < columns.size(); i++) {
            // Every "本地" column is renamed, not just the first.
            if ("本地".equalsIgnoreCase(columns.get(i).columnStyle)) {
                columns.get(i).columnName = newName;
                columns.get(i).imgUrl = url;
            }
        }
        //遍历待显示的栏目集合， 修改本地栏目的栏目名称
        for (int i = 0; i < extraColumns.size(); i++) {
            if ("本地".equalsIgnoreCase(extraColumns.get(i).columnStyle)) {
                extraColumns.get(i).columnName = newName;
                extraColumns.get(i).imgUrl = url;
            }
        }

        //刷新
        refreshFragmentList(false, false);
    }
    /**
     * Installs a new pager adapter over the page list, with the column names as titles, moves to
     * the start page and binds the activity's tab strip for this tab. The pager is set before the
     * lifecycle check, so a closing activity still gets the adapter but no strip update.
     */
    private void setupPager(ArrayList<Fragment> list) {
        fragmentAdapter = new ColumnPagerAdapter(getChildFragmentManager(), list, columnNames);
        vpNews.setFragment(this);
        vpNews.setAdapter(fragmentAdapter);
        vpNews.addOnPageChangeListener(this);
        if (currentPosition > list.size()) {
            currentPosition = list.size() - 1;
        }
        // A fly-card column at the start position is stepped over, because selecting it would open
        // the fly card and bounce back, as onPageSelected does.
        if (FlyCardUtil.isFlyCard(columns.get(currentPosition).columnStyle)) {
            ++currentPosition;
        }

        // Setting previousPosition to the same value first keeps setCurrentPosition from logging a
        // channel switch for the initial page.
        setCurrentPosition(previousPosition = currentPosition);
        Logger2.debug(logTag, logTag + "--titles--" + columnNames.toString());
        // Stops before the strip work when the fragment is leaving or the activity is closing.
        if (isDetached() || isRemoving() || activity.isDestroyed() || activity.isFinishing())
            return;
        // A numeric "isShowIcon" argument is taken as the strip's selected index; anything else
        // gives 0.
        int currentSelectedPosition = StringUtils.isNumeric(currentColumnName) ? Integer.parseInt(currentColumnName) : 0;
        // The gray theme passes "2" to the strip; otherwise "0" is passed.
        String useGray = themeData.themeGray == 1 ? "2" : "0";
        if (activity instanceof HomeActivityNew) {
            // The activity returns the strip for this parent id, tab index and page count. It may
            // be a TabSlideLayout, a layout containing one, or a two-line recycler.
            View columnView = ((HomeActivityNew) activity).getTabSlideLayout(attId + "", autoSelectIndex, list.size());
            if (null != columnView) {
                if ((columnView instanceof TabSlideLayout) || columnView instanceof RelativeLayout) {
                    final TabSlideLayout tabSlideLayout = (TabSlideLayout) columnView.findViewById(R.id.main_tab_layout);
                    tabSlideLayout.setup(vpNews, currentSelectedPosition, columnTitles, columnUrls, useGray);
                    tabSlideLayout.setSelectedIndex(getCurrentPosition());
                    // The left-fixed column stays at strip index 0. The strip gets the id list and
                    // the column, and the activity wires it as the fixed-column listener.
                    if(null!=currentColumn){
                        tabSlideLayout.fixedIndex=0;
                        tabSlideLayout.columnIds=columnIds;
                        tabSlideLayout.fixedColumn=currentColumn;
                        ((HomeActivityNew) activity).setFixedColumnListener(tabSlideLayout);
                    }
                    // A single page hides the strip. The first name is the fallback title and is
                    // stored on the ColumnManager column for this tab, and isShowRestricted then
                    // stops setShowColumns from showing the columns.
                    if (list.size() == 1) {
                        if ("".equals(customColumnName) && columnNames.size() > 0) {
                            customColumnName = columnNames.get(0);
                        }
                        ColumnManager.getInstance().columns.get(autoSelectIndex).customColumnName = customColumnName;
                        isShowRestricted = true;
                    }
                    int currentIndex = ((HomeActivityNew) activity).currentIndex;
                    ((HomeActivityNew) activity).setShowColumns(!isShowRestricted && list.size() > 0, autoSelectIndex);
                    // The title and custom icon change only when this tab is the one on screen;
                    // more than three pages always show the custom icon.
                    if (autoSelectIndex < ColumnManager.getInstance().columns.size() && currentIndex == autoSelectIndex) {
                        ((HomeActivityNew) activity).column_title.setText(ColumnManager.getInstance().columns.get(autoSelectIndex).customColumnName);
                        ((HomeActivityNew) activity).setCustomColumnIcon(list.size() > 3 ? true : customColumnEnabled);
                    }
                    // Tab 0 sets the current tab with false as the second argument; every other
                    // tab passes true.
                    tabSlideLayout.setCurrentTab(currentPosition, autoSelectIndex == 0 ? false : true);
                } else if (columnView instanceof TwoLineColumnRecyclerView) {
                    // The two-line strip takes the whole column list instead of the names and
                    // images.
                    TwoLineColumnRecyclerView twoLineColumnRecyclerView = (TwoLineColumnRecyclerView) columnView;
                    twoLineColumnRecyclerView.bindColumns(columns, twoLineColumnRecyclerView, this);
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later replacements only by calling again.
     */
    public ArrayList<NewColumn> getNewColumns() {
        return columns;
    }

    /**
     * Reports 0 while the single-page mode hides the strip; otherwise it reports the page count.
     */
    public int getColumnCount() {
        return isShowRestricted ? 0 : fragments.size();
    }

    /**
     * 显示自定义关注栏目列表
     */
    private void showCustomFollowColumns(ArrayList<NewColumn.myTagsBean> beans) {
        ((HomeActivityNew) activity).custom_follow_column_layout.setVisibility(View.VISIBLE);
        ((HomeActivityNew) activity).custom_follow_column_tv.setText(ColumnJumpHelper.getInstance().currentColumn.columnName);
        ((HomeActivityNew) activity).customFollowColumnAdapter = new CustomFollowColumnAdapter(context);
        ((HomeActivityNew) activity).customFollowColumnAdapter.setData(beans);
        ((HomeActivityNew) activity).custom_follow_gridview.setAdapter(((HomeActivityNew) activity).customFollowColumnAdapter);
        ((HomeActivityNew) activity).custom_follow_column_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the column editor for the follow column with mode 1 and the current login
                // state.
                ColumnJumpHelper.getInstance().openColumnEdit(activity, ColumnJumpHelper.getInstance().currentColumn.columnID, 1,
                        LoginState.isLogin);
            }
        });
    }

    /**
     * 显示或隐藏栏目受限提示
     */
    private void showRestrictError(boolean restricted) {
        // Pager visibility follows the result only when syncContentVisible is set; otherwise only
        // the restriction layout changes.
        if (syncContentVisible) {
            vpNews.setVisibility(!restricted ? View.VISIBLE : View.GONE);
        }
        // The hint text is column_restrict_hint2 when the reader is logged in and no recheck has
        // happened, and column_restrict_hint otherwise.
        if (restricted) {
            restrict_error_tv.setText(getResources().getString(!restrictChecked && LoginState.isLogin
                    ? R.string.column_restrict_hint2 : R.string.column_restrict_hint));
            // The click listener is attached only when the layout turns visible, so repeated
            // refusals do not replace it.
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap acts only after a recheck or while the reader is logged out. A
                        // logged-in reader with account info triggers a recheck by restarting the
                        // presenter; anyone else gets the one-key login flow with "isdetail" true.
                        if (restrictChecked || !LoginState.isLogin) {
                            if (LoginState.isLogin && getAccountInfo() != null) {
                                restrictChecked = true;
                                presenter.start();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isdetail", true);
                                new OneKeyLoginHelper(activity, context, bundle);
                            }
                        }
                    }
                });
            }
        } else if (layout_column_restrict_error.getVisibility() != View.GONE) {
            layout_column_restrict_error.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the balloon ad out to the right when the event's start flag is set, and back to 0
     * otherwise, each over 500 ms. The distance is floatingAdvOffset / 2 plus the margin
     * dimension. Posting to the view queues the animation behind that view's pending layout work.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void FloatingAdv(final FloatingAdvBean mLoaded) {
        // Only this branch checks the balloon view for null.
        if (mLoaded.isStart()) {
            if(imgFloatingHomeMsg ==null)
                return;

            imgFloatingHomeMsg.post(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator transAnimation = ObjectAnimator.ofFloat(
                            imgFloatingHomeMsg,
                            "translationX",
                            0, floatingAdvOffset/2+getResources().
                                    getDimension(R.dimen.float_adv_margin_right_size));
                    transAnimation.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
                    transAnimation.setDuration(500);
                    transAnimation.start();
                    transAnimation.setInterpolator(AnimationUtils.loadInterpolator(context,
                            android.R.interpolator.linear));
                }
            });

        } else {
            imgFloatingHomeMsg.post(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator transAnimation = ObjectAnimator.ofFloat(
                            imgFloatingHomeMsg,
                            "translationX",
                            floatingAdvOffset/2+getResources().
                                    getDimension(R.dimen.float_adv_margin_right_size), 0);
                    transAnimation.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                        }
                    });
                    transAnimation.setDuration(500);
                    transAnimation.start();
                    transAnimation.setInterpolator(AnimationUtils.loadInterpolator(context,
                            android.R.interpolator.linear));
                }
            });

        }
    }

    /**
     * Finds every NewsViewPagerFragment in this fragment's manager with the same attId, this one
     * included, and detaches and removes all of their child pages in one transaction per parent.
     * commitAllowingStateLoss lets it run from onDestroy and from rebuilds after state is saved;
     * any exception is printed and ignored.
     */
    public void detachMatchingChildFragments() {
        try {
            if (getChildFragmentManager() != null) {
                List<Fragment> fragmentListBefore = getFragmentManager().getFragments();
                for (int i = 0; i < fragmentListBefore.size(); i++) {
                    Fragment fragment = fragmentListBefore.get(i);
                    if (!(fragment instanceof NewsViewPagerFragment)) {
                        continue;
                    }

                    NewsViewPagerFragment viewPagerFragment = (NewsViewPagerFragment)(fragment);
                    //需要查找属于我的孩子
                    if (this.attId == viewPagerFragment.attId) {
                        FragmentManager childFm = fragment.getChildFragmentManager();
                        List<Fragment> fragmentList = childFm.getFragments();
                        FragmentTransaction ft = childFm.beginTransaction();
                        for (int j = 0; j < fragmentList.size(); j++) {
                            // Children that are both not added and detached are skipped; every
                            // other child is detached and removed.
                            if (!fragmentList.get(j).isAdded() && fragmentList.get(j).isDetached())
                                continue;

                            ft.detach(fragmentList.get(j));
                            ft.remove(fragmentList.get(j));
                        }
                        ft.commitAllowingStateLoss();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Created by onColumnsLoaded when the unread count is positive, and fetches with that count as
     * text.
     */
    private LocationPresenter msgPresenter;//首页定位按钮可见性
    /**
     * Map key that openArticleDetail reads for type "4" items. A non-empty value other than "null"
     * sends the item to the question detail page.
     */
    private String askStartTimeKey = "\u63d0\u95ee\u5f00\u59cb\u65f6\u95f4";
    /**
     * True when the config's one-column logo flag is "1"; it is read in initViews.
     */
    boolean oneColumnLogoShow;


    /**
     * Receives the tab's columns and editor data, trims them, and picks the left-fixed column and
     * the first column. It then builds the pages unless an unread count defers that to
     * getSunColumnsX, and finally reapplies the access rule.
     */
    public void onColumnsLoaded(NewColumn currentColumn, ArrayList<NewColumn> columns, ArrayList<NewColumn> extraColumns, ArrayList<ColumnsResponse.ChannelBean> channelList, HashMap<Integer, ArrayList<NewColumn>> columnDataMap, int unreadmsg, boolean isCustom) {
        this.customColumnEnabled = isCustom;
        this.currentColumn3 = currentColumn;
        this.columns = columns;
        this.channelList = channelList;
        this.columnDataMap = columnDataMap;

        //根据样式去掉控件
        if (!"新闻icon".equals(currentColumn.columnStyle)) {
            // Columns are filtered through TwoLineColumnRecyclerView for every parent style except
            // "新闻icon".
            this.columns = TwoLineColumnRecyclerView.filterColumns(this.columns);
        }
        //推送栏目处理
        String recSettingVar = mCache.getAsString("recSettingState");
        // Recommendation columns are handled when "recSettingState" is missing or not "0". If it
        // is missing, they are kept and hasRecColumn is set; any other stored value also sets the
        // flag but removes them; "0" leaves the list alone.
        boolean setkeyEmpty = "0".equals(recSettingVar) || recSettingVar == null;
        setkeyEmpty = !setkeyEmpty;
        if (setkeyEmpty || recSettingVar == null) {
            for (int i = 0; i < this.columns.size(); i++) {
                if ("推荐".equalsIgnoreCase(this.columns.get(i).columnStyle)) {
                    if (recSettingVar == null) {
                        appConfig.hasRecColumn = true;
                    } else {  //清除推荐栏目重新添加
                        appConfig.hasRecColumn = true;
                        this.columns.remove(i);
                    }
                }
            }
        }

        //寻找固定栏目
        for (int i = 0; i < this.columns.size(); i++) {
            // The first column with leftSlideFixed "1" becomes currentColumn; if none has it, the
            // previous value stays.
            NewColumn column = this.columns.get(i);
            if ("1".equals(column.leftSlideFixed)) {
                this.currentColumn = column;
                break;
            }
        }
        // The first column becomes the initial current column for analytics.
        if (this.columns != null) {
            this.currentColumn2 = this.columns.get(0);
        }

        this.extraColumns = extraColumns;
        // A positive unread count defers the first build: columnsReady is cleared and the location
        // presenter fetches with the count as text.
        if (unreadmsg > 0) {
            hasMsg = true;
            columnsReady = false;
            msgPresenter = new LocationPresenter(this);
            msgPresenter.fetchLocation(unreadmsg + "");
        }
        // Builds straight away when no unread count was seen or getSunColumnsX has already run.
        // refreshFragmentList is called without a reset, so the earlier default column is kept.
        if (!hasMsg || columnsReady) {
            //1.fragment填充 2.绑定pager 3.tab填充
            boolean isHomeActivity=activity instanceof HomeActivityNew;
            refreshFragmentList(false,false);
        }
        // Runs before the posted build does, so the access rule is applied before the new pages
        // exist.
        updateNiceTabVisibility();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Reads the tab's arguments. A missing Bundle throws, the error is printed, and the fields
     * keep their defaults. "currentIndex" sets the tab index and "column" the parent column.
     */
    @Override
    protected void readArguments(Bundle savedInstanceState) {
        try {
            this.attId = getArguments().getInt("thisAttID");
            this.parentColumnName = getArguments().getString("theParentColumnName");
            this.currentColumnName = getArguments().getString("isShowIcon");
            this.autoSelectIndex = getArguments().getInt("currentIndex");
            this.atHomeLocation = getArguments().getBoolean("isHomeLocation");
            this.currentColumn3 = (NewColumn) getArguments().getSerializable("column");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a negative position or one past the end of the page list, which can be
     * shorter than columns.
     */
    public Fragment getCurrentFragment() {
        if (currentPosition < 0)
            return null;
        if (fragments.size() > currentPosition)
            return fragments.get(currentPosition);
        return null;
    }

    /**
     * Key for a more-columns list, such as cache_moreColumns_5_12_<appVersionName> for type 5 in
     * parent 12. The version part keeps the caches of different app versions apart.
     */
    public String moreColumnsCacheKey(int columnID) {
        StringBuilder sb = new StringBuilder();
        sb.append("cache");
        sb.append("_");
        sb.append("moreColumns");
        sb.append("_");
        sb.append(columnID);
        sb.append("_");
        sb.append(attId);
        sb.append("_");
        sb.append(ReaderApplication.getInstace().appVersionName);
        return sb.toString();
    }

    /**
     * Key for the followed columns: cache_myColumns_<homeColumnIndex>_<attId>_<appVersionName>.
     * homeColumnIndex is 0 until updateColumnViews reads the channels, so the key can change after
     * that.
     */
    public String myColumnsCacheKey() {
        StringBuilder sb = new StringBuilder();
        sb.append("cache");
        sb.append("_");
        sb.append("myColumns");
        sb.append("_");
        sb.append(homeColumnIndex);
        sb.append("_");
        sb.append(attId);
        sb.append("_");
        sb.append(ReaderApplication.getInstace().appVersionName);

        return sb.toString();
    }

    /**
     * Returns page 0, but only when currentPosition is non-negative and lies within the page list;
     * otherwise it returns null.
     */
    public Fragment getFirstFragment() {
        if (currentPosition >= 0)
            return fragments.size() > 0 && fragments.size() > currentPosition ? fragments.get(0) : null;
        return null;
    }


    /**
     * 设置首页定位按钮是否可见
     *
     * @param visible
     */
    public void setHomeLocationVisible(boolean visible) {
        // Returns early when nothing changes, when the button is not bound, or when automatic
        // location column checking is off. In those cases the stored visibility is not updated.
        if (visible == homeLocationBtnVisible) {
            return;
        }
        if (btn_check_home_location == null) {
            return;
        }
        if (!appConfig.configBean.ListFunctionSetting.isAutoCheckLocationColumn) {
            return;
        }
        if (visible) {
            homeLocationBtnVisible = true;
            btn_check_home_location.setVisibility(View.VISIBLE);
        } else {
            homeLocationBtnVisible = false;
            btn_check_home_location.setVisibility(View.GONE);
        }
    }

    /**
     * Registers for EventBus only once, since registering twice throws. It also wires the balloon
     * click, places the location button and creates the page handler.
     */
    @Override
    protected void initViews() {
        Logger2.debug(logTag, logTag + "-initViewsAndEvents-");
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        imgFloatingHomeMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (advBean != null) {
                    ColumnNavigator.openAdvDetail(activity, advBean);
                }
            }
        });
        //显示首页定位栏目的按钮
        if (atHomeLocation && userVisible) {
            btn_check_home_location.setVisibility(View.VISIBLE);
            btn_check_home_location.setText(appConfig.configBean.ListFunctionSetting.HomeLocationButtonName);
            //兼容事件设置-地方区域首页
            if (appConfig.configBean.FenceSetting.isScroll) {
                // With scrolling on, the location button's top margin becomes 80dp.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btn_check_home_location.getLayoutParams();
                lp.topMargin = DensityUtils.dip2px(context, 80.0F);
                btn_check_home_location.setLayoutParams(lp);
            }
        } else {
            btn_check_home_location.setVisibility(View.GONE);
        }
        oneColumnLogoShow = appConfig.configBean.TopNewSetting.logo_toolbar_home_news_one_column_ishow.equals("1");
        // Keeps two pages on each side of the current one alive.
        vpNews.setOffscreenPageLimit(2);
        setSlideEnabled(true);
        // The handler is created only when missing, so it survives repeated view setup.
        if (pageHandler == null) {
            pageHandler = new PageHandler(this);
        }
    }

    /**
     * Column loading starts only when the tab is first shown; the presenter gets this fragment as
     * its view, along with the parent id.
     */
    @Override
    protected void onFirstUserVisible() {
        Logger2.debug(logTag, logTag + "-onFirstUserVisible-");
        presenter = new NewsColumnPresenter(activity, mCache, true,
                context, this, attId, appConfig);
        presenter.start();
    }


    /**
     * Reapplies the access rule, then opens the pop-up ad of advColumn when all of these hold: no
     * ad is showing, the column style carries ads, advMap has no entry for its id, and the
     * activity grants permission.
     */
    protected void refreshAdvOnResume() {
        updateNiceTabVisibility();
        AdvController advController = AdvManager.getController(context, activity);
        if (advColumn == null || advController.isShowing())
            return;
        Boolean advIsShown = ReaderApplication.getInstace().advMap.get(String.valueOf(advColumn.getColumnID()));
        if (ColumnAdvRequest.isAdvColumn(advColumn.columnStyle) && advIsShown == null
                && ((BaseActivity) getActivity()).checkAdvDialogHasPermission(advColumn, currentColumn3)) {
            advController.loadAdv(String.valueOf(advColumn.getColumnID()));
        }
    }

    /** Opens the article whose audio plays (an item of the list's audio items). */
    private void openArticleByType(AudioPlayInfo info) {
        if (info == null) {
            return;
        }
        // The first list item whose "fileID" equals the playing file is opened; if none matches,
        // nothing happens.
        for (HashMap<String, String> item : audioItems) {
            if (StringUtils.safe(info.getFileId()).equals(item.get("fileID"))) {
                ColumnNavigator.openArticle(context, item, null);
                return;
            }
        }
    }

    /**
     * 按稿件类型打开对应的详情页
     */
    public void openArticleDetail(HashMap<String, String> map) {
        // Opens a detail page by the item's articleType. Type "4" is checked twice: with a
        // non-empty start time other than "null" it opens the question page, otherwise the link
        // page, so the question test has to stay first. Types "0" and "7" both open the news page
        // with advColumn's id.
        if (!isDetached() && map != null && !map.isEmpty()) {
            String articleType = MapUtils.getString(map, "articleType");
            // advColumn is the last column that createFragments marked for ads; its id serves as
            // the column id for news and image pages.
            int columnID = advColumn.columnID;
            String askStartTime = map.get(askStartTimeKey);
            if ("4".equalsIgnoreCase(articleType) && askStartTime != null && !"null".equalsIgnoreCase(askStartTime) && askStartTime.length() > 0) {
                ColumnNavigator.openQuestionDetail(context, map);
            } else if ("0".equalsIgnoreCase(articleType)) {
                ColumnNavigator.openNewsDetail(context, map, columnID);
            } else if ("2".equalsIgnoreCase(articleType)) {
                ColumnNavigator.openVideoDetail(context, map, ExchangeColumnBean.exchangeNewColumn(advColumn));
            } else if ("1".equalsIgnoreCase(articleType)) {
                ColumnNavigator.openImageDetail(context, map, columnID);
            } else if ("3".equalsIgnoreCase(articleType)) {
                ColumnNavigator.openSpecialDetail(context, map);
            } else if ("4".equalsIgnoreCase(articleType)) {
                ColumnNavigator.openLinkDetail(context, map, articleType, adColumnInfo);
            } else if ("6".equalsIgnoreCase(articleType)) {
                ColumnNavigator.openLiveDetail(context, map, adColumnInfo);
            } else if ("7".equals(articleType)) {
                ColumnNavigator.openNewsDetail(context, map, columnID);
            } else if ("8".equals(articleType)) {
                ColumnNavigator.openLinkDetail(context, map, articleType, adColumnInfo);
            }
        }
    }

    /**
     * 刷新ViewPager加载的Fragment列表，并通知数据发生改变*
     */
    public void refreshFragmentList(final boolean isUnInHeader, final boolean isinitRequest) {
        // Rebuilds the pages from columns. With isinitRequest, the banner index and the
        // default-column flag are reset first, so createFragments picks the default page again.
        // With isUnInHeader, the two-line strip's adapter also gets the new list.
        try {
            if (isinitRequest) {
                appConfig.followBannerScrollIndex = -1;//重置关注栏目banner的轮播图定位
                defaultSwitchFound = false;//重置默认栏目切换标记
            }
            // The work is posted to the decor view, so it runs later on the main thread, and
            // fragments still holds the old pages until then.
            activity.getWindow().peekDecorView().post(new Runnable() {
                @Override
                public void run() {

                    // The order matters: setupPager reads the names that fillColumnLists writes
                    // and installs the list that createFragments returns.
                    fragments = createFragments(columns);// 创建ViewPage中的页面实例

                    fillColumnLists(columns);// 布局顶部栏目

                    setupPager(fragments);// ViewPager适配器，加载页面
                    if (isUnInHeader) {
                        if (activity instanceof HomeActivityNew) {
                            View view = ((HomeActivityNew) activity).getTabSlideLayout(attId + "", autoSelectIndex, null != fragments ? fragments.size() : -1);

                            if (view instanceof TwoLineColumnRecyclerView) {
                                TwoLineColumnAdapter adapter2 = ((TwoLineColumnRecyclerView) view).columnAdapter;
                                if (adapter2 != null) {
                                    adapter2.refreshData(columns);
                                }
                            }
                        }
                    }
                    // On fold screens, the toolbar content is set to the activity's current column
                    // after each rebuild.
                    if (appConfig.isFoldScreen) {
                        ((HomeActivityNew) activity).setToolBarShowContent(((HomeActivityNew) activity).currentColumn);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e(logTag, "refreshFragmentList函数catch");
        }
    }


    /**
     * Moves the pager to a position without animation, clamping it and previousPosition to the
     * last column; with 5 columns, a request for 7 goes to 4. It logs a channel switch when the
     * position changes, starts remain-time tracking on the first call, logs the page visit and
     * opens the column's pop-up ad if one is due.
     */
    public void setCurrentPosition(int position) {
        if (position >= columns.size()) {
            position = columns.size() - 1;
        }
        if (previousPosition >= columns.size()) {
            previousPosition = columns.size() - 1;
        }
        currentPosition = position;
        Logger2.debug(logTag, logTag + "-setCurrentPosition-" + position);
        if (vpNews != null) {
            // The switch is logged with the full names of the new and old columns.
            if (position != previousPosition) {
                NewColumn oldColumn = columns.get(previousPosition);
                AnalyticsTracker.getInstance().trackChannelSwitch(columns.get(position).fullColumn, oldColumn.fullColumn);
            }
            vpNews.setCurrentItem(position, false);
        }
        NewColumn column = columns.get(position);
        if (column != null) {
            // Only the very first call starts remain-time tracking here; later switches are
            // tracked in onPageSelected.
            if (firstVisit) {
                AnalyticsTracker.getInstance().trackChannelRemainTime(column.columnName, parentColumnName, true);
                lastColumnName = column.columnName;
                firstVisit = false;
            }
            AnalyticsTracker.getInstance().trackPageVisit(column.columnName, column.columnStyle, column.columnID + "", false);
        }
        AdvController advController = AdvManager.getController(context, activity);
        if (!advController.isShowing()){
            Boolean advIsShown = ReaderApplication.getInstace().advMap.get(String.valueOf(column.getColumnID()));
            if (ColumnAdvRequest.isAdvColumn(column.columnStyle)
                    && advIsShown == null && ((BaseActivity) getActivity()).checkAdvDialogHasPermission(column, currentColumn3)) {
                advController.loadAdv(String.valueOf(column.getColumnID()));
            }
        }
    }


    /**
     * Records a selection made elsewhere without moving the pager. Fly-card columns leave every
     * field unchanged.
     */
    public void setCurrentColumnPosition(int position) {
        if (FlyCardUtil.isFlyCardStyle(columns.get(position).columnStyle)) {//飞读流转单独处理
            return;
        }
        if (position < 0)
            position = 0;
        // currentPosition and currentPosition2 both take the new position, and currentColumn2
        // takes its column.
        previousPosition = currentPosition;
        currentPosition = position;
        currentPosition2 = position;
        currentColumn2 = columns.get(position);
    }

    /**
     * Steps one page back or forward for the e-paper reader, without animation. Going back stops
     * at 0. Going forward adds one unless currentPosition is already at or past the page count, in
     * which case it becomes the last index.
     */
    public void setCurrentPositionFromEpaper(boolean previous) {
        Logger2.e("setCurrentPositionFromEpaper1", "" + currentPosition);
        if (previous) {
            if (currentPosition <= 0)
                currentPosition = 0;
            else
                currentPosition = currentPosition - 1;
        } else {
            if (currentPosition >= fragments.size())
                currentPosition = fragments.size() - 1;
            else
                currentPosition = currentPosition + 1;
        }
        if (vpNews != null)
            vpNews.setCurrentItem(currentPosition, false);
        Logger2.e("setCurrentPositionFromEpaper2", "" + currentPosition);
    }

    /**
     * Turns off touch on the top grid. If the columns changed, it expands an unfolded "关注" column
     * that has tags into one column per tag, filters again, and rebuilds the pages and the
     * two-line strip. The static dragging flag is always cleared.
     */
    public void refreshAfterColumnsChange() {
        //columns重新排序
        if (activity instanceof HomeActivityNew) {
            ((HomeActivityNew) activity).customGridviewAbove.touchEnabled = false;
            ((HomeActivityNew) activity).customGridviewAbove.setPatternTouchListener(false);
        }
        if (columnChanged) {
            columnChanged = false;
            try {
                int pos = ((HomeActivityNew) activity).aboveAdapter.selectedPosition;
                // Example: the selected position 2 holds an unfolded "关注" column with 3 tags, so
                // it is removed and the tag columns go in at 2, 3 and 4.
                if (pos != -1 && "关注".equals(columns.get(pos).columnStyle) && columns.get(pos).getMyTags().size() > 0 && columns.get(pos).isColumnUnfoldStyle()) {
                    columns.remove(pos);
                    ArrayList<NewColumn.myTagsBean> tags = ColumnJumpHelper.getInstance().getFollowTags();
                    for (int i = 0; i < tags.size(); i++) {
                        NewColumn.myTagsBean tagsBean = tags.get(i);
                        NewColumn column = ColumnJumpHelper.tagToColumn(tagsBean, ColumnJumpHelper.getInstance().followColumn.defaultShow);
                        columns.add(pos + i, column);
                    }
                }
                // Any exception in the expansion is printed, and the rebuild still runs with the
                // list as far as it got.
                if (!"新闻icon".equals(currentColumn3.columnStyle)) {
                    this.columns = TwoLineColumnRecyclerView.filterColumns(this.columns);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            refreshFragmentList(true, false);
        }
        AboveColumnAdapter.dragging = false;//恢复屏幕滑动
    }

    public void loadCurrentColumnAdv() {
        //加载当前栏目广告
        if (columns != null && columns.size() > currentPosition) {
            // Handles the column on the current page: its pop-up ad, the balloon visibility for
            // its style, and a new request for this parent's balloon ads whose result goes to
            // handleColumnAdv. An open pop-up ad stops the whole method, the balloon request
            // included.
            final NewColumn column = columns.get(currentPosition);
            AdvController advController = AdvManager.getController(context, activity);
            if (advController.isShowing()) {
                return;
            }
            Boolean advIsShown = ReaderApplication.getInstace().advMap.get(String.valueOf(column.getColumnID()));
            if (ColumnAdvRequest.isAdvColumn(column.columnStyle)
                    && advIsShown == null && ((BaseActivity) getActivity()).checkAdvDialogHasPermission(column, currentColumn3)) {
                advController.loadAdv(String.valueOf(column.getColumnID()));
            }
            // The balloon styles are "新闻", "新闻icon", "直播", "地方", "视频" and "活动". For these the
            // balloon shows only if an ad was already picked; for other styles it is hidden. The
            // request below runs for every style and does not change the visibility itself.
            if (column.columnStyle.equals("新闻") || column.columnStyle.equals("新闻icon")
                    || column.columnStyle.equals("直播") || column.columnStyle.equals("地方")
                    || column.columnStyle.equals("视频") || column.columnStyle.equals("活动")) {
                if (advBean != null) {//广告不为空则显示气球
                    imgFloatingHomeMsg.setVisibility(View.VISIBLE);
                }
            } else {
                imgFloatingHomeMsg.setVisibility(View.GONE);
            }
            //获取气球广告图
            new ColumnAdvRequest().getColumnAdv(attId + "", new HttpCallback<String>() {
                @Override
                public void onSuccess(String json, String url) {
                    if (json != null) {
                        ColumenAdvBean bean = ColumenAdvBean.objectFromData(json);
                        handleColumnAdv(bean);
                    }
                }


                public void onFail(String errorMsg, String url) {

                }
            });
        }
    }
    int pageIndex = 0;

    /**
     * Handles the parent column's classification response. It picks the local column into
     * adColumnInfo, renames the "本地" columns through updateLocalColumn, caches the response and
     * marks columnsReady. A detached fragment, a missing activity or an empty message returns
     * before columnsReady is set.
     */
    @Override
    public void getSunColumnsX(final String message) {
        if (isDetached() || !isAdded()) return;
        if (activity == null) return;
        if (message == null || message.equals("")) return;
        // A response that parses to null skips straight to setting columnsReady.
        ColumnClassifyResponse response = ColumnClassifyResponse.objectFromData(message);
        if (response != null) {
            String menuColumnName = "";
            String menuColumnImg = "";
            // With subcolumns, visible groups are searched for a visible "新闻", "新闻icon" or "生活"
            // column. It is matched by the cached "selectTabID" when one exists, or else by its
            // name appearing in the city name.
            if (response.getColumn() != null && response.getColumn().getHasSubColumn() > 0 && response.getColumns().size() > 0) {
                for (int i = 0; i < response.getColumns().size(); i++) {
                    if (response.getColumns().get(i).getIsHide() == 0 && response.getColumns().get(i).getColumns() != null && response.getColumns().get(i).getColumns().size() > 0) {
                        for (int j = 0; j < response.getColumns().get(i).getColumns().size(); j++) {
                            // The tab id is read again for each child. The break below only leaves
                            // the child loop, so later groups are still searched and a later match
                            // overwrites an earlier one.
                            String defaultColumnID = mCache.getAsString("selectTabID");
                            if (defaultColumnID != null) {
                                if (response.getColumns().get(i).getColumns().get(j).getIsHide() == 0 && (defaultColumnID.equals("" + response.getColumns().get(i).getColumns().get(j).getColumnID())) && ("新闻".equalsIgnoreCase(response.getColumns().get(i).getColumns().get(j).getColumnStyle()) || "新闻icon".equalsIgnoreCase(response.getColumns().get(i).getColumns().get(j).getColumnStyle()) || ("生活".equalsIgnoreCase(response.getColumns().get(i).getColumns().get(j).getColumnStyle())))) {
                                    defaultColumnFound = true;
                                    isCustomTab = true;
                                    adColumnInfo.setColumnStyle(response.getColumns().get(i).getColumns().get(j).getColumnStyle());
                                    adColumnInfo.setColumnId(response.getColumns().get(i).getColumns().get(j).getColumnID());
                                    adColumnInfo.setColumnName(response.getColumns().get(i).getColumns().get(j).getColumnName());
                                    adColumnInfo.setColumnImgUrl(response.getColumns().get(i).getColumns().get(j).getImgUrl());
                                    adColumnInfo.setFullNodeName(response.getColumns().get(i).getColumns().get(j).getFullColumn());
                                    adColumnInfo.hasSubColumn = response.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                                    adColumnInfo.topCount = response.getColumns().get(i).getColumns().get(j).getTopCount();
                                    adColumnInfo.setDescription(response.getColumns().get(i).getColumns().get(j).getDescription());
                                    menuColumnName = response.getColumns().get(i).getColumns().get(j).getColumnName();
                                    menuColumnImg = response.getColumns().get(i).getColumns().get(j).getImgUrl();
                                    break;
                                }
                            } else {
                                // The city match requires the column name to be contained in
                                // CityUtils.getCityName(); a column named "Lake" matches a city
                                // "Lake County".
                                if (response.getColumns().get(i).getColumns().get(j).getIsHide() == 0 && CityUtils.getCityName().indexOf(response.getColumns().get(i).getColumns().get(j).getColumnName()) != -1 && ("新闻".equalsIgnoreCase(response.getColumns().get(i).getColumns().get(j).getColumnStyle()) || "新闻icon".equalsIgnoreCase(response.getColumns().get(i).getColumns().get(j).getColumnStyle()) || ("生活".equalsIgnoreCase(response.getColumns().get(i).getColumns().get(j).getColumnStyle())))) {
                                    defaultColumnFound = true;
                                    isCustomTab = true;
                                    adColumnInfo.setColumnStyle(response.getColumns().get(i).getColumns().get(j).getColumnStyle());
                                    adColumnInfo.setColumnId(response.getColumns().get(i).getColumns().get(j).getColumnID());
                                    adColumnInfo.setColumnName(response.getColumns().get(i).getColumns().get(j).getColumnName());
                                    adColumnInfo.setColumnImgUrl(response.getColumns().get(i).getColumns().get(j).getImgUrl());
                                    adColumnInfo.setFullNodeName(response.getColumns().get(i).getColumns().get(j).getFullColumn());
                                    adColumnInfo.hasSubColumn = response.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                                    adColumnInfo.topCount = response.getColumns().get(i).getColumns().get(j).getTopCount();
                                    adColumnInfo.setDescription(response.getColumns().get(i).getColumns().get(j).getDescription());
                                    menuColumnName = response.getColumns().get(i).getColumns().get(j).getColumnName();
                                    menuColumnImg = response.getColumns().get(i).getColumns().get(j).getImgUrl();
                                    break;
                                }
                            }
                        }
                    } else if (!defaultColumnFound && response.getColumn() != null) {
                        // A hidden or empty group, while nothing has been found yet, puts the
                        // parent column itself into adColumnInfo.
                        adColumnInfo.columnStyle = response.getColumn().getColumnStyle();
                        adColumnInfo.columnId = response.getColumn().getColumnID();
                        adColumnInfo.columnName = response.getColumn().getColumnName();
                        adColumnInfo.setColumnImgUrl(response.getColumn().getImgUrl());
                        adColumnInfo.setFullNodeName(response.getColumn().getFullColumn());
                        adColumnInfo.hasSubColumn = response.getColumn().getHasSubColumn();
                        adColumnInfo.topCount = response.getColumn().getTopCount();
                        adColumnInfo.setDescription(response.getColumn().getDescription());
                        menuColumnName = response.getColumn().getColumnName();
                        menuColumnImg = response.getColumn().getImgUrl();
                    }
                }
                // With no match, the scan runs from the last group down, and every hit overwrites
                // while isCustomTab is false, so the values left come from the lowest-index group.
                // For groups [visible: c0 hidden, c1] and [hidden], group 1 first writes the
                // parent column, then group 0 writes c1.
                if (!defaultColumnFound) {
                    for (int i = response.getColumns().size() - 1; i >= 0; i--) {
                        if (response.getColumns().get(i).getIsHide() == 0 && response.getColumns().get(i).getColumns() != null && response.getColumns().get(i).getColumns().size() > 0) {
                            for (int j = response.getColumns().get(i).getColumns().size() - 1; j >= 0; j--) {
                                if (response.getColumns().get(i).getColumns().get(j).getIsHide() == 0 && !isCustomTab) {
                                    adColumnInfo.columnStyle = response.getColumns().get(i).getColumns().get(j).getColumnStyle();
                                    adColumnInfo.columnId = response.getColumns().get(i).getColumns().get(j).getColumnID();
                                    adColumnInfo.setColumnName(response.getColumns().get(i).getColumns().get(j).getColumnName());
                                    adColumnInfo.setColumnImgUrl(response.getColumns().get(i).getColumns().get(j).getImgUrl());
                                    adColumnInfo.setFullNodeName(response.getColumns().get(i).getColumns().get(j).getFullColumn());
                                    adColumnInfo.hasSubColumn = response.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                                    adColumnInfo.topCount = response.getColumns().get(i).getColumns().get(j).getTopCount();
                                    adColumnInfo.setDescription(response.getColumns().get(i).getColumns().get(j).getDescription());
                                    menuColumnName = response.getColumns().get(i).getColumns().get(j).getColumnName();
                                    menuColumnImg = response.getColumns().get(i).getColumns().get(j).getImgUrl();
                                }
                            }
                        } else {
                            adColumnInfo.columnStyle = response.getColumn().getColumnStyle();
                            adColumnInfo.columnId = response.getColumn().getColumnID();
                            adColumnInfo.columnName = response.getColumn().getColumnName();
                            adColumnInfo.setColumnImgUrl(response.getColumn().getImgUrl());
                            adColumnInfo.setFullNodeName(response.getColumn().getFullColumn());
                            adColumnInfo.hasSubColumn = response.getColumn().getHasSubColumn();
                            adColumnInfo.topCount = response.getColumn().getTopCount();
                            adColumnInfo.setDescription(response.getColumn().getDescription());
                            menuColumnName = response.getColumn().getColumnName();
                            menuColumnImg = response.getColumn().getImgUrl();
                        }
                    }
                }
            } else {
                // Without subcolumns, the parent column is the local column. A missing parent
                // column ends the method without marking columnsReady.
                if (response.getColumn() == null) return;
                adColumnInfo.columnStyle = response.getColumn().getColumnStyle();
                adColumnInfo.columnId = response.getColumn().getColumnID();
                adColumnInfo.columnName = response.getColumn().getColumnName();
                adColumnInfo.setColumnImgUrl(response.getColumn().getImgUrl());
                adColumnInfo.setFullNodeName(response.getColumn().getFullColumn());
                adColumnInfo.hasSubColumn = response.getColumn().getHasSubColumn();
                adColumnInfo.topCount = response.getColumn().getTopCount();
                adColumnInfo.setDescription(response.getColumn().getDescription());
                menuColumnName = response.getColumn().getColumnName();
                menuColumnImg = response.getColumn().getImgUrl();
            }
            // Clearing the static flag lets the next list page built decide the search bar again.
            columnLoadFlag = false;
            updateLocalColumn(menuColumnName, "0", menuColumnImg);
            // The response is cached after updateLocalColumn, so that call reads the copy stored
            // by the previous run.
            mCache.put("localBean", response);
        }
        // Set even when the response was null, so a later onColumnsLoaded call builds straight
        // away.
        columnsReady = true;
    }

    /**
     * Sticky, so the last score event is also delivered at registration. It reapplies the access
     * rule for restricted columns, reading the location column's rule on the location tab.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getUserJiFenScore(EventMessages.JiFenEvent event) {
        if (event == null || currentColumn3 == null) return;
        int accessType = currentColumn3.accessType;
        String allowUserGroupID = currentColumn3.allowUserGroupID;
        if (atHomeLocation && ReaderApplication.homeLocationColumn != null) {
            accessType = ReaderApplication.homeLocationColumn.accessType;
            allowUserGroupID = ReaderApplication.homeLocationColumn.allowUserGroupID;
        }
        if (accessType != 0) {
            updateNiceTabVisibility();
        }
    }

    public void refreshCustomColumnIcon() {
        // The home calls this as soon as it adds the fragment, before it is attached (activity null).
        if (activity == null || isDetached() || isRemoving() || activity.isDestroyed() || activity.isFinishing()) return;
        // More than three pages or a custom tab show the icon; no pages or no columns hide it.
        if (fragments.size() > 0 && columns.size() > 0) {
            if (activity instanceof HomeActivityNew) {
                ((HomeActivityNew) activity).setCustomColumnIcon(fragments.size() > 3 || customColumnEnabled);
            }
        } else {
            if (activity instanceof HomeActivityNew) {
                ((HomeActivityNew) activity).setCustomColumnIcon(false);
            }
        }
    }

    /**
     * Builds the audio play list. Outside audio mode, the items come from the current
     * NewsColumnListFragment, whose adapters are kept for later refreshes, and the floating player
     * is shown. In audio mode, the given items are used and only the play list is set.
     */
    @Override
    public void initAudioList(boolean isAudioMode, ArrayList<HashMap<String, String>> audioItems) {
        audioListMode = isAudioMode;
        if (!isAudioMode) {
            // The current page has to be a NewsColumnListFragment; any other page leaves the list
            // and the adapters as they were.
            Fragment fragment = fragmentAdapter.getFragment(currentPosition);
            if (fragment instanceof NewsColumnListFragment) {
                NewsColumnListFragment activeFragment = (NewsColumnListFragment) fragment;
                newsAdapter = activeFragment.newsAdapter;
                subAdapter = activeFragment.subAdapter;
                this.audioItems = activeFragment.articles;
                ArrayList<AudioPlayInfo> playList = new ArrayList<>();
                for (int i = 0; i < this.audioItems.size(); i++) {
                    // Rows carrying "recID" never enter the list. The row of the file the service
                    // is playing becomes its current audio and is added even with empty fields;
                    // every other row needs a non-empty "fileID", "音频标题" and "音频文件".
                    if (!this.audioItems.get(i).containsKey("recID")) {
                        // Example: rows [a recID row, file a with title and file, file b with only
                        // fileID], while b plays, give the list [a, b] with b set as current.
                        if (this.audioItems.get(i).containsKey("fileID") && audioBinder != null && this.audioItems.get(i).get("fileID").equals(audioBinder.getService().getAudioInfo().getFileId())) {
                            audioBinder.getService().setCurrentAudio(this.audioItems.get(i));
                            playList.add(new AudioPlayInfo(this.audioItems.get(i).get("fileID"), this.audioItems.get(i).get("音频标题"), this.audioItems.get(i).get("音频文件"), this.audioItems.get(i).get("pic1")));
                        } else {
                            if (this.audioItems.get(i).containsKey("fileID") && !StringUtils.isEmpty(this.audioItems.get(i).get("fileID"))
                                    && this.audioItems.get(i).containsKey("音频标题") && !StringUtils.isEmpty(this.audioItems.get(i).get("音频标题"))
                                    && this.audioItems.get(i).containsKey("音频文件") && !StringUtils.isEmpty(this.audioItems.get(i).get("音频文件"))) {
                                playList.add(new AudioPlayInfo(this.audioItems.get(i).get("fileID"), this.audioItems.get(i).get("音频标题"), this.audioItems.get(i).get("音频文件"), this.audioItems.get(i).get("pic1")));
                            }
                        }
                    }
                }
                // Without a bound service nothing is handed over, even when the list has items.
                if (playList.size() > 0 && audioBinder != null) {
                    this.audioBinder.getService().setPlayList(playList);
                    if (playList.size() > 0) {
                        // The floating player is set up on a later main-thread pass; the binder
                        // and context are stored on AudioPlayerManager2 before it refreshes.
                        activity.getWindow().peekDecorView().post(new Runnable() {
                            @Override
                            public void run() {
                                AudioPlayerManager2.getInstance().binder = audioBinder;
                                AudioPlayerManager2.getInstance().context = context;
                                if (!com.imuxuan.floatingview.FloatingView.get().q())
                                    AudioPlayerManager2.getInstance().showFloatingView();
                                AudioPlayerManager2.getInstance().refresh();
                            }
                        });
                    }
                }
            }
        } else {
            // A null item list in audio mode keeps the previous items and play list.
            if (audioItems != null) {
                this.audioItems = audioItems;
                ArrayList<AudioPlayInfo> playList = new ArrayList<>();
                for (int i = 0; i < this.audioItems.size(); i++) {
                    if (!this.audioItems.get(i).containsKey("recID")) {
                        if (this.audioItems.get(i).containsKey("fileID") && audioBinder != null && this.audioItems.get(i).get("fileID").equals(audioBinder.getService().getAudioInfo().getFileId())) {
                            audioBinder.getService().setCurrentAudio(this.audioItems.get(i));
                            playList.add(new AudioPlayInfo(this.audioItems.get(i).get("fileID"), this.audioItems.get(i).get("音频标题"), this.audioItems.get(i).get("音频文件"), this.audioItems.get(i).get("pic1")));
                        } else {
                            if (this.audioItems.get(i).containsKey("fileID") && !StringUtils.isEmpty(this.audioItems.get(i).get("fileID"))
                                    && this.audioItems.get(i).containsKey("音频标题") && !StringUtils.isEmpty(this.audioItems.get(i).get("音频标题"))
                                    && this.audioItems.get(i).containsKey("音频文件") && !StringUtils.isEmpty(this.audioItems.get(i).get("音频文件"))) {
                                playList.add(new AudioPlayInfo(this.audioItems.get(i).get("fileID"), this.audioItems.get(i).get("音频标题"), this.audioItems.get(i).get("音频文件"), this.audioItems.get(i).get("pic1")));
                            }
                        }
                    }
                }
                if (playList.size() > 0 && audioBinder != null) {
                    this.audioBinder.getService().setPlayList(playList);
                }
            }
        }
    }

    /**
     * Takes a new column list from the presenter. When both the presenter and the follow column
     * exist, it caches the list under the path the presenter resolves for the follow column's
     * name.
     */
    @Override
    public void saveColumnList(ArrayList<NewColumn> clist) {
        this.columns = clist;
        if (presenter != null && ColumnJumpHelper.getInstance().followColumn != null) {
            String columnPath = ((ColumnPathResolver) presenter).getColumnPath(ColumnJumpHelper.getInstance().followColumn.columnName);
            CacheManager.getInstance().put(columnPath, clist);
        }
    }

    public void setSlideEnabled(boolean enabled) {
        vpNews.setSlide(enabled);
    }

    /**
     * With auto_select_index0_page on, switching to this tab from another resets it to page 0; a
     * switch from tab 1 to tab 2 shows page 0 on tab 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerColumSwitch(EventMessages.ColumnSwitchEvent event) {
        if (appConfig.configBean.FenceSetting.auto_select_index0_page) {
            int fromPosition = event.fromIndex;
            int toPosition = event.toIndex;
            if (fromPosition != toPosition && autoSelectIndex == toPosition) {
                setCurrentPosition(0);
            }
        }

    }

    /**
     * Builds the column editor in HomeActivityNew: channel headers, up to three custom grids, the
     * followed-tags area, the followed and more grids, drag handling and the edit button. It
     * returns without a parent column, without columns, or under another host. autoSelectIndex is
     * first set to the current page and selects the highlighted column below.
     */
    public void updateColumnViews() {
        if (currentColumn3 == null || columns.size() == 0) {
            return;
        }
        autoSelectIndex = getCurrentPosition();
        if (!(activity instanceof HomeActivityNew)) {
            return;
        }
        ((HomeActivityNew) activity).aboveAdapter = new AboveColumnAdapter(context, this, attId, this, themeData.isDarkMode,homeColumnIndex);
        // Type 1 names the followed list and sets homeColumnIndex; type 0 names the more list and
        // sets the id the under grid uses.
        if (channelList != null && channelList.size() > 0) {
            for (ColumnsResponse.ChannelBean channelBean : channelList) {
                int channelType = channelBean.type;
                if (activity instanceof HomeActivityNew) {
                    if (channelType == 1) {
                        ((HomeActivityNew) activity).my_category_text.setText(channelBean.name);
                        homeColumnIndex = channelBean.id;
                    } else if (channelType == 0) {
                        ((HomeActivityNew) activity).more_category_text.setText(channelBean.name);
                        columnListPresenter = channelBean.id;
                    }
                }
            }
        }
        // Channels at indexes 2, 3 and 4 fill custom grids 1 to 3 when columnDataMap holds their
        // columns; a missing channel or missing data hides that grid. With four channels, grids 1
        // and 2 are filled and grid 3 is hidden.
        if (columnDataMap != null && columnDataMap.size() > 0 && channelList != null && channelList.size() > 2) {
            if (channelList.size() >= 3) {
                ColumnsResponse.ChannelBean channelBean = channelList.get(2);
                ArrayList<NewColumn> channelColumns = columnDataMap.get(channelBean.id);
                if (channelColumns != null) {
                    if (activity instanceof HomeActivityNew) {
                        ((HomeActivityNew) activity).custom_layout1.setVisibility(View.VISIBLE);
                        ((HomeActivityNew) activity).custom_channel_text1.setText(channelBean.name);
                        ((HomeActivityNew) activity).customColumnAdapter1 = new ColumnAdapter(context,
                                themeData.isDarkMode,((HomeActivityNew) activity).moreNodata1,channelBean.id);
                        bindColumnGrid(((HomeActivityNew) activity).custom_gridview1,((HomeActivityNew) activity).customColumnAdapter1,channelColumns,((HomeActivityNew) activity).moreNodata1);
                        ((HomeActivityNew) activity).aboveAdapter.setCustomColumns1(channelBean.id, channelColumns,((HomeActivityNew) activity).custom_gridview1,((HomeActivityNew) activity).customColumnAdapter1);
                    }
                } else {
                    if (activity instanceof HomeActivityNew) {
                        ((HomeActivityNew) activity).custom_layout1.setVisibility(View.GONE);
                    }
                }
            } else {
                if (activity instanceof HomeActivityNew) {
                    ((HomeActivityNew) activity).custom_layout1.setVisibility(View.GONE);
                }
            }

            if (channelList.size() >= 4) {
                ColumnsResponse.ChannelBean channelBean = channelList.get(3);
                ArrayList<NewColumn> channelColumns = columnDataMap.get(channelBean.id);
                if (channelColumns != null) {
                    if (activity instanceof HomeActivityNew) {
                        ((HomeActivityNew) activity).custom_layout2.setVisibility(View.VISIBLE);
                        ((HomeActivityNew) activity).custom_channel_text2.setText(channelBean.name);
                        ((HomeActivityNew) activity).customColumnAdapter2 = new ColumnAdapter(context,
                                themeData.isDarkMode,((HomeActivityNew) activity).moreNodata2,channelBean.id);
                        bindColumnGrid(((HomeActivityNew) activity).custom_gridview2,((HomeActivityNew) activity).customColumnAdapter2,channelColumns,((HomeActivityNew) activity).moreNodata2);
                        ((HomeActivityNew) activity).aboveAdapter.setCustomColumns2(channelBean.id, channelColumns,((HomeActivityNew) activity).custom_gridview2,((HomeActivityNew) activity).customColumnAdapter2);

                    }
                } else {
                    if (activity instanceof HomeActivityNew) {
                        ((HomeActivityNew) activity).custom_layout2.setVisibility(View.GONE);
                    }
                }
            } else {
                if (activity instanceof HomeActivityNew) {
                    ((HomeActivityNew) activity).custom_layout2.setVisibility(View.GONE);
                }
            }

            if (channelList.size() >= 5) {
                ColumnsResponse.ChannelBean channelBean = channelList.get(4);
                ArrayList<NewColumn> channelColumns = columnDataMap.get(channelBean.id);
                if (channelColumns != null) {
                    if (activity instanceof HomeActivityNew) {
                        ((HomeActivityNew) activity).custom_layout3.setVisibility(View.VISIBLE);
                        ((HomeActivityNew) activity).custom_channel_text3.setText(channelBean.name);
                        ((HomeActivityNew) activity).customColumnAdapter3 = new ColumnAdapter(context,
                                themeData.isDarkMode,((HomeActivityNew) activity).moreNodata3,channelBean.id);
                        bindColumnGrid(((HomeActivityNew) activity).custom_gridview3,((HomeActivityNew) activity).customColumnAdapter3,channelColumns,((HomeActivityNew) activity).moreNodata3);
                        ((HomeActivityNew) activity).aboveAdapter.setCustomColumns3(channelBean.id, channelColumns,((HomeActivityNew) activity).custom_gridview3,((HomeActivityNew) activity).customColumnAdapter3);
                    }
                } else {
                    if (activity instanceof HomeActivityNew) {
                        ((HomeActivityNew) activity).custom_layout3.setVisibility(View.GONE);
                    }
                }
            } else {
                if (activity instanceof HomeActivityNew) {
                    ((HomeActivityNew) activity).custom_layout3.setVisibility(View.GONE);
                }
            }

            // Three or four channels hide the grids beyond them again.
            if (channelList.size() == 3) {
                if (activity instanceof HomeActivityNew) {
                    ((HomeActivityNew) activity).custom_layout2.setVisibility(View.GONE);
                    ((HomeActivityNew) activity).custom_layout3.setVisibility(View.GONE);
                }
            }

            if (channelList.size() == 4) {
                if (activity instanceof HomeActivityNew) {
                    ((HomeActivityNew) activity).custom_layout3.setVisibility(View.GONE);
                }
            }
        } else {
            if (activity instanceof HomeActivityNew) {
                ((HomeActivityNew) activity).custom_layout1.setVisibility(View.GONE);
                ((HomeActivityNew) activity).custom_layout2.setVisibility(View.GONE);
                ((HomeActivityNew) activity).custom_layout3.setVisibility(View.GONE);
            }
        }
        // 关注标签：有缓存直接显示，否则先加载
        ArrayList<NewColumn.myTagsBean> myTags = ColumnJumpHelper.getInstance().getFollowTags();
        if (ColumnJumpHelper.getInstance().followColumn != null) {
            // Without cached tags, the follow tags are loaded and shown on success. An empty
            // result hides the area, and a failure leaves it as it was.
            if (myTags == null || myTags.size() <= 0)
                ColumnJumpHelper.getInstance().loadFollowTags(new ResultCallback<ArrayList<ClassTagBean>>() {
                    @Override
                    public void onFail(ArrayList<ClassTagBean> classTagBeans) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(ArrayList<ClassTagBean> classTagBeans) {
                        if (classTagBeans != null && classTagBeans.size() > 0) {
                            ArrayList<NewColumn.myTagsBean> followTags = new ArrayList<>();
                            for (int i = 0; i < classTagBeans.size(); i++) {
                                followTags.add(ColumnJumpHelper.toTagBean(classTagBeans.get(i)));
                            }
                            showCustomFollowColumns(followTags);
                        }else {
                            ((HomeActivityNew) activity).custom_follow_column_layout
                                    .setVisibility(View.GONE);
                        }
                    }
                });
            else
                showCustomFollowColumns(myTags);

        } else {
            ((HomeActivityNew) activity).custom_follow_column_layout.setVisibility(View.GONE);
        }

        ((HomeActivityNew) activity).underColumnAdapter = new ColumnAdapter(context, themeData.isDarkMode,((HomeActivityNew) activity).moreNodata,columnListPresenter);
        ((HomeActivityNew) activity).aboveAdapter.setColumns(columns, extraColumns, currentColumn3);
        ((HomeActivityNew) activity).customGridviewAbove.bindAdapters(((HomeActivityNew) activity).aboveAdapter,((HomeActivityNew) activity).underColumnAdapter, columns);
        ((HomeActivityNew) activity).aboveAdapter.setUnderAdapter(((HomeActivityNew) activity).underColumnAdapter);
        ((HomeActivityNew) activity).aboveAdapter.setUnderGridView(((HomeActivityNew) activity).customGridviewUnder);
        ((HomeActivityNew) activity).customGridviewAbove.setAdapter(((HomeActivityNew) activity).aboveAdapter);
        // The column at autoSelectIndex is selected in the top grid, and whether its labelID is
        // above 0 is passed as the third flag.
        NewColumn autoSelectColumn = columns.get(autoSelectIndex);
        ((HomeActivityNew) activity).aboveAdapter.setSelected(autoSelectIndex, autoSelectColumn.columnID, autoSelectColumn.labelID > 0);
        ((HomeActivityNew) activity).customGridviewAbove.setIsLongClick(false);
        ((HomeActivityNew) activity).customGridviewAbove.setOnChangeListener(new DragGridView.OnChangeListener() {

            // A long press turns on the edit look: the themed "完成" text and pattern touch.
            @Override
            public void onLongClick(boolean isLongClick) {
                Logger2.debug(logTag, logTag + "-column-onLongClick-" + isLongClick);
                if (isLongClick) {
                    ((HomeActivityNew) activity).tvColumnComplete.setTextColor(themeColor);
                    ((HomeActivityNew) activity).tvColumnComplete.setText("完成");
                    ((HomeActivityNew) activity).customGridviewAbove.setPatternTouchListener(true);
                }
            }

            // Moves the dragged column while columns with a fixed position keep their places
            @Override
            public void onChange(int from, int paramobilePosition) {
                // Reorders the top grid's own list in place, then derives the pager's columns and
                // the current position from it.
                Logger2.info("column", "onChange   form:" + from + "---- to:" + paramobilePosition);
                columnChanged = true;
                // A negative start index is ignored, although columnChanged stays set.
                if (from < 0)return;
                ArrayList<NewColumn> columns = ((HomeActivityNew) activity).aboveAdapter.columnList;
                NewColumn tempColumn = columns.get(from);
                // Forward move. Neighbours simply swap. Otherwise the columns in between with
                // fixedPosition 1 are counted. If all of them are, the two ends swap and the ones
                // in between stay put. If none are, it is a plain move: [A,B,C,D] from 0 to 2
                // inserts A at 3 and removes index 0, giving [B,C,A,D].
                if (from < paramobilePosition) {
                    if (from + 1 == paramobilePosition ) {
                        Collections.swap(columns, from, paramobilePosition);
                    } else {
                        int fixNum = paramobilePosition - 1 - from;
                        int currentFixNum = 0;
                        for (int i = paramobilePosition - 1; i > from; i--) {
                            if (columns.get(i).fixedPosition == 1) {
                                currentFixNum++;
                            }
                        }
                        if (currentFixNum == fixNum) {
                            Collections.swap(columns, from, paramobilePosition);
                        } else if (currentFixNum == 0){
                            columns.add(paramobilePosition + 1, columns.get(from));
                            columns.remove(from);
                        }else {
                            // Mixed case: after the move, it makes currentFixNum passes from the
                            // target back toward from, each moving the last unfixed column it saw
                            // in front of a fixed column it meets.
                            columns.add(paramobilePosition + 1, columns.get(from));
                            columns.remove(from);
                            int end = paramobilePosition;
                            int i = 0;
                            int firstUnFixP = -1;
                            while (i < currentFixNum) {
                                int newEnd = end;
                                for (int j = end; j >= from; j--) {
                                    NewColumn column = columns.get(j);
                                    if (column.fixedPosition == 0) {
                                        firstUnFixP = j;
                                    } else {
                                        if (firstUnFixP != -1) {
                                            columns.add(j, columns.get(firstUnFixP));
                                            columns.remove(firstUnFixP + 1);
                                            newEnd = j;
                                            firstUnFixP = newEnd;
                                        }
                                    }
                                }
                                end = newEnd;
                                i++;
                            }
                        }
                    }
                } else if (from > paramobilePosition) {
                    // A backward move follows the same rules: neighbours swap, all fixed means a
                    // swap, none fixed means a plain move. [A,B,C,D] from 3 to 1 inserts D at 1
                    // and removes index 4, giving [A,D,B,C].
                    if (from - 1 == paramobilePosition) {
                        Collections.swap(columns, from, paramobilePosition);
                    } else {
                        int fixNum = from - paramobilePosition - 1;
                        int currentFixNum = 0;
                        for (int i = 1; i < fixNum + 1; i++) {
                            if (columns.get(paramobilePosition + i).fixedPosition == 1) {
                                currentFixNum++;
                            }
                        }
                        if (currentFixNum == fixNum) {
                            Collections.swap(columns, from, paramobilePosition);
                        }else if (currentFixNum == 0){
                            columns.add(paramobilePosition, columns.get(from));
                            columns.remove(from + 1);
                        } else {
                            // Mixed case: after the move, each pass walks down from end, remembers
                            // the first fixed column it meets, and moves the next unfixed column
                            // below it into that place. This repeats once per fixed column
                            // counted.
                            columns.add(paramobilePosition, columns.get(from));
                            columns.remove(from + 1);
                            int end = from;
                            int firstUnFixP = -1;
                            for (int i = 0; i < currentFixNum; i++) {
                                    for (int j = end; j > paramobilePosition; j--) {
                                        NewColumn column = columns.get(j);
                                        if (column.fixedPosition == 0) {
                                            if (firstUnFixP >= 0) {
                                                columns.remove(column);
                                                columns.add(firstUnFixP, column);
                                                end = j - 1;
                                                firstUnFixP = -1;
                                                break;
                                            }
                                        } else {
                                            if (firstUnFixP == -1) {
                                                firstUnFixP = j;
                                            }
                                        }
                                    }
                            }
                            Logger2.info("column", columns.toString());
                        }
                    }
                }
                // The dragged column is written at the drop index last, whatever the steps above
                // left there.
                columns.set(paramobilePosition, tempColumn);
                ((HomeActivityNew) activity).aboveAdapter.refreshData(columns, true);
                ((HomeActivityNew) activity).aboveAdapter.setDropPosition(paramobilePosition);
                // The pager's list is a copy in which an unfolded "关注" column with tags becomes
                // one column per tag, keyed with homeColumnIndex.
                ArrayList<NewColumn> newColumns = (ArrayList<NewColumn>) ColumnJumpHelper.copyColumns(columns);
                boolean isTag = "关注".equals(tempColumn.columnStyle);
                if (isTag && tempColumn.getMyTags().size() > 0 && tempColumn.isColumnUnfoldStyle()) {
                    newColumns.remove(paramobilePosition);
                    for (int i = 0; i < tempColumn.getMyTags().size(); i++) {
                        newColumns.add(paramobilePosition + i, ColumnJumpHelper.tagToColumn((NewColumn.myTagsBean) tempColumn.getMyTags().get(i), homeColumnIndex));
                    }
                }
                // Arranged for every style except "新闻icon". In that case columns is not replaced,
                // but the cache below still stores it.
                if (!"新闻icon".equals(currentColumn3.columnStyle)) {
                    NewsViewPagerFragment.this.columns = TwoLineColumnRecyclerView.arrangeColumns(newColumns);
                }
                // The followed order is saved under myColumnsCacheKey.
                mCache.put(myColumnsCacheKey(), NewsViewPagerFragment.this.columns);

                // Without a follow column, the current position becomes the index of the selected
                // column id, and stays unchanged when that id is not found.
                if (((HomeActivityNew) activity).aboveAdapter.followColumn == null) {
                    int currentNews;
                    for (int i = 0; i < NewsViewPagerFragment.this.columns.size(); i++) {
                        if (NewsViewPagerFragment.this.columns.get(i).columnID == AboveColumnAdapter.selectedColumnId) {
                            currentNews = i;
                            currentPosition = currentNews;
                            break;
                        }
                    }
                    return;
                } else {
                    // With a follow column, the index is adjusted for the tag columns. If the
                    // selected column is at i = 5, there are 3 tags, the follow column is folded
                    // and was not dragged, and followPosition is 2, then currentPosition becomes 5
                    // + 3 - 1 = 7. Had i been below followPosition, it would stay i.
                    int currentP = currentPosition;
                    for (int i = 0; i < NewsViewPagerFragment.this.columns.size(); i++) {
                        if (NewsViewPagerFragment.this.columns.get(i).columnID == AboveColumnAdapter.selectedColumnId) {
                            if (isTag && tempColumn.getMyTags().size() > 0 && tempColumn.isColumnUnfoldStyle()) {
                                if (((HomeActivityNew) activity).aboveAdapter.followUnfold) {
                                    if (from > paramobilePosition) {
                                        currentP = i;
                                    } else {
                                        currentP = i + tempColumn.getMyTags().size() - 1;
                                    }
                                } else {
                                    if (from > paramobilePosition) {
                                        currentP = i;
                                    } else {
                                        if (paramobilePosition < AboveColumnAdapter.selectedIndex) {
                                            Logger2.info(logTag, "挪动的是当前选中栏目前面的栏目，不用改当前下标");
                                        } else {
                                            currentP = i + tempColumn.getMyTags().size() - 1;
                                        }
                                    }
                                }
                                AboveColumnAdapter.selectedIndex = i - tempColumn.getMyTags().size() + 1;
                                currentPosition = currentP;
                                break;
                            }
                            currentP = i + ColumnJumpHelper.getInstance().followColumn.getMyTags().size() - 1;
                            currentPosition = currentP;

                            if (((HomeActivityNew) activity).aboveAdapter.followUnfold) {
                                if (from > paramobilePosition) {
                                    currentP = i;
                                } else {
                                    currentP = i + ColumnJumpHelper.getInstance().followColumn.getMyTags().size() - 1;
                                }
                                currentPosition = currentP;
                            }
                            if (i < ((HomeActivityNew) activity).aboveAdapter.followPosition) {
                                currentPosition = i;
                            }
                            AboveColumnAdapter.selectedIndex = i;
                            break;
                        }
                    }
                }
            }

        });

        // The under grid lists the columns not followed, and tapping one moves it up through
        // bindColumnGrid.
        bindColumnGrid(((HomeActivityNew) activity).customGridviewUnder,((HomeActivityNew) activity).underColumnAdapter,extraColumns,((HomeActivityNew) activity).moreNodata);
        ((HomeActivityNew) activity).tvColumnComplete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles edit mode. Entering starts the grid's edit mode 2 and shows "完成".
                // Leaving clears the static flag and the grid's editing state, shows "编辑" in gray,
                // and turns off long-click and pattern touch.
                if (!AboveColumnAdapter.isEditMode) { //开启编辑模式
                    ((HomeActivityNew) activity).customGridviewAbove.startEdit(2);
                    ((HomeActivityNew) activity).aboveAdapter.notifyDataSetChanged();
                    ((HomeActivityNew) activity).underColumnAdapter.notifyDataSetChanged();
                    ((HomeActivityNew) activity).tvColumnComplete.setTextColor(themeColor);
                    ((HomeActivityNew) activity).tvColumnComplete.setText("完成");
                    ((HomeActivityNew) activity).customGridviewAbove.setPatternTouchListener(true);
                } else {
                    ((HomeActivityNew) activity).customGridviewAbove.editing = false;
                    AboveColumnAdapter.isEditMode = false;
                    ((HomeActivityNew) activity).aboveAdapter.notifyDataSetChanged();
                    ((HomeActivityNew) activity).underColumnAdapter.notifyDataSetChanged();
                    ((HomeActivityNew) activity).tvColumnComplete.setText("编辑");
                    ((HomeActivityNew) activity).tvColumnComplete.setTextColor(context.getResources().getColor(R.color.gray_999_light));
                    ((HomeActivityNew) activity).customGridviewAbove.setIsLongClick(false);
                    ((HomeActivityNew) activity).customGridviewAbove.setPatternTouchListener(false);

                }
            }
        });

    }

    /**
     * Takes a new followed list. With a follow column, it expands the first unfolded "关注" column
     * with tags into tag columns, arranges the result and caches it. Without one, it takes the
     * list as given. Exceptions, including a host that is not HomeActivityNew, are printed.
     */
    public void updateColumns(ArrayList<NewColumn> columnData) {
        try {
            if (((HomeActivityNew) activity).aboveAdapter.followColumn != null) {
                ArrayList<NewColumn> newColumns = (ArrayList<NewColumn>) ColumnJumpHelper.copyColumns(columnData);
                int followColumnIndex = -1;
                for (int i = 0; i < newColumns.size(); i++) {

                    if ("关注".equals(newColumns.get(i).columnStyle) && newColumns.get(i).getMyTags().size() > 0 && newColumns.get(i).isColumnUnfoldStyle
                            ()) {
                        followColumnIndex = i;
                        break;
                    }
                }
                if (followColumnIndex != -1) {
                    newColumns.remove(followColumnIndex);
                    ArrayList<NewColumn.myTagsBean> myTags = ColumnJumpHelper.getInstance().getFollowTags();
                    // Each tag is inserted at the same index, so tags [t1, t2, t3] end up as t3,
                    // t2, t1.
                    for (int i = 0; i < myTags.size(); i++) {
                        newColumns.add(followColumnIndex, ColumnJumpHelper.tagToColumn(myTags.get(i), ColumnJumpHelper.getInstance().followColumn.defaultShow));
                    }
                }
                // The "新闻icon" style keeps the old columns but still writes them to the cache.
                if (!"新闻icon".equals(currentColumn3.columnStyle)) {
                    columns = TwoLineColumnRecyclerView.arrangeColumns(newColumns);
                }
                mCache.put(myColumnsCacheKey(), columns);
            } else {
                columns = columnData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Reporter for tab clicks, created on the first selection that needs it.
     */
    MaidianPresenter columnPresenter;

    /**
     * No-argument constructor, which the system uses when it recreates the fragment; the header
     * views stay null in that case.
     */
    public NewsViewPagerFragment() {
    }

    /**
     * Stores the home header views and the tab index for the scroll-linked child pages.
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

    /**
     * The location button opens the location dialog, the three player controls toggle play and
     * pause, and the title opens the playing article. Each audio action does nothing until the
     * service is bound.
     */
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
                    audioBinder.getService().togglePlay();
                }
                break;
            }
            case R.id.icon_iv_voice: {
                if (audioBinder != null) {
                    audioBinder.getService().togglePlay();
                }
                break;
            }
            case R.id.voice_layout_controller: {
                if (audioBinder != null) {
                    audioBinder.getService().togglePlay();
                }
                break;
            }
            case R.id.voice_tv_acticletitle: {
                if (audioBinder != null) {
                    openArticleByType(audioBinder.getService().getAudioInfo());
                }
                break;
            }
        }
    }

    /**
     * Consumes every touch on that view by returning true.
     */
    @OnTouch(2131300086)
    public boolean onTouchEvent(View v) {
        return true;
    }

    /**
     * Starts the audio service and binds to it; starting it first lets it keep running after
     * unbind. Once connected, this fragment registers as an audio callback, and every use of
     * audioBinder checks for null until then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//创建播放服务
        audioIntent = new Intent(context, AudioService.class);
        activity.startService(audioIntent);
        audioConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                audioBinder = (AudioService.AudioBinder) service;
                audioBinder.getService().addAudioCallback(NewsViewPagerFragment.this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        activity.bindService(audioIntent, audioConnection, Service.BIND_AUTO_CREATE);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_view_pager;
    }

    /**
     * Releases in this order: stale child pages, pending handler messages, the audio callback and
     * binding, then EventBus. Unbinding happens only if the service had connected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            detachMatchingChildFragments();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (pageHandler != null) {
            pageHandler.removeCallbacksAndMessages(null);
            pageHandler = null;
        }
        if (audioConnection != null && audioBinder != null) {
            audioBinder.getService().removeAudioCallback(this);
            audioBinder = null;
            activity.unbindService(audioConnection);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshAdvOnResume();

        // Remain-time tracking resumes only for the tab whose parent name is the app's current
        // parent column, and only when it is not hidden.
        if (parentColumnName.equals(appConfig.theParentColumnName) && !isHidden()) {
            if (currentColumn2 != null) {
                AnalyticsTracker.getInstance().trackChannelRemainTime(currentColumn2.columnName, parentColumnName, true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the same tracking that onResume started, under the same condition.
        if (parentColumnName.equals(appConfig.theParentColumnName) && !isHidden()) {
            if (currentColumn2 != null) {
                AnalyticsTracker.getInstance().trackChannelRemainTime(currentColumn2.columnName, parentColumnName, false);
            }
        }
    }


    /**
     * Android passes true here when the fragment becomes hidden, so the parameter holds the hidden
     * flag whatever its name says. Restricted columns get the access rule applied again on every
     * change.
     */
    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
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

        // On becoming visible under HomeActivityNew, the tab turns on the location state and the
        // button if it is the activity's location column tab.
        if (!isVisibleToUser && activity instanceof HomeActivityNew) {
            int currentIndex = -1;
            int LocationColumnPos = -1;
            if (activity != null && activity instanceof HomeActivityNew) {
                LocationColumnPos = ((HomeActivityNew) activity).LocationColumnPos;
                currentIndex = ((HomeActivityNew) activity).currentIndex;
            }
            if (currentIndex == LocationColumnPos) {
                atHomeLocation = true;
                if (atHomeLocation && userVisible) {
                    btn_check_home_location.setVisibility(View.VISIBLE);
                    btn_check_home_location.setText(appConfig.configBean.ListFunctionSetting.HomeLocationButtonName);
                }
            }
        }

        // For TV pages, the player switch event carries the hidden flag, the tab index and the
        // page position.
        if (hasNewsViewPagerArgs && (getCurrentFragment() instanceof TvCastParentFragment
                || getCurrentFragment() instanceof TvCastVideoDetailsFragment)) {
            int currentIndex = -1;
            if (getActivity() instanceof HomeActivityNew) {
                currentIndex = ((HomeActivityNew) getActivity()).currentIndex;
            }
            EventBus.getDefault().post(new PlayerSwitchEvent("广播电视", isVisibleToUser, currentIndex, getCurrentPosition()));
        }
    }

    /**
     * Loading and network error states are not shown by this fragment.
     */
    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showNetError() {
    }

    /**
     * The mini player's progress bar takes its position and maximum from the audio callbacks.
     */
    @Override
    public void setAudioProgressBar(int position) {
        audioProgressBar.setProgress(position);
    }

    @Override
    public void setAudioProgressBarMax(int position) {
        audioProgressBar.setMax(position);
    }

    /**
     * When isPause is true, the voice frames run and the button shows the pause icon; false stops
     * them and shows the play icon. The icon's drawable has to be an AnimationDrawable for the
     * cast.
     */
    @Override
    public void setPlayerPause(boolean isPause) {
        AudioPlayerManager2.getInstance().setPause(isPause);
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
        // In the gray theme, the icon and the progress drawable turn gray.
        if (voiceImage != null && audioProgressBar != null && themeData.themeGray == 1) {
            ViewGrayUtils.setGray(voiceImage);
            Resources resources = context.getResources();
            Drawable drawable = resources.getDrawable(R.drawable.video_list_seekbar_gray);//灰色模式
            audioProgressBar.setProgressDrawable(drawable);
        }
        AudioPlayerManager2.getInstance().onAudioShown();
    }

    @Override
    public void showError(String updateSubMsg) {
        ToastUtils.show(updateSubMsg);
    }

    /**
     * Hides the mini player when the service stops the audio.
     */
    @Override
    public void stopandKillAudio() {
        AudioPlayerManager2.getInstance().onAudioStopped();
        layoutVoice.setVisibility(View.GONE);
    }

    /**
     * State 0 is ViewPager.SCROLL_STATE_IDLE. 200 ms later, message 1 sets the current item again
     * unless onPageScrolled ran in between.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        Logger.d(logTag, logTag + "-onPageScrollStateChanged-");
        if (state == 0) {//滑动停止
            hasLoaded = false;
            if (pageHandler != null) {
                Message msg = new Message();
                msg.what = 1;
                pageHandler.sendMessageDelayed(msg, 200);
            }
        }
    }
    /**
     * Set by every onPageScrolled call and cleared when scrolling stops; message 1 checks it.
     */
    private boolean hasLoaded = false;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.d(logTag, logTag + "-onPageScrolled-");
        hasLoaded = true;
    }

    /**
     * Handles a page selection. A fly card bounces back, the banner styling follows on home tab 0,
     * and otherwise analytics, pop-up ads, the balloon, the top bar animation and a delayed update
     * check follow.
     */
    @Override
    public void onPageSelected(int position) {
        View tabSlideLayout = null;
        if (activity instanceof HomeActivityNew) {
            tabSlideLayout = ((HomeActivityNew) activity).getTabSlideLayout("" + attId, autoSelectIndex, fragments != null ? fragments.size() : -1);
        }
        // A fly-card page opens the fly card, and the fields return to currentPosition2. Message 3
        // moves the pager back one second later, after the strip has already been reset.
        if (FlyCardUtil.isFlyCardStyle(columns.get(position).columnStyle)) {//飞刊栏目直接跳转飞读,并回到原来的栏目
            FlyCardUtil.openFlyCard(context, "" + columns.get(position).columnID);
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
        // previousPosition takes the last selected position before currentPosition2 moves on.
        previousPosition = currentPosition2;
        currentPosition2 = position;
        Logger.d(logTag, logTag + "-onPageSelected-news-columns-position-" + position);

        // Banner styling runs only on home tab 0, with auto scroll on and a top style other than
        // 3.
        if (autoScrollEnabled && activity instanceof HomeActivityNew && appConfig.configBean.TopNewSetting.top_style_type != 3 &&
                ((HomeActivityNew) activity).currentIndex == 0) {

            ((HomeActivityNew) activity).inIndex0Page = position == appConfig.followBannerScrollIndex;
            if (position == appConfig.followBannerScrollIndex) {//同步到顶部banner右边栏目
                isBannerFollowing = false;
                if (ReaderApplication.getInstace().bannerInWindowsVisiable) {
                    // The red image alpha moves 0.01 past its last value, so 0.5 becomes 0.51;
                    // without a last value (-1) it starts at 0.
                    float setValue = ((HomeActivityNew) activity).lastRedImgAlpha != -1.0f ? ((HomeActivityNew) activity).lastRedImgAlpha + 0.01f : 0f;
                    ((HomeActivityNew) activity).setTopRedImgAlpha(setValue, true);
                } else {
                    ((HomeActivityNew) activity).setTopRedImgAlpha(1f, true);
                }
                // Both branches give 1f, so the columns background becomes opaque on the banner
                // page.
                float setValue = ((HomeActivityNew) activity).lastColumnsBgAlpha != -1.0f ? 1f : 1f;
                ((HomeActivityNew) activity).setTopColumnsBgAlpha(setValue, true);//同步到顶部栏目背景

                if (appConfig.configBean.TopNewSetting.follow_banner_change) {
                    ((HomeActivityNew) activity).setTopBigBgImg(((HomeActivityNew) activity).topBigImgUrl, 0);//同步到顶部大图背景
                }
            } else {//在其它栏目滑动时
                // Leaving the banner page resets the top big image once per stretch of non-banner
                // pages.
                if (!isBannerFollowing && appConfig.configBean.TopNewSetting.follow_banner_change) {
                    isBannerFollowing = true;
                    ((HomeActivityNew) activity).setTopBigBgImg("", position);
                }
                if (((HomeActivityNew) activity).TopBgisLoadSuccess) {
                    ((HomeActivityNew) activity).setTopRedImgAlpha(1f, false);
                }
            }
        }

        // Analytics: the new column's remain time starts, the switch and two page visits are
        // logged, and the last column's remain time ends when the name changed.
        if (columns != null && columns.size() > currentPosition && columns.get(currentPosition) != null) {
            currentColumn2 = columns.get(position);//当前栏目的模型
            final NewColumn currentColumn1 = currentColumn2;
            if (currentColumn1 != null) {
                AnalyticsTracker.getInstance().trackChannelRemainTime(currentColumn2.columnName, parentColumnName, true);
                AnalyticsTracker.getInstance().trackChannelSwitch(currentColumn2.columnName, parentColumnName);//统计自定义事件(这时currentColumn为改变的新菜单)
                AnalyticsTracker.getInstance().trackPageVisit(currentColumn1.columnName, currentColumn1.columnStyle, "" + currentColumn1.columnID, true);
                AnalyticsTracker.getInstance().trackPageVisit(currentColumn1.columnName, currentColumn1.columnStyle, "" + currentColumn1.columnID, false);

                if (lastColumnName.equals("")) {
                    AnalyticsTracker.getInstance().trackChannelRemainTime(currentColumn2.columnName, parentColumnName, true);
                } else if (!lastColumnName.equals(currentColumn2.columnName)) {
                    AnalyticsTracker.getInstance().trackChannelRemainTime(lastColumnName, parentColumnName, false);//结束上一个栏目的停留时间
                    AnalyticsTracker.getInstance().trackChannelRemainTime(currentColumn2.columnName, parentColumnName, true);//统计停留时间
                }
                lastColumnName = currentColumn1.columnName;

                // Opens the pop-up ad for the new column, under the same rules as
                // setCurrentPosition.
                AdvController columnAdvController = AdvManager.getController(context, activity);//设置栏目广告开窗
                if (!columnAdvController.isShowing()) {
                    Boolean isShow = ReaderApplication.getInstace().advMap.get(String.valueOf(currentColumn1.getColumnID()));
                    //当前栏目设置了开窗广告并且没开过才开窗
                    if (ColumnAdvRequest.isAdvColumn(currentColumn1.columnStyle) && isShow == null
                            && ((BaseActivity) getActivity()).checkAdvDialogHasPermission(currentColumn1, currentColumn3)) {
                        columnAdvController.loadAdv(String.valueOf(currentColumn1.getColumnID()));
                    }
                }
                if (tabSlideLayout != null && tabSlideLayout instanceof TwoLineColumnRecyclerView) {
                    ((TwoLineColumnRecyclerView) tabSlideLayout).selectColumn(null, position, currentColumn2);
                }
            }

            // With forced reporting on, the tab name is reported as a click event.
            if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {//埋点统计
                if (columnPresenter == null) {
                    columnPresenter = new MaidianPresenter();
                }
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
                // The "问政", "活动" and "政情" styles bring the toolbar and the tab layout back into
                // view.
                animateTopBarsIn();
            }

            if ("政情".equalsIgnoreCase(currentColumn1.columnStyle)) {
                animateTopBarsIn();
            }

            // With automatic checking on, the location button stays shown on the location tab.
            if (atHomeLocation && appConfig.configBean.ListFunctionSetting.isAutoCheckLocationColumn) {//如果在栏目上选择切换到位置列表,则自动勾选
                setHomeLocationVisible(true);
            }

            /** 页面切换时统计栏目切换并刷新当前栏目 */
            if (currentPosition != position) {
                // On a real change, the column switch is logged with full names, and 500 ms later
                // message 2 asks the visible news list to check for updates.
                currentPosition = position;
                Logger.d(logTag, logTag + "-onPageSelected-news-columns-" + currentColumn2.columnName);

                NewColumn lastColumn = columns.get(previousPosition);//之前的栏目
                com.galvovex.pgcm.common.AnalyticsTracker.getInstance().trackColumnClick(currentColumn2.fullColumn, lastColumn.fullColumn);//栏目切换统计

                if (pageHandler != null) {//刷新当前栏目
                    Message msg = new Message();
                    msg.what = 2;
                    pageHandler.sendMessageDelayed(msg, 500);
                }
            }
        }

    }

    /**
     * Runs the delayed pager messages. It holds the fragment only through a WeakReference and
     * ignores messages once the fragment is detached or gone.
     */
    private class PageHandler extends Handler {

        private WeakReference<NewsViewPagerFragment> fragmentRef;

        PageHandler(NewsViewPagerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef.get() != null && !fragmentRef.get().isDetached()) {
                switch (msg.what) {
                    case 1:
                        // Sets the current item again when no scroll followed the idle state.
                        if (!hasLoaded) {
                            vpNews.setCurrentItem(vpNews.getCurrentItem());
                        }
                        break;
                    case 2:
                        // Only an added, visible NewsColumnListFragment is asked to check its
                        // column.
                        Fragment currentFragment = getCurrentFragment();
                        if (currentFragment != null && currentFragment instanceof NewsColumnListFragment
                                && currentFragment.isAdded() && currentFragment.isVisible()) {
                            ((NewsColumnListFragment) currentFragment).checkColumnUpdate();
                        }
                        break;
                    case 3:
                        // Returns the pager to the position restored after a fly-card selection.
                        vpNews.setCurrentItem(currentPosition, false);//回到当前position
                        break;
                }
            }
        }
    }

    /**
     * Sticky: renames the local column only for events from "top_tab".
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshTabTitle(RefreshColumnEvent event) {
        if (event != null) {
            if (event.from.equals("top_tab")) {
                updateLocalColumn(event.columnName, event.columnId, event.imgUrl);
            }
        }
    }

    /**
     * Records the editor's change flag and has the top grid refresh its columns.
     */
    @Override
    public void onTabChanged(boolean isChanged) {
        columnChanged = isChanged;
        if (activity instanceof HomeActivityNew) {
            ((HomeActivityNew) activity).customGridviewAbove.refreshColumns();
        }
    }

    /**
     * Updates the subscription state inside the audio items, then refreshes the news adapter, or
     * the subscription adapter if there is no news adapter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshListEvent event) {
        if (event != null) {
            if (event.needRefresh) {
                if (audioItems != null) {
                    for (int i = 0; i < audioItems.size(); i++) {
                        if (audioItems.get(i).containsKey("recID") && audioItems.get(i).containsKey("recSubs")) {//重新设置订阅状态
                            List<RecSubColumn.RecSubsBean> recSubBeanList = RecSubColumn.RecSubsBean.arrayRecSubsBeanFromData(audioItems.get(i).get("recSubs").toString());
                            for (int j = 0; j < recSubBeanList.size(); j++) {
                                // Example: an event for column "12" with status "1" marks the
                                // matching bean subscribed, and status "0" unsubscribes it. The
                                // list is written back as JSON.
                                if (event.columnId != null && event.columnId.equals("" + recSubBeanList.get(j).getColumnID())) {
                                    recSubBeanList.get(j).setIsSubscribed(!event.subscribeStatus.equals("0"));
                                }
                            }
                            audioItems.get(i).put("recSubs", new Gson().toJson(recSubBeanList));
                        }
                    }
                }

                if (newsAdapter != null) {
                    newsAdapter.notifyDataSetChanged();
                } else if (subAdapter != null) {
                    subAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * After a login event, the news adapter redraws, or the subscription adapter does when no news
     * adapter is kept.
     */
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
