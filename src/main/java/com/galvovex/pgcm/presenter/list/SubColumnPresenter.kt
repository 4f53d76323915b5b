/*
 * Three independent GETs share one host and a fixed sid, and each answers a different view given
 * to the constructor. The recommended columns and the user's subscriptions go on as raw JSON
 * strings. The column's own articles go on as parsed rows. detachView nulls all three views, so
 * later replies are skipped.
 */
package com.galvovex.pgcm.presenter.list

import com.galvovex.common.util.Logger2
import com.galvovex.pgcm.ReaderApplication
import com.galvovex.pgcm.common.ItemValues
import com.galvovex.pgcm.digital.callback.ResultCallback
import com.galvovex.pgcm.network.api.service.ColumnApi
import com.galvovex.pgcm.presenter.view.MySubView
import com.galvovex.pgcm.presenter.view.SubErrorView
import com.galvovex.pgcm.presenter.view.SubRecommendView
import com.galvovex.pgcm.util.StringUtils
import com.galvovex.pgcm.welcome.presenter.BasePresenter

/**
 * Presenter of the subscribe pages: the recommended columns, the pages of the user's
 * subscriptions (each followed column with its latest articles) and the subscribe column's own
 * articles. Each reply goes to the view passed in for it; a null view skips that reply.
 */
class SubColumnPresenter(recView: SubRecommendView?, mySubView: MySubView?, listView: SubErrorView?) : BasePresenter {

    private var recView: SubRecommendView? = recView
    private var mySubView: MySubView? = mySubView
    private var listView: SubErrorView? = listView
    /**
     * The host is the portal base with its trailing "api/" removed, and every request path is
     * appended to it.
     */
    private val hostUrl = "https://portal.example/api/".replace("api/", "")

    override fun onDestroy() {
    }

    override fun detachView() {
        recView = null
        mySubView = null
        listView = null
    }

    fun loadRecSubColumns(cid: String, uid: String) {
        ColumnApi.getInstance().requestGet(hostUrl + "subscribe/getRecSubColumns?sid=xpg&cid=$cid&uid=$uid", object : ResultCallback<String> {
            override fun onStart() {
            }

            override fun onSuccess(result: String) {
                // An empty reply is not passed on, so the recommended view is called only with
                // content.
                if (!StringUtils.isEmpty(result)) {
                    recView?.getRecSubColumns(result)
                }
            }

            override fun onFail(result: String) {
                // On a failure the recommended view is not called at all, and the text is only
                // logged.
                Logger2.info("SubColumnPresenter", "loadRecSubColumns: $result")
            }
        })
    }

    fun loadMySubscribe(rowNumber: Int, lastFileId: Int, count: Int, pageNum: String, isShowAr: String, cid: String) {
        // The uid is read at call time from the account info. When there is no account, 0 is sent.
        val url = hostUrl + "subscribe/getMySubscribe?sid=xpg&cid=$cid&rowNumber=$rowNumber&lastFileID=$lastFileId" +
                "&count=$count&pageNum=$pageNum&isShowAr=$isShowAr&uid=" + (ReaderApplication.getInstace().getAccountInfo()?.uid ?: 0)
        ColumnApi.getInstance().requestGet(url, object : ResultCallback<String> {
            override fun onStart() {
            }

            override fun onSuccess(result: String) {
                mySubView?.getMySubscribe(result)
            }

            override fun onFail(result: String) {
                Logger2.info("SubColumnPresenter", "loadMySubscribe: $result")
                // On a failure the subscriptions view still gets a call, with an empty string in
                // place of JSON.
                mySubView?.getMySubscribe("")
            }
        })
    }

    /**
     * The column's own rows of the given article types (for example "12,13"); a failed request
     * hands on an empty list.
     */
    fun loadColumnArticles(columnId: Int, articleTypes: String) {
        val url = hostUrl + "subscribe/getColumnArticles?sid=xpg&cid=$columnId&articleTypes=$articleTypes"
        ColumnApi.getInstance().requestGet(url, object : ResultCallback<String> {
            override fun onStart() {
            }

            override fun onSuccess(result: String) {
                // false says the rows came from the network, not from a cache.
                listView?.onSubListLoaded(false, ItemValues.parseList(result, "list"))
            }

            override fun onFail(result: String) {
                // A failure also reports false, with an empty list, so the view receives the same
                // kind of call on both outcomes.
                listView?.onSubListLoaded(false, ArrayList())
            }
        })
    }
}
