/*
 * Builds a post's page from only its id extra and checks that both the post text and the author's
 * name arrive from the server.
 */
package com.galvovex.pgcm.socialHub;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SocialDynamicActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void showsThePostAndItsAuthor() {
        Ui.loadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialDynamicActivity.class).putExtra("id", "1");
        SocialDynamicActivity page = Robolectric.buildActivity(SocialDynamicActivity.class, intent).setup().get();
        // This wait's result is not asserted; the next line checks the post text again together
        // with the author name, so a load that never arrives still fails there.
        Ui.waitFor(() -> Ui.texts(page).contains("今晚江边十公里，欢迎加入！"));
        assertTrue(Ui.texts(page).contains("今晚江边十公里，欢迎加入！") && Ui.texts(page).contains("张明"));
    }
}
