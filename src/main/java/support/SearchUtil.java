package support;

import java.util.Arrays;

/**
 * Binary searches over a sorted long array.
 */
public final class SearchUtil {
    /**
     * The index of the first element equal to value, else of the largest element below it; -1 when
     * every element is larger (0 with stayInBounds).
     */
    public static int binarySearchFloor(long[] array, long value, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (index > 0 && array[index - 1] == value) {
                index--;
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }

    /**
     * The index of the smallest element above value; array.length when there is none
     * (array.length - 1 with stayInBounds).
     */
    public static int binarySearchCeil(long[] array, long value, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = ~index;
        } else {
            while (index < array.length && array[index] == value) {
                index++;
            }
        }
        return stayInBounds ? Math.min(array.length - 1, index) : index;
    }
}
