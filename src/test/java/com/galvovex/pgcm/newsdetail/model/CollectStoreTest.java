/*
 * Checks the collect store singleton: two articles are added, and removing one by its id leaves
 * the other still collected.
 */
package com.galvovex.pgcm.newsdetail.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local collection that the detail screens' collect button reads and changes. */
@RunWith(RobolectricTestRunner.class)
public class CollectStoreTest {

    @Test
    public void aCollectedArticleStaysUntilItIsRemoved() {
        CollectStore store = CollectStore.getInstance();
        store.addCollect("城市轨道交通三号线开通运营", 11, "", "101", "0", "https://h5.newsapp.example/news_detail?newsid=101_xpg");
        store.addCollect("春日花海", 11, "", "102", "0", "");
        assertTrue(store.isCollected("101"));
        // Removal goes by the id string alone, the same key that isCollected reads.
        store.removeCollect("101");
        assertFalse(store.isCollected("101"));
        assertTrue(store.isCollected("102"));
    }
}
