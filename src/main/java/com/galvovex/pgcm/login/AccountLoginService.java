package com.galvovex.pgcm.login;

import android.content.Context;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.memberCenter.view.LoginView;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;

import java.util.HashMap;

/**
 * Logs in at the member centre, with mobile and password or with a third-party account, and hands
 * the account (null when the answer is no account) to the LoginView; a failed request shows an
 * error.
 */
public class AccountLoginService implements BasePresenter {
    private Context context;
    private LoginView loginView;

    public AccountLoginService(Context context, LoginView loginView) {
        this.context = context;
        this.loginView = loginView;
    }

    public void login(HashMap<String, String> params) {
        post(ReaderApplication.getInstace().getUcUrl() + "login", params, false);
    }

    public void thirdPartyLogin(HashMap params, String userPhoto) {
        params.put("faceUrl", userPhoto);
        post(ReaderApplication.getInstace().getUcUrl() + "thirdPartyLogin", params, true);
    }

    private void post(String url, HashMap params, final boolean thirdParty) {
        ColumnApi.getInstance().post(url, params, new ResultCallback<String>() {
            @Override
            public void onStart() {
                loginView.showLoading();
            }

            @Override
            public void onSuccess(String result) {
                loginView.hideLoading();
                loginView.loginComplete(Account.objectFromData(result), thirdParty);
            }

            @Override
            public void onFail(String result) {
                loginView.hideLoading();
                loginView.showError(result);
            }
        });
    }
}
