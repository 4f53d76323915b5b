/*
 * Loads a column's detail page through a signed request and reports the outcome to a
 * SubDetailView. getSubDetailData derives the subscription flag and takes the uid token from the
 * common parameters. It builds the query with getSubDetailUrl and hands ColumnApi the path plus a
 * concatenated value string to sign. Both callbacks pass a success flag and text to
 * getSubDetailViewK, then hide loading.
 */
package com.galvovex.pgcm.presenter.list

import com.galvovex.common.util.Logger2
import com.galvovex.pgcm.common.ApiUrls
import com.galvovex.pgcm.digital.callback.ResultCallback
import com.galvovex.pgcm.network.api.service.ColumnApi
import com.galvovex.pgcm.presenter.view.SubDetailView
import com.galvovex.pgcm.util.StringUtils
import com.galvovex.pgcm.welcome.presenter.BasePresenter
import org.json.JSONException
import retrofit2.Call

class SubDetailPresenter(subDetailViewK: SubDetailView) : BasePresenter {

    private val subDetailView: SubDetailView? = subDetailViewK
    private var call: Call<*>? = null


    override fun onDestroy() {
    }

    public fun cancelRequest() {
        if (call != null) {
            call?.cancel()
        }
    }

    fun getSubDetailData(userID: String, cid: String, uid: String, pageNum: String, lastFileID: String, rowNumber: String, isShowAr: String) {

        var isUserSubscribe: String
        var isShowAr = isShowAr
        // A non-empty userID sends isUserSubscribe "1" and forces isShowAr to "1", overriding the
        // caller's value. An empty one sends "0" and keeps isShowAr.
        if (StringUtils.isEmpty(userID)) {
            isUserSubscribe = "0"
        } else {
            isUserSubscribe = "1"
            isShowAr = "1"
        }
        val commonParams = ApiUrls.getCommonParams()
        // The uid used in the URL and in the signed string is read from the common parameters.
        val token = commonParams.get("uid").toString()
        // Resets ColumnApi's shared retry counter before this request starts.
        ColumnApi.getInstance().retryCount = 0;

        val columnUrl = getSubDetailUrl(isUserSubscribe, cid, token, pageNum, lastFileID, rowNumber, isShowAr)
        var path = "/subscribe/getSubDetailDy"
        // values signed together with the request path
        var params = token + cid + isUserSubscribe + rowNumber + lastFileID + isShowAr;

        // The signed string leaves out pageNum. For example, token "t", cid "7", a subscriber,
        // rowNumber "20" and lastFileID "0" give "t712001".
        ColumnApi.getInstance().requestSigned(path, columnUrl, params,
                object : ResultCallback<String> {
                    override fun onFail(reason: String?) {
                        if (getSubDetailView() != null) {
                            Logger2.info("======SubDetailPresenterImlK.getSubDetailData.false==", "" + reason)
                            // A null reason reaches the view as an empty string.
                            if (reason != null){
                                getSubDetailView()?.getSubDetailViewK(false, reason)

                            } else{
                                getSubDetailView()?.getSubDetailViewK(false, "")

                            }
                            getSubDetailView()?.hideLoading()
                        }
                    }

                    override fun onStart() {
                    }

                    override fun onSuccess(result: String?) {
                        // A null or empty result produces no view call, so loading is not hidden
                        // in that case.
                        if (result != null && result!!.length > 0) {
                            try {

                                if (getSubDetailView() != null) {
                                    if (!StringUtils.isEmpty(result)) {
                                        Logger2.info("======SubDetailPresenterImlK.getSubDetailData==", "" + result)
                                        getSubDetailView()?.getSubDetailViewK(true, result)
                                        getSubDetailView()?.hideLoading()
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                // A JSONException is routed through onFail with its message, so
                                // the view sees it as a failure.
                                onFail(e.message)
                            }

                        }
                    }
                })

    }

    fun getSubDetailUrl(isUserSubscribe: String, cid: String, uid: String, pageNum: String, lastFileID: String, rowNumber: String, isShowAr: String): String {

        // Removing "api/" yields the portal root, to which the path and query are appended.
        var hostUrl = "https://portal.example/api/".replace("api/", "")
        var path = "subscribe/getSubDetailDy"
        var paras = "?sid=xpg&cid=$cid&uid=$uid&isUserSubscribe=$isUserSubscribe&pageNum=$pageNum&lastFileID=$lastFileID&rowNumber=$rowNumber&isShowAr=$isShowAr";
        return hostUrl + path + paras
    }

    fun getSubDetailView() = subDetailView
}
