package com.galvovex.pgcm.subscribe.ui;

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

/** The search in subscriptions (SubSearchNewsActivity), opened as the subscription column's search bar opens it. */
@RunWith(RobolectricTestRunner.class)
public class SubSearchNewsActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    private static void search(SubSearchNewsActivity page, String keyword) {
        EditText box = page.findViewById(R.id.et_search_keyword);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void findsTheMatchingSubscriptionOrSaysNoneMatches() {
        Ui.loadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubSearchNewsActivity.class).putExtra("cid", "3");
        SubSearchNewsActivity page = Robolectric.buildActivity(SubSearchNewsActivity.class, intent).setup().get();
        search(page, "法治");
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("法治在线")));
        search(page, "火星");
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains(page.getString(R.string.sub_search_no_data))
                && !Ui.texts(page).contains("法治在线")));
    }
}
