package com.galvovex.pgcm.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;

/**
 * 需要登录的操作先经过这里：已登录直接回调成功，未登录则打开一键登录，登录结束后回调结果。
 */
public class LoginManager {

    private static LoginManager instance;

    public interface LoginCallback {
        void onLoginResult(boolean success);
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Calls back at once with true when a user is logged in. Otherwise the login starts: from an
     * activity the one-key login, which calls back when it ends; from any other context the login
     * page, and the callback is not called.
     */
    public void checkLogin(Context context, final LoginCallback callback) {
        if (LoginState.isLogin) {
            if (callback != null) {
                callback.onLoginResult(true);
            }
            return;
        }
        if (context instanceof Activity) {
            new OneKeyLoginHelper((Activity) context, context, null, new OneKeyLoginHelper.LoginCallback() {
                @Override
                public void onResult(boolean isSuccess, String msg) {
                    if (callback != null) {
                        callback.onLoginResult(isSuccess);
                    }
                }
            }, false);
        } else if (context != null) {
            Intent intent = new Intent(context, NewLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
