package com.galvovex.pgcm.subscribe;

import android.widget.EditText;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.bean.ConfigCallBackBean;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.testing.Ui;

import org.robolectric.Robolectric;

/** TEMPORARY (T1S): the site config and a login, as the app does them; to be replaced by the lead's shared helpers (requests/lead.md). */
public final class Session {

    private Session() {
    }

    /** The site config, as SplashActivity fetches it before any screen. */
    public static void loadConfig() {
        ReaderApplication app = ReaderApplication.getInstace();
        ColumnApi.getInstance().loadConfig(new ResultCallback<ConfigCallBackBean>() {
            public void onStart() {
            }

            public void onSuccess(ConfigCallBackBean result) {
                app.configresponse = result.configResponse;
                ((ThemeData) app).themeColor = result.configResponse.theme.themeColor;
            }

            public void onFail(ConfigCallBackBean result) {
            }
        });
        Ui.waitFor(() -> app.configresponse != null);
    }

    /** Logs in on the login screen, as a user does: phone, password, the privacy box, the login button. */
    public static void login(String mobile, String password) throws InterruptedException {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
        login.findViewById(R.id.img_checkbox).performClick();
        Thread.sleep(600); // the login button ignores taps within 500 ms of the last one
        login.findViewById(R.id.btn_login).performClick();
        Ui.waitFor(() -> LoginState.isLogin && ReaderApplication.getInstace().getAccountInfo() != null);
        for (String f : new String[]{"privacyAgreed", "loggingIn", "pendingLoginClick"}) {
            try { java.lang.reflect.Field x = NewLoginActivity.class.getDeclaredField(f); x.setAccessible(true); System.out.println(f + "=" + x.get(login)); } catch (Exception e) { System.out.println(e); }
        }
        System.out.println("LOGIN " + LoginState.isLogin + " " + Ui.texts(login)+ org.robolectric.shadows.ShadowDialog.getLatestDialog());
        Thread.sleep(600);
    }
}
