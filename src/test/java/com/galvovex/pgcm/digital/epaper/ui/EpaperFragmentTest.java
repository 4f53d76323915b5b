package com.galvovex.pgcm.digital.epaper.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.provider.Settings;
import android.app.AlertDialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.digital.epaperhistory.ui.HistoryEpaperActivity;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.galvovex.pgcm.widget.VerticalViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import server.NewsServer;
import server.SeededSiteTest;

/** The e-paper (读报) as the 服务 tab opens it, its article list, and an earlier issue picked in the history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class EpaperFragmentTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    /** The 服务 tab's 读报 entry, tapped. */
    private static EpapaerActivity openPaper() {
        SeededSiteTest.tapServiceEntry("读报");
        Intent open = Ui.nextStartedScreen();
        assertEquals(EpapaerActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(EpapaerActivity.class, open).setup().get();
    }

    @Test
    public void listTabShowsTodaysArticles() {
        EpapaerActivity paper = openPaper();
        assertTrue(Tap.text(paper, "目录"));
        assertTrue(Ui.texts(paper).toString(), Ui.waitFor(() -> Ui.texts(paper).contains("一版：三号线今日开通")));
    }

    @Test
    public void issuePickedInTheHistoryIsShown() {
        EpapaerActivity paper = openPaper();
        pickIssue(paper, "2024-05-05");
        assertTrue(Tap.text(paper, "目录"));
        assertTrue(Ui.texts(paper).toString(), Ui.waitFor(() -> Ui.texts(paper).contains("2024-05-05")
                && Ui.texts(paper).contains("规划篇：一张蓝图绘到底")));
    }

    private static void pickIssue(EpapaerActivity paper, String date) {
        assertTrue(Ui.waitFor(() -> paper.findViewById(R.id.main_history_btn).isShown() || paper.findViewById(R.id.main_history_btn_left).isShown()));
        Tap.view(paper, paper.findViewById(paper.findViewById(R.id.main_history_btn).isShown() ? R.id.main_history_btn : R.id.main_history_btn_left));
        ShadowActivity.IntentForResult asked = shadowOf(paper).getNextStartedActivityForResult();
        assertEquals(HistoryEpaperActivity.class.getName(), asked.intent.getComponent().getClassName());

        HistoryEpaperActivity history = Robolectric.buildActivity(HistoryEpaperActivity.class, asked.intent).setup().get();
        assertTrue(Ui.texts(history).toString(), Ui.waitFor(() -> Ui.texts(history).contains(date)));
        GridView dates = findGrid(history.getWindow().getDecorView(), date);
        for (int i = 0; i < dates.getCount(); i++) {
            if (date.equals(dates.getItemAtPosition(i))) {
                dates.performItemClick(dates.getChildAt(i), i, i);
            }
        }
        assertTrue(history.isFinishing());
        Intent picked = shadowOf(history).getResultIntent();
        shadowOf(paper).receiveResult(asked.intent, shadowOf(history).getResultCode(), picked);
    }

    @Test
    public void sharePosterShowsThePagesPoster() throws Exception {
        boolean agreed = ReaderApplication.getInstace().isAgreePrivacy;
        // the shipped config's e-paper has the share button (history left, share right) and share channels; the privacy terms agreed to
        ReaderApplication.getInstace().isAgreePrivacy = true;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        try {
            // the paper as it opens (no issue picked: the latest one)
            EpapaerActivity paper = openPaper();
            assertTrue(Ui.waitFor(() -> paper.findViewById(R.id.main_share_btn_right).isShown()));
            Ui.pause();
            Tap.view(paper, paper.findViewById(R.id.main_share_btn_right));
            // the dialog shows the poster: the page's picture (its picUrl, 60x80), which the server serves from its store
            assertTrue(Ui.waitFor(() -> paper.posterAlertDialog != null && paper.posterAlertDialog.isShowing()
                    && paper.posterAlertDialog.findViewById(R.id.shareImg).isShown()));
            android.view.View poster = paper.posterAlertDialog.findViewById(R.id.shareImg);
            boolean inProportion = Ui.waitFor(() -> poster.getWidth() > 0 && Math.abs(poster.getHeight() - Math.round(poster.getWidth() * 80 / 60f)) <= 1);
            assertTrue(poster.getWidth() + "x" + poster.getHeight(), inProportion);
            // 保存, once the user allows the storage it asks for, puts the poster in the gallery and keeps it on the device
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Tap.view(paper.posterAlertDialog, Ui.find(paper.posterAlertDialog.getWindow().getDecorView(), TextView.class, t -> "保存".contentEquals(t.getText())));
            assertTrue(!paper.posterAlertDialog.isShowing());
            File[] posters = new File(DeviceUtils.getPosterDir(paper)).listFiles();
            assertEquals(1, posters.length);
            assertArrayEquals(NewsServer.store().placeholder("picture"), Files.readAllBytes(posters[0].toPath()));
            assertEquals(posters[0].getName(), shadowOf(paper.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        } finally {
            ReaderApplication.getInstace().isAgreePrivacy = agreed;
        }
    }

    @Test
    public void headerShowsTheIssuesDateAndAPagesArticleOpensWithItsPaper() {
        EpapaerActivity paper = openPaper();
        TextView header = paper.findViewById(R.id.main_date);
        assertTrue(String.valueOf(header.getText()), Ui.waitFor(() -> "2024-05-06".contentEquals(header.getText())));
        // the page's picture lists its articles; the one picked opens in the article template with its paper
        VerticalViewPager pages = find(paper.getWindow().getDecorView(), VerticalViewPager.class);
        assertTrue(Ui.waitFor(() -> pages.getChildCount() > 0));
        Tap.view(paper, pages.getChildAt(0));
        AlertDialog articles = (AlertDialog) ShadowDialog.getLatestDialog();
        articles.getListView().performItemClick(null, 0, 0);
        assertPaperArticleOpensWithPaper1();
    }

    @Test
    public void listArticleOpensWithItsPaper() {
        EpapaerActivity paper = openPaper();
        assertTrue(Tap.text(paper, "目录"));
        assertTrue(Ui.texts(paper).toString(), Ui.waitFor(() -> Ui.texts(paper).contains("一版：三号线今日开通")));
        ListView rows = find(paper.getWindow().getDecorView(), ListView.class);
        Ui.pause();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Ui.texts(rows.getChildAt(i)).contains("一版：三号线今日开通")) {
                Tap.view(paper, rows.getChildAt(i));
            }
        }
        assertPaperArticleOpensWithPaper1();
    }

    private static void assertPaperArticleOpensWithPaper1() {
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EpaperNewsDetailService.EpapaerNewsDetailActivity article = Robolectric.buildActivity(
                EpaperNewsDetailService.EpapaerNewsDetailActivity.class, open).setup().get();
        assertTrue(Ui.waitFor(() -> article.mWebView.getUrl() != null));
        assertTrue(article.mWebView.getUrl(), article.mWebView.getUrl().contains("paperID=1&"));
    }

    private static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static GridView findGrid(android.view.View view, String item) {
        if (view instanceof GridView && Ui.texts(view).contains(item)) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((android.view.ViewGroup) view).getChildAt(i), item);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
