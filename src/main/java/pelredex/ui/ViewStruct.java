/*
 * Mojo struct that describes a view: an info pointer at offset 8, bounds at 16, and two flags
 * packed into the byte at 24. decode and encode use the same layout, with visible as bit 0 and
 * enabled as bit 1 of that byte.
 */
package pelredex.ui;

import bindings.StructDecoder;
import bindings.StructHeader;
import media.codec.Codec;
import mojo.MojoStruct;
import views.ViewInfo;

import org.chromium.gfx.mojom.Rect;

public final class ViewStruct extends MojoStruct {
    public static final StructHeader HEADER;

    public static final StructHeader[] HEADERS;

    public boolean enabled;

    public Rect bounds;

    public ViewInfo info;

    public boolean visible;

    public ViewStruct(int version, int ordinal) {
        super(version, ordinal);
    }

    public static ViewStruct decode(StructDecoder decoder0) {
        // A null decoder gives a null view instead of throwing.
        if (decoder0 == null)
            return null;
        // Depth is restored in finally even when a read fails.
        decoder0.increaseDepth();
        try {
            decoder0.readHeader(HEADERS);
            ViewStruct result = new ViewStruct(32, 1);
            result.info = ViewInfo.decode(decoder0.readPointer(8, false));
            result.bounds = Rect.decode(decoder0.readPointer(16, false));
            // Both booleans share offset 24; the bit indexes 0 and 1 must match those in encode.
            result.visible = decoder0.readBoolean(24, 0);
            result.enabled = decoder0.readBoolean(24, 1);
            return result;
        } finally {
            decoder0.decreaseDepth();
        }
    }

    @Override
    public void encode(Codec codec) {
        Codec encoder0 = codec.appendSlot(HEADER);
        encoder0.encodeHandle(this.info, 8, false);
        encoder0.encodeHandle(this.bounds, 16, false);
        encoder0.writeBit(this.visible, 24, 0);
        encoder0.writeBit(this.enabled, 24, 1);
    }

    static {
        HEADERS = new StructHeader[]{
                new StructHeader(32, 0)
        };
        HEADER = HEADERS[0];
    }
}
