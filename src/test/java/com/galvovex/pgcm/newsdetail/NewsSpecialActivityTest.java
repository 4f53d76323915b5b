package com.galvovex.pgcm.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.galvovex.pgcm.util.DensityUtils;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import server.NewsServer;
import server.Store;

/** The special-topic page (专题) as a special row (type 3) of a list opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class NewsSpecialActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    private static NewsSpecialActivity openSpecial() {
        Ui.loadConfig();
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, String> row = new HashMap<>();
        row.put("fileID", "103");
        row.put("columnID", "11");
        row.put("articleType", "3");
        row.put("linkID", "9");
        row.put("title", "专题｜城市更新：老城新生");
        ColumnNavigator.openArticle(app, row, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(NewsSpecialActivity.class, intent).setup().get();
    }

    /** The list's row that shows the title, or null. */
    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Ui.texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void specialShowsItsSubColumnsArticles() {
        // six more articles after each section's own (规划篇 91, 民生篇 92), so the list scrolls
        List<JsonObject> added = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            added.add(NewsServer.store().first("articles", "fileID", i < 6 ? "912" : "922").deepCopy());
            added.get(i).addProperty("fileID", 9300 + i);
            NewsServer.store().all("articles").add(added.get(i));
        }
        try {
            NewsSpecialActivity page = openSpecial();
            assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> Ui.texts(page).contains("规划篇：一张蓝图绘到底")));
            ListView list = page.findViewById(R.id.lv_special);
            // each section's name stands over its first row
            assertEquals(Arrays.asList("规划篇", "规划篇：一张蓝图绘到底"), Ui.texts(row(list, "规划篇：一张蓝图绘到底")).subList(0, 2));
            // its counts are the server's: no comments, so no count and no comment icon; its reads beside their icon
            JsonObject seeded = NewsServer.store().first("articles", "title", "规划篇：一张蓝图绘到底");
            TextView comments = row(list, "规划篇：一张蓝图绘到底").findViewById(R.id.tv_comment_count);
            TextView reads = row(list, "规划篇：一张蓝图绘到底").findViewById(R.id.tv_read_count);
            assertEquals("0", Store.text(seeded, "countDiscuss"));
            assertTrue(comments.getText() + " " + reads.getText(), !comments.isShown() && reads.isShown() && reads.getCompoundPaddingLeft() > 0);
            assertEquals(Store.text(seeded, "countClick"), reads.getText().toString());
            // a finger on the 民生篇 tab takes the list to that section's first row, 40dp (the tabs) below the list's top
            assertTrue(Tap.text(page, "民生篇"));
            String first = "民生篇：回迁居民住上新房";
            assertTrue(Ui.waitFor(() -> row(list, first) != null && row(list, first).getTop() == DensityUtils.dip2px(page, 40)));
            assertEquals(Arrays.asList("民生篇", first), Ui.texts(row(list, first)).subList(0, 2));
        } finally {
            added.forEach(more -> NewsServer.store().remove("articles", more));
        }
    }

    @Test
    public void sectionOfOneArticleShowsItAndTheNextTabLeadsToItsOwnSection() {
        // 规划篇 holds one article (规划篇：一张蓝图绘到底), 民生篇 its own and six more, so the list scrolls
        NewsServer.store().remove("articles", NewsServer.store().first("articles", "fileID", "912"));
        for (int i = 0; i < 6; i++) {
            JsonObject more = NewsServer.store().first("articles", "fileID", "922").deepCopy();
            more.addProperty("fileID", 9300 + i);
            NewsServer.store().all("articles").add(more);
        }
        try {
            NewsSpecialActivity page = openSpecial();
            ListView list = page.findViewById(R.id.lv_special);
            assertTrue(Ui.waitFor(() -> row(list, "规划篇：一张蓝图绘到底") != null));
            assertEquals(Arrays.asList("规划篇", "规划篇：一张蓝图绘到底"), Ui.texts(row(list, "规划篇：一张蓝图绘到底")).subList(0, 2));
            // a finger on the 民生篇 tab takes the list to that section's first row, 40dp (the tabs) below the list's top
            assertTrue(Tap.text(page, "民生篇"));
            String first = "民生篇：回迁居民住上新房";
            assertTrue(Ui.waitFor(() -> row(list, first) != null && row(list, first).getTop() == DensityUtils.dip2px(page, 40)));
            assertEquals(Arrays.asList("民生篇", first), Ui.texts(row(list, first)).subList(0, 2));
        } finally {
            NewsServer.reseed();
        }
    }

    @Test
    public void backAndShareSitOnScreenAndWork() {
        NewsSpecialActivity page = openSpecial();
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("规划篇")));
        View back = page.findViewById(R.id.img_back);
        View share = page.findViewById(R.id.img_share);
        assertTrue(back.getGlobalVisibleRect(new Rect()) && share.getGlobalVisibleRect(new Rect()));
        for (int open = 0; open < 2; open++) { // the sheet opens as often as the user taps share
            share.performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(Ui.waitFor(() -> sheet != null && sheet.isShowing() && Ui.texts(sheet.getWindow().getDecorView()).contains("复制链接")));
            assertTrue(Ui.clickText(sheet.getWindow().getDecorView(), "取消"));
            assertTrue(Ui.waitFor(() -> !sheet.isShowing()));
        }
        back.performClick();
        assertTrue(page.isFinishing());
    }
}
