/*
 * Posts the given parameters to the subscribe-message endpoint and forwards the result string to
 * the WxSubMsgListener; only the constructor that takes a listener gets results delivered. A copy
 * of the params map is posted, so later changes by the caller do not reach the request. After
 * detachView the listener is null and late replies are dropped.
 */
package com.galvovex.pgcm.location.presenter;

import android.content.Context;

import com.galvovex.pgcm.core.view.WxSubMsgListener;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * The presenter of the home's pages: sends a WeChat one-time subscribe message (the campaign page)
 * and hands the server's reply to the page.
 */
public class BottomNavPresenter implements BasePresenter {

    public static final String WX_SUB_MSG_URL = ColumnApi.BASE_URL + "sendWxSubscribeMsg";

    private Context context;
    private WxSubMsgListener listener;
    private BaseView view;

    public BottomNavPresenter(Context context, WxSubMsgListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public BottomNavPresenter(Context context, BaseView view) {
        this.context = context;
        this.view = view;
    }

    public void sendWxSubMsg(Map<String, String> params) {
        ColumnApi.getInstance().post(WX_SUB_MSG_URL, new HashMap<>(params), new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    listener.sendWxSubMsgResult(result);
                }
            }

            @Override
            public void onFail(String message) {
                if (listener != null) {
                    // A failure is turned into JSON text with success false and the message as
                    // msg: message "timeout" gives {"success":false,"msg":"timeout"}.
                    listener.sendWxSubMsgResult("{\"success\":false,\"msg\":\"" + message + "\"}");
                }
            }
        });
    }

    @Override
    public void detachView() {
        listener = null;
        view = null;
    }
}
