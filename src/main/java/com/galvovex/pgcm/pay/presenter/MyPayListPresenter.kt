/*
 * Requests the current user's paged pay list and passes the parsed PayCommentBean, or null on
 * failure, to the MyPayListView given at construction. The last parsed bean is kept in payBean.
 * The Call returned by ColumnApi is not stored.
 */
package com.galvovex.pgcm.pay.presenter

import com.galvovex.common.util.Logger2
import com.galvovex.pgcm.digital.callback.ResultCallback
import com.galvovex.pgcm.network.api.service.ColumnApi
import com.galvovex.pgcm.pay.PayCommentBean
import com.galvovex.pgcm.pay.view.MyPayListView
import com.galvovex.pgcm.welcome.presenter.BasePresenter

class MyPayListPresenter(val view: MyPayListView) : BasePresenter {

    var payBean: PayCommentBean? = null

    override fun onDestroy() {
    }

    fun loadMyPayList(uid: String, pageNum: String) {
        ColumnApi.getInstance().requestGet(buildMyPayListUrl(uid, pageNum),
            object : ResultCallback<String> {
                override fun onFail(errorMsg: String) {
                    Logger2.debug("==getMyPayList.fail.result==", errorMsg)
                    view?.getMyPayListView(null)
                }

                override fun onSuccess(result: String) {
                    Logger2.debug("==getMyPayList.success.result==", result)
                    payBean = PayCommentBean.objectFromData(result)
                    view?.getMyPayListView(payBean)
                }

                override fun onStart() {

                }
            })
    }

    /**
     * 我的支付列表接口
     */
    fun buildMyPayListUrl(uid: String, pageNum: String): String {
        // Dropping "api/" leaves the host root; uid "7" and pageNum "2" give a query ending in
        // sid=xpg&uid=7&pageNum=2, and the URL is logged before it is returned.
        val commonApiUrl = "https://h5.readerhub.example/api/".replace("api/", "")

        Logger2.debug("=====getMyPayListUrl=====", commonApiUrl + "payApi/getMyPayList?&sid=xpg&uid=" + uid + "&pageNum=" + pageNum)

        val url = commonApiUrl + "payApi/getMyPayList?&sid=xpg&uid=" + uid + "&pageNum=" + pageNum
        return url
    }
}
