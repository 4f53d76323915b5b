package com.galvovex.pgcm.adv.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;

/** The column adverts that pop up over a page: a page that showed one is freed once it is finished. */
@RunWith(RobolectricTestRunner.class)
public class AdvManagerTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Before
    public void setUp() {
        Ui.loadConfig();
        Ui.bindAudioService();
    }

    @After
    public void homeCloses() {
        ColumnApi.getInstance().reset();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFinishedHomeIsFreed() throws Exception {
        WeakReference<HomeActivityNew> first = showAdvertAndFinishHome();
        // the app opened again: a new home
        ActivityController<HomeActivityNew> again = Robolectric.buildActivity(HomeActivityNew.class).setup();
        assertTrue(Ui.waitFor(() -> Ui.texts(again.get()).contains("服务")));
        // what only the host keeps: the last dialog shown, and every service connection a page bound (a device drops it at unbind)
        ShadowDialog.reset();
        Field bound = ShadowInstrumentation.class.getDeclaredField("serviceConnectionDataForServiceConnection");
        bound.setAccessible(true);
        ((Map<?, ?>) bound.get(Shadow.extract(InstrumentationRegistry.getInstrumentation()))).clear();
        shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().clear();
        for (int i = 0; i < 20 && first.get() != null; i++) {
            System.gc();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull("the finished home stays in memory", first.get());
    }

    /** The home pops up its first column's advert; the user closes it with the back key, and the home is finished. */
    private static WeakReference<HomeActivityNew> showAdvertAndFinishHome() {
        ActivityController<HomeActivityNew> controller = Robolectric.buildActivity(HomeActivityNew.class).setup();
        assertTrue(Ui.waitFor(() -> Ui.texts(controller.get()).contains("服务")
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog advert = ShadowDialog.getLatestDialog();
        advert.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        advert.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(advert.isShowing());
        controller.get().finish();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        return new WeakReference<>(controller.get());
    }
}
