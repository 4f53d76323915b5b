/*
 * Handles a tap on a recommended column's subscribe button by asking the server to toggle the
 * subscription. A logged-out user is sent to the login screen. A logged-in user without a phone
 * number is sent to bind one when an app resource flag requires it. Otherwise the click builds a
 * signed request and posts it, and a SubscribeResultCallback that keeps this listener handles the
 * reply.
 */
package com.galvovex.pgcm.subscribe.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.bean.RecSubColumn;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;
import com.galvovex.pgcm.memberCenter.ui.NewRegisterActivity2;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.location.presenter.SignUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcmCommon.util.ToastUtils;
import com.igexin.sdk.PushManager;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;

/**
 * Each instance serves one row, and the callback reads its fields again after the request returns.
 */
class SubscribeClickListener implements View.OnClickListener {
    final RecSubColumn.RecSubsBean bean;

    /**
     * The row whose button text and border the callback changes.
     */
    final SubAdapter.ViewHolderOneSubRec holder;
    final List<RecSubColumn.RecSubsBean> list;
    final SubAdapter adapter;

    SubscribeClickListener(SubAdapter adapter, RecSubColumn.RecSubsBean bean, SubAdapter.ViewHolderOneSubRec holder, List<RecSubColumn.RecSubsBean> list) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (LoginState.isLogin) {
            Account accountInfo = ReaderApplication.getInstace().getAccountInfo();
            // Phone binding is forced only when three things all hold: the account's user type is
            // above zero, its mobile number is empty, and the isMustBingPhone string resource
            // equals "1".
            if (accountInfo != null && (accountInfo.getuType() > 0 && StringUtils.isEmpty(accountInfo.getMobile())) && adapter.context.getResources().getString(R.string.isMustBingPhone).equals("1")) {
                Bundle b = new Bundle();
                b.putBoolean("isBingPhone", true);
                b.putBoolean("isChangePhone", false);
                intent.putExtras(b);
                intent.setClass(adapter.context, NewRegisterActivity2.class);
                adapter.context.startActivity(intent);
                ToastUtils.show(ReaderApplication.getInstace().getApplicationContext(), adapter.context.getResources().getString(R.string.please_bing_phone_msg));
            } else {
                String uid = accountInfo.getUid() + "";
                String cid = "" + bean.getColumnID();
                // The type asks for the opposite of the current state. A column not yet subscribed
                // sends "1", and one already subscribed sends "0".
                String type = "1";
                if (bean.isIsSubscribed()) {
                    type = "0";
                }

                // The push client id is used as the device id, both in the signed string and in
                // the deviceID parameter.
                String deviceId = PushManager.getInstance().getClientid(ReaderApplication.getInstace().applicationContext);
                HashMap<String, String> pamas = new HashMap<>();
                try {
                    // Sign sid + uid + cid + deviceId + type with the app secret
                    String sign = SignUtils.sign("YOUR_APP_SECRET_KEY", adapter.context.getResources().getString(R.string.post_sid) + uid + cid + deviceId + type);
                    // The parameter values are the same ones joined together for the signature.
                    pamas.put("sid", adapter.context.getResources().getString(R.string.post_sid));
                    pamas.put("cid", cid);
                    pamas.put("uid", uid);
                    pamas.put("type", type);
                    pamas.put("deviceID", deviceId);
                    pamas.put("sign", sign);
                    HttpClient.getInstance().post("https://h5.app.example/api/".replace("api/", "") + "subscribe/subColFollow?", pamas, new SubscribeResultCallback(SubscribeClickListener.this));
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }

            }
        } else {
            // When not logged in, the login screen opens with a prompt and nothing is sent.
            intent.setClass(adapter.context, NewLoginActivity.class);
            adapter.context.startActivity(intent);
            ToastUtils.show(ReaderApplication.getInstace().getApplicationContext(), adapter.context.getResources().getString(R.string.please_login));
        }
    }
}
