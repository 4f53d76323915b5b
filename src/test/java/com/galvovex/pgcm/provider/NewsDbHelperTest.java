/*
 * Checks that the comment-praise and recommendation DAOs keep their rows in the local database,
 * where another instance of the DAO can read them.
 */
package com.galvovex.pgcm.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local database's tables, as the DAOs that share it use them. */
@RunWith(RobolectricTestRunner.class)
public class NewsDbHelperTest {

    @Test
    public void commentLikesAndRecommendationsAreKeptInTheSharedDatabase() {
        CommentPraiseDao praises = new CommentPraiseDao(RuntimeEnvironment.getApplication());
        assertTrue(praises.updatePraise(7, 3));
        // A second DAO reads the count that the first one wrote, so the value lives in the
        // database, not in the DAO object.
        assertEquals(3, new CommentPraiseDao(RuntimeEnvironment.getApplication()).getPraiseCount(7));
        // An id that was never stored reads as 0.
        assertEquals(0, praises.getPraiseCount(8));

        RecommendDao recommended = new RecommendDao(RuntimeEnvironment.getApplication());
        assertTrue(recommended.insert(101, System.currentTimeMillis(), "{\"fileID\":101}"));
        assertEquals("{\"fileID\":101}", recommended.getRecordData(1));
    }
}
