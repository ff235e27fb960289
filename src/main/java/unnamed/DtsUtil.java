package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.util.ParsableBitArray;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Utility methods for parsing DTS frame headers.
 */
public final class DtsUtil {

    /**
     * The first four bytes of a 16-bit frame, in big and little endian.
     */
    public static final int SYNC_WORD_CORE_BE = 0x7FFE8001;
    public static final int SYNC_WORD_CORE_LE = 0xFE7F0180;

    /**
     * The first four bytes of a 14-bit frame, in big and little endian.
     */
    public static final int SYNC_WORD_EXT_BE = 0x1FFFE800;
    public static final int SYNC_WORD_EXT_LE = 0xFF1F00E8;

    /**
     * The first byte of a little endian frame, 14-bit and 16-bit.
     */
    public static final byte SYNC_BYTE_FF = (byte) 0xFF;
    public static final byte SYNC_BYTE_FE = (byte) 0xFE;

    /**
     * The first byte of a big endian frame, 16-bit and 14-bit.
     */
    public static final byte SYNC_BYTE_7F = (byte) 0x7F;
    public static final byte SYNC_BYTE_1F = (byte) 0x1F;

    /**
     * Maps AMODE to the number of channels.
     */
    public static final int[] CHANNELS_BY_AMODE = new int[]{
            1, 2, 2, 2, 2, 3, 3, 4, 4, 5, 6, 6, 6, 7, 8, 8
    };

    /**
     * Maps SFREQ to sample rate in Hz.
     */
    public static final int[] SAMPLE_RATE_BY_SFREQ
            = new int[]{-1, 8000, 16000, 32000, -1, -1, 11025, 22050, 44100, -1, -1, 12000, 24000,
            48000, -1, -1};

    /**
     * Maps RATE to bitrate in kbit/s.
     */
    public static final int[] BITRATE_BY_RATE =
            new int[]{
                    64,
                    112,
                    128,
                    192,
                    224,
                    256,
                    384,
                    448,
                    512,
                    640,
                    768,
                    896,
                    1024,
                    1152,
                    1280,
                    1536,
                    1920,
                    2048,
                    2304,
                    2560,
                    2688,
                    2816,
                    2823,
                    2944,
                    3072,
                    3840,
                    4096,
                    6144,
                    7680
            };

    /**
     * The default bitrate for DTS audio streams.
     */
    public static final int DEFAULT_BITRATE = 192_000;
    /**
     * The maximum bitrate for DTS audio streams.
     */
    public static final int MAX_BITRATE = 2_250_000;

    /**
     * Returns the DTS format given {@code data} containing the DTS sample.
     * @param frame Bit array containing the DTS sample.
     * @param trackId Track identifier for the format.
     * @param language Language of the format.
     * @param drmInitData {@link DrmInitData} to be included in the format.
     * @return The DTS format parsed from data in the header.
     */
    public static com.google.android.exoplayer2.Format createDtsFormat(
            byte[] frame, @Nullable String trackId, @Nullable String language, @Nullable DrmInitData drmInitData) {
        // Normalizes every variant to 16-bit big-endian words, so the fixed bit offsets below hold
        // for all four.
        ParsableBitArray frameBits = prepareBitstream(frame);
        // Skips the header fields before AMODE.
        frameBits.skipBits(60);
        // Six bits give 0 to 63, but only 0 to 15 are mapped. Higher codes leave the channel count
        // at -1.
        int channelArrangement = frameBits.readBits( /* AMODE */6);
        int channelCount;
        if (channelArrangement >= CHANNELS_BY_AMODE.length) {
            // amode is unknown or invalid
            channelCount = -1;
        } else {
            channelCount = CHANNELS_BY_AMODE[channelArrangement];
        }
        int sampleRateCode = frameBits.readBits( /* SFREQ */4);
        // Four bits always index within the 16 entries. Codes mapped to -1 give a sample rate of
        // -1.
        int sampleRate = SAMPLE_RATE_BY_SFREQ[sampleRateCode];
        int rate = frameBits.readBits( /* RATE */5);
        int bitrate;
        if (rate >= BITRATE_BY_RATE.length) {
            // rate is unknown or invalid
            bitrate = -1;
        } else {
            // Five bits give 0 to 31 against 29 entries, so 29 to 31 yield -1. Code 3 gives 192 *
            // 1000 / 2 = 96000.
            bitrate = BITRATE_BY_RATE[rate] * 1000 / 2;
        }
        // MIX(1) + DYNF(1) + TIMEF(1) + AUXF(1) + HDCD(1) + EXT_AUDIO_ID(3) + EXT_AUDIO(1) + ASPF(1)
        frameBits.skipBits(10);
        // Any non-zero value adds one channel, but an unknown count stays -1.
        boolean hasLfe = frameBits.readBits( /* LFF */2) > 0;
        if (channelCount != -1 && hasLfe) {
            channelCount += 1;
        }

        return new com.google.android.exoplayer2.Format.Builder()
                .setId(trackId)
                .setSampleMimeType("audio/vnd.dts")
                .setAverageBitrate(bitrate)
                .setChannelCount(channelCount)
                .setSampleRate(sampleRate)
                .setDrmInitData(drmInitData)
                .setLanguage(language)
                .build();
    }

