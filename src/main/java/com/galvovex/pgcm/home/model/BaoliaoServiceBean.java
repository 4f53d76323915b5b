package com.galvovex.pgcm.home.model;

import com.galvovex.pgcm.module.presenter.BaoliaoPresenterIml;

import java.io.Serializable;

/**
 * What BaoliaoService's progress broadcasts carry (extra "baoliaoPresenter"): the tip-off's background upload.
 */
public class BaoliaoServiceBean implements Serializable {

    private final BaoliaoPresenterIml baoliaoPresenterIml;

    public BaoliaoServiceBean(BaoliaoPresenterIml baoliaoPresenterIml) {
        this.baoliaoPresenterIml = baoliaoPresenterIml;
    }

    public BaoliaoPresenterIml getBaoliaoPresenterIml() {
        return baoliaoPresenterIml;
    }
}
