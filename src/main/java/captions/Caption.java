package captions;

/**
 * One caption (a cue) shown by a CaptionTrack. EMPTY marks a stretch of time with no caption.
 */
public final class Caption {
    public static final Caption EMPTY = new Caption("");

    public final CharSequence text;

    public Caption(CharSequence text) {
        this.text = text;
    }
}
