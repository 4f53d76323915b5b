/*
 * Shows the detail screen for one subscribable column: a collapsing header with logo, cover,
 * subscriber count and subscribe button, above either a single article list or a pager of tabbed
 * fragments. readArguments and initViews run first, then initData asks
 * ServiceViewPagerNewListPresenter for sub-columns. Its getServiceViewPagerColumns callback runs
 * setupColumnTabs, which builds the tabs and creates SubDetailPresenter; that presenter's result
 * comes back through getSubDetailViewK, which fills the header with initTitleData (creating the
 * adapter) before initListData appends rows. The paging cursor (pageNum, lastFileID, rowNumber)
 * and the isRefresh/isLoadMore flags are shared by the loading listener, initListData and
 * subDetailLogin, while type, showAdd and clickState carry the subscribe toggle through
 * subColFollow, which posts sticky EventBus events. On orientation changes the video player view
 * moves between a list row and the full-screen container video_layout2.
 */
package com.galvovex.pgcm.subscribe.ui

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bravizo.model.widget.AliyunScreenMode
import com.bravizo.model.widget.AliyunVodPlayerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.galvovex.common.util.DeviceUtils
import com.galvovex.common.util.Logger2
import com.galvovex.common.util.ViewGrayUtils
import com.galvovex.pgcm.R
import com.galvovex.pgcm.ReaderApplication
import com.galvovex.pgcm.base.BaseActivity
import com.galvovex.pgcm.base.BaseAppCompatActivity
import com.galvovex.pgcm.bean.Column
import com.galvovex.pgcm.bean.ExchangeColumnBean
import com.galvovex.pgcm.bean.NewColumn
import com.galvovex.pgcm.common.EventMessages
import com.galvovex.pgcm.common.ArticleListParser
import com.galvovex.pgcm.common.AppPaths
import com.galvovex.pgcm.home.ui.adapter.ColumnPagerAdapter
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnRvListFragment
import com.galvovex.pgcm.location.presenter.ServiceViewPagerNewListPresenter
import com.galvovex.pgcm.login2.OneKeyLoginHelper
import com.galvovex.pgcm.presenter.list.SubDetailPresenter
import com.galvovex.pgcm.presenter.list.SubFollowPresenter
import com.galvovex.pgcm.presenter.list.SubTabMenuPresenter
import com.galvovex.pgcm.presenter.view.NetworkListener
import com.galvovex.pgcm.presenter.view.SubDetailView
import com.galvovex.pgcm.subscribe.adapter.SubDetailAdapter
import com.galvovex.pgcm.subscribe.bean.DetailSubscribeBean
import com.galvovex.pgcm.subscribe.bean.FolSubscribeBean
import com.galvovex.pgcm.subscribe.bean.TabMeunSubscribeBean
import com.galvovex.pgcm.topicPlus.ui.TopicPlusColumnDetailRvFragment
import com.galvovex.pgcm.util.NetworkUtils
import com.galvovex.pgcm.util.BitmapUtils
import com.galvovex.pgcm.util.StatusBarUtils2
import com.galvovex.pgcm.util.StringUtils
import com.galvovex.pgcm.util.DensityUtils
import com.galvovex.pgcm.view.SelfadaptionImageView
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview
import com.galvovex.pgcm.widget.RippleView
import com.galvovex.pgcm.widget.RoundImageView
import com.galvovex.pgcm.widget.TypefaceTextView
import com.galvovex.pgcm.widget.TypefaceTextViewNoPadding
import com.galvovex.pgcm.widget.XMyRecyclerView
import com.galvovex.pgcm.widget.tabSlideLayout.TabSlideLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.hjq.toast.ToastUtils
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.wang.avi.AVLoadingIndicatorView

import java.io.File
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import com.galvovex.pgcm.common.EventMessages.RefreshListEvent
import com.galvovex.pgcm.common.EventMessages.SubAddEvent
import com.galvovex.pgcm.common.EventMessages.SubFreshEvent
import com.galvovex.pgcm.digital.utils.ClickGuard
import com.galvovex.pgcm.digital.callback.ResultCallback
import com.galvovex.pgcm.account.LoginState
import com.galvovex.pgcm.share.ServerConfig
import com.galvovex.pgcm.service.view.ServiceViewPagerView

/**
 * One instance is the listener for app bar offsets, clicks, the pager's page changes and the
 * network callbacks, and it is the view for the detail and sub-column presenters, so every
 * callback shares the fields below.
 */
