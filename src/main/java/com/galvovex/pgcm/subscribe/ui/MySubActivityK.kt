/*
 * Shows the user's subscribed columns in a pull-to-refresh list and pages in more of them with a
 * row-number and flow-ID cursor. initData creates MySubPresenter, requests the first page, and
 * attaches a SubMyListAdapter that shares dataList. Rows appear once getMySubscribe, the
 * presenter's callback, has turned the JSON into maps and called notifyDataSetChanged. onMyRefresh
 * resets the cursor and pageNum and sets isMyRefresh, so the next response replaces the list;
 * onMyGetBootom keeps them, so the response is appended. A sticky SubFreshEvent triggers the same
 * refresh, and the add-more button opens SubMoreActivity with this column's cid.
 */
package com.galvovex.pgcm.subscribe.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.galvovex.common.util.DeviceUtils
import com.galvovex.common.util.Logger2
import com.galvovex.pgcm.R
import com.galvovex.pgcm.base.NewsListBaseActivity
import com.galvovex.pgcm.common.EventMessages
import com.galvovex.pgcm.digital.utils.ClickGuard
import com.galvovex.pgcm.presenter.list.MySubPresenter
import com.galvovex.pgcm.presenter.view.MySubView
import com.galvovex.pgcm.subscribe.adapter.SubMyListAdapter
import com.galvovex.pgcm.subscribe.bean.MySubscribeBean
import com.galvovex.pgcm.util.DensityUtils
import com.galvovex.pgcm.util.DrawableUtils
import com.galvovex.pgcm.util.NetworkUtils
import com.galvovex.pgcm.widget.ListViewOfNews
import com.galvovex.pgcm.widget.TypefaceTextView
import com.hjq.toast.ToastUtils
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat

/**
 * 我的订阅列表页
 */
class MySubActivityK : NewsListBaseActivity(), MySubView, NewsListBaseActivity.ListLoadCallback {

    var subMyPreImlK: MySubPresenter? = null
    var adapter: SubMyListAdapter? = null

    /**
     * getMySubscribe clears dataList before adding rows only while isMyRefresh is set.
     */
    var isMyRefresh = false//mySuscribe是否刷新
    var isGetMore = false // mySuscribe是否加载更多

    /**
     * Counts non-empty pages received since the last refresh and is sent as the page number; an
     * empty page leaves it unchanged.
     */
    var pageNum = 0// 页数

    var mySubScribeRowNumber = 0// 已订阅上次获取的rownumber
    var mySubScribeLastFileID = 0// 已订阅上次获取的flowid

    /**
     * Holds the latest parsed response; onMyGetBootom reads the flowID of its last row as the next
     * cursor.
     */
    var subMyBean = MySubscribeBean()
    var dataList = ArrayList<HashMap<String, String>>()

