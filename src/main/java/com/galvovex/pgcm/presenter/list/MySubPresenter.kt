/*
 * Hands subscribed-column page loads to one SubColumnPresenter that reports straight to the given
 * MySubView.
 */
package com.galvovex.pgcm.presenter.list

import com.galvovex.pgcm.presenter.view.MySubView
import com.galvovex.pgcm.welcome.presenter.BasePresenter

class MySubPresenter(mySubViewK: MySubView) : BasePresenter {

    private val subPresenter = mySubViewK
    private var subPresenter2: SubColumnPresenter? = null;
    override fun onDestroy() {

    }

    fun loadSubPage(tType: Int, index: Int, pageNum: String, cid: String, isShowAr: String) {

        // Created on the first load and reused afterwards; each call passes a fixed 10 between
        // index and pageNum.
        if (subPresenter2 == null) {
            subPresenter2 = SubColumnPresenter(null, subPresenter, null)
        }
        subPresenter2?.loadMySubscribe(tType, index, 10, pageNum, isShowAr, cid)
    }
}
