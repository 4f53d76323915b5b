package com.galvovex.pgcm.wxapi;

import android.app.Activity;
import android.view.View;

import com.galvovex.pgcm.pay.callback.PayCallback;
import com.galvovex.pgcm.pay.view.LoadView;

/**
 * 网页里的赞赏（goappreciate:// 链接）：交给 AppreciateHelper 下单并拉起微信支付，结果回到 PayCallback。
 */
public class WxPayHelper {

    private final AppreciateHelper helper;

    public WxPayHelper(Activity activity, View anchor, final PayCallback callback) {
        helper = new AppreciateHelper(activity, anchor, new LoadView() {
            @Override
            public void payCallback(boolean isSuccess, String transId) {
                callback.payCallback(isSuccess, transId);
            }
        });
    }

    public void pay(String url) {
        helper.handleUrl(url);
    }
}
