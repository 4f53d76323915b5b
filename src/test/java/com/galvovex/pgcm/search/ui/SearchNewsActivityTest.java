/*
 * Tests the news search page built straight from an intent: matches, no match, a blank keyword,
 * and the search history kept for the next open. Each test opens a new page through open() and
 * searches through search(), which fires the keyboard's search action.
 */
package com.galvovex.pgcm.search.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The news search (SearchNewsActivity), opened as the home's search bar opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchNewsActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    private static SearchNewsActivity open() {
        Ui.loadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchNewsActivity.class).putExtra("columnId", "0");
        SearchNewsActivity page = Robolectric.buildActivity(SearchNewsActivity.class, intent).setup().get();
        Ui.waitFor(() -> HttpClient.getOkHttpClient().dispatcher().runningCallsCount() == 0); // the user sees the screen before typing
        return page;
    }

    private static void search(SearchNewsActivity page, String keyword) {
        EditText box = page.findViewById(R.id.et_search_keyword);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void showsTheServersMatches() {
        SearchNewsActivity page = open();
        // 三号线 is in both expected titles, so both must show.
        search(page, "三号线");
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("城市轨道交通三号线开通运营")
                && Ui.texts(page).contains("航拍｜三号线高架段穿城而过")));
    }

    @Test
    public void saysSoWhenNothingMatches() {
        SearchNewsActivity page = open();
        search(page, "火星殖民");
        // The no-match state is read from the comprehensive fragment's own views: its no-data text
        // is shown and its result list is hidden.
        assertTrue(Ui.waitFor(() -> page.comprehensiveFragment.getView().findViewById(R.id.tv_no_data).isShown()));
        assertFalse(page.comprehensiveFragment.getView().findViewById(R.id.lv_search_searchresult).isShown());
    }

    @Test
    public void ignoresAnEmptyBoxAndKeepsTheResults() {
        SearchNewsActivity page = open();
        search(page, "三号线");
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("城市轨道交通三号线开通运营")));
        // A keyword of spaces only is sent; the page must not replace the results already shown.
        search(page, "   ");
        // Waits until no HTTP call is running, so any request the blank search started has
        // finished before the results are checked.
        assertTrue(Ui.waitFor(() -> HttpClient.getOkHttpClient().dispatcher().runningCallsCount() == 0));
        assertTrue(Ui.texts(page).contains("城市轨道交通三号线开通运营"));
    }

    @Test
    public void showsTheKeywordInTheHistoryWhenOpenedAgain() {
        SearchNewsActivity first = open();
        search(first, "高架");
        assertTrue(Ui.waitFor(() -> Ui.texts(first).contains("航拍｜三号线高架段穿城而过")));
        // A second, separate page must list the earlier keyword, so the history outlives the page
        // that stored it.
        SearchNewsActivity again = open();
        assertTrue(Ui.waitFor(() -> Ui.texts(again.findViewById(R.id.recyclerview_history)).contains("高架")));
    }
}
