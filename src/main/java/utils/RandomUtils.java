package utils;

import java.util.Random;

/**
 * Random numbers for view ids.
 */
public final class RandomUtils {

    private static final Random RANDOM = new Random();

    /**
     * A random number from min to max, both included.
     */
    public static int randomBetween(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
