/*
 * Loads the config and opens the guide directly with isGray false. It then taps the page's root
 * three times, checking before each tap the page index, that the page shows an image, and that
 * nothing has been started yet. After the third tap it expects HomeActivityNew to be opened.
 */
package com.galvovex.pgcm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-run guide (config use_help), as the splash opens it: a tap turns each guide page, the last opens the home. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void tapsTurnTheGuidePagesThenOpenTheHome() {
        Ui.loadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class).putExtra("isGray", false);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        // The first child of the content frame is the view that takes the taps; its first child
        // holds the guide image.
        ViewGroup page = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 3; i++) { // the three pages of assets/guide
            assertEquals(i, help.getPageIndex());
            assertNotNull(((ImageView) page.getChildAt(0)).getDrawable());
            // No screen is started before the last page has been tapped.
            assertNull(Ui.nextStartedActivity());
            page.performClick();
        }
        assertEquals(HomeActivityNew.class.getName(), Ui.nextStartedActivity().getComponent().getClassName());
    }
}
