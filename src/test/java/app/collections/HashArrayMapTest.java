/*
 * Checks HashArrayMap through puts, look-ups, replacement, removal and emptying, with a null key
 * alongside twenty string keys.
 */
package app.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HashArrayMapTest {

    @Test
    public void putsFindsAndRemoves() {
        HashArrayMap<String, Integer> map = new HashArrayMap<>();
        for (int i = 0; i < 20; i++) {
            map.put("k" + i, i);
        }
        map.put(null, -1);
        // Twenty string keys plus the null key give 21.
        assertEquals(21, map.size());
        assertEquals(Integer.valueOf(7), map.get("k7"));
        assertEquals(Integer.valueOf(-1), map.get(null));
        // Replacing a value returns the previous one, and remove returns the one now stored.
        assertEquals(Integer.valueOf(7), map.put("k7", 70));
        assertEquals(Integer.valueOf(70), map.remove("k7"));
        assertFalse(map.containsKey("k7"));
        assertNull(map.get("k7"));
        assertTrue(map.containsValue(19));
        for (int i = 0; i < 20; i++) {
            map.remove("k" + i);
        }
        map.remove(null);
        // Removing the null key too is needed for isEmpty.
        assertTrue(map.isEmpty());
    }
}
