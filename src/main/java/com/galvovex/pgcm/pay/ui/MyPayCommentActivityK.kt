/*
 * Shows the signed-in user's pay list in a pull-to-refresh list that loads page by page. initData
 * builds the adapter over payDataList and a MyPayListPresenter, then requests page 0. A refresh
 * resets pageNum to 0, and reaching the bottom increments it; each then requests that page.
 * getMyPayListView receives every result. It uses the base class's isRefresh and isGetBootom
 * flags, set just before the request, to decide whether to replace or extend payDataList, then
 * notifies the adapter. The load-more footer is shown only while a page returns at least 10 rows.
 */
package com.galvovex.pgcm.pay.ui

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.galvovex.common.util.DeviceUtils
import com.galvovex.common.util.Logger2
import com.galvovex.pgcm.R
import com.galvovex.pgcm.ReaderApplication
import com.galvovex.pgcm.ThemeData
import com.galvovex.pgcm.base.NewsListBaseActivity
import com.galvovex.pgcm.base.NewsListBaseActivity.ListLoadCallback
import com.galvovex.pgcm.pay.PayCommentBean
import com.galvovex.pgcm.pay.adapter.PayCommentAdapter
import com.galvovex.pgcm.pay.view.MyPayListView
import com.galvovex.pgcm.pay.presenter.MyPayListPresenter
import com.galvovex.pgcm.util.NetworkUtils
import com.hjq.toast.ToastUtils
import com.galvovex.pgcm.widget.ListViewOfNews

