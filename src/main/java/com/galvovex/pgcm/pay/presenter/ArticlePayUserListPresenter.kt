/*
 * Fetches the paged list of users who paid for one article, and separately an article map, and
 * passes each result to the PayCallback view given at construction. Each load method builds a GET
 * URL and starts it through ColumnApi. It stores the returned Call so that cancelRequests can stop
 * it, and a new load overwrites the stored Call. On a successful pay-user response, the parsed
 * PayCommentBean is kept in payBean before the view is called. On failure the view receives null.
 */
package com.galvovex.pgcm.pay.presenter

import com.alibaba.fastjson.JSON
import com.galvovex.common.util.Logger2
import com.galvovex.pgcm.common.ApiUrls
import com.galvovex.pgcm.digital.callback.ResultCallback
import com.galvovex.pgcm.network.api.service.ColumnApi
import com.galvovex.pgcm.pay.PayCommentBean
import com.galvovex.pgcm.pay.view.PayCallback
import com.galvovex.pgcm.util.StringUtils
import com.galvovex.pgcm.welcome.presenter.BasePresenter
import retrofit2.Call

class ArticlePayUserListPresenter(val view: PayCallback) : BasePresenter {

    private var userListCall: Call<*>? = null
    private var articleCall: Call<*>? = null

    var payBean: PayCommentBean? = null

    override fun onDestroy() {

    }

    /**
     * Cancels whichever of the two requests has been started; a request that was never made leaves
     * its field null and is skipped.
     */
    fun cancelRequests() {
        if (articleCall != null) {
            articleCall!!.cancel()
        }

        if (userListCall != null) {
            userListCall!!.cancel()
        }
    }

    fun loadPayUserList(aid: String?, pageNum: String) {
        Logger2.debug("==getArticalPayUserList===", "=============")
        val url = buildPayUserListUrl(aid, pageNum)
        userListCall = ColumnApi.getInstance().requestGet(url, object : ResultCallback<String> {
            override fun onSuccess(result: String) {
                Logger2.debug("==getArticalPayUserList.success.result==", result)
                payBean = PayCommentBean.objectFromData(result)
                view.getArticalPayUserListView(payBean)
            }

            override fun onFail(errorMsg: String) {
                Logger2.debug("==getArticalPayUserList.fail.result==", errorMsg)
                view.getArticalPayUserListView(null)
            }

            override fun onStart() {

            }
        })
    }

    /**
     * 支付用户列表接口
     */
    fun buildPayUserListUrl(aid: String?, pageNum: String): String {
        // Removing the "api/" segment leaves only the host root, and the payApi path is appended
        // to it.
        val commonApiUrl = "https://h5.readerhub.example/api/".replace("api/", "")

        // For aid "12" and pageNum "0" the query ends in sid=xpg&aid=12&pageNum=0; a null aid is
        // joined in as the text "null".
        val url = commonApiUrl + "payApi/getArticalPayUserList?&sid=xpg&aid=" + aid + "&pageNum=" + pageNum
        return url
    }

    fun loadArticle(page: Int, size: Int) {
        val map: HashMap<String, String> = ApiUrls.getCommonParams()
        val url = ApiUrls.getArticleUrl(page, size, map["sid"])

        articleCall = ColumnApi.getInstance().requestGet(url, object : ResultCallback<String> {
            override fun onSuccess(json: String) {
                // Empty responses are ignored and onFail does nothing, so getArticle is reached
                // only with a parsed JSON object.
                if (!StringUtils.isEmpty(json) && view != null) {
                    val article = JSON.parseObject(
                        json,
                        Map::class.java
                    ) as HashMap<String, String>
                    view.getArticle(article)
                }
            }

            override fun onFail(errorMsg: String) {

            }

            override fun onStart() {

            }
        })
    }
}
