package com.galvovex.pgcm.discuss.presenter;

import android.content.Context;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;

import java.util.HashMap;

/**
 * Fetches the OSS access token for the uploads of a publishing screen as soon as the screen
 * starts; release() drops it when the screen closes.
 */
public class OssPresenter {
    private String accessToken;
    private boolean released;

    public OssPresenter(Context context) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        ColumnApi.getInstance().requestGet(ApiUrls.getOssAccessTokenUrl(params.get("sid"), params.get("uid")), new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (!released) {
                    accessToken = result;
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    public void release() {
        released = true;
        accessToken = null;
    }
}
