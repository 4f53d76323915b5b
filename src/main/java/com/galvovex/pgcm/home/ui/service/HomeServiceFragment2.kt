/*
 * Shows a grid of service columns loaded by ServiceColumnPresenter and sends a tap on any tile to
 * the screen that matches its style label. The presenter's showColumns callback flattens the
 * server tree into two parallel lists: itemMaps feeds the adapter and columns feeds navigation, so
 * one grid position indexes both. initViews, onUserVisible, onHiddenChanged and onResume each
 * recheck column access and login before loading, and the columnsLoaded and dataLoaded flags keep
 * them from loading twice. When the host passes its toolbar views, touch moves on the grid slide
 * the toolbar and its container by 46dp, and the ReaderApplication isZoom flag records whether
 * they are collapsed.
 */
package com.galvovex.pgcm.home.ui.service

import com.galvovex.pgcm.util.StatusBarUtils2
import com.galvovex.pgcm.home.ui.HomeInviteCodeWebViewActivity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvovex.common.util.DeviceUtils
import com.galvovex.common.util.Logger
import com.galvovex.pgcm.R
import com.galvovex.pgcm.ReaderApplication
import com.galvovex.pgcm.ThemeData
import com.galvovex.pgcm.login2.OneKeyLoginHelper
import com.galvovex.pgcm.baoliao.ui.BaoLiaoActivity
import com.galvovex.pgcm.base.BaseActivity
import com.galvovex.pgcm.base.BaseFragment2
import com.galvovex.pgcm.bean.Column
import com.galvovex.pgcm.bean.ExchangeColumnBean
import com.galvovex.pgcm.bean.NewColumn
import com.galvovex.pgcm.bean.ServiceBean
import com.galvovex.pgcm.common.ColumnNavigator
import com.galvovex.pgcm.common.reminder.ReminderManager
import com.galvovex.pgcm.account.LoginManager
import com.galvovex.pgcm.account.LoginState
import com.galvovex.pgcm.core.presenter.ServiceColumnPresenter
import com.galvovex.pgcm.core.view.ServiceColumnView
import com.galvovex.pgcm.digital.epaper.helper.ArticleDigitalHelper
import com.galvovex.pgcm.digital.utils.ClickGuard
import com.galvovex.pgcm.home.ui.adapter.ServiceColumnAdapter
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnListActivity
import com.galvovex.pgcm.home.ui.newsFragments.NewsViewPagerFragment
import com.galvovex.pgcm.jifenMall.CreditActivity
import com.galvovex.pgcm.share.ShareHelper
import com.galvovex.pgcm.newsdetail.LinkAndAdvDetailService
import com.galvovex.pgcm.political.ui.MyPoliticalListActivity
import com.galvovex.pgcm.subscribe.ui.NewSubDetailActivityK
import com.galvovex.pgcm.subscribe.ui.SubDetailActivityK
import com.galvovex.pgcm.subscribe.ui.SubHomeMoreActivityK
import com.galvovex.pgcm.subscribe.ui.SubListActivityK
import com.galvovex.pgcm.subscribe.ui.SubMoreActivity
import com.galvovex.pgcm.topicPlus.ui.TopicDetailActivity
import com.galvovex.pgcm.util.AnalyticsTracker
import com.galvovex.pgcm.util.DensityUtils
import com.galvovex.pgcm.util.StringUtils
import com.galvovex.pgcm.videoPlayer.ui.VideoListFragmentActivity
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter
import com.galvovex.pgcm.widget.TypefaceTextView
import com.hjq.toast.ToastUtils
import com.wang.avi.AVLoadingIndicatorView
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements both the adapter's click listener and the presenter's view, so one object receives
 * the loaded data and the taps on it; the presenter is given this object in initViews and
 * onErrorRetryClick.
 */
class HomeServiceFragment2 : BaseFragment2, ServiceColumnAdapter.OnItemClickListener, ServiceColumnView {

    /**
     * Read from the "Column" argument and null when that argument is absent. Its accessType and
     * allowUserGroupID drive every access check, and its id and name go into click tracking; when
     * it is null, the access checks are skipped.
     */
    private var column: Column? = null

    /**
     * Fixed at 1 and only read through getDefaultStyle.
     */
    private val defaultStyle: Int? = 1

    /**
     * Span count given to GridLayoutManager and to the adapter. It starts at 4 and is overwritten
     * with the clamped columnsPerRow only when the loaded column has a non-empty keyword.
     */
    private var showCols: Int? = 4

    /**
     * onItemClick acts only when its style argument equals typeSingle or typeDouble; any other
     * value makes the tap do nothing.
     */
    private val typeSingle: Int = 1

    private val typeDouble: Int = 2

    /**
     * Column id passed to every loadColumns call; readArguments takes it from the thisAttID
     * argument and falls back to 0.
     */
    private var columnId: Int? = 0

    /**
     * From the isHomeScroll argument. Together with the FenceSetting isScroll flag it decides
     * whether the grid gets top padding and toolbar handling.
     */
    private var isHomeScroll: Boolean = false

    /**
     * Replaced with a new instance on error retry and detached in onDestroy; every load goes
     * through this reference.
     */
    private var presenter: ServiceColumnPresenter? = null

    /**
     * Display data per tile for the adapter, with the keys type ("0" for a parent, "1" for a
     * child), column, style, url and showclo. showColumns adds to and removes from this list and
     * columns together, so index i in one matches index i in the other.
     */
    private var itemMaps: ArrayList<HashMap<String, String>> = ArrayList()

    /**
     * Navigation data parallel to itemMaps; onItemClick reads the entry at the tapped position to
     * build intents and tracking events.
     */
    private var columns: ArrayList<NewColumn> = ArrayList()

    private var tabIndex: Int = 1

    /**
     * The application context cast to ThemeData; the cast throws at construction if the
     * application object does not implement it.
     */
    private var themeData: ThemeData = ReaderApplication.applicationContext as ThemeData

    /**
     * Set the first time a column with defaultSwitchPostion 1 is found and never cleared. Later
     * loads therefore skip the search and reuse defaultColumnName.
     */
    private var hasDefaultSwitch: Boolean = false

    private var adapter: ServiceColumnAdapter? = null

    /**
     * Grid index scrolled to after a load. It stays 0 when no default column matches.
     */
    private var defaultPosition = 0

    private var defaultColumnName: String = ""

    /**
     * Created on the first tracked click and reused for every later report.
     */
    private var statsHelper: MaidianPresenter? = null

    /**
     * 0 when built with the no-argument constructor. The gesture, padding and scroll-shift paths
     * run only when it is 0.
     */
    private var toolbarType: Int? = 0

    /**
     * The host's toolbar, passed in through the second constructor. Code that slides the toolbar
     * checks this for null first, because the no-argument constructor leaves it and its sibling
     * views unset.
     */
    private var toolbar: Toolbar? = null

    private var toolbarContainer: LinearLayout? = null

    private var toolbarTopV1: View? = null

    private var logoSearchLayout: LinearLayout? = null

    private var toolHeaderLine: View? = null

    private var toolbarTopV0: View? = null

    /**
     * True when the grid cannot scroll further up. The scroll listener updates it, and it gates
     * the 46dp scroll shifts in onUserInvisible and onUserVisible.
     */
    private var atTop: Boolean = true

    /**
     * Running animators are cancelled at the start of each animateToolbar call, so a new slide
     * starts from the toolbar's current translationY instead of fighting an old one.
     */
    private var toolbarAnimator: ObjectAnimator? = null

