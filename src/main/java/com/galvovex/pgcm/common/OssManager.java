package com.galvovex.pgcm.common;

import com.galvovex.pgcm.digital.HttpCallback;
import com.galvovex.pgcm.digital.callback.ResultCallback;

/**
 * Prepares the uploads of a screen that posts pictures (the app's upload token): {@code init} asks
 * AppConfigManager.initOss and tells the callback the outcome (onSuccess(true) / onFail(false)).
 */
public final class OssManager {
    private static final OssManager INSTANCE = new OssManager();

    private OssManager() {
    }

    public static OssManager getInstance() {
        return INSTANCE;
    }

    public void init(final HttpCallback<Boolean> callback) {
        AppConfigManager.getInstance().initOss(new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(Boolean ready) {
                if (callback != null) {
                    callback.onSuccess(ready);
                }
            }

            @Override
            public void onFail(Boolean ready) {
                if (callback != null) {
                    callback.onFail(ready);
                }
            }
        });
    }
}
