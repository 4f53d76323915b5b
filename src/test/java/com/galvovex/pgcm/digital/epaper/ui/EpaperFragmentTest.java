/*
 * Drives the e-paper reader end to end under Robolectric against the test server. openPaper walks
 * from the home's bottom bar to the 服务 fragment, tagged "10", taps 读报, and builds EpapaerActivity
 * from the intent that tap started. openHistory and pickIssue go on into HistoryEpaperActivity and
 * hand its result back to the paper by hand, because Robolectric does not deliver activity results
 * by itself. Other tests cover the poster dialog and saving it, the history load that fails and
 * its retry, and articles opened from the page picture or the list. The pgcm.server property and
 * the privacy flag are changed inside try blocks and put back in finally.
 */
package com.galvovex.pgcm.digital.epaper.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.digital.epaperhistory.ui.HistoryEpaperActivity;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.galvovex.pgcm.widget.VerticalViewPager;

import androidx.viewpager.widget.ViewPager;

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

/** The e-paper (读报) as the 服务 tab opens it, its article list, and its history (往期): an earlier issue picked there, its place in the window, its retry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class EpaperFragmentTest {

    /**
     * Runs once for the class, so every test here shares one server and its store.
     */
    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    /** The 服务 tab's 读报 entry, tapped by finger from the home. */
    private static EpapaerActivity openPaper() {
        Ui.loadConfig();
        Ui.bindAudioService();
        // The start intent carries an extras Bundle that holds no entries.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeActivityNew.class).putExtras(new Bundle());
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class, start).setup().get();
        // Tap.text gives false until the bottom bar shows 服务, so waitFor repeats the tap until it
        // lands.
        assertTrue(Ui.waitFor(() -> Tap.text(home, home.findViewById(R.id.ll_home_bottom_navigation_bottom), "服务")));
        // The wait ends only when the fragment exists and 读报 shows exactly once in its window, so
        // the tap below has a single target.
        assertTrue(Ui.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("10") != null
                && Ui.inWindow(home.getSupportFragmentManager().findFragmentByTag("10").getView(), "读报") == 1));
        // A moment passes before the finger goes down, as between a user seeing the entry and
        // touching it.
        Ui.pause();
        assertTrue(Tap.text(home, home.getSupportFragmentManager().findFragmentByTag("10").getView(), "读报"));
        // The tap's started screen is checked to be the paper, then the activity is built from
        // that same intent.
        Intent open = Ui.nextStartedScreen();
        assertEquals(EpapaerActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(EpapaerActivity.class, open).setup().get();
    }

    @Test
    public void listTabShowsTodaysArticles() {
        EpapaerActivity paper = openPaper();
        assertTrue(Tap.text(paper, "目录"));
        // The page's texts are the failure message, so a failed run shows what the list held.
        assertTrue(Ui.texts(paper).toString(), Ui.waitFor(() -> Ui.texts(paper).contains("一版：三号线今日开通")));
    }

    @Test
    public void issuePickedInTheHistoryIsShown() {
        EpapaerActivity paper = openPaper();
        // 2024-05-05 is earlier than the issue the paper opens on (the header test expects
        // 2024-05-06), so seeing that date in the list shows the pick took effect.
        pickIssue(paper, "2024-05-05");
        assertTrue(Tap.text(paper, "目录"));
        assertTrue(Ui.texts(paper).toString(), Ui.waitFor(() -> Ui.texts(paper).contains("2024-05-05")
                && Ui.texts(paper).contains("规划篇：一张蓝图绘到底")));
    }

    private static void pickIssue(EpapaerActivity paper, String date) {
        HistoryEpaperActivity history = openHistory(paper);
        // The date must show exactly once in the pager before it is tapped, or the tap would have
        // no single target.
        assertTrue(Ui.texts(history).toString(), Ui.waitFor(() -> Ui.inWindow(history.findViewById(R.id.pager_layout), date) == 1));
        assertTrue(Tap.text(history, history.findViewById(R.id.pager_layout), date));
        assertTrue(Ui.waitFor(history::isFinishing)); // the grid takes the tap once the pressed state has shown
        // The history's result code and intent are handed to the paper as the system would hand
        // them, keyed by the history's own start intent.
        Intent picked = shadowOf(history).getResultIntent();
        shadowOf(paper).receiveResult(history.getIntent(), shadowOf(history).getResultCode(), picked);
    }

    /** 往期, tapped by finger on the paper once it shows. */
    private static HistoryEpaperActivity openHistory(EpapaerActivity paper) {
        // Which history button shows depends on the config (with share on the right, history sits
        // on the left), so the wait takes either one.
        assertTrue(Ui.waitFor(() -> paper.findViewById(R.id.main_history_btn).isShown() || paper.findViewById(R.id.main_history_btn_left).isShown()));
        Ui.pause();
        // The same isShown check picks the id to tap, so the tap hits the button the wait found.
        Tap.view(paper, paper.findViewById(paper.findViewById(R.id.main_history_btn).isShown() ? R.id.main_history_btn : R.id.main_history_btn_left));
        // The paper starts the history for a result, so its intent is read from the for-result
        // queue.
        ShadowActivity.IntentForResult asked = shadowOf(paper).getNextStartedActivityForResult();
        assertEquals(HistoryEpaperActivity.class.getName(), asked.intent.getComponent().getClassName());
        return Robolectric.buildActivity(HistoryEpaperActivity.class, asked.intent).setup().get();
    }

    @Test
    public void historyStandsInTheWindowUnderItsTitleAndItsBackButtonLeaves() {
        // The first stored paper's name is the tab label the history must show.
        String name = NewsServer.store().list("papers").get(0).get("name").getAsString();
        HistoryEpaperActivity history = openHistory(openPaper());
        // the paper's tab and its page of dates come beside each other, under the title bar, all whole in the window
        ViewPager pages = history.findViewById(R.id.pager_layout);
        assertTrue(Ui.texts(history).toString(), Ui.waitFor(() -> Ui.inWindow(history.findViewById(R.id.layout_top), name) == 1
                && Ui.inWindow(pages, "2024-05-05") == 1));
        assertTrue(Ui.wholeInWindow(history.findViewById(R.id.title_bar_view_rl)) && Ui.inWindow(history.findViewById(R.id.title_bar_view_rl), "往期") == 1);
        View page = pages.getChildAt(0);
        // The 640dp xhdpi screen is 640 × 2 = 1280 px high, so the page of dates must be taller
        // than 640 px and lie whole in the window.
        assertTrue(page.getWidth() + "x" + page.getHeight(), Ui.wholeInWindow(page) && page.getHeight() > 1280 / 2);
        Ui.pause();
        Tap.view(history, history.findViewById(R.id.title_btn_back));
        // No wait is needed: the back tap must finish the history at once.
        assertTrue(history.isFinishing());
    }

    @Test
    public void historyThatFailsToLoadShowsItsErrorAndAFingerOnItAsksAgain() {
        EpapaerActivity paper = openPaper();
        // The server address is kept so it can be put back after the failing load.
        String server = System.getProperty("pgcm.server");
        HistoryEpaperActivity history;
        System.setProperty("pgcm.server", server + "/gone"); // the server answers 404 to the paper list
        try {
            history = openHistory(paper);
            // Waiting for no running calls as well makes sure the failed request has ended before
            // the address is put back, so the retry cannot race with it.
            assertTrue(Ui.waitFor(() -> history.findViewById(R.id.layout_error).isShown()
                    && HttpClient.getOkHttpClient().dispatcher().runningCallsCount() == 0));
        } finally {
            // Put back in finally, so a failed assertion does not leave later tests on the wrong
            // address.
            System.setProperty("pgcm.server", server);
        }
        View error = history.findViewById(R.id.layout_error);
        assertTrue(error.getWidth() + "x" + error.getHeight(), Ui.wholeInWindow(error) && Ui.wholeInWindow(history.findViewById(R.id.error_img)));
        Ui.pause();
        // The tap on the error view asks again, this time at the real address.
        Tap.view(history, error);
        String name = NewsServer.store().list("papers").get(0).get("name").getAsString();
        // The retry has worked when the error view is gone and the first paper's name shows in the
        // top strip.
        assertTrue(Ui.texts(history).toString(), Ui.waitFor(() -> !error.isShown() && Ui.inWindow(history.findViewById(R.id.layout_top), name) == 1));
    }

    @Test
    public void sharePosterShowsThePagesPoster() throws Exception {
        // isAgreePrivacy is application-wide, so its value is kept here and put back in finally
        // for the other tests.
        boolean agreed = ReaderApplication.getInstace().isAgreePrivacy;
        // the shipped config's e-paper has the share button (history left, share right) and share channels; the privacy terms agreed to
        ReaderApplication.getInstace().isAgreePrivacy = true;
        // A fixed ANDROID_ID is set before the paper opens.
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
            // The stored picture is 60×80, so the shown height must equal width×80/60 to within a
            // pixel; a poster 300 px wide, for example, must be 399 to 401 px high.
            boolean inProportion = Ui.waitFor(() -> poster.getWidth() > 0 && Math.abs(poster.getHeight() - Math.round(poster.getWidth() * 80 / 60f)) <= 1);
            assertTrue(poster.getWidth() + "x" + poster.getHeight(), inProportion);
            // 保存, once the user allows the storage it asks for, puts the poster in the gallery and keeps it on the device
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Tap.view(paper.posterAlertDialog, Ui.find(paper.posterAlertDialog.getWindow().getDecorView(), TextView.class, t -> "保存".contentEquals(t.getText())));
            assertTrue(!paper.posterAlertDialog.isShowing());
            // Exactly one file must be in the poster directory, holding the same bytes the store
            // serves for a picture, and the first MediaStore insert must carry that file's name.
            File[] posters = new File(DeviceUtils.getPosterDir(paper)).listFiles();
            assertEquals(1, posters.length);
            assertArrayEquals(NewsServer.store().placeholder("picture"), Files.readAllBytes(posters[0].toPath()));
            assertEquals(posters[0].getName(), shadowOf(paper.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        } finally {
            ReaderApplication.getInstace().isAgreePrivacy = agreed;
        }
    }

    @Test
    public void posterSavedBeforeTheStorageIsAllowedIsSavedOnceItIs() throws Exception {
        boolean agreed = ReaderApplication.getInstace().isAgreePrivacy;
        ReaderApplication.getInstace().isAgreePrivacy = true;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        try {
            EpapaerActivity paper = openPaper();
            assertTrue(Ui.waitFor(() -> paper.findViewById(R.id.main_share_btn_right).isShown()));
            Ui.pause();
            Tap.view(paper, paper.findViewById(R.id.main_share_btn_right));
            assertTrue(Ui.waitFor(() -> paper.posterAlertDialog != null && paper.posterAlertDialog.isShowing()
                    && paper.posterAlertDialog.findViewById(R.id.shareImg).isShown()));
            // 保存 asks for the storage first; the poster waits in its dialog while the user answers
            Tap.view(paper.posterAlertDialog, Ui.find(paper.posterAlertDialog.getWindow().getDecorView(), TextView.class, t -> "保存".contentEquals(t.getText())));
            // Without the permission the dialog stays open and keeps the poster until the user
            // answers.
            assertTrue(paper.posterAlertDialog.isShowing());
            // The permissions the paper asked for are granted, and the answer goes to
            // onRequestPermissionsResult with the same request code, as the system would send it.
            String[] asked = shadowOf(paper).getLastRequestedPermission().requestedPermissions;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            paper.onRequestPermissionsResult(shadowOf(paper).getLastRequestedPermission().requestCode, asked, new int[] {PackageManager.PERMISSION_GRANTED});
            assertTrue(!paper.posterAlertDialog.isShowing());
            File[] posters = new File(DeviceUtils.getPosterDir(paper)).listFiles();
            assertEquals(1, posters.length);
            assertEquals(posters[0].getName(), shadowOf(paper.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        } finally {
            ReaderApplication.getInstace().isAgreePrivacy = agreed;
        }
    }

    @Test
    public void headerShowsTheIssuesDateAndAPagesArticleOpensWithItsPaper() {
        EpapaerActivity paper = openPaper();
        TextView header = paper.findViewById(R.id.main_date);
        // The paper opens on the newest issue, so its header must read 2024-05-06.
        assertTrue(String.valueOf(header.getText()), Ui.waitFor(() -> "2024-05-06".contentEquals(header.getText())));
        // the page's picture lists its articles; the one picked opens in the article template with its paper
        VerticalViewPager pages = find(paper.getWindow().getDecorView(), VerticalViewPager.class);
        assertTrue(Ui.waitFor(() -> pages.getChildCount() > 0));
        Tap.view(paper, pages.getChildAt(0));
        AlertDialog articles = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 0, the first listed article, is clicked with no row view and an id of 0.
        articles.getListView().performItemClick(null, 0, 0);
        assertPaperArticleOpensWithPaper1();
    }

    @Test
    public void listArticleOpensWithItsPaper() {
        EpapaerActivity paper = openPaper();
        assertTrue(Tap.text(paper, "目录"));
        assertTrue(Ui.texts(paper).toString(), Ui.waitFor(() -> Ui.texts(paper).contains("一版：三号线今日开通")));
        // A ListView's children are only the rows laid out in the window, so the article's row
        // must be in view to be found and tapped.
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
        // The next started screen is built as the article activity, and the check waits until its
        // WebView has a URL.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EpaperNewsDetailService.EpapaerNewsDetailActivity article = Robolectric.buildActivity(
                EpaperNewsDetailService.EpapaerNewsDetailActivity.class, open).setup().get();
        assertTrue(Ui.waitFor(() -> article.mWebView.getUrl() != null));
        // The trailing & keeps paperID=10 or paperID=11 from passing as paperID=1.
        assertTrue(article.mWebView.getUrl(), article.mWebView.getUrl().contains("paperID=1&"));
    }

    /**
     * The same depth-first, child-order search as elsewhere, but by type: it returns the first
     * view that is an instance of the class, the root included, or null.
     */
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
}
