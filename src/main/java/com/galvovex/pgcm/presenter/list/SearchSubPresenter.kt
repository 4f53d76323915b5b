/*
 * Sends a subscribed-column search as a GET request through ColumnApi and hands the raw response
 * text to the SearchSubView. searchSubColumns builds the address with buildSearchUrl, then routes
 * both failure reasons and non-empty success bodies to the same view method. The view must
 * therefore tell them apart from the text alone. Nothing but the view is held between calls.
 */
package com.galvovex.pgcm.presenter.list

import com.galvovex.common.util.Logger2
import com.galvovex.pgcm.digital.callback.ResultCallback
import com.galvovex.pgcm.network.api.service.ColumnApi
import com.galvovex.pgcm.presenter.view.SearchSubView
import com.galvovex.pgcm.util.StringUtils
import com.galvovex.pgcm.welcome.presenter.BasePresenter
import java.net.URLEncoder

class SearchSubPresenter(searchSubView: SearchSubView) : BasePresenter {

    override fun onDestroy() {
    }

    private val searchSubView: SearchSubView? = searchSubView


    fun getSearchSubView() = searchSubView

    fun searchSubColumns(cid: String, uid: String, searchColName: String) {
        ColumnApi.getInstance().requestGet(buildSearchUrl(cid, uid, searchColName), object : ResultCallback<String> {
            override fun onFail(result: String) {
                // With a null view the failure is dropped without being logged.
                if (getSearchSubView() != null) {
                    Logger2.info("======SubSearchPresenterImlK.getSearSubColumnsData.false==", "" + result)
                    getSearchSubView()?.searchSubColumnsView(result)
                }
            }

            override fun onStart() {
            }

            override fun onSuccess(result: String) {
                if (getSearchSubView() != null) {
                    // An empty success body is ignored, so in that case the view gets no call at
                    // all.
                    if (!StringUtils.isEmpty(result)) {
                        Logger2.info("======SubSearchPresenterImlK.getSearSubColumnsData==", "" + result)
                        getSearchSubView()?.searchSubColumnsView(result)
                    }
                }
            }
        })
    }

    fun buildSearchUrl(cid: String, uid: String, searchColName: String): String {
        var hostUrl = "https://portal.example/api/".replace("api/", "");
        // the search text is user input, so it is encoded as one query value
        val encodedColName = URLEncoder.encode(searchColName, "UTF-8")
        var paras: String
        // An empty uid leaves the uid parameter out entirely instead of sending "uid=".
        if (uid == "") {
            paras = "?sid=xpg&cid=${cid}&searchColName=${encodedColName}"
        } else {
            paras = "?sid=xpg&cid=${cid}&uid=${uid}&searchColName=${encodedColName}"
        }
        return hostUrl + "subscribe/searchSubColumns${paras}"
    }

}
