/*
 * Decodes DVB subtitle packets. The constructor reads the subtitle and ancillary page ids as two
 * unsigned 16-bit values from the start of the first initialization entry, so an empty list
 * throws. It then builds one parser, which keeps its state across decode calls until a reset is
 * requested.
 */
package unnamed;

import java.util.List;

/**
 * A decoder for DVB subtitles.
 */
public final class DvbSubtitleDecoder extends BaseSubtitleDecoder {

    public final DvbParser decoder;

    public DvbSubtitleDecoder(List<byte[]> initializationData) {
        super("DvbDecoder");
        ParsableBytes initializationDataBuffer = new ParsableBytes(initializationData.get(0));
        int subtitlePageId = initializationDataBuffer.readUnsignedShort();
        int ancillaryPageId = initializationDataBuffer.readUnsignedShort();
        decoder = new DvbParser(subtitlePageId, ancillaryPageId);
    }

    @Override
    public DecodedSubtitle decode(
            byte[] data, int size, boolean reset) {
        if (reset) {
            decoder.reset();
        }
        return new DvbSubtitle(decoder.decode(data, size));
    }
}
