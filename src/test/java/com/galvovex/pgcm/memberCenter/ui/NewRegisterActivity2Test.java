/*
 * Drives NewRegisterActivity2, opened from NewLoginActivity, through sign-up and password reset
 * against the test news server. A logging Handler on NewsServer.LOG collects every message into
 * phone, and textedCode pulls the last code sent to a number out of it. Sign-up takes a fresh
 * number and must leave the user logged in as that number. Reset uses a seeded number; it is first
 * refused with a wrong code and then accepted with the texted one.
 */
package com.galvovex.pgcm.memberCenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.NewsServer;

/** Sign-up and password reset by the code the server texts (its log stands for the phone), opened from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class NewRegisterActivity2Test {

    /**
     * The handler writes it and textedCode reads it, each time under its own lock, because publish
     * need not run on the test's thread.
     */
    private final StringBuilder phone = new StringBuilder(); // what the server texted
    private final Handler inbox = new Handler() {
        public void publish(LogRecord record) {
            synchronized (phone) {
                phone.append(record.getMessage()).append('\n');
            }
        }

        public void flush() {
        }

        public void close() {
        }
    };

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Before
    public void freshStart() {
        Ui.freshStart();
        // Added per test and removed after it, so handlers do not pile up on the static logger and
        // each test reads only its own instance's phone.
        NewsServer.LOG.addHandler(inbox);
    }

    @After
    public void closeInbox() {
        NewsServer.LOG.removeHandler(inbox);
    }

    @Test
    public void textedCodeRegistersAndLogsIn() {
        NewRegisterActivity2 register = fromLoginScreen(R.id.btn_regist, "");
        // A number of the form 139 plus eight digits: nanoTime % 100000000 = 4521 gives
        // 13900004521, so the number is unlikely to be registered yet.
        String mobile = String.format("139%08d", System.nanoTime() % 100000000L);
        enter(register, R.id.edt_register_phone, mobile);
        tap(register, R.id.btn_register_get_code);
        enter(register, R.id.edt_register_code, textedCode(mobile));
        enter(register, R.id.edt_register_password, "secret1");
        tap(register, R.id.btn_register_commit);

        assertTrue("the sign-up did not finish", Ui.waitFor(register::isFinishing));
        assertTrue(LoginState.isLogin);
        assertNotNull(ReaderApplication.getInstace().getAccountInfo());
        assertEquals(mobile, ReaderApplication.getInstace().getAccountInfo().getMobile());
    }

    @Test
    public void textedCodeResetsThePasswordAndAWrongCodeIsRefused() {
        // The number is typed only into the login screen; the reset screen's phone field is never
        // filled here, so this test needs the number to come over from the login screen.
        NewRegisterActivity2 reset = fromLoginScreen(R.id.newlogin_forget_password, "13800000002");
        tap(reset, R.id.btn_register_get_code);
        String code = textedCode("13800000002");
        // A code sure to differ from the texted one: 000001 when the server sent 000000, otherwise
        // 000000.
        enter(reset, R.id.edt_register_code, code.equals("000000") ? "000001" : "000000");
        enter(reset, R.id.edt_register_password, "123456");
        tap(reset, R.id.btn_register_commit);
        // The refusal is read from the latest toast, polled until the server's answer arrives.
        assertTrue(Ui.waitFor(() -> "验证码错误".equals(toast())));
        assertFalse(reset.isFinishing());

        enter(reset, R.id.edt_register_code, code);
        tap(reset, R.id.btn_register_commit);
        assertTrue("the password was not reset", Ui.waitFor(reset::isFinishing));
        assertEquals(reset.getString(R.string.register_password_reset), toast());
    }

    /** The screen that the login screen's button opens, with the intent it builds. */
    private static NewRegisterActivity2 fromLoginScreen(int button, String mobile) {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_phone)).setText(mobile);
        tap(login, R.id.img_checkbox);
        tap(login, button);
        Intent next = Ui.nextStartedScreen();
        assertEquals(NewRegisterActivity2.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NewRegisterActivity2.class, next).setup().get();
    }

    /** The last code the server texted to the number. */
    private String textedCode(String mobile) {
        // The mobile goes into the pattern as it is; its digits need no quoting, and group 1
        // captures the code's digits.
        Pattern sms = Pattern.compile("SMS code for " + mobile + ": (\\d+)");
        assertTrue("no code texted", Ui.waitFor(() -> {
            synchronized (phone) {
                return sms.matcher(phone).find();
            }
        }));
        String code = null;
        synchronized (phone) {
            Matcher m = sms.matcher(phone);
            // The first wait needs only one match, but this loop keeps the last, so after a resend
            // the newest code wins.
            while (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static void enter(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A tap, after the screen has settled (the looper runs on; ButterKnife re-arms its taps). */
    private static void tap(Activity screen, int id) {
        // Every tap first runs the looper 600 ms, so delayed work from the previous step has run
        // before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        screen.findViewById(id).performClick();
    }
}