    /**
     * Returns the DTS frame size in bytes of the given frame.
     * @param frame Bit array containing the DTS sample.
     * @return The frame size of the DTS frame.
     */
    public static int parseFrameSize(byte[] frame) {
        // The size field's position depends on the first byte. Any byte other than FE, FF or 1F is
        // read as 16-bit big endian.
        boolean is14Bits = false;
        int frameSize;

        switch (frame[0]) {
            case SYNC_BYTE_FE:
                // Two, eight and four bits make 14, so the result is 1 to 16384.
                frameSize = (((frame[4] & 0x03) << 12) | ((frame[7] & 0xFF) << 4) | ((frame[6] & 0xF0) >> 4)) + 1;
                break;
            case SYNC_BYTE_FF:
                frameSize = (((frame[7] & 0x03) << 12) | ((frame[6] & 0xFF) << 4) | ((frame[9] & 0x3C) >> 2)) + 1;
                // Converted at the end from 14-bit words to bytes, with truncating division: 1400
                // becomes 1400 * 16 / 14 = 1600.
                is14Bits = true;
                break;
            case SYNC_BYTE_1F:
                frameSize = (((frame[6] & 0x03) << 12) | ((frame[7] & 0xFF) << 4) | ((frame[8] & 0x3C) >> 2)) + 1;
                is14Bits = true;
                break;
            default:
                frameSize = (((frame[5] & 0x03) << 12) | ((frame[6] & 0xFF) << 4) | ((frame[7] & 0xF0) >> 4)) + 1;
                break;
        }

        // 14-bit words are stored in 16 bits.
        return is14Bits ? frameSize * 16 / 14 : frameSize;
    }

    /**
     * Prepare the byte array for easy reading. It will change the endianness of little endian streams
     * and it will unpack the 14-bit words of a 14-bit stream.
     */
    public static ParsableBitArray prepareBitstream(byte[] frame) {
        // A 16-bit big-endian frame is wrapped without a copy. All other variants work on a copy
        // and leave frame unchanged.
        if (frame[0] == SYNC_BYTE_7F) {
            return new ParsableBitArray(frame);
        }

        byte[] frameTemp = Arrays.copyOf(frame, frame.length);
        if (isSwappedEndian(frameTemp)) {
            // With an odd length, the last byte is not swapped.
            for (int i = 0; i < frameTemp.length - 1; i += 2) {
                byte temp = frameTemp[i];
                frameTemp[i] = frameTemp[i + 1];
                frameTemp[i + 1] = temp;
            }
        }

        ParsableBitArray bits = new ParsableBitArray(frameTemp);
        // Tested after the swap, so 14-bit little-endian frames also reach this branch.
        if (frameTemp[0] == SYNC_BYTE_1F) {
            ParsableBitArray output = new ParsableBitArray(frameTemp);
            // Keeps the low 14 bits of each 16-bit word, packed in order. An incomplete trailing
            // word is dropped.
            while(output.bitsLeft() >= 16) {
                output.skipBits(2);
                bits.putInt(output.readBits(14), 14);
            }
        }

        // Rewinds so reading starts at the first bit.
        bits.reset(frameTemp);
        return bits;
    }

    /**
     * Returns the number of audio samples in the frame starting at the buffer's position.
     */
    public static int parseSampleCount(ByteBuffer data) {
        int blocks;
        // Uses absolute gets, so the buffer's position is left unchanged.
        int offset = data.position();
        switch (data.get(offset)) {
            case SYNC_BYTE_FE: // 16-bit little endian
                blocks =
                  ((data.get(offset + 5) & 0x01) << 6) | ((data.get(offset + 4) & 0xFC) >> 2);
                break;
            case SYNC_BYTE_FF: // 14-bit little endian
                blocks =
                  ((data.get(offset + 4) & 0x07) << 4) | ((data.get(offset + 7) & 0x3C) >> 2);
                break;
            case SYNC_BYTE_1F: // 14-bit big endian
                blocks =
                  ((data.get(offset + 5) & 0x07) << 4) | ((data.get(offset + 6) & 0x3C) >> 2);
                break;
            default: // 16-bit big endian
                blocks =
                  ((data.get(offset + 4) & 0x01) << 6) | ((data.get(offset + 5) & 0xFC) >> 2);
                break;
        }

        // blocks is 7 bits (0 to 127), so the count runs from 32 to 4096. For example, blocks 15
        // gives 512.
        return (blocks + 1) * 32;
    }

    /**
     * Returns the number of audio samples in the given frame.
     * @param frame Bit array containing the DTS sample.
     * @return The sample count of the DTS frame.
     */
    public static int parseSampleCount(byte[] frame) {
        int blocks;

        switch (frame[0]) {
            case SYNC_BYTE_FE: // 16-bit little endian
                blocks = ((frame[5] & 0x01) << 6) | ((frame[4] & 0xFC) >> 2);
                break;
            case SYNC_BYTE_FF: // 14-bit little endian
                blocks = ((frame[4] & 0x07) << 4) | ((frame[7] & 0x3C) >> 2);
                break;
            case SYNC_BYTE_1F: // 14-bit big endian
                blocks = ((frame[5] & 0x07) << 4) | ((frame[6] & 0x3C) >> 2);
                break;
            default: // 16-bit big endian
                blocks = ((frame[4] & 0x01) << 6) | ((frame[5] & 0xFC) >> 2);
                break;
        }

        return (blocks + 1) * 32;
    }

    /**
     * Expects the first four bytes as one big-endian int.
     */
    public static boolean isSyncWord(int header) {
        return (header == SYNC_WORD_CORE_BE
                || header == SYNC_WORD_CORE_LE
                || header == SYNC_WORD_EXT_BE
                || header == SYNC_WORD_EXT_LE);
    }

    /**
     * Only the first byte is checked. FE and FF start the little-endian 16-bit and 14-bit
     * variants.
     */
    public static boolean isSwappedEndian(byte[] bytes) {
        return bytes[0] == SYNC_BYTE_FE
                || bytes[0] == SYNC_BYTE_FF;
    }
}
