package com.galvovex.pgcm.presenter.list

import com.galvovex.pgcm.presenter.view.MySubView
import com.galvovex.pgcm.welcome.presenter.BasePresenter

/**
 * Loads a page of the user's subscriptions by delegating to a SubColumnPresenter that reports to
 * the same view.
 */
class MySubPresenter(mySubViewK: MySubView) : BasePresenter {

    private val mySubView = mySubViewK
    private var subColumnPresenter: SubColumnPresenter? = null;
    override fun onDestroy() {

    }

    fun loadSubPage(tType: Int, index: Int, pageNum: String, cid: String, isShowAr: String) {

        // Created once on first use and reused on later page loads.
        if (subColumnPresenter == null) {
            subColumnPresenter = SubColumnPresenter(null, mySubView, null)
        }
        // Ten rows are requested per page.
        subColumnPresenter?.loadMySubscribe(tType, index, 10, pageNum, isShowAr, cid)
    }
}
