/*
 * Keeps a list of transcoders keyed by source and target class and answers lookups by subtype
 * matching. getTranscoder returns the first registered match, so registration order decides ties.
 * getTranscodeClasses lists every distinct target class that would match.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
    public final List<TranscoderEntry<?, ?>> transcoders = new ArrayList<>();

    public synchronized <Z, R> void register(
            @NonNull Class<Z> fromClass,
            @NonNull Class<R> toClass,
            @NonNull ResourceTranscoder<Z, R> transcoder) {
        transcoders.add(new TranscoderEntry(fromClass, toClass, transcoder));
    }

    @NonNull
    public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(
            @NonNull Class<Z> fromClass, @NonNull Class<R> toClass) {
        // When no conversion is needed, the unit transcoder is returned and the registry is not
        // consulted.
        if (toClass.isAssignableFrom(fromClass)) {
            return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
        }

        for (TranscoderEntry<?, ?> entry : transcoders) {
            if (entry.matches(fromClass, toClass)) {
                //不得不如此，类型系统无法验证
                return (ResourceTranscoder<Z, R>) entry.transcoder;
            }
        }

        // Throws rather than returning null when neither the identity case nor any entry fits.
        throw new IllegalArgumentException(
                "No transcoder registered to transcode from " + fromClass + " to " + toClass);
    }

    @NonNull
    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(
            @NonNull Class<Z> fromClass, @NonNull Class<R> toClass) {
        List<Class<R>> transcodeClasses = new ArrayList<>();
        if (toClass.isAssignableFrom(fromClass)) {
            transcodeClasses.add(toClass);
            return transcodeClasses;
        }

        for (TranscoderEntry<?, ?> entry : transcoders) {
            // Keeps first-seen order and skips a target class already added by an earlier matching
            // entry.
            if (entry.matches(fromClass, toClass) && !transcodeClasses.contains(entry.toClass)) {
                transcodeClasses.add((Class<R>) entry.toClass);
            }
        }
        return transcodeClasses;
    }

    public static final class TranscoderEntry<Z, R> {
        public final Class<Z> fromClass;
        public final Class<R> toClass;
        public final ResourceTranscoder<Z, R> transcoder;

        public TranscoderEntry(
                @NonNull Class<Z> fromClass,
                @NonNull Class<R> toClass,
                @NonNull ResourceTranscoder<Z, R> transcoder) {
            this.fromClass = fromClass;
            this.toClass = toClass;
            this.transcoder = transcoder;
        }

        /**
         * The registered source must be the requested one or a supertype of it, and the registered
         * target the requested one or a subtype of it; e.g. an entry for Bitmap to BitmapDrawable
         * answers a request for Bitmap to Drawable.
         */
        public boolean matches(@NonNull Class<?> fromClass, @NonNull Class<?> toClass) {
            return this.fromClass.isAssignableFrom(fromClass) && toClass.isAssignableFrom(this.toClass);
        }
    }
}
