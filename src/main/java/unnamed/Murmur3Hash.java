/*
 * Computes the 32-bit MurmurHash3 (x86_32 variant) of a byte range with a caller-chosen seed.
 * Whole 4-byte blocks are read little-endian and mixed into the running hash, the last 1 to 3
 * bytes are mixed once, and then the length and a final avalanche step scramble the result.
 */
package unnamed;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public class Murmur3Hash {

    @KeepForSdk
    public static int murmurHash3(@RecentlyNonNull byte[] data, int offset, int length, int seed) {
        int multiplier1 = 0xcc9e2d51;
        int multiplier2 = 0x1b873593;
        int h1 = seed;
        // Masking with 0xfffffffc drops the low two bits of length, so for length 10 the block
        // loop covers 8 bytes and the tail switch handles the last 2.
        int roundedEnd = offset + (length & 0xfffffffc);
        for (int i = offset; i < roundedEnd; i += 4) {
            // The top byte needs no 0xff mask, because shifting it left by 24 pushes any
            // sign-extension bits out of the int.
            int k1 = (data[i] & 0xff) | ((data[i + 1] & 0xff) << 8) | ((data[i + 2] & 0xff) << 16) | (data[i + 3] << 24);
            k1 *= multiplier1;
            k1 = (k1 << 15) | (k1 >>> 17);
            k1 *= multiplier2;
            h1 ^= k1;
            h1 = (h1 << 13) | (h1 >>> 19);
            h1 = h1 * 5 + 0xe6546b64;
        }
        int k1 = 0;
        // Mix the remaining 1 to 3 bytes.
        switch (length & 0x03) {
            // The cases fall through, so a 3-byte tail collects all three bytes before the single
            // mix step.
            case 3:
                k1 = (data[roundedEnd + 2] & 0xff) << 16;
            case 2:
                k1 |= (data[roundedEnd + 1] & 0xff) << 8;
            case 1:
                k1 |= (data[roundedEnd] & 0xff);
                k1 *= multiplier1;
                k1 = (k1 << 15) | (k1 >>> 17);
                k1 *= multiplier2;
                h1 ^= k1;
        }
        h1 ^= length;
        h1 ^= h1 >>> 16;
        h1 *= 0x85ebca6b;
        h1 ^= h1 >>> 13;
        h1 *= 0xc2b2ae35;
        h1 ^= h1 >>> 16;
        return h1;
    }
}
