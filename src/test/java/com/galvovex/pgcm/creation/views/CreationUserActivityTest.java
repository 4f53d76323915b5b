/*
 * Drives the creation centre under Robolectric against the test server that startServer brings up
 * once for the class. Each test first reads the config and clears any login. The two signed-in
 * tests then log in as the owner of the seeded creation, build CreationUserActivity with isSubList
 * false, and wait until that creation's title shows. One of them also taps the creation's row and
 * builds the editor from the intent the tap started. The guest test calls CreationNavigator from a
 * bare host activity and checks which screen it starts.
 */
package com.galvovex.pgcm.creation.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.pgcm.R;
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

    /**
     * Runs once, before any test of the class, so every test talks to the same server.
     */
    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void showsTheUsersCreations() {
        Ui.loadConfig();
        LoginState.clearLoginInfo(); // the app's logout
        Ui.login("13800000002", "123456"); // the seeded creation is this user's
        // The test builds the intent itself, with isSubList false, and Robolectric runs the
        // activity through setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreationUserActivity.class).putExtra("isSubList", false);
        CreationUserActivity page = Robolectric.buildActivity(CreationUserActivity.class, intent).setup().get();
        // The list arrives from the server, so the check waits for the title rather than reading
        // the views straight after setup.
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("我家门口的口袋公园")));
    }

    /** Outside edit mode a tap on a creation opens it in the publish screen, to be edited. */
    @Test
    public void tappingACreationOpensItToEdit() {
        Ui.loadConfig();
        LoginState.clearLoginInfo();
        Ui.login("13800000002", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreationUserActivity.class).putExtra("isSubList", false);
        CreationUserActivity page = Robolectric.buildActivity(CreationUserActivity.class, intent).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("我家门口的口袋公园")));
        // find returns the title's TextView; climbing its parents stops at the first ancestor with
        // a click listener, which is the row the tap is meant for.
        View row = find(page.getWindow().getDecorView(), "我家门口的口袋公园");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Under Robolectric the tap only records the started intent, so the editor is built from
        // it here and must fill its title field from what the intent carried.
        Intent edit = shadowOf(page).getNextStartedActivity();
        PublishCreationActivityOld editor = Robolectric.buildActivity(PublishCreationActivityOld.class, edit).setup().get();
        assertEquals("我家门口的口袋公园", ((TextView) editor.findViewById(R.id.edt_article_title)).getText().toString());
    }

    /**
     * Depth-first search in child order: the first TextView whose text equals the string wins, so
     * a title shown twice resolves to the earlier one in the tree. It returns null when nothing
     * matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The loop condition also tests for ViewGroup, so a leaf view ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aGuestIsSentToLogin() {
        Ui.loadConfig();
        LoginState.clearLoginInfo();
        // A plain Activity is the host, so the only screen started is the one openCreation picks.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With the login cleared, openCreation must start the login screen as its next activity.
        CreationNavigator.openCreation(host, "2", false);
        assertEquals(NewLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
