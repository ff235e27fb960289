// Stand-in for VasDolly (com.tencent.vasdolly, not served): reads the channel that the packaging step wrote into
// the installed APK's signing block (entry id 0x881155ff); null when the APK has none.
package com.tencent.vasdolly.helper;

import android.content.Context;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class ChannelReaderUtil {
    private static final int CHANNEL_BLOCK_ID = 0x881155ff;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    private ChannelReaderUtil() {
    }

    /**
     * This reads only the entry in the signing block. The library also falls back to a channel
     * written into the ZIP comment of an APK without a v2 signature, and such an APK gives null
     * here.
     */
    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) return null;
        try (RandomAccessFile f = new RandomAccessFile(apk, "r")) {
            long length = f.length();
            // the end-of-central-directory record sits in the last 64 KiB + 22 bytes
            int tailSize = (int) Math.min(length, 65535 + 22);
            ByteBuffer tail = read(f, length - tailSize, tailSize);
            int eocd = -1;
            for (int i = tailSize - 22; i >= 0; i--) {
                if (tail.getInt(i) == 0x06054b50) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) return null;
            long centralDir = tail.getInt(eocd + 16) & 0xffffffffL;
            if (centralDir < 32) return null;
            ByteBuffer footer = read(f, centralDir - 24, 24);
            byte[] magic = new byte[16];
            footer.position(8);
            footer.get(magic);
            if (!SIG_BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) return null;
            long blockSize = footer.getLong(0);
            long pairsStart = centralDir - blockSize;
            if (pairsStart < 0 || blockSize < 24) return null;
            ByteBuffer pairs = read(f, pairsStart, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                int id = pairs.getInt();
                int valueLength = (int) (pairLength - 4);
                if (valueLength < 0 || valueLength > pairs.remaining()) return null;
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + valueLength);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile f, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        f.seek(offset);
        f.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
