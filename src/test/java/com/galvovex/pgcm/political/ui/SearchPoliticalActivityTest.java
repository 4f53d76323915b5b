/*
 * Opens the political search page with a keyword already entered, then checks what the server
 * returns for a matching word and for a word with no match.
 */
package com.galvovex.pgcm.political.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The political Q&A search, opened as the Q&A list's search button opens it: a keyword finds the server's question; no match says so. */
@RunWith(RobolectricTestRunner.class)
public class SearchPoliticalActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    /**
     * Each call builds a new page for column 7, sets the keyword and fires the keyboard's search
     * action, so the search starts without a tap.
     */
    private static SearchPoliticalActivity search(String word) {
        Ui.loadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchPoliticalActivity.class).putExtra("isPolitical", true).putExtra("allowDiscuss", 1).putExtra("column_id", 7);
        SearchPoliticalActivity page = Robolectric.buildActivity(SearchPoliticalActivity.class, intent).setup().get();
        EditText keyword = page.findViewById(R.id.et_search_keyword);
        keyword.setText(word);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return page;
    }

    @Test
    public void aKeywordFindsTheQuestion() {
        // 电梯 appears in the server's question title, so that question must come up.
        SearchPoliticalActivity page = search("电梯");
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("小区加装电梯如何申请补贴？")));
    }

    @Test
    public void aKeywordWithNoMatchShowsNoData() {
        SearchPoliticalActivity page = search("火星");
        // A word with no match is recognised by the no-data view being shown, not by an empty
        // list.
        assertTrue(Ui.waitFor(() -> page.findViewById(R.id.tv_no_data).isShown()));
    }
}
