/*
 * Exercises PersonalInfoActivity against the test news server, with each test starting logged in
 * as seeded user 13800000002. Tests change the nickname, log out through the confirm dialog,
 * change the password, feed invalid input and save an address twice. They read results from the
 * server's users store, the app's account info, dialogs and toasts. ownUser copies the seeded user
 * under a new number and logs in as it, so the password and address tests leave the seeded record
 * as it was; tapConfirm waits before each tap.
 */
package com.galvovex.pgcm.memberCenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginManager;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.NewsServer;

/**
 * The personal info page of a logged-in user: a changed nickname reaches the server; the password changes with the
 * right old one only; the address is saved as it was; logging out forgets the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class PersonalInfoActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Before
    public void loggedIn() {
        Ui.freshStart();
        Ui.loadConfig();
        Ui.login("13800000002", "123456");
    }

    @Test
    public void changedNicknameIsSavedOnTheServer() {
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // A short name such as 读者37 (nanoTime % 1000 = 37) stays under the 12-character limit
        // tested below and differs between runs.
        String name = "读者" + (System.nanoTime() % 1000);
        ((EditText) info.findViewById(R.id.personal_info_et_nickname)).setText(name);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Tap.view(info, info.findViewById(R.id.personal_info_confirm));

        assertTrue("the change was not answered", Ui.waitFor(info::isFinishing));
        // Checked both on the server and in the app's own account info, so the save must have
        // updated both.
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
        // Emptied so that the next started activity can only come from checkLogin.
        shadowOf(app).clearNextStartedActivities();
        LoginManager.getInstance().checkLogin(app, loggedIn -> {
        });
        // Once logged out, checkLogin starts the login screen instead of going straight through.
        assertEquals(NewLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordChangesOnlyWithTheRightOldPassword() {
        // An empty address; the copy gives a user whose password can change without touching the
        // seeded one that the other tests log in with.
        ownUser("");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        ((EditText) info.findViewById(R.id.personal_info_oldpassword)).setText("123457");
        ((EditText) info.findViewById(R.id.personal_info_et_newpassword)).setText("abc12345");
        ((EditText) info.findViewById(R.id.personal_info_et_repeat_password)).setText("abc12345");
        // 123457 is one digit off the real 123456, so the screen must stay open with the
        // wrong-old-password toast.
        tapConfirm(info);
        assertEquals(info.getString(R.string.login_oldpwd_error), toast());
        assertFalse(info.isFinishing());

        ((EditText) info.findViewById(R.id.personal_info_oldpassword)).setText("123456");
        tapConfirm(info);
        assertTrue("the change was not answered", Ui.waitFor(info::isFinishing));
        assertEquals(info.getString(R.string.login_update_info_success), toast());
    }

    @Test
    public void badInputIsRefusedInWordsThatSayWhy() {
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        EditText nickname = info.findViewById(R.id.personal_info_et_nickname);
        // An empty nickname is refused in a dialog, not a toast, and that dialog is dismissed
        // before the next checks.
        nickname.setText("");
        tapConfirm(info);
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("昵称不能为空"));
        ShadowDialog.getLatestDialog().dismiss();
        // Thirteen characters, one over the 12 that the message names.
        nickname.setText("一二三四五六七八九十一二三");
        tapConfirm(info);
        assertEquals("昵称不能超过12个字", toast());
        // A valid name with a new password but no old one, so only the missing old password can
        // cause the refusal.
        nickname.setText("读者");
        ((EditText) info.findViewById(R.id.personal_info_et_newpassword)).setText("abc12345");
        tapConfirm(info);
        assertEquals("请输入原密码", toast());
        assertFalse(info.isFinishing());
    }

    @Test
    public void addressIsSavedAsItWasWhenSavedAgain() {
        String mobile = ownUser("广东省~广州市~天河区~5号");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        for (int save = 0; save < 2; save++) { // a second tap before the screen has gone saves again
            // Cleared before each save, so the wait sees this save's toast and not the one before.
            ShadowToast.reset();
            tapConfirm(info);
            assertTrue("the change was not answered", Ui.waitFor(() -> toast() != null));
            assertEquals("广东省~广州市~天河区~5号", NewsServer.store().first("users", "mobile", mobile).get("address").getAsString());
        }
    }

    /** Logs in as a user of the test's own (a copy of the seeded 13800000002 with the given address), whose password it may change. */
    private static String ownUser(String address) {
        // 137 plus eight digits: nanoTime % 100000000 = 77 gives 13700000077, a number the seed is
        // unlikely to hold.
        String mobile = String.format("137%08d", System.nanoTime() % 100000000L);
        // deepCopy, so the edits below do not reach the seeded 13800000002 record.
        JsonObject user = NewsServer.store().first("users", "mobile", "13800000002").deepCopy();
        user.addProperty("mobile", mobile);
        user.addProperty("password", "123456");
        user.addProperty("address", address);
        NewsServer.store().add("users", "uid", user);
        // userID is set from the uid read back from the record after add.
        user.addProperty("userID", user.get("uid").getAsString());
        // The login from @Before is dropped so that Ui.login signs in as the new user.
        LoginState.clearLoginInfo();
        Ui.login(mobile, "123456");
        return mobile;
    }

    private static void tapConfirm(PersonalInfoActivity info) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // taps within 500 ms count as one
        Tap.view(info, info.findViewById(R.id.personal_info_confirm));
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
