/*
 * One GET for the subscribable columns of a category. Its raw reply text, or the failure text,
 * goes to the view, with loading shown for the duration.
 */
package com.galvovex.pgcm.presenter.list

import com.galvovex.pgcm.digital.callback.ResultCallback
import com.galvovex.pgcm.network.api.service.ColumnApi
import com.galvovex.pgcm.sub.view.NetworkStateListener
import com.galvovex.pgcm.welcome.presenter.BasePresenter

/**
 * Presenter of "more subscriptions": all subscribable columns of a category, grouped by their
 * category columns; the reply goes to the view.
 */
class SubColsPresenter(view: NetworkStateListener) : BasePresenter {

    private var view: NetworkStateListener? = view

    override fun detachView() {
        view = null
    }

    fun getSubColumns(cid: String, uid: String) {
        // The base is the portal address with its trailing "api/" removed. The sid is fixed, and
        // cid and uid are put into the query string as given.
        val url = "https://portal.example/api/".replace("api/", "") + "subscribe/getSubColumns?sid=xpg&cid=$cid&uid=$uid"
        ColumnApi.getInstance().requestGet(url, object : ResultCallback<String> {
            override fun onStart() {
                // Loading starts from onStart. Both outcomes hide it before the result or error
                // reaches the view.
                view?.showLoading()
            }

            override fun onSuccess(result: String) {
                view?.hideLoading()
                view?.getSubColumnsView(result)
            }

            override fun onFail(result: String) {
                view?.hideLoading()
                view?.showError(result)
            }
        })
    }
}
