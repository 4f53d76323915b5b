/*
 * Drives the login gate and the login screen under Robolectric against the test server, which is
 * started once for the class. The first test calls checkLogin as a guest and expects it to start
 * NewLoginActivity without any callback. It then fills in and submits that screen and expects a
 * second checkLogin to call back true. The second test submits a wrong password with the
 * keyboard's go action and reads the refusal from a toast. Every tap goes through tap, which first
 * lets the main looper run on.
 */
package com.galvovex.pgcm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;
import com.galvovex.pgcm.testing.Ui;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The login gate and the login screen: a guest is sent to log in, a password login passes the gate, a wrong one shows the server's refusal. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class, so both tests talk to the same server.
        Ui.startServer();
    }

    @Before
    public void freshStart() {
        // Runs before each test, because the first test leaves an account logged in and the second
        // expects no one to be.
        Ui.freshStart();
    }

    @Test
    public void guestIsSentToLoginAndPasswordLoginPassesTheGate() {
        Application app = RuntimeEnvironment.getApplication();
        List<Boolean> results = new ArrayList<>();
        // results::add collects each boolean the gate reports; for a guest it must stay empty,
        // since the gate starts the login screen instead of answering.
        LoginManager.getInstance().checkLogin(app, results::add);
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue("a guest passed the gate", results.isEmpty());

        // Built from the exact intent the gate started, so the login screen gets whatever extras
        // the gate put on it.
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_login_password)).setText("123456");
        tap(login, R.id.img_checkbox); // the privacy terms agreed to
        tap(login, R.id.btn_login);

        // The login finishes over HTTP, so waitFor polls until both the static flag and the
        // application's account are set; uid 1 is the account the seeded data gives for this
        // phone.
        assertTrue("the login did not finish", Ui.waitFor(() -> LoginState.isLogin && ReaderApplication.getInstace().getAccountInfo() != null));
        assertEquals(1, ReaderApplication.getInstace().getAccountInfo().getUid());
        LoginManager.getInstance().checkLogin(app, results::add);
        // Exactly one true: the guest call added nothing and the logged-in call passed.
        assertEquals(List.of(true), results);
    }

    @Test
    public void wrongPasswordTypedWithTheKeyboardsGoShowsTheServersRefusal() {
        // Opened with no intent, straight rather than through the gate.
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_login_password)).setText("654321");
        tap(login, R.id.img_checkbox);
        ((EditText) login.findViewById(R.id.edt_login_password)).onEditorAction(EditorInfo.IME_ACTION_GO); // the keyboard's go

        // Waits for any toast first, because the refusal comes back asynchronously before its text
        // can be read.
        assertTrue(Ui.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("手机号或密码错误", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // A refused login sets neither the static flag nor the application's account.
        assertFalse(LoginState.isLogin);
        assertNull(ReaderApplication.getInstace().getAccountInfo());
    }

    /** A tap, after the screen has settled (the looper runs on; ButterKnife re-arms its taps). */
    private static void tap(NewLoginActivity login, int id) {
        // Advances the Robolectric main-looper clock by 600 ms, running any delayed work queued by
        // typing or the previous tap before this click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        login.findViewById(id).performClick();
    }
}
