package com.galvovex.pgcm.subscribe.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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

/** Searching subscribable columns by name (SearchSubActivityK), opened from the more-columns page's search button. */
@RunWith(RobolectricTestRunner.class)
public class SearchSubActivityKTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    private static SearchSubActivityK search(String name) {
        Ui.loadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchSubActivityK.class).putExtra("cid", "3");
        SearchSubActivityK page = Robolectric.buildActivity(SearchSubActivityK.class, intent).setup().get();
        EditText box = page.findViewById(R.id.sub_more_search_tv);
        box.setText(name);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return page;
    }

    @Test
    public void showsTheColumnsWhoseNameMatches() {
        SearchSubActivityK page = search("出行");
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("城市出行")));
        assertFalse(Ui.texts(page).contains("美食地图"));
    }

    @Test
    public void noMatchShowsTheEmptyView() {
        SearchSubActivityK page = search("天气");
        assertTrue(Ui.waitFor(() -> page.findViewById(R.id.sub_more_lv).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_error).getVisibility());
    }
}
