package com.galvovex.pgcm.digital.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.digital.epaper.helper.ArticleDigitalHelper;
import com.galvovex.pgcm.digital.epaperhistory.ui.HistoryEpaperActivity;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The e-paper (读报) as the user centre opens it, its article list, and an earlier issue picked in the history. */
@RunWith(RobolectricTestRunner.class)
public class EpaperFragmentTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    private static EpapaerActivity openPaper() {
        Ui.loadConfig();
        Activity userCentre = Robolectric.setupActivity(Activity.class); // the user centre's page calls it with its activity
        new ArticleDigitalHelper(userCentre).openPaper("1", null);
        return Robolectric.buildActivity(EpapaerActivity.class, shadowOf(userCentre).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listTabShowsTodaysArticles() {
        EpapaerActivity paper = openPaper();
        paper.findViewById(R.id.l3).performClick();
        assertTrue(Ui.texts(paper).toString(), Ui.waitFor(() -> Ui.texts(paper).contains("一版：三号线今日开通")));
    }

    @Test
    public void issuePickedInTheHistoryIsShown() {
        EpapaerActivity paper = openPaper();
        assertTrue(Ui.waitFor(() -> paper.findViewById(R.id.main_history_btn).isShown() || paper.findViewById(R.id.main_history_btn_left).isShown()));
        paper.findViewById(paper.findViewById(R.id.main_history_btn).isShown() ? R.id.main_history_btn : R.id.main_history_btn_left).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(paper).getNextStartedActivityForResult();
        assertEquals(HistoryEpaperActivity.class.getName(), asked.intent.getComponent().getClassName());

        HistoryEpaperActivity history = Robolectric.buildActivity(HistoryEpaperActivity.class, asked.intent).setup().get();
        assertTrue(Ui.texts(history).toString(), Ui.waitFor(() -> Ui.texts(history).contains("2024-05-05")));
        GridView dates = findGrid(history.getWindow().getDecorView(), "2024-05-05");
        for (int i = 0; i < dates.getCount(); i++) {
            if ("2024-05-05".equals(dates.getItemAtPosition(i))) {
                dates.performItemClick(dates.getChildAt(i), i, i);
            }
        }
        assertTrue(history.isFinishing());
        Intent picked = shadowOf(history).getResultIntent();
        shadowOf(paper).receiveResult(asked.intent, shadowOf(history).getResultCode(), picked);

        paper.findViewById(R.id.l3).performClick();
        assertTrue(Ui.texts(paper).toString(), Ui.waitFor(() -> Ui.texts(paper).contains("2024-05-05")
                && Ui.texts(paper).contains("规划篇：一张蓝图绘到底")));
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
