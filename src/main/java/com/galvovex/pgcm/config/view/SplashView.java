package com.galvovex.pgcm.config.view;

import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;

/**
 * The splash screen as SplashPresenter sees it: the loaded config with its start ads, or the
 * server's order to close the app.
 */
public interface SplashView extends BaseView {
    void loadSplashData(ConfigResponse response);

    void showCloseApp();
}
