/*
 * Sends a column follow request as a signed POST and returns the decrypted reply through the
 * caller's callback. subscribeFollow first fetches a token from ColumnApi. Only after that
 * succeeds does it read the common header values, build and sign the form with buildFollowParams,
 * and post it to getFollowUrl. The nonce and device ID from that single read feed both the sign
 * and the later decryption of the response.
 */
package com.galvovex.pgcm.presenter.list

import com.galvovex.common.util.Logger2
import com.galvovex.pgcm.common.ApiUrls
import com.galvovex.pgcm.digital.callback.ResultCallback
import com.galvovex.pgcm.network.api.service.ColumnApi
import com.galvovex.pgcm.location.presenter.SignUtils
import com.galvovex.pgcm.presenter.view.NetworkListener
import com.galvovex.pgcm.util.StringUtils
import com.galvovex.pgcm.welcome.presenter.BasePresenter

class SubFollowPresenter(subFollowViewK: NetworkListener) : BasePresenter {

    override fun onDestroy() {
    }

    fun subscribeFollow(isUserSubscribe: String, uid: String, cid: String, type: String, callBackListener: ResultCallback<String>) {
        ColumnApi.getInstance().getToken(object : ResultCallback<String> {
            // A token failure is only logged; callBackListener is not called, so the caller gets
            // no response.
            override fun onFail(reason: String) {
                Logger2.debug("CommitJiFenUserBehavior", "-CommitJiFenUserBehavior2-onFail:" + reason)
            }

            override fun onStart() {
            }

            override fun onSuccess(token: String) {
                val params = ApiUrls.getCommonParams()
                val imei = params.get("deviceID").toString()
                // The nonce is kept in its raw form for postSigned and decryptResponse, while its
                // string form goes into the sign.
                var nonce = params.get("nonce")
                var url = getFollowUrl()
                var subColFollowMap = buildFollowParams(uid, cid, type, isUserSubscribe, imei, token, nonce.toString(), params)

                ColumnApi.getInstance().postSigned(url, subColFollowMap,
                        params, nonce, token, object : ResultCallback<String> {
                    override fun onFail(result: String?) {
                        callBackListener.onFail(result)
                        Logger2.info("==subColFollow.fail.result==", result);

                    }

                    override fun onStart() {
                    }

                    override fun onSuccess(result: String?) {
                        // The reply is decrypted with the same nonce and device ID used for the
                        // request before it reaches the caller.
                        var returnStr = StringUtils.decryptResponse(nonce, imei, result)
                        Logger2.info("==subColFollow.success.result==", returnStr);
                        callBackListener.onSuccess(returnStr)
                    }
                })
            }


        })
    }

    /**
     * Returns the form fields sid, cid, uid, type, isUserSubscribe, deviceID, source and sign. The
     * nonce, timeStamp, version, appVersion and resVersion values are only signed and are not
     * added to the map.
     */
    fun buildFollowParams(uid: String, cid: String, type: String, isUserSubscribe: String, deviceID: String, token: String, nonce: String, headers: HashMap<String, String>): java.util.HashMap<String, String> {
        val subColFollowMap = java.util.HashMap<String, String>()
        val string1 = headers.get("resVersion")
        // the sign covers the request headers followed by the follow parameters
        val stringBuilder2 = StringBuilder()
        stringBuilder2.append(headers.get("tenant"))
                .append(nonce)
                .append(headers.get("timeStamp"))
                .append(headers.get("version"))
                .append(headers.get("appVersion"))
                .append(string1)
                .append(uid).append(cid).append(type).append(deviceID).append(headers.get("source"))
        // The sign key is built from the token and the endpoint path.
        val sign = SignUtils.sign(StringUtils.buildSignKey(token, "/subscribe/subColFollowDy"), stringBuilder2.toString())

        subColFollowMap.put("sid", "xpg")
        subColFollowMap.put("cid", cid)
        subColFollowMap.put("uid", uid)
        subColFollowMap.put("type", type)

        // An empty isUserSubscribe is sent as "0"; this field is not part of the signed string.
        if (StringUtils.isEmpty(isUserSubscribe)) {
            subColFollowMap.put("isUserSubscribe", "0")
        } else {
            subColFollowMap.put("isUserSubscribe", isUserSubscribe)
        }
        subColFollowMap.put("deviceID", deviceID)
        subColFollowMap.put("source", headers.get("source").toString())
        subColFollowMap.put("sign", sign)

        Logger2.debug("=====subColFollowMap=====", "subColFollowMap:" + subColFollowMap)
        return subColFollowMap
    }

    fun getFollowUrl():String{
        var baseUrl = "https://portal.example/api/"
        baseUrl = baseUrl.replace("api/", "")
        return baseUrl + "subscribe/subColFollowDy"
    }
}
