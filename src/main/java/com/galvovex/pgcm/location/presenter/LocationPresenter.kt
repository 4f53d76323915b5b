/*
 * Loads the sun-columns data for a column id in two asynchronous steps and hands the decrypted
 * JSON text to a HomeListener. fetchLocation first asks ColumnApi for a token.
 * LocationRequestCallback then signs and builds the getSunColumns URL, creates the Retrofit call,
 * stores it on the presenter and enqueues LocationResponseCallback. The response callback decrypts
 * and checks the body and delivers it with getSunColumnsX. Most failures are routed back through
 * the request callback's onFail, which calls getSunColumnsX(""). The presenter's call and
 * retryCount fields are shared state between these steps.
 */
package com.galvovex.pgcm.location.presenter

import com.galvovex.pgcm.ReaderApplication
import com.galvovex.pgcm.common.ApiUrls
import com.galvovex.pgcm.core.cache.CacheManager
import com.galvovex.pgcm.digital.callback.ResultCallback
import com.galvovex.pgcm.framework.network.RetrofitManager
import com.galvovex.pgcm.network.api.service.ColumnApi
import com.galvovex.pgcm.core.view.HomeListener
import com.galvovex.pgcm.util.StringUtils
import com.galvovex.common.util.Logger2
import com.galvovex.pgcm.welcome.presenter.BasePresenter
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.security.GeneralSecurityException

class LocationPresenter(locationViewK: HomeListener) : BasePresenter {

    private var locationView: HomeListener
    /**
     * Overwritten each time a token arrives, so cancelCall only reaches the most recent request.
     */
    private var call: Call<*>? = null
    /**
     * Counts token-error retries. Within this class it is only ever increased, so the limit of
     * three holds over the presenter's whole lifetime.
     */
    private var retryCount = 0

    init {
        locationView = locationViewK
    }

    override fun detachView() {

    }

    /**
     * 取消本次请求
     */
    fun cancelCall() {
        // Does nothing if no request has been created yet.
        if (call != null) {
            call!!.cancel();
        }
    }

    fun getCall(): Call<*>? {
        return call
    }

    fun setCall(call: Call<*>?) {
        this.call = call
    }

    fun getRetryCount(): Int {
        return retryCount
    }

    fun setRetryCount(retryCount: Int) {
        this.retryCount = retryCount
    }

    fun getLocationView(): HomeListener {
        return locationView
    }

    /**
     * cid goes into both the signature and the URL, and it is carried through both callbacks so
     * that a token retry can repeat the same request.
     */
    fun fetchLocation(cid: String) {
        val callback = LocationRequestCallback(cid,this)
        ColumnApi.getInstance().getToken(callback)

    }

    class LocationRequestCallback(private val cid:String,private val presenter: LocationPresenter) :ResultCallback<String>{
        /**
         * Every failure path of the response callback ends here, so the view learns of a failure
         * only as getSunColumnsX("").
         */
        override fun onFail(error: String?) {
            if (presenter.getLocationView()!=null){
                presenter.getLocationView().getSunColumnsX("")
            }

        }



        /**
         * result is the token. It is used to build the sign key and is also passed to createCall.
         */
        override fun onSuccess(result: String?) {
            val params = ApiUrls.getCommonParams()
            try {
                // The same nonce and deviceID used for this request are kept for decrypting its
                // response.
                val key = params["nonce"]
                val finder = params["deviceID"]
                val buildRequestUrl = StringUtils.buildSignKey(result, "/api/getSunColumnsDy")
                val version = params["resVersion"]
                // The signed text joins tenant, nonce, timeStamp, version, appVersion, resVersion,
                // cid, a literal "2", deviceID and source, in that order. Changing the order or
                // any part changes the signature.
                val sign = SignUtils.sign(
                        buildRequestUrl,
                        params["tenant"] + key + params["timeStamp"] + params["version"] + params["appVersion"] + version + cid + "2" + params["deviceID"] + params["source"])
                val getSunColumnUrl = ApiUrls.getSunColumnsUrl(params["sid"], "" + cid, params["deviceID"],
                        params["uid"], params["source"], sign)

                val token = StringUtils.buildQueryString(getSunColumnUrl, null)

                presenter.setCall(RetrofitManager.getInstance().createCall(token, getSunColumnUrl, params, key, result))
                // The call is stored as Call<*> and must be cast back to Call<Any> so that a typed
                // Callback can be enqueued.
                @Suppress("UNCHECKED_CAST")
                val call = presenter.getCall() as Call<Any>?
                if (call != null) {
                    call.enqueue(LocationResponseCallback(key,finder,presenter,cid,this))
                }
            } catch (e: GeneralSecurityException) {
                e.printStackTrace()
            }

        }

        override fun onStart() {

        }
    }

    /**
     * Holds key and finder for decryption, cid for a retry, and the request callback for reporting
     * failures.
     */
    class LocationResponseCallback(private val key:String?, private val finder:String?, private val presenter: LocationPresenter, private val cid:String, private  val callback: LocationRequestCallback):Callback<Any>{
        /**
         * A transport failure or a cancelled call reaches no view callback.
         */
        override fun onFailure(call: Call<Any>, t: Throwable) {
        }

        override fun onResponse(call: Call<Any>, response: Response<Any>) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    response.body().toString()
                    val columnInfo = response.body().toString()
                    // An empty body string is treated as a failure.
                    if (!StringUtils.isEmpty(columnInfo)) {
                        try {
                            var data = StringUtils.decryptResponse(key, finder,
                                    columnInfo)
                            var jsonObject = JSONObject(data)
                            // A missing "success" field defaults to true, so such a response is
                            // delivered as data.
                            if (!jsonObject.optBoolean("success", true)) {
                                val errormsg = jsonObject.optString("msg")
                                if (ApiUrls.containsTokenKey(errormsg)) {
                                    // token出错需要重新拉去token，重新请求
                                    CacheManager.get(ReaderApplication.applicationContext).remove("app_token")
                                    // Retries happen while the count is 0, 1 or 2. A fourth token
                                    // error finds the count at 3, so nothing is retried and the
                                    // view is not notified.
                                    if (presenter.getRetryCount() < 3) {
                                        presenter.fetchLocation(cid)
                                        presenter.setRetryCount(presenter.getRetryCount()+1)
                                    }

                                } else {
                                    callback.onFail("")
                                }
                            } else {
                                try {
                                    // If getSunColumnsX throws, the exception is caught and onFail
                                    // then calls getSunColumnsX("") as well.
                                    if(presenter.getLocationView()!=null){
                                        presenter.getLocationView().getSunColumnsX(data)
                                    }

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    callback.onFail("")
                                }

                            }
                        } catch (e: Exception) {
                            // Decryption or JSON parsing errors land here and are reported as a
                            // failure.
                            Logger2.debug("JSON","JSON:"+e.message)
                            callback.onFail("")
                        }

                    } else {
                        callback.onFail("")
                    }
                }else{
                    callback.onFail("")
                }
            }else{
                // Non-2xx HTTP responses are failures.
                callback.onFail("")
            }

        }
    }
}
