/*
 * Picks one shared accessor for the running Java version. It uses the legacy one below major
 * version 9 and the modern one otherwise, and reflected members are made accessible through it.
 */
package reflection;

import compat.JavaVersionInfo;

import java.lang.reflect.AccessibleObject;

public abstract class ReflectionAccessor {
    public static final ReflectionAccessor accessor = JavaVersionInfo.majorVersion < 9 ? new LegacyAccessor() : new ModernAccessor();

    public abstract void makeAccessible(AccessibleObject accessibleObject);
}
