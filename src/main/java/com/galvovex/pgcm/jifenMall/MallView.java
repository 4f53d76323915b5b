package com.galvovex.pgcm.jifenMall;

import com.galvovex.pgcm.mvp.view.BaseView;

/** A page that shows the points mall: CreditHelper hands it the mall's address (logged in when the user is). */
public interface MallView extends BaseView {

    /** The mall's address to load (the user's auto-login address, or the public one). */
    default void getHomeMallUrl(String url) {
    }
}
