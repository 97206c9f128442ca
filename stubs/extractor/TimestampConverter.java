// Stand-in for Media3's BinarySearchSeeker.SeekTimestampConverter.
package extractor;

public interface TimestampConverter {
    long clampTime(long p0);
}
