package app.playback;

/** One tracked media load: its playlist sequence number, whether it is the last, its length. */
public final class FragmentRecord {
    public final long sequenceNumber;
    public final boolean last;
    public final double durationSeconds;
    /** The segment's discontinuity sequence; null when the load matched no playlist segment. */
    public final Long discontinuitySequence;

    public FragmentRecord(long sequenceNumber, boolean last, double durationSeconds, Long discontinuitySequence) {
        this.sequenceNumber = sequenceNumber;
        this.last = last;
        this.durationSeconds = durationSeconds;
        this.discontinuitySequence = discontinuitySequence;
    }
}
