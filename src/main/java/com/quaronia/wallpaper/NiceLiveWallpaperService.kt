/*
 * Runs a wallpaper engine that uses MediaPlayer to loop WallpaperHelper's source video on the
 * wallpaper surface. Each engine registers a receiver for two broadcasts, sent by refresh and
 * applyMute: one rebuilds the player from the current source, and the other reapplies the mute
 * state. The player is created when the surface appears, paused and resumed as visibility changes,
 * and released when the surface or the engine goes away.
 */
package com.quaronia.wallpaper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import unnamed.AppLogger
import unnamed.WallpaperHelper

/**
 * The video wallpaper: loops the chosen source video on the home screen, muted or not as
 * WallpaperHelper keeps it. The app tells a running wallpaper to reload its source or its mute state.
 */
class NiceLiveWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine = VideoEngine()

    inner class VideoEngine : Engine() {
        private var player: MediaPlayer? = null

        // Any broadcast that isn't the mute action is taken as a refresh, which restarts playback
        // only while the engine has a surface holder.
        private val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == muteAction(context)) applyVolume() else surfaceHolder?.let { play(it) }
            }
        }

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            registerReceiver(receiver, IntentFilter().apply {
                addAction(refreshAction(this@NiceLiveWallpaperService))
                addAction(muteAction(this@NiceLiveWallpaperService))
            })
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            play(holder)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            player?.let { if (visible) it.start() else it.pause() }
        }

        // The player is released before the surface goes, since it draws into that surface.
        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            release()
            super.onSurfaceDestroyed(holder)
        }

        override fun onDestroy() {
            // Unregistering here pairs with the registration in onCreate.
            unregisterReceiver(receiver)
            release()
            super.onDestroy()
        }

        private fun play(holder: SurfaceHolder) {
            // Releasing first keeps at most one player per engine; an empty source leaves the
            // wallpaper with no player.
            release()
            val source = WallpaperHelper.getSource()
            if (source.isEmpty()) return
            try {
                player = MediaPlayer().apply {
                    setSurface(holder.surface)
                    setDataSource(source)
                    isLooping = true
                    // prepareAsync returns at once, and playback starts from the prepared
                    // callback. Errors during setup are logged and the half-built player is
                    // released.
                    setOnPreparedListener { it.start() }
                    prepareAsync()
                }
                applyVolume()
            } catch (e: Exception) {
                AppLogger.instance.error(WallpaperHelper.TAG, "play wallpaper failed: $e")
                release()
            }
        }

        private fun applyVolume() {
            val volume = if (WallpaperHelper.isMuted()) 0f else 1f
            player?.setVolume(volume, volume)
        }

        private fun release() {
            player?.release()
            player = null
        }
    }

    companion object {
        private fun refreshAction(context: Context) = context.packageName + ".wallpaper.LIVE_REFRESH"

        private fun muteAction(context: Context) = context.packageName + ".wallpaper.LIVE_MUTE"

        /** Makes a running video wallpaper play the current source. */
        @JvmStatic
        fun refresh(context: Context) {
            // setPackage limits delivery to this app, and the action string also carries the
            // package name.
            context.sendBroadcast(Intent(refreshAction(context)).setPackage(context.packageName))
        }

        /** Makes a running video wallpaper take the current mute state. */
        @JvmStatic
        fun applyMute(context: Context) {
            context.sendBroadcast(Intent(muteAction(context)).setPackage(context.packageName))
        }
    }
}
