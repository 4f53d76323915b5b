/*
 * Opens the album page with the extras an album row passes, taps its download button, confirms the
 * mobile-data question if it shows, and builds the download queue screen the album started. The
 * test checks the episode's row and taps 下载. It then waits for the download manager to report
 * episode 1511 as downloaded and compares the stored file byte for byte with the server's audio
 * placeholder. The finally block removes the download task so a later test starts without it.
 */
package com.galvovex.pgcm.audio.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.audio.ui.AudioContentActivity;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import server.NewsServer;

/** The album's bulk download: the album's download button lists its episodes, the checked ones are stored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class DownloadQueeActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void checkedEpisodeIsDownloadedToAFile() throws Exception {
        Ui.loadConfig();
        // the seeded episode of the album 每日播报, whose audio file (its audioUrl) the server serves from its store
        File stored = new File(AppPaths.downloadDir, "每日播报 5月5日.mp3");
        try {
            // the album row of the audio column passes these (ColumnItemAdapter)
            Intent open = new Intent(RuntimeEnvironment.getApplication(), AudioContentActivity.class);
            open.putExtra("columnID", "151");
            open.putExtra("parentColumnID", "15");
            open.putExtra("columnName", "每日播报");
            open.putExtra("topTitle", "每日播报");
            open.putExtra("total", "1");
            open.putExtra("clickCount", "320");
            AudioContentActivity album = Robolectric.buildActivity(AudioContentActivity.class, open).setup().get();
            // The page's texts serve as the assert message, so a failed wait shows what the album
            // did display.
            assertTrue(Ui.texts(album).toString(), Ui.waitFor(() -> Ui.texts(album).contains("每日播报 5月5日")));
            Tap.view(album, album.findViewById(R.id.download_btn));
            // The latest dialog may be one from earlier, so it is confirmed only if it is showing.
            Dialog ask = ShadowDialog.getLatestDialog(); // on mobile data the app asks first
            if (ask != null && ask.isShowing()) {
                Ui.clickText(ask.getWindow().getDecorView(), "确定");
            }
            assertTrue(Ui.waitFor(() -> shadowOf(album).peekNextStartedActivity() != null));
            DownloadQueeActivity queue = Robolectric.buildActivity(DownloadQueeActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
            ListView rows = Ui.find(queue.getWindow().getDecorView(), ListView.class);
            // Rows are matched by the string form of the adapter item, but the tap goes to child
            // i, which is row i only while the list shows from its first item.
            for (int i = 0; i < rows.getCount(); i++) {
                if (String.valueOf(rows.getItemAtPosition(i)).startsWith("每日播报 5月5日")) {
                    Tap.view(queue, rows.getChildAt(i));
                }
            }
            Ui.pause(); // the list takes the row's tap after the press shows
            assertTrue(Tap.text(queue, "下载"));
            // 1511 is the key the download manager uses for this episode. The finally block uses
            // the same key to remove the task.
            assertTrue(Ui.waitFor(() -> ReaderApplication.getInstace().downloadManager.isDownloaded("1511")));
            assertTrue(Ui.texts(queue).toString(), Ui.texts(queue).contains("每日播报 5月5日  已下载"));
            // Comparing the bytes checks that the file written under downloadDir holds the audio
            // the server served, not just that a task finished.
            assertArrayEquals(NewsServer.store().placeholder("audio"), Files.readAllBytes(stored.toPath()));
        } finally {
            // getTask gives null when no task exists, so the removal runs only if the download got
            // as far as creating one.
            if (ReaderApplication.getInstace().downloadManager.getTask("1511") != null) {
                ReaderApplication.getInstace().downloadManager.removeTask(ReaderApplication.getInstace().downloadManager.getTask("1511"));
            }
        }
    }
}
