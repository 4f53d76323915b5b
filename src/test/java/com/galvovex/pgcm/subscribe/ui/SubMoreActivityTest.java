package com.galvovex.pgcm.subscribe.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** All subscribable columns by category (SubMoreActivity), opened as the subscribe page's "more" entry opens it. */
@RunWith(RobolectricTestRunner.class)
public class SubMoreActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    /** The texts of the category page in view (the pager keeps its neighbour laid out beside it). */
    private static List<String> shown(SubMoreActivity page) {
        ViewPager pager = page.findViewById(R.id.sub_more_sort_vp);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return Ui.texts(pager.getChildAt(i));
            }
        }
        return Collections.emptyList();
    }

    @Test
    public void eachCategoryShowsItsColumns() {
        Ui.loadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubMoreActivity.class).putExtra("cid", "3");
        SubMoreActivity page = Robolectric.buildActivity(SubMoreActivity.class, intent).setup().get();
        assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> shown(page).contains("政务发布") && shown(page).contains("法治在线")));
        assertFalse(shown(page).contains("城市出行"));
        ViewGroup tabs = page.findViewById(R.id.sub_more_sort_left_lay);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (Ui.texts(tabs.getChildAt(i)).contains("生活")) {
                tabs.getChildAt(i).performClick();
            }
        }
        assertTrue(Ui.waitFor(() -> shown(page).contains("城市出行") && shown(page).contains("美食地图")));
    }
}
