package com.galvovex.pgcm.memberCenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginManager;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.NewsServer;

/** The personal info page of a logged-in user: a changed nickname reaches the server; logging out forgets the account. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Before
    public void loggedIn() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        LoginState.clearLoginInfo(); // as a new process finds it: no stored login
        Ui.loadConfig();
        Ui.login("13800000002", "123456");
    }

    /** Lets the screens' click guard (ButterKnife's, re-armed by a posted message) re-arm before the looper is reset. */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changedNicknameIsSavedOnTheServer() {
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        String name = "读者" + (System.nanoTime() % 1000);
        ((EditText) info.findViewById(R.id.personal_info_et_nickname)).setText(name);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        info.findViewById(R.id.personal_info_confirm).performClick();

        assertTrue("the change was not answered", Ui.waitFor(info::isFinishing));
        assertEquals(name, NewsServer.store().first("users", "mobile", "13800000002").get("nickName").getAsString());
        assertEquals(name, ReaderApplication.getInstace().getAccountInfo().getNickName());
    }

    @Test
    public void logoutForgetsTheAccountAndTheGateStopsAgain() {
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.img_right_submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Ui.clickText(confirm.getWindow().getDecorView(), info.getString(R.string.base_sure)));
        Ui.waitFor(info::isFinishing);

        assertTrue(info.isFinishing());
        assertFalse(LoginState.isLogin);
        assertNull(ReaderApplication.getInstace().getAccountInfo());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        LoginManager.getInstance().checkLogin(app, loggedIn -> {
        });
        assertEquals(NewLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
