/*
 * Shows a column's subscription feed: a header with three shortcuts, then either a recommendation
 * grid or a recommendation row followed by article rows grouped by subscribed column, with inline
 * video and a toolbar that slides away on swipes. initViews builds the list and SubAdapter,
 * creates SubColumnPresenter and calls loadData, which requests recommendations, the first page of
 * subscriptions and column articles. The presenter answers through getRecSubColumns,
 * getMySubscribe and onSubListLoaded, which set recGet, subGet and hasData. processRecommend then
 * merges both responses into dataList, the list SubAdapter renders. The paging cursor (offset,
 * lastFileId, page) and the refresh, isNetRequest and isTabChanged flags are shared by all these
 * paths, and EventBus events for login, logout, refresh, tab switches and player control re-run
 * parts of this flow.
 */
package com.galvovex.pgcm.subscribe.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.Configuration
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AbsListView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.bravizo.model.widget.AliyunScreenMode
import com.bravizo.model.widget.AliyunVodPlayerView
import com.galvovex.common.util.DeviceUtils
import com.galvovex.pgcmCommon.util.LogUtils
import com.galvovex.common.util.ViewGrayUtils
import com.galvovex.pgcm.R
import com.galvovex.pgcm.ReaderApplication
import com.galvovex.pgcm.base.BaseActivity
import com.galvovex.pgcm.base.BaseFragment3
import com.galvovex.pgcm.bean.Column
import com.galvovex.pgcm.common.ArticleListParser
import com.galvovex.pgcm.common.EventMessages
import com.galvovex.pgcm.creation.views.CreationNavigator
import com.galvovex.pgcm.digital.callback.ResultCallback
import com.galvovex.pgcm.digital.utils.ClickGuard
import com.galvovex.pgcm.home.ui.HomeActivity
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnListActivity
import com.galvovex.pgcm.home.ui.newsFragments.NewsViewPagerFragment
import com.galvovex.pgcm.account.LoginState
import com.galvovex.pgcm.presenter.list.SubColumnPresenter
import com.galvovex.pgcm.presenter.list.SubFollowPresenter
import com.galvovex.pgcm.mvp.view.BaseView
import com.galvovex.pgcm.presenter.view.MySubView
import com.galvovex.pgcm.presenter.view.NetworkListener
import com.galvovex.pgcm.presenter.view.SubRecommendView
import com.galvovex.pgcm.presenter.view.SubErrorView
import com.galvovex.pgcm.login2.OneKeyLoginHelper
import com.galvovex.pgcm.subscribe.adapter.SubAdapter
import com.galvovex.pgcm.subscribe.adapter.SubGridAdapter
import com.galvovex.pgcm.subscribe.bean.FolSubscribeBean
import com.galvovex.pgcm.subscribe.bean.HomeSubscribeBean
import com.galvovex.pgcm.subscribe.bean.RecSubscribeBean
import com.galvovex.pgcm.util.DensityUtils
import com.galvovex.pgcm.util.NetworkUtils
import com.galvovex.pgcm.util.StatusBarUtils2
import com.galvovex.pgcm.util.StringUtils
import com.galvovex.pgcm.videoPlayer.ui.VideoListFragmentActivity
import com.galvovex.pgcm.widget.ListViewOfNews
import com.galvovex.pgcm.widget.TypefaceTextView
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.wang.avi.AVLoadingIndicatorView

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the presenter's view through MySubView, SubRecommendView and SubErrorView, as the
 * recommendation grid's tick listener, and as the click listener for the restrict layout and the
 * explore button; most of its state is mutable fields shared between these callbacks.
 */
