package unnamed;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Encodes event messages into a byte array.
 */
public final class EventMessageEncoder {

    public final ByteArrayOutputStream byteStream;
    public final DataOutputStream dataStream;

    /**
     * Creates an event message encoder.
     */
    public EventMessageEncoder() {
        byteStream = new ByteArrayOutputStream(512);
        dataStream = new DataOutputStream(byteStream);
    }

    public static void writeNullTerminated(DataOutputStream stream, String value)
            throws IOException {
        // writeBytes keeps only the low eight bits of each char, then a zero byte ends the field.
        stream.writeBytes(value);
        stream.writeByte(0);
    }

    /**
     * Encodes an {@link EventMessage} to a byte array.
     *
     * @param eventMessage The event message to be encoded.
     * @return The encoded event message.
     */
    public byte[] encode(EventMessage eventMessage) {
        // One buffer is reused across calls, so earlier output must be dropped first.
        byteStream.reset();
        try {
            writeNullTerminated(dataStream, eventMessage.schemeIdUri);
            String value = eventMessage.value;
            // A null value is written as an empty field, that is a single zero byte.
            writeNullTerminated(dataStream, value != null ? value : "");
            dataStream.writeLong(eventMessage.durationMs);
            dataStream.writeLong(eventMessage.id);
            dataStream.write(eventMessage.messageData);
            dataStream.flush();
            return byteStream.toByteArray();
        } catch (IOException e) { // Should never happen.
            throw new RuntimeException(e);
        }
    }
}