    var uid: String = ""
    var cid: String = ""
    var perPageNumber = 10
    var isShowAr = "0"

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.sub_my)
    }

    override fun getThemeRes(): Int {
        return R.style.MyAppTheme
    }

    override fun getDarkThemeRes(): Int {
        return R.style.MyAppThemeDark
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_my_list
    }

    fun getHeaderLayoutRes(): Int {
        return 0
    }

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun readArguments(bundle: Bundle?) {
        // With no bundle or no "cid" key, toString yields the text "null", which is then sent with
        // every page request.
        cid = bundle?.getString("cid").toString()
    }

    fun setupWindow() {
        setSwipeBackEnable(true)
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already done.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // With this fence setting on, the content layout keeps clear of the status bar; otherwise
        // the bar is tinted with dialogColor.
        if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
            if (DeviceUtils.isLollipopOrAbove()) {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
            fitsSystemWindow()
        } else {
            //修改状态栏颜色
            if (DeviceUtils.isLollipopOrAbove()) {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = dialogColor
            }
        }
    }

    /** The layout keeps clear of the status bar, which shows the window's own background. */
    private fun fitsSystemWindow() {
        (findViewById<ViewGroup>(android.R.id.content).getChildAt(0))?.fitsSystemWindows = true
    }

    override fun initData() {
        // Without an account, uid stays empty.
        uid = if (accountInfo != null) "" + accountInfo!!.uid else ""
        setListView(findViewById(R.id.sub_my_lv) as ListViewOfNews, this)
        subMyPreImlK = MySubPresenter(this)
        mySubScribeRowNumber = 0
        mySubScribeLastFileID = 0
        // The first request starts from row 0, flow ID 0 and page "0", the same as a refresh.
        subMyPreImlK?.loadSubPage(
            mySubScribeRowNumber,
            mySubScribeLastFileID,
            pageNum.toString(),
            cid,
            isShowAr
        )

        // The adapter keeps the dataList reference, so getMySubscribe must change this same list,
        // not replace it, for notifyDataSetChanged to show the rows.
        adapter = SubMyListAdapter(dataList, this, this)
        (findViewById(R.id.sub_my_lv) as ListViewOfNews).setAdapter(adapter)
        (findViewById(R.id.sub_my_lv) as ListViewOfNews).onRefreshComplete()

        if (readApp.isOneKeyGray)
            (findViewById(R.id.sub_my_tv) as TypefaceTextView).setTextColor(Color.WHITE)
        else
            (findViewById(R.id.sub_my_tv) as TypefaceTextView).setTextColor(dialogColor)

        if (readApp.olderVersion) {
            (findViewById(R.id.sub_my_tv) as TypefaceTextView).setTextSize(19f)
        }

        val oldThemeColor = themeData.themeColor
        // Inserting "30" after "#" adds an alpha byte: for "#FF0000" this gives "#30FF0000", the
        // theme color at about 19% opacity.
        val oldColor = Color.parseColor(oldThemeColor.replace("#", "#30"))
        // One-key gray mode uses dialogColor for the button background instead of the faded theme
        // color.
        val newThemeColor = if (readApp.isOneKeyGray) dialogColor else oldColor
        var drawable = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 4f), newThemeColor, true, 0)
        (findViewById(R.id.sub_my_tv) as TypefaceTextView).background = drawable

        val str = "+ 添加更多订阅号"
        val ss = android.text.SpannableString(str)
        val sss = StyleSpan(Typeface.BOLD)
        // The bold span covers index 0 to 1, only the leading "+".
        ss.setSpan(sss, 0, 1, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        (findViewById(R.id.sub_my_tv) as TypefaceTextView).text = ss

        (findViewById(R.id.sub_my_lv) as ListViewOfNews).setLoadingColor(dialogColor)

       (findViewById(R.id.sub_my_tv) as TypefaceTextView).setOnClickListener { view ->
            onSubMoreClicked(view)
        }
    }

    /**
     * 添加更多订阅号按钮点击响应事件
     */
    private fun onSubMoreClicked(view: View) {
        if (ClickGuard.isFastClick())
            return
        var intent: Intent = Intent()
        intent.putExtra("cid", cid)
        intent.setClass(this, SubMoreActivity::class.java)
        startActivity(intent)
    }

    override fun getMySubscribe(str: String) {
        // An empty response skips parsing and only hides the list footer.
        if (!str.equals("")) {
            subMyBean = MySubscribeBean.objectFromData(str)
            if (subMyBean != null) {
                if (subMyBean.isSuccess) {
                    if (isMyRefresh) { // 下拉刷新时，先清空以前的数据列表
                        dataList.clear()
                    }
                    if (subMyBean.sublist != null && subMyBean.sublist.size > 0) {
                        // pageNum grows once per non-empty page, so after two pages with rows the
                        // next request sends "2".
                        pageNum = pageNum + 1
                        for (bean in subMyBean.sublist) {
                            val item = HashMap<String, String>()
                            // Each row is stored as a map of strings, with the keys that the
                            // adapter reads; string concatenation turns a null field into the text
                            // "null".
                            item.put("columnID", "" + bean.columnID)
                            item.put("imgUrl", "" + bean.imgUrl)
                            item.put("columnName", "" + bean.columnName)
                            item.put("isUserSubscribe", "" + bean.isUserSubscribe)
                            item.put("isSubscribed", "" + bean.isSubscribed)
                            item.put("userID", "" + bean.userID)
                            item.put("description","" + bean.description)
                            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            // updateTime is parsed with the yyyy-MM-dd HH:mm:ss pattern and shown
                            // as a relative time through ArrowRefreshHeader.friendlyTime; a null
                            // or empty value shows no time.
                            if (bean.updateTime != null && bean.updateTime != "")
                                item.put("time", "" + ArrowRefreshHeader.friendlyTime(simpleDateFormat.parse(bean.updateTime)))
                            else
                                item.put("time","")
                            dataList.add(item)
                        }
                        addFootViewForListView(dataList.size > 0)
                        (findViewById(R.id.sub_my_lv) as ListViewOfNews).onRefreshComplete()
                        // Both flags are reset only after a page that held rows.
                        isMyRefresh = false
                        isGetMore = false
                    } else {
                        if (isMyRefresh) { // 下拉刷新时，先清空以前的数据列表
                            dataList.clear()
                        }
                        addFootViewForListView(false)
                    }
                    addFootViewForListView(false)
                } else { // 接口请求结果没有成功
                    if (isMyRefresh) { // 下拉刷新时，先清空以前的数据列表
                        dataList.clear()
                    }
                    // On a failed result the server's message is shown as a toast.
                    ToastUtils.show(subMyBean.getMsg())
                }
            }
        } else {
            addFootViewForListView(false)
        }

        // The sub-list footer is shown only past 20 rows: 21 rows show it, 20 do not; white is
        // passed in both cases.
        if (dataList.size > 20) {
            val subHasReadColor = resources.getColor(R.color.white)
            addFootViewForSubListView(true, subHasReadColor)
        } else {
            val subHasReadColor = resources.getColor(R.color.white)
            addFootViewForSubListView(false, subHasReadColor)
        }

        // Runs after every response, including empty or failed ones, so a refresh that cleared
        // dataList also clears the rows on screen.
        adapter?.notifyDataSetChanged()
        (findViewById(R.id.sub_my_lv) as ListViewOfNews).onRefreshComplete()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in setupWindow.
        EventBus.getDefault().unregister(this)

    }

    /**
     * Loading more continues from the current row count and the flowID of the last row in the most
     * recent response; after an empty response the last cursor stays.
     */
    override fun onMyGetBootom() {
        Logger2.debug("=====onMyGetBootom====", "=====pageNum====" + pageNum)
        // Clearing isMyRefresh makes getMySubscribe append the next page rather than replace the
        // list.
        isMyRefresh = false
        isGetMore = true
        // With 20 rows loaded, the request sends row number 20.
        mySubScribeRowNumber = dataList.size
        if (subMyBean.sublist != null && subMyBean.sublist.size > 0)
            mySubScribeLastFileID = subMyBean.sublist.get(subMyBean.sublist.size - 1).flowID
        subMyPreImlK?.loadSubPage(
                mySubScribeRowNumber,
                mySubScribeLastFileID,
                pageNum.toString(),
                cid,
                isShowAr
        )
    }

    override fun onMyRefresh() {
        // A refresh starts over at page 0 with a zero cursor; dataList is cleared only when the
        // response arrives, so the old rows stay visible until then.
        pageNum = 0
        isMyRefresh = true
        isGetMore = false
        Logger2.debug("=====onMyRefresh====", "=====pageNum====" + pageNum)
        mySubScribeRowNumber = 0
        mySubScribeLastFileID = 0
        subMyPreImlK?.loadSubPage(
                mySubScribeRowNumber,
                mySubScribeLastFileID,
                pageNum.toString(),
                cid,
                isShowAr
        )
    }

    /**
     * Sticky delivery means a SubFreshEvent posted before this activity registers is still
     * delivered when it registers; only events with refresh set start a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subMyRecState(event: EventMessages.SubFreshEvent) {
        Logger2.debug("====subMyRecState====", "====MySubActivityK====" + event.refresh)
        if (event.refresh) {
            onMyRefresh()
        }
    }

    fun showException(msg: String) {

    }

    fun showError(msg: String) {
    }

    fun showNetError() {
    }

    fun showLoading() {

    }

    fun hideLoading() {

    }

    /**
     * Network changes do not trigger a reload here.
     */
    override fun onNetConnected(type: NetworkUtils.NetType) {
    }

    override fun onNetDisConnect() {
    }
}