class SubListFragment() : BaseFragment3(), MySubView, SubRecommendView, SubErrorView,
    BaseView, BaseFragment3.BaseFragmentCallback,
    SubGridAdapter.OnSubscribeClickListener, View.OnClickListener, NetworkListener {

    /**
     * Receives the host's toolbar views so swipes on this list can slide them. With the
     * no-argument constructor they stay null: animateToolbar and the toolbar branch of
     * onPauseVideo then do nothing, and initViews falls back to the 46dp padding.
     */
    constructor(
        homeToolbar: Toolbar,
        layout_toolbar_container: LinearLayout,
        toolbar_top_v1: View,
        logo_search_custom_column_layout: LinearLayout,
        toolHeaderLine: View,
        toolbarPos: Int,
        toolbar_top_v0: View
    ) : this() {
        this.homeToolbar = homeToolbar
        toolbarContainer = layout_toolbar_container
        toolbarTopV1 = toolbar_top_v1
        logoSearchCustomColumnLayout = logo_search_custom_column_layout
        this.toolHeaderLine = toolHeaderLine
        // toolbarPos 0, together with the header config flag, selects the 86dp padding and the
        // touch-driven toolbar slide in initViews.
        this.toolbarPos = toolbarPos
        toolbarTopV0 = toolbar_top_v0
    }

    /**
     * Set when the my-subscription shortcut is tapped while logged out; onPauseVideo opens
     * MySubActivityK once a login exists and clears it, so the screen opens only once.
     */
    private var isMySubChanged = false
    private var headerParentLayout: LinearLayout? = null
    private var restrictErrorLayout: LinearLayout? = null
    /**
     * These animators are kept in fields so that a new swipe can cancel a slide that is still
     * running before it starts another one on the same translationY.
     */
    private var headerAnimator: ObjectAnimator? = null
    private var layoutAnimator: ObjectAnimator? = null
    private var scrollAnimator: ValueAnimator? = null

    /**
     * Touch positions in pixels relative to the list; lastTouchY is the reference for the next
     * MOVE comparison in onListTouch.
     */
    private var touchDownY = 0
    private var touchMoveY = 0
    private var lastTouchY = 0
    private var lastTouchYF = 0f

    /**
     * True while the list's first child sits exactly at the top. It is recomputed whenever
     * scrolling stops at position 0, and onPauseVideo reads it.
     */
    private var listAtTop = true

    /**
     * Marks that SubAdapter exists; onSubListLoaded checks it before calling notifyDataSetChanged.
     */
    private var adapterInit = false
    /**
     * Set true after onSubListLoaded prepends rows and false after an empty or non-loadMore
     * result; onSubListLoaded and processRecommend read it to decide which rows a refresh keeps.
     */
    private var isTabChanged = false
    /**
     * Turns true on the first onSubListLoaded and is never cleared; the merge guard in
     * getRecSubColumns waits for it.
     */
    private var hasData = false
    private var loadCount = 0
    private var recHandled = false

    /**
     * Lets getMySubscribe schedule its delayed empty-list check only once per cycle; onMyRefresh
     * and subListRecState clear it.
     */
    private var isEmptyChecked = false
    // rows have been merged once; loadData then sends no more requests
    private var hasLoadedData = false
    /**
     * Cleared by processRecommend once dataList has rows. Until then getMySubscribe runs its empty
     * check even for load-more responses.
     */
    private var isFirstLoad = true
    /**
     * Read fresh from the current context on every access, so it needs the fragment attached.
     */
    private val statusHeight: Int
        get() = StatusBarUtils2.getStatusBarHeight(context)
    /**
     * isSubEmpty records that the delayed check found no subscriptions; subListRecState with type
     * "1" and a non-empty result clear it.
     */
    private var isSubEmpty = false
    /**
     * Forces the next getMySubscribe to merge even when recGet is false in that cycle; set by the
     * delayed empty check and subListRecState.
     */
    private var needReprocess = false

    /**
     * Holds the player view while it sits in video_layout, so setFullScreen(true) can hand it back
     * to the adapter.
     */
    private var fullScreenPlayerView: AliyunVodPlayerView? = null
    /**
     * tabPos is the host HomeActivity's tab index, captured in initViews. fragmentIndex is this
     * page's index in the parent pager, taken from the arguments. The player events compare
     * against both.
     */
    private var tabPos = 0
    private var fragmentIndex = 0
    /**
     * Copied from appConfig in initViews; onScroll treats a playing view whose top is at or below
     * this y as off screen.
     */
    private var screenHeight = 0
    private var isHomeScroll = false

    /**
     * Armed by the login and logout events, so the next JiFenEvent stores the subscription status
     * and rebuilds the enter button once.
     */
    private var needUpdateEnterButton = true
    /**
     * Set by event handlers that already sent a request; loadData skips a request whose flag is
     * true.
     */
    private var subRequested = false
    private var recRequested = false

    /**
     * Message of the last logout handled, so a repeated sticky LogoutEvent with the same text does
     * not refresh again.
     */
    private var lastLoginOut = ""

    private var homeToolbar: Toolbar? = null

    private var toolbarContainer: LinearLayout? = null
    private var toolbarTopV1: View? = null

    private var logoSearchCustomColumnLayout: LinearLayout? = null

    private var toolHeaderLine: View? = null

    private var toolbarTopV0: View? = null
    private var toolbarPos: Int? = 0

    private var titleLayout1: LinearLayout? = null
    private var titleLayout2: LinearLayout? = null
    private var titleLayout3: LinearLayout? = null
    private var titleIcon1: ImageView? = null
    private var titleIcon2: ImageView? = null
    private var titleIcon3: ImageView? = null
    private var mySubText: TextView? = null
    private var moreSubText: TextView? = null
    private var searchSubText: TextView? = null

    /**
     * Column shown by this page, replaced from the arguments; its columnId keys every request and
     * every cid extra.
     */
    var column: Column = Column()
    private var uid: String = ""
    /**
     * Comma-joined ids of the grid columns the user ticked; subscribeFollow sends it.
     */
    private var columnIds: String = ""
    /**
     * Starts at "0"; each ticked entry appends a comma and its isUserSubscribe flag, and unticking
     * resets it to "0".
     */
    private var userSubscribeIds: String = "0"
    /**
     * Follow type sent with subscribeFollow; the explore button sets it to "1" before posting.
     */
    private var subType: String = "1"

    /**
     * Last parsed responses. processRecommend reads both, so whichever callback arrives second
     * sees the other's result here.
     */
    private var recBean: RecSubscribeBean? = RecSubscribeBean()
    private var homeBean: HomeSubscribeBean? = HomeSubscribeBean()
    /**
     * Scratch holder for the group being turned into rows in processRecommend.
     */
    private var sublistBean2 = HomeSubscribeBean.SublistBean()
    private var recSubCols = ArrayList<RecSubscribeBean.RecSubColsBean>()
    /**
     * Grid entries (at most 20) for the recommendation header, each a string map whose
     * "isSubscribed" value is "true" or "false" and flips on tap.
     */
    private var recommendList = ArrayList<HashMap<String, String>>()
    /**
     * Rebuilt from the recommendation response by processRecommend and handed to SubAdapter at
     * construction.
     */
    private var recColList = ArrayList<HashMap<String, String>>()
    /**
     * Rows rendered by SubAdapter; processRecommend, onSubListLoaded and the access checks all
     * read or change it in place.
     */
    private var dataList = ArrayList<HashMap<String, String>>()
    /**
     * One Intent is reused for every navigation; setClass and the cid extra are set again before
     * each start.
     */
    private var intent: Intent = Intent()
    private var subStyle = 1

    /**
     * True while the grid has ticked entries, or after an empty recommendation response; the
     * explore button then posts follows instead of opening SubMoreActivity.
     */
    private var isFollowAction = false
    private var followPresenter: SubFollowPresenter? = null
    /**
     * Paging cursor for loadMySubscribe. offset counts groups received, lastFileId comes from the
     * last group and page counts pages; every full reload sets them back to 0.
     */
    private var page = 0
    private var lastFileId = 0
    private var offset = 0

    /**
     * refresh marks a reload from page one, isNetRequest a load-more. showLoading and
     * processRecommend branch on the pair, and processRecommend clears both after a merge.
     */
    private var refresh = true
    private var isNetRequest = false
    /**
     * Set by processRecommend; true means the grid header is shown instead of merged rows.
     */
    private var homeEmpty = false
    /**
     * subGet and recGet mark that each response has arrived since the last merge.
     */
    private var subGet = false
    private var recGet = false

    private var presenter: SubColumnPresenter? = null
    private var recommendAdapter: SubGridAdapter? = null
    private var adapter: SubAdapter? = null
    /**
     * Assigned only in addRecommendHeader; onSubscribeClick and the follow success path write to
     * subRecommendTv and rely on that header having been built.
     */
    lateinit var subRecommendGv: GridView
    private var recommendHeader: View? = null
    lateinit var subRecommendTv: TypefaceTextView

    /**
     * Set by the follow success callback when the server confirmed at least one column.
     */
    private var isSubscribing = false

    /**
     * Without a bundle the defaults stay: an empty Column, index 0 and no home scrolling. A bundle
     * must hold a Column under "column" for the cast.
     */
    override fun readArguments(bundle: Bundle?) {
        if (bundle != null) {
            column = bundle.getSerializable("column") as Column
            fragmentIndex = bundle.getInt("fragmentIndex")
            isHomeScroll = bundle.getBoolean("isHomeScroll", false)
        }
    }

    override fun onFirstUserVisible() {

    }

    fun isLazyLoadEnabled(): Boolean {
        return true
    }

    fun isVisibleHintEnabled(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_list
    }

    /**
     * Builds the list, its header, the adapter and the presenter, then either loads or shows the
     * restriction hint. The presenter must exist before loadData, which calls it.
     */
    override fun initViews() {
        super.initViews()

        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        screenHeight = appConfig.screenHeight
        // An empty uid means logged out; it is sent as it is with the recommendation request.
        uid = if (getAccountInfo() != null) {
            "" + getAccountInfo()!!.uid
        } else {
            ""
        }

        setup(view?.findViewById(R.id.sub_main_lv), this)
        val progressBar = view?.findViewById<AVLoadingIndicatorView>(R.id.avloadingprogressbar)
        progressBar?.visibility = View.VISIBLE
        progressBar?.setIndicatorColor(themeColor)

        view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.setLoadingColor(themeColor)

        // The shortcut header is added as not selectable, so taps go to its own click listeners
        // rather than the list's item handling.
        val headerView = LayoutInflater.from(context).inflate(R.layout.view_sub_header, null)
        view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.addHeaderView(headerView, null, false)
        titleLayout1 = headerView.findViewById(R.id.sub_main_title_lay1)
        titleLayout2 = headerView.findViewById(R.id.sub_main_title_lay2)
        titleLayout3 = headerView.findViewById(R.id.sub_main_title_lay3)
        titleIcon1 = headerView.findViewById(R.id.sub_main_title_iv1)
        titleIcon2 = headerView.findViewById(R.id.sub_main_title_iv2)
        titleIcon3 = headerView.findViewById(R.id.sub_main_title_iv3)
        mySubText = headerView.findViewById(R.id.my_sub_tv)
        moreSubText = headerView.findViewById(R.id.sub_more_tv)
        searchSubText = headerView.findViewById(R.id.sub_search_tv)

        headerParentLayout = headerView.findViewById(R.id.header_parent_layout)
        restrictErrorLayout = headerView.findViewById(R.id.layout_column_restrict_error)

        setupEnterButton()
        // The older-version mode enlarges icons and labels; see resizeTitleIcons.
        if (appConfig.olderVersion) {
            resizeTitleIcons(appConfig.olderVersion)
        }

        // The gray theme swaps in fixed drawables for the first two shortcuts and desaturates all
        // three icons.
        if (themeData != null && themeData.themeGray == 1 && context != null && !isDetached) {
            titleIcon1?.setImageDrawable(resources.getDrawable(R.drawable.icon_sub_my))
            titleIcon2?.setImageDrawable(resources.getDrawable(R.drawable.icon_sub_more))
            ViewGrayUtils.setGray(titleIcon1)
            ViewGrayUtils.setGray(titleIcon2)
            ViewGrayUtils.setGray(titleIcon3)
        }

        if (getActivity() is HomeActivity) {
            tabPos = (getActivity() as HomeActivity).currentIndex
        }

        titleLayout1?.setOnClickListener { onMySubClick() }
        titleLayout2?.setOnClickListener { onMoreClick() }
        titleLayout3?.setOnClickListener { onSearchClick() }

        // SubAdapter receives dataList and recColList. The rest of this class changes those lists
        // in place and then calls notifyDataSetChanged, so neither list is ever reassigned.
        adapter = SubAdapter(true, context, this, dataList, 0, "订阅", recColList, subStyle, column)
        view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.setAdapter(adapter)
        view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.dividerHeight = 0
        adapterInit = true

        // With home scrolling enabled, the list gets top padding so that the overlaid toolbar does
        // not cover it. Under the toolbar header the padding is 86dp plus the status bar,
        // otherwise 46dp plus the status bar. Only the first case slides the toolbar on touch.
        if (isHomeScroll && appConfig.configBean.FenceSetting.isScroll) {
            if (homeToolbar != null && toolbarPos != null && toolbarPos == 0 &&
                appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader == "1") {
                view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.setPadding(
                    0,
                    DensityUtils.dip2px(context, 86f) + statusHeight,
                    0,
                    0
                )

                view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.setOnTouchListener { _, event ->
                    onListTouch(event)
                }
            } else {
                view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.setPadding(
                    0,
                    DensityUtils.dip2px(context, 46f) + statusHeight,
                    0,
                    0
                )
            }
        }

        view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.setOnScrollListener(object :
            AbsListView.OnScrollListener {
            // When scrolling stops at position 0, the list counts as at the top only if its first
            // child's top edge is exactly 0.
            override fun onScrollStateChanged(view: AbsListView, i: Int) {
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    val listView = this@SubListFragment.view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)
                    if (listView!!.firstVisiblePosition == 0) {
                        val child = listView.getChildAt(0)
                        if (child.top == 0) {
                            setTopVisible(true)
                        } else {
                            setTopVisible(false)
                        }
                    }
                }
            }

            override fun onScroll(
                absListView: AbsListView,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                LogUtils.debug(
                    "onScroll", "onScroll firstVisiableItem:$i === visibleItemCount: $i1==== totalItemCount : $i2"
                )
                // Video checks run only once the first visible position is 1 or more, that is
                // after the header has scrolled past.
                if (i >= 1) {
                    if (adapter == null) {
                        return
                    }
                    // A playing video whose top, in window coordinates, is at y 0 or above, or at
                    // the screen height or below, is released. For example, with screenHeight 2000
                    // a top at -15 or 2000 releases it and a top at 800 does not.
                    if (adapter!!.isPlaying()) {
                        val v = adapter!!.getFirstVideoView()
                        if (v != null) {
                            val loc = intArrayOf(0, 0)
                            v.getLocationInWindow(loc)
                            if (loc[1] <= 0 || loc[1] >= getScreenHeight()) {
                                adapter!!.releaseVideo()
                                LogUtils.debug(
                                    "subListFragmentK mSubAda onScroll",
                                    "向上滑动 不可见了，将其正在播放的视频关闭掉"
                                )
                            }
                        }
                        // A second check on the same view releases it only when it has gone below
                        // the screen.
                        if (adapter!!.hasVideo()) {
                            val loc = intArrayOf(0, 0)
                            // v, the top of the playing row, may be null here: then nothing is measured.
                            v?.getLocationInWindow(loc)
                            if (loc[1] >= getScreenHeight()) {
                                adapter!!.releaseVideo()
                                LogUtils.debug(
                                    "subListFragmentK mSubAda onScroll",
                                    "向下滑动 不可见了，将其正在播放的视频关闭掉"
                                )
                            }
                        }
                    }
                }
            }
        })

        // The fragment itself is passed as all three of the presenter's view callbacks.
        presenter = SubColumnPresenter(
            this,
            this,
            this
        )

        // Columns limited to user groups show the restriction hint when the user is not allowed.
        // Allowed columns load only while the parent fragment is visible; otherwise
        // onHiddenChanged or onPauseVideo loads later.
        if (column != null) {
            userGroupAllowed =
                (activity as BaseActivity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID)
        }
        if (userGroupAllowed) {
            if (isFragmentVisible(parentFragment)) {
                loadData()
            }
        } else {
            setRestrictVisible(true)
        }
    }

    /**
     * Sends the first round of requests: recommendations, page one of subscriptions and column
     * articles with the types "12,13". Once processRecommend has put rows in dataList,
     * hasLoadedData turns this into a no-op, and reloads then go through onMyRefresh or the event
     * handlers.
     */
    private fun loadData() {
        if (!hasLoadedData) {
            setRestrictVisible(false)
            // Skipped when an event handler has already asked for recommendations.
            if (!recRequested) {
                recRequested = false
                presenter?.loadRecSubColumns(
                    column.columnId.toString(),
                    uid
                )
            }

            if (!subRequested) {
                subRequested = false
                // A first page starts from offset 0 with no lastFileId.
                offset = 0
                lastFileId = 0
                requestSublist()
            }
            presenter?.loadColumnArticles(column.columnId, "12,13")
        }
    }

    /**
     * Decides the enter button from the app config and the account's subscription status. Status 3
     * hides it. For a logged-in user, status 0, 2 or 4 shows the subscribe icon, and any other
     * status, or none, shows the creation icon. Logged-out users see the subscribe icon.
     */
    private fun setupEnterButton() {
        var isSubscribe = true
        var mIsSubImg = true
        if (ReaderApplication.getInstace().configresponse.userSubscribeEnable == 1) {
            isSubscribe = true
        } else {
            isSubscribe = false
        }
        if (getAccountInfo() != null && getAccountInfo()!!.userSubscribe != null && LoginState.isLogin) {
            val status = getAccountInfo()!!.userSubscribe.status
            if (status == 3) {
                isSubscribe = false
            } else if (status == 0 || status == 2 || status == 4) {
                mIsSubImg = false
            }
        }
        if (isSubscribe) {
            view?.findViewById<ImageView>(R.id.enter_tv)?.visibility = View.VISIBLE
            if (LoginState.isLogin) {
                if (mIsSubImg) {
                    view?.findViewById<ImageView>(R.id.enter_tv)
                        ?.setImageDrawable(resources.getDrawable(R.drawable.creation_in_icon))
                } else {
                    view?.findViewById<ImageView>(R.id.enter_tv)
                        ?.setImageDrawable(resources.getDrawable(R.drawable.sub_in_icon))
                }
            } else {
                view?.findViewById<ImageView>(R.id.enter_tv)
                    ?.setImageDrawable(resources.getDrawable(R.drawable.sub_in_icon))
            }

            val imageView = view?.findViewById<ImageView>(R.id.enter_tv)
            // The tap reads the status again, because the account may have changed since setup.
            // Logged-in taps open the creation screen or the subscribe application page;
            // logged-out taps start one-key login with isdetail set.
            imageView?.setOnClickListener {
                    if (LoginState.isLogin) {
                        if (getAccountInfo() != null && getAccountInfo()!!.userSubscribe != null && LoginState.isLogin) {
                            val status = getAccountInfo()!!.userSubscribe.status
                            if (status == 3) {
                                isSubscribe = false
                                view?.findViewById<ImageView>(R.id.enter_tv)
                                    ?.visibility =
                                    View.GONE
                            } else if (status == 0 || status == 2 || status == 4) {
                                mIsSubImg = false
                            }
                        }
                        if (mIsSubImg) {
                            CreationNavigator.openCreation(
                                activity,
                                "2",
                                true
                            )
                        } else {
                            CreationNavigator.openSubscribeApply(activity)
                        }
                    } else {
                        var bundle = Bundle()
                        bundle.putBoolean("isdetail", true)
                        OneKeyLoginHelper(
                            getActivity(),
                            getContext(),
                            bundle
                        )
                    }
            }
            // Graying the button follows a config flag separate from the theme.
            if (appConfig.isOneKeyGray) {
                ViewGrayUtils.setGray(view?.findViewById<ImageView>(R.id.enter_tv))
            }
        } else {
            view?.findViewById<ImageView>(R.id.enter_tv)?.visibility = View.GONE
        }
    }

    /**
     * The older-version mode makes icons 45dp and labels 17sp; the normal mode uses 40dp and 12sp.
     * Each icon keeps its own LayoutParams object, and only its width and height are overwritten
     * with the converted pixel sizes.
     */
    private fun resizeTitleIcons(olderVersion: Boolean) {
        val size = if (olderVersion) 45 else 40
        val iconParams =
            LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, size.toFloat()),
                DensityUtils.dip2px(context, size.toFloat())
            )
        titleIcon1?.let {
            val params = it.layoutParams
            params?.width = iconParams.width
            params?.height = iconParams.height
            it.layoutParams = params
        }
        titleIcon2?.let {
            val params = it.layoutParams
            params?.width = iconParams.width
            params?.height = iconParams.height
            it.layoutParams = params
        }
        titleIcon3?.let {
            val params = it.layoutParams
            params?.width = iconParams.width
            params?.height = iconParams.height
            it.layoutParams = params
        }
        val textSize = if (olderVersion) 17f else 12f
        mySubText?.textSize = textSize
        moreSubText?.textSize = textSize
        searchSubText?.textSize = textSize
    }

    /**
     * Logged-out taps start login and arm isMySubChanged, so the screen opens later from
     * onPauseVideo.
     */
    private fun onMySubClick() {
        if (LoginState.isLogin) {
            intent.putExtra("cid", column.columnId.toString())
            intent.setClass(
                context!!,
                MySubActivityK::class.java
            )
            startActivity(intent)
        } else {
            isMySubChanged = true
            OneKeyLoginHelper(getActivity(), getContext(), null)
        }
    }

    private fun onMoreClick() {
        intent.putExtra("cid", column.columnId.toString())
        intent.setClass(
            context!!,
            SubMoreActivity::class.java
        )
        startActivity(intent)
    }

    private fun onSearchClick() {
        intent.setClass(
            context!!,
            SubSearchNewsActivity::class.java
        )
        intent.putExtra("cid", column.columnId.toString())
        startActivity(intent)
    }

    /**
     * Drives the toolbar slide from raw touch moves. The 20px threshold is measured against the
     * previous MOVE event, not the DOWN point, so only fast moves trigger it. A move from y 400 to
     * 370 in one event gives -30 and hides the toolbar, while steps of 10px never do. Returning
     * false leaves scrolling to the list.
     */
    private fun onListTouch(event: MotionEvent): Boolean {
        val yPos = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownY = event.y.toInt()
                lastTouchYF = touchDownY.toFloat()
                lastTouchY = touchDownY
            }
            MotionEvent.ACTION_UP -> {
            }
            MotionEvent.ACTION_MOVE -> {
                touchMoveY = event.y.toInt()
                val status = "$lastTouchY" + "Action_up" + touchMoveY + "<==========>" + (touchMoveY - lastTouchY)
                if (Math.abs(touchMoveY - lastTouchY) > 20) {
                    animateToolbar(0, touchMoveY, lastTouchY)
                }
                lastTouchYF = yPos
                lastTouchY = touchMoveY
            }
            else -> {
            }
        }

        return false
    }

    /**
     * onConfigurationChanged passes true in portrait. True returns the player from video_layout to
     * its row in small mode; false lifts it into video_layout in full mode. The host activity
     * shows or hides its own chrome, and the parent pager stops swiping while in full mode.
     */
    private fun setFullScreen(isFull: Boolean) {
        when (getActivity()) {
            is HomeActivity -> {
                (activity as HomeActivity).setTabViewVisible(isFull)
            }
            is VideoListFragmentActivity -> {
                (activity as VideoListFragmentActivity).setTabViewVisible(isFull)
                (activity as VideoListFragmentActivity).changeFullFlag(!isFull)
            }
            is NewsColumnListActivity -> {
                (activity as NewsColumnListActivity).hideShowFullScreenViews(isFull)
                (activity as NewsColumnListActivity).changeFullFlag(!isFull)
            }
            is SubListActivityK -> {
                (activity as SubListActivityK).hideOrShowToolbar(isFull)
                (activity as SubListActivityK).changeFullFlag(!isFull)
            }
        }

        if (adapter != null && adapter!!.getPlayerView() != null) {
            if (isFull) {
                // The view is handed back only when video_layout actually holds it, so a repeated
                // portrait change does not restore it twice.
                if (view?.findViewById<RelativeLayout>(R.id.video_layout)!!.childCount > 0) {
                    view?.findViewById<RelativeLayout>(R.id.video_layout)?.removeAllViews()
                    adapter!!.restorePlayerView(fullScreenPlayerView)
                }
                view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.visibility = View.VISIBLE
                view?.findViewById<RelativeLayout>(R.id.video_layout)?.visibility = View.GONE
                adapter!!.getPlayerView()!!.setScreenMode(AliyunScreenMode.Small)
                adapter!!.getPlayerView()!!.getmControlView().setScreenModeStatus(
                    AliyunScreenMode.Small
                )
                if (parentFragment is NewsViewPagerFragment) {
                    (parentFragment as NewsViewPagerFragment).setSlideEnabled(true)
                }
            } else {
                val itemPlayerView = adapter!!.getPlayerView()
                // The player is taken out of its row container before it is added to video_layout,
                // because an Android view can have only one parent.
                val parent = itemPlayerView.parent
                (parent as ViewGroup).removeAllViews()
                fullScreenPlayerView = itemPlayerView
                view?.findViewById<RelativeLayout>(R.id.video_layout)?.removeAllViews()
                view?.findViewById<RelativeLayout>(R.id.video_layout)?.addView(itemPlayerView)
                view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.visibility = View.GONE
                view?.findViewById<RelativeLayout>(R.id.video_layout)?.visibility = View.VISIBLE
                adapter!!.getPlayerView()!!.setScreenMode(AliyunScreenMode.Full)
                adapter!!.getPlayerView()!!.getmControlView().setScreenModeStatus(
                    AliyunScreenMode.Full
                )
                if (parentFragment is NewsViewPagerFragment) {
                    (parentFragment as NewsViewPagerFragment).setSlideEnabled(false)
                }
            }
            // Player gestures are enabled only in full mode.
            adapter!!.getPlayerView()!!.updateViewState()
            adapter!!.getPlayerView()!!.setOpenGesture(!isFull)
        }
    }

    /**
     * A negative delta (the finger moved up) slides the toolbar and its container up by 46dp and
     * sets the app-wide isZoom flag; any other delta slides them back to 0 and clears it. Running
     * animators are cancelled first. A new toolbar animator is built only when isZoom changes
     * state, while the container gets a new one on every call.
     */
    private fun animateToolbar(i: Int, y: Int, lastY: Int) {
        if (homeToolbar != null) {
            val status = "$y<==========>$lastY"
            if (headerAnimator != null && headerAnimator!!.isRunning) {
                headerAnimator!!.cancel()
            }
            if (layoutAnimator != null && layoutAnimator!!.isRunning) {
                layoutAnimator!!.cancel()
            }
            if (scrollAnimator != null && scrollAnimator!!.isRunning) {
                scrollAnimator!!.cancel()
            }
            val delta = y - lastY
            if (delta < 0) {
                if (!ReaderApplication.getInstace().isZoom) {
                    headerAnimator = ObjectAnimator.ofFloat(
                        homeToolbar,
                        "translationY",
                        homeToolbar!!.translationY,
                        -DensityUtils.dip2px(context, 46f).toFloat()
                    )
                    toolbarTopV1!!.layoutParams
                    headerAnimator?.addListener(object : AnimatorListenerAdapter() {
                        // After the toolbar has slid away, toolbarTopV0 appears and, when
                        // DeviceUtils.isMarshmallowOrAbove() holds, the status bar switches to
                        // dark icons.
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            toolbarTopV0!!.visibility = View.VISIBLE
                            if (DeviceUtils.isMarshmallowOrAbove()) {
                                getActivity()!!.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            }
                        }
                    })
                }
            } else {
                toolbarTopV1!!.layoutParams
                if (ReaderApplication.getInstace().isZoom) {
                    headerAnimator = ObjectAnimator.ofFloat(homeToolbar, "translationY", homeToolbar!!.translationY, 0f)
                    headerAnimator?.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            // After the toolbar has slid back, toolbarTopV0 hides and the system
                            // UI returns to the stable layout flag.
                            toolbarTopV0!!.visibility = View.GONE
                            if (DeviceUtils.isJellyBeanOrAbove()) {
                                getActivity()!!.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            }
                        }
                    })
                }
            }
            if (headerAnimator != null) {
                // Both slides last 50ms with a linear interpolator, so the toolbar follows the
                // swipe almost at once.
                headerAnimator!!.duration = 50
                headerAnimator!!.start()
                headerAnimator!!.interpolator = AnimationUtils.loadInterpolator(
                    getActivity(),
                    android.R.interpolator.linear
                )
            }

            // isZoom is stored on ReaderApplication, so other screens share the hidden or shown
            // state.
            if (delta < 0) {
                ReaderApplication.getInstace().isZoom = true
                layoutAnimator = ObjectAnimator.ofFloat(
                    toolbarContainer,
                    "translationY",
                    toolbarContainer!!.translationY,
                    -DensityUtils.dip2px(context, 46f).toFloat()
                )
            } else {
                layoutAnimator = ObjectAnimator.ofFloat(
                    toolbarContainer,
                    "translationY",
                    toolbarContainer!!.translationY,
                    0f
                )
                ReaderApplication.getInstace().isZoom = false
            }
            if (layoutAnimator != null) {
                layoutAnimator!!.duration = 50
                layoutAnimator!!.interpolator = AnimationUtils.loadInterpolator(
                    getActivity(),
                    android.R.interpolator.linear
                )
                layoutAnimator!!.start()
            }
        }
    }

    /**
     * Asks for 10 subscription groups for this column at the current offset, lastFileId and page.
     * Callers set those three first: 0 for a reload, or the values processRecommend left behind
     * for load-more.
     */
    fun requestSublist() {
        if (!isSubEmpty && !isEmptyChecked) {
            presenter?.loadMySubscribe(
                offset,
                lastFileId,
                10,
                page.toString(),
                "1",
                column.columnId.toString()
            )
        } else {
            presenter?.loadMySubscribe(
                offset,
                lastFileId,
                10,
                page.toString(),
                "1",
                column.columnId.toString()
            )
        }
    }

    /**
     * Rebuilds the list's grid header and fills it from the recommendation bean. It runs when
     * there are no rows to merge: when homeEmpty is true, or for logged-out users.
     */
    fun addRecommendHeader(bean: RecSubscribeBean?) {

        val headerView =
            LayoutInflater.from(context).inflate(R.layout.fragment_sub_recommend, null)
        subRecommendGv =
            headerView.findViewById<View>(R.id.sub_recommend_gv) as GridView
        val emptyView = headerView!!.findViewById<View>(R.id.view_error_tv) as TextView
        // the grid header takes the place of the one shown before
        recommendHeader?.let { view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.removeHeaderView(it) }
        recommendHeader = headerView
        view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.addHeaderView(headerView, null, false)

        // Before the bean is read, the grid is bound to whatever recommendList still holds from
        // the previous fill.
        if (recommendList != null && recommendList.size > 0) {
            recommendAdapter = SubGridAdapter(
                recommendList,
                context,
                activity,
                this
            )
            subRecommendGv.adapter = recommendAdapter
        }
        subRecommendTv = headerView.findViewById<View>(R.id.sub_recommend_tv)
                as TypefaceTextView
        // The button's background must be a GradientDrawable, which receives a 1px stroke in the
        // theme color.
        subRecommendTv.setTextColor(themeColor)
        subRecommendTv.setOnClickListener(this)
        val bgDrawable = subRecommendTv.background
        (bgDrawable as GradientDrawable).setStroke(1, themeColor)

        if (bean != null) {
            if (bean.recSubCols != null)
                recSubCols = bean.recSubCols as ArrayList<RecSubscribeBean.RecSubColsBean>
            // At most 20 recommended columns go into the grid: 25 gives 20 entries and 7 gives 7.
            if (recSubCols.size > 0) {
                view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.visibility = View.VISIBLE
                recommendList.clear()
                val recCount =
                    if (recSubCols.size > 0) if (recSubCols.size < 20) recSubCols.size else 20 else 0
                for (i in 0 until recCount) {
                    val map = HashMap<String, String>()
                    map["columnID"] = "" + recSubCols[i].columnID
                    map["imgUrl"] = "" + recSubCols[i].imgUrl
                    map["columnName"] = "" + recSubCols[i].columnName
                    map["isSubscribed"] = "" + recSubCols[i].isIsSubscribed
                    map["isUserSubscribe"] = "" + recSubCols[i].isUserSubscribe
                    map["userID"] = "" + recSubCols[i].userID
                    recommendList.add(map)
                }

                recommendAdapter = SubGridAdapter(
                    recommendList,
                    context,
                    activity,
                    this
                )
                if (subRecommendGv != null) subRecommendGv.adapter = recommendAdapter
                // A fresh grid has nothing ticked, so the follow selection, the follow mode and
                // the button text reset.
                columnIds = ""
                userSubscribeIds = "0"
                isFollowAction = false
                if (subRecommendTv != null) subRecommendTv.text =
                    resources.getString(R.string.sub_explore_more)
            } else {
                // Without recommendations the header shows its no-data text, and in the gray theme
                // the error image is desaturated.
                if (themeData.themeGray == 1) {
                    val colorMatrix = ColorMatrix()
                    colorMatrix.setSaturation(0f)
                    val grayColorFilter = ColorMatrixColorFilter(
                        colorMatrix
                    )
                    view?.findViewById<ImageView>(R.id.view_error_iv)?.colorFilter =
                        grayColorFilter
                }
                emptyView.text = resources.getString(R.string.sub_rec_no_data)
                view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.visibility = View.VISIBLE
            }
        } else {
            if (themeData.themeGray == 1) {
                val colorMatrix = ColorMatrix()
                colorMatrix.setSaturation(0f)
                val grayColorFilter = ColorMatrixColorFilter(
                    colorMatrix
                )
                view?.findViewById<ImageView>(R.id.view_error_iv)?.colorFilter =
                    grayColorFilter
            }
            emptyView.text = resources.getString(R.string.sub_rec_no_data)
            view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.visibility = View.VISIBLE
        }
    }
    override fun isRefreshEnabled(): Boolean = true

    override fun isGetBottomEnabled(): Boolean = true

    fun isSubscribing(): Boolean {
        return isSubscribing
    }

    fun getPresenter(): SubColumnPresenter? {
        return presenter
    }

    fun getSubAdapter(): SubAdapter? {
        return adapter
    }
    /**
     * Receives parsed rows from the presenter and puts them at the top of dataList. If any row
     * already has articleType 112 or 113, the whole list is cleared first. Otherwise it is cleared
     * only on a refresh that follows an earlier insertion. An empty or non-loadMore result only
     * clears isTabChanged.
     */
    override fun onSubListLoaded(loadMore: Boolean, list: ArrayList<HashMap<String, String>>) {
        hasData = true
        // Gives the merge a further chance when both responses are already in but have not been
        // merged.
        if (recGet && subGet && !recHandled) {
            processRecommend(recBean, homeBean)
        }
        if (loadMore) {
            if (list!!.size > 0) {
                var exist = false
                for (i in dataList.indices) {
                    val map = dataList[i]
                    val articleType = map["articleType"]
                    if ("112" == articleType || "113" == articleType) {
                        exist = true
                        break
                    }
                    exist = false
                }
                if (exist) {
                    dataList.clear()
                }
                if (!exist) {
                    if (refresh && isTabChanged) {
                        dataList.clear()
                    }
                }
                // Rows are prepended either way; the adapter is notified only once it exists.
                if (adapter != null && adapterInit) {
                    dataList.addAll(0, list)
                    adapter?.notifyDataSetChanged()
                } else {
                    dataList.addAll(0, list)
                }
                isTabChanged = true
            } else {
                isTabChanged = false
            }
        } else {
            isTabChanged = false
        }
    }

    fun getToolbarTopV0(): View? {
        return toolbarTopV0
    }

    fun getUid(): String {
        return uid
    }

    fun getScreenHeight(): Int {
        return screenHeight
    }

    fun isTopVisible(): Boolean {
        return listAtTop
    }

    fun setTopVisible(isVisible: Boolean) {
        listAtTop = isVisible
    }

    /**
     * The hint text is the first message when the group allows the user or nobody is logged in,
     * and the second message otherwise.
     */
    fun setRestrictVisible(isVisible: Boolean) {
        if (isVisible) {
            val layout = view?.findViewById<LinearLayout>(R.id.layout_column_restrict_error)
            layout?.visibility = View.VISIBLE
            layout?.setOnClickListener(this)

            val errorTv = view?.findViewById<TypefaceTextView>(R.id.restrict_error_tv)
            errorTv?.text = resources.getString(
                if (userGroupAllowed || !LoginState.isLogin) R.string.column_restrict_hint else R.string.column_restrict_hint2
            )
        } else {
            view?.findViewById<LinearLayout>(R.id.layout_column_restrict_error)?.visibility = View.GONE
        }
    }

    fun onResumeVideo() {
        if (adapter != null) {
            adapter!!.resumeVideo()
        }
    }

    /**
     * Besides pausing the adapter's video, this scrolls the list by 46dp when the toolbar is
     * hidden and the list is at the top, opens the pending my-subscription screen, and runs the
     * access check again.
     */
    fun onPauseVideo() {
        if (homeToolbar != null) {
            if (toolbarPos != null && toolbarPos == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader == "1") {
                if (listAtTop) {
                    if (ReaderApplication.getInstace().isZoom) {
                        view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)
                            ?.scrollBy(0, DensityUtils.dip2px(context, 46f))
                        listAtTop = false
                    }
                }
            }
        }

        if (adapter != null) {
            adapter!!.pauseVideo()
        }

        // Completes a my-subscription tap that had to wait for login.
        if (isMySubChanged && LoginState.isLogin) {
            isMySubChanged = false
            intent.putExtra("cid", column.columnId.toString())
            intent.setClass(
                context!!,
                MySubActivityK::class.java
            )
            startActivity(intent)
        }

        // Restricted columns (accessType not 0) need an allowed group and a login. A logged-in
        // user who already has rows only has the hint hidden; otherwise data loads. Open columns
        // call loadData, which does nothing once rows have been merged.
        if (column != null) {
            if (column.accessType != 0) {
                userGroupAllowed =
                    (activity as BaseActivity).checkColumnContainUserGroupID(
                        column.accessType,
                        column.allowUserGroupID
                    )
                if (userGroupAllowed) {
                    if (LoginState.isLogin) {
                        if (dataList.size > 0) {
                            setRestrictVisible(false)
                        } else {
                            loadData()
                        }
                    } else {
                        setRestrictVisible(true)
                    }
                } else {
                    setRestrictVisible(true)
                }
            } else {
                loadData()
            }
        } else {
            loadData()
        }
    }

    /**
     * These setters are used by the follow success callback to reset paging and the mode flags
     * before it reloads.
     */
    fun setRefreshing(refresh: Boolean) {
        this.refresh = refresh
    }

    fun setEmptyList(homeEmpty: Boolean) {
        this.homeEmpty = homeEmpty
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    fun setLastFileId(lastFileId: Int) {
        this.lastFileId = lastFileId
    }

    fun setLoadingMore(isNetRequest: Boolean) {
        this.isNetRequest = isNetRequest
    }

    fun setExploreChanged(isFollowAction: Boolean) {
        this.isFollowAction = isFollowAction
    }

    fun setSubscribing(isSubscribing: Boolean) {
        this.isSubscribing = isSubscribing
    }

    fun setPresenter(presenter: SubColumnPresenter?) {
        this.presenter = presenter
    }

    override fun hideLoading() {
        view?.findViewById<AVLoadingIndicatorView>(R.id.avloadingprogressbar)?.visibility = View.GONE
        view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.onRefreshComplete()
    }

    /**
     * The center spinner is shown only for a first load. Pull-to-refresh and load-more set refresh
     * or isNetRequest and do not show it.
     */
    override fun showLoading() {
        if (!refresh && !isNetRequest) {
            view?.findViewById<AVLoadingIndicatorView>(R.id.avloadingprogressbar)?.visibility = View.VISIBLE
        }
    }
    /**
     * Both error callbacks end the same way: loading stops, scrolling on the host is unblocked,
     * and a network-error toast appears whatever msg says.
     */
    override fun showError(msg: String?) {
        showErrorView(true)
        ToastUtils.show(resources.getString(R.string.network_error))
    }

    override fun showNetError() {
        showErrorView(true)
        ToastUtils.show(resources.getString(R.string.network_error))
    }

    /**
     * False only calls showLoading, so showErrorView(false) shows the spinner just when no refresh
     * or load-more is running.
     */
    fun showErrorView(isError: Boolean) {
        if (isError) {
            if (activity is BaseActivity) {
                (activity as BaseActivity).ForbidScrollFlag = false
            }
            hideLoading()
            if (themeData.themeGray == 1) {
                val colorMatrix = ColorMatrix()
                colorMatrix.setSaturation(0f)
                val grayColorFilter = ColorMatrixColorFilter(colorMatrix)
                view?.findViewById<ImageView>(R.id.view_error_iv)?.colorFilter = grayColorFilter
            }
        } else {
            showLoading()
        }
    }

    /**
     * Toggles a grid entry's tick and rebuilds the follow selection. A logged-in user whose uType
     * is above 0 and who has no phone must bind one first when the config requires it. Logged-out
     * users are sent to login.
     */
    override fun onSubscribeClick(position: Int) {
        if (LoginState.isLogin) {
            if (getAccountInfo() != null) {
                val account = getAccountInfo()!!
                if (account.getuType() > 0) {
                    val account1 = getAccountInfo()!!
                    if (StringUtils.isEmpty(account1.mobile)
                        && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                        val bundle = Bundle()
                        bundle.putBoolean("isBingPhone", true)
                        bundle.putBoolean("isChangePhone", false)
                        OneKeyLoginHelper(activity, context, bundle, true)
                        return
                    }
                }
            }
            // Unticking clears both id strings; ticking keeps them, and the loop below appends.
            if (recommendList[position]["isSubscribed"] == "true") {
                recommendList[position]["isSubscribed"] = "false"
                columnIds = ""
                userSubscribeIds = "0"
            } else {
                recommendList[position]["isSubscribed"] = "true"
            }
            // Each ticked entry appends ",id" to columnIds and ",flag" to userSubscribeIds, with
            // an empty flag counting as "0". Starting from empty, ticking column 7 gives ",7",
            // which becomes "7" once the leading comma is dropped.
            for (map in recommendList) {
                if (map["isSubscribed"] == "true") {
                    columnIds = columnIds + "," + map["columnID"]
                    var isUserSubscribe = map["isUserSubscribe"]
                    if (StringUtils.isEmpty(isUserSubscribe)) {
                        isUserSubscribe = "0"
                    }
                    userSubscribeIds = userSubscribeIds + "," + isUserSubscribe
                }
            }
            if (columnIds != null && columnIds != "") {
                // drop the leading separator
                if (columnIds.substring(0, 1) == ",") {
                    columnIds = columnIds.substring(1, columnIds.length)
                }
                if (userSubscribeIds.substring(0, 1) == ",") {
                    userSubscribeIds = userSubscribeIds.substring(1, userSubscribeIds.length)
                }
                // With anything ticked, the button shows the finish text and its next tap posts
                // the follow.
                subRecommendTv.text = resources.getString(R.string.sub_explore_finish)
                isFollowAction = true
            } else {
                isFollowAction = false
                subRecommendTv.text = resources.getString(R.string.sub_explore_more)
            }
            recommendAdapter?.notifyDataSetChanged()
        } else {
            OneKeyLoginHelper(getActivity(), getContext(), null)
        }
    }

    /**
     * Sticky refresh request, which is also delivered on registration if it was posted earlier.
     * Logged-out users only get recommendations; logged-in users reload from page 0 and rerun the
     * empty check. Type "1" also forgets an earlier empty result.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subListRecState(event: EventMessages.SubFreshEvent) {
        LogUtils.debug("====subListRecState====", "====SubListFragmentK====" + event.refresh)
        if (event.refresh) {
            uid = if (getAccountInfo() != null) {
                "" + getAccountInfo()!!.uid
            } else {
                ""
            }
            if (presenter == null) {
                presenter = SubColumnPresenter(
                    this,
                    this,
                    this
                )
            }
            // Stops loadData from sending a second recommendation request.
            recRequested = true
            if (uid == "") {
                presenter?.loadRecSubColumns(
                    column.columnId.toString(),
                    uid
                )
            } else {

                page = 0
                refresh = true
                isNetRequest = false
                needReprocess = true
                isEmptyChecked = false
                if (event.type == "1") {
                    isSubEmpty = false
                }
                presenter?.loadRecSubColumns(
                    column.columnId.toString(),
                    uid
                )
                offset = 0
                lastFileId = 0
                requestSublist()
            }
        }
    }

    /**
     * The sticky event is removed first so it acts only once. The list then scrolls to the top
     * only if this page is visible and the event names this column, compared ignoring case.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subListTopState(event: EventMessages.ListLocationEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        if (isVisible) {
            if (view?.findViewById<ListViewOfNews>(R.id.sub_main_lv) != null) {
                if (event.columnId.equals("" + column.columnId, ignoreCase = true)) {
                    view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.scrollToTop()
                }
            }
        }
    }

    /**
     * After login, refreshes the uid and the recommendations and, when a uid exists, reloads
     * subscriptions from the first page. needUpdateEnterButton lets the next JiFenEvent refresh
     * the enter button.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subRecLogin(event: EventMessages.LoginEvent) {
        LogUtils.debug("====subRecLogin====", "====SubListFragmentK====")
        needUpdateEnterButton = true
        uid = if (getAccountInfo() != null) {
            "" + getAccountInfo()!!.uid
        } else {
            ""
        }
        if (presenter == null) {
            presenter = SubColumnPresenter(
                this,
                this,
                this
            )
        }
        if (!recRequested) {
            recRequested = false
            presenter?.loadRecSubColumns(
                column.columnId.toString(),
                uid
            )
        }
        if (uid != "") {

            // Stops loadData from sending a second subscription request.
            subRequested = true
            page = 0
            refresh = true
            isNetRequest = false
            offset = 0
            lastFileId = 0
            requestSublist()
        }
    }

    /**
     * Rebuilds the enter button, then does a full refresh unless the same message was handled last
     * time. A message that contains the fixed marker text in the check always refreshes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subRecLoginout(event: EventMessages.LogoutEvent) {
        LogUtils.debug("====subRecLoginout====", "====SubListFragmentK====")
        needUpdateEnterButton = true
        setupEnterButton()
        if (lastLoginOut != event.message || event.message.contains("其他设备")) {
            uid = if (getAccountInfo() != null) {
                "" + getAccountInfo()!!.uid
            } else {
                ""
            }
            if (presenter == null) {
                presenter = SubColumnPresenter(
                    this,
                    this,
                    this
                )
            }
            onMyRefresh()
            lastLoginOut = event.message
        }
    }

    /**
     * Acts once per login or logout: it stores the event's subscription status on the account and
     * rebuilds the button. The sticky event is removed either way. getAccountInfo() must be
     * non-null while the flag is armed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getUserJiFenScore(event: EventMessages.JiFenEvent) {
        if (needUpdateEnterButton) {
            needUpdateEnterButton = false
            getAccountInfo()!!.userSubscribe = event.userSubscribe
            setupEnterButton()
        }
        EventBus.getDefault().removeStickyEvent(event)
    }
    /**
     * Only the page currently selected in its parent pager reacts. If the switch targets its host
     * tab, the player resumes; otherwise the video is released. A switch to the same index is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerColumSwitch(event: EventMessages.ColumnSwitchEvent) {
        if (event.fromIndex != event.toIndex && adapter != null) {
            if (adapter!!.getPlayerView() != null && parentFragment is NewsViewPagerFragment) {
                if (fragmentIndex == (parentFragment as NewsViewPagerFragment).getCurrentPosition()) {
                    if (tabPos == event.toIndex) {
                        adapter!!.getPlayerView()!!.onResume()
                    } else {
                        adapter!!.releaseVideo()
                    }
                }
            }
        }
    }

    /**
     * Reacts only to the event for the fixed column name in the check, and only while this page's
     * tab is current in HomeActivity. A pause stops the player; a resume also needs the event
     * index to match this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun PlayerSwitch(event: EventMessages.PlayerSwitchEvent) {
        if (event.columnName == "广播电视" && getActivity() is HomeActivity) {
            val activity = this.activity as HomeActivity
            if (tabPos == activity.currentIndex) {
                if (adapter != null && adapter!!.getPlayerView() != null) {
                    if (event.pause) {
                        adapter!!.getPlayerView()!!.onStop()
                    } else {
                        if (fragmentIndex == event.index) {
                            adapter!!.getPlayerView()!!.onResume()
                        }
                    }
                }
            }
        }
    }

    /**
     * A new SubAdapter is set so rows are rebuilt at the new size, and then everything reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun olderVersionSwitch(event: EventMessages.OlderVersionEvent?) {
        resizeTitleIcons(appConfig.olderVersion)
        adapter = null
        adapter = SubAdapter(true, context, this, dataList, 0, "订阅", recColList, subStyle, column)
        view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.setAdapter(adapter)
        adapterInit = true
        onMyRefresh()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // The hint acts only when the group allows the user or nobody is logged in. A
            // logged-in user with rows has the hint hidden, a logged-in user with an account gets
            // a load, and everyone else is sent to login.
            R.id.restrict_error_layout -> {
                if (userGroupAllowed || !LoginState.isLogin) {
                    if (LoginState.isLogin && dataList.size > 0) {
                        setRestrictVisible(false)
                    } else if (LoginState.isLogin && getAccountInfo() != null) {
                        loadData()
                    } else {
                        val data = Bundle()
                        data.putBoolean("isdetail", true)
                        OneKeyLoginHelper(getActivity(), getContext(), data)
                    }
                }
            }
            // ClickGuard drops rapid repeat taps. The button either posts the ticked follows or
            // opens SubMoreActivity.
            R.id.sub_recommend_tv -> if (!ClickGuard.isFastClick()) {
                if (isFollowAction) {
                    subType = "1"
                    followPresenter =
                        SubFollowPresenter(this)
                    subscribeFollow()
                } else {
                    intent.setClass(
                        context!!,
                        SubMoreActivity::class.java
                    )
                    intent.putExtra("cid", column.columnId.toString())
                    startActivity(intent)
                }
            }
        }
    }
    /**
     * Posts the ticked columns for following. On success, any cid entry marked successful sets
     * isSubscribing; then paging resets and recommendations and subscriptions reload from the
     * start, otherwise a failure toast shows. Nothing is sent once the fragment is detached.
     */
    fun subscribeFollow() {
        if (isDetached || !isAdded) {
            return
        }
        uid = if (getAccountInfo() != null) {
            "" + getAccountInfo()!!.uid
        } else {
            ""
        }
        followPresenter?.subscribeFollow(
            userSubscribeIds,
            uid,
            columnIds,
            subType,
            object : ResultCallback<String> {
                override fun onStart() {
                }

                override fun onFail(result: String?) {
                    ToastUtils.show(resources.getString(R.string.sub_dy_fail))
                }

                override fun onSuccess(results: String?) {
                    if (results != null && results != "") {
                        val bean =
                            FolSubscribeBean.objectFromData(results)
                        if (bean != null) {
                            val num = bean.cids.size
                            for (i in 0 until num) {
                                if ((bean.cids[i] as FolSubscribeBean.CidsBean).isSuccess) {
                                    setSubscribing(true)
                                }
                            }
                        }

                        // isSubscribing is never cleared in this class, so after one successful
                        // follow, later empty results also take this branch.
                        if (isSubscribing()) {
                            setPage(0)
                            setLoadingMore(false)
                            setRefreshing(true)
                            setEmptyList(false)
                            setExploreChanged(false)

                            subRecommendTv.text =
                                resources.getString(R.string.sub_explore_more)

                            // An existing presenter is replaced by a new one for this fragment
                            // before the reload.
                            if (getPresenter() != null) {
                                setPresenter(
                                    SubColumnPresenter(
                                        this@SubListFragment,
                                        this@SubListFragment,
                                        this@SubListFragment
                                    )
                                )
                            }
                            getPresenter()?.loadRecSubColumns(
                                column.columnId.toString(),
                                getUid()
                            )

                            setOffset(0)
                            setLastFileId(0)
                            requestSublist()
                            ToastUtils.show(resources.getString(R.string.sub_dy_success))
                        } else {
                            ToastUtils.show(resources.getString(R.string.sub_dy_fail))
                        }

                    }
                }

            })
    }

    /**
     * When the page becomes shown, runs the same access check as onPauseVideo, but loads only
     * while the parent fragment is visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (column != null) {
                if (column.accessType != 0) {
                    userGroupAllowed =
                        (activity as BaseActivity).checkColumnContainUserGroupID(
                            column.accessType,
                            column.allowUserGroupID
                        )
                    if (userGroupAllowed) {
                        if (LoginState.isLogin) {
                            if (dataList.size > 0) {
                                setRestrictVisible(false)
                            } else if (isFragmentVisible(parentFragment)) {
                                loadData()
                            }
                        } else {
                            setRestrictVisible(true)
                        }
                    } else {
                        setRestrictVisible(true)
                    }
                } else {
                    if (isFragmentVisible(parentFragment)) {
                        loadData()
                    }
                }
            } else {
                if (isFragmentVisible(parentFragment)) {
                    loadData()
                }
            }
        }
    }

    /**
     * Load-more continues from the current offset and lastFileId. Setting refresh to false and
     * isNetRequest to true makes processRecommend append rather than clear, and keeps the
     * recommendation row as it is.
     */
    override fun onMyGetBootom() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            refresh = false
            isNetRequest = true
            presenter?.loadRecSubColumns(
                column.columnId.toString(),
                uid
            )
            requestSublist()
        } else {
            ToastUtils.show(resources.getString(R.string.network_error))
            // Without a network the footer goes back to state 0, so the user can try again.
            updateFooter(0, "", 70)
        }
    }

    /**
     * Pull-to-refresh resets paging and the empty check, and blocks host scrolling until
     * getMySubscribe or an error clears ForbidScrollFlag. It then requests column articles,
     * recommendations and page one again.
     */
    override fun onMyRefresh() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            isEmptyChecked = false
            refresh = true
            isNetRequest = false
            if (activity is BaseActivity) {
                (activity as BaseActivity).ForbidScrollFlag = true
            }
            page = 0
            presenter?.loadColumnArticles(column.columnId, "12,13")
            presenter?.loadRecSubColumns(
                column.columnId.toString(),
                uid
            )
            offset = 0
            lastFileId = 0
            requestSublist()
        } else {
            ToastUtils.show(resources.getString(R.string.network_error))
            view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.onRefreshComplete()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setFullScreen(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
    }

    /**
     * Detaches the presenter and unregisters from EventBus, which pairs with the registration in
     * initViews.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Leaving the user's view releases any playing video.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            adapter?.releaseVideo()
        }
    }
    /**
     * Subscription response from the presenter. It stores the parsed bean, marks subGet and merges
     * when recommendations are in or a reprocess was asked for. An empty string only marks subGet.
     */
    override fun getMySubscribe(subscribe: String) {
        if (activity is BaseActivity) {
            (activity as BaseActivity).ForbidScrollFlag = false
        }
        if (subscribe != "") {
            homeBean = HomeSubscribeBean.objectFromData(subscribe)
            subGet = true
            if (recGet || needReprocess) {
                needReprocess = false
                processRecommend(recBean, homeBean)
            }
            if (hasData && recGet && subGet && !recHandled) {
                processRecommend(recBean, homeBean)
            }
            // Runs once per cycle for logged-in users, on a first load, a refresh or any
            // non-load-more response, and fires 500ms later.
            if (!isEmptyChecked && LoginState.isLogin && (!isNetRequest || isFirstLoad || refresh)) {
                isEmptyChecked = true
                // re-request once if the first result has no subscriptions
                Handler().postDelayed({
                    if (homeBean!!.sublist.size == 0) {
                        // needReprocess makes the repeated response merge even without a new
                        // recommendation response.
                        isSubEmpty = true
                        page = 0
                        needReprocess = true
                        offset = 0
                        lastFileId = 0
                        requestSublist()
                    } else {
                        isSubEmpty = false
                    }
                }, 500)

            }
            val mProgressBar = view?.findViewById<AVLoadingIndicatorView>(R.id.avloadingprogressbar)
            mProgressBar?.visibility = View.GONE
            view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.onRefreshComplete()
        } else {
            subGet = true
        }
    }

    /**
     * Merges the subscription list and the recommendation result into dataList, and may run once
     * per load from whichever callback arrives last. recHandled is set before any work so that the
     * guarded calls in onDataLoaded, getMySubscribe and getRecSubColumns do not run it twice.
     * subGet, recGet and recHandled are cleared at the end, so the next merge waits for both responses again.
     */
    fun processRecommend(rec: RecSubscribeBean?, home: HomeSubscribeBean?) {
        recHandled = true
        // A failed or missing subscription response counts as empty.
        if (home != null && home.isSuccess) {
            loadCount++
            if (home.sublist != null) {
                // Any groups, or a sublistSize of 0 or more, show the list; a negative sublistSize
                // marks the result empty below.
                if (home.sublist.size > 0 || home.sublistSize >= 0) {
                    view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.visibility = View.VISIBLE
                    try {
                        if (home.sublist.size > 0) {
                            // offset counts groups: receiving 3 groups at offset 10 makes it 13,
                            // and page goes up by one.
                            offset += home.sublist.size

                            // The cursor for the next page is the first article of the last group;
                            // a last group without articles gives none (0), and the page still
                            // advances.
                            lastFileId = (home.sublist[home.sublist.size - 1]).subArticallist.firstOrNull()?.fileID ?: 0
                            page++
                        } else {
                            offset = 0
                            lastFileId = 0
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        offset = 0
                        lastFileId = offset
                    }
                    if (home.sublistSize < 0) {
                        view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.visibility = View.VISIBLE
                        homeEmpty = true
                    } else {
                        homeEmpty = false
                    }
                } else {
                    view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.visibility = View.VISIBLE
                    homeEmpty = true
                }
            } else {
                offset = 0
                homeEmpty = true
                if (home.sublistSize >= 0) {
                    homeEmpty = false
                } else {
                    view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.visibility = View.VISIBLE
                    homeEmpty = true
                }
            }
        } else {
            homeEmpty = true
        }

        // During load-more the result is never treated as empty, so an empty page does not swap in
        // the grid header.
        if (!refresh && isNetRequest) homeEmpty = false

        if (!homeEmpty) {
            // A plain refresh clears old rows unless onSubListLoaded has just prepended rows.
            if (refresh && !isNetRequest && !isTabChanged) {
                dataList.clear()
            }
            if (rec != null && rec.isSuccess) {
                // The recommendation row is rebuilt on a refresh or a first load, not on
                // load-more.
                if (rec.recSubCols != null && rec.recSubCols.size > 0 && (refresh || !isNetRequest)) {

                    recColList.clear()
                    for (i in 0 until rec.recSubCols.size) {
                        val map = HashMap<String, String>()
                        map["columnID"] = "" + rec.recSubCols[i].columnID
                        map["columnName"] = "" + rec.recSubCols[i].columnName
                        map["imgUrl"] = "" + rec.recSubCols[i].imgUrl
                        map["isSubscribed"] = "" + rec.recSubCols[i].isIsSubscribed
                        map["columnStyle"] = rec.recSubCols[i].columnStyle.toString()
                        recColList.add(map)
                    }

                    // The single summary row is marked articleType 109 and carries the
                    // recommendation title, tag, count and this column's id.
                    val map = HashMap<String, String>()
                    map["version"] = "" + 0
                    map["subRecSize"] = "" + rec.recSubCols.size
                    map["articleType"] = "" + 109
                    map["cid"] = "" + column.columnId
                    map["recName"] = rec.recName
                    map["recTag"] = rec.recTag

                    val tempList = ArrayList<HashMap<String, String>>()
                    // If onSubListLoaded just prepended one or two rows, they are set aside and
                    // added back after the new summary row. Without that insertion, a list holding
                    // a single row is cleared.
                    if (isTabChanged) {
                        if (dataList.size > 0 && dataList.size <= 2) {
                            for (i in 0 until dataList.size) {
                                tempList.add(dataList[i])
                            }
                            dataList.clear()
                        }
                    }
                    if (!isTabChanged) {
                        if (dataList.size == 1) {
                            dataList.clear()
                        }
                    }
                    if (dataList.size > 0) {
                        try {
                            var i = 0
                            val mListSize = dataList.size
                            // Removes the first old summary row before the new one goes to index
                            // 0: [109, a, b] becomes [a, b] and then [109new, a, b].
                            while (i >= 0) {
                                if (dataList.size > 0 && i < dataList.size) {
                                    val map1 = dataList[i]
                                    if (map1["articleType"] != null) {
                                        if ("" + 109 == map1["articleType"]) {
                                            dataList.removeAt(i)
                                            break
                                        }
                                    }

                                }
                                if (i == mListSize) {
                                    break
                                }
                                i++
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                    dataList.add(0, map)

                    if (isTabChanged) {
                        if (tempList.size > 0) {
                            dataList.addAll(tempList)
                        }
                    }

                    adapter?.setSubShowStyle(rec.subShowStyle)
                }
            } else {
                view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.onRefreshComplete()

            }
            // Each group is turned back into JSON and its subArticallist string is taken out.
            // ArticleListParser turns that string, together with the group's column id, name,
            // image and user fields, into rows that are appended to dataList.
            if (home?.sublist != null) {
                if (home.sublist.size > 0) {
                    for (i in 0 until home.sublist.size) {
                        sublistBean2 = home.sublist[i]
                        val uc = Gson().toJson(sublistBean2)
                        val list = ArrayList<HashMap<String, String>>()
                        val map = HashMap<String, Any>()
                        if (!StringUtils.isEmpty(uc)) {
                            if (uc.contains("subArticallist")) {
                                try {
                                    val result = JSONObject(uc).getString("subArticallist")
                                    if (!StringUtils.isEmpty(result)) {
                                        map["version"] = "" + 0
                                        map["hasMore"] = true

                                        map["sub"] = result
                                        map["cid"] = "" + column.columnId
                                        map["subColumnID"] = "" + sublistBean2.subcolumn.columnID
                                        map["subname"] = "" + sublistBean2.subcolumn.columnName
                                        map["suburl"] = "" + sublistBean2.subcolumn.imgUrl
                                        map["isUserSubscribe"] =
                                            "" + sublistBean2.subcolumn.isUserSubscribe
                                        map["userID"] = "" + sublistBean2.subcolumn.userID
                                    }

                                    list.clear()
                                    val subList = ArticleListParser.parseSubArticles(map, 0)

                                    if (subList != null && subList.size > 0) {

                                        dataList.addAll(subList)
                                    }

                                } catch (ex: JSONException) {
                                    ex.printStackTrace()
                                }
                            }
                        }
                    }
                    // The footer is set from the merged size: state 0 first, then state 3 when
                    // dataList has 20 rows or more. State 2 with the no-data text follows when
                    // recommendations exist but dataList holds at most one row.
                    updateFooter(0, "", 70)
                    if (dataList.size >= 20) {
                        updateFooter(3, "", 70)
                    }
                    if (recColList.size > 0 && dataList.size <= 1) {
                        updateFooter(2, resources.getString(R.string.sub_detail_no_data), 70)
                    }
                } else {
                    updateFooter(0, "", 70)
                    updateFooter(1, "", 70)
                    if (recColList.size > 0 && dataList.size <= 1) {
                        updateFooter(2, resources.getString(R.string.sub_detail_no_data), 70)
                    }
                }


                // Clearing refresh and isNetRequest ends this load. The adapter drops any playing
                // video before the list redraws.
                refresh = false
                isNetRequest = false
                adapter?.releaseVideo()
                adapter?.notifyDataSetChanged()
                view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.onRefreshComplete()
            }
        } else {
            // An empty result shows the grid header instead of rows.
            addRecommendHeader(rec)
        }
        // Once rows exist, loadData stops sending requests and load-more responses skip the empty
        // check.
        if (dataList != null && dataList.size > 0) {
            hasLoadedData = true
            isFirstLoad = false
        }
        subGet = false
        recGet = false
        recHandled = false
    }

    /**
     * Recommendation response. JSON that fails to parse leaves recBean null and does not mark
     * recGet, so no merge follows. A parsed response merges when subscriptions and rows are
     * already in, and logged-out users get the grid header. An empty string puts the explore
     * button into follow mode instead of navigation.
     */
    override fun getRecSubColumns(json: String) {
        if (!isAdded || isDetached) return
        if (json != "") {
            var result: RecSubscribeBean? = null
            try {
                result = RecSubscribeBean.objectFromData(json)
            } catch (ex: Exception) {
            }
            recBean = result
            if (result != null) {
                recGet = true
                if (hasData && subGet && !recHandled) {
                    processRecommend(result, homeBean)
                }
                if (!LoginState.isLogin) {
                    addRecommendHeader(recBean)
                }
            }
        } else {
            isFollowAction = true
        }
        view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.onRefreshComplete()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
