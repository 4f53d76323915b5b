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
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/** The special-topic page (专题) as a special row (type 3) of a list opens it. */
@RunWith(RobolectricTestRunner.class)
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

    @Test
    public void specialShowsItsSubColumnsArticles() {
        NewsSpecialActivity page = openSpecial();
        // the sub-columns' tabs, then their articles further down the list
        assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> Ui.texts(page).contains("规划篇") && Ui.texts(page).contains("民生篇")));
        ListView list = page.findViewById(R.id.lv_special);
        // the head over the first section's rows names the section
        TextView head = Ui.find(list, TextView.class, text -> text.getId() == R.id.news_special_item_title_tv && text.isShown());
        assertEquals("规划篇", head.getText().toString());
        Set<String> seen = new LinkedHashSet<>();
        assertTrue(seen.toString(), Ui.waitFor(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                list.setSelection(i);
                Ui.waitFor(() -> true);
                seen.addAll(Ui.texts(list));
            }
            return seen.contains("规划篇：一张蓝图绘到底") && seen.contains("民生篇：回迁居民住上新房");
        }));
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
