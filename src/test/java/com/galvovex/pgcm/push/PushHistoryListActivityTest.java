/*
 * Opens push history against the test server and waits for the title of a pushed article to
 * appear.
 */
package com.galvovex.pgcm.push;

import static org.junit.Assert.assertTrue;

import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push history (from the user centre): the articles the server pushed are listed. */
@RunWith(RobolectricTestRunner.class)
public class PushHistoryListActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void listsThePushedArticles() {
        Ui.loadConfig();
        PushHistoryListActivity pushes = Robolectric.buildActivity(PushHistoryListActivity.class).setup().get();
        // On a timeout the message lists every text that the screen shows.
        assertTrue("push history shows " + Ui.texts(pushes), Ui.waitFor(() -> Ui.texts(pushes).contains("城市轨道交通三号线开通运营")));
    }
}
