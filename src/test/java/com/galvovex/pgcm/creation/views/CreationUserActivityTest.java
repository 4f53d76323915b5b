package com.galvovex.pgcm.creation.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;

import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The creation centre, opened as CreationNavigator opens it: a signed-in user's own creations; a guest goes to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class CreationUserActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void showsTheUsersCreations() {
        Ui.loadConfig();
        LoginState.clearLoginInfo(); // the app's logout
        Ui.login("13800000002", "123456"); // the seeded creation is this user's
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreationUserActivity.class).putExtra("isSubList", false);
        CreationUserActivity page = Robolectric.buildActivity(CreationUserActivity.class, intent).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("我家门口的口袋公园")));
    }

    @Test
    public void aGuestIsSentToLogin() {
        Ui.loadConfig();
        LoginState.clearLoginInfo();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CreationNavigator.openCreation(host, "2", false);
        assertEquals(NewLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
