/*
 * Shows the recommended subscription columns for one column id passed in by the caller, and lets
 * the user follow or unfollow them in a list. At startup a SubColumnPresenter fetches
 * recommendations, and getRecSubColumns turns the returned JSON into string maps inside dataList,
 * which the adapter reads directly. A follow tap arrives as a SubAddEvent, which sets selectId and
 * type and sends one request through SubFollowPresenter at a time. Success posts a SubFollowEvent
 * that this class also handles, flipping that row's flag. EventBus is registered on resume and
 * unregistered on pause, so events reach this screen only while it is in front.
 */
package com.galvovex.pgcm.subscribe.ui

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.galvovex.common.util.DeviceUtils
import com.galvovex.common.util.Logger2
import com.galvovex.pgcm.R
import com.galvovex.pgcm.ReaderApplication
import com.galvovex.pgcm.ThemeData
import com.galvovex.pgcm.account.LoginState
import com.galvovex.pgcm.base.NewsListBaseActivity
import com.galvovex.pgcm.base.NewsListBaseActivity.ListLoadCallback
import com.galvovex.pgcm.common.EventMessages
import com.galvovex.pgcm.digital.callback.ResultCallback
import com.galvovex.pgcm.digital.utils.ClickGuard
import com.galvovex.pgcm.login2.OneKeyLoginHelper
import com.galvovex.pgcm.presenter.list.SubColumnPresenter
import com.galvovex.pgcm.presenter.list.SubFollowPresenter
import com.galvovex.pgcm.presenter.view.MySubView
import com.galvovex.pgcm.presenter.view.NetworkListener
import com.galvovex.pgcm.presenter.view.SubRecommendView
import com.galvovex.pgcm.subscribe.adapter.SubListAdapter
import com.galvovex.pgcm.subscribe.bean.FolSubscribeBean
import com.galvovex.pgcm.subscribe.bean.RecSubscribeBean
import com.galvovex.pgcm.util.DensityUtils
import com.galvovex.pgcm.util.NetworkUtils
import com.galvovex.pgcm.util.StringUtils
import com.galvovex.pgcm.widget.TypefaceTextView
import com.hjq.toast.ToastUtils

import java.util.ArrayList
import java.util.HashMap

