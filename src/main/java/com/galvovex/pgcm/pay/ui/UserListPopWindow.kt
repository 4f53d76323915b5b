/*
 * A full-screen popup that lists the users who paid for one article, with pull-to-refresh and
 * page-by-page loading. The init block inflates the layout and wires the close actions and the
 * list's refresh and bottom listeners. It then creates an ArticlePayUserListPresenter with this
 * popup as its callback and requests page 0. isRefresh and isLoadingMore are set just before each
 * request and decide whether getArticalPayUserListView replaces or extends payDataList, the list
 * the UserListAdapter is built on. After each response the load-more footer is added or removed
 * depending on how many rows came back.
 */
package com.galvovex.pgcm.pay.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.galvovex.common.util.Logger2
import com.galvovex.pgcm.R
import com.galvovex.pgcm.ReaderApplication
import com.galvovex.pgcm.ThemeData
import com.galvovex.pgcm.pay.PayCommentBean
import com.galvovex.pgcm.pay.adapter.UserListAdapter
import com.galvovex.pgcm.pay.view.PayCallback
import com.galvovex.pgcm.pay.presenter.ArticlePayUserListPresenter
import com.galvovex.pgcm.widget.FooterView
import com.galvovex.pgcm.widget.ListViewOfNews
import com.galvovex.pgcm.util.NetworkUtils
import com.hjq.toast.ToastUtils

class UserListPopWindow(context: Context?, page: Int, aid: String) : PopupWindow(), PayCallback {


    /**
     * Set by refreshList and loadNextPage before each request, and reset to false after a
     * successful non-empty page.
     */
    private var isRefresh: Boolean = false
    private var isLoadingMore: Boolean = false
    /**
     * Zero-based page index; refreshList sets it to 0 and each loadNextPage adds one.
     */
    private var pageNum: Int = 0
    private var themeData: ThemeData
    private var footerView: FooterView? = null
    private var payDataList: ArrayList<PayCommentBean.ListBean> = ArrayList()

    private val context: Context
    private val contentView: View
    private val closeIcon: ImageView
    private val closeLayout: LinearLayout
    private var listView: ListViewOfNews
    private var aid: String?
    private var adapter: UserListAdapter
    private var payBean: PayCommentBean? = null
    private var presenter: ArticlePayUserListPresenter? = null

    init {
        themeData = ReaderApplication.applicationContext as ThemeData
        this.context = context!!
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_pay_user_list, null)

        closeLayout = contentView.findViewById(R.id.pay_user_list_del_lay) as LinearLayout
        closeIcon = contentView.findViewById(R.id.pay_user_list_iv) as ImageView
        listView = contentView.findViewById(R.id.pay_user_list_lv) as ListViewOfNews
        this.aid = aid

        // A themeGray of 1 selects the gray loading color; otherwise themeColor is parsed with
        // Color.parseColor, so it must be a color string that method accepts.
        if (themeData.themeGray == 1) {
            listView.setLoadingColor(context.getResources().getColor(R.color.one_key_grey))
        } else {
            listView.setLoadingColor(Color.parseColor(themeData.themeColor))
        }

        closeIcon.setOnClickListener({ dismiss() })
        closeLayout.setOnClickListener({ dismiss() })

