package captions;

import java.util.List;

/**
 * Captions over time: the captions at a time and the times at which they change.
 */
public interface CaptionTrack {
    /** The captions to show at timeUs. */
    List<Caption> cuesAt(long timeUs);

    /** The event time at index, in microseconds. */
    long eventTime(int index);

    int eventCount();

    /** The index of the first event after timeUs, or -1 if there is none. */
    int indexAfter(long timeUs);
}