import android.widget.ImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubHomeMoreActivityK : NewsListBaseActivity(), MySubView, SubRecommendView, NetworkListener, ListLoadCallback {
    /**
     * Views are found lazily on first access, so they must not be touched before the layout from
     * getLayoutId is set.
     */
    private val sub_recommend_bot_lay by lazy { findViewById<android.widget.LinearLayout>(R.id.sub_recommend_bot_lay) }
    private val sub_recommend_lay by lazy { findViewById<android.widget.LinearLayout>(R.id.sub_recommend_lay) }
    private val sub_recommend_lv by lazy { findViewById<com.galvovex.pgcm.widget.ListViewOfNews>(R.id.sub_recommend_lv) }
    private val sub_recommend_title_lay by lazy { findViewById<android.widget.LinearLayout>(R.id.sub_recommend_title_lay) }
    private val sub_recommend_tv by lazy { findViewById<com.galvovex.pgcm.widget.TypefaceTextView>(R.id.sub_recommend_tv) }

    var themeData: ThemeData = ReaderApplication.applicationContext as ThemeData
    var subListImlK: SubColumnPresenter? = null
    var adapter: SubListAdapter? = null

    /**
     * Set to true only after a follow or unfollow succeeds; onDestroy then posts a SubFreshEvent
     * so other screens can reload.
     */
    var isVs: Boolean = false
    var isAdd: Boolean = false
    var isSubFol: Boolean = false
    var cid: String = ""
    var uid: String = ""
    var selectId: String = ""
    var type: String = "1"// 1新增 0取消
    var isUserSubscribe: String = "0"
    var mRecSubBean: RecSubscribeBean = RecSubscribeBean()
    var mRecColData: ArrayList<RecSubscribeBean.RecSubColsBean> = arrayListOf()
    var dataList: ArrayList<HashMap<String, String>> = arrayListOf()
    var subFolBean = FolSubscribeBean()
    /**
     * Gates subColFollow so only one follow request is in flight; it is set false when a request
     * is sent and set back to true in both onFail and onSuccess.
     */
    var clickState: Boolean = true
    var subFollowImlK: SubFollowPresenter? = null
    var columnName: String = ""

    /**
     * Both the footer and the title open SubMoreActivity with the same cid; ClickGuard drops
     * repeated taps that come too fast.
     */
    private fun openSubMoreFromFooter(activity: SubHomeMoreActivityK, view: View?) {
        if (!ClickGuard.isFastClick()) {
            val intente = Intent()
            intente.putExtra("cid", activity.cid)
            intente.setClass(activity, SubMoreActivity::class.java)
            activity.startActivity(intente)
        }
    }

    private fun openSubMoreFromTitle(activity: SubHomeMoreActivityK, view: View?) {
        if (!ClickGuard.isFastClick()) {
            val intent = Intent()
            intent.putExtra("cid", activity.cid)
            intent.setClass(activity, SubMoreActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_sub_recommend

    fun getHeaderLayoutID(): Int =
        0

    override fun getTitleText(): String? {
        val tvtitle = getResources().getString(R.string.subscribe_recommend)
        // readArguments stores a missing extra as the text "null", so a screen opened without
        // columnName gets the subscribe_recommend string as its title.
        return if (StringUtils.isEmpty(columnName) || "null".equals(columnName)) tvtitle else columnName
    }

    override fun isToolbarEnabled(): Boolean =
        true

    override fun getDarkThemeRes(): Int =
        R.style.MyAppThemeDark

    override fun getThemeRes(): Int =
        R.style.MyAppTheme

    override fun isLoadMoreEnabled(): Boolean =// 是否开启加载更多
        true

    override fun isRefreshEnabled(): Boolean =// 是否开启下拉刷新
        true

    /**
     * Calling toString on a null extra gives "null", not an empty string.
     */
    override fun readArguments(extras: Bundle?) {// 页面传参
        cid = extras?.getString("cid").toString()
        columnName = extras?.getString("columnName").toString()
    }

    override fun initViews() {
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        setSwipeBackEnable(true)
        if (DeviceUtils.isLollipopOrAbove())
            // Adding and then clearing the translucent flag leaves it cleared;
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets statusBarColor take effect.
            with(window) {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = readApp.dialogColor
            }
        sub_recommend_title_lay.visibility = View.VISIBLE
        sub_recommend_lay.visibility = View.GONE
        sub_recommend_lv.visibility = View.VISIBLE
        sub_recommend_bot_lay.visibility = View.GONE
    }

    public fun showLoading() {// 展示加载
    }

    public fun showNetError() {// 展示网络错误
    }

    override fun showException(msg: String?) {// 展示其他异常信息
    }

    override fun getRecSubColumns(str: String) {
        // An empty reply is ignored and leaves the current list as it is.
        if (str == "") return
        mRecSubBean = RecSubscribeBean.objectFromData(str)
        if (mRecSubBean != null) {
            if (mRecSubBean.isSuccess()) {
                mRecColData?.clear()
                mRecColData = mRecSubBean.getRecSubCols() as ArrayList<RecSubscribeBean.RecSubColsBean>
                // dataList is the same instance the adapter was built with, so it is cleared and
                // refilled in place instead of being replaced.
                dataList?.clear()
                for (bean in mRecColData) {
                    val map = HashMap<String, String>()
                    map.put("columnID", "" + bean.getColumnID())
                    map.put("imgUrl", "" + bean.getImgUrl())
                    map.put("columnName", "" + bean.getColumnName())
                    // Flags are stored as the strings "true" or "false"; subFreshRecState compares
                    // against these exact strings.
                    map.put("isSubscribed", "" + bean.isIsSubscribed())
                    map.put("description", "" + bean.getDescription())
                    map.put("columnStyle", "" + bean.getColumnStyle())
                    dataList.add(map)
                }
                // A new footer is inflated on every load, but the count check below adds it only
                // when the list does not already hold exactly one footer. For example, the first
                // load with 0 footers adds it, and a reload with 1 footer skips it.
                val footView = LayoutInflater.from(this).inflate(R.layout.view_sub_footer,
                    null)
                val sub_footer_tv: TextView = footView.findViewById(R.id.sub_footer_tv)
                sub_footer_tv.setTextColor(dialogColor)
                sub_footer_tv.setOnClickListener { view ->
                    openSubMoreFromFooter(this, view)
                }
                if (sub_recommend_lv.getFooterViewsCount() != 1) {
                    sub_recommend_lv.addFooterView(footView)
                }
                // Only notifies the adapter; any rows shown come from the refilled dataList.
                adapter?.notifyDataSetChanged()
            } else {
                if (mRecSubBean != null) ToastUtils.show(mRecSubBean.getMsg() + "")
            }
        }
    }

    public fun showError(msg: String?) {// 展示错误信息
    }

    override fun initData() {// 初始化view、data
        uid = if (accountInfo != null) "" + accountInfo?.getUid() else ""
        // The presenter reports its result back through getRecSubColumns on this activity.
        subListImlK = SubColumnPresenter(this, this, null)
        if (subListImlK != null)
            subListImlK?.loadRecSubColumns(cid, uid)

        // The adapter keeps a reference to dataList, so later in-place changes to that list appear
        // after notifyDataSetChanged.
        adapter = SubListAdapter(dataList, this,
            this, cid)
        sub_recommend_lv.setAdapter(adapter)
        sub_recommend_lv.onRefreshComplete()

        var tvTitle: TypefaceTextView? = sub_recommend_tv
        // Gives the title button a 0.5 dp outline in the theme's dialog color.
        val myGrad = tvTitle?.getBackground() as GradientDrawable
        myGrad.setStroke(DensityUtils.dip2px(mContext, 0.5f),
            dialogColor)
        tvTitle?.setOnClickListener { view ->
            openSubMoreFromTitle(this, view)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun loginout(event: EventMessages.LogoutEvent) {// 登出
        // Runs only when the user is now logged out; it empties the rows and requests the
        // recommendations again.
        if (!LoginState.isLogin) {
            dataList?.clear()
            if (subListImlK != null)
                subListImlK?.loadRecSubColumns(cid, uid)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (subListImlK != null)
            subListImlK?.detachView()
        // Sent without sticky, so only subscribers registered at this moment receive it; type
        // carries the last follow direction.
        if (isSubFol) EventBus.getDefault().post(EventMessages.SubFreshEvent(type, true))
        EventBus.getDefault().unregister(this)
    }

    override fun onMyRefresh() {// 顶部刷新
    }

    override fun onPause() {
        super.onPause()
        try {
            // Exceptions are swallowed so that pausing never fails if the activity is already
            // unregistered.
            EventBus.getDefault().unregister(this)
        } catch (ignored: Exception) {
        }
    }

    /**
     * 当网络正常并且状态有更改的时候调用此方法
     */
    override fun onNetConnected(netType: NetworkUtils.NetType?) {
    }

    override fun onMyGetBootom() {// 加载更多
    }

    override fun onResume() {
        super.onResume()
        try {
            // Re-registering delivers any sticky events posted while paused to the sticky handlers
            // below.
            EventBus.getDefault().register(this)
        } catch (ignored: Exception) {
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshLoginInfo(loginEvent: EventMessages.LoginEvent) {// 登录后重新加载推荐栏目
        if (LoginState.isLogin) {
            dataList?.clear()
            // uid is read again so the reloaded list reflects the user who just logged in.
            uid = if (accountInfo != null) "" + accountInfo?.getUid() else ""
            if (subListImlK != null)
                subListImlK?.loadRecSubColumns(cid, uid)
        }
    }

    /**
     * Subscribe 关注
     * 1.取消 或 关注
     * 2.调用方法传值====单个订阅栏目
     */
    override fun subColFollow() {
        // isUserSubscribe, selectId and type must already be set by subHomeMoreAddEV before this
        // is called.
        uid = if (accountInfo != null) "" + accountInfo?.getUid() else ""
        if (subFollowImlK != null)
            subFollowImlK?.subscribeFollow(isUserSubscribe, uid, selectId, type, object : ResultCallback<String> {
                override fun onFail(error: String) {
                    clickState = true
                    ToastUtils.show(getResources().getString(R.string.sub_dy_fail))
                }

                override fun onSuccess(result: String?) {
                    if (result != null && result != "") {
                        subFolBean = FolSubscribeBean.objectFromData(result)
                        if (subFolBean != null) {
                            if (subFolBean != null) {
                                // 只看返回的第一个栏目
                                val iterator = subFolBean.getCids().iterator()
                                if (iterator.hasNext()) {
                                    val bean = iterator.next()
                                    // A failed first entry shows no message and changes no state
                                    // apart from re-enabling clicks.
                                    if (bean.isSuccess()) {
                                        isSubFol = true
                                        //更新栏目关注列表
                                        EventBus.getDefault().post(EventMessages.RefreshListEvent(true, bean
                                            .getCid().toString(), subFolBean.getType()))
                                        // 后台状态更新
                                        EventBus.getDefault().post(EventMessages.SubFollowEvent(true))
                                        ToastUtils.show(bean.getMsg() + "")
                                    }
                                }
                            }
                        }
                    }
                    // Runs for every successful callback, including an empty result, so clicks are
                    // never left blocked.
                    clickState = true
                }

                override fun onStart() {
                }
            })
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subFreshRecBackState(event: EventMessages.SubFreshEvent) {
        Logger2.debug("====subFreshRecBackState====", "====SubHomeMoreActivityK====" + event.refresh)
        if (event.refresh) {
            uid = if (accountInfo != null) "" + accountInfo?.getUid() else ""
            // Recreates the presenter if none exists yet, so a reload can still happen.
            if (subListImlK == null)
                subListImlK = SubColumnPresenter(this, this, null)
            if (subListImlK != null)
                subListImlK?.loadRecSubColumns(cid, uid)
        }
        // Removing the sticky event stops it from being delivered again, and reloading again, on
        // each later onResume.
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subFreshRecState(event: EventMessages.SubFollowEvent) {
        Logger2.debug("====subFreshRecState====", "====SubHomeMoreActivityK====" + event.changed)
        if (event.changed) {
            for (map in dataList) {
                // Only rows whose columnID equals selectId are toggled, for example "true" becomes
                // "false" after an unfollow.
                if (map.get("columnID") == selectId) {
                    map.put("isSubscribed", if (map.get("isSubscribed") == "true") "false" else "true")
                }
            }
            adapter?.notifyDataSetChanged()
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subHomeMoreAddEV(subRecAddMessEvent: EventMessages.SubAddEvent) {
        isAdd = subRecAddMessEvent.isAdd
        selectId = subRecAddMessEvent.columnID
        Logger2.debug("====subRecAddEV====" + subRecAddMessEvent.isAdd, "========" + subRecAddMessEvent.columnID)
        // isUserSubscribe becomes "0" when userID is empty or "0", otherwise "1". For example,
        // userID "57" gives "1".
        isUserSubscribe = if (StringUtils.isEmpty(subRecAddMessEvent.userID) ||
            "0" == subRecAddMessEvent.userID) "0" else "1"
        type = if (isAdd) "1" else "0"  //1新增 0取消
        if (LoginState.isLogin) {
            // A new SubFollowPresenter is created for each event; a tap while clickState is false
            // is dropped, not queued.
            subFollowImlK = SubFollowPresenter(this)
            if (clickState) {
                subColFollow()
                clickState = false
            }
        } else {
            // A logged-out user gets the one-key login flow, and no follow request is sent for
            // this tap.
            val extras = Bundle()
            extras.putBoolean("isdetail", true)
            OneKeyLoginHelper(this, mContext, extras)
        }
        // This handler is not sticky, but any sticky copy of the event is still cleared so it does
        // not linger in EventBus.
        EventBus.getDefault().removeStickyEvent(subRecAddMessEvent)
    }

    fun hideLoading() {// 隐藏加载
    }

    override fun onNetDisConnect() {
    }

    override fun getMySubscribe(str: String) {
    }

}