    private var containerAnimator: ObjectAnimator? = null

    private var scrollAnimator: ValueAnimator? = null

    /**
     * Touch positions in view pixels. lastY is overwritten on every ACTION_MOVE, so each move is
     * compared only with the previous move event.
     */
    private var downY: Int = 0

    private var moveY: Int = 0

    private var lastTouchY: Float? = 0f

    private var lastY: Int = 0

    /**
     * Records that the grid was shifted down 46dp to match a collapsed toolbar, so onUserVisible
     * applies that shift once and reverses it once.
     */
    private var hasZoomScrolled: Boolean = false

    /**
     * The showCols keyword value clamped to 2..4. It selects the tile-count thresholds in
     * onTouchScroll and onUserVisible; when the keyword has no showCols, it keeps its previous
     * value, starting at 4.
     */
    private var columnsPerRow: Int = 4

    private var defaultColumnsPerRow: Int = 2

    /**
     * Both become true only in showColumns on a non-null result. The visibility callbacks test
     * them to avoid reloading data already shown.
     */
    private var columnsLoaded: Boolean = false
    private var dataLoaded: Boolean = false

    /**
     * Fragments need a no-argument constructor for recreation. Here the toolbar views stay null
     * and toolbarType stays 0, so the toolbar sliding is off.
     */
    constructor()

    /**
     * Takes views owned by the host screen so this fragment can slide and pad around them. The
     * fragment does not own these views; it only changes their translation, visibility and the
     * window's system UI flags.
     */
    constructor(
        homeToolbar: Toolbar,
        layout_toolbar_container: LinearLayout,
        toolbar_top_v1: View,
        logo_search_custom_column_layout: LinearLayout,
        toolHeaderLine: View,
        toolbarType: Int,
        toolbar_top_v0: View
    ) : this() {
        this.toolbar = homeToolbar
        this.toolbarContainer = layout_toolbar_container
        this.toolbarTopV1 = toolbar_top_v1
        this.logoSearchLayout = logo_search_custom_column_layout
        this.toolHeaderLine = toolHeaderLine
        this.toolbarType = toolbarType
        this.toolbarTopV0 = toolbar_top_v0
    }