class SubDetailActivityK : BaseActivity(), AppBarLayout.OnOffsetChangedListener, SubDetailView,
    View.OnClickListener, NetworkListener, ServiceViewPagerView,
    ViewPager.OnPageChangeListener {

    /**
     * Set to true only when initListData adds the empty-state view as the list's first header.
     */
    var isAddNoData: Boolean = false
    /**
     * Filled by readArguments only when the launching bundle carries a "column" entry, converted
     * through ExchangeColumnBean.
     */
    var column: Column? = null

    // 从上级页面传过来的栏目名称
    var theParentColumnName: String? = null
    var iconColor = 0
    var serviceViewPagerNewListPresenterIml: ServiceViewPagerNewListPresenter? = null
    var pagerAdapter: ColumnPagerAdapter? = null
    /**
     * Holds the player view while it sits in video_layout2 in full screen, so the portrait path
     * can hand it back to the adapter and onDestroy can destroy it.
     */
    var fullScreePlayer: AliyunVodPlayerView? = null
    /**
     * Background for the subscribe button built in initTitleData; kept so it can be put back after
     * each subscribe toggle and in onOffsetChanged.
     */
    var myGrad: GradientDrawable? = null
    /**
     * Starts at 0, goes up by one after every non-empty page in initListData and goes back to 0 in
     * onRefresh and subDetailLogin.
     */
    var pageNum = 0  // "pageNum": 0,翻页，对应rowNumber，
    /**
     * After a non-empty page this holds that page's row count, for example 20 after a 20-row page,
     * and is sent with the next request.
     */
    var rowNumber = 0  // "rowNumber": 0, 每页请求数据条数
    var isRefresh  = false
    /**
     * Gates onLoadMore: it becomes true after the first non-empty page and false after an empty
     * one, so scrolling to the end sends no request until a refresh brings rows again.
     */
    var isLoadMore = false
    /**
     * Cleared by onClick just before subColFollow is called, and set back inside the subscribe
     * callbacks so the button works again.
     */
    var clickState = true// 防止重复点击

    /**
     * True while the column is not subscribed; kept in step with type so onOffsetChanged can
     * redraw the add button and the button text.
     */
    var showAdd = true
    /**
     * Shown subscriber count; it starts from the server value and is then moved by one locally
     * after each successful toggle.
     */
    var subFolCount = 0
    var subDetailImlK: SubDetailPresenter? = null
    var subFollowImlK: SubFollowPresenter? = null
    var subTabMeunImlK: SubTabMenuPresenter? = null
        set(value) {}
    var adapter: SubDetailAdapter? = null
    var state: CollapsingToolbarLayoutState? = null
    var drawable11: Drawable? = null
    /**
     * Column id from the arguments; because of toString() a missing entry becomes the text "null".
     */
    var cid = ""
    var userID = ""
    /**
     * Viewer's account uid as text, or an empty string when getAccountInfo() returns null.
     */
    var uid = ""
    /**
     * fileID of the last row of the most recent non-empty page, sent as the paging cursor; reset
     * to "0" for a fresh first page.
     */
    var lastFileID = "0" // "lastFileID": "0"
    /**
     * initTitleData sets "0" when the server reports the column as subscribed and "1" otherwise,
     * and subColFollow sends this value unchanged.
     */
    var type = "0" // 用户的订阅（type 0）和退订的（type 1）
    var logoUrl = ""
    var columnFullName = "" // 当前栏目全名
    /**
     * The value "service_h5" makes initTitleData load the cover image without the RESOURCE disk
     * cache strategy.
     */
    var clickFrom = ""      //在service栏目点接口得到的数据对数据处理方式有所改变
    /**
     * Column descriptor filled from the header data in initTitleData and handed to
     * SubDetailAdapter when it is created.
     */
    var colBean: Column = Column()
    var subFolBean: FolSubscribeBean = FolSubscribeBean()
    var subDetailBean: DetailSubscribeBean = DetailSubscribeBean()
    var tabMeunSubBean: TabMeunSubscribeBean = TabMeunSubscribeBean()
    var subDetailTitleBean: DetailSubscribeBean.SubcolumnBean = DetailSubscribeBean.SubcolumnBean()
    /**
     * Rows of the latest page only; initListData replaces it with each parsed page.
     */
    var dataList: ArrayList<HashMap<String, String>> = ArrayList()
    /**
     * Every row loaded so far; this is the list given to the adapter, and it is only cleared or
     * appended to, never replaced.
     */
    var dataAllList: ArrayList<HashMap<String, String>> = ArrayList()
    /**
     * Input map for ArticleListParser; initListData writes its "version", "hasMore" and "articles"
     * keys.
     */
    var map = HashMap<String, Any>()
    /**
     * Tab titles and the unselected/selected icon URLs are appended together, one entry per
     * fragment, so the same index matches across the three lists and the fragment list.
     */
    val titles: ArrayList<String> = ArrayList()
    val iconUnSelectImagesList: ArrayList<String> = ArrayList()
    val iconSelectImagesList: ArrayList<String> = ArrayList()
    /**
     * "1" when the launching bundle named a user id other than blank or "0", else "0"; passed to
     * the adapter and to subscribeFollow.
     */
    var isUserSubscribe = "0"

    /**
     * Moves the adapter's current player between its list row (portrait) and the full-screen
     * container video_layout2 (landscape) and sets the window flags to match; it does nothing when
     * there is no adapter or no player view.
     */
    private fun switchVideoLayout(isPortrait: Boolean) {
        if (adapter != null) {
            if (adapter!!.getPlayerView() != null) {
                if (isPortrait) {
                    // 当前播放器有从列表页全屏，调整到小屏时，这里需要将大屏的移除
                    if (findViewById<RelativeLayout>(R.id.video_layout2).childCount > 0) {
                        findViewById<RelativeLayout>(R.id.video_layout2).removeAllViews()
                        // fullScreePlayer is the view that the landscape branch moved out of the
                        // row, so giving it back to the adapter makes the calls below act on that
                        // same player.
                        adapter!!.setPlayerView(fullScreePlayer)
                    }
                    findViewById<RelativeLayout>(R.id.video_layout2)?.visibility = View.GONE
                    adapter!!.getPlayerView().setScreenMode(AliyunScreenMode.Small)
                    adapter!!.getPlayerView().getmControlView().setScreenModeStatus(
                        AliyunScreenMode.Small
                    )
                    // Shows the system UI and clears FLAG_FULLSCREEN, undoing what the landscape
                    // branch set.
                    StatusBarUtils2.showSystemUI(
                        window.decorView
                    )
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                } else {
                    // The view is detached from its row parent first because a view that already
                    // has a parent cannot be added to another ViewGroup.
                    val videoView: AliyunVodPlayerView = adapter!!.getPlayerView()
                    (videoView.parent as RelativeLayout).removeAllViews()
                    fullScreePlayer = videoView
                    findViewById<RelativeLayout>(R.id.video_layout2).removeAllViews()
                    findViewById<RelativeLayout>(R.id.video_layout2).addView(videoView)
                    findViewById<RelativeLayout>(R.id.video_layout2)?.visibility = View.VISIBLE
                    adapter!!.getPlayerView().setScreenMode(AliyunScreenMode.Full)
                    adapter!!.getPlayerView().getmControlView().setScreenModeStatus(
                        AliyunScreenMode.Full
                    )
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                }
                // The player gets gesture control only in landscape, since the flag is the
                // opposite of isPortrait.
                adapter!!.getPlayerView().updateViewState()
                adapter!!.getPlayerView().setOpenGesture(!isPortrait)
                // The screen mode is applied once more after updateViewState and the gesture
                // switch, so those two calls come before the final mode setting.
                if (isPortrait) {
                    adapter!!.getPlayerView().setScreenMode(AliyunScreenMode.Small)
                    adapter!!.getPlayerView().getmControlView().setScreenModeStatus(
                        AliyunScreenMode.Small
                    )
                } else {
                    adapter!!.getPlayerView().setScreenMode(AliyunScreenMode.Full)
                    adapter!!.getPlayerView().getmControlView().setScreenModeStatus(
                        AliyunScreenMode.Full
                    )
                }
            }
        }
    }


    // 根据栏目列表生成顶部tab和对应的fragment，最多取前5个栏目
    private fun setupColumnTabs(columns: ArrayList<NewColumn>) {
        // Keeps only columns whose columnStyle is one of the five listed values and whose isHide
        // is 0; any other style is dropped here and never gets a tab.
        val column2s = ArrayList<NewColumn>()
        if (columns.size>0) {
            for (column3 in columns) {
                when(column3.columnStyle){
                    "直播","话题详情","生活","新闻","推荐"->{
                        if(column3.isHide==0){
                            column2s.add(column3)
                        }
                    }
                }

            }
        }
        val fragments = ArrayList<Fragment>()
        Logger2.debug(BaseAppCompatActivity.TAG,"viewpage:1")
        // The kept count picks the layout: 0 shows the plain list sub_detail_xrv and hides the
        // pager, 1 shows the pager without the tab strip, and 2 or more show the pager with the
        // tab strip.
        if (column2s.size == 0) {
            findViewById<XMyRecyclerView>(R.id.sub_detail_xrv).visibility =View.VISIBLE
            findViewById<ViewPager>(R.id.vp_service_news).visibility =View.GONE
            findViewById<CollapsingToolbarLayout>(R.id.sub_detail_ctl_tab).visibility =View.GONE
        } else if (column2s.size == 1) {
            findViewById<XMyRecyclerView>(R.id.sub_detail_xrv).visibility =View.GONE
            findViewById<ViewPager>(R.id.vp_service_news).visibility =View.VISIBLE
            findViewById<CollapsingToolbarLayout>(R.id.sub_detail_ctl_tab).visibility =View.GONE
            if (column2s.size > 0) {
                // Sets the last index to use, so at most five fragments are built: with 7 kept
                // columns it is 4 (indices 0 to 4), and with 3 it is 2.
                val showtabNum = if (column2s.size > 5) 4 else column2s.size - 1
                for (i in 0..showtabNum) {
                   val column2 = column2s[i]
                   if(column2.columnStyle.equals("新闻",true)&&column2.isHide==0){
                        iconUnSelectImagesList.add(column2.imgUrlUncheck)
                        iconSelectImagesList.add(column2.imgUrl)
                        // Tab titles are cut to their first four characters, so a six-character
                        // name keeps only its first four.
                        if (column2.columnName.length > 4) {
                            titles.add(column2.columnName.substring(0, 4))
                        } else {
                            titles.add(column2.columnName)
                        }
                        // News-style columns get a NewsColumnRvListFragment whose bundle carries
                        // the converted column and a TopCount of 0.
                        val fragment: Fragment = NewsColumnRvListFragment()
                        val bundle = Bundle()
                        bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column2))
                        bundle.putInt("TopCount", 0)
                        fragment.arguments = bundle
                        fragments.add(fragment)
                    }else if(column2.columnStyle.equals("直播",true)||column2.columnStyle.equals("推荐",true)||(column2.columnStyle.equals("生活",true)&&column2.isHide==0)){
                        iconUnSelectImagesList.add(column2.imgUrlUncheck)
                        iconSelectImagesList.add(column2.imgUrl)
                        if (column2.columnName.length > 4) {
                            titles.add(column2.columnName.substring(0, 4))
                        } else {
                            titles.add(column2.columnName)
                        }
                        val fragment: Fragment = NewsColumnRvListFragment()
                        val bundle = Bundle()
                        bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column2))
                        bundle.putInt("TopCount", 0)
                        fragment.arguments = bundle
                        fragments.add(fragment)
                    }else if(column2.columnStyle.equals("话题详情",true)&&column2.isHide==0){
                        iconUnSelectImagesList.add(column2.imgUrlUncheck)
                        iconSelectImagesList.add(column2.imgUrl)
                        if (column2.columnName.length > 4) {
                            titles.add(column2.columnName.substring(0, 4))
                        } else {
                            titles.add(column2.columnName)
                        }
                        // The topic-detail style is the only one that gets
                        // TopicPlusColumnDetailRvFragment, and its bundle has no TopCount entry.
                        val fragment: Fragment = TopicPlusColumnDetailRvFragment()
                        val bundle = Bundle()
                        bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column2))
                        fragment.arguments = bundle
                        fragments.add(fragment)
                    }
                }
            }

        } else {
            findViewById<XMyRecyclerView>(R.id.sub_detail_xrv).visibility =View.GONE
            findViewById<ViewPager>(R.id.vp_service_news).visibility =View.VISIBLE
            findViewById<CollapsingToolbarLayout>(R.id.sub_detail_ctl_tab).visibility =View.VISIBLE
            if (column2s.size > 0) {
                val showtabNum = if (column2s.size > 5) 4 else column2s.size - 1
                for (i in 0..showtabNum) {
                    val column2 = column2s[i]
                    if(column2.columnStyle.equals("新闻",true)&&column2.isHide==0){
                        iconUnSelectImagesList.add(column2.imgUrlUncheck)
                        iconSelectImagesList.add(column2.imgUrl)
                        if (column2.columnName.length > 4) {
                            titles.add(column2.columnName.substring(0, 4))
                        } else {
                            titles.add(column2.columnName)
                        }
                        val fragment: Fragment = NewsColumnRvListFragment()
                        val bundle = Bundle()
                        bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column2))
                        bundle.putInt("TopCount", 0)
                        // Only news fragments built in the multi-tab branch also receive logoUrl.
                        bundle.putString("logoUrl", logoUrl)
                        fragment.arguments = bundle
                        fragments.add(fragment)
                    }else if(column2.columnStyle.equals("直播",true)||column2.columnStyle.equals("推荐",true)||(column2.columnStyle.equals("生活",true)&&column2.isHide==0)){
                        iconUnSelectImagesList.add(column2.imgUrlUncheck)
                        iconSelectImagesList.add(column2.imgUrl)
                        if (column2.columnName.length > 4) {
                            titles.add(column2.columnName.substring(0, 4))
                        } else {
                            titles.add(column2.columnName)
                        }
                        val fragment: Fragment = NewsColumnRvListFragment()
                        val bundle = Bundle()
                        bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column2))
                        bundle.putInt("TopCount", 0)
                        fragment.arguments = bundle
                        fragments.add(fragment)
                    }else if(column2.columnStyle.equals("话题详情",true)&&column2.isHide==0){
                        iconUnSelectImagesList.add(column2.imgUrlUncheck)
                        iconSelectImagesList.add(column2.imgUrl)
                        if (column2.columnName.length > 4) {
                            titles.add(column2.columnName.substring(0, 4))
                        } else {
                            titles.add(column2.columnName)
                        }
                        val fragment: Fragment = TopicPlusColumnDetailRvFragment()
                        val bundle = Bundle()
                        bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column2))
                        fragment.arguments = bundle
                        fragments.add(fragment)
                    }
                }
            }
        }

        // The detail presenter is created here, so subDetailImlK stays null until the sub-columns
        // arrive; the first page is then requested with the cursor still at 0, "0" and 0, whatever
        // the number of tabs.
        subDetailImlK = SubDetailPresenter(this)
        subDetailImlK!!.getSubDetailData(
            userID,
            cid,
            uid,
            pageNum.toString() + "",
            lastFileID,
            rowNumber.toString() + "",
            ""
        )
        // This test is on the unfiltered columns list, so a pager adapter is attached whenever the
        // server sent any columns, even if none passed the filter.
        if (columns.size>0) {
            pagerAdapter = ColumnPagerAdapter(
                supportFragmentManager,
                fragments, titles
            )
            findViewById<ViewPager>(R.id.vp_service_news).adapter = pagerAdapter
            findViewById<ViewPager>(R.id.vp_service_news).addOnPageChangeListener(this)
            // Keeps two pages on each side of the current one alive, so nearby tab fragments are
            // not recreated when switching tabs.
            findViewById<ViewPager>(R.id.vp_service_news).offscreenPageLimit = 2
            // The tab strip gets "2" under the gray theme and "0" otherwise.
            val themeGray = if (themeData.themeGray == 1) "2" else "0"

            findViewById<TabSlideLayout>(R.id.main_slide_layout)
                .setIndicatorStyle(0)
            findViewById<TabSlideLayout>(R.id.main_slide_layout).setIndicatorWidth(20)
            findViewById<TabSlideLayout>(R.id.main_slide_layout).setIndicatorHeight(2)
            findViewById<TabSlideLayout>(R.id.main_slide_layout)
                .setIndicatorColor(dialogColor)
            // 计算所有tab文字的总宽度
            var textlength = 0f
            var i1 = 0
            val t1 = titles.size - 1
            while (i1 <= t1) {
                val paint = Paint()
                paint.textSize = ReaderApplication.getInstace().configBean.TopNewSetting.toolbar_home_news_colomn_text_size.toFloat()
                textlength += paint.measureText(titles[i1])
                if (i1 == t1) {
                    break
                }
                i1++
            }
            // 除去文字宽度之外的空间
            val elementspace = (this.resources.displayMetrics.widthPixels - textlength
                    ) / (titles.size * 2) //2倍空间，左右均分
            Logger2.info(
                "zzz", "每个tab平均值：${DensityUtils.px2dip(mContext, elementspace)}" +
                        "字符串的总宽度:$textlength"
            )
            // The padding is converted from pixels to dp before being passed to setTabPadding.
            findViewById<TabSlideLayout>(R.id.main_slide_layout).setTabPadding(
                DensityUtils.px2dip(mContext, elementspace))
            // Binds the strip to the pager starting at tab 0, with the icon lists in the same
            // order as titles.
            findViewById<TabSlideLayout>(R.id.main_slide_layout)
                .setViewPager(findViewById<ViewPager>(R.id.vp_service_news), 0, iconUnSelectImagesList, iconSelectImagesList, themeGray)

        }
    }

    /**
     * The title comes from the "columnName" argument of the launching screen.
     */
    override fun getTitleText(): String? {
        return theParentColumnName
    }

    /**
     * Reads the launch arguments; the safe calls above the "click_from" check tolerate a null
     * bundle, but bundle!! there throws if it is null.
     */
    override fun readArguments(bundle: Bundle?) {
        // 获取数据
        cid = bundle?.getString("cid").toString()
        userID = bundle?.getString("userID", "").toString()
        // Turns the text "null" from toString() back into an empty user id.
        if ("null" == userID || userID == null) {
            userID = ""
        }
        columnFullName = bundle?.getString("columnFullName").toString()
        logoUrl = bundle?.getString("logourl").toString()
        if (bundle!!.containsKey("click_from")) clickFrom = bundle.getString("click_from").toString()
        theParentColumnName = bundle.getString("columnName")
        if (bundle.containsKey("column")) {
            val serializable = bundle.getSerializable("column")
            column = ExchangeColumnBean.exchangeNewColumn(serializable as NewColumn)
        }
        // Example: userID "" or "0" gives "0", any other id gives "1".
        isUserSubscribe = if (StringUtils.isBlank(userID) ||
            ("0" == userID)
        ) "0" else "1"
    }

    override fun initViews() {
        // The guard avoids registering twice; since subDetailLogin is a sticky subscriber, a
        // LoginEvent posted earlier is delivered as soon as this registration happens.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        findViewById<AppBarLayout>(R.id.sub_detail_abl).addOnOffsetChangedListener(this)
        findViewById<LinearLayout>(R.id.sub_detail_back_lay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.sub_detail_share_lay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.sub_detail_title_top_back_lay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.sub_detail_title_top_share_lay).setOnClickListener(this)
        findViewById<TypefaceTextView>(R.id.sub_detail_title_dy_tv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.sub_detail_title_top_add_lay).setOnClickListener(this)
        findViewById<Toolbar>(R.id.sub_detail_tb).setOnClickListener(this)
        // Uses the theme placeholder image saved under AppPaths.rootPath when the theme names one
        // and the file exists; otherwise the bundled holder_big_11 drawable.
        drawable11 =
            if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg) && File(
                    AppPaths.rootPath + "/bitmap_md11.png"
                ).exists()
            ) {
                BitmapDrawable(
                    BitmapUtils.decodeFile(
                        AppPaths.rootPath + "/bitmap_md11.png"
                    )
                )
            } else {
                resources.getDrawable(R.drawable.holder_big_11)
            }

        // Ripple color: gray theme (1) uses one_key_grey, themeGray 0 parses themeData.themeColor,
        // and any other value uses the application's dialog color.
        if (themeData.themeGray == 1) {
            findViewById<RippleView>(R.id.sub_detail_title_dy_rv).setRippleColor(
                resources.getColor(
                    R.color.one_key_grey
                ), 0
            )
        } else if (themeData.themeGray == 0) {
            findViewById<RippleView>(R.id.sub_detail_title_dy_rv).setRippleColor(
                Color.parseColor(
                    themeData.themeColor
                ), 0
            )
        } else {
            findViewById<RippleView>(R.id.sub_detail_title_dy_rv).setRippleColor(
                readApp.dialogColor,
                0
            )
        }

        findViewById<XMyRecyclerView>(R.id.sub_detail_xrv).setLoadingStyle(
            dialogColor,
            readApp.isDarkMode
        )

        // A logo URL of four characters or fewer counts as missing and shows drawable11 directly;
        // longer URLs load through Glide with drawable11 as placeholder and are desaturated under
        // the gray theme.
        if (StringUtils.isEmpty(logoUrl) || logoUrl.length <= 4) {
            findViewById<RoundImageView>(R.id.sub_detail_title_iv).setImageDrawable(
                drawable11
            )
        } else {
            if (mContext != null) {
                Glide.with(mContext).load(logoUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(drawable11)
                    .into(findViewById<RoundImageView>(R.id.sub_detail_title_iv))
                if (themeData.themeGray == 1) {
                    ViewGrayUtils.setGray(findViewById<RoundImageView>(R.id.sub_detail_title_iv))
                }
            }
        }

        Logger2.info("initData", cid + columnFullName)
        // The column id is used as the transition name of the logo view, so a shared-element
        // transition can match it.
        ViewCompat.setTransitionName(findViewById<RoundImageView>(R.id.sub_detail_title_iv), cid)

        if (DeviceUtils.isLollipopOrAbove()) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // 初始化状态栏
            setStatusBarColor()
        }
        // If the tab strip's background is a plain color, it is replaced with white.
        val drawable1 = findViewById<TabSlideLayout>(R.id.main_slide_layout).background
        if (drawable1 is ColorDrawable) {
            val colorId = drawable1.color
            findViewById<TabSlideLayout>(R.id.main_slide_layout).setBackgroundColor(resources.getColor(R.color.white))
        }
    }

    /**
     * Starts loading: the toolbar is hidden until onOffsetChanged fades it in, and loadColumns
     * reports back through getServiceViewPagerColumns.
     */
    override fun initData() {
        // 初始化界面
        findViewById<Toolbar>(R.id.sub_detail_tb).alpha = 0f
        // Same uid rule as in subColFollow: empty text when there is no account.
        uid = if (getAccountInfo() == null) "" else "" + getAccountInfo()!!.getUid()
        subFollowImlK = SubFollowPresenter(this)
        serviceViewPagerNewListPresenterIml = ServiceViewPagerNewListPresenter(mContext,cid,this)
        serviceViewPagerNewListPresenterIml!!.loadColumns()
    }

    //初始化list数据
    fun initListData(str: String) {
        // Parses one detail response into rows; it acts only when the text contains the
        // "subArticallist" key and otherwise changes nothing, not even isRefresh.
        Logger2.debug(BaseAppCompatActivity.TAG,"viewpage:0")
        val inflater = LayoutInflater.from(this@SubDetailActivityK)
        val contentView = findViewById<View>(android.R.id.content) as ViewGroup
        // The empty-state view is inflated on every call but is attached only in the empty-page
        // branch.
        val view = inflater.inflate(R.layout.view_sub_error, contentView, false)
        val subArticallist = "subArticallist"
        if (str.contains(subArticallist)) {
            val lists = JSONObject(str)
            val subArticalList = lists.getString(subArticallist)
            if (!StringUtils.isEmpty(subArticalList)) {
                // The map keys are written only when the article field is non-empty; "articles"
                // holds the raw JSON text for ArticleListParser.
                map["version"] = "0"
                map["hasMore"] = true
                map["articles"] = subArticalList
            }
            dataList.clear()
            dataList = ArticleListParser.parseArticles(map, 0)
            if (dataList != null && dataList.size > 0) {
                // Cursor update after a non-empty page: for example a 20-row page moves pageNum
                // from 0 to 1, sets rowNumber to 20 and sets lastFileID to the fileID of row 19.
                pageNum++
                if (isRefresh) {
                    // A refresh replaces what was shown: rows are cleared only after the new page
                    // turned out non-empty, so a failed parse leaves the old rows visible.
                    dataAllList.clear()
                }
                dataAllList.addAll(dataList)
                Logger2.e("-----------" + dataList.size, "=========" + dataList[dataList.size - 1]["fileID"])
                lastFileID = dataList[dataList.size - 1]["fileID"].toString()
                rowNumber = dataList.size
                // Any playing video is stopped before the list is redrawn with the new rows.
                adapter?.stopPlayer()
                // The first successful load marks isLoadMore true. From then on a non-empty page
                // finishes the load-more spinner and shows the rows it added.
                if (isLoadMore) {
                    findViewById<XMyRecyclerView>(R.id.sub_detail_xrv).finishLoadMore()
                    adapter?.notifyDataSetChanged()
                } else {
                    isLoadMore = true
                    adapter?.notifyDataSetChanged()
                    findViewById<XMyRecyclerView>(R.id.sub_detail_xrv).setNoMore(false)
                }
            } else {
                // Empty page: a refresh still clears the old rows; during load-more the list is
                // marked as having no more rows.
                if (isRefresh) {
                    dataAllList.clear()
                }
                if (isLoadMore) {
                    findViewById<XMyRecyclerView>(R.id.sub_detail_xrv).setNoMore(true)
                }

                val tvError = view.findViewById<TextView>(R.id.view_sub_error_tv)

                val ivError = view.findViewById<ImageView>(R.id.view_sub_error_iv)
                tvError.text = resources.getString(R.string.sub_detail_no_data2)

                // The error icon is desaturated with a zero-saturation color matrix under the gray
                // theme.
                if (themeData.themeGray == 1) { // 灰色主题下图标去色
                    val matrix = ColorMatrix()
                    matrix.setSaturation(0f)
                    ivError.colorFilter = ColorMatrixColorFilter(matrix)
                }
                // The empty-state view is added as a header only if the list has no header yet, so
                // repeated empty pages do not stack headers.
                if (findViewById<XMyRecyclerView>(R.id.sub_detail_xrv).headersCount == 0) {
                    findViewById<XMyRecyclerView>(R.id.sub_detail_xrv).addHeader(view)
                    isAddNoData = true
                }
                if (isLoadMore) {
                    findViewById<XMyRecyclerView>(R.id.sub_detail_xrv).showFooter(view)
                }
                // Resetting isLoadMore makes onLoadMore a no-op until a later non-empty page sets
                // it again, while pull-to-refresh stays enabled.
                isLoadMore = false
                findViewById<XMyRecyclerView>(R.id.sub_detail_xrv).setPullRefreshEnabled(true)
            }

            // The refresh spinner is finished only when this call came from a refresh, and
            // isRefresh is then cleared for the next request.
            if (isRefresh) findViewById<XMyRecyclerView>(R.id.sub_detail_xrv).finishRefresh()

            isRefresh = false

        }

    }


    /**
     * Fills the header from subDetailTitleBean, decides the subscribe state, and on its first call
     * creates the adapter and sets up the list; getSubDetailViewK calls it before initListData so
     * the adapter exists when rows arrive.
     */
    fun initTitleData() {
        findViewById<TypefaceTextView>(R.id.sub_detail_title_top_tv).text =
            subDetailTitleBean.columnName

        if (themeData.themeGray == 1) { // 灰色主题
            // With clickFrom "service_h5" the cover loads with Glide's default disk caching,
            // otherwise with DiskCacheStrategy.RESOURCE; under the gray theme the cover is also
            // desaturated.
            if (clickFrom == "service_h5") {
                if (mContext != null) {
                    Glide.with(mContext).load(subDetailTitleBean.imgBigUrl).placeholder(
                        resources.getDrawable(
                            R.drawable.icon_sub_bg
                        )
                    )
                        .into(findViewById<SelfadaptionImageView>(R.id.sub_detail_title_siv))
                }
                ViewGrayUtils.setGray(findViewById<SelfadaptionImageView>(R.id.sub_detail_title_siv))
            } else {
                if (mContext != null) {
                    Glide.with(mContext).load(subDetailTitleBean.imgBigUrl).diskCacheStrategy(
                        DiskCacheStrategy.RESOURCE
                    ).placeholder(
                        resources.getDrawable(
                            R.drawable.icon_sub_bg
                        )
                    )
                        .into(findViewById<SelfadaptionImageView>(R.id.sub_detail_title_siv))
                    ViewGrayUtils.setGray(findViewById<SelfadaptionImageView>(R.id.sub_detail_title_siv))
                }
            }

        } else {
            if (clickFrom == "service_h5") {
                if (mContext != null) {
                    Glide.with(this.applicationContext).load(subDetailTitleBean.imgBigUrl)
                        .placeholder(
                            resources.getDrawable(
                                R.drawable.icon_sub_bg
                            )
                        )
                        .into(findViewById<SelfadaptionImageView>(R.id.sub_detail_title_siv))
                }
            } else {
                if (mContext != null) {
                    Glide.with(this.applicationContext).load(subDetailTitleBean.imgBigUrl).diskCacheStrategy(
                        DiskCacheStrategy.RESOURCE
                    )
                        .placeholder(
                            resources.getDrawable(
                                R.drawable.icon_sub_bg
                            )
                        )
                        .into(findViewById<SelfadaptionImageView>(R.id.sub_detail_title_siv))
                }
            }
        }

        // Same four-character rule as in initViews: a short or empty imgUrl shows drawable11;
        // Glide loads are skipped once the activity is destroyed.
        if (StringUtils.isEmpty(subDetailTitleBean.imgUrl) || subDetailTitleBean.imgUrl.length <= 4) {
            findViewById<RoundImageView>(R.id.sub_detail_title_iv).setImageDrawable(
                drawable11
            )
        } else {
            if (themeData.themeGray == 1) { // 灰色主题
                if (mContext != null && !isDestroyed) {
                    Glide.with(mContext).load(subDetailTitleBean.imgUrl).diskCacheStrategy(
                        DiskCacheStrategy.RESOURCE
                    )
                        .placeholder(drawable11)
                        .into(findViewById<RoundImageView>(R.id.sub_detail_title_iv))

                    ViewGrayUtils.setGray(findViewById<SelfadaptionImageView>(R.id.sub_detail_title_siv))
                }
            } else {
                if (mContext != null && !isDestroyed) {
                    Glide.with(mContext).load(subDetailTitleBean.imgUrl).diskCacheStrategy(
                        DiskCacheStrategy.RESOURCE
                    )
                        .placeholder(drawable11)
                        .into(findViewById<RoundImageView>(R.id.sub_detail_title_iv))
                }
            }

        }

        findViewById<TypefaceTextView>(R.id.sub_detail_title_name_tv).text =
            subDetailTitleBean.columnName
        // From 10000 subscribers up, the count is shown in units of 10000 with one decimal,
        // rounded half up: 12345 becomes 1.2345 and is shown as "1.2" with the 万 suffix; below
        // that the plain number is shown.
        subFolCount = subDetailTitleBean.colSubCount
        if (subFolCount >= 10000) {
            findViewById<TypefaceTextView>(R.id.sub_detail_title_per_tv).text =
                BigDecimal(subFolCount * 0.0001).setScale(1, BigDecimal.ROUND_HALF_UP)
                    .toString() + "万" + resources.getString(R.string.sub_dy)
        } else {
            findViewById<TypefaceTextView>(R.id.sub_detail_title_per_tv).text =
                subFolCount.toString() + resources.getString(R.string.sub_dy)
        }

        if (themeData.themeGray == 1) {
            findViewById<TypefaceTextView>(R.id.sub_detail_title_per_tv).setTextColor(
                resources.getColor(
                    R.color.one_key_grey
                )
            )
        } else {
            findViewById<TypefaceTextView>(R.id.sub_detail_title_per_tv).setTextColor(
                Color.parseColor(
                    themeData.themeColor
                )
            )
        }

        findViewById<TypefaceTextViewNoPadding>(R.id.sub_detail_title_con_tv).text =
            subDetailTitleBean.description
        // The server flag sets type: subscribed gives "0", not subscribed gives "1".
        type = if (subDetailTitleBean.isIsSubscribed) {
            "0"
        } else {
            "1"
        }
        // The subscribe button background is a rectangle with a 1 px border and a fill of the same
        // color (gray under the gray theme, theme color otherwise) and 4 px corners.
        val grad = GradientDrawable()
        myGrad = grad
        if (themeData.themeGray == 1) {
            grad.setStroke(1, resources.getColor(R.color.one_key_grey)) //边框粗细及颜色
            myGrad?.setColor(resources.getColor(R.color.one_key_grey)) //矩形的填充颜色
        } else {
            grad.setStroke(1, Color.parseColor(themeData.themeColor))
            myGrad?.setColor(Color.parseColor(themeData.themeColor)) //矩形的填充颜色
        }

        myGrad?.cornerRadius = 4f // 矩形边框的弧度
        findViewById<TypefaceTextView>(R.id.sub_detail_title_dy_tv).background = myGrad

        // When the viewer's uid equals the column's real user id (not blank, not "0"), the
        // sub_detail_title_dy_tv_new view is hidden.
        if (uid == userID) {
            if (!StringUtils.isBlank(userID) &&
                ("0" != userID)
            ) {
                findViewById<TypefaceTextViewNoPadding>(R.id.sub_detail_title_dy_tv_new).visibility =
                    View.GONE
            }
        }

        // Subscribed (type "0") hides the add button in the collapsed bar and shows the sub_ydy
        // text; otherwise the add button shows with sub_dy.
        if (type == "0") {
            showAdd = false
            findViewById<LinearLayout>(R.id.sub_detail_title_top_add_lay).visibility = View.GONE
            findViewById<TypefaceTextView>(R.id.sub_detail_title_dy_tv).text =
                resources.getString(R.string.sub_ydy)
        } else {
            showAdd = true
            findViewById<LinearLayout>(R.id.sub_detail_title_top_add_lay).visibility = View.VISIBLE
            findViewById<TypefaceTextView>(R.id.sub_detail_title_dy_tv).text =
                resources.getString(R.string.sub_dy)
        }
        // column and colBean are the same object, so these setters already update colBean before
        // the assignment below.
        val column: Column = colBean
        column.columnName = subDetailTitleBean.columnName
        column.setColumnImgUrl(subDetailTitleBean.imgUrl)
        column.columnStyle = subDetailTitleBean.columnStyle
        column.showColRead = subDetailTitleBean.showColRead
        column.showColPubTime = subDetailTitleBean.showColPubTime
        column.setColumnType(subDetailTitleBean.channelType)
        column.setDescription(subDetailTitleBean.description)
        column.setFullNodeName(subDetailTitleBean.fullColumn)
        column.setLinkUrl(subDetailTitleBean.linkUrl)
        column.setColumnId(subDetailTitleBean.columnID)
        column.setKeyword(subDetailTitleBean.keyword)
        column.setTopCount(subDetailTitleBean.topCount)
        colBean = column

        // The adapter is created only once; later header updates reuse it, and it is built on
        // dataAllList, so rows appended later show after notifyDataSetChanged.
        if (adapter == null){
            adapter = SubDetailAdapter(
                mContext,
                isUserSubscribe,
                dataAllList,
                0,
                colBean,
                logoUrl
            )
            findViewById<XMyRecyclerView>(R.id.sub_detail_xrv).adapter = adapter
        }

        findViewById<XMyRecyclerView>(R.id.sub_detail_xrv).setCurrentColumnID(colBean.columnId.toString())
        findViewById<XMyRecyclerView>(R.id.sub_detail_xrv).setRefreshProgressStyle(22)
        findViewById<XMyRecyclerView>(R.id.sub_detail_xrv).setLoadingMoreProgressStyle(22)
        findViewById<XMyRecyclerView>(R.id.sub_detail_xrv).layoutManager = LinearLayoutManager(mContext)
        findViewById<XMyRecyclerView>(R.id.sub_detail_xrv).isNestedScrollingEnabled = true
        // Paging requests go through subDetailImlK with the shared cursor; the safe calls do
        // nothing while the presenter is null.
        findViewById<XMyRecyclerView>(R.id.sub_detail_xrv).setLoadingListener(object :
            XRecyclerView.LoadingListener {
            // Asks for the next page with the current pageNum, lastFileID and rowNumber, but only
            // while isLoadMore is true.
            override fun onLoadMore() {
                if (isLoadMore) {
                    isRefresh = false
                    isLoadMore = true
                    subDetailImlK?.getSubDetailData(
                        userID,
                        cid,
                        uid,
                        pageNum.toString() + "",
                        lastFileID,
                        rowNumber.toString() + "",
                        ""
                    )
                }

            }

            // Pull-to-refresh resets the cursor to 0, "0" and 0 and sets isRefresh, so
            // initListData replaces the rows instead of appending.
            override fun onRefresh() {
                isRefresh = true
                isLoadMore = false
                pageNum = 0
                lastFileID = "0"
                rowNumber = 0
                subDetailImlK?.getSubDetailData(
                    userID,
                    cid,
                    uid,
                    pageNum.toString() + "",
                    lastFileID,
                    rowNumber.toString() + "",
                    ""
                )
            }

        })

        adapter?.notifyDataSetChanged()
        // Stops the playing video once its row has scrolled out of view; nothing is checked while
        // getPlayingIndex() is negative.
        val rv = findViewById<XMyRecyclerView>(R.id.sub_detail_xrv) as RecyclerView
        val layoutManager : LinearLayoutManager = rv.layoutManager as LinearLayoutManager
        findViewById<XMyRecyclerView>(R.id.sub_detail_xrv).addOnScrollListener(object:RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if(adapter!!.getPlayingIndex()>=0) {
                    //屏幕上方第一个可见的Item的pos
                    val topHiddenItemCountNum : Int = layoutManager.findFirstVisibleItemPosition()
                    // Example: with index 3 playing, a first visible position of 5 gives 4 > 3 and
                    // stops the player, while position 4 gives 3 > 3 and keeps it playing.
                    if ((topHiddenItemCountNum -1) > adapter!!.getPlayingIndex()) {
                        adapter!!.stopPlayer()
                    }
                    //屏幕完全可见的最后一个Item的pos
                    if(layoutManager.findLastCompletelyVisibleItemPosition() >= 0) {
                        val bottomVisibleItemNum : Int = layoutManager.findLastCompletelyVisibleItemPosition()
                        if (bottomVisibleItemNum < adapter!!.getPlayingIndex()) {
                            adapter!!.stopPlayer()
                        }
                    }
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }
    /**
     * Network changes, swipe events and the error callbacks below are left with empty bodies.
     */
    override fun onNetConnected(currentNetType: NetworkUtils.NetType?) {}
    override fun onNetDisConnect() {}
    override fun rightMoveEvent() {}
    override fun leftMoveEvent() {}
    /**
     * Handles the detail presenter's result; nothing is done once the activity is finishing or
     * destroyed.
     */
    override fun getSubDetailViewK(errorTip: Boolean, str: String) {
        if(isFinishing || isDestroyed){
            return
        }
        // The response is used only when it is non-empty and errorTip is true, and only when it
        // reports success or carries a subcolumn.
        if(str!="" && errorTip){
            subDetailBean = DetailSubscribeBean.objectFromData(str)

            if(subDetailBean!=null&&(subDetailBean.isSuccess||subDetailBean.subcolumn!=null)){
                // The header is rebuilt only when subcolumn is present, while the list is parsed
                // for any accepted response.
                if(subDetailBean!=null&&subDetailBean.subcolumn!=null) {
                    findViewById<LinearLayout>(R.id.layout_error).visibility = View.GONE
                    subDetailTitleBean = subDetailBean.subcolumn
                    initTitleData()
                }
                initListData(str)
            }
        }else{
            // Failure path: share, add and logo controls are hidden and the error layout is shown
            // without its image; str, if not blank, becomes the error text.
            findViewById<LinearLayout>(R.id.sub_detail_share_lay).visibility = View.GONE
            findViewById<LinearLayout>(R.id.sub_detail_title_top_share_lay).visibility = View.GONE
            findViewById<LinearLayout>(R.id.sub_detail_title_top_add_lay).visibility = View.GONE
            findViewById<RoundImageView>(R.id.sub_detail_title_iv).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_error).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.view_error_iv).visibility = View.GONE
            if (!StringUtils.isBlank(str))
                findViewById<TypefaceTextView>(R.id.view_error_tv).setText(str)

        }
    }

    override fun showNetError() {}

    override fun showError(errorText: String?) {}

    // 栏目关注
    override fun subColFollow() {
        // uid is read again here because the account may have changed since initData, for example
        // after a login.
        uid = if (getAccountInfo() == null
        ) "" else getAccountInfo()!!.uid.toString() + ""
        // subFollowImlK is created in initData, so nothing is sent before that.
        if (subFollowImlK != null) {
            subFollowImlK?.subscribeFollow(
                isUserSubscribe, uid, cid, type,
                object : ResultCallback<String> {
                    override fun onStart() {
                    }

                    override fun onSuccess(result: String?) {
                        if (result != null && "" != result) {
                            subFolBean = FolSubscribeBean.objectFromData(result)
                            if (subFolBean != null) {
                                // Only the first entry of cids is used, and the state changes only
                                // when that entry reports success.
                                val iterator = subFolBean.cids.iterator()
                                if (iterator.hasNext()) {
                                    val cidsBean = iterator.next()
                                    if (cidsBean.isSuccess) {
                                        // A response type of "1" means the column is now
                                        // subscribed: type becomes "0", the add button state flips
                                        // and the count goes up by one; any other type does the
                                        // reverse.
                                        if (subFolBean.type == "1") {
                                            type = "0"
                                            showAdd = false
                                            findViewById<TypefaceTextView>(R.id.sub_detail_title_dy_tv).text = resources.getString(R.string.sub_ydy)
                                            // The count is reformatted with the same rule as
                                            // initTitleData, so 9999 plus one shows as "1.0" with
                                            // the 万 suffix.
                                            subFolCount++
                                            if (subFolCount >= 10000) {
                                                findViewById<TypefaceTextView>(R.id.sub_detail_title_per_tv).text =
                                                    BigDecimal(subFolCount * 0.0001).setScale(1, BigDecimal.ROUND_HALF_UP)
                                                        .toString() + "万" + resources.getString(R.string.sub_dy)
                                            } else {
                                                findViewById<TypefaceTextView>(R.id.sub_detail_title_per_tv).text =
                                                    subFolCount.toString() + resources.getString(R.string.sub_dy)
                                            }
                                            // Sticky events stay posted after delivery, so screens
                                            // that register later still receive the last change.
                                            EventBus.getDefault().postSticky(SubAddEvent(true, cidsBean.cid.toString(), userID, false))
                                        } else {
                                            type = "1"
                                            showAdd = true
                                            findViewById<TypefaceTextView>(R.id.sub_detail_title_dy_tv).text = resources.getString(R.string.sub_dy)
                                            subFolCount--
                                            if (subFolCount >= 10000) {
                                                findViewById<TypefaceTextView>(R.id.sub_detail_title_per_tv).text =
                                                    BigDecimal(subFolCount * 0.0001).setScale(1, BigDecimal.ROUND_HALF_UP)
                                                        .toString() + "万" + resources.getString(R.string.sub_dy)
                                            } else {
                                                findViewById<TypefaceTextView>(R.id.sub_detail_title_per_tv).text =
                                                    subFolCount.toString() + resources.getString(R.string.sub_dy)
                                            }
                                            EventBus.getDefault().postSticky(SubAddEvent(false, cidsBean.cid.toString(), userID, false))
                                        }
                                        findViewById<TypefaceTextView>(R.id.sub_detail_title_dy_tv).background = myGrad
                                        ToastUtils.show("" + cidsBean.msg)
                                        // RefreshListEvent carries the column id and the server's
                                        // type.
                                        EventBus.getDefault().postSticky(RefreshListEvent(true, cidsBean.cid.toString(), subFolBean.type))
                                    }
                                }
                            }
                            // SubFreshEvent is posted with the local type for any non-empty
                            // result, even when the cids entry failed or was missing.
                            EventBus.getDefault().postSticky(SubFreshEvent(type, true))
                            clickState = true
                        }
                    }

                    // On failure the button is unlocked and a failure message is shown; type and
                    // the count stay as they were.
                    override fun onFail(result: String) {
                        clickState = true
                        ToastUtils.show(resources.getString(R.string.sub_dy_fail))
                    }
                })
        }
    }

    /**
     * States of the collapsing header as tracked by onOffsetChanged.
     */
    enum class CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    /**
     * Fades the expanded header out and the toolbar in over the second half of the app bar's
     * scroll range, and tracks the collapse state.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val halfScroll = appBarLayout.totalScrollRange / 2
        val absVerticalOffset = Math.abs(verticalOffset)
        if (absVerticalOffset >= halfScroll) {
            // Example: a scroll range of 600 gives halfScroll 300; an offset of -450 gives (450 -
            // 300) / 300 = 0.5, so header and toolbar are both at half opacity, and at -600 the
            // toolbar is fully shown.
            val alpha = (absVerticalOffset - halfScroll).toFloat() / halfScroll
            findViewById<LinearLayout>(R.id.sub_detail_home_lay).alpha = 1 - alpha
            findViewById<Toolbar>(R.id.sub_detail_tb).visibility = View.VISIBLE
            findViewById<Toolbar>(R.id.sub_detail_tb).alpha = alpha

            // While the toolbar is showing, the add button and button text are redrawn from
            // showAdd, so they match the latest subscribe toggle.
            if (!showAdd) {
                findViewById<LinearLayout>(R.id.sub_detail_title_top_add_lay).visibility = View.GONE
                findViewById<TypefaceTextView>(R.id.sub_detail_title_dy_tv).text =  resources.getString(R.string.sub_ydy)
            } else {
                findViewById<LinearLayout>(R.id.sub_detail_title_top_add_lay).visibility = View.VISIBLE
                findViewById<TypefaceTextView>(R.id.sub_detail_title_dy_tv).text =  resources.getString(R.string.sub_dy)
            }
            findViewById<TypefaceTextView>(R.id.sub_detail_title_dy_tv).background = myGrad
        }

        // Offset 0 means fully expanded and restores full header opacity with a hidden toolbar;
        // the header counts as collapsed from half the range minus 20 dp, for example 300 - 60 =
        // 240 px at a density of 3, and as intermediate below that.
        if (verticalOffset == 0) {
            if (state != CollapsingToolbarLayoutState.EXPANDED) {
                state = CollapsingToolbarLayoutState.EXPANDED
                findViewById<LinearLayout>(R.id.sub_detail_home_lay).alpha = 1f
                findViewById<Toolbar>(R.id.sub_detail_tb).alpha = 0f
            }
        } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange / 2 - DensityUtils.dip2px(
                mContext,
                20f
            )
        ) {
            if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                state = CollapsingToolbarLayoutState.COLLAPSED
            }
        } else {
            if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                // Going from collapsed back to intermediate restores the header to full opacity.
                if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                    findViewById<LinearLayout>(R.id.sub_detail_home_lay).alpha = 1f
                }
                state = CollapsingToolbarLayoutState.INTERNEDIATE
            }
        }
    }

    /**
     * Dispatches taps by view id; back, share and subscribe are ignored while ClickGuard reports a
     * fast repeat click.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // Tapping the collapsed toolbar scrolls the list to the top and expands the app bar
            // with animation.
            R.id.sub_detail_tb -> {
                findViewById<XMyRecyclerView>(R.id.sub_detail_xrv).smoothScrollToPosition(0)
                findViewById<AppBarLayout>(R.id.sub_detail_abl).setExpanded(true, true)
            }
            R.id.sub_detail_back_lay,
            R.id.sub_detail_title_top_back_lay -> {
                if (!ClickGuard.isFastClick()) {
                    onBackPressed()
                }
            }
            R.id.sub_detail_title_top_share_lay,
            R.id.sub_detail_share_lay-> {
                if (!ClickGuard.isFastClick()) {
                    // The share link is the configured server base URL plus the subDetail path
                    // with the column id and the fixed "_xpg" suffix.
                    val APP_SHARE_URL = ServerConfig.getInstance().getBaseUrl()
                    val url = "$APP_SHARE_URL/subDetail?subID=${cid}_xpg"
                    val imgUrl: String = if (subDetailTitleBean == null || subDetailTitleBean.imgUrl == null || subDetailTitleBean.imgUrl == "") {
                        ""
                    } else {
                        subDetailTitleBean.imgUrl
                    }
                    val contentText: String = if (subDetailTitleBean == null || subDetailTitleBean.description == null) {
                        ""
                    } else {
                        subDetailTitleBean.description
                    }
                    // The share title wraps the column name between the sub_rec_left and
                    // sub_rec_right strings; with no column name the title is empty and the method
                    // returns without showing a dialog.
                    val titleText = if (subDetailTitleBean == null || subDetailTitleBean.columnName == null) ""
                    else resources.getString(R.string.sub_rec_left) + subDetailTitleBean.columnName +resources.getString(R.string.sub_rec_right)
                    if (StringUtils.isEmpty(titleText) || StringUtils.isEmpty(url)) return
                    // The dialog is built, then set up, given share type "106", initialized and
                    // given the column id before it is shown.
                    val prShareAlertDialog = NewShareAlertDialogRecyclerview(mContext, titleText, -1,
                        columnFullName, contentText, "0", "-1", imgUrl, url, cid+"", cid+"", null,null)
                    prShareAlertDialog.setup(this, false,12)
                    prShareAlertDialog.setShareType("106")
                    prShareAlertDialog.initView()
                    prShareAlertDialog.setColumnId(cid+"")
                    prShareAlertDialog.show()
                }

            }
            R.id.sub_detail_title_dy_tv,
            R.id.sub_detail_title_top_add_lay -> {
                // Logged-in users toggle the subscription only while clickState is true, and
                // clickState stays false until a callback in subColFollow resets it; users who are
                // not logged in get the login flow instead.
                if(LoginState.isLogin) {
                    if (ClickGuard.isFastClick()) {
                        return
                    }
                    if (clickState) {
                        subColFollow()
                        clickState = false
                    }
               }else{
                    // 显示登录界面
                    OneKeyLoginHelper(this, mContext, null)
                }
            }
        }
    }

    /**
     * The new orientation decides where the player view goes: portrait puts it back in the list,
     * anything else moves it full screen.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        switchVideoLayout(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
    }

    /**
     * The orientation is requested before super.onCreate, so the screen is created in portrait.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
    }

    /**
     * After a login, the current type is sent through subColFollow and the detail list is reloaded
     * from page 0 as a refresh; the reload does nothing until setupColumnTabs has created
     * subDetailImlK.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subDetailLogin(event: EventMessages.LoginEvent) {
        subColFollow()
        pageNum = 0  // "pageNum": 0,翻页，对应rowNumber，
        lastFileID = "0" // "lastFileID": "0"
        rowNumber = 0 // "rowNumber": 0, 每页请求数据条数
        isRefresh = true
        subDetailImlK?.getSubDetailData(
            userID,
            cid,
            uid,
            pageNum.toString() + "",
            lastFileID,
            rowNumber.toString() + "",
            ""
        )
    }


    /**
     * Tears down: unregisters from EventBus, pauses Glide requests when finishing, stops a playing
     * video, destroys the full-screen player and cancels the pending detail request.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Activity.isDestroyed exists only from API 17, so older devices check isFinishing alone.
        if(DeviceUtils.isJellyBeanMr1OrAbove()){
            if (isFinishing && !isDestroyed){
            Glide.with(mContext).pauseRequests()
            }
        }else{
            if(isFinishing){
                Glide.with(mContext).pauseRequests()
            }
        }
        if (adapter != null) {
            if (adapter!!.getPlayerView() != null) {
                if (adapter!!.getPlayerView().isPlaying()) {
                    adapter!!.stopPlayer()
                }
            }
        }
        if (fullScreePlayer != null) {
            fullScreePlayer?.onDestroy()
            fullScreePlayer = null
        }
        subDetailImlK?.cancelRequest()
    }

    /**
     * On Lollipop and above the status bar is made transparent and the layout extends behind it,
     * set before the layout is inflated.
     */
    override fun setContentView(layoutResID: Int) {
        if (DeviceUtils.isLollipopOrAbove()){
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        super.setContentView(layoutResID)
    }

    /**
     * A playing video is paused, not stopped, when the activity leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        if (adapter != null) {
            if (adapter!!.getPlayerView() != null) {
                if (adapter!!.getPlayerView().isPlaying()) {
                    adapter!!.getPlayerView().pause()
                }
            }
        }
    }

    /**
     * Back in landscape only asks for portrait and consumes the key; when that change reaches
     * onConfigurationChanged, the player goes back to its row.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                return true
            } else {
                onBackPressed()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * While loading, the tab container is hidden and the spinner is shown, gray under the gray
     * theme and in the theme color otherwise; hideLoading reverses the two visibilities.
     */
    override fun showLoading() {
        findViewById<FrameLayout>(R.id.fl_news_nice_tab_contaner).visibility = View.GONE
        findViewById<AVLoadingIndicatorView>(R.id.avloadingprogressbar).visibility = View.VISIBLE
        if(themeData.themeGray==1){
                findViewById<AVLoadingIndicatorView>(R.id.avloadingprogressbar).setIndicatorColor(resources.getColor(R.color.one_key_grey))
        }else{
            findViewById<AVLoadingIndicatorView>(R.id.avloadingprogressbar).setIndicatorColor(Color.parseColor(themeData.themeColor))
        }
    }

    override fun hideLoading() {
        findViewById<FrameLayout>(R.id.fl_news_nice_tab_contaner).visibility = View.VISIBLE
        findViewById<AVLoadingIndicatorView>(R.id.avloadingprogressbar).visibility = View.GONE
    }

    /**
     * Callback from loadColumns; the parent column is not used, only the sub-column list.
     */
    override fun getServiceViewPagerColumns(
        parentColumn: NewColumn,
        columns: ArrayList<NewColumn>
    ) {
        setupColumnTabs(columns)
    }
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }
    /**
     * Posts a non-sticky EventMessages with code 100 and the selected position as text.
     */
    override fun onPageSelected(position: Int) {
        // 通知当前选中的页面位置
        EventBus.getDefault().post(EventMessages(100, position.toString()))
    }
    override fun onPageScrollStateChanged(state: Int) {
    }
    /**
     * Same move as switchVideoLayout but for a tab fragment's adapter: fullScreen true returns the
     * player to the fragment's list in small mode, and false moves it into video_layout2 in full
     * mode.
     */
    fun hideTopView(fullScreen: Boolean, fragment: NewsColumnRvListFragment, player: AliyunVodPlayerView) {
        if (fullScreen) {
            if (findViewById<RelativeLayout>(R.id.video_layout2).childCount > 0) {
                findViewById<RelativeLayout>(R.id.video_layout2).removeAllViews()
                fragment.adapter!!.setPlayerView(fullScreePlayer)
            }
            findViewById<RelativeLayout>(R.id.video_layout2)?.visibility = View.GONE
            fragment.adapter!!.getPlayerView().setScreenMode(AliyunScreenMode.Small)
            fragment.adapter!!.getPlayerView().getmControlView().setScreenModeStatus(AliyunScreenMode.Small)
            StatusBarUtils2.showSystemUI(
                window.decorView
            )
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // Unlike switchVideoLayout, this path also resets the status bar after leaving full
            // screen.
            StatusBarUtils2.resetStatusBar(this)
        } else {
            val videoView = fragment.adapter!!.getPlayerView()
            (videoView.parent as ViewGroup).removeAllViews()
            fullScreePlayer = videoView
            findViewById<RelativeLayout>(R.id.video_layout2).removeAllViews()
            findViewById<RelativeLayout>(R.id.video_layout2).addView(videoView)
            findViewById<RelativeLayout>(R.id.video_layout2)?.visibility = View.VISIBLE
            fragment.adapter!!.getPlayerView().setScreenMode(AliyunScreenMode.Full)
            fragment.adapter!!.getPlayerView().getmControlView().setScreenModeStatus(AliyunScreenMode.Full)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // As in switchVideoLayout, gestures are on only in full mode, and the mode is applied
        // again after updateViewState.
        fragment.adapter!!.getPlayerView().updateViewState()
        fragment.adapter!!.getPlayerView().setOpenGesture(!(fullScreen))
        if (fullScreen) {
            fragment.adapter!!.getPlayerView().setScreenMode(AliyunScreenMode.Small)
            fragment.adapter!!.getPlayerView().getmControlView().setScreenModeStatus(AliyunScreenMode.Small)
        } else {
            fragment.adapter!!.getPlayerView().setScreenMode(AliyunScreenMode.Full)
            fragment.adapter!!.getPlayerView().getmControlView().setScreenModeStatus(AliyunScreenMode.Full)
        }

    }

    override fun showException(msg: String?) {

    }

    /**
     * The dark and light variants of the topic-detail style are returned for the two themes.
     */
    override fun getDarkThemeRes(): Int {
        return R.style.TopicDetailTheme_Dark
    }

    override fun getThemeRes(): Int {
        return R.style.TopicDetailTheme
    }

    /**
     * Reports the screen as translucent, in line with the transparent status bar set in
     * setContentView.
     */
    override fun isTranslucent(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_detail
    }

    /**
     * Returns 0; it is not an override, so only callers in this class or outside it would use it.
     */
    fun getTitleBarLayoutId(): Int {
        return 0
    }

    /**
     * Returns false; this class registers itself with EventBus in initViews and unregisters in
     * onDestroy.
     */
    override fun useEventBus(): Boolean {
        return false
    }

}
