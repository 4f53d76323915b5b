/*
 * Presenter that runs one config request for the splash screen and routes the outcome to the view:
 * loading shown on start, then the close-app screen, the adverts or an error. The view can be
 * detached at any time, after which the callbacks do nothing.
 */
package com.galvovex.pgcm.welcome.presenter;

import android.content.Context;

import com.galvovex.pgcm.bean.ConfigCallBackBean;
import com.galvovex.pgcm.config.view.SplashView;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;

/**
 * Fetches the config for the splash screen and hands its start ads to the view; a config that
 * says "closeApp" = "1" closes the app instead, and a failed fetch shows the retry layout.
 */
public class SplashPresenterImpl implements SplashPresenter {
    private Context context;
    private SplashView splashView;

    public SplashPresenterImpl(Context context, SplashView splashView) {
        this.context = context;
        this.splashView = splashView;
    }

    @Override
    public void loadConfig() {
        ColumnApi.getInstance().loadConfig(new ResultCallback<ConfigCallBackBean>() {
            @Override
            public void onStart() {
                if (splashView != null) {
                    splashView.showLoading();
                }
            }

            @Override
            public void onSuccess(ConfigCallBackBean result) {
                // The request may finish after detachView; returning here keeps a detached view
                // from being touched.
                if (splashView == null) {
                    return;
                }
                splashView.hideLoading();
                ConfigResponse configResponse = result != null ? result.configResponse : null;
                // "1" in any letter case closes; a null config still goes to loadSplashData, which
                // has to cope with null.
                if (configResponse != null && "1".equalsIgnoreCase(configResponse.closeApp)) {
                    splashView.showCloseApp();
                } else {
                    splashView.loadSplashData(configResponse);
                }
            }

            @Override
            public void onFail(ConfigCallBackBean result) {
                if (splashView != null) {
                    splashView.hideLoading();
                    // The fail result is not inspected; an empty message is passed.
                    splashView.showError("");
                }
            }
        });
    }

    /**
     * Clears the view so callbacks that arrive later skip it.
     */
    public void detachView() {
        splashView = null;
    }
}
