// Stand-in for mojo's Struct (bindings), the name the pelredex.ui structs use.
package mojo;

import app.media.TrackHolder;

import org.chromium.mojo.bindings.MessageHeader;
import org.chromium.mojo.bindings.ServiceMessage;

import buffer.Buffer2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import media.codec.Codec;

import org.chromium.mojo.system.impl.CoreImpl;

public abstract class MojoStruct extends structs.HandleWriter {
    protected MojoStruct(int size, int version) {
        super(size, version);
    }

    // Struct.encode: a struct with no fields of its own is its header alone
    @Override
    public void encode(Codec encoder) {
        encoder.appendSlot(new org.chromium.mojo.bindings.DataHeader(size, version));
    }

    // serializeWithHeader: the header, then this struct, encoded into one message
    public ServiceMessage serializeWithHeader(CoreImpl core, MessageHeader header) {
        Buffer2 state = new Buffer2();
        state.first = core;
        state.second = ByteBuffer.allocateDirect(1024).order(ByteOrder.nativeOrder());
        state.third = new ArrayList<>();
        Codec encoder = new Codec(state);
        boolean withRequestId = (header.flags & 3) != 0;
        Codec slot = encoder.appendSlot(new org.chromium.mojo.bindings.DataHeader(withRequestId ? 32 : 24, withRequestId ? 1 : 0));
        slot.putInt(header.type, 12);
        slot.putInt(header.flags, 16);
        if (withRequestId) {
            slot.putLong(header.requestId, 24);
        }
        encode(encoder);
        ByteBuffer data = ((ByteBuffer) state.second).duplicate();
        data.position(0);
        data.limit(state.position);
        return new ServiceMessage(new TrackHolder(data.slice().order(ByteOrder.nativeOrder()), state.third));
    }
}
