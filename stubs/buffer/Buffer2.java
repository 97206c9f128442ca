// Stand-in for two things merged under one name: Media3's TsPayloadReader.EsInfo and mojo's Encoder.EncoderState.
package buffer;

public class Buffer2 {
    public Object first;

    public Object second;

    public Object third;

    public int position;

    public int flags() {
        return 0;
    }
}
