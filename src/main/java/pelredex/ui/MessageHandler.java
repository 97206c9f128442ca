/*
 * Receives Mojo messages and either acknowledges a request or decodes a result for a Responder.
 * Both paths first view the incoming message as a service message and check its header. A match is
 * handled and returns true. Anything else returns false so the caller knows the message was not
 * consumed, and that includes a DeserializationException.
 */
package pelredex.ui;

import app.media.TrackHolder;
import org.chromium.mojo.bindings.DeserializationException;
import org.chromium.mojo.bindings.MessageReceiver;
import org.chromium.mojo.bindings.MessageHeader;
import org.chromium.mojo.bindings.ServiceMessage;
import bindings.StructDecoder;
import bindings.StructHeader;
import interfaces.Responder;
import messages.EnumMessage;
import params.ResultParams;

import java.io.Closeable;

import org.chromium.mojo.system.impl.CoreImpl;

/**
 * Kind 0 answers a request with an empty response; any other kind decodes a result
 * and hands it to the target responder.
 */
public final class MessageHandler implements MessageReceiver, Closeable {
    public final int kind;

    /**
     * Cast to Responder in both branches, so it must be a Responder.
     */
    public final Object target;

    public MessageHandler(int kind, Object object) {
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final boolean handleMessage(TrackHolder trackHolder) {
        switch (this.kind) {
            default:
                try {
                    var host = trackHolder.asServiceMessage();
                    // Only headers that match (0, 2) are decoded; all others fall through to
                    // return false.
                    if (host.header.matches(0, 2)) {
                        TrackHolder payload = host.getPayload();
                        StructHeader[] headers = ResultParams.HEADERS;
                        StructDecoder decoder = new StructDecoder(payload);
                        // Depth is raised before reading and lowered in finally, so a decoding
                        // failure still restores it.
                        decoder.increaseDepth();
                        ResultParams params;
                        try {
                            decoder.readHeader(ResultParams.HEADERS);
                            params = new ResultParams();
                            // Reads the pointer at offset 8 as non-nullable and parses it into the
                            // enum message that is delivered.
                            params.value = EnumMessage.parseFrom(decoder.readPointer(8, false));
                        } finally {
                            decoder.decreaseDepth();
                        }
                        ((Responder) this.target).deliver(params.value);
                        return true;
                    }
                } catch (DeserializationException exception) {
                    /* ignore exception */
                }

                return false;
            case 0:
                try {
                    // Answers only headers that match (2, 6), and reuses the responder's request
                    // id so the reply pairs with its request.
                    if (trackHolder.asServiceMessage().header.matches(2, 6)) {
                        Responder responder = (Responder) this.target;
                        // The empty ClearStruct becomes the response body, serialized with the
                        // responder's core.
                        ServiceMessage response = new ClearStruct(8, 1).serializeWithHeader(
                                (CoreImpl) responder.core, new MessageHeader(2, 6, responder.requestId)
                        );
                        ((MessageReceiver) responder.receiver).handleMessage(response);
                        return true;
                    }
                } catch (DeserializationException exception) {
                    /* ignore exception */
                }

                return false;
        }
    }

    /**
     * There is nothing to release.
     */
    @Override
    public void close() {}
}
