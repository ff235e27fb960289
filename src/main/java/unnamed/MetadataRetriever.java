/*
 * Loads a media item just far enough to learn its track groups and returns them through a future,
 * doing all the work on a private HandlerThread. retrieveMetadata posts MSG_START, and the handler
 * then creates and prepares the source and polls for load errors with MSG_LOAD every 100 ms. When
 * the source reports a timeline, PeriodCallback creates and prepares a period for its first
 * period. Continue-loading requests come back as MSG_CONTINUE, and onPrepared completes the future
 * and posts MSG_RELEASE. A load error instead fails the future and also releases, which frees the
 * period and the source, drops pending messages and quits the thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.VisibleForTesting;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.HandlerWrapper;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

public final class MetadataRetriever {

    /**
     * Returns a {@link ListenableFuture} that is completed once the specified {@link MediaItem media item}
     * has been prepared on a background thread, or once loading it has failed.
     */
    @VisibleForTesting
    public static ListenableFuture<TrackGroupArray> create(
            Context context, MediaItem mediaItem, Clock clock) {
        // Builds the default source factory with custom MP4 extractor flags, then defers to
        // createWithSource.
        DefaultExtractorsFactory extractorBuilder = new DefaultExtractorsFactory()
                .setMp4ExtractorFlags(6);
        return createWithSource(
                new com.google.android.exoplayer2.source.DefaultMediaSourceFactory(context, extractorBuilder), mediaItem, clock);
    }

    /**
     * Returns a {@link ListenableFuture} that is completed once the specified {@link MediaItem media item}
     * has been prepared by a media source of the given factory, or once loading it has failed.
     */
    public static ListenableFuture<TrackGroupArray> createWithSource(
            com.google.android.exoplayer2.source.MediaSource.Factory mediaSourceFactory,
            MediaItem mediaItem,
            Clock clock) {
        // Each call makes a fresh Retriever, and with it a new thread; a retriever is used once.
        return new Retriever(mediaSourceFactory, clock).retrieveMetadata(mediaItem);
    }

    public static ListenableFuture<TrackGroupArray> createWithSourceDefault(com.google.android.exoplayer2.source.MediaSource.Factory mediaSourceFactory,
                                                              MediaItem mediaItem) {
        return createWithSource(mediaSourceFactory, mediaItem, Clock.DEFAULT);
    }

    public static ListenableFuture<TrackGroupArray> createWithContext(
            Context context, MediaItem mediaItem) {
        return create(context, mediaItem, Clock.DEFAULT);
    }
    /**
     * Owns one background thread and the future it completes; the nested callbacks share the
     * handler, thread and result through the inner-class chain.
     */
    public static final class Retriever {
        public static final int MSG_START = 0;
        public static final int MSG_LOAD = 1;
        public static final int MSG_CONTINUE = 2;
        public static final int MSG_RELEASE = 3;

        public final HandlerThread thread;
        public final HandlerWrapper handler;
        public final SettableFuture<TrackGroupArray> result;
        public final com.google.android.exoplayer2.source.MediaSource.Factory source;

        public Retriever(com.google.android.exoplayer2.source.MediaSource.Factory source, Clock clock){
            this.source=source;
            thread=new HandlerThread("ExoPlayer:MetadataRetriever");
            thread.start();
            // The handler runs on the new thread's looper, so every message below is handled on
            // that thread rather than on the caller's.
            handler=clock.createHandler(thread.getLooper(), new MessageHandler());
            result=SettableFuture.create();
        }

        public ListenableFuture<TrackGroupArray> retrieveMetadata(MediaItem mediaItem){
            // Returns at once; the future completes later from the background thread.
            handler.obtainMessage(MSG_START, mediaItem).sendToTarget();
            return result;
        }

        public final class MessageHandler implements Handler.Callback{
            public static final int POLL_INTERVAL_MS= 100;
            /**
             * Created once per handler, so the same caller object is passed to prepareSource and
             * later to releaseSource.
             */
            public final PeriodCallback periodCallback=new PeriodCallback();

            public com.google.android.exoplayer2.source.MediaSource mediaSource;
            public com.google.android.exoplayer2.source.MediaPeriod mediaPeriod;

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_START:
                        MediaItem mediaItem = (MediaItem) msg.obj;
                        mediaSource=source.createMediaSource(mediaItem);
                        mediaSource.prepareSource(periodCallback,null,PlayerId.UNSET);
                        handler.sendEmptyMessage(MSG_LOAD);
                        return true;
                    case MSG_LOAD:
                        try {
                            // Until a period exists only the source can have failed; after that,
                            // the period's own prepare error is checked.
                            if(mediaPeriod==null){
                                Assertions.checkNotNull(mediaSource).maybeThrowSourceInfoRefreshError();
                            }else{
                                mediaPeriod.maybeThrowPrepareError();
                            }
                            // Re-posts itself to poll again; the loop stops only when MSG_RELEASE
                            // clears all pending messages.
                            handler.sendEmptyMessageDelayed(MSG_LOAD, POLL_INTERVAL_MS);
                        } catch (Exception e) {
                            // Fails the future and tears down; if onPrepared already set the
                            // future, this setException has no effect.
                            result.setException(e);
                            handler.obtainMessage(MSG_RELEASE).sendToTarget();
                        }
                        return true;
                    case MSG_CONTINUE:
                        // Asks the period to keep loading from position 0 whenever it requests
                        // more data.
                        Assertions.checkNotNull(mediaPeriod).continueLoading(0L);
                        return true;
                    case MSG_RELEASE:
                        // A period exists only if a timeline arrived, so it is released only then;
                        // MSG_RELEASE is posted only after MSG_START has created the source.
                        if(mediaPeriod != null){
                            Assertions.checkNotNull(mediaSource).releasePeriod(mediaPeriod);
                        }

                        Assertions.checkNotNull(mediaSource).releaseSource(periodCallback);
                        // Drops any queued MSG_LOAD or MSG_CONTINUE so that nothing touches the
                        // released source before the thread quits.
                        handler.removeCallbacksAndMessages(null);
                        thread.quit();
                        return true;
                    default:
                        return false;
                }
            }

            public final class PeriodCallback implements com.google.android.exoplayer2.source.MediaSource.MediaSourceCaller{
                public final PreparedListener preparedListener=new PreparedListener();
                public final Allocator allocator;
                /**
                 * Guards against later timeline refreshes creating a second period.
                 */
                public boolean prepared;

                public PeriodCallback(){
                    // trimOnReset is true, and each allocation segment is 65536 bytes.
                    allocator=new DefaultAllocator(true, 65536);
                }

                @Override
                public void onSourceInfoRefreshed(
                        com.google.android.exoplayer2.source.MediaSource source, Timeline timeline) {
                    if(prepared){
                        return;
                    }
                    prepared=true;
                    // Uses the uid of the first period in the timeline, and the period starts at
                    // position 0.
                    mediaPeriod=source.createPeriod(new com.google.android.exoplayer2.source.MediaSource.MediaPeriodId(timeline.getUidOfPeriod(0)), allocator, 0L);
                    mediaPeriod.prepare(preparedListener, 0L);
                }

                public final class PreparedListener implements com.google.android.exoplayer2.source.MediaPeriod.Callback{
                    @Override
                    public void onContinueLoadingRequested(com.google.android.exoplayer2.source.MediaPeriod source){
                        handler.obtainMessage(MSG_CONTINUE).sendToTarget();
                    }

                    @Override
                    public void onPrepared(com.google.android.exoplayer2.source.MediaPeriod mediaPeriod) {
                        // Completes the future with the prepared period's track groups, then
                        // schedules cleanup.
                        result.set(mediaPeriod.getTrackGroups());
                        handler.obtainMessage(MSG_RELEASE).sendToTarget();
                    }
                }
            }
        }

 }
}
