/*
 * Builds a timeline from parallel arrays of captions and start times, where Caption.EMPTY marks
 * the end of the previous cue. It then checks three things: lookup of the active cues at a time,
 * indexed access to event times, and search for the next event.
 */
package cues;

import captions.Caption;
import java.util.Collections;
import org.junit.Test;

import static org.junit.Assert.*;

/** The cues at a time, the event times, the next event after a time. */
public class CueTimelineTest {
    @Test
    public void cuesEventTimesAndNextEvent() {
        Caption a = new Caption("a"), b = new Caption("b");
        // a shows from 100 to 199, nothing from 200 to 299, b from 300 to 399, and nothing from
        // 400 on.
        CueTimeline t = new CueTimeline(new Caption[] {a, Caption.EMPTY, b, Caption.EMPTY}, new long[] {100, 200, 300, 400});
        assertEquals(Collections.emptyList(), t.cuesAt(99));
        assertEquals(Collections.singletonList(a), t.cuesAt(100));
        assertEquals(Collections.singletonList(a), t.cuesAt(199));
        assertEquals(Collections.emptyList(), t.cuesAt(250));
        assertEquals(Collections.singletonList(b), t.cuesAt(300));
        assertEquals(Collections.emptyList(), t.cuesAt(1000));

        assertEquals(4, t.eventCount());
        assertEquals(300, t.eventTime(2));
        // Valid event indexes are 0 to 3; one past the end and negative indexes are both rejected.
        assertThrows(IllegalArgumentException.class, () -> t.eventTime(4));
        assertThrows(IllegalArgumentException.class, () -> t.eventTime(-1));

        // indexAfter gives the first event whose time is strictly later: 100 maps to index 1
        // (200), 399 to 3 (400), and 400 has none, so it gives -1.
        assertEquals(0, t.indexAfter(0));
        assertEquals(1, t.indexAfter(100));
        assertEquals(3, t.indexAfter(399));
        assertEquals(-1, t.indexAfter(400));
    }
}
