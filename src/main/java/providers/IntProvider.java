package providers;

/**
 * Gives an int value; release frees what the value holds.
 */
public interface IntProvider {
    int getValue();

    void release();
}
