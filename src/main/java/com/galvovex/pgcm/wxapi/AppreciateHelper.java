/*
 * Handles a parsed tip link: a logged-out user is sent to the login screen, and otherwise an order
 * is posted, either at once with the link's amount or after the user picks one from a list. The
 * server's JSON answer decides the path. Without a success flag the order fails with the server's
 * msg; without a prepayid it finishes as paid; otherwise a WeChat Pay request is sent, and the
 * static pending field holds this helper until onWxPayResult ends it. Each outcome reaches done,
 * which passes the result and transId to loadView.
 */
package com.galvovex.pgcm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.pay.view.LoadView;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcmCommon.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The appreciation (tip) of an article, opened by a page's "goappreciate://?aid=..&amount=..&title=.."
 * link (amount in yuan; without one the user picks it). The order is made by the server
 * (POST ORDER_PATH under the user centre: sid, uid, aid, amount (fen), title, payType "wx", wx_appid ->
 * {"success":true,"transId":"..", and for WeChat Pay appid, partnerid, prepayid, package, noncestr,
 * timestamp, sign}). With WeChat Pay parameters WeChat is opened and its answer
 * (onWxPayResult, from the WXPayEntryActivity) gives the result; an order the server marks paid
 * without them ends at once. The result goes to loadView.payCallback(success, transId).
 */
public class AppreciateHelper {

    /**
     * This path is appended to the application's user-centre URL when the order is posted.
     */
    public static final String ORDER_PATH = "payApi/appreciateDy";
    /**
     * The choices are in yuan and are multiplied by 100 when ordered, so picking 5 sends 500.
     */
    public static final int[] AMOUNTS_YUAN = {1, 2, 5, 10, 20, 50};

    /** The helper waiting for WeChat's answer. */
    private static AppreciateHelper pending;

    private final Activity activity;
    private final View anchor;
    private final LoadView loadView;
    private String transId = "";

    public AppreciateHelper(Activity activity, View anchor, LoadView loadView) {
        this.activity = activity;
        this.anchor = anchor;
        this.loadView = loadView;
    }

    /** Handles a goappreciate:// link. */
    public void handleUrl(String url) {
        final HashMap<String, String> params = StringUtils.parseUrlParams(url == null ? "" : url);
        // Both the login flag and a stored account are required. Without them the link opens login
        // and no order is made.
        if (!LoginState.isLogin || account() == null) {
            Intent intent = new Intent(activity, NewLoginActivity.class);
            intent.putExtra("isdetail", true);
            intent.putExtra("isRedirectLogin", true);
            activity.startActivity(intent);
            return;
        }
        // first takes the first non-blank value among the alternative keys, giving "" when none is
        // present.
        final String aid = first(params, "aid", "articleID", "fileID", "id");
        final String title = first(params, "title", "ti");
        // Yuan become fen with rounding, so 19.99, which times 100 is just under 1999 in double
        // arithmetic, still sends 1999. A value not above zero opens the picker instead.
        double amount = StringUtils.toDouble(first(params, "amount", "money", "price"));
        if (amount > 0) {
            order(aid, title, Math.round(amount * 100));
            return;
        }
        String[] items = new String[AMOUNTS_YUAN.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = AMOUNTS_YUAN[i] + " 元";
        }
        new AlertDialog.Builder(activity)
                .setTitle("赞赏")
                .setItems(items, (dialog, which) -> order(aid, title, AMOUNTS_YUAN[which] * 100L))
                .setNegativeButton("取消", null)
                .show();
    }

    /** Creates the order of amountFen for the article and pays it. */
    void order(String aid, String title, long amountFen) {
        ReaderApplication app = ReaderApplication.getInstace();
        Account account = account();
        HashMap<String, String> form = new HashMap<>();
        try {
            // Any exception from the common parameters leaves sid out of the form rather than
            // stopping the order.
            form.put("sid", ApiUrls.getCommonParams().get("sid"));
        } catch (Exception ignored) {
            // no application yet
        }
        // The account is read again here, and "0" is sent if it is gone.
        form.put("uid", account == null ? "0" : String.valueOf(account.getUid()));
        form.put("aid", StringUtils.safe(aid));
        form.put("title", StringUtils.safe(title));
        form.put("amount", String.valueOf(amountFen));
        form.put("payType", "wx");
        form.put("wx_appid", wxAppId());
        ColumnApi.getInstance().post(app.getUcUrl() + ORDER_PATH, form, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    // A missing or false success flag ends with the server's msg, or a default
                    // text when there is none.
                    if (!json.optBoolean("success", false)) {
                        fail(json.optString("msg", "赞赏失败"));
                        return;
                    }
                    // transId is stored before any payment step, so done and getTransId report
                    // this order's number.
                    transId = json.optString("transId", "");
                    String prepayId = json.optString("prepayid", "");
                    // An answer without a prepayid is taken as an order already paid, and ends at
                    // once.
                    if (StringUtils.isBlank(prepayId)) {
                        done(true);
                    } else if (!payWithWechat(json)) {
                        fail("请先安装微信");
                    }
                } catch (Exception e) {
                    fail("赞赏失败");
                }
            }

            @Override
            public void onFail(String message) {
                fail("网络不给力，请稍后重试");
            }
        });
    }

    private boolean payWithWechat(JSONObject json) {
        try {
            // The appid in the server's answer wins, and the configured one is only the fallback.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, json.optString("appid", wxAppId()), true);
            if (!api.isWXAppInstalled()) {
                return false;
            }
            api.registerApp(json.optString("appid", wxAppId()));
            PayReq req = new PayReq();
            req.appId = json.optString("appid", wxAppId());
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package", "Sign=WXPay");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            // pending is set before sendReq so that an answer arriving quickly finds this helper.
            // Only one helper waits at a time, and setting it again replaces the earlier one.
            pending = this;
            return api.sendReq(req);
        } catch (Throwable e) {
            return false;
        }
    }

    /** WeChat's answer to the payment (errCode 0 = paid), from the WXPayEntryActivity. */
    public static void onWxPayResult(int errCode) {
        AppreciateHelper helper = pending;
        // Clearing pending before done means a second answer for the same payment finds nothing
        // and is ignored.
        pending = null;
        if (helper != null) {
            helper.done(errCode == 0);
        }
    }

    private void fail(String message) {
        // A failure always shows its message, then reports false with the current transId.
        ToastUtils.show(activity, message);
        done(false);
    }

    private void done(boolean success) {
        // Only success shows a toast here, because fail has already shown its own message.
        if (success) {
            ToastUtils.show(activity, "赞赏成功");
        }
        if (loadView != null) {
            loadView.payCallback(success, transId);
        }
    }

    /** The order number of the last order ("" before one). */
    public String getTransId() {
        return transId;
    }

    private static Account account() {
        ReaderApplication app = ReaderApplication.getInstace();
        return app == null ? null : app.getAccountInfo();
    }

    private static String wxAppId() {
        try {
            // Any missing link in the config chain, or no application yet, gives "".
            return ReaderApplication.getInstace().configBean.thirdParam.wechat.appId;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Example: with aid blank and articleID "12", first(params, "aid", "articleID") returns "12".
     */
    private static String first(HashMap<String, String> params, String... keys) {
        for (String k : keys) {
            String v = params.get(k);
            if (!StringUtils.isBlank(v)) {
                return v;
            }
        }
        return "";
    }
}
