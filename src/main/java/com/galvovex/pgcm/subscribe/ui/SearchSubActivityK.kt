/*
 * Runs a search screen for subscription columns. Text from the search field is sent with the
 * column id cid and the user id to SearchSubPresenter, and searchSubColumnsView parses a response
 * string into the row maps in dataList that SubListAdapter shows, or shows the error layout.
 * Follow and unfollow requests arrive as sticky SubAddEvent posts on EventBus: subRecAddEV records
 * the column and direction, checks login, and subColFollow sends them through SubFollowPresenter.
 * Two other sticky events either rerun the current search or flip the isSubscribed value of the
 * selected row.
 */
package com.galvovex.pgcm.subscribe.ui

import android.app.Activity
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galvovex.common.util.DeviceUtils
import com.galvovex.common.util.Logger2
import com.galvovex.pgcm.R
import com.galvovex.pgcm.ReaderApplication
import com.galvovex.pgcm.account.LoginState
import com.galvovex.pgcm.base.BaseActivity
import com.galvovex.pgcm.common.EventMessages.SubAddEvent
import com.galvovex.pgcm.common.EventMessages.SubFollowEvent
import com.galvovex.pgcm.common.EventMessages.SubFreshEvent
import com.galvovex.pgcm.common.SubFreshEvent2
import com.galvovex.pgcm.digital.callback.ResultCallback
import com.galvovex.pgcm.login2.OneKeyLoginHelper
import com.galvovex.pgcm.subscribe.adapter.SubListAdapter
import com.galvovex.pgcm.subscribe.bean.FolSubscribeBean
import com.galvovex.pgcm.subscribe.bean.SearchSubscribeBean
import com.galvovex.pgcm.presenter.list.SearchSubPresenter
import com.galvovex.pgcm.presenter.list.SubFollowPresenter
import com.galvovex.pgcm.presenter.view.NetworkListener
import com.galvovex.pgcm.presenter.view.SearchSubView
import com.galvovex.pgcm.util.NetworkUtils
import com.galvovex.pgcm.util.SoftInputManager
import com.galvovex.pgcm.util.StringUtils
import com.galvovex.pgcm.util.ViewUtils
import com.galvovex.pgcm.widget.ListViewOfNews
import com.galvovex.pgcm.widget.TypefaceEditText
import com.galvovex.pgcm.widget.TypefaceTextView
import com.hjq.toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchSubActivityK : BaseActivity(), SearchSubView, NetworkListener, TextView.OnEditorActionListener {


    /**
     * Bound to the search field in initData; before that it is null and the ?. calls on it do
     * nothing.
     */
    var softInputManager: SoftInputManager? = null

    var subSearchImlK: SearchSubPresenter? = null
    /**
     * Stays null until subRecAddEV creates it, and subColFollow sends nothing while it is null.
     */
    var subFollowImlK: SubFollowPresenter? = null


    var adapter: SubListAdapter? = null
    /**
     * Account uid as text, or empty with no account; it is reread before each follow and each
     * refresh search.
     */
    var uid: String = ""
    /**
     * Column id from the launch bundle; searches run only when it is non-null and non-empty, and
     * initData needs it non-null.
     */
    var cid: String? = ""
    var isAdd = false
    /**
     * Column id of the last SubAddEvent; subFreshRecState matches rows against it.
     */
    var selectId = ""
    /**
     * Follow direction: "1" to add, "0" to remove. It is also sent in the SubFreshEvent posted
     * from onDestroy.
     */
    var type = "1"
    /**
     * False while a follow request is pending, so a second SubAddEvent does not start another;
     * onSuccess with a non-empty result and onFail set it back to true.
     */
    var clickState = true
    var isSubFol = false //关注成功后，退出时需要通知刷新
    /**
     * One map per result row with keys columnID, imgUrl, columnName, description, isSubscribed,
     * columnStyle, isUserSubscribe and userID. The adapter holds this same list, so each change
     * needs notifyDataSetChanged.
     */
    var dataList = ArrayList<HashMap<String, String>>()
    var subSearchBean = SearchSubscribeBean()
    var subFolBean = FolSubscribeBean()
    /**
     * "1" when the last SubAddEvent carried a real userID, otherwise "0"; passed as the first
     * argument of subscribeFollow.
     */
    var isUserSubscribe: String = "0"


    // 隐藏搜索错误界面
    private fun hideErrorLayout(activity: SearchSubActivityK, view: View) {
        activity.findViewById<LinearLayout>(R.id.layout_error).visibility = View.GONE
    }

    private fun onSearchClick(activity: SearchSubActivityK, view: View) {
        softInputManager?.hideSoftInput()
        // Searches only when the field and cid are both non-empty. Unlike the IME path, old rows
        // stay in the list until a response replaces them.
        if (findViewById<TypefaceEditText>(R.id.sub_more_search_tv).text.toString() != "") {
            if (cid?.equals("") == false) {
                subSearchImlK?.searchSubColumns(cid!!, uid, findViewById<TypefaceEditText>(R.id.sub_more_search_tv).text.toString())
            }
        }
    }

    // 输入框获取焦点并弹出软键盘
    private fun focusSearchInput(activity: SearchSubActivityK) {
        activity.findViewById<TypefaceEditText>(R.id.sub_more_search_tv).requestFocus()
        softInputManager?.showSoftInput()
    }

    /**
     * Always returns true, so it can be used where a handled result is needed.
     */
    fun dismissSoftInput(): Boolean {
        softInputManager?.hideSoftInput()
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_more
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.sub_search_title)
    }

    override fun getThemeRes(): Int {
        return R.style.MyAppTheme
    }

    override fun getDarkThemeRes(): Int {
        return R.style.MyAppThemeDark
    }

    override fun readArguments(bundle: Bundle?) {
        // cid becomes null when the bundle or its "cid" key is missing.
        cid = bundle?.getString("cid")
    }

    override fun setStatusBarColor() {
        // Registration happens here and is guarded, since EventBus rejects registering the same
        // subscriber twice.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        if (DeviceUtils.isLollipopOrAbove()) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // The status bar takes dialogColor, the same color initData gives the cursor.
            window.statusBarColor = dialogColor

        }
    }

    fun getTitleBarMode(): Int {
        return 0
    }

    override fun initData() {
        uid = if (getAccountInfo() != null) {
            "" + getAccountInfo()!!.uid
        } else ""
        softInputManager = SoftInputManager.from(findViewById<TypefaceEditText>(R.id.sub_more_search_tv))
        findViewById<TypefaceEditText>(R.id.sub_more_search_tv).setOnEditorActionListener(this)

        ViewUtils.setCursorColor(findViewById<TypefaceEditText>(R.id.sub_more_search_tv),dialogColor)
        // On devices that need it, focus and the soft keyboard are posted to run after the field
        // is laid out.
        if (DeviceUtils.needDelayFocus()) {
            findViewById<TypefaceEditText>(R.id.sub_more_search_tv).post {
                focusSearchInput(this)
            }
        }
        // This click runs before the listener below is attached, so it does not call
        // hideErrorLayout.
        findViewById<TypefaceEditText>(R.id.sub_more_search_tv).performClick()
        findViewById<TypefaceEditText>(R.id.sub_more_search_tv).setOnClickListener {
            hideErrorLayout(this, it)
        }
        subSearchImlK = SearchSubPresenter(this)
        // The adapter gets cid!!, so a launch without a "cid" string throws here.
        adapter = SubListAdapter(dataList, this, this, cid!!)
        findViewById<ListViewOfNews>(R.id.sub_more_lv).adapter = adapter

        findViewById<ImageView>(R.id.sub_more_search_iv).setOnClickListener {
            onSearchClick(this, it)
        }

    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(msg: String?) {
    }

    override fun showException(msg: String?) {

    }

    override fun showNetError() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Parents are told to refresh only if a follow succeeded during this screen; type carries
        // the last direction.
        if (isSubFol) {
            EventBus.getDefault().post(SubFreshEvent(type, true))
        }
        EventBus.getDefault().unregister(this)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the keyboard's search action is consumed; other actions return false and keep their
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The rows are cleared before the request, and the adapter is told at once.
            dataList.clear();
            adapter?.notifyDataSetChanged()
            softInputManager?.hideSoftInput()
            if (findViewById<TypefaceEditText>(R.id.sub_more_search_tv).text.toString() != "") {
                if (cid?.equals("") == false) {
                    subSearchImlK?.searchSubColumns(cid!!, uid, findViewById<TypefaceEditText>(R.id.sub_more_search_tv).text.toString())
                }
            }
            return true
        } else {
            return false
        }
    }

    /**
     * 搜索
     */
    override fun searchSubColumnsView(str: String) {
        // An empty response string goes to the last branch, which sets the error text to
        // sub_no_data.
        if (str != "") {
            subSearchBean = SearchSubscribeBean.objectFromData(str)
            if (subSearchBean != null) {

                if (subSearchBean.isSuccess) {
                    // Old rows are dropped before the new ones go in, so a repeated search does
                    // not pile up results.
                    dataList.clear()
                    if (subSearchBean.subCols != null && subSearchBean.subCols.size > 0) {
                        for (i in 0..(subSearchBean.subCols.size - 1)) {
                            var pareMap = HashMap<String, String>()
                            // The "" + prefix turns a null field into the text "null" instead of
                            // failing; columnStyle and userID are stored as they come.
                            pareMap.put("columnID", "" + subSearchBean.subCols[i].columnID)
                            pareMap.put("imgUrl", "" + subSearchBean.subCols[i].imgUrl)
                            pareMap.put("columnName", "" + subSearchBean.subCols[i].columnName)
                            pareMap.put("description", "" + subSearchBean.subCols[i].description)
                            pareMap.put("isSubscribed", "" + subSearchBean.subCols[i].isIsSubscribed)
                            pareMap.put("columnStyle", subSearchBean.subCols[i].columnStyle)
                            // userID is "0" for non-user columns, which matches the check in
                            // subRecAddEV that treats "0" or blank as no user.
                            if ("1" == subSearchBean.subCols[i].isUserSubscribe) {
                                pareMap.put("isUserSubscribe", "1")
                                pareMap.put("userID", subSearchBean.subCols[i].userID)
                            } else {
                                pareMap.put("isUserSubscribe", "0")
                                pareMap.put("userID", "0")
                            }
                            dataList.add(pareMap)
                        }
                        adapter?.notifyDataSetChanged()
                        findViewById<LinearLayout>(R.id.layout_error).visibility = View.GONE
                        findViewById<View>(R.id.sub_more_sort_lay).visibility = View.GONE
                        findViewById<ListViewOfNews>(R.id.sub_more_lv).visibility = View.VISIBLE
                    } else {
                        // A successful search with no columns shows the error layout and hides the
                        // list, so rows cleared above but not yet notified are not seen.
                        findViewById<LinearLayout>(R.id.layout_error).visibility = View.VISIBLE
                        // With themeGray == 1 the error image is drawn with saturation 0, i.e. in
                        // grayscale.
                        if (themeData.themeGray == 1) {
                            val matrix = ColorMatrix()
                            matrix.setSaturation(0f)
                            findViewById<ImageView>(R.id.view_error_iv).colorFilter = ColorMatrixColorFilter(matrix)
                        }
                        findViewById<View>(R.id.sub_more_sort_lay).visibility = View.GONE
                        findViewById<ListViewOfNews>(R.id.sub_more_lv).visibility = View.GONE

                        ToastUtils.show("暂无相关订阅号信息!")

                    }
                } else {
                    // A failed search shows sub_search_no_data and toasts the server's msg.
                    findViewById<LinearLayout>(R.id.layout_error).visibility = View.VISIBLE
                    if (themeData.themeGray == 1) {
                        val matrix = ColorMatrix()
                        matrix.setSaturation(0f)
                        findViewById<ImageView>(R.id.view_error_iv).colorFilter = ColorMatrixColorFilter(matrix)
                    }
                    findViewById<TypefaceTextView>(R.id.view_error_tv).text = resources.getString(R.string.sub_search_no_data)
                    findViewById<View>(R.id.sub_more_sort_lay).visibility = View.GONE
                    findViewById<ListViewOfNews>(R.id.sub_more_lv).visibility = View.GONE

                    ToastUtils.show(subSearchBean.msg)

                }
            }
        } else {

            findViewById<LinearLayout>(R.id.layout_error).visibility = View.VISIBLE
            if (themeData.themeGray == 1) {
                val matrix = ColorMatrix()
                matrix.setSaturation(0f)
                findViewById<ImageView>(R.id.view_error_iv).colorFilter = ColorMatrixColorFilter(matrix)
            }
            findViewById<TypefaceTextView>(R.id.view_error_tv).text = resources.getString(R.string.sub_no_data)
            findViewById<View>(R.id.sub_more_sort_lay).visibility = View.GONE
            findViewById<ListViewOfNews>(R.id.sub_more_lv).visibility = View.GONE
            ToastUtils.show("暂无相关订阅号信息!")

        }
    }

    override fun onNetConnected(type: NetworkUtils.NetType?) {
    }

    override fun onNetDisConnect() {
    }

    /**
     * 关注
     */
    override fun subColFollow() {
        // uid is read again because the user may have logged in since initData.
        uid = if (getAccountInfo() != null) {
            "" + getAccountInfo()!!.uid
        } else ""

        if (subFollowImlK != null) {
            subFollowImlK?.subscribeFollow(isUserSubscribe, uid, selectId, type, object : ResultCallback<String> {
                override fun onSuccess(result: String?) {
                    if (result != null) {
                        if (result != "") {
                            subFolBean = FolSubscribeBean.objectFromData(result)
                            // The for loop below looks only at the first entry of cids; an empty
                            // cids leaves isSubFol unchanged.
                            if (subFolBean != null && subFolBean != null) {
                                // 只看第一条结果
                                for (bean in subFolBean.cids) {
                                    if (bean.isSuccess) {
                                        isSubFol = true
                                        EventBus.getDefault().post(SubFollowEvent(true))
                                    }
                                    break
                                }
                            }
                            // If the result is null or empty this line is skipped and clickState
                            // stays false.
                            clickState = true
                        }
                    }
                }

                override fun onStart() {

                }

                override fun onFail(result: String) {
                    clickState = true
                    ToastUtils.show(resources.getString(R.string.sub_dy_fail))
                }
            })
        }
    }

    /**
     * 刷新关注按钮状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subFreshRecBackState(event: SubFreshEvent) {
        Logger2.debug("====subFreshRecBackState====", "====SearchSubActivityK====" + event.refresh)
        // On refresh the current search is rerun with a fresh uid, recreating the presenter if
        // needed, so button states reflect the server.
        if (event.refresh) {
            uid = if (getAccountInfo() != null) {
                "" + getAccountInfo()!!.uid
            } else ""
            if (subSearchImlK == null) {
                subSearchImlK = SearchSubPresenter(this)
            }
            if (findViewById<TypefaceEditText>(R.id.sub_more_search_tv).text.toString() != "") {
                if (cid?.equals("") == false) {
                    subSearchImlK?.searchSubColumns(cid!!, uid, findViewById<TypefaceEditText>(R.id.sub_more_search_tv).text.toString())
                }
            }
        }

    }

    /**
     * 刷新关注列表状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subFreshRecState(event: SubFreshEvent2) {
        Logger2.debug("====subFreshRecState====", "====SearchSubActivityK====" + event.refresh)
        if (event.refresh) {
            // Each row whose columnID equals selectId flips: "true" becomes "false", any other
            // value, such as "false" or "null", becomes "true".
            for (map in dataList) {
                if (map.get("columnID") == selectId) {
                    map.put("isSubscribed", if ("true" == map.get("isSubscribed")) "false" else "true")
                }
            }
            adapter?.notifyDataSetChanged()
        }

    }


    /* 订阅/取消订阅 */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subRecAddEV(subRecAddMessEvent: SubAddEvent) {
        isAdd = subRecAddMessEvent.isAdd
        selectId = subRecAddMessEvent.columnID
        Logger2.debug("====subRecAddEV====" + subRecAddMessEvent.isAdd, "========" + subRecAddMessEvent.columnID)
        // Example: an event with isAdd false and userID "0" gives isUserSubscribe "0" and type
        // "0"; userID "42" with isAdd true gives "1" and "1".
        isUserSubscribe = if (!StringUtils.isBlank(subRecAddMessEvent.userID) &&
                "0" != subRecAddMessEvent.userID) {
            "1"
        } else {
            "0"
        }
        if (isAdd) {
            type = "1"
        } else {
            type = "0"
        }
        //判断是否登录
        if (LoginState.isLogin) {


            // A logged-in account with uType above 0, no mobile number and a config that requires
            // phone binding is sent to phone binding instead of following.
            if (getAccountInfo() != null && getAccountInfo()!!.getuType() > 0 && StringUtils.isEmpty(getAccountInfo()!!.getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                val args = Bundle()
                args.putBoolean("isBingPhone", true)
                args.putBoolean("isChangePhone", false)
                OneKeyLoginHelper(mContext as Activity, mContext, args, true)
                // The sticky event is removed before returning so it is not delivered again on a
                // later registration.
                EventBus.getDefault().removeStickyEvent(subRecAddMessEvent)
                return
            }
            // A new SubFollowPresenter is made for each event, and subColFollow uses it at once.
            subFollowImlK = SubFollowPresenter(this)
            if (clickState) {
                subColFollow()
                clickState = false
            }

        } else {
            //未登录
            OneKeyLoginHelper(this, mContext, null)


        }


        // Removing the handled sticky event keeps it from replaying when a subscriber registers
        // again.
        EventBus.getDefault().removeStickyEvent(subRecAddMessEvent)

    }
}
