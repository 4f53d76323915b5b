/*
 * Drives the topic posting screen under Robolectric against the test news server that startServer
 * brings up once for the class. Each test loads the config and logs in before building the screen
 * with topic 601. The first test types text, submits, and checks that the screen finishes and that
 * the store holds exactly one discussion with that text. The second test adds a generated picture
 * through the picker's result and makes the submit fail. It then expects the failure toast, a
 * dismissed dialog and a screen still open.
 */
package com.galvovex.pgcm.topicPlus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import server.NewsServer;

/** Posting a discussion to a topic, opened as the topic page's "take part" opens it (extra "topicid"). */
@RunWith(RobolectricTestRunner.class)
public class TopicPublishActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void aPublishedDiscussionReachesTheTopic() {
        Ui.loadConfig();
        Ui.login("13800000002", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicPublishActivity.class).putExtra("topicid", "601");
        // setup() runs the activity through create, start and resume, so its views exist before
        // findViewById.
        TopicPublishActivity page = Robolectric.buildActivity(TopicPublishActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.discuss_change_content_et)).setText("新开的菜市场很干净，停车也方便。");
        // Submitting is started by this view; a finishing screen is then the sign of success.
        page.findViewById(R.id.img_right_galley).performClick();
        assertTrue(Ui.waitFor(page::isFinishing));
        // Exactly one match, so a doubled submit also fails; the text differs from the other
        // test's post for that reason.
        assertEquals(1, NewsServer.store().where("discussions", "content", "新开的菜市场很干净，停车也方便。").size());
    }

    /** A post with a picked picture while the server can't be reached: the submitting dialog goes and the user is told. */
    @Test
    public void aPostThatCannotBeSentSaysSo() throws Exception {
        Ui.loadConfig();
        Ui.login("13800000002", "123456");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, TopicPublishActivity.class).putExtra("topicid", "601");
        TopicPublishActivity page = Robolectric.buildActivity(TopicPublishActivity.class, intent).setup().get();
        Tap.view(page, ((RecyclerView) page.findViewById(R.id.discuss_change_url_rv)).getChildAt(0)); // the "+" of pictures
        // The picker's intent is kept so the result below answers that very request.
        Intent picker = Ui.nextStartedScreen();
        File picture = new File(app.getCacheDir(), "market.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40x30 PNG on disk, so the media entry points at a decodable file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia(app, picture.getPath()));
        // The page receives the picker's result as if the user had picked this one file.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        ((EditText) page.findViewById(R.id.discuss_change_content_et)).setText("菜市场门口的新摊位。");
        // Kept so finally can restore it and later tests in the run still reach the test server.
        String server = System.getProperty("pgcm.server");
        System.setProperty("pgcm.server", "http://127.0.0.1:1"); // the connection is lost
        try {
            Tap.view(page, page.findViewById(R.id.img_right_galley));
            // Polls until the latest toast reads the commit-failure string; before any toast,
            // toast() gives null, which never equals it.
            assertTrue(Ui.waitFor(() -> page.getString(R.string.commit_fail).equals(toast())));
        } finally {
            System.setProperty("pgcm.server", server);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed send leaves the screen open, unlike the finish after a successful one.
        assertFalse(page.isFinishing());
    }

    /**
     * Reads the latest toast's text through its view as a TextView; null when no toast has been
     * shown.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
