/*
 * Opens the tip-off reporter list with page type 2 and waits for the server's reporter to appear.
 * It then clicks that reporter's row and builds the details page from the intent the click
 * started. The details page must show the same name plus the reporter's description, so both the
 * list request and the single-reporter request are covered. The server starts once for the class,
 * and the config is loaded before any activity is built.
 */
package com.galvovex.pgcm.socialHub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.home.ui.BaoLiaoReporterSelectListActivity;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The reporters who take tip-offs, opened as the tip-off list's reporter entry opens them (ReporterPageType 2), and a
 * reporter's page, opened by the reporter's row: the reporter's name and description from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReporterViewPagerDetailsActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void theReporterListsRowOpensTheReportersPage() {
        Ui.loadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaoLiaoReporterSelectListActivity.class).putExtra("ReporterPageType", 2);
        BaoLiaoReporterSelectListActivity list = Robolectric.buildActivity(BaoLiaoReporterSelectListActivity.class, intent).setup().get();
        assertTrue(Ui.texts(list).toString(), Ui.waitFor(() -> Ui.texts(list).contains("赵记者")));
        ArrayList<View> found = new ArrayList<>();
        list.getWindow().getDecorView().findViewsWithText(found, "赵记者", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // findViewsWithText returns the text view itself; walking up until the parent is the
        // RecyclerView reaches the row's item view, which is the one that gets clicked.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The intent comes from the list's shadow, so the details page receives exactly the extras
        // the row click put in.
        ReporterViewPagerDetailsActivity page = Robolectric.buildActivity(ReporterViewPagerDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> Ui.texts(page).contains("赵记者") && Ui.texts(page).contains("跑城建与交通口")));
    }
}
