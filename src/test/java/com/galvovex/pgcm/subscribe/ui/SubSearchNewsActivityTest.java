package com.galvovex.pgcm.subscribe.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/** The search in subscriptions (SubSearchNewsActivity), reached by a finger on 搜索 of the home's 订阅 tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class SubSearchNewsActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    /** Types the keyword, presses the keyboard's search key and lets the window draw until the condition holds. */
    private static boolean search(SubSearchNewsActivity page, String keyword, BooleanSupplier until) {
        EditText box = page.findViewById(R.id.et_search_keyword);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return Ui.pause(page.getWindow().getDecorView(), until);
    }

    @Test
    public void findsTheMatchingSubscriptionOrSaysNoneMatchesSearchAfterSearch() {
        Ui.freshStart();
        Ui.loadConfig();
        Ui.bindAudioService();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        ListView list = Ui.tapSubscribeTab(home);
        assertTrue(Ui.waitFor(() -> Tap.text(home, list, "搜索")));
        SubSearchNewsActivity page = Robolectric.buildActivity(SubSearchNewsActivity.class, Ui.nextStartedScreen()).setup().get();
        // each search lets the window draw its frames: a list whose rows went without a word to it throws there
        assertTrue(search(page, "法治", () -> Ui.texts(page).contains("法治在线")));
        View noData = page.subMoreFragment.requireView().findViewById(R.id.view_error_iv);
        assertFalse(noData.isShown());
        assertTrue(search(page, "火星", () -> Ui.wholeInWindow(noData) && Ui.texts(page).contains(page.getString(R.string.sub_search_no_data))));
        assertFalse(Ui.texts(page).contains("法治在线"));
        assertTrue(search(page, "法治", () -> Ui.texts(page).contains("法治在线") && !noData.isShown()));
    }
}
