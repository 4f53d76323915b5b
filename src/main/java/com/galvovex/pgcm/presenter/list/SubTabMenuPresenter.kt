package com.galvovex.pgcm.presenter.list

import com.galvovex.pgcm.welcome.presenter.BasePresenter

/**
 * Presenter of a subscription column's tab menu; the column page keeps one for its tabs.
 */
class SubTabMenuPresenter : BasePresenter