    /**
     * Shows or hides the access-denied panel. The click listener is attached only when the panel
     * goes from hidden to visible, so repeated calls with true do not re-register it.
     */
    private fun showRestrictError(visible: Boolean) {
        if (visible) {
            // The second hint is used only for a logged-in user whose group check failed. Example:
            // userGroupAllowed false and logged in gives column_restrict_hint2; userGroupAllowed
            // false and logged out gives column_restrict_hint.
            val hint: String =
                if (userGroupAllowed || (!userGroupAllowed && !LoginState.isLogin)) resources.getString(R.string.column_restrict_hint) else resources.getString(
                    R.string.column_restrict_hint2
                )
            requireView().findViewById<TypefaceTextView>(R.id.restrict_error_tv).text = hint
            if (requireView().findViewById<LinearLayout>(R.id.layout_column_restrict_error).visibility != View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.layout_column_restrict_error).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layout_column_restrict_error)
                    .setOnClickListener { v -> onRestrictErrorClick(v) }
            }
        } else {
            if (requireView().findViewById<LinearLayout>(R.id.layout_column_restrict_error).visibility != View.GONE) {
                requireView().findViewById<LinearLayout>(R.id.layout_column_restrict_error).visibility = View.GONE
            }
        }
    }

    /**
     * Does nothing for a logged-in user whose group is not allowed. A logged-in user whose data is
     * already loaded just loses the panel. A logged-in user with account info and no data gets the
     * panel hidden and a load. Every remaining case, including a logged-out user, opens the
     * one-key login flow with isdetail set.
     */
    private fun onRestrictErrorClick(v: View) {
        if (userGroupAllowed || !LoginState.isLogin) {
            if (LoginState.isLogin && this.columnsLoaded) {
                showRestrictError(false)
            } else if (LoginState.isLogin && getAccountInfo() != null) {
                showRestrictError(false)
                presenter?.loadColumns(columnId!!)
            } else {
                val bundle = Bundle()
                bundle.putBoolean("isdetail", true)
                OneKeyLoginHelper(activity, context, bundle)
            }
        }
    }

    /**
     * Slides the toolbar and its container between 0 and -46dp according to the sign of y -
     * oldscrollY. onTouchScroll passes the current and previous touch Y. Example: moveY 300 and
     * lastY 340 give -40, so both collapse; moveY 340 and lastY 300 give 40, so both expand.
     */
    private fun animateToolbar(offset: Int, y: Int, oldscrollY: Int) {
        if (toolbar != null) {
            val scrollInfo = "" + y + "<==========>" + oldscrollY
            // Running animators are cancelled first so the new animation's start value, read from
            // translationY below, is where the view actually is now.
            if (toolbarAnimator != null) {
                if (toolbarAnimator!!.isRunning) {
                    toolbarAnimator!!.cancel()
                }
            }
            if (containerAnimator != null) {
                if (containerAnimator!!.isRunning) {
                    containerAnimator!!.cancel()
                }
            }
            if (scrollAnimator != null) {
                if (scrollAnimator!!.isRunning) {
                    scrollAnimator!!.cancel()
                }
            }
            // 向上滑动时收起顶部栏，向下滑动时展开
            if ((y - oldscrollY) < 0) {
                // The toolbar collapse animator is built only while isZoom is false, that is while
                // the bar is not yet marked collapsed. isZoom itself is set later in this method.
                if (!ReaderApplication.getInstace().isZoom) {
                    toolbarAnimator = ObjectAnimator.ofFloat(
                        toolbar, "translationY", toolbar!!.translationY,
                        -DensityUtils.dip2px(context, 46f).toFloat()
                    )
                    var layoutParams = toolbarTopV1!!.layoutParams
                    if (toolbarAnimator != null) {
                        toolbarAnimator!!.addListener(object : AnimatorListenerAdapter() {
                            // Once the bar has slid away, the top view is shown and the status bar
                            // is switched to dark icons, which needs API 23 (Marshmallow) or
                            // later.
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                getToolbarTopV0()!!.visibility = View.VISIBLE
                                if (DeviceUtils.isMarshmallowOrAbove()) {
                                    activity!!.window.decorView.systemUiVisibility =
                                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                }
                            }
                        })
                    }
                }
            } else {
                var layoutParams = toolbarTopV1!!.layoutParams
                // The expand animator is built only while isZoom is true, that is when the bar was
                // collapsed.
                if (ReaderApplication.getInstace().isZoom) {
                    toolbarAnimator = ObjectAnimator.ofFloat(
                        toolbar, "translationY", toolbar!!.translationY,
                        0f
                    )
                    toolbarAnimator?.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            // Assigning systemUiVisibility replaces all flags, so setting
                            // LAYOUT_STABLE also drops the light status bar flag set on collapse.
                            getToolbarTopV0()!!.visibility = View.GONE
                            if (DeviceUtils.isJellyBeanOrAbove()) {
                                activity!!.window.decorView.systemUiVisibility =
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            }
                        }
                    })
                }
            }
            // Both slides use 50ms, so the toolbar and container move almost immediately with the
            // finger.
            if (toolbarAnimator != null) {
                toolbarAnimator!!.setDuration(50).start()
                toolbarAnimator!!.interpolator = AnimationUtils.loadInterpolator(
                    activity,
                    android.R.interpolator.linear
                )
            }

            // Unlike the toolbar, the container is always animated, and isZoom is updated here on
            // every call. That keeps the flag in step with the gesture direction even when the
            // toolbar branch above was skipped.
            if ((y - oldscrollY) < 0) {
                ReaderApplication.getInstace().isZoom = true
                containerAnimator = ObjectAnimator.ofFloat(
                    toolbarContainer, "translationY",
                    toolbarContainer!!.translationY,
                    -DensityUtils.dip2px(context, 46f).toFloat()
                )
            } else {
                containerAnimator = ObjectAnimator.ofFloat(
                    toolbarContainer, "translationY",
                    toolbarContainer!!.translationY, 0f
                )
                ReaderApplication.getInstace().isZoom = false
            }
            if (containerAnimator != null) {
                containerAnimator!!.duration = 50
                containerAnimator!!.interpolator = AnimationUtils.loadInterpolator(
                    activity,
                    android.R.interpolator.linear
                )
                containerAnimator!!.start()
            }
        }
    }

    /**
     * Hiding the error panel also shows the spinner through showErrorState(false). A new presenter
     * then reloads from page 0 using the same columnId.
     */
    private fun onErrorRetryClick(v: View) {
        showErrorState(false)
        presenter = ServiceColumnPresenter(this)
        presenter?.pageIndex = 0
        presenter?.loadColumns(columnId!!)
    }

    /**
     * Returns false so the RecyclerView still receives and scrolls with every touch event; this
     * method only watches the finger to drive animateToolbar.
     */
    private fun onTouchScroll(v: View?, event: MotionEvent): Boolean {
        val y = event.y
        val toolY = toolbar!!.translationY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y.toInt()
                lastTouchY = downY.toFloat()
                lastY = downY
            }
            MotionEvent.ACTION_MOVE -> {
                moveY = event.y.toInt()
                val moveInfo = "" + lastY + "Action_up" + moveY + "<==========>" + (moveY - lastY)
                // 栏目足够多时才随手势收起或展开顶部栏
                when (columnsPerRow) {
                    2 -> if (itemMaps.size > 12 && Math.abs(moveY - lastY) > 20) {
                        animateToolbar(0, moveY, lastY)
                    }

                    3 -> if (itemMaps.size > 13 && Math.abs(moveY - lastY) > 20) {
                        animateToolbar(0, moveY, lastY)
                    }

                    4 -> if (itemMaps.size > 20 && Math.abs(moveY - lastY) > 20) {
                        animateToolbar(0, moveY, lastY)
                    }
                }
                lastTouchY = y
                lastY = moveY
            }
        }
        return false
    }

    /**
     * Adds a listener that shows or hides the parent's home-location view as the grid scrolls. It
     * returns early unless the auto-check location config is on, the parent is a
     * NewsViewPagerFragment and that parent is at its home location. Each call adds another
     * listener.
     */
    fun attachScrollListener() {
        val configBean = appConfig.configBean
        if (!configBean.ListFunctionSetting.isAutoCheckLocationColumn) return
        val parentFragment = getParentFragment()
        if (parentFragment == null || parentFragment !is NewsViewPagerFragment) return
        if (!parentFragment.atHomeLocation) return
        requireView().findViewById<RecyclerView>(R.id.ww_home_service)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Total vertical scroll since this listener was attached; onScrolled adds each
                // frame's dy to it.
                private var dy = 0
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // canScrollVertically(-1) is false only at the very top, so atTop becomes true
                    // exactly when the list cannot scroll further up.
                    atTop = !requireView().findViewById<RecyclerView>(R.id.ww_home_service)
                        .canScrollVertically(-1)
                    // A total offset of exactly 46dp in pixels, the same amount the scrollBy calls
                    // elsewhere in this class use, still counts as top when the list is not at its
                    // edge.
                    if (!isAtTop() && Math.abs(dy) == Math.abs(
                            DensityUtils.dip2px(
                                this@HomeServiceFragment2.context, 46f
                            )
                        )
                    ) {
                        setAtTop(true)
                        val stateInfo = dy.toString() + "----1111111111111111---> ???" + isAtTop()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    this.dy += dy
                    // A positive dy means the content moved up, so the location view is hidden.
                    // Zero or negative shows it. The parent is cast again on each frame, and that
                    // cast throws if the parent is no longer a NewsViewPagerFragment.
                    if (dy > 0) {
                        val fragment = getParentFragment() as NewsViewPagerFragment
                        fragment.setHomeLocationVisible(false)
                    } else {
                        val fragment1 = getParentFragment() as NewsViewPagerFragment
                        fragment1.setHomeLocationVisible(true)
                    }
                }
            })
    }

    fun setTabIndex(tabIndex: Int) {
        this.tabIndex = tabIndex
    }

    fun setAtTop(atTop: Boolean) {
        this.atTop = atTop
    }

    /**
     * true shows the error panel and hides the grid and spinner; false shows the grid and spinner
     * again, so a retry starts with the loading indicator visible.
     */
    fun showErrorState(show: Boolean) {
        if (show) {
            hideLoading()
            requireView().findViewById<LinearLayout>(R.id.layout_error).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.ww_home_service).visibility = View.GONE

            // In the grey mode from isOneKeyGray, the error image gets a saturation-0 color filter
            // so it draws in greyscale.
            if (appConfig.isOneKeyGray) {
                val matrix = ColorMatrix()
                matrix.setSaturation(0f)
                val filter = ColorMatrixColorFilter(matrix)
                requireView().findViewById<ImageView>(R.id.view_error_iv).colorFilter = filter
            }
        } else {
            showLoading()
            requireView().findViewById<LinearLayout>(R.id.layout_error).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.ww_home_service).visibility = View.VISIBLE
        }
    }

    //接收参数
    override fun readArguments(arguments: Bundle?) {
        // arguments!! throws if the fragment was created without a bundle. A missing "Column"
        // entry just leaves column null.
        column = arguments!!.getSerializable("Column") as Column?
        if (arguments.containsKey("thisAttID")) {
            // Falls back to 0 rather than relying on getInt's default, so columnId is never null
            // for the later columnId!! calls.
            columnId = arguments.getInt("thisAttID")
        } else {
            columnId = 0
        }
        isHomeScroll = arguments.getBoolean("isHomeScroll", false)
    }

    /**
     * Sets up in a fixed order: the retry handler, the top padding, the scroll listener and a
     * presenter. Then it checks column access and either loads or shows the restriction panel. The
     * presenter must exist before any loadColumns call here or in the visibility callbacks.
     */
    override fun initViews() {
        requireView().findViewById<LinearLayout>(R.id.layout_error)
            .setOnClickListener { v -> onErrorRetryClick(v) }
        //需要滚动且配置开启滚动
        if (isHomeScroll && appConfig.configBean.FenceSetting.isScroll) {
            // With the tall header shown above the toolbar, the grid is padded by 86dp plus the
            // status bar, and only then are touch gestures allowed to slide the bar. Otherwise the
            // padding is 46dp plus the status bar and there is no gesture handling.
            if (toolbar != null && toolbarType == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader == "1") {
                requireView().findViewById<RecyclerView>(R.id.ww_home_service).setPadding(
                    0,
                    DensityUtils.dip2px(context, 86f) + StatusBarUtils2.getStatusBarHeight(context),
                    0,
                    0
                )
                requireView().findViewById<RecyclerView>(R.id.ww_home_service)
                    .setOnTouchListener { v, event -> onTouchScroll(v, event) }
            } else {
                requireView().findViewById<RecyclerView>(R.id.ww_home_service).setPadding(
                    0,
                    DensityUtils.dip2px(context, 46f) + StatusBarUtils2.getStatusBarHeight(context),
                    0,
                    0
                )
            }
        }
        attachScrollListener()
        presenter = ServiceColumnPresenter(this)
        presenter?.pageIndex = 0
        // The access check runs only when the column's accessType is non-zero. Otherwise
        // userGroupAllowed keeps whatever value it already had.
        if (column != null) {
            //验证column读者权限
            if (column!!.accessType != 0) {
                userGroupAllowed = (activity as BaseActivity).checkColumnContainUserGroupID(
                    column!!.accessType,
                    column!!.allowUserGroupID
                )
            }
        }
        //如果默认数据允许读取
        if (userGroupAllowed) {
            //父fragment是否允许读取
            if (isFragmentVisible(getParentFragment())) {
                // The load runs only when the parent fragment is visible. If it is not,
                // onUserVisible or onResume performs the load later.
                presenter?.loadColumns(columnId!!)
            }
        } else {
            //无权限提示
            showRestrictError(true)
        }
    }

    //不可见
    override fun onUserInvisible() {
        // Logs the top and isZoom state before the scroll shifts below change the grid position.
        Logger.d(logTag, "" + atTop + "-onUserInvisible-" + ReaderApplication.getInstace().isZoom)
        //是不是滑动状态改变
        if (toolbar != null && toolbarType == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader == "1") {
            if (atTop && ReaderApplication.getInstace().isZoom) {
                requireView().findViewById<RecyclerView>(R.id.ww_home_service)
                    .scrollBy(0, DensityUtils.dip2px(context, 46f))
            } else if (atTop && !ReaderApplication.getInstace().isZoom) {
                requireView().findViewById<RecyclerView>(R.id.ww_home_service)
                    .scrollBy(0, -DensityUtils.dip2px(context, 46f))
            }
        }
        if (toolbar != null && toolbarType == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader == "1") {
            if (atTop && ReaderApplication.getInstace().isZoom && !hasZoomScrolled) {
                requireView().findViewById<RecyclerView>(R.id.ww_home_service)
                    .scrollBy(0, DensityUtils.dip2px(context, 46f))
                hasZoomScrolled = true
            }
        }
    }

    //可见
    override fun onUserVisible() {
        // A restricted column is checked again on every visible event, because login or group
        // membership may have changed while it was hidden. An unrestricted column only needs
        // dataLoaded to decide whether to load.
        if (this.column != null && this.column!!.accessType != 0) {
            userGroupAllowed = (activity as BaseActivity).checkColumnContainUserGroupID(
                this.column!!.accessType,
                this.column!!.allowUserGroupID
            )
            if (userGroupAllowed) {
                if (LoginState.isLogin) {
                    showRestrictError(false)
                    // Loads only when neither flag is set, so coming back to a loaded page does
                    // not refetch.
                    if (!this.columnsLoaded && !dataLoaded) {
                        if (isFragmentVisible(getParentFragment())) {
                            presenter?.loadColumns(columnId!!)
                        }
                    }
                } else {
                    showRestrictError(true)
                }
            } else {
                showRestrictError(true)
            }
        } else {
            if (!dataLoaded) {
                if (isFragmentVisible(getParentFragment())) {
                    presenter?.loadColumns(columnId!!)
                }
            }
        }
        //滚动需要加载顶部搜索的间距
        if (isHomeScroll && appConfig.configBean.FenceSetting.isScroll) {
            // When there are fewer tiles than the row-size threshold, the toolbar does not move
            // with gestures, so the padding is set to match the bar's current state. Example: 3
            // per row, 10 tiles and isZoom true give 46dp plus the status bar; with isZoom false
            // it is 86dp plus the status bar.
            if (columnsPerRow == 2) {
                if (itemMaps.size < 12) {
                    var topPadding = DensityUtils.dip2px(context, 86f)
                    if (ReaderApplication.getInstace().isZoom) topPadding =
                        DensityUtils.dip2px(context, 46f)
                    requireView().findViewById<RecyclerView>(R.id.ww_home_service)
                        .setPadding(0, topPadding + StatusBarUtils2.getStatusBarHeight(context), 0, 0)
                }
            } else if (columnsPerRow == 3) {
                if (itemMaps.size < 13) {
                    var topPadding = DensityUtils.dip2px(context, 86f)
                    if (ReaderApplication.getInstace().isZoom) topPadding =
                        DensityUtils.dip2px(context, 46f)
                    requireView().findViewById<RecyclerView>(R.id.ww_home_service)
                        .setPadding(0, topPadding + StatusBarUtils2.getStatusBarHeight(context), 0, 0)
                }
            } else if (columnsPerRow == 4) {
                if (itemMaps.size < 20) {
                    var topPadding = DensityUtils.dip2px(context, 86f)
                    if (ReaderApplication.getInstace().isZoom) topPadding =
                        DensityUtils.dip2px(context, 46f)
                    requireView().findViewById<RecyclerView>(R.id.ww_home_service)
                        .setPadding(0, topPadding + StatusBarUtils2.getStatusBarHeight(context), 0, 0)
                }
            }
        }
        //首次加载zoom高度变化
        if (isHomeScroll && appConfig.configBean.FenceSetting.isScroll && toolbar != null) {
            // When the page first becomes visible, the grid is shifted to match the bar. It moves
            // down 46dp once when the bar is collapsed, and back up once when the bar has since
            // expanded, with hasZoomScrolled pairing the two moves.
            if (toolbarType == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader == "1") {
                if (atTop && ReaderApplication.getInstace().isZoom && !hasZoomScrolled) {
                    requireView().findViewById<RecyclerView>(R.id.ww_home_service)
                        .scrollBy(0, DensityUtils.dip2px(context, 46f))
                    hasZoomScrolled = true
                } else if (atTop && !ReaderApplication.getInstace().isZoom && hasZoomScrolled) {
                    requireView().findViewById<RecyclerView>(R.id.ww_home_service)
                        .scrollBy(0, -DensityUtils.dip2px(context, 46f))
                    Logger.d(
                        logTag,
                        "" + atTop + "-onUserInvisible之行到此-" + ReaderApplication.getInstace().isZoom
                    )
                    hasZoomScrolled = false
                }
            }
        }
    }

    //显示分类栏目
    override fun showColumns(column: NewColumn?, columns: List<ServiceBean.ColumnsBeanX>?) {
        // A null column or a null list shows the error panel. Otherwise both loaded flags are set
        // first, even if every child turns out hidden and the grid stays empty.
        if (column != null && columns != null) {
            this.columnsLoaded = true
            this.dataLoaded = true

            //分割线位置集合
            val dividerLocations: ArrayList<Int> = ArrayList()
            // The keyword is parsed as JSON, and showCols is clamped to 2..4. Example: 6 becomes 4
            // and 1 becomes 2. A keyword without showCols keeps the previous columnsPerRow and
            // still copies it into showCols.
            val kw: String? = column.keyword
            if (!StringUtils.isEmpty(kw)) {
                val `object` = JSONObject(kw)
                if (`object`.has("showCols")) {
                    columnsPerRow = `object`.getInt("showCols")
                }
                if (columnsPerRow < 2) {
                    columnsPerRow = 2
                } else if (columnsPerRow > 4) {
                    columnsPerRow = 4
                }
                showCols = columnsPerRow
            }

            //一级栏目
            if (column.hasSubColumn > 0 && columns.size > 0) {
                itemMaps.clear()
                this.columns.clear()
                var dividerIndex = 0
                for (i in columns.indices) {
                    val column1 = columns[i]
                    // Only entries with isHide 0 become tiles. A parent's entry is added before
                    // its children, so each parent tile directly precedes its own children in both
                    // lists.
                    if (column1.isHide == 0) {
                        val textMap = HashMap<String, String>()
                        val newColumn = NewColumn()
                        newColumn.columnID = column1.columnID
                        newColumn.columnStyle = column1.columnStyle
                        newColumn.columnName = column1.columnName
                        newColumn.description = column1.description
                        newColumn.imgUrl = column1.imgUrl
                        newColumn.linkUrl = column1.linkUrl
                        newColumn.channelType = column1.channelType
                        newColumn.isHide = column1.isHide
                        newColumn.topCount = column1.topCount
                        newColumn.hasSubColumn = column1.hasSubColumn
                        newColumn.colSubType = column1.colSubType
                        newColumn.linkAppType = column1.linkAppType
                        newColumn.linkmpUserName = column1.linkmpUserName
                        newColumn.linkmpPath = column1.linkmpPath
                        newColumn.politicsType = column1.politicsType
                        newColumn.linkappAndroidpkg = column1.linkappAndroidpkg
                        // An empty colSubRelID is stored as "0", so the toInt call in the
                        // subscription branch of onItemClick always gets a number string for these
                        // columns.
                        if (StringUtils.isEmpty(column1.colSubRelID)) newColumn.colSubRelID = "0"
                        else newColumn.colSubRelID = column1.getColSubRelID()
                        newColumn.keyword = column1.keyword
                        textMap["type"] = "0"
                        textMap["column"] = column1.columnName
                        textMap["style"] = column1.columnStyle
                        textMap["url"] = column1.imgUrl
                        // Every tile carries the same per-row count under the key showclo, as the
                        // adapter receives it.
                        textMap["showclo"] = "" + showCols
                        //一级栏目集合
                        itemMaps.add(textMap)
                        this.columns.add(newColumn)
                        //父节点
                        if (column1.hasSubColumn > 0 || column1.columns.size > 0) {
                            var specialDiv = 0

                            val sub: List<ServiceBean.ColumnsBeanX.ColumnsBeanService> = column1.columns
                            for (subColumn in sub) {
                                // The child's isHide is nullable here. A null value hides the
                                // child just like any non-zero value.
                                if (subColumn.isHide != null && subColumn.isHide == 0) {
                                    specialDiv++
                                    val subMap = HashMap<String, String>()
                                    val newSubColumn = NewColumn()
                                    newSubColumn.columnID = subColumn.columnID
                                    newSubColumn.columnStyle = subColumn.columnStyle
                                    newSubColumn.columnName = subColumn.columnName
                                    newSubColumn.description = subColumn.description
                                    newSubColumn.imgUrl = subColumn.imgUrl
                                    newSubColumn.linkUrl = subColumn.linkUrl
                                    newSubColumn.channelType = subColumn.channelType
                                    newSubColumn.isHide = subColumn.isHide
                                    newSubColumn.topCount = subColumn.topCount
                                    newSubColumn.hasSubColumn = subColumn.hasSubColumn
                                    newSubColumn.colSubType = subColumn.colSubType
                                    newSubColumn.linkAppType = subColumn.linkAppType
                                    newSubColumn.linkmpUserName = subColumn.linkmpUserName
                                    newSubColumn.linkmpPath = subColumn.linkmpPath
                                    newSubColumn.politicsType = subColumn.politicsType
                                    newSubColumn.linkappAndroidpkg = subColumn.linkappAndroidpkg
                                    newSubColumn.columnShowStyle = subColumn.columnShowStyle
                                    if (StringUtils.isEmpty(subColumn.colSubRelID)) newSubColumn.colSubRelID = "0"
                                    else newSubColumn.colSubRelID = subColumn.colSubRelID
                                    newSubColumn.keyword = subColumn.keyword
                                    subMap["type"] = "1"
                                    subMap["column"] = subColumn.columnName
                                    subMap["style"] = subColumn.columnStyle
                                    subMap["url"] = subColumn.imgUrl
                                    subMap["showclo"] = "" + showCols
                                    //二级栏目集合
                                    itemMaps.add(subMap)
                                    this.columns.add(newSubColumn)
                                }
                            }
                            //没有可见子栏目的父栏目不显示
                            if (specialDiv == 0) {
                                itemMaps.remove(textMap)
                                this.columns.remove(newColumn)
                            } else {
                                //加上父栏目的偏移量
                                dividerIndex += (specialDiv + 1)
                                dividerLocations.add(dividerIndex)
                            }
                        }
                    }
                }
            }
            if (itemMaps.size > 0) {
                // The grid uses showCols spans, and the lookup receives the divider positions
                // along with this fragment.
                val layoutManager = GridLayoutManager(activity, showCols!!)
                layoutManager.spanSizeLookup = ServiceCategorySpanLookup(dividerLocations, this)
                requireView().findViewById<RecyclerView>(R.id.ww_home_service).layoutManager = layoutManager

                //设置二列display模式为平铺
                if (showCols == 2) {
                    val space = DensityUtils.dip2px(context, 7.5f)
                    requireView().findViewById<RecyclerView>(R.id.ww_home_service)
                        .setPadding(space, space, space, space)
                }
                adapter = ServiceColumnAdapter(itemMaps, context, showCols!!)
                requireView().findViewById<RecyclerView>(R.id.ww_home_service).adapter = adapter
                // Here columns is the method parameter, the raw server list, not this.columns. The
                // search stops at the first parent with subcolumns and defaultSwitchPostion 1.
                for (i in columns.indices) {
                    val columnItem = columns[i]
                    if (!hasDefaultSwitch) {
                        if (columnItem.hasSubColumn > 0 && columnItem.defaultSwitchPostion == 1) {
                            defaultColumnName = columnItem.columnName
                            hasDefaultSwitch = true
                            break
                        }
                    }
                }
                if (hasDefaultSwitch) {
                    // The match uses contains, so an earlier tile whose name includes the default
                    // name wins. Example: with the default "News", a tile "Local News" at index 2
                    // is chosen before "News" at index 5.
                    for (i in itemMaps.indices) {
                        val map = itemMaps[i]
                        if (map["column"]!!.contains(defaultColumnName)) {
                            defaultPosition = i
                            break
                        }
                    }
                }
                // Scrolls to defaultPosition, which is 0 when no default column exists.
                requireView().findViewById<RecyclerView>(R.id.ww_home_service)
                    .scrollToPosition(defaultPosition)
                // The click listener is set after the adapter is attached, and the lists it will
                // read are already fully built.
                adapter!!.setOnItemClickListener(this)
                requireView().findViewById<RecyclerView>(R.id.ww_home_service).itemAnimator =
                    DefaultItemAnimator()
            }
        } else {
            showErrorState(true)
        }
    }

    /**
     * Uses view?. so the call does nothing when the fragment has no view.
     */
    fun hideLoading() {
        view?.findViewById<AVLoadingIndicatorView>(R.id.avloadingprogressbar)?.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter's view so later presenter work has no fragment to call back into.
        presenter?.detachView()
    }

    //隐藏显示
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (column != null) {
                //专栏权限0=未赋权
                if (column!!.accessType != 0) {
                    userGroupAllowed = (activity as BaseActivity).checkColumnContainUserGroupID(
                        column!!.accessType,
                        column!!.allowUserGroupID
                    )
                    if (userGroupAllowed) {
                        if (LoginState.isLogin) {
                            showRestrictError(false)
                            if (!this.columnsLoaded && !dataLoaded) {
                                if (isFragmentVisible(getParentFragment())) {
                                    presenter?.loadColumns(columnId!!)
                                }
                            }
                        } else {
                            showRestrictError(true)
                        }
                    } else {
                        showRestrictError(true)
                    }
                }
            }
        } else {
            if (!dataLoaded) {
                if (isFragmentVisible(getParentFragment())) {
                    presenter?.loadColumns(columnId!!)
                }
            }
        }
    }

    /**
     * Repeats the access check each time the fragment resumes, so a login finished in another
     * screen clears the restriction panel and triggers the first load.
     */
    override fun onResume() {
        super.onResume()
        if (column != null) {
            if (column!!.accessType != 0) {
                userGroupAllowed = (activity as BaseActivity).checkColumnContainUserGroupID(
                    column!!.accessType,
                    column!!.allowUserGroupID
                )
                if (userGroupAllowed) {
                    if (LoginState.isLogin) {
                        showRestrictError(false)
                        if (!this.columnsLoaded && !dataLoaded) {
                            if (isFragmentVisible(getParentFragment())) {
                                presenter?.loadColumns(columnId!!)
                            }
                        }
                    } else {
                        showRestrictError(true)
                    }
                } else {
                    showRestrictError(true)
                }
            }
        }
    }

    /**
     * msg is not displayed; every error shows the same error panel.
     */
    fun showError(msg: String?) {
        showErrorState(true)
    }

    fun showLoading() {
        view?.findViewById<AVLoadingIndicatorView>(R.id.avloadingprogressbar)?.visibility = View.VISIBLE
    }

    /**
     * Same panel as showError plus a network-error toast.
     */
    fun showNetError() {
        showErrorState(true)
        ToastUtils.show(resources.getString(R.string.network_error))
    }

    /**
     * Read by code outside this file; it holds the span count after the last load.
     */
    fun getShowCols(): Int? {
        return showCols
    }

    fun getDefaultStyle(): Int? {
        return defaultStyle
    }

    /**
     * position indexes both itemMaps and columns. A keyword holding wxUserName and wxPath opens a
     * mini program and ends the tap. Otherwise the click is tracked and routed by the tile's style
     * label.
     */
    override fun onItemClick(view: View?, position: Int, style: Int) {
        val in1 = Intent()
        val bundle = Bundle()

        if (style == typeSingle || style == typeDouble) {
            // Every map built in showColumns has a style key, so for these tiles this test always
            // passes.
            if (this.itemMaps[position].containsKey("style")) {
                val keyword = this.columns[position].keyword
                if (!StringUtils.isEmpty(keyword)) {
                    try {
                        val object1 = JSONObject(keyword)
                        if (object1.has("wxUserName") && object1.has("wxPath")) {
                            val columnName = this.columns[position].columnName
                            val wxUserName = object1.getString("wxUserName")
                            val wxPath = object1.getString("wxPath")
                            // Without privacy consent, only the privacy dialog appears. On
                            // confirm, SDK setup and the phone-state permission check run, and the
                            // mini program opens on a later tap.
                            if (!ReaderApplication.getInstace().isAgreePrivacy) {
                                if (activity is BaseActivity) {
                                    (activity as BaseActivity).showPrivacyDialog()
                                    (activity as BaseActivity)
                                        .setmOnPrivacyClickListener { isConfirm ->
                                            (activity as BaseActivity).materialPrivacyDialog = null
                                            if (isConfirm) {
                                                (activity as BaseActivity).initSDKMethod()
                                                (activity as BaseActivity).checkReadPhoneStatusPermissions()
                                            }
                                        }
                                }
                            } else {
                                ShareHelper.showMiniProgramDialog(activity, context, columnName, wxUserName, wxPath)
                            }
                            // This return skips the tracking and style routing below.
                            return
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            // An empty string stands in for the parent id when no column argument was given.
            val parentColumnId = (if (this.column != null) {
                "" + this.column?.columnId + ""
            } else {
                ""
            })

            AnalyticsTracker.getInstance().trackColumnClick(
                "" + this.columns[position].getColumnID(),
                parentColumnId,
                if (this.column != null) this.column?.columnName else "",
                this.columns[position].columnName
            )
            // Routing by label: each branch builds its own intent from the shared in1 and bundle,
            // and most then report a news_page_click event whose category_column_source names the
            // branch.
            when (itemMaps[position]["style"]) {
                "政情", "服务", "话题+", "问答+", "服务分类" -> {
                    // ClickGuard drops a second tap that arrives too soon, so only one screen
                    // opens.
                    if (!ClickGuard.isDoubleClick()) {
                        activity?.let { in1.setClass(it, ServiceComonActivityK::class.java) }
                        bundle.putInt("topicDetailType", columns[position].getTopicDetailType())
                        bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(columns[position]))
                        bundle.putString("style", itemMaps[position]["style"])
                        bundle.putString("thisAttID", "" + columns[position].columnID)
                        bundle.putString("columnName", columns[position].columnName)
                        in1.putExtras(bundle)
                        startActivity(in1)
                        // The event is reported only when the forced analytics setting is on; the
                        // helper is created on first use.
                        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                            if (statsHelper == null) {
                                statsHelper = MaidianPresenter()
                            }
                            statsHelper?.reportEvent(
                                "news_page_click",
                                "{\"news_id\":\"" + columns[position].getColumnID() + "\",\"category_column_source\":\"服务\"}"
                            )
                        }
                    }
                }
                "外链" -> {
                    bundle.putString("url", columns[position].linkUrl)
                    bundle.putString("columnName", columns[position].columnName)
                    // An e-book link opens the link detail screen with isFxElecBookUrl and
                    // newsLink set. Any other URL opens the web view screen.
                    if (StringUtils.isElecBookUrl(this.columns[position].linkUrl)) {
                        bundle.putBoolean("isFxElecBookUrl", true)
                        bundle.putString("newsLink", this.columns[position].linkUrl)
                        in1.setClass(
                            this.context,
                            LinkAndAdvDetailService.LinkNewsDetailActivity::class.java
                        )
                    } else {
                        in1.setClass(this.context, HomeInviteCodeWebViewActivity::class.java)
                    }
                    in1.putExtras(bundle)
                    startActivity(in1)
                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                        if (statsHelper == null) {
                            statsHelper = MaidianPresenter()
                        }
                        statsHelper?.reportEvent(
                            "news_page_click",
                            "{\"news_id\":\"" + columns[position].getColumnID() + "\",\"category_column_source\":\"外链\"}"
                        )
                    }
                }
                "新闻" -> {
                    bundle.putString("thisAttID", "" + columns[position].columnID)
                    bundle.putString("columnName", "" + columns[position].columnName)
                    bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(columns[position]))
                    in1.putExtras(bundle)
                    // A column with hasSubColumn above 1 opens the paged list screen. Values 0 and
                    // 1 open the single list screen.
                    if (columns[position].hasSubColumn > 1) {
                        in1.setClass(
                            activity.baseContext,
                            HomeServiceViewPagerNewsListActivity::class.java
                        )
                    } else {
                        in1.setClass(
                            activity.baseContext,
                            NewsColumnListActivity::class.java
                        )
                    }
                    activity.startActivity(in1)
                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                        if (statsHelper == null) {
                            statsHelper = MaidianPresenter()
                        }
                        statsHelper?.reportEvent(
                            "news_page_click",
                            "{\"news_id\":\"" + columns[position].getColumnID() + "\",\"category_column_source\":\"新闻\"}"
                        )
                    }
                }
                "生活" -> {
                    bundle.putString("thisAttID", "" + columns[position].columnID)
                    bundle.putString("columnName", "" + columns[position].columnName)
                    bundle.putSerializable(
                        "column",
                        ExchangeColumnBean.exchangeNewColumn(columns[position])
                    )
                    in1.putExtras(bundle)
                    in1.setClass(
                        activity.baseContext,
                        NewsColumnListActivity::class.java
                    )
                    activity.startActivity(in1)
                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                        if (statsHelper == null) {
                            statsHelper = MaidianPresenter()
                        }
                        statsHelper?.reportEvent(
                            "news_page_click",
                            "{\"news_id\":\"" + columns[position].getColumnID() + "\",\"category_column_source\":\"生活\"}"
                        )
                    }
                }
                "跳转App" -> {
                    val column1: NewColumn = this.columns[position]
                    val proxyColumn = ColumnClassifyResponse.ColumnBean.NewColumn2ColumnBean(
                        column1
                    )
                    // linkAppType 1 opens a mini program and needs privacy consent first; any
                    // other value opens the app dialog with the Android package name.
                    if (proxyColumn.linkAppType == 1) {
                        if (!ReaderApplication.getInstace().isAgreePrivacy) {
                            if (activity is BaseActivity) {
                                (activity as BaseActivity).showPrivacyDialog()
                                (activity as BaseActivity)
                                    .setmOnPrivacyClickListener { isConfirm ->
                                        (activity as BaseActivity).materialPrivacyDialog = null
                                        if (isConfirm) {
                                            (activity as BaseActivity).initSDKMethod()
                                            (activity as BaseActivity).checkReadPhoneStatusPermissions()
                                        }
                                    }
                            }
                            // Returns after showing the privacy dialog, so the mini program is not
                            // opened on this tap.
                            return
                        }
                        ShareHelper.showMiniProgramDialog(
                            activity,
                            context,
                            proxyColumn.columnName,
                            proxyColumn.linkmpUserName,
                            proxyColumn.linkmpPath
                        )
                    } else {
                        ShareHelper.openAppDialog(
                            context,
                            proxyColumn.linkappAndroidpkg,
                            proxyColumn.columnName
                        )
                    }
                }
                "音频" -> {
                    // Opens the audio column through ColumnNavigator, then shows the mini program
                    // or app dialog chosen by linkAppType, as the 跳转App branch does.
                    val column1: NewColumn = this.columns[position]
                    val proxyColumn = ColumnClassifyResponse.ColumnBean.NewColumn2ColumnBean(
                        column1
                    )
                    ColumnNavigator.openAudioColumn(
                        context,
                        proxyColumn.columnID.toString(),
                        proxyColumn.columnName
                    )
                    val column2: NewColumn = this.columns[position]
                    val newColumn =
                        ColumnClassifyResponse.ColumnBean.NewColumn2ColumnBean(column2)
                    if (newColumn.linkAppType == 1) {
                        ShareHelper.showMiniProgramDialog(
                            activity,
                            this.context,
                            newColumn.columnName,
                            newColumn.linkmpUserName,
                            newColumn.linkmpPath
                        )
                    } else {
                        ShareHelper.openAppDialog(
                            this.context,
                            newColumn.linkappAndroidpkg,
                            newColumn.columnName
                        )
                    }
                }
                "广播" -> {
                    // Radio and TV tiles both go through openRadioTvColumn with the converted
                    // column bean.
                    val column1: NewColumn = this.columns[position]
                    val proxyColumn = ColumnClassifyResponse.ColumnBean.NewColumn2ColumnBean(
                        column1
                    )
                    ColumnNavigator.openRadioTvColumn(
                        context,
                        proxyColumn
                    )
                }
                "电视" -> {
                    val column1: NewColumn = this.columns[position]
                    val proxyColumn = ColumnClassifyResponse.ColumnBean.NewColumn2ColumnBean(
                        column1
                    )
                    ColumnNavigator.openRadioTvColumn(context, proxyColumn)
                }
                "报料" -> {
                    // While an upload is in progress, only the waiting toast appears. Otherwise
                    // the login check calls back asynchronously, and the screen opens only for a
                    // logged-in user and a non-repeated tap.
                    if (!ReminderManager.getInstance().isUploading()) {
                        LoginManager.getInstance().checkLogin(
                            context
                        ) { isLogin ->
                            if (isLogin && !ClickGuard.isDoubleClick()) {
                                activity?.let { in1.setClass(it, BaoLiaoActivity::class.java) }
                                in1.putExtra("isHomeLeft", true)
                                startActivity(in1)
                            }
                        }
                    } else {
                        ToastUtils.show(resources.getString(R.string.baoliao_uploading_waiting))
                    }
                    // This event is reported whether or not the screen actually opened.
                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                        if (statsHelper == null) {
                            statsHelper = MaidianPresenter()
                        }
                        statsHelper?.reportEvent(
                            "news_page_click",
                            "{\"news_id\":\"" + columns[position].getColumnID() + "\",\"category_column_source\":\"报料\"}"
                        )
                    }
                }
                "视频" -> {
                    if (!ClickGuard.isDoubleClick()) {
                        // The video list screen takes a Column, not a NewColumn, so the fields it
                        // needs are copied across, including showColRead.
                        val videoCloumn = Column()
                        videoCloumn.columnId = columns[position].columnID
                        videoCloumn.columnName = columns[position].columnName
                        videoCloumn.columnStyle = columns[position].columnStyle
                        videoCloumn.setColumnImgUrl(columns[position].imgUrl)
                        videoCloumn.columnType = columns[position].channelType
                        videoCloumn.showColRead = columns[position].showColRead

                        activity?.let { in1.setClass(it, VideoListFragmentActivity::class.java) }
                        bundle.putSerializable("column", videoCloumn)
                        bundle.putString("columnName", columns[position].columnName)
                        in1.putExtras(bundle)
                        startActivity(in1)
                        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                            if (statsHelper == null) {
                                statsHelper = MaidianPresenter()
                            }
                            statsHelper?.reportEvent(
                                "news_page_click",
                                "{\"news_id\":\"" + columns[position].getColumnID() + "\",\"category_column_source\":\"视频\"}"
                            )
                        }
                    }
                }
                "直播" -> {
                    if (!ClickGuard.isDoubleClick()) {
                        // Live tiles build the same kind of Column but open the shared service
                        // screen, with the style label telling that screen what to show.
                        val videoCloumn = Column()
                        videoCloumn.columnId = columns[position].columnID
                        videoCloumn.columnName = columns[position].columnName
                        videoCloumn.columnStyle = columns[position].columnStyle
                        videoCloumn.setColumnImgUrl(columns[position].imgUrl)
                        videoCloumn.columnType = columns[position].channelType
                        activity?.let { in1.setClass(it, ServiceComonActivityK::class.java) }
                        bundle.putSerializable("column", videoCloumn)
                        bundle.putString("style", itemMaps[position]["style"])
                        bundle.putString("thisAttID", "" + columns[position].columnID)
                        bundle.putString("columnName", columns[position].columnName)
                        in1.putExtras(bundle)
                        startActivity(in1)
                        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                            if (statsHelper == null) {
                                statsHelper = MaidianPresenter()
                            }
                            statsHelper?.reportEvent(
                                "news_page_click",
                                "{\"news_id\":\"" + columns[position].getColumnID() + "\",\"category_column_source\":\"直播\"}"
                            )
                        }
                    }
                }
                "问政" -> {
                    // This branch passes the NewColumn itself rather than a converted bean.
                    val column1: NewColumn = this.columns[position]
                    bundle.putString("columnName", column1.columnName)
                    bundle.putBoolean("isMyPolitical", false)
                    bundle.putSerializable("column", column1)
                    in1.putExtras(bundle)
                    in1.setClass(
                        this.context,
                        MyPoliticalListActivity::class.java
                    )
                    startActivity(in1)
                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                        if (statsHelper == null) {
                            statsHelper = MaidianPresenter()
                        }
                        statsHelper?.reportEvent(
                            "news_page_click",
                            "{\"news_id\":\"" + column1.getColumnID() + "\",\"category_column_source\":\"问政\"}"
                        )
                    }
                }
                "积分商城" -> {
                    if (!ClickGuard.isDoubleClick()) {
                        // The credit screen opens only when openAppLink returns false for the
                        // "home" link. The URL comes from the app config and may be null.
                        if (!StringUtils.openAppLink("home", activity, true, null)) {
                            activity?.let { in1.setClass(it, CreditActivity::class.java) }
                            val url = appConfig?.configresponse?.duibaMallUrl
                            bundle.putString("url", url)
                            startActivity(in1)
                        }
                    }
                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                        if (statsHelper == null) {
                            statsHelper = MaidianPresenter()
                        }
                        statsHelper?.reportEvent(
                            "news_page_click",
                            "{\"news_id\":\"" + columns[position].getColumnID() + "\",\"category_column_source\":\"积分商城\"}"
                        )
                    }
                }
                "读报" -> {
                    // Opens the paper reader through ArticleDigitalHelper with fixed arguments;
                    // the tile's own column data is used only for tracking.
                    val paperReader = ArticleDigitalHelper(context)
                    paperReader.openPaper("1", null)
                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                        if (statsHelper == null) {
                            statsHelper = MaidianPresenter()
                        }
                        statsHelper?.reportEvent(
                            "news_page_click",
                            "{\"news_id\":\"" + columns[position].getColumnID() + "\",\"category_column_source\":\"读报\"}"
                        )
                    }
                }
                "关联订阅" -> {
                    if (!ClickGuard.isDoubleClick()) {
                        // colSubType chooses the target: 1 is the subscription list, whose column
                        // id becomes colSubRelID as an int; 2 and 3 are the two more-screens; 4 is
                        // the detail screen. Any other value opens nothing but is still tracked.
                        // Example: colSubRelID stored as "0" gives column id 0.
                        val colSubType = columns[position].colSubType
                        if (colSubType == 1) {
                            in1.setClass(
                                context,
                                SubListActivityK::class.java
                            )
                            val newColumn = ExchangeColumnBean.exchangeNewColumn(
                                columns[position]
                            )
                            newColumn.columnId = columns[position].getColSubRelID().toInt()
                            bundle.putSerializable("column", newColumn)
                            in1.putExtras(bundle)
                            activity.startActivity(in1)
                        } else if (colSubType == 2) {
                            in1.setClass(
                                context,
                                SubHomeMoreActivityK::class.java
                            )
                            in1.putExtra("click_from", "service_h5")
                            in1.putExtra("cid", columns[position].getColSubRelID().toString())
                            in1.putExtra("columnName", columns[position].columnName.toString())
                            activity.startActivity(in1)
                        } else if (colSubType == 3) {
                            in1.setClass(
                                context,
                                SubMoreActivity::class.java
                            )
                            in1.putExtra("click_from", "service_h5")
                            in1.putExtra("cid", columns[position].getColSubRelID().toString())
                            in1.putExtra("columnName", columns[position].columnName.toString())
                            activity.startActivity(in1)
                        } else if (colSubType == 4) {
                            // A Subscribe_style of 0 selects SubDetailActivityK. Any other value
                            // selects NewSubDetailActivityK, and both receive the same extras.
                            val subscribeStyle = ReaderApplication.getInstace().configBean.DetailsSetting.Subscribe_style
                            if (subscribeStyle == 0) {
                                Logger.info("zzz", "SubDetailActivityK得到订阅的样式值：" + subscribeStyle)
                                in1.setClass(
                                    context,
                                    SubDetailActivityK::class.java
                                )
                            } else {
                                Logger.info(
                                    "zzz",
                                    "NewSubDetailActivityK得到订阅的样式值：" + subscribeStyle
                                )
                                in1.setClass(
                                    context,
                                    NewSubDetailActivityK::class.java
                                )
                            }
                            in1.putExtra("click_from", "service_h5")
                            in1.putExtra("cid", columns[position].getColSubRelID().toString())
                            in1.putExtra("columnName", columns[position].columnName.toString())
                            activity.startActivity(in1)
                        }
                        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                            if (statsHelper == null) {
                                statsHelper = MaidianPresenter()
                            }
                            statsHelper?.reportEvent(
                                "news_page_click",
                                "{\"news_id\":\"" + columns[position].getColumnID() + "\",\"category_column_source\":\"订阅号\"}"
                            )
                        }
                    }
                }
                "话题详情" -> {
                    // topicDetailType is put before the JSON is parsed, so it survives a parse
                    // failure. news_id is set only when the keyword holds an integer
                    // topicDetailID.
                    if (!StringUtils.isEmpty(columns[position].keyword)) {
                        try {
                            bundle.putInt(
                                "topicDetailType",
                                columns[position].getTopicDetailType()
                            )
                            val object3 = JSONObject(columns[position].keyword)
                            bundle.putInt("news_id", object3.getInt("topicDetailID"))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    bundle.putString("news_title", "")
                    bundle.putInt("isAskPlus", 1)
                    bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(columns[position]))
                    bundle.putString("article_type", "103")
                    in1.putExtras(bundle)
                    in1.setClass(
                        this.context,
                        TopicDetailActivity::class.java
                    )
                    // This branch starts through the fragment's context rather than the activity,
                    // with article_type fixed to "103" and isAskPlus set to 1.
                    this.context.startActivity(in1)
                }

                else -> {
                }
            }
        }
    }

    fun getTabIndex(): Int {
        return tabIndex
    }

    /**
     * Read by the animateToolbar end listeners, which show this view after a collapse and hide it
     * after an expand.
     */
    fun getToolbarTopV0(): View? {
        return toolbarTopV0
    }

    /**
     * Also consulted by the scroll listener, which sets it to true once the accumulated offset
     * reaches the 46dp shift.
     */
    fun isAtTop(): Boolean {
        return atTop
    }

    override fun getLayoutId(): Int {
        return R.layout.home_service_fragment
    }

    /**
     * Left empty; the data is requested in initViews and the visibility callbacks instead.
     */
    override fun initData() {
    }
}
