/*
 * Checks the app-wide CacheManager with strings, lists and bitmaps. Both tests use
 * CacheManager.getInstance(), so each uses its own keys.
 */
package com.galvovex.pgcm.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.galvovex.pgcm.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The app's key/value store: what is put comes back, a null value removes it, a time-limited image expires. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void storedValuesComeBackAndNullRemovesThem() {
        CacheManager cache = CacheManager.getInstance();
        cache.put("login", "{\"uid\":1}");
        cache.putList("search_history", Arrays.asList("地铁", "花海"));
        assertEquals("{\"uid\":1}", cache.getAsString("login"));
        assertEquals(Arrays.asList("地铁", "花海"), cache.getList("search_history"));

        // The cast picks the String overload of put; a bare null would be ambiguous between it and
        // the Bitmap overload.
        cache.put("login", (String) null);
        assertNull(cache.getAsString("login"));
        // A key never stored returns null, the same as a removed one.
        assertNull(cache.getAsString("never_stored"));
    }

    @Test
    public void splashImageExpiresAfterItsTimeAndANewPutHasNoLimit() {
        CacheManager cache = CacheManager.getInstance();
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A time limit of 1, in whatever unit the cache counts, keeps the wait for expiry short.
        cache.put("splash.png", image, 1);
        cache.put("kept.png", image, 1);
        // The image is stored again without a limit; it must still be there after splash.png,
        // stored with the same limit, has expired.
        cache.put("kept.png", image);
        assertNotNull(cache.getAsBitmap("splash.png"));
        assertTrue("the image outlives its time", Ui.waitFor(() -> cache.getAsBitmap("splash.png") == null));
        assertNotNull("a put without a limit keeps the old limit", cache.getAsBitmap("kept.png"));
    }
}
