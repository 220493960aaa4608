/*
 * Checks that on Java 9 and later ReflectionAccessor chooses ModernAccessor. That accessor can
 * open ArrayList's private size field, which plain setAccessible refuses. A LegacyAccessor still
 * opens a private field of a class in the test's own package.
 */
package reflection;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

import static org.junit.Assert.*;

/** Makes a member accessible, by Java version. */
public class ReflectionAccessorTest {
    @Test
    public void opensMembersOfClosedModulesFromJava9On() throws Exception {
        assertTrue(Runtime.version().feature() >= 9);
        assertTrue(ReflectionAccessor.accessor instanceof ModernAccessor);
        // java.util is not opened to this module: plain setAccessible is refused here
        Field size = ArrayList.class.getDeclaredField("size");
        assertThrows(RuntimeException.class, () -> size.setAccessible(true));
        ReflectionAccessor.accessor.makeAccessible(size);
        // A three-element list reads back 3 through the opened field.
        assertEquals(3, size.getInt(new ArrayList<>(Arrays.asList(1, 2, 3))));

        Field open = Hidden.class.getDeclaredField("value");
        // Hidden sits in this test's own module, so the plain legacy path is enough here.
        new LegacyAccessor().makeAccessible(open);
        assertTrue(open.isAccessible());
    }

    static class Hidden {
        private int value;
    }
}
