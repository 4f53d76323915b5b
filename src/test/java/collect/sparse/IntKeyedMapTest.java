/*
 * Tests for IntKeyedMap, a map from int keys whose entries stay sorted by key. They check put,
 * remove, append, get and the index accessors across growth past the initial capacity, and they
 * check putting a key back after it was removed.
 */
package collect.sparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class IntKeyedMapTest {

    @Test
    public void keepsKeysInOrderThroughPutRemoveAndGrowth() {
        IntKeyedMap<String> map = new IntKeyedMap<>(2);
        // Keys 40, 38, …, 0 are inserted in descending order, so each new key goes to the front
        // and the capacity-2 map has to grow, ending with 21 entries. Adding 7 and removing 10
        // leaves the count at 21.
        for (int k = 40; k >= 0; k -= 2) {
            map.put(k, "v" + k);
        }
        map.put(7, "seven");
        map.put(7, "SEVEN");
        map.remove(10);
        // Removing a key that is not present changes nothing.
        map.remove(99);

        assertEquals(21, map.size());
        assertEquals("SEVEN", map.get(7));
        assertNull(map.get(10));
        assertEquals("none", map.getOrDefault(10, "none"));
        // Checks every adjacent pair: keys strictly ascend, and valueAt agrees with get for the
        // same index.
        for (int i = 1; i < map.size(); i++) {
            assertEquals(map.get(map.keyAt(i)), map.valueAt(i));
            assertEquals(true, map.keyAt(i - 1) < map.keyAt(i));
        }
        assertEquals(0, map.keyAt(0));
        assertEquals("v40", map.valueAt(map.size() - 1));
        assertEquals(-1, map.indexOfValue("v10"));
    }

    @Test
    public void appendAndRemovedKeyPutAgain() {
        IntKeyedMap<String> map = new IntKeyedMap<>(0);
        map.append(1, "a");
        map.append(5, "b");
        map.append(3, "c");   // not ascending: append falls back to put
        map.remove(5);
        map.put(5, "d");

        assertEquals("{1=a, 3=c, 5=d}", map.toString());
        // With keys 1, 3 and 5, key 5 sits at index 2, and a key that is not present gives a
        // negative index.
        assertEquals(2, map.indexOfKey(5));
        assertEquals(true, map.indexOfKey(4) < 0);
    }
}
