/*
 * Encodes mojo structs with Codec into a direct, native-order buffer, then checks both the written
 * words and what decodes back. The cases are a struct holding a union, a view struct, and a
 * response message that MessageHandler decodes for its Responder. A further case checks that a
 * sync request is answered with its request id. encoderState builds the Buffer2 that Codec writes
 * into, and ints copies the written bytes out as 4-byte words so layouts can be compared as
 * arrays.
 */
package pelredex.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.media.TrackHolder;
import app.proto2.ChoiceMessage;
import app.proto2.ChoiceWrapper;
import app.proto2.IndexOption;

import org.chromium.mojo.bindings.MessageReceiver;
import org.chromium.mojo.bindings.MessageHeader;
import org.chromium.mojo.bindings.ServiceMessage;
import bindings.StructDecoder;

import buffer.Buffer2;

import interfaces.Responder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import media.codec.Codec;

import messages.EnumMessage;

import mojo.MojoStruct;

import org.chromium.gfx.mojom.Rect;
import org.chromium.mojo.system.impl.CoreImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import params.ResultParams;

import serial.Decoder;

import views.ViewInfo;

/** The mojo structs and unions through Codec's encoder, and a shell response decoded back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MojoCodecTest {
    /**
     * first holds the core, second a 64-byte direct buffer in native byte order, and third an
     * empty list that is later handed to the decoders alongside the buffer.
     */
    private static Buffer2 encoderState() {
        Buffer2 state = new Buffer2();
        state.first = CoreImpl.instance;
        state.second = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder());
        state.third = new ArrayList<>();
        return state;
    }

    /**
     * Reads by absolute index, so the buffer's own position is left alone; position / 4 counts
     * whole words, e.g. 32 written bytes give the 8 ints compared below.
     */
    private static int[] ints(Buffer2 state) {
        ByteBuffer data = (ByteBuffer) state.second;
        // position is the encoder's byte count, not ByteBuffer.position, which absolute puts leave
        // unchanged.
        int[] out = new int[state.position / 4];
        for (int i = 0; i < out.length; i++) {
            out[i] = data.getInt(i * 4);
        }
        return out;
    }

    @Test
    public void aStructHoldingAUnionEncodesToItsLayoutAndReadsBack() {
        ChoiceMessage choice = new ChoiceMessage(0);
        choice.tag = 0;
        choice.indexOption = new IndexOption(8, 0);
        ChoiceWrapper wrapper = new ChoiceWrapper(24, 0);
        wrapper.choice = choice;
        Buffer2 state = encoderState();

        wrapper.encode(new Codec(state));

        // The wrapper: header {24 bytes, version 0}; at 8 the union inline {16 bytes, tag 0} with,
        // at 16, a pointer 8 bytes on to the option's struct {8 bytes, version 0}.
        assertArrayEquals(new int[] {24, 0, 16, 0, 8, 0, 8, 0}, ints(state));
        ChoiceMessage back = ChoiceMessage.read(new Decoder((ByteBuffer) state.second, 0, (List<?>) state.third));
        assertEquals(0, back.tag);
        assertNotNull(back.indexOption);

        // A tag this reader does not know assigns none.
        ((ByteBuffer) state.second).putInt(12, 7);
        back = ChoiceMessage.read(new Decoder((ByteBuffer) state.second, 0, (List<?>) state.third));
        // -1 marks that no known tag was read, and the option field is left null instead of being
        // read as the wrong kind.
        assertEquals(-1, back.tag);
        assertNull(back.indexOption);
    }

    @Test
    public void aViewStructReadsBack() {
        ViewStruct view = new ViewStruct(32, 0);
        view.info = new ViewInfo();
        view.bounds = new Rect();
        view.enabled = true;
        Buffer2 state = encoderState();
        view.encode(new Codec(state));
        // duplicate shares the bytes but has its own limit, so cutting to the written length
        // leaves state's buffer unchanged for later use.
        ByteBuffer data = ((ByteBuffer) state.second).duplicate();
        data.limit(state.position);

        // slice returns big-endian whatever the source order, so native order is set again to
        // match the encoder's writes.
        ViewStruct back = ViewStruct.decode(new StructDecoder(new TrackHolder(data.slice().order(ByteOrder.nativeOrder()), state.third)));
        assertNotNull(back.info);
        assertNotNull(back.bounds);
        // One boolean set and one not, so each flag must decode to its own value and not its
        // neighbour's.
        assertTrue(back.enabled);
        assertFalse(back.visible);
    }

    /** The response params of a shell call, as the engine's side encodes them. */
    static final class Result extends MojoStruct {
        /**
         * Encoded into the params slot at offset 8, right after the 8-byte struct header.
         */
        final EnumMessage value;

        Result(EnumMessage value) {
            // 16 bytes: the 8-byte struct header plus one 8-byte slot for value.
            super(16, 0);
            this.value = value;
        }

        @Override
        public void encode(Codec encoder) {
            encoder.appendSlot(ResultParams.HEADERS[0]).encodeHandle(value, 8, false);
        }
    }

    @Test
    public void aShellResponseIsDecodedBackForItsResponder() {
        EnumMessage sent = new EnumMessage(24, 1);
        sent.enumValue = 2;
        sent.name = "listo";
        ServiceMessage message = new Result(sent).serializeWithHeader(CoreImpl.instance, new MessageHeader(0, 2, 7));
        List<Object> delivered = new ArrayList<>();
        Responder responder = new Responder() {
            @Override
            public void deliver(Object result) {
                delivered.add(result);
            }
        };

        // True means the params decoded and the responder got the value; received is a decoded
        // object, so it is compared by fields, not identity.
        assertTrue(new MessageHandler(1, responder).handleMessage(new TrackHolder(message.primary, message.secondary)));
        EnumMessage received = (EnumMessage) delivered.get(0);
        assertEquals(2, received.enumValue);
        assertEquals("listo", received.name);

        // Cut after the header (32 bytes) and the params (16), the value's pointer leads past the
        // end: unhandled, nothing delivered.
        ByteBuffer cut = ((ByteBuffer) message.primary).duplicate();
        cut.limit(32 + 16);
        // slice drops the native order, so it is set again; only the length differs from the
        // handled case above.
        assertFalse(new MessageHandler(1, responder).handleMessage(new TrackHolder(cut.slice().order(ByteOrder.nativeOrder()), message.secondary)));
        // Still one delivery: the failed decode added nothing.
        assertEquals(1, delivered.size());
    }

    @Test
    public void aSyncRequestIsAnsweredWithItsRequestId() {
        ServiceMessage request = new SignalStruct(8, 1).serializeWithHeader(CoreImpl.instance, new MessageHeader(2, 6, 42));
        List<ServiceMessage> answers = new ArrayList<>();
        Responder responder = new Responder();
        responder.core = CoreImpl.instance;
        responder.requestId = 42;
        // The responder's answer goes out through this receiver; storing it as a ServiceMessage
        // lets the test read the header it was given.
        responder.receiver = (MessageReceiver) message -> answers.add(message.asServiceMessage());

        assertTrue(new MessageHandler(0, responder).handleMessage(request));
        MessageHeader header = answers.get(0).header;
        // The answer's header must keep the request's first two header values and its request id
        // 42.
        assertTrue(header.matches(2, 6));
        assertEquals(42, header.requestId);
    }
}
