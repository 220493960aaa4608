/*
 * Serves captions from two parallel arrays: cues[i] is the caption from eventTimesUs[i] until the
 * next event time. Lookups binary-search the times, so they must be in ascending order. A slot
 * holding Caption.EMPTY marks a gap with no caption.
 */
package cues;

import captions.Caption;
import captions.CaptionTrack;

import java.util.Collections;
import java.util.List;

import support.Checks;
import support.SearchUtil;

public final class CueTimeline implements CaptionTrack {
    public final Caption[] cues;
    public final long[] eventTimesUs;

    public CueTimeline(Caption[] cues, long[] eventTimesUs) {
        this.cues = cues;
        this.eventTimesUs = eventTimesUs;
    }

    @Override // captions.CaptionTrack
    public final List<Caption> cuesAt(long timeUs) {
        // Finds the last event at or before timeUs. For times {0, 2000000} and timeUs 1500000 the
        // index is 0, while a time before the first event gives -1 and an empty list.
        int index = SearchUtil.binarySearchFloor(this.eventTimesUs, timeUs, false);
        return (index == -1 || this.cues[index] == Caption.EMPTY) ? Collections.emptyList() : Collections.singletonList(this.cues[index]);
    }

    @Override // captions.CaptionTrack
    public final long eventTime(int index) {
        boolean inBounds = true;
        // Both checks reject an index outside 0 to length minus 1 before the array is read.
        Checks.checkArgument(index >= 0);
        if (index >= this.eventTimesUs.length) {
            inBounds = false;
        }
        Checks.checkArgument(inBounds);
        return this.eventTimesUs[index];
    }

    @Override // captions.CaptionTrack
    public final int eventCount() {
        return this.eventTimesUs.length;
    }

    @Override // captions.CaptionTrack
    public final int indexAfter(long timeUs) {
        int index = SearchUtil.binarySearchCeil(this.eventTimesUs, timeUs, false);
        // An index at the array's end means no later event exists and becomes -1; for times {0,
        // 2000000} and timeUs 2500000 the result is -1.
        return index < this.eventTimesUs.length ? index : -1;
    }
}
