/*
 * JUnit checks of LongSparseArray through its public calls: keys come back in ascending order, and
 * a repeated key overwrites its value. They also cover removal by index and refilling a removed
 * key, growth from capacity 0 under descending inserts, copies that stay independent of their
 * source, clear, and toString.
 */
package d.a.c.a.n.c.a$d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** LongSparseArray on its helper b_2. */
public class LongSparseArrayTest {

    @Test
    public void mapsLongKeysInOrder() {
        LongSparseArray<String> array = new LongSparseArray<>();
        array.put(30, "c");
        array.put(-5, "a");
        array.put(10, "b");
        // Putting an existing key replaces its value, so size stays 3 and index 1 holds "B".
        array.put(10, "B");
        assertEquals(3, array.size());
        assertEquals(-5, array.keyAt(0));
        assertEquals("B", array.valueAt(1));
        assertEquals("c", array.get(30));
        assertNull(array.get(20));
        assertEquals("none", array.get(20, "none"));
        assertEquals("{-5=a, 10=B, 30=c}", array.toString());
    }

    @Test
    public void removeAtThenCompactionAndSlotReuse() {
        LongSparseArray<String> array = new LongSparseArray<>();
        for (long key = 1; key <= 5; key++) {
            array.put(key * 10, "v" + key);
        }
        // The first removeAt(1) empties key 20's slot without shifting, so the second removeAt(1)
        // hits that same slot and 30 survives. put(20) refills it, and removeAt(3) then drops 40,
        // leaving four keys.
        array.removeAt(1);
        array.removeAt(1);
        assertNull(array.get(20));
        assertEquals("gone", array.get(20, "gone"));
        array.put(20, "again");
        assertEquals("again", array.get(20));
        array.removeAt(3);
        assertEquals(4, array.size());
        assertEquals(30, array.keyAt(2));
        assertEquals("v5", array.valueAt(3));
        assertEquals("{10=v1, 20=again, 30=v3, 50=v5}", array.toString());
    }

    @Test
    public void growsCopiesAndClears() {
        // Starting at capacity 0 with keys inserted from 99 down, every put lands at index 0,
        // which forces repeated growth and shifting, yet keys still read back 0 to 99.
        LongSparseArray<Object> array = new LongSparseArray<>(0);
        for (long key = 99; key >= 0; key--) {
            array.put(key, key * 2);
        }
        assertEquals(100, array.size());
        for (int i = 0; i < 100; i++) {
            assertEquals((long) i, array.keyAt(i));
            assertEquals((long) i * 2, array.valueAt(i));
        }
        array.removeAt(0);
        // Dropping key 0 and adding 200 keeps the size at 100 and makes key 1 the first key.
        array.put(200, "full");
        assertEquals(100, array.size());
        assertEquals(1, array.keyAt(0));

        LongSparseArray<Object> copy = array.copy();
        copy.put(1, "changed");
        copy.put(500, "new");
        // Changing and adding keys on the copy leaves the source untouched.
        assertEquals(2L, array.get(1));
        assertNull(array.get(500));

        array.clear();
        assertEquals(0, array.size());
        assertEquals("{}", array.toString());
        // The copy holds 101 keys: the source's 100 plus 500, because key 1 was overwritten rather
        // than added.
        assertEquals(101, copy.size());
        copy.clear();
        // An array holding itself prints "(this Map)" instead of recursing.
        copy.put(7, copy);
        assertEquals("{7=(this Map)}", copy.toString());
    }
}
