package unnamed;

import androidx.annotation.IntRange;
import androidx.annotation.VisibleForTesting;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.util.Assertions;

import java.nio.ByteBuffer;

/**
 * Input buffer that joins several samples into one. The first sample sets the batch timestamp, and
 * all samples must agree on isDecodeOnly().
 */
public final class SampleBatchBuffer extends DecoderInputBuffer {
  @VisibleForTesting public static final int MAX_BATCH_BYTES = 3072000;

  public static final int DEFAULT_BATCH_SIZE = 32;

  public int sampleCount;
  public int maxSampleCount;
  public long lastTimeUs;

  public SampleBatchBuffer() {
    super(2);
    maxSampleCount = DEFAULT_BATCH_SIZE;
  }

  /**
   * Appends a sample to the batch. Either all or none of the sample will be added to the batch.
   *
   * @param decoderInputBuffer The buffer with sample and information to add.
   * @return {@code true} if the sample has been appended, or {@code false} if the arguments does
   *     not match the current batch state.
   */
  public boolean append(DecoderInputBuffer decoderInputBuffer) {
    Assertions.checkArgument(!decoderInputBuffer.isEncrypted());
    Assertions.checkArgument(!decoderInputBuffer.hasSupplementalData());
    Assertions.checkArgument(!decoderInputBuffer.isEndOfStream());
    if (!canAppend(decoderInputBuffer)) {
      return false;
    }
    // Only the first sample sets the batch start timestamp and the key-frame flag.
    sampleCount++;
    if (sampleCount == 1) {
      timeUs = decoderInputBuffer.timeUs;
      if (decoderInputBuffer.isKeyFrame()) {
        setFlags(1);
      }
    }
    if (decoderInputBuffer.isDecodeOnly()) {
      setFlags(Integer.MIN_VALUE);
    }

    if (decoderInputBuffer.data != null) {
      ensureSpaceForWrite(decoderInputBuffer.data.remaining());
      // put drains the source buffer, moving its position to its limit.
      data.put(decoderInputBuffer.data);
    }
    lastTimeUs = decoderInputBuffer.timeUs;
    return true;
  }

  /** Sets the maximum number of samples that can be added to the batch. */
  public void setMaxSampleCount(@IntRange(from = 1) int maxSampleCount) {
    Assertions.checkArgument(maxSampleCount > 0);
    this.maxSampleCount = maxSampleCount;
  }

  /**
   * The first sample always fits, even above MAX_BATCH_BYTES. Later samples need room in both
   * count and bytes, and the same isDecodeOnly() value as the batch.
   */
  public final boolean canAppend(DecoderInputBuffer decoderInputBuffer) {
    if (!hasSamples()) {
      // There will always be space in the batch for the first sample.
      return true;
    }
    if (sampleCount >= maxSampleCount) {
      return false;
    }
    if (decoderInputBuffer.isDecodeOnly() != isDecodeOnly()) {
      return false;
    }
    // Example: 3,000,000 bytes already written plus a 100,000-byte sample exceeds 3,072,000, so
    // the sample is refused.
    if (decoderInputBuffer.data != null
        && data != null
        && (data.position() + decoderInputBuffer.data.remaining()) > MAX_BATCH_BYTES) {
      return false;
    }
    return true;
  }

  @Override
  public void clear() {
    // sampleCount is reset together with the base state; otherwise hasSamples would stay true
    // after clearing.
    super.clear();
    sampleCount = 0;
  }

  /** Returns the number of samples appended to this batch. */
  public int getSampleCount() {
    return sampleCount;
  }

  /** Returns the first timestamp of the first sample in this batch. */
  public long getFirstTimeUs() {
    return timeUs;
  }

  /** Returns the last timestamp of the last sample in this batch. */
  public long getLastTimeUs() {
    return lastTimeUs;
  }

  /** Returns whether one or more samples have been appended to this batch. */
  public boolean hasSamples() {
    return sampleCount > 0;
  }
}