class MyPayCommentActivityK : NewsListBaseActivity, MyPayListView
        , ListLoadCallback, Parcelable {

    private val my_pay_comment_lv by lazy { findViewById<ListViewOfNews>(R.id.my_pay_comment_lv) }
    private val my_pay_comment_no_data_iv by lazy { findViewById<ImageView>(R.id.my_pay_comment_no_data_iv) }

    var myPayListPresenterImlK: MyPayListPresenter? = null

    var payBean: PayCommentBean? = null

    lateinit var themeData: ThemeData

    // initData builds the adapter on this list, and later updates reach it through clear and
    // addAll followed by notifyDataSetChanged.
    var payDataList: ArrayList<PayCommentBean.ListBean>? = ArrayList()

    var myPayListAdapterK: PayCommentAdapter? = null

    var uid = ""

    // Zero-based page index sent to the server; a refresh resets it to 0 and each bottom load adds
    // one.
    var pageNum = 0

    override fun getTitleText(): String {
        return ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_pay
    }

    fun onPreCreate(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_pay_comment
    }

    fun getExtraLayoutId(): Int {
        return 0
    }

    // The status bar is tinted with dialogColor only on Lollipop and later, while swipe-back is
    // enabled on every version.
    override fun setStatusBarColor() {
        if (DeviceUtils.isLollipopOrAbove()) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = dialogColor
        }
        setSwipeBackEnable(true)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showNetError() {
    }

    override fun showError(errorMsg: String) {
    }

    fun showException(exceptionMsg: String) {
    }

    override fun onNetConnected(type: NetworkUtils.NetType?) {
    }

    override fun onNetDisConnect() {
    }

    // Three cases: a successful non-empty page is merged into the list; a successful empty page or
    // an unsuccessful one only clears the list on refresh; a null bean from a failed request hides
    // the list and, in one-key gray mode, desaturates the empty-state image.
    override fun getMyPayListView(payBean: PayCommentBean?) {
        if (payBean != null) {
            if (payBean.isSuccess && payBean.list != null && payBean.list.size > 0) {
                // On refresh the old rows are dropped before adding, so page 0 replaces the list,
                // while a bottom load appends after the existing rows.
                if (isRefresh!!) {
                    if (payDataList == null) {
                        payDataList = ArrayList()
                    } else {
                        payDataList!!.clear()
                    }
                }
                if (isGetBootom && payDataList == null) {
                    payDataList = ArrayList()
                }

                payDataList?.addAll(payBean.list)

                myPayListAdapterK?.notifyDataSetChanged()

                // A page of at least 10 rows shows the load-more footer; a shorter page, for
                // example 7 rows, removes it.
                if (payBean.list.size >= 10) {
                    addFootViewForPayListView(true)
                } else {
                    addFootViewForPayListView(false)
                }
            } else {
                // An empty or unsuccessful page hides the footer, and on refresh it also empties
                // the list.
                if (isRefresh!!) {
                    if (payDataList == null) {
                        payDataList = ArrayList()
                    } else {
                        payDataList!!.clear()
                    }
                }

                addFootViewForPayListView(false)
            }
        } else {
            my_pay_comment_lv.visibility = View.GONE

            if (readApp!!.isOneKeyGray) {
                // A saturation of 0 renders the image's colors in grayscale.
                val stare = ColorMatrix()
                stare.setSaturation(0f)
                val startGrayColorFilter = ColorMatrixColorFilter(stare)
                my_pay_comment_no_data_iv.colorFilter = startGrayColorFilter
            }
        }
    }

    override fun initData() {
        uid = "" + accountInfo.uid

        payBean = PayCommentBean()

        my_pay_comment_lv.setLoadingColor(dialogColor)

        myPayListAdapterK = PayCommentAdapter(payDataList, this)
        my_pay_comment_lv.setAdapter(myPayListAdapterK)

        myPayListPresenterImlK = MyPayListPresenter(this)
        // Page 0 is requested before setListView registers this activity for the refresh and
        // bottom callbacks.
        myPayListPresenterImlK?.loadMyPayList(uid, "" + pageNum)

        setListView(my_pay_comment_lv, this)

        Logger2.debug("=====uid======", "" + accountInfo.uid)
    }

    // Without a network, pageNum is left unchanged and the footer is removed, so the next
    // successful attempt asks for the same page.
    override fun onMyGetBootom() {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            isRefresh = false
            isGetBootom = true

            // For example, after pages 0 and 1 have loaded, pageNum becomes 2 and page 2 is
            // requested.
            pageNum++
            myPayListPresenterImlK?.loadMyPayList(uid, "" + pageNum)
        } else {
            ToastUtils.show(resources.getString(R.string.network_error))
            addFootViewForPayListView(false)
        }
    }

    override fun onMyRefresh() {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            isRefresh = true
            isGetBootom = false

            pageNum = 0
            myPayListPresenterImlK?.loadMyPayList(uid, "" + pageNum)
        } else {
            ToastUtils.show(resources.getString(R.string.network_error))
        }
        // These run whether or not a request was sent, so the refresh indicator stops at once and
        // the footer stays hidden until a result brings it back.
        addFootViewForPayListView(false)
        my_pay_comment_lv.onRefreshComplete()
    }

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    fun isThemeAdaptive(): Boolean {
        return true
    }

    override fun getThemeRes(): Int {
        return R.style.MyAppTheme
    }

    override fun getDarkThemeRes(): Int {
        return R.style.MyAppThemeDark
    }

    // The application object is cast to ThemeData, so it must implement that type for construction
    // to succeed.
    constructor() : super() {
        themeData = ReaderApplication.applicationContext as ThemeData
    }


    // Writes pageNum and then uid; the Parcel constructor reads them back in that same order, so
    // the two must change together.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pageNum)
        parcel.writeString(uid)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        pageNum = parcel.readInt()
        uid = parcel.readString()!!
    }

    // Rebuilds instances from a Parcel through the Parcel constructor.
    companion object CREATOR : Parcelable.Creator<MyPayCommentActivityK> {
        override fun createFromParcel(parcel: Parcel): MyPayCommentActivityK {
            return MyPayCommentActivityK(parcel)
        }

        override fun newArray(size: Int): Array<MyPayCommentActivityK?> {
            return arrayOfNulls(size)
        }
    }
}
