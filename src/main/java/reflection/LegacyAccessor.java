package reflection;

import java.lang.reflect.AccessibleObject;

/** Before Java 9 setAccessible is always allowed. */
public final class LegacyAccessor extends ReflectionAccessor {
    @Override
    public void makeAccessible(AccessibleObject accessibleObject) {
        accessibleObject.setAccessible(true);
    }
}
