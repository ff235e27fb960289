package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.VisibleForTesting;

import com.google.android.exoplayer2.dSfN;
import com.google.android.exoplayer2.zK6g;
import com.google.common.util.concurrent.A93;

/**
 * Prepares one media item on a dedicated HandlerThread and reports the outcome through a future.
 * The caller never blocks.
 */
public final class MetadataRetriever {

    /**
     * Returns a {@link MetadataFuture} that is completed once the specified {@link zK6g media item}
     * has been prepared on a background thread, or once loading it has failed.
     */
    @VisibleForTesting
    public static MetadataFuture<mq4> create(
            Context context, zK6g mediaItem, p00 clock) {
        ExtractorBuilder extractorBuilder = new ExtractorBuilder()
                .configure(6);
        return createWithSource(
                new com.google.android.exoplayer2.source.xUi5(context, extractorBuilder), mediaItem, clock);
    }

    /**
     * Returns a {@link MetadataFuture} that is completed once the specified {@link zK6g media item}
     * has been prepared by a media source of the given factory, or once loading it has failed.
     */
    public static MetadataFuture<mq4> createWithSource(
            com.google.android.exoplayer2.source.r2Kr.dBQ6s mediaSourceFactory,
            zK6g mediaItem,
            p00 clock) {
        return new Retriever(mediaSourceFactory, clock).retrieveMetadata(mediaItem);
    }

    public static MetadataFuture<mq4> createWithSourceDefault(com.google.android.exoplayer2.source.r2Kr.dBQ6s mediaSourceFactory,
                                                              zK6g mediaItem) {
        return createWithSource(mediaSourceFactory, mediaItem, p00.dBQ6s);
    }

    public static MetadataFuture<mq4> createWithContext(
            Context context, zK6g mediaItem) {
        return create(context, mediaItem, p00.dBQ6s);
    }
    /**
     * MSG_RELEASE quits this object's thread, so one Retriever serves one retrieval.
     */
    public static final class Retriever {
        public static final int MSG_START = 0;
        public static final int MSG_LOAD = 1;
        public static final int MSG_CONTINUE = 2;
        public static final int MSG_RELEASE = 3;

        public final HandlerThread thread;
        public final qj1 handler;
        public final A93<mq4> result;
        public final com.google.android.exoplayer2.source.r2Kr.dBQ6s source;

        public Retriever(com.google.android.exoplayer2.source.r2Kr.dBQ6s source, p00 clock){
            this.source=source;
            thread=new HandlerThread("ExoPlayer:MetadataRetriever");
            thread.start();
            handler=clock.C8Ww3(thread.getLooper(), new MessageHandler());
            result=A93.C4SG();
        }

        public MetadataFuture<mq4> retrieveMetadata(zK6g mediaItem){
            // Returns at once. All source and period work begins with MSG_START on the background
            // thread.
            handler.N2Y(MSG_START, mediaItem).dBQ6s();
            return result;
        }

        public final class MessageHandler implements Handler.Callback{
            /**
             * Milliseconds between MSG_LOAD rounds, which repeat until preparation succeeds or a
             * load call throws.
             */
            public static final int POLL_INTERVAL_MS= 100;
            public final PeriodCallback periodCallback=new PeriodCallback();

            public com.google.android.exoplayer2.source.r2Kr mediaSource;
            public com.google.android.exoplayer2.source.SWQ mediaPeriod;

            @Override
            public boolean handleMessage(Message msg) {
                // Flow: START, then LOAD repeating, CONTINUE when the period asks for it, and
                // RELEASE after success or failure.
                switch (msg.what) {
                    case MSG_START:
                        zK6g mediaItem = (zK6g) msg.obj;
                        // mediaSource and mediaPeriod are assigned and used only inside handler
                        // callbacks.
                        mediaSource=source.dBQ6s(mediaItem);
                        mediaSource.KQA(periodCallback,null,PlayerIdHolder.UNSET);
                        handler.iPQ(MSG_LOAD);
                        return true;
                    case MSG_LOAD:
                        try {
                            // The source is checked until a period exists, and the period after
                            // that. A throw from either ends the retrieval.
                            if(mediaPeriod==null){
                                ad.ZkGzF(mediaSource).C4SG();
                            }else{
                                mediaPeriod.NfaS0();
                            }
                            handler.aQ8(MSG_LOAD, POLL_INTERVAL_MS);
                        } catch (Exception e) {
                            // On failure the future gets the exception, and release still runs so
                            // the thread ends.
                            result.Q3w(e);
                            handler.W6X(MSG_RELEASE).dBQ6s();
                        }
                        return true;
                    case MSG_CONTINUE:
                        // This message is sent only from PreparedListener, so mediaPeriod is
                        // already set here.
                        ad.ZkGzF(mediaPeriod).W6X(0L);
                        return true;
                    case MSG_RELEASE:
                        // The period exists only after the first timeline, so it is still null if
                        // loading failed earlier.
                        if(mediaPeriod != null){
                            // The period is released before the source callback is removed.
                            ad.ZkGzF(mediaSource).Uks(mediaPeriod);
                        }

                        ad.ZkGzF(mediaSource).dBQ6s(periodCallback);
                        handler.AGg(null);
                        // After this the thread handles no further messages.
                        thread.quit();
                        return true;
                    default:
                        return false;
                }
            }

            public final class PeriodCallback implements com.google.android.exoplayer2.source.r2Kr.aQ8{
                public final PreparedListener preparedListener=new PreparedListener();
                public final q8 allocator;
                public boolean prepared;

                public PeriodCallback(){
                    allocator=new sb0(true, 65536);
                }

                @Override
                public void Kr9D(
                        com.google.android.exoplayer2.source.r2Kr source, dSfN timeline) {
                    // Only the first timeline creates a period. Later timeline updates are
                    // ignored, so no second period is made.
                    if(prepared){
                        return;
                    }
                    prepared=true;
                    // Uses the timeline's index 0 and starts at position 0.
                    mediaPeriod=source.r2Kr(new com.google.android.exoplayer2.source.r2Kr.hJy6Z(timeline.NfaS0(0)), allocator, 0L);
                    mediaPeriod.iPQ(preparedListener, 0L);
                }

                public final class PreparedListener implements com.google.android.exoplayer2.source.SWQ.dBQ6s{
                    @Override
                    public void xUi5(com.google.android.exoplayer2.source.SWQ source){
                        // Passed on as MSG_CONTINUE rather than acting on the period inside the
                        // callback.
                        handler.W6X(MSG_CONTINUE).dBQ6s();
                    }

                    @Override
                    public void AGg(com.google.android.exoplayer2.source.SWQ mediaPeriod) {
                        // The future is completed before release, so the value is available even
                        // while cleanup runs.
                        result.XFW(mediaPeriod.SyV());
                        handler.W6X(MSG_RELEASE).dBQ6s();
                    }
                }
            }
        }

 }
}
