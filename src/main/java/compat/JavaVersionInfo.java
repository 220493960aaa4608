package compat;

/**
 * The major version of the running Java: "1.8.0_292" gives 8, "17.0.2" gives 17.
 */
public final class JavaVersionInfo {
    public static final int majorVersion = parse(System.getProperty("java.version"));

    static int parse(String version) {
        String[] parts = version.split("[._+-]");
        int first = Integer.parseInt(parts[0]);
        return first == 1 && parts.length > 1 ? Integer.parseInt(parts[1]) : first;
    }
}
