package reflection;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

/**
 * From Java 9 on, setAccessible may be refused for members of closed modules. Then the accessible
 * flag is written through sun.misc.Unsafe.
 */
public final class ModernAccessor extends ReflectionAccessor {
    @Override
    public void makeAccessible(AccessibleObject accessibleObject) {
        try {
            accessibleObject.setAccessible(true);
        } catch (RuntimeException refused) {
            try {
                Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
                theUnsafe.setAccessible(true);
                Object unsafe = theUnsafe.get(null);
                long offset = (Long) unsafeClass.getMethod("objectFieldOffset", Field.class)
                        .invoke(unsafe, OverrideLayout.class.getDeclaredField("override"));
                unsafeClass.getMethod("putBoolean", Object.class, long.class, boolean.class)
                        .invoke(unsafe, accessibleObject, offset, true);
            } catch (Exception e) {
                throw new IllegalStateException("Cannot make " + accessibleObject + " accessible", e);
            }
        }
    }

    /** AccessibleObject's instance fields: from Java 12 on its own "override" field is hidden from reflection. */
    static final class OverrideLayout {
        boolean override;
        volatile Object accessCheckCache;
    }
}
