/*
 * Two GET requests use the common parameters and the sid from the app's string resources: one
 * fetches the phase list of a ranking type, the other the articles of one phase. The "list" array
 * of each reply is handed to Gson, and the typed list goes to the view. The view is nulled in
 * detachView, so replies that arrive after detaching are dropped.
 */
package com.galvovex.pgcm.presenter.list

import android.content.Context
import com.galvovex.pgcm.R
import com.galvovex.pgcm.bean.RecSubColumn
import com.galvovex.pgcm.common.ApiUrls
import com.galvovex.pgcm.digital.callback.ResultCallback
import com.galvovex.pgcm.network.api.service.ColumnApi
import com.galvovex.pgcm.presenter.view.SubRankingView
import com.galvovex.pgcm.subscribe.bean.RankPhaseResponse
import com.galvovex.pgcm.welcome.presenter.BasePresenter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * Presenter of the subscription rankings: the phases of a ranking type and the ranked articles of
 * one phase, handed to the view.
 */
class RankingListPresenter(context: Context, view: SubRankingView) : BasePresenter {

    private val context: Context = context
    private var view: SubRankingView? = view

    override fun detachView() {
        view = null
    }

    fun getRankPhases(rankType: String) {
        val params = ApiUrls.getCommonParams()
        // The sid comes from the string resource, not from the common parameters. The trailing
        // empty string is passed as-is.
        val url = ApiUrls.getSubRankPhaseListUrl(context.getString(R.string.post_sid), params["uid"], rankType,
                params["appVersion"], params["deviceID"], params["source"], "")
        ColumnApi.getInstance().requestGet(url, object : ResultCallback<String> {
            override fun onStart() {
            }

            override fun onSuccess(result: String) {
                // optJSONArray returns null when "list" is absent or not an array. The "[]"
                // fallback then makes Gson return an empty list, so the view gets a list and not
                // null.
                val list = JSONObject(result).optJSONArray("list")?.toString() ?: "[]"
                val phases: ArrayList<RankPhaseResponse> = Gson().fromJson(list, object : TypeToken<ArrayList<RankPhaseResponse>>() {}.type)
                view?.onRankPhasesLoaded(phases)
            }

            override fun onFail(result: String) {
                view?.showError(result)
            }
        })
    }

    fun getRankingList(rankType: String, rankId: String) {
        val params = ApiUrls.getCommonParams()
        val url = ApiUrls.getSubRankListUrl(context.getString(R.string.post_sid), rankType, rankId, params["uid"],
                params["deviceID"], params["source"], "")
        // Only the article request shows a loading state. Each of its outcomes hides it again
        // before the result or error is passed on, while the phase request never touches loading.
        view?.showLoading()
        ColumnApi.getInstance().requestGet(url, object : ResultCallback<String> {
            override fun onStart() {
            }

            override fun onSuccess(result: String) {
                view?.hideLoading()
                val list = JSONObject(result).optJSONArray("list")?.toString() ?: "[]"
                val articles: ArrayList<RecSubColumn.RecSubsArticlesBean> =
                        Gson().fromJson(list, object : TypeToken<ArrayList<RecSubColumn.RecSubsArticlesBean>>() {}.type)
                view?.onRankingListLoaded(articles)
            }

            override fun onFail(result: String) {
                view?.hideLoading()
                view?.showError(result)
            }
        })
    }
}
