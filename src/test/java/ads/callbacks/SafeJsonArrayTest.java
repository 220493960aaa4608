/*
 * Robolectric test of SafeJsonArray. It builds one array from a JSON string, appends a string, an
 * int and an object, and checks length, lookups and serialization. It then has four threads append
 * 500 ints each to a second array and expects exactly 2000 entries, so no concurrent add may be
 * lost.
 */
package ads.callbacks;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** A synchronised JSON array. */
@RunWith(RobolectricTestRunner.class)
public class SafeJsonArrayTest {
    @Test
    public void addsReadsAndStaysWholeUnderConcurrentAdds() throws Exception {
        SafeJsonArray a = new SafeJsonArray("[\"x\",1]");
        a.addString("y");
        a.addInt(2);
        a.add(new SafeJsonObject(new JSONObject("{\"k\":7}")));
        assertEquals(5, a.getLength());
        assertTrue(a.contains("y"));
        assertFalse(a.contains("z"));
        assertEquals("1", a.getString(1));
        // Index 9 is past the end, and getString gives an empty string there instead of throwing.
        assertEquals("", a.getString(9));
        assertEquals(7, a.getJSON(4).json.optInt("k"));
        // Element 0 is a string, and getJSON gives an empty object for it.
        assertEquals(0, a.getJSON(0).json.length());
        assertEquals(5, a.getAsArray().length);
        assertEquals("[\"x\",1,\"y\",2,{\"k\":7}]", a.toString());

        SafeJsonArray shared = new SafeJsonArray(0);
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            threads[t] = new Thread(() -> { for (int i = 0; i < 500; i++) shared.addInt(i); });
            threads[t].start();
        }
        for (Thread t : threads) t.join();
        assertEquals(2000, shared.getLength());
    }
}
