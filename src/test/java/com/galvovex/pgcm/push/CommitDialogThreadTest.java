/*
 * Starts the push prompt thread over an open activity and waits for its dialog. It then taps one
 * of the dialog's buttons and checks that the dialog closes and the thread ends. Both buttons are
 * tried, each with a new thread.
 */
package com.galvovex.pgcm.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The prompt that a push shows while notifications are off (GeTuiIntentService.showNotification): it runs on its own thread. */
@RunWith(RobolectricTestRunner.class)
public class CommitDialogThreadTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void eitherButtonClosesThePromptAndEndsItsThread() throws Exception {
        Ui.loadConfig();
        PushHistoryListActivity top = Robolectric.buildActivity(PushHistoryListActivity.class).setup().get();
        GeTuiIntentService service = Robolectric.buildService(GeTuiIntentService.class).create().get();
        for (String button : new String[] {"继续编辑", "放弃"}) {
            CommitDialogThread thread = new CommitDialogThread(service, top);
            // The dialog shown before the start is kept, so the wait can tell the new prompt from
            // an older dialog.
            Dialog before = ShadowDialog.getLatestDialog();
            thread.start();
            assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
            Dialog prompt = ShadowDialog.getLatestDialog();
            // A one-slot array lets the lambda hand back the button it found; the width check
            // skips buttons that are not yet laid out.
            TextView[] shown = new TextView[1];
            assertTrue(Ui.waitFor(() -> (shown[0] = Ui.find(prompt.getWindow().getDecorView(), TextView.class,
                    t -> button.contentEquals(t.getText()) && t.getWidth() > 0)) != null));

            Tap.view(prompt, shown[0]);

            // The join is limited to three seconds, so a thread that never ends fails the
            // assertion below instead of hanging the test.
            thread.join(3000);
            assertFalse(prompt.isShowing());
            assertFalse(button + " leaves the prompt's thread running", thread.isAlive());
        }
    }
}
