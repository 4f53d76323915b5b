/*
 * Opens video 201 as a list row would, through ColumnNavigator with a row map of article type 2,
 * and checks the video screen against the seeded test server. One test accepts the mobile-data
 * prompt and expects the player to play the served address. Another taps the comment control
 * straight after setup and expects the bottom sheet input. The third swaps the article's content
 * for a topic link and turns on opening links in their own screens. It then expects the topic
 * detail screen with the link's detail type. The shared store and config are put back in finally
 * blocks.
 */
package com.galvovex.pgcm.videoPlayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bravizo.model.widget.AliyunVodPlayerView;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.galvovex.pgcm.topicPlus.ui.TopicPlusColumnDetailActivity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import server.NewsServer;

/** The video page as a video row (type 2) of a list opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class VideoDetailsActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void videoShowsTheServersTitleAndPlaysItsUrl() {
        VideoDetailsActivity page = openVideo();
        assertTrue(Ui.waitFor(() -> Tap.text(page, "继续播放"))); // on mobile data the player asks first
        // The player is found by type anywhere in the decor tree, not by id.
        AliyunVodPlayerView player = Ui.find(page.getWindow().getDecorView(), AliyunVodPlayerView.class);
        assertTrue(Ui.waitFor(player::isPlaying));
        // Compared with the address served for file 201.
        assertEquals("https://video.mediahub.example/v/201.mp4", player.playingUrl);
    }

    @Test
    public void commentButtonOpensTheInputBeforeTheWindowHadFocus() {
        Ui.login("13800000001", "123456");
        VideoDetailsActivity page = openVideo();
        // The tap comes straight after setup, with no focus change in between.
        Tap.view(page, page.findViewById(R.id.img_btn_comment_publish));
        // A null sheet and a sheet not yet showing both count as not open.
        assertTrue(Ui.waitFor(() -> page.mMyBottomSheetDialog != null && page.mMyBottomSheetDialog.isShowing()));
        // Dismissed so the dialog does not outlive the test.
        page.mMyBottomSheetDialog.dismiss();
    }

    @Test
    public void topicLinkOfTheTextOpensTheTopic() {
        // the text links topic 601 as the topic page shares it, its detail type after the "?"; the config opens such links in
        // their own screens
        JsonObject video = NewsServer.store().first("articles", "fileID", "201");
        // The original content is kept, as this store object is the one later tests read.
        String text = video.get("content").getAsString();
        // The link carries topic 601 in its path and topicDetailType=2 in its query, which the
        // next screen must receive as an int extra.
        video.addProperty("content", "<a href=\"" + ServerConfig.getInstance().getBaseUrl() + "/topicColumn/xpg/601?topicDetailType=2&cid=60\">参与话题</a>");
        ConfigBean.ListFunctionSettingBean links = ReaderApplication.getInstace().configBean.ListFunctionSetting;
        // The configured value, restored in finally.
        boolean shipped = links.isOpenIntentActivity;
        links.isOpenIntentActivity = true;
        try {
            VideoDetailsActivity page = openVideo();
            // waitFor retries the tap until the link text has rendered.
            assertTrue(Ui.waitFor(() -> Tap.text(page, "参与话题")));
            Intent next = Ui.nextStartedScreen();
            assertEquals(TopicPlusColumnDetailActivity.class.getName(), next.getComponent().getClassName());
            // Default 0, so a missing extra fails instead of matching by chance.
            assertEquals(2, next.getIntExtra("topicDetailType", 0));
        } finally {
            links.isOpenIntentActivity = shipped;
            video.addProperty("content", text);
        }
    }

    /** Opens video 201 as its list row does; the page is built without a window focus change, as a page is before its window gets focus. */
    private static VideoDetailsActivity openVideo() {
        Ui.loadConfig();
        Application app = RuntimeEnvironment.getApplication();
        // The row mirrors a list row's fields; articleType 2 must route to the video screen, as
        // checked below.
        HashMap<String, String> row = new HashMap<>();
        row.put("fileID", "201");
        row.put("columnID", "2");
        row.put("articleType", "2");
        row.put("title", "航拍｜三号线高架段穿城而过");
        row.put("contentUrl", "https://h5.newsapp.example/api/getArticleContentDy?aid=201");
        // The screen is started through the application context, so its intent is read from the
        // application's shadow.
        ColumnNavigator.openArticle(app, row, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), intent.getComponent().getClassName());
        VideoDetailsActivity page = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
        // Waiting for the title proves the article's answer arrived before a test goes on.
        assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> Ui.texts(page).contains("航拍｜三号线高架段穿城而过")));
        return page;
    }
}
