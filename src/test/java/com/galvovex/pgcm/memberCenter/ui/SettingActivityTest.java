/*
 * Drives the settings screen under Robolectric and flips its switches the way a user would, with
 * the server started once for the class. Each switch is found through the label text in its row
 * and then clicked. The elder-mode test checks that the toggled flag reaches both the application
 * object and CacheManager under "olderVersion". The dark-mode test builds the home screen first,
 * so it can check that the click destroys it.
 */
package com.galvovex.pgcm.memberCenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings: the elder mode switch is kept for the next start; the dark mode switch recreates the home. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void elderModeSwitchIsKept() {
        Ui.loadConfig();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The switch is taken as the row's second child, so rowOf must return the group that
        // directly holds the label, and the switch must sit right after it.
        ViewGroup row = (ViewGroup) rowOf(settings.findViewById(R.id.service_comon_fl), settings.getString(R.string.setting_older_version));
        Switch toggle = (Switch) row.getChildAt(1);
        // The flag is read before the click, so the test holds whichever way the switch starts.
        boolean was = ReaderApplication.getInstace().olderVersion;
        toggle.performClick();

        assertEquals(!was, ReaderApplication.getInstace().olderVersion);
        // The cache keeps the flag as text, so a flag flipped from false is expected as "true".
        assertEquals(String.valueOf(!was), CacheManager.get(settings).getAsString("olderVersion"));
    }

    @Test
    public void darkModeSwitchRecreatesTheHome() {
        Ui.loadConfig();
        Ui.bindAudioService();
        // The home must exist before the settings screen, so the dark-mode click has something to
        // recreate.
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ViewGroup row = (ViewGroup) rowOf(settings.findViewById(R.id.service_comon_fl), settings.getString(R.string.setting_dark_mode));
        ((Switch) row.getChildAt(1)).performClick();
        // the home open behind the settings recreates for the new mode; its old instance closes cleanly
        assertTrue(Ui.waitFor(home::isDestroyed));
        assertTrue(ReaderApplication.getInstace().isDarkMode);
    }

    /** The settings row that holds the text. */
    private static View rowOf(View view, String text) {
        // The search is depth first: child i is checked, then searched inside, before child i+1. A
        // label nested in child 0 therefore wins over a direct label at child 2. A view that is
        // not a group yields null.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) child).getText())) {
                    return group;
                }
                View found = rowOf(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
