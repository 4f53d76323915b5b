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

/** Searching subscribable columns by name (SearchSubActivityK), reached from the 订阅 tab's 发现更多 by its title bar's search icon. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class SearchSubActivityKTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    /** Types the name, presses the keyboard's search key and lets the window draw until the condition holds. */
    private static boolean search(SearchSubActivityK page, String name, BooleanSupplier until) {
        EditText box = page.findViewById(R.id.sub_more_search_tv);
        box.setText(name);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return Ui.pause(page.getWindow().getDecorView(), until);
    }

    @Test
    public void showsTheColumnsWhoseNameMatchesOrTheEmptyViewSearchAfterSearch() {
        Ui.freshStart();
        Ui.loadConfig();
        Ui.bindAudioService();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        ListView list = Ui.tapSubscribeTab(home);
        assertTrue(Ui.waitFor(() -> Tap.text(home, list, "发现更多")));
        SubMoreActivity more = Robolectric.buildActivity(SubMoreActivity.class, Ui.nextStartedScreen()).setup().get();
        Ui.pause();
        Tap.view(more, more.findViewById(R.id.img_right_submit));
        SearchSubActivityK page = Robolectric.buildActivity(SearchSubActivityK.class, Ui.nextStartedScreen()).setup().get();
        View rows = page.findViewById(R.id.sub_more_lv);
        View noData = page.findViewById(R.id.layout_error);
        // each search lets the window draw its frames: a list whose rows went without a word to it throws there
        assertTrue(search(page, "出行", () -> Ui.texts(rows).contains("城市出行")));
        assertFalse(Ui.texts(page).contains("美食地图") || noData.isShown());
        assertTrue(search(page, "天气", () -> !rows.isShown() && Ui.wholeInWindow(page.findViewById(R.id.view_error_iv))));
        assertTrue(search(page, "出行", () -> Ui.texts(rows).contains("城市出行") && !noData.isShown()));
    }
}