        // 点击外面关闭
        setOutsideTouchable(false)
        // A release above the top edge of the list container dismisses the popup; with the
        // container's top at 300 px, lifting a finger at y 120 closes it. Returning false leaves
        // the event to other handlers.
        contentView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, event: MotionEvent): Boolean {
                val select_lay = contentView.findViewById(R.id.pay_user_list_lay) as LinearLayout
                val height = select_lay.getTop()
                val y = event.y
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss()
                    }
                }
                return false
            }
        })

        payBean = PayCommentBean()
        adapter = UserListAdapter(payDataList, context)
        listView.setAdapter(adapter)

        presenter = ArticlePayUserListPresenter(this)
        // Page 0 is requested once, during construction, before the popup is shown.
        presenter?.loadPayUserList(aid, "" + pageNum)

        listView.setOnRefreshListener { refreshList() }
        listView.setOnGetBottomListener { loadNextPage() }

        setContentView(contentView)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        setFocusable(false)
        // Fills the whole window; -0x50000000 as an ARGB int is 0xB0000000, a partly transparent
        // black behind the content.
        setBackgroundDrawable(ColorDrawable(-0x50000000))
        setAnimationStyle(R.style.my_pop_anim)
    }

    /**
     * Without a network, pageNum stays as it is and the footer is removed; otherwise the next page
     * is requested in append mode.
     */
    fun loadNextPage() {
        Logger2.debug("====UserListPopWindowK.onMyGetBootom=====", "====UserListPopWindowK.onMyGetBootom=====")
        if (NetworkUtils.isNetworkAvailable(context)) {
            isRefresh = false
            isLoadingMore = true

            pageNum++
            presenter?.loadPayUserList(aid!!, "" + pageNum)
        } else {
            ToastUtils.show(context.getResources().getString(R.string.network_error))
            showFooter(false)
        }

    }

    /**
     * Without a network the pull indicator stops at once; otherwise it stays until a non-empty
     * page arrives and getArticalPayUserListView completes it.
     */
    fun refreshList() {
        Logger2.debug("====UserListPopWindowK.onMyRefresh=====", "====UserListPopWindowK.onMyRefresh=====")
        if (NetworkUtils.isNetworkAvailable(context)) {
            isRefresh = true
            isLoadingMore = false

            pageNum = 0
            presenter?.loadPayUserList(aid!!, "" + pageNum)
        } else {
            ToastUtils.show(context.getResources().getString(R.string.network_error))
            listView.onRefreshComplete()
        }
    }

    /**
     * A successful non-empty page is added after clearing on refresh, or appended on load-more. An
     * empty or unsuccessful page only clears the list on refresh and hides the footer. A null bean
     * from a failed request just hides the footer.
     */
    override fun getArticalPayUserListView(payBean: PayCommentBean?) {
        if (payBean != null) {
            if (payBean.isSuccess && payBean.list != null && payBean.list.size > 0) {
                if (isRefresh) {
                    if (payDataList == null) {
                        payDataList = ArrayList()
                    } else {
                        payDataList!!.clear()
                    }
                }
                if (isLoadingMore && payDataList == null) {
                    payDataList = ArrayList()
                }

                payDataList?.addAll(payBean.list)

                adapter?.notifyDataSetChanged()

                // At least 10 rows keeps the load-more footer; a final page of 4 rows, for
                // example, removes it.
                if (payBean.list.size >= 10) {
                    showFooter(true)
                } else {
                    showFooter(false)
                }

                // The flags are reset only in this branch, so after an empty or failed page they
                // keep their last values.
                if (isRefresh) {
                    listView.onRefreshComplete()
                }
                isRefresh = false
                isLoadingMore = false
            } else {
                if (isRefresh) {
                    if (payDataList == null) {
                        payDataList = ArrayList()
                    } else {
                        payDataList!!.clear()
                    }
                }

                showFooter(false)
            }
        } else {
            showFooter(false)
        }
    }

    /**
     * Each true call replaces footerView with a new instance and adds it only when the list's
     * footer count is not exactly 1. A false call removes whichever instance footerView holds at
     * that moment.
     */
    fun showFooter(isShow: Boolean) {
        if (isShow) {
            footerView = FooterView(context)
            footerView?.setTextView(context.getResources().getString(R.string.newslist_more_loading_text))
            footerView?.setGravity(Gravity.CENTER)
            footerView?.setTextView(context.getResources().getString(R.string.newslist_more_loading_text))
            if (listView.getFooterViewsCount() != 1) {
                listView.addFooterView(footerView)
            }
        } else {
            listView.removeFooterView(footerView)
        }
    }

    override fun getArticle(data: HashMap<String, String>) {
    }

    override fun showError(errorMsg: String?) {
    }

    override fun hideLoading() {
    }

    override fun showNetError() {
    }

    override fun showLoading() {
    }
}
