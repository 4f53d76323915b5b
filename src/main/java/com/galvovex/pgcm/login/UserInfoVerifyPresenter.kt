/*
 * Sends the user's name and password to a verification endpoint as a GET request. It forwards the
 * loading state, the raw result or the error to a VerifyCodeView.
 */
package com.galvovex.pgcm.login

import com.galvovex.pgcm.digital.callback.ResultCallback
import com.galvovex.pgcm.network.api.service.ColumnApi
import com.galvovex.pgcm.memberCenter.view.VerifyCodeView
import com.galvovex.pgcm.welcome.presenter.BasePresenter
import java.net.URLEncoder

class UserInfoVerifyPresenter(userInfoVerifyView: VerifyCodeView) : BasePresenter {

    private var view: VerifyCodeView

    init {
        this.view = userInfoVerifyView
    }

    override fun detachView() {

    }

    /**
     * Loading is shown in onStart. It is hidden before either the raw result is passed on or the
     * error is shown.
     */
    fun verifyUserInfo(verifyPwd: String, verifyName: String) {
        ColumnApi.getInstance().requestGet(this.buildVerifyUrl(verifyPwd, verifyName),object : ResultCallback<String?> {
            override fun onStart() {
                if (view != null) {
                    view.showLoading()
                }
            }
            override fun onSuccess(result: String?) {
                if (view != null) {
                    view.hideLoading()
                }
                if (view != null) {
                    view.verifyResult(result)
                }

            }
            override fun onFail(error: String?) {
                if (view != null) {
                    view.hideLoading()
                    view.showError(error)
                }

            }
        })
    }

    /**
     * Both values are form-encoded, so a name such as "a b" is sent as name=a+b.
     */
    fun buildVerifyUrl(verifyPwd: String, verifyName: String): String {
        var jishuHostName = "https://h5.service.example/api/"
        jishuHostName = jishuHostName.replace("api/", "")
        val encodedName = URLEncoder.encode(verifyName, "UTF-8")
        val encodedPwd = URLEncoder.encode(verifyPwd, "UTF-8")
        return "${jishuHostName}api/verifyBaseUserInfo?name=${encodedName}&pwd=${encodedPwd}"
    }

}
