/*
 * Shows the detail page of one subscription column: a collapsing header with logo, name,
 * description, follower count and a follow button, above either the column's own article list or a
 * pager of child-column fragments. Startup reads the launch bundle in readArguments, wires views
 * in initViews, and in initData asks ServiceViewPagerNewListPresenter for child columns.
 * getServiceViewPagerColumns filters those children, and setupColumnTabs builds the pager; only
 * then does it create SubDetailPresenter and request the first detail page. Each detail reply
 * reaches getSubDetailViewK, which fills the header through initTitleData and appends articles
 * through initListData. Paging state is shared by onResume, the login event, pull-to-refresh and
 * load-more, follow changes go through subColFollow and are broadcast as sticky EventBus events,
 * and a list video can be moved into a full-screen container in landscape.
 */
package com.galvovex.pgcm.subscribe.ui

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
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
import com.galvovex.pgcm.bean.Column
import com.galvovex.pgcm.bean.ExchangeColumnBean
import com.galvovex.pgcm.bean.NewColumn
import com.galvovex.pgcm.common.AppPaths
import com.galvovex.pgcm.common.ArticleListParser
import com.galvovex.pgcm.common.EventMessages
import com.galvovex.pgcm.share.ServerConfig
import com.galvovex.pgcm.account.LoginState
import com.galvovex.pgcm.location.presenter.ServiceViewPagerNewListPresenter
import com.galvovex.pgcm.core.view.LoadingView
import com.galvovex.pgcm.digital.callback.ResultCallback
import com.galvovex.pgcm.digital.utils.ClickGuard
import com.galvovex.pgcm.home.ui.adapter.ColumnPagerAdapter
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnRvListFragment
import com.galvovex.pgcm.login2.OneKeyLoginHelper
import com.galvovex.pgcm.presenter.list.SubDetailPresenter
import com.galvovex.pgcm.presenter.list.SubFollowPresenter
import com.galvovex.pgcm.presenter.view.NetworkListener
import com.galvovex.pgcm.presenter.view.SubDetailView
import com.galvovex.pgcm.subscribe.adapter.SubDetailAdapter
import com.galvovex.pgcm.subscribe.bean.DetailSubscribeBean
import com.galvovex.pgcm.subscribe.bean.FolSubscribeBean
import com.galvovex.pgcm.topicPlus.ui.TopicPlusColumnDetailRvFragment
import com.galvovex.pgcm.util.BitmapUtils
import com.galvovex.pgcm.util.DensityUtils
import com.galvovex.pgcm.util.DrawableUtils
import com.galvovex.pgcm.util.NetworkUtils
import com.galvovex.pgcm.util.StatusBarUtils2
import com.galvovex.pgcm.util.StringUtils
import com.galvovex.pgcm.widget.FooterView
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview
import com.google.android.material.appbar.AppBarLayout
import com.hjq.toast.ToastUtils
import com.jcodecraeer.xrecyclerview.XRecyclerView
import java.io.File
import java.math.BigDecimal
import kotlin.math.abs
// views of the layout are looked up below (findViewById)
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class NewSubDetailActivityK : BaseActivity(), AppBarLayout.OnOffsetChangedListener, SubDetailView, View.OnClickListener, NetworkListener, LoadingView, ViewPager.OnPageChangeListener {
    /**
     * Each view below is looked up by id on its first access and cached, so none of them may be
     * read before the content view has been set.
     */
    private val sub_detail_tb_new by lazy { findViewById<androidx.appcompat.widget.Toolbar>(R.id.sub_detail_tb_new) }
    private val sub_detail_title_top_add_lay_new by lazy { findViewById<android.widget.ImageView>(R.id.sub_detail_title_top_add_lay_new) }
    private val sub_detail_title_top_back_lay_new by lazy { findViewById<android.widget.LinearLayout>(R.id.sub_detail_title_top_back_lay_new) }
    private val sub_detail_title_top_share_lay_new by lazy { findViewById<android.widget.ImageView>(R.id.sub_detail_title_top_share_lay_new) }
    private val sub_detail_title_top_tv_new by lazy { findViewById<android.widget.TextView>(R.id.sub_detail_title_top_tv_new) }
    private val top_bg by lazy { findViewById<android.widget.ImageView>(R.id.top_bg) }
    private val cardView by lazy { findViewById<android.view.View>(R.id.cardView) }
    private val fl_news_nice_tab_contaner_new by lazy { findViewById<android.widget.FrameLayout>(R.id.fl_news_nice_tab_contaner_new) }
    private val layout_column_restrict_error by lazy { findViewById<android.widget.LinearLayout>(R.id.layout_column_restrict_error) }
    private val layout_error by lazy { findViewById<android.widget.LinearLayout>(R.id.layout_error) }
    private val left_back by lazy { findViewById<android.widget.ImageView>(R.id.left_back) }
    private val main_slide_layout by lazy { findViewById<com.galvovex.pgcm.widget.tabSlideLayout.TabSlideLayout>(R.id.main_slide_layout) }
    private val normal_right_share by lazy { findViewById<android.widget.ImageView>(R.id.normal_right_share) }
    private val restrict_error_tv by lazy { findViewById<android.widget.TextView>(R.id.restrict_error_tv) }
    private val sub_detail_abl_new by lazy { findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.sub_detail_abl_new) }
    private val sub_detail_ctl_tab_new by lazy { findViewById<com.google.android.material.appbar.CollapsingToolbarLayout>(R.id.sub_detail_ctl_tab_new) }
    private val sub_detail_home_lay_new by lazy { findViewById<android.widget.LinearLayout>(R.id.sub_detail_home_lay_new) }
    private val sub_detail_share_lay_new by lazy { findViewById<android.widget.LinearLayout>(R.id.sub_detail_share_lay_new) }
    private val sub_detail_title_con_tv_new by lazy { findViewById<android.widget.TextView>(R.id.sub_detail_title_con_tv_new) }
    private val sub_detail_title_dy_tv_new by lazy { findViewById<com.galvovex.pgcm.widget.TypefaceTextViewNoPadding>(R.id.sub_detail_title_dy_tv_new) }
    private val sub_detail_title_iv_new by lazy { findViewById<android.widget.ImageView>(R.id.sub_detail_title_iv_new) }
    private val sub_detail_title_name_tv_new by lazy { findViewById<android.widget.TextView>(R.id.sub_detail_title_name_tv_new) }
    private val sub_detail_title_per_tv_new by lazy { findViewById<android.widget.TextView>(R.id.sub_detail_title_per_tv_new) }
    private val sub_detail_xrv_new by lazy { findViewById<com.galvovex.pgcm.widget.XMyRecyclerView>(R.id.sub_detail_xrv_new) }
    private val video_layout2 by lazy { findViewById<android.widget.RelativeLayout>(R.id.video_layout2) }
    private val view_error_tv by lazy { findViewById<android.widget.TextView>(R.id.view_error_tv) }
    private val view_error_iv by lazy { findViewById<android.widget.ImageView>(R.id.view_error_iv) }
    private val avloadingprogressbar by lazy { findViewById<com.wang.avi.AVLoadingIndicatorView>(R.id.avloadingprogressbar) }
    private val vp_service_news_new by lazy { findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_service_news_new) }

    protected override fun getThemeRes(): Int {
        return R.style.TopicDetailTheme
    }

    /**
     * Column id taken from the launch bundle. It keys every detail, follow and share request and
     * is also used as the shared-element transition name of the logo.
     */
    var cid = ""

    /**
     * Owner id from the launch bundle, emptied when absent. It decides isUserSubscribe, and it is
     * compared with uid to hide the follow button on one's own column.
     */
    var userID = ""
    /**
     * Id of the logged-in account, or empty when logged out. It is re-read from accountInfo before
     * each detail or follow request.
     */
    var uid = ""
    var lastFileID = "0" //最后的itemID
    /**
     * Follow action sent by the next subColFollow call. It is "1" while the column is not
     * followed, so the request subscribes, and "0" once it is followed. initTitleData sets it from
     * isIsSubscribed, and each successful reply flips it.
     */
    var type = "0"
    var logoUrl = "" //订阅专栏图标
    var columnFullName = ""
    var clickFrom = "" //记录页面跳转来源
    var isUserSubscribe = "0" //是否在站点中订阅用户
    /**
     * Follower count shown in the header. initTitleData seeds it from the bean, and each
     * successful follow or unfollow adjusts it by one.
     */
    var subFolCount = 0

    var subDetailImlK: SubDetailPresenter? = null
    var subFollowImlK: SubFollowPresenter? = null
    var colBean: com.galvovex.pgcm.bean.Column = com.galvovex.pgcm.bean.Column()
    var subFolBean: FolSubscribeBean = FolSubscribeBean()
    var subDetailBean: DetailSubscribeBean = DetailSubscribeBean()
    var subDetailTitleBean: DetailSubscribeBean.SubcolumnBean = DetailSubscribeBean.SubcolumnBean()
    /**
     * dataList holds only the most recent page. dataAllList accumulates all pages and is handed to
     * the adapter, and initListData only clears and appends to it, never reassigns it.
     */
    var dataList = ArrayList<HashMap<String, String>>()
    var dataAllList = ArrayList<HashMap<String, String>>()
    /**
     * Input for ArticleListParser. Each response fills it with version, hasMore and the raw
     * article JSON.
     */
    var map = hashMapOf<String, Any>()
    var adapter: SubDetailAdapter? = null
    /**
     * Last header state seen by onOffsetChanged. It is null until the first offset callback, so
     * that first callback always takes one of the state branches.
     */
    var state: CollapsingToolbarLayoutState? = null
    /**
     * Placeholder image for the logo, chosen in initViews from a downloaded file or a bundled
     * drawable. It is null before initViews runs.
     */
    var drawable11: Drawable? = null

    /**
     * Parent column returned together with the child list. It is kept so onResume can re-run the
     * access check, for example after a login done elsewhere.
     */
    var newColumn: NewColumn? = null
    var column: Column? = null
    var theParentColumnName: String? = null
    var serviceViewPagerNewListPresenterIml: ServiceViewPagerNewListPresenter? = null
    /**
     * Tab titles. Index by index they match the two icon lists and the fragment list built in
     * setupColumnTabs.
     */
    val titles: ArrayList<String> = ArrayList<String>()

    val iconUnSelectImagesList = ArrayList<String>()
    val iconSelectImagesList = ArrayList<String>()
    var pagerAdapter: ColumnPagerAdapter? = null


    /**
     * On Lollipop and above the window draws its own system bar backgrounds, with a transparent
     * status bar and a layout that extends underneath it. This runs before super.setContentView,
     * so the layout is inflated into a window already set up this way.
     */
    override fun setContentView(layoutResID: Int) {
        if (DeviceUtils.isLollipopOrAbove()) {
            val window = window
            window.addFlags(67108864)
            window.clearFlags(67108864)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        super.setContentView(layoutResID)
    }


    fun isStatusBarHidden(): Boolean {
        return false
    }

    /**
     * Callback of loadColumns. Children whose columnStyle is 外链 are dropped before tab building.
     * The restriction overlay is shown when checkColumnContainUserGroupID returns false for the
     * parent's accessType and allowUserGroupID.
     */
    override fun getServiceViewPagerColumns(parentColumn: NewColumn, columns: ArrayList<NewColumn>) {
        newColumn = parentColumn
        val arrayList = ArrayList<NewColumn>()
        for (i in columns.indices) {
            if (!columns[i].columnStyle.equals("外链")) {
                arrayList.add(columns[i])
            }
        }

        if (newColumn != null) {
            columnRestrict = checkColumnContainUserGroupID(newColumn!!.accessType, newColumn!!.allowUserGroupID)
            updateRestrictView(!columnRestrict)
        }

        setupColumnTabs(arrayList)
    }

    /**
     * Set when the follow button opens the login flow. While it is set, onPause keeps the EventBus
     * registration and onResume registers again, so the sticky LoginEvent still reaches
     * subDetailLogin after the login screen closes.
     */
    var isVs = false
    /**
     * In landscape, back only requests portrait and consumes the key, so leaving full-screen video
     * comes before leaving the page. In portrait, back closes the page. Every other key goes to
     * the default handling.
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
     * Number of non-empty pages received since the last reset. It is sent as the page index of the
     * next request and is incremented only when a page actually has articles.
     */
    var pageNum = 0
    /**
     * Size of the last non-empty page, sent together with lastFileID on the next request; every
     * restart from the top resets it to 0.
     */
    var rowNumber = 0
    /**
     * True while a request that restarts the list is outstanding. initListData then clears
     * dataAllList before appending and stops the pull-refresh spinner, and afterwards sets this
     * back to false.
     */
    var isRefresh = false
    /**
     * Gate for load-more. It stays false until the first non-empty page arrives and is set back to
     * false by an empty page. While it is false, onLoadMore sends no request.
     */
    var isLoadMore = false
    /**
     * Keeps a second follow request from starting while one is in flight. onClick clears it when
     * sending, and the callback restores it on a non-empty reply or on failure.
     */
    var clickState = true
    /**
     * True while the column is not followed. onOffsetChanged reads it to decide whether the
     * collapsed toolbar shows the add icon and how the follow button is styled.
     */
    var showAdd = true

    override fun getDarkThemeRes(): Int {
        return R.style.TopicDetailTheme_Dark
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_detail_new
    }

    fun isThemeActivity(): Boolean {
        return true
    }

    fun getToolbarType(): Int {
        return 0
    }

    /**
     * Hides the tab container behind the progress indicator. The indicator is grey in grey theme
     * and otherwise uses themeColor, which must be a string Color.parseColor accepts.
     */
    override fun showLoading() {
        fl_news_nice_tab_contaner_new.visibility = View.GONE
        avloadingprogressbar.visibility = View.VISIBLE

        if (themeData.themeGray == 1) {
            avloadingprogressbar.setIndicatorColor(resources.getColor(R.color.one_key_grey))
        } else {
            avloadingprogressbar.setIndicatorColor(Color.parseColor(themeData.themeColor))
        }
    }


    override fun hideLoading() {
        fl_news_nice_tab_contaner_new.visibility = View.VISIBLE
        avloadingprogressbar.visibility = View.GONE
    }

    override fun showError(msg: String?) {}

    override fun showNetError() {}

    /**
     * The collapsed toolbar starts fully transparent, and only onOffsetChanged fades it in. Only
     * the column loader starts here; SubDetailPresenter is created later in setupColumnTabs, so a
     * detail request made while subDetailImlK is still null does nothing.
     */
    override fun initData() {
        sub_detail_tb_new.alpha = 0f
        uid = if (accountInfo != null) {
            accountInfo!!.uid.toString() + ""
        } else {
            ""
        }
        subFollowImlK = SubFollowPresenter(this)
        serviceViewPagerNewListPresenterIml = ServiceViewPagerNewListPresenter(mContext, cid, this)
        serviceViewPagerNewListPresenterIml?.loadColumns()
    }

    /**
     * Sends the follow or unfollow request for cid, using the action in type and a freshly read
     * uid. A non-empty reply is parsed, and its first cid entry decides the outcome. The button
     * text and colours, the follower count, type and showAdd are then updated, and the change is
     * broadcast as sticky events that other screens can pick up later.
     */
    override fun subColFollow() {
        uid = if (accountInfo != null) {
            accountInfo!!.uid.toString() + ""
        } else {
            ""
        }
        subFollowImlK?.subscribeFollow(isUserSubscribe, uid, cid, type, object : ResultCallback<String> {
            override fun onSuccess(result: String?) {
                try {
                    if (result != null && result != "") {
                        subFolBean = FolSubscribeBean.objectFromData(result!!)
                        if (subFolBean != null) {
                            for (bean in subFolBean.getCids()) {
                                if (bean.isSuccess) {
                                    // Reply type "1" means the column is now followed. type
                                    // becomes "0" so the next tap unfollows, and the button
                                    // switches to the grey followed style.
                                    if (subFolBean.getType() == "1") {
                                        type = "0"
                                        showAdd = false
                                        sub_detail_title_dy_tv_new.setTextColor(resources.getColor(R.color.text_color_999))
                                        sub_detail_title_dy_tv_new.text = resources.getString(R.string.sub_ydy)
                                        sub_detail_title_dy_tv_new.setBackgroundDrawable(DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 20f), Color.parseColor("#FF999999"), false, DensityUtils.dip2px(mContext, 1f)))
                                        subFolCount = subFolCount + 1
                                        // Counts of 10000 and above are shown in units of 万 with
                                        // one decimal, rounded half up. For example, 12345 ×
                                        // 0.0001 = 1.2345 is shown as 1.2万, while 9999 is shown as
                                        // the plain number.
                                        if (subFolCount >= 10000) {
                                            sub_detail_title_per_tv_new.text = resources.getString(R.string.sub_dy) + "  " + BigDecimal(subFolCount * 0.0001).setScale(1, BigDecimal.ROUND_HALF_UP) + "万"
                                        } else {
                                            sub_detail_title_per_tv_new.text = resources.getString(R.string.sub_dy) + "  " + subFolCount
                                        }
                                        //发送粘性事件
                                        EventBus.getDefault().postSticky(EventMessages.SubAddEvent(true, bean.cid.toString() + "", userID, false))
                                    } else {
                                        // Any other reply type means the column is no longer
                                        // followed. The next tap subscribes again, the button
                                        // takes dialogColor and the count drops by one.
                                        type = "1"
                                        showAdd = true
                                        sub_detail_title_dy_tv_new.setTextColor(dialogColor)
                                        sub_detail_title_dy_tv_new.text = resources.getString(R.string.sub_dy)
                                        sub_detail_title_dy_tv_new.setBackgroundDrawable(DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 20f), dialogColor, false, DensityUtils.dip2px(mContext, 1f)))
                                        subFolCount = subFolCount - 1
                                        if (subFolCount >= 10000) {
                                            sub_detail_title_per_tv_new.text = resources.getString(R.string.sub_dy) + "  " + BigDecimal(subFolCount * 0.0001).setScale(1, BigDecimal.ROUND_HALF_UP) + "万"
                                        } else {
                                            sub_detail_title_per_tv_new.text = resources.getString(R.string.sub_dy) + "  " + subFolCount
                                        }
                                        EventBus.getDefault().postSticky(EventMessages.SubAddEvent(false, bean.cid.toString() + "", userID, false))
                                    }
                                    // The toast and the list-refresh event fire only for an entry
                                    // marked isSuccess. An entry that is not successful leaves the
                                    // header unchanged.
                                    ToastUtils.show("" + bean.msg)
                                    EventBus.getDefault().postSticky(EventMessages.RefreshListEvent(true, bean.cid.toString(), subFolBean.getType()))
                                }
                                // only the first entry is handled
                                break
                            }
                        }
                        // Sent after every non-empty reply, even one with no successful entry, and
                        // carries the current type. The follow button is unlocked here as well.
                        EventBus.getDefault().postSticky(EventMessages.SubFreshEvent(type, true))
                        clickState = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Unlocks the follow button so the user can retry, then shows the generic failure
            // toast.
            override fun onFail(result: String?) {
                clickState = true
                ToastUtils.show(resources.getString(R.string.sub_dy_fail))
            }

            override fun onStart() {

            }
        })
    }

    var isAddNoData = false
    var columnName = ""

    /**
     * Receives every detail reply from SubDetailPresenter. Replies that arrive while the page is
     * finishing or destroyed are dropped before any view is touched. Header data is applied only
     * when the reply carries a subcolumn, but article parsing runs whenever the reply reports
     * success or has a subcolumn. A failed or empty reply hides the header parts and shows
     * layout_error, using str as the message when it is not blank.
     */
    override fun getSubDetailViewK(isOk: Boolean, str: String) {
        if (isFinishing || isDestroyed) {
            return
        }
        if (str != "" && isOk) {
            subDetailBean = DetailSubscribeBean.objectFromData(str)
            if (subDetailBean != null && (subDetailBean!!.isSuccess() || subDetailBean!!.subcolumn != null)) {
                if (subDetailBean != null && subDetailBean!!.subcolumn != null) {
                    layout_error.visibility = View.GONE
                    subDetailTitleBean = subDetailBean!!.subcolumn
                    if (subDetailTitleBean != null) {
                        if (subDetailTitleBean.imgUrl != null) {
                            logoUrl = subDetailTitleBean.imgUrl
                            // URLs of four characters or fewer start no load, so the logo keeps
                            // whatever image it already shows.
                            if (!StringUtils.isEmpty(logoUrl) && logoUrl.length > 4) {
                                // When themeData.isWiFi is false, no network load is started and
                                // only the placeholder is set.
                                if (!themeData.isWiFi) {
                                    sub_detail_title_iv_new.setImageDrawable(drawable11)
                                } else {
                                    val requestBuilder = Glide.with(mContext).load(logoUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(drawable11)
                                    requestBuilder.into(sub_detail_title_iv_new)
                                    //辅助功能，变灰
                                    if (themeData.themeGray == 1) {
                                        ViewGrayUtils.setGray(sub_detail_title_iv_new)
                                    }
                                }
                            }
                        }
                    }
                    if (adapter != null) {
                        adapter!!.notifyDataSetChanged()
                    }

                    // initTitleData runs before initListData, so the new adapter is already
                    // attached when this reply's articles are added to dataAllList.
                    initTitleData()
                }
                initListData(str)
            }
        } else {
            cardView.visibility = View.GONE
            sub_detail_ctl_tab_new.visibility = View.GONE
            sub_detail_share_lay_new.visibility = View.GONE
            normal_right_share.visibility = View.GONE
            sub_detail_title_top_share_lay_new.visibility = View.GONE
            sub_detail_title_top_add_lay_new.visibility = View.GONE
            sub_detail_title_iv_new.visibility = View.GONE
            layout_error.visibility = View.VISIBLE
            view_error_iv.visibility = View.GONE
            if (!StringUtils.isBlank(str)) {
                view_error_tv.text = str
            }
        }
    }

    /**
     * Every return to the page restarts the list from the first page and re-checks column access,
     * so a login made elsewhere shows up here. The app_token entry in mCache is blanked before the
     * request.
     */
    override fun onResume() {
        super.onResume()
        Glide.with(mContext).resumeRequests()
        uid = if (accountInfo != null) {
            accountInfo!!.uid.toString() + ""
        } else {
            ""
        }
        mCache.put("app_token", "")
        pageNum = 0
        lastFileID = "0"
        rowNumber = 0
        isRefresh = true
        subDetailImlK?.getSubDetailData(userID, cid, uid, pageNum.toString() + "", lastFileID, rowNumber.toString() + "", "")
        // EventBus throws when the same subscriber registers twice. The exception is swallowed
        // here, which matters because initViews has usually registered already.
        try {
            if (isVs) {
                EventBus.getDefault().register(this)
            }
        } catch (e: java.lang.Exception) {
        }
        if (newColumn != null) {
            columnRestrict = checkColumnContainUserGroupID(newColumn!!.accessType, newColumn!!.allowUserGroupID)
            updateRestrictView(!columnRestrict)
        }

    }

    /**
     * Unregisters from EventBus unless the login flow was started from the follow button, and
     * pauses a list video that is playing.
     */
    override fun onPause() {
        super.onPause()
        try {
            if (!isVs) {
                EventBus.getDefault().unregister(this)
            }
        } catch (ignored: Exception) {
        }
        if (adapter != null) {
            if (adapter!!.getPlayerView() != null) {
                if (adapter!!.getPlayerView().isPlaying()) {
                    adapter!!.getPlayerView().pause()
                }
            }
        }
    }


    override fun rightMoveEvent() {

    }

    override fun leftMoveEvent() {
    }

    override fun onNetConnected(netType: NetworkUtils.NetType?) {
    }

    override fun onNetDisConnect() {
    }

    /**
     * Bundle.getString returns null for a missing key, and null.toString() yields the text "null".
     * That is why userID is emptied in that case. The bundle itself must be non-null because of
     * bundle!!.
     */
    override fun readArguments(bundle: Bundle?) {
        cid = bundle?.getString("cid").toString() + ""
        userID = bundle?.getString("userID", "").toString() + ""
        if (("null" == userID) || (userID == null)) {
            userID = ""
        }
        columnFullName = bundle?.getString("columnFullName").toString() + ""
        logoUrl = bundle?.getString("logourl").toString() + ""
        if (bundle!!.containsKey("click_from")) {
            clickFrom = bundle.getString("click_from").toString() + ""
        }
        theParentColumnName = bundle.getString("columnName")
        // A serialized NewColumn extra is converted into a Column through ExchangeColumnBean and
        // stored in the column field.
        if (bundle?.getSerializable("column") != null) {
            val column = bundle?.getSerializable("column") as NewColumn
            this.column = ExchangeColumnBean.exchangeNewColumn(column)
        }
        // Example: userID "7" gives "1", while "", "0" or a missing extra gives "0".
        isUserSubscribe = if (!StringUtils.isBlank(userID) && "0" != userID) {
            "1"
        } else {
            "0"
        }
    }

    /**
     * Header states tracked by onOffsetChanged. Entering EXPANDED, or leaving COLLAPSED for
     * INTERNEDIATE, resets the header alpha.
     */
    enum class CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    /**
     * Registers with EventBus once, tints the header background with dialogColor, routes every
     * header click to onClick and app bar offsets to onOffsetChanged. It also picks the logo
     * placeholder, loads the logo from the logourl extra and sets up the list footer and refresh
     * colours.
     */
    override fun initViews() {
        // The isRegistered check keeps a second registration from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        top_bg.setColorFilter(dialogColor, PorterDuff.Mode.SRC_IN)
        sub_detail_title_top_share_lay_new.setColorFilter(Color.BLACK)
        normal_right_share.setColorFilter(Color.WHITE)
        sub_detail_abl_new.addOnOffsetChangedListener(this)
        sub_detail_share_lay_new.setOnClickListener(this)
        sub_detail_title_top_back_lay_new.setOnClickListener(this)
        sub_detail_title_top_share_lay_new.setOnClickListener(this)
        sub_detail_title_dy_tv_new.setOnClickListener(this)
        sub_detail_title_top_add_lay_new.setOnClickListener(this)
        sub_detail_tb_new.setOnClickListener(this)
        val path = AppPaths.rootPath
        // The themed placeholder is used only when themeData names a placeholderImg and
        // bitmap_md11.png exists under AppPaths.rootPath. Otherwise the bundled holder_big_11 is
        // used.
        if (themeData != null && !StringUtils.isEmpty(themeData!!.placeholderImg) && File(path + "/bitmap_md11.png").exists()) {
            drawable11 = BitmapDrawable(BitmapUtils.decodeFile(path + "/bitmap_md11.png"))
        } else {
            drawable11 = resources.getDrawable(R.drawable.holder_big_11)
        }
        //设置下拉刷新的color、ProgressStyle
        sub_detail_xrv_new.setRefreshColor(dialogColor, readApp.isDarkMode)
        //处理图片
        if (!StringUtils.isEmpty(logoUrl) && logoUrl.length > 4) {
            if (!themeData.isWiFi) {
                sub_detail_title_iv_new.setImageDrawable(drawable11)
            } else {
                val requestBuilder = Glide.with(mContext).load(logoUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(drawable11)
                requestBuilder.into(sub_detail_title_iv_new)
                //辅助功能，变灰
                if (themeData.themeGray == 1) {
                    ViewGrayUtils.setGray(sub_detail_title_iv_new)
                }
            }
        } else {
            sub_detail_title_iv_new.setImageDrawable(drawable11)
        }
        Logger2.debug("initData", "" + cid + columnFullName)
        // cid becomes the shared-element transition name, so a screen that opens this page with
        // the same name can animate the logo across.
        ViewCompat.setTransitionName(sub_detail_title_iv_new, cid)
        //footView
        val footView = FooterView(mContext)
        footView.applyTheme(dialogColor, readApp.isDarkMode)
        sub_detail_xrv_new.setFooter(footView)
        StatusBarUtils2.resetStatusBar(this)
        // A plain colour background on the tab strip is replaced with white; any other drawable
        // type is left untouched.
        if (main_slide_layout.background is ColorDrawable) {
            val cd = main_slide_layout.background

            val color = (cd as ColorDrawable).color

            main_slide_layout.setBackgroundColor(resources.getColor(R.color.white))
        }
    }

    /**
     * The toolbar title comes from the columnName extra and may be null.
     */
    override fun getTitleText(): String? {
        return theParentColumnName
    }

    /**
     * Past half of the scroll range, the expanded header fades out and the collapsed toolbar fades
     * in linearly. For example, with totalScrollRange 400, middle is 200, and an offset of -300
     * gives plus = (300 - 200) / 200 = 0.5, so both alphas are 0.5; at -400 the toolbar is opaque.
     * In the same range the follow button and add icon are restyled from showAdd. Below half
     * nothing fades, so the last values stay until EXPANDED resets them.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val middle = appBarLayout.totalScrollRange / 2
        val absOffset = abs(verticalOffset)
        if (absOffset >= middle) {
            val plus = (absOffset - middle).toFloat() / middle
            val mi = 1 - plus
            sub_detail_home_lay_new.alpha = mi
            sub_detail_tb_new.visibility = View.VISIBLE
            sub_detail_tb_new.alpha = plus
            if (!showAdd) {
                sub_detail_title_top_add_lay_new.visibility = View.GONE
                sub_detail_title_dy_tv_new.setTextColor(resources.getColor(R.color.text_color_999))
                sub_detail_title_dy_tv_new.text = resources.getString(R.string.sub_ydy)
                sub_detail_title_dy_tv_new.setBackgroundDrawable(DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 20f), Color.parseColor("#FF999999"), false, DensityUtils.dip2px(mContext, 1f)))
            } else {
                sub_detail_title_top_add_lay_new.visibility = View.VISIBLE
                sub_detail_title_dy_tv_new.setTextColor(dialogColor)
                sub_detail_title_dy_tv_new.text = resources.getString(R.string.sub_dy)
                sub_detail_title_dy_tv_new.setBackgroundDrawable(DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 20f), dialogColor, false, DensityUtils.dip2px(mContext, 1f)))
            }
        }


        // Offset 0 is EXPANDED and restores the header. An offset at or beyond 20dp short of the
        // midpoint is COLLAPSED, for example 200 - 60 = 140px at density 3. Anything in between is
        // INTERNEDIATE, and entering it from COLLAPSED brings the header back to full alpha.
        if (verticalOffset == 0) {
            if (state !== CollapsingToolbarLayoutState.EXPANDED) {
                state = CollapsingToolbarLayoutState.EXPANDED
                sub_detail_home_lay_new.alpha = 1f
                sub_detail_tb_new.alpha = 0f
            }
        } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange / 2 - DensityUtils.dip2px(mContext, 20f)) {
            if (state !== CollapsingToolbarLayoutState.COLLAPSED) {
                state = CollapsingToolbarLayoutState.COLLAPSED
            }
        } else {
            if (state !== CollapsingToolbarLayoutState.INTERNEDIATE) {
                if (state === CollapsingToolbarLayoutState.COLLAPSED) {
                    sub_detail_home_lay_new.alpha = 1f
                }
                state = CollapsingToolbarLayoutState.INTERNEDIATE
            }

        }
    }

    /**
     * Unregisters from EventBus, stops a playing list video, destroys the player held for full
     * screen and cancels the outstanding detail request.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (adapter != null) {
            if (adapter!!.getPlayerView() != null) {
                if (adapter!!.getPlayerView().isPlaying()) {
                    adapter!!.stopPlayer()
                }
            }
        }
        if (fullScreePlayer != null) {
            fullScreePlayer?.onDestroy()
            fullScreePlayer = null;
        }
        subDetailImlK?.cancelRequest()
    }

    /**
     * Player view hosted by video_layout2 while in landscape. It is handed back to the list
     * adapter on return to portrait and destroyed in onDestroy.
     */
    var fullScreePlayer: AliyunVodPlayerView? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.sub_detail_title_top_back_lay_new -> {
                // ClickGuard.isFastClick filters rapid repeated taps on each button.
                if (!ClickGuard.isFastClick()) {
                    onBackPressed()
                }
            }
            R.id.sub_detail_share_lay_new, R.id.sub_detail_title_top_share_lay_new -> {

                if (!ClickGuard.isFastClick()) {
                    // Example: with cid "25" and userID "7" the link ends in
                    // /subDetail?subID=25_xpg_1. An empty userID or "0" ends it in _xpg_0.
                    val link = ServerConfig.getInstance().getBaseUrl() + "/subDetail?subID=" + cid + "_xpg_" + (if (userID != "" && userID != "0") {
                        "1"
                    } else {
                        "0"
                    })
                    var imgUrl = ""
                    // Null or empty bean fields fall back to empty strings. Without a columnName
                    // the title stays empty and no share dialog opens.
                    if (subDetailTitleBean.imgUrl != null && subDetailTitleBean.imgUrl != "") {
                        imgUrl = subDetailTitleBean.imgUrl
                    }
                    var content = ""
                    if (subDetailTitleBean.description != null) {
                        content = subDetailTitleBean.description
                    }
                    var title = ""
                    if (subDetailTitleBean.columnName != null) {
                        title = resources.getString(R.string.sub_rec_left) + subDetailTitleBean.columnName + resources.getString(R.string.sub_rec_right)
                    }
                    if (StringUtils.isEmpty(title) || StringUtils.isEmpty(link)) {
                        return
                    }
                    val recyclerview = NewShareAlertDialogRecyclerview(mContext, title, -1, columnFullName, content, "0", "-1",
                            imgUrl, link, cid.toString() + "", cid.toString() + "", null, null)
                    recyclerview.setup(this, false, 12)
                    recyclerview.setShareType("106")
                    recyclerview.initView()
                    recyclerview.setArticleId(cid.toString() + "")
                    recyclerview.show()
                }
            }
            // When logged in, only one request runs at a time, guarded by ClickGuard and
            // clickState. When logged out, isVs is set so the LoginEvent that follows login
            // reaches subDetailLogin, which then sends the follow request.
            R.id.sub_detail_title_dy_tv_new, R.id.sub_detail_title_top_add_lay_new -> {
                if (LoginState.isLogin) {
                    if (!ClickGuard.isFastClick() && clickState) {
                        subColFollow()
                        clickState = false
                    }
                } else {
                    isVs = true
                    val bundle = Bundle()
                    bundle.putBoolean("isdetail", true)
                    OneKeyLoginHelper(this@NewSubDetailActivityK, mContext, bundle)
                }

            }
            // Tapping the collapsed toolbar scrolls the list to the top and expands the header
            // with animation.
            R.id.sub_detail_tb_new -> {
                sub_detail_xrv_new.smoothScrollToPosition(0)
                sub_detail_abl_new.setExpanded(true, true)
            }
        }
    }


    /**
     * Moves the list video to or from the full-screen container to match the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adjustVideoLayout(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
    }

    /**
     * Moves the adapter's current player view between its list row and video_layout2, and does
     * nothing without an adapter or a player view. In landscape, the row's parent must be a
     * RelativeLayout; it is emptied, and the player is added to video_layout2, kept in
     * fullScreePlayer, and the window goes full screen. In portrait, video_layout2 is emptied only
     * if it holds something; restorePlayer then hands the player back, and the system UI and
     * status bar are restored.
     */
    private fun adjustVideoLayout(isPortrait: Boolean) {
        if (adapter != null) {
            if (adapter!!.getPlayerView() == null) {
                return
            }
            if (isPortrait) {
                if (video_layout2.childCount > 0) {
                    video_layout2.removeAllViews()
                    adapter!!.restorePlayer(fullScreePlayer)
                }
                video_layout2?.visibility = View.GONE
                adapter!!.getPlayerView().setScreenMode(AliyunScreenMode.Small)
                adapter!!.getPlayerView().getmControlView().setScreenModeStatus(AliyunScreenMode.Small)
                StatusBarUtils2.showSystemUI(window.decorView)
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                StatusBarUtils2.resetStatusBar(this)
            } else {
                val parent = adapter!!.getPlayerView().parent
                (parent as RelativeLayout).removeAllViews()
                fullScreePlayer = adapter!!.getPlayerView()
                video_layout2.removeAllViews()
                video_layout2.addView(adapter!!.getPlayerView())
                video_layout2?.visibility = View.VISIBLE
                adapter!!.getPlayerView().setScreenMode(AliyunScreenMode.Full)
                adapter!!.getPlayerView().getmControlView().setScreenModeStatus(AliyunScreenMode.Full)
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            adapter!!.getPlayerView().updateViewState()
            // Gestures are enabled only in full screen. The screen mode is applied once more after
            // updateViewState, so the player ends in the mode that matches the orientation.
            adapter!!.getPlayerView().setOpenGesture(!isPortrait)
            if (isPortrait) {
                adapter!!.getPlayerView().setScreenMode(AliyunScreenMode.Small)
                adapter!!.getPlayerView().getmControlView().setScreenModeStatus(AliyunScreenMode.Small)
            } else {
                adapter!!.getPlayerView().setScreenMode(AliyunScreenMode.Full)
                adapter!!.getPlayerView().getmControlView().setScreenModeStatus(AliyunScreenMode.Full)
            }

        }

    }

    /**
     * Performs the same move as adjustVideoLayout, but for the player of a child
     * NewsColumnRvListFragment, handing it back with setPlayerView instead. The fragment's adapter
     * and its player view must both be non-null.
     */
    fun hideTopView(isPortrait: Boolean, fragment: NewsColumnRvListFragment, player: AliyunVodPlayerView) {
        if (isPortrait) {
            if (video_layout2.childCount > 0) {
                video_layout2.removeAllViews()
                fragment.adapter!!.setPlayerView(fullScreePlayer)
            }
            video_layout2?.visibility = View.GONE
            fragment.adapter!!.getPlayerView().setScreenMode(AliyunScreenMode.Small)
            fragment.adapter!!.getPlayerView().getmControlView().setScreenModeStatus(AliyunScreenMode.Small)
            StatusBarUtils2.showSystemUI(window.decorView)
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            StatusBarUtils2.resetStatusBar(this)
        } else {
            val playerView = fragment.adapter!!.getPlayerView()
            (playerView.parent as ViewGroup).removeAllViews()
            fullScreePlayer = playerView
            video_layout2.removeAllViews()
            video_layout2.addView(playerView)
            video_layout2?.visibility = View.VISIBLE
            fragment.adapter!!.getPlayerView().setScreenMode(AliyunScreenMode.Full)
            fragment.adapter!!.getPlayerView().getmControlView().setScreenModeStatus(AliyunScreenMode.Full)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        fragment.adapter!!.getPlayerView().updateViewState()
        fragment.adapter!!.getPlayerView().setOpenGesture(!isPortrait)
        if (isPortrait) {
            fragment.adapter!!.getPlayerView().setScreenMode(AliyunScreenMode.Small)
            fragment.adapter!!.getPlayerView().getmControlView().setScreenModeStatus(AliyunScreenMode.Small)
        } else {
            fragment.adapter!!.getPlayerView().setScreenMode(AliyunScreenMode.Full)
            fragment.adapter!!.getPlayerView().getmControlView().setScreenModeStatus(AliyunScreenMode.Full)
        }
    }

    /**
     * Portrait is requested before super.onCreate, so the page opens in portrait; back in
     * landscape returns here as well.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        //禁止屏幕旋转
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Broadcasts the selected pager index as a non-sticky EventMessages with code 100, carrying
     * the position as text.
     */
    override fun onPageSelected(position: Int) {
        EventBus.getDefault().post(EventMessages(100, position.toString()))
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Pauses Glide loads while the page is hidden; onResume resumes them.
     */
    override fun onStop() {
        super.onStop()
        Glide.with(mContext).pauseRequests()
    }

    /**
     * Shows or hides the access overlay and the standalone back arrow together. The hint is
     * column_restrict_hint2 only when columnRestrict is false and the user is logged in. The click
     * listener is attached only as the overlay turns visible: when logged out, a tap opens the
     * login flow; when logged in with columnRestrict true, a tap dismisses the overlay; when
     * logged in with columnRestrict false, a tap does nothing.
     */
    private fun updateRestrictView(show: Boolean) {
        left_back.visibility = if (show) View.VISIBLE else View.GONE
        left_back.setOnClickListener {
            onBackPressed()
        }
        if (show) {
            restrict_error_tv.text = resources.getString(if (!columnRestrict && LoginState.isLogin) R.string.column_restrict_hint2 else R.string.column_restrict_hint)
            if (layout_column_restrict_error.visibility != View.VISIBLE) {
                layout_column_restrict_error.visibility = View.VISIBLE
                layout_column_restrict_error.setOnClickListener {
                    if (columnRestrict || !LoginState.isLogin) {
                        if (LoginState.isLogin) {
                            updateRestrictView(false)
                        } else if (LoginState.isLogin && accountInfo != null) {
                            updateRestrictView(false)
                        } else {
                            val bundle = Bundle()
                            bundle.putBoolean("isdetail", true)
                            OneKeyLoginHelper(this@NewSubDetailActivityK, mContext, bundle)
                        }
                    }

                }
            }
        } else {
            if (layout_column_restrict_error.visibility != View.GONE) {
                layout_column_restrict_error.visibility = View.GONE
            }
        }
    }

    override fun showException(msg: String?) {
    }


    /**
     * Runs on the main thread, including for a LoginEvent posted before registration, because it
     * is sticky. It re-reads uid, restarts the list from page one and sends the follow request the
     * logged-out tap could not. It then removes the sticky event so a later registration does not
     * replay it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subDetailLogin(event: EventMessages.LoginEvent) {

        uid = if (accountInfo != null) {
            accountInfo!!.uid.toString() + ""
        } else {
            ""
        }
        mCache.put("app_token", "")
        pageNum = 0
        lastFileID = "0"
        rowNumber = 0
        isRefresh = true
        subDetailImlK?.getSubDetailData(userID, cid, uid, pageNum.toString() + "", lastFileID, rowNumber.toString() + "", "")
        subColFollow()

        EventBus.getDefault().removeStickyEvent(event)
    }
    /**
     * Keeps only visible children (isHide 0) of the styles 新闻, 直播, 推荐, 生活 and 话题详情, in their
     * original order. With none, the page shows its own list and hides the pager and tab strip.
     * With one, the pager is shown without a tab strip; with more, it is shown with tabs. 话题详情
     * gets a TopicPlusColumnDetailRvFragment with topicDetailType, and every other kept style gets
     * a NewsColumnRvListFragment.
     */
    private fun setupColumnTabs(columnList: MutableList<NewColumn>) {
        val colList: MutableList<NewColumn> = java.util.ArrayList()
        if (columnList.size > 0) {
            for (column in columnList) {
                when (column.columnStyle) {
                    "新闻" -> {
                        if (column.isHide == 0) {
                            colList.add(column)
                        }
                    }
                    "直播" -> {
                        if (column.isHide == 0) {
                            colList.add(column)
                        }
                    }
                    "推荐" -> {
                        if (column.isHide == 0) {
                            colList.add(column)
                        }
                    }
                    "生活" -> {
                        if (column.isHide == 0) {
                            colList.add(column)
                        }
                    }
                    "话题详情" -> {
                        if (column.isHide == 0) {
                            colList.add(column)
                        }
                    }
                }
            }
        }
        val mainFragments = ArrayList<Fragment>()
        Logger2.debug("zzz", "集合的长度：" + colList.size)
        if (colList.size == 0) {
            sub_detail_xrv_new.visibility = View.VISIBLE
            vp_service_news_new.visibility = View.GONE
            sub_detail_ctl_tab_new.visibility = View.GONE
        } else if (colList.size == 1) {
            sub_detail_xrv_new.visibility = View.GONE
            vp_service_news_new.visibility = View.VISIBLE
            sub_detail_ctl_tab_new.visibility = View.GONE
            if (colList.size > 0) {
                var i = 0
                while (i <= colList.size - 1) {
                    val column: NewColumn = colList.get(i)
                    if ("新闻".equals(column.columnStyle, ignoreCase = true)) {
                        if (column.isHide == 0) {
                            iconUnSelectImagesList.add(column.imgUrlUncheck)
                            iconSelectImagesList.add(column.imgUrl)
                            titles.add(column.columnName)
                            val fragment: Fragment = NewsColumnRvListFragment()
                            val bundle = Bundle()
                            bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column))
                            fragment.setArguments(bundle)
                            bundle.putInt("TopCount", 0)
                            mainFragments.add(fragment)

                        }
                    } else if ("直播".equals(column.columnStyle, ignoreCase = true)) {
                        if (column.isHide == 0) {
                            iconUnSelectImagesList.add(column.imgUrlUncheck)
                            iconSelectImagesList.add(column.imgUrl)
                            titles.add(column.columnName)
                            val fragment: Fragment = NewsColumnRvListFragment()
                            val bundle = Bundle()
                            bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column))
                            fragment.setArguments(bundle)
                            bundle.putInt("TopCount", 0)
                            mainFragments.add(fragment)
                        }
                    } else if ("推荐".equals(column.columnStyle, ignoreCase = true)) {
                        if (column.isHide == 0) {
                            iconUnSelectImagesList.add(column.imgUrlUncheck)
                            iconSelectImagesList.add(column.imgUrl)
                            titles.add(column.columnName)
                            val fragment: Fragment = NewsColumnRvListFragment()
                            val bundle = Bundle()
                            bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column))
                            fragment.setArguments(bundle)
                            bundle.putInt("TopCount", 0)
                            mainFragments.add(fragment)
                        }
                    } else if ("生活".equals(column.columnStyle, ignoreCase = true)) {
                        if (column.isHide == 0) {
                            iconUnSelectImagesList.add(column.imgUrlUncheck)
                            iconSelectImagesList.add(column.imgUrl)
                            titles.add(column.columnName)
                            val fragment: Fragment = NewsColumnRvListFragment()
                            val bundle = Bundle()
                            bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column))
                            fragment.setArguments(bundle)
                            bundle.putInt("TopCount", 0)
                            mainFragments.add(fragment)
                        }
                    } else if ("话题详情".equals(column.columnStyle, ignoreCase = true)) {
                        if (column.isHide == 0) {
                            iconUnSelectImagesList.add(column.imgUrlUncheck)
                            iconSelectImagesList.add(column.imgUrl)
                            titles.add(column.columnName)
                            val fragment: Fragment = TopicPlusColumnDetailRvFragment()
                            val bundle = Bundle()
                            bundle.putInt("topicDetailType", column.topicDetailType)
                            bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column))
                            fragment.setArguments(bundle)
                            mainFragments.add(fragment)
                        }
                    }
                    i++
                }
            }
        } else {
            sub_detail_xrv_new.visibility = View.GONE
            vp_service_news_new.visibility = View.VISIBLE
            sub_detail_ctl_tab_new.visibility = View.VISIBLE
            if (colList.size > 0) {
                var i1 = 0;
                while (i1 <= colList.size - 1) {
                    val column: NewColumn = colList.get(i1)
                    if ("新闻".equals(column.columnStyle, ignoreCase = true)) {
                        if (column.isHide == 0) {
                            iconUnSelectImagesList.add(column.imgUrlUncheck)
                            iconSelectImagesList.add(column.imgUrl)
                            titles.add(column.columnName)

                            val fragment: Fragment = NewsColumnRvListFragment()
                            val bundle = Bundle()
                            bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column))
                            bundle.putInt("TopCount", 0)
                            fragment.setArguments(bundle)
                            mainFragments.add(fragment)

                        }
                    } else if ("直播".equals(column.columnStyle, ignoreCase = true)) {
                        if (column.isHide == 0) {
                            iconUnSelectImagesList.add(column.imgUrlUncheck)
                            iconSelectImagesList.add(column.imgUrl)
                            titles.add(column.columnName)
                            val fragment: Fragment = NewsColumnRvListFragment()
                            val bundle = Bundle()
                            bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column))
                            fragment.setArguments(bundle)
                            bundle.putInt("TopCount", 0)
                            mainFragments.add(fragment)

                        }
                    } else if ("推荐".equals(column.columnStyle, ignoreCase = true)) {
                        if (column.isHide == 0) {
                            iconUnSelectImagesList.add(column.imgUrlUncheck)
                            iconSelectImagesList.add(column.imgUrl)
                            titles.add(column.columnName)
                            val fragment: Fragment = NewsColumnRvListFragment()
                            val bundle = Bundle()
                            bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column))
                            fragment.setArguments(bundle)
                            bundle.putInt("TopCount", 0)
                            mainFragments.add(fragment)

                        }
                    } else if ("生活".equals(column.columnStyle, ignoreCase = true)) {
                        if (column.isHide == 0) {
                            iconUnSelectImagesList.add(column.imgUrlUncheck)
                            iconSelectImagesList.add(column.imgUrl)
                            titles.add(column.columnName)
                            val fragment: Fragment = NewsColumnRvListFragment()
                            val bundle = Bundle()
                            bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column))
                            fragment.setArguments(bundle)
                            bundle.putInt("TopCount", 0)
                            mainFragments.add(fragment)
                        }
                    } else if ("话题详情".equals(column.columnStyle, ignoreCase = true)) {
                        if (column.isHide == 0) {
                            iconUnSelectImagesList.add(column.imgUrlUncheck)
                            iconSelectImagesList.add(column.imgUrl)
                            titles.add(column.columnName)
                            val fragment: Fragment = TopicPlusColumnDetailRvFragment()
                            val bundle = Bundle()
                            bundle.putInt("topicDetailType", column.topicDetailType)
                            bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column))
                            fragment.setArguments(bundle)
                            mainFragments.add(fragment)
                        }
                    }
                    i1++
                }
            }
        }
        // From here on subDetailImlK is set, so requests from onResume, refresh, load-more and
        // login take effect.
        var presenter = SubDetailPresenter(this@NewSubDetailActivityK)
        subDetailImlK = presenter
        subDetailImlK?.getSubDetailData(userID, cid, uid, pageNum.toString() + "", lastFileID, rowNumber.toString() + "", "")
        if (colList.size > 0) {
            pagerAdapter = ColumnPagerAdapter(supportFragmentManager, mainFragments, titles)
            vp_service_news_new.setAdapter(pagerAdapter)
            vp_service_news_new.addOnPageChangeListener(this@NewSubDetailActivityK);
            // Keeps up to two pages on each side of the current one alive, so nearby tabs do not
            // rebuild their fragments on every swipe.
            vp_service_news_new.setOffscreenPageLimit(2);
            var transparent = if ((themeData.themeGray == 1 && "0" == "0")) "2" else "0"
            main_slide_layout.setIndicatorStyle(0)
            main_slide_layout.setIndicatorWidth(20)
            main_slide_layout.setIndicatorHeight(2)
            //指示器的颜色
            main_slide_layout.setIndicatorColor(dialogColor)


            // avgLength is half the free screen width per tab. For example, on a 1080px screen
            // with three titles measuring 300px in total, it is (1080 - 300) / 6 = 130px; the
            // value is written to the debug log.
            var totalTitleLength: Float = 0f
            val avgLength: Float
            if (titles.size - 1 >= 0) for (i2 in 0..titles.size - 1) {
                val textPaint = Paint()
                textPaint.setTextSize(ReaderApplication.getInstace().configBean.TopNewSetting.toolbar_home_news_colomn_text_size.toFloat())
                val measureWidth = textPaint.measureText(titles[i2])
                totalTitleLength += measureWidth
            }
            //每个tab的平均值
            avgLength = (resources.displayMetrics.widthPixels - totalTitleLength) / (titles.size * 2)

            Logger2.debug("zzz", "每个tab平均值：" + DensityUtils.px2dip(mContext, avgLength) + "字符串的总宽度:" + totalTitleLength)
            // Binds the tab strip to the pager with the icon lists, which are indexed like the
            // fragments, then selects the first tab.
            main_slide_layout.setViewPager(vp_service_news_new, 0, iconUnSelectImagesList, iconSelectImagesList, transparent)

            main_slide_layout.setCurrentTab(0)

        }
    }

    /**
     * Fills the header from subDetailTitleBean, then builds a SubDetailAdapter over dataAllList
     * with a Column assembled from the same bean and configures the list and its refresh and
     * load-more callbacks. It runs on every successful detail reply that has a subcolumn, so each
     * such reply sets a new adapter on the list.
     */
    fun initTitleData() {
        sub_detail_title_top_tv_new.text = subDetailTitleBean.getColumnName()
        if (themeData.themeGray == 1) {
            // The logo is reloaded from the bean only for pages opened from service_h5. In grey
            // theme that case only greys the image already shown.
            if (clickFrom == "service_h5") {
                ViewGrayUtils.setGray(sub_detail_title_iv_new)
            }
        } else {
            if (clickFrom == "service_h5" && mContext != null) {
                Glide.with(applicationContext).load(subDetailTitleBean.getImgUrl()).placeholder(resources.getDrawable(R.drawable.holder_big_11)).into(sub_detail_title_iv_new)
            }
        }
        //设置字数多要隐藏标题
        var title = subDetailTitleBean.getColumnName()
        // With olderVersion, a name longer than 5 characters keeps its first 5 followed by "...",
        // so a 7-character name shows 5 characters and the dots, and all header texts are
        // enlarged. Otherwise a LengthFilter cuts the name to 8 characters with no ellipsis.
        if (readApp.olderVersion) {
            if (title.length > 5) {
                val substring = title.substring(0, 5)
                title = substring + "..."
            }
            sub_detail_title_name_tv_new.setTextSize(22f)
            sub_detail_title_dy_tv_new.setTextSize(16f)
            sub_detail_title_con_tv_new.setTextSize(16f)
            sub_detail_title_per_tv_new.setTextSize(16f)
        } else {
            sub_detail_title_name_tv_new.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(8)))
        }
        sub_detail_title_name_tv_new.text = title
        subFolCount = subDetailTitleBean.getColSubCount()
        if (subFolCount >= 10000) {
            sub_detail_title_per_tv_new.text = resources.getString(R.string.sub_dy) + "  " + BigDecimal(subFolCount * 0.0001).setScale(1, BigDecimal.ROUND_HALF_UP) + "万"
        } else {
            sub_detail_title_per_tv_new.text = resources.getString(R.string.sub_dy) + "  " + subFolCount
        }

        sub_detail_title_con_tv_new.text = subDetailTitleBean.getDescription()

        type = if (subDetailTitleBean.isIsSubscribed()) "0" else "1"
        if (readApp.isDarkMode) {
            val wrap = DrawableCompat.wrap(resources.getDrawable(R.drawable.icon_sub_title_add))
            val colors = resources.getColorStateList(R.color.title_text_color_dark)
            DrawableCompat.setTintList(wrap, colors)
            sub_detail_title_top_add_lay_new.setImageDrawable(wrap)
            sub_detail_title_top_share_lay_new.setColorFilter(resources.getColor(R.color.title_text_color_dark))
        }
        //判断是否为自己
        if (uid == userID && !StringUtils.isBlank(userID) && "0" != userID) {
            sub_detail_title_dy_tv_new.visibility = View.GONE
        }
        // This uses the same two button styles that subColFollow and onOffsetChanged apply, so all
        // three must change together.
        if (type == "0") {
            showAdd = false
            sub_detail_title_top_add_lay_new.visibility = View.GONE
            sub_detail_title_dy_tv_new.setTextColor(resources.getColor(R.color.text_color_999))
            sub_detail_title_dy_tv_new.text = resources.getString(R.string.sub_ydy)
            sub_detail_title_dy_tv_new.setBackgroundDrawable(DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 20f), Color.parseColor("#FF999999"), false, DensityUtils.dip2px(mContext, 1f)))
        } else {
            showAdd = true
            sub_detail_title_top_add_lay_new.visibility = View.VISIBLE
            sub_detail_title_dy_tv_new.setTextColor(dialogColor)
            sub_detail_title_dy_tv_new.text = resources.getString(R.string.sub_dy)
            sub_detail_title_dy_tv_new.setBackgroundDrawable(DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 20f), dialogColor, false, DensityUtils.dip2px(mContext, 1f)))
        }
        // colBean carries the column fields passed to the adapter, including the column id the
        // list is tagged with.
        colBean.columnName = subDetailTitleBean.getColumnName()
        colBean.setColumnImgUrl(subDetailTitleBean.getImgUrl())

        colBean.columnStyle = subDetailTitleBean.getColumnStyle()
        colBean.showColRead = subDetailTitleBean.showColRead
        colBean.showColPubTime = subDetailTitleBean.showColPubTime
        colBean.setColumnType(subDetailTitleBean.getChannelType())
        colBean.setDescription(subDetailTitleBean.getDescription())
        colBean.setFullNodeName(subDetailTitleBean.getFullColumn())
        colBean.setLinkUrl(subDetailTitleBean.getLinkUrl())
        colBean.setColumnId(subDetailTitleBean.getColumnID())
        colBean.setKeyword(subDetailTitleBean.getKeyword())
        colBean.setTopCount(subDetailTitleBean.getTopCount())
        adapter = SubDetailAdapter(mContext, isUserSubscribe, dataAllList, 0, colBean, logoUrl)
        sub_detail_xrv_new.setCurrentColumnID(colBean.getColumnId().toString())
        sub_detail_xrv_new.setAdapter(adapter)
        sub_detail_xrv_new.setRefreshProgressStyle(22)
        sub_detail_xrv_new.setLoadingMoreProgressStyle(22)
        sub_detail_xrv_new.setLayoutManager(LinearLayoutManager(mContext))
        sub_detail_xrv_new.setNestedScrollingEnabled(true)
        sub_detail_xrv_new.setLoadingListener(object : XRecyclerView.LoadingListener {

            // Pull-to-refresh resets the cursor to the first page and marks the next reply as a
            // refresh, which clears dataAllList before appending.
            override fun onRefresh() {
                isRefresh = true
                isLoadMore = false
                pageNum = 0
                lastFileID = "0"
                rowNumber = 0
                if (subDetailImlK != null) subDetailImlK!!.getSubDetailData(userID, cid, uid, pageNum.toString() + "", lastFileID, rowNumber.toString() + "", "")
            }

            // Sends the next page only after a non-empty page has been loaded, reusing the cursor
            // that reply left in pageNum, lastFileID and rowNumber.
            override fun onLoadMore() {
                if (isLoadMore) {
                    isRefresh = false
                    isLoadMore = true
                    subDetailImlK?.getSubDetailData(userID, cid, uid, pageNum.toString() + "", lastFileID, rowNumber.toString() + "", "")
                }
            }
        })
        adapter?.notifyDataSetChanged()
        var linearLayoutManager: LinearLayoutManager? = null

        val layoutManager = sub_detail_xrv_new.layoutManager
        linearLayoutManager = layoutManager as LinearLayoutManager

        sub_detail_xrv_new.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            // When scrolling settles, a playing video is stopped once its row has left the screen.
            // For example, with the playing row at 3, a first visible position of 5 gives 5 - 1 =
            // 4 > 3, so it stops. A last fully visible position of 2, being below 3, stops it as
            // well.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (adapter!!.getPlayingPosition() >= 0) {
                    if (linearLayoutManager!!.findFirstVisibleItemPosition() - 1 > adapter!!.getPlayingPosition()) {
                        adapter!!.stopPlayer()
                    }
                    if (linearLayoutManager!!.findLastCompletelyVisibleItemPosition() >= 0) {
                        if (linearLayoutManager!!.findLastCompletelyVisibleItemPosition() < adapter!!.getPlayingPosition()) {
                            adapter!!.stopPlayer()
                        }
                    }
                }
            }

        })
    }

    /**
     * Parses one page from the raw reply. Nothing happens unless the text contains subArticallist.
     * A non-empty page advances pageNum, lastFileID and rowNumber, appends to dataAllList after
     * clearing it on refresh, and on the first page turns load-more on. An empty page marks
     * no-more while loading more, adds an empty-state header when the list has none and turns
     * load-more off.
     */
    fun initListData(str: String) {
        Logger2.debug("-----------", "String:$str")


        val inflater = LayoutInflater.from(this@NewSubDetailActivityK)
        val ContentView: ViewGroup = findViewById(android.R.id.content)
        val emptyView = inflater.inflate(R.layout.view_sub_error, ContentView, false)
        if (str.contains("subArticallist")) {
            val jo: JSONObject = JSONObject(str);
            val subArticallist = jo.getString("subArticallist")
            // map is filled only when the article text is not empty, and its articles entry is
            // what ArticleListParser reads.
            if (!StringUtils.isEmpty(subArticallist)) {
                map["version"] = "0";
                map["hasMore"] = true;
                map["articles"] = subArticallist;
            }
            dataList.clear()
            dataList = ArticleListParser.parseArticles(map, 0)
            if (dataList != null && dataList!!.size > 0) {
                pageNum += 1
                if (isRefresh) {
                    dataAllList.clear()
                }
                if (dataList.size > 0) {
                    dataAllList.addAll(dataList)
                    val s = "-----------" + dataAllList.size
                    Logger2.info(s, "=========" + dataList.get(dataList.size - 1).get("fileID"))
                    // Example: a page of 20 articles whose last fileID is 9876 makes the next
                    // request send lastFileID 9876, rowNumber 20 and the incremented pageNum.
                    lastFileID = dataList.get(dataList.size - 1).get("fileID").toString() + ""
                    rowNumber = dataList.size
                }
                if (isLoadMore) {
                    //不重置
                    sub_detail_xrv_new.finishLoadMore()
                } else {
                    //首次加载
                    isLoadMore = true
                    adapter?.notifyDataSetChanged()
                    sub_detail_xrv_new.setNoMore(false)
                }
            } else {
                if (isRefresh) {
                    dataAllList.clear()
                }
                if (isLoadMore) {
                    sub_detail_xrv_new.setNoMore(true) //设置为不能加载
                }

                val tv = emptyView.findViewById<TextView>(R.id.view_sub_error_tv)
                val view_error_iv = emptyView.findViewById<ImageView>(R.id.view_sub_error_iv)
                tv.text = resources.getString(R.string.sub_detail_no_data2)
                // In grey theme the empty-state image is fully desaturated with a zero-saturation
                // colour matrix.
                if (themeData.themeGray == 1) {
                    val cm = ColorMatrix()
                    cm.setSaturation(0f)
                    val f = ColorMatrixColorFilter(cm)
                    view_error_iv.setColorFilter(f)
                }
                // The header is added only when the list has no header yet, so repeated empty
                // replies do not stack copies of it.
                if (sub_detail_xrv_new.getHeadersCount() == 0) {
                    sub_detail_xrv_new.addHeader(emptyView)
                    isAddNoData = true
                }
                if (isLoadMore) {
                    sub_detail_xrv_new.removeHeader(emptyView)
                }
                // Turning load-more off here keeps onLoadMore from asking again for pages after an
                // empty reply, until a refresh brings data.
                isLoadMore = false
                sub_detail_xrv_new.setPullRefreshEnabled(true)
            }
            // Stops the pull-refresh spinner only for a restart request; load-more replies were
            // finished above.
            if (isRefresh) {
                sub_detail_xrv_new.finishRefresh()
            }
            isRefresh = false
        }

    }
}
