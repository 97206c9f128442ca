// Stand-in for emoji2's flatbuffer androidx.emoji2.text.flatbuffer.MetadataItem.
package a0;

public class c_2 {
    public int a;

    public java.nio.ByteBuffer b;

    public int a(int p0) {
        return 0;
    }
}
