package com.galvovex.pgcm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The login gate: a guest is sent to the login page, a login against the server stores the account, a logout clears it. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void guestLogsInThroughTheLoginPageAndLogsOut() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        List<Boolean> results = new ArrayList<>();
        LoginManager.getInstance().checkLogin(app, results::add);
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue("a guest passed the gate", results.isEmpty());

        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        if (Ui.waitFor(() -> login.materialPrivacyDialog != null && login.materialPrivacyDialog.isShowing())) {
            Thread.sleep(600); // the user reads the terms; agreeing goes on with the login
            assertTrue(Ui.clickText(login.materialPrivacyDialog.getWindow().getDecorView(), login.getString(R.string.base_sure)));
        }
        Ui.waitFor(() -> LoginState.isLogin);
        System.out.println("DBG toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " dialog=" + (org.robolectric.shadows.ShadowDialog.getLatestDialog()==null?null:Ui.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())));
        assertTrue("the login did not finish", Ui.waitFor(() -> LoginState.isLogin));
        assertNotNull(ReaderApplication.getInstace().getAccountInfo());
        assertEquals("1", String.valueOf(ReaderApplication.getInstace().getAccountInfo().getUid()));
        LoginManager.getInstance().checkLogin(app, results::add);
        assertEquals(List.of(true), results);

        ReaderApplication.getInstace().LoginOutClearCacheData(login);
        assertFalse(LoginState.isLogin);
        assertNull(ReaderApplication.getInstace().getAccountInfo());
        LoginManager.getInstance().checkLogin(app, results::add);
        assertNotNull("the gate no longer stops a logged-out user", shadowOf(app).getNextStartedActivity());
    }
}
