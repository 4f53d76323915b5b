/*
 * Checks that the praise singleton records liked ids one at a time: savePraise reports true for
 * each new id, and isPraised answers yes only for ids that were saved.
 */
package com.galvovex.pgcm.newsdetail.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local "already liked" set that the detail screens check before a like. */
@RunWith(RobolectricTestRunner.class)
public class PraiseStoreTest {

    @Test
    public void aLikedItemIsRememberedAndOnlyThatOne() {
        // This opening check needs the shared store to hold no like for "101" before this test
        // runs.
        assertFalse(PraiseStore.getInstance().isPraised("101"));
        assertTrue(PraiseStore.getInstance().savePraise(RuntimeEnvironment.getApplication(), "101"));
        assertTrue(PraiseStore.getInstance().savePraise(RuntimeEnvironment.getApplication(), "102"));
        assertTrue(PraiseStore.getInstance().isPraised("101"));
        assertTrue(PraiseStore.getInstance().isPraised("102"));
        assertFalse(PraiseStore.getInstance().isPraised("103"));
    }
}
