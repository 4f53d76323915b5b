/*
 * Loads the config and opens ScanActivity with an empty extras bundle, as its opener does. It
 * waits until both the title string and the QR-code hint are among the page's texts.
 */
package com.galvovex.pgcm.home.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scan page (ScanActivity), opened as the user centre's 扫一扫 opens it once the camera is allowed. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void opensWithItsTitleInTheQrCodeMode() {
        Ui.loadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class).putExtras(new Bundle());
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
        // Both strings are required, so a page that shows only its title, without the QR-code
        // mode, fails.
        assertTrue(Ui.waitFor(() -> Ui.texts(scan).contains(scan.getString(R.string.arcode_title))
                && Ui.texts(scan).contains(scan.getString(R.string.scan_qrcode_hint))));
    }
}
