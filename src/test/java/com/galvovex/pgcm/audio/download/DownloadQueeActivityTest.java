package com.galvovex.pgcm.audio.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.audio.ui.AudioContentActivity;
import com.galvovex.pgcm.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.NewsServer;

/** The album's bulk download: the album's download button lists its episodes, the checked ones are stored. */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueeActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void checkedEpisodeIsDownloadedToAFile() {
        Ui.loadConfig();
        // an episode of the album 每日播报 whose length the server gives as a number (seconds) and whose file it serves
        JsonObject episode = new JsonObject();
        episode.addProperty("fileID", 15991);
        episode.addProperty("columnID", 151);
        episode.addProperty("articleType", 22);
        episode.addProperty("title", "批量下载测试节目");
        episode.addProperty("publishTime", "2024-05-07 06:00:00");
        episode.addProperty("audioTime", "168");
        episode.addProperty("audioUrl", NewsServer.store().saveFile(NewsServer.start(), "15991.mp3", new byte[]{1, 2, 3}));
        NewsServer.store().add("articles", null, episode);
        try {
            // the album row of the audio column passes these (ColumnItemAdapter)
            Intent open = new Intent(RuntimeEnvironment.getApplication(), AudioContentActivity.class);
            open.putExtra("columnID", "151");
            open.putExtra("parentColumnID", "15");
            open.putExtra("columnName", "每日播报");
            open.putExtra("topTitle", "每日播报");
            open.putExtra("total", "2");
            open.putExtra("clickCount", "320");
            AudioContentActivity album = Robolectric.buildActivity(AudioContentActivity.class, open).setup().get();
            assertTrue(Ui.texts(album).toString(), Ui.waitFor(() -> Ui.texts(album).contains("批量下载测试节目")));
            album.findViewById(R.id.download_btn).performClick();
            Dialog ask = ShadowDialog.getLatestDialog(); // on mobile data the app asks first
            if (ask != null && ask.isShowing()) {
                Ui.clickText(ask.getWindow().getDecorView(), "确定");
            }
            assertTrue(Ui.waitFor(() -> shadowOf(album).peekNextStartedActivity() != null));
            DownloadQueeActivity queue = Robolectric.buildActivity(DownloadQueeActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
            ListView rows = findList(queue.getWindow().getDecorView());
            for (int i = 0; i < rows.getCount(); i++) {
                if (String.valueOf(rows.getItemAtPosition(i)).startsWith("批量下载测试节目")) {
                    rows.performItemClick(rows.getChildAt(i), i, i);
                }
            }
            Ui.clickText(queue.getWindow().getDecorView(), "下载");
            assertTrue(Ui.waitFor(() -> ReaderApplication.getInstace().downloadManager.isDownloaded("15991")));
            assertTrue(Ui.texts(queue).toString(), Ui.texts(queue).contains("批量下载测试节目  已下载"));
        } finally {
            NewsServer.store().remove("articles", episode);
            if (ReaderApplication.getInstace().downloadManager.getTask("15991") != null) {
                ReaderApplication.getInstace().downloadManager.removeTask(ReaderApplication.getInstace().downloadManager.getTask("15991"));
            }
        }
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
