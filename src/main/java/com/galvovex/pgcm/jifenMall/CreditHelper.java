/*
 * Decides at once whether a login address is needed. If not, it delivers the public address
 * straight away. If so, it makes one GET, keeps the Call so detachView can cancel it, and sends
 * the server's address, or the fallback, through deliver. deliver drops the result once the view
 * is cleared and reports a blank address as an error.
 */
package com.galvovex.pgcm.jifenMall;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.util.StringUtils;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Finds the address of the points mall for a MallView: for a logged-in user the server's
 * auto-login address (GET LOGIN_URL_PATH under the user centre: sid, uid[, redirect] ->
 * {"success":true,"url":"..."}), else — or when that fails — the site's public mall address
 * (configresponse.duibaMallUrl). The address goes to view.getHomeMallUrl(url).
 */
public class CreditHelper {

    public static final String LOGIN_URL_PATH = "getDuibaLoginUrlDy";

    private MallView view;
    /**
     * Holds only the latest request; a second loadMallUrl replaces it, and detachView cancels the
     * one held.
     */
    private retrofit2.Call<String> call;

    public CreditHelper(MallView view) {
        this.view = view;
    }

    public void start() {
    }

    public void attachView(MallView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    /** Same as detachView. */
    public void release() {
        detachView();
    }

    public void loadMallUrl() {
        loadMallUrl(null);
    }

    /** redirect: a mall page to land on after the login ("" / null = the mall's home). */
    public void loadMallUrl(String redirect) {
        ReaderApplication app = ReaderApplication.getInstace();
        Account account = app == null ? null : app.getAccountInfo();
        // A missing application, a missing account or a logged-out flag each take the public
        // address with no network call.
        if (!LoginState.isLogin || account == null) {
            deliver(publicUrl());
            return;
        }
        String sid = "";
        // If reading the common params throws, the request goes out with the sid it was
        // initialised with.
        try {
            sid = ApiUrls.getCommonParams().get("sid");
        } catch (Exception ignored) {
            // no application yet
        }
        // sid and redirect are URL-encoded, while uid is appended as is; for example, a redirect
        // of "a b" becomes "&redirect=a+b".
        String url = app.getUcUrl() + LOGIN_URL_PATH + "?sid=" + enc(sid) + "&uid=" + account.getUid()
                + (StringUtils.isBlank(redirect) ? "" : "&redirect=" + enc(redirect));
        if (view != null) {
            view.showLoading();
        }
        call = ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String body) {
                String mall = null;
                try {
                    JSONObject json = new JSONObject(body);
                    // A reply with no "success" field counts as success. A reply with success
                    // false, no url, or a body that is not JSON leaves mall null, and the public
                    // address is used.
                    if (json.optBoolean("success", true)) {
                        mall = json.optString("url", null);
                    }
                } catch (Exception ignored) {
                    // not JSON
                }
                if (view != null) {
                    view.hideLoading();
                }
                deliver(StringUtils.isBlank(mall) ? publicUrl() : mall);
            }

            @Override
            public void onFail(String message) {
                if (view != null) {
                    view.hideLoading();
                }
                deliver(publicUrl());
            }
        });
    }

    private void deliver(String url) {
        if (view == null) {
            return;
        }
        // A blank address, such as no configured mall address, calls showError with no message;
        // CreditActivity's showError then shows nothing.
        if (StringUtils.isBlank(url)) {
            view.showError("");
        } else {
            view.getHomeMallUrl(url);
        }
    }

    /**
     * Falls through a missing application, missing config or blank duibaMallUrl to a blank result,
     * which deliver turns into showError.
     */
    static String publicUrl() {
        ReaderApplication app = ReaderApplication.getInstace();
        if (app != null && app.configresponse != null && !StringUtils.isBlank(app.configresponse.duibaMallUrl)) {
            return app.configresponse.duibaMallUrl;
        }
        return "";
    }

    private static String enc(String s) {
        try {
            // The input goes through StringUtils.safe before encoding, and any exception gives an
            // empty value instead of failing the request.
            return URLEncoder.encode(StringUtils.safe(s), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
