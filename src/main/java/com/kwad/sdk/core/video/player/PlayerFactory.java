/*
 * Builds the media player for video playback and falls back to a default player when the
 * conditions for the enhanced one are not met or building it throws. createPlayer picks the
 * enhanced player only when external playback is allowed, strict HTTPS mode is requested and the
 * feature is enabled. It then stores the chosen type in static state, builds a flag set describing
 * the decision, and reports that set when it differs from the last one reported. All state is
 * static and shared across calls.
 */
package com.kwad.sdk.core.video.player;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kwad.framework.config.FrameworkConfig;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.report.ReportManager;
import com.kwad.sdk.core.report.ReportEvent;
import com.kwad.sdk.service.ExceptionCollector;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.api.ExternalStateProvider;
import com.kwad.sdk.utils.PlayerFlagUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.StringDecoder;

public final class PlayerFactory {
    private static boolean exceptionReported = false;
    private static AtomicBoolean featureEnabled = null;
    /**
     * Starts at -1, so the first call reports unless the built flags equal -1.
     */
    private static int lastReportedType = -1;
    /**
     * Stays 0 until createPlayer runs, then holds 1 for the default player or 2 for the enhanced
     * one.
     */
    private static int playerType = 0;
    private static final AtomicBoolean preferredFlag = new AtomicBoolean(false);
    private static final AtomicBoolean externalAllowed = new AtomicBoolean(false);

    // Lazily initialised; enabled by default.
    private static boolean isFeatureEnabled() {
        // Reads the field once so the null check and the get use the same instance.
        AtomicBoolean current = featureEnabled;
        if (current != null) {
            return current.get();
        }
        return (featureEnabled = new AtomicBoolean(true)).get();
    }

    public static IMediaPlayer createPlayer(
            @NonNull Context paramContext,
            boolean disableAntiHijack,
            boolean strictHttpsMode,
            boolean restrictAudioRoute,
            int playerFlags) {
        boolean exceptionOccurred = false;
        AbstractMediaPlayer playerBase = null;

        try {
            // All three conditions must hold, so any false one selects the default player.
            if (isExternalPlayerAllowed() && strictHttpsMode && isFeatureEnabled()) {
                AdLogger.i(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                playerBase = new EnhancedMediaPlayer(playerFlags);
                // Set before configure, so if configure throws, the catch resets it to 1 and
                // replaces the player.
                playerType = 2;
                ((EnhancedMediaPlayer) playerBase).configure(disableAntiHijack);
            } else {
                AdLogger.i(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                playerBase = new DefaultMediaPlayer();
                playerType = 1;
            }
        } catch (Throwable error) {
            AdLogger.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""), error);
            // Only the first failure is forwarded to the exception collector.
            if (!exceptionReported) {
                exceptionReported = true;
                ExceptionCollector.gatherException(error);
            }
            playerBase = new DefaultMediaPlayer();
            playerType = 1;
            exceptionOccurred = true;
        }

        ExternalStateProvider externalFlagProvider = ServiceProvider.get(ExternalStateProvider.class);
        // A missing provider counts as not external.
        boolean b = (externalFlagProvider == null) ? false : externalFlagProvider.getIsExternal();
        // The allow and feature checks run again here, so the flags reflect their values at this
        // moment.
        int playerTypeFlags = PlayerFlagUtils.buildPlayerFlags(isExternalPlayerAllowed(), b, strictHttpsMode, isFeatureEnabled(), exceptionOccurred, restrictAudioRoute, playerBase.getMediaPlayerType());
        AdLogger.verboseRaw(new StringBuilder()
                .append(StringDecoder.decode("", ""))
                .append(Integer.toBinaryString(playerTypeFlags))
                .toString());
        // Report only when the flag combination changes.
        if (lastReportedType != playerTypeFlags) {
            // Updated before reporting, so an identical flag set on the next call is not reported
            // again.
            lastReportedType = playerTypeFlags;
            reportPlayerType(playerTypeFlags);
        }
        return playerBase;
    }

    private static void reportPlayerType(int playerTypeFlags) {
        ReportEvent reportEvent = new ReportEvent(10212L);
        reportEvent.playerTypeFlags = playerTypeFlags;
        ReportManager.report(reportEvent);
    }

    public static int getPlayerType() {
        return playerType;
    }

    private static boolean isExternalPlayerAllowed() {
        // Either the runtime flag or the framework config alone is enough to allow the external
        // player.
        if (externalAllowed.get() || FrameworkConfig.playerEnabled) {
            return true;
        }
        return false;
    }
}
