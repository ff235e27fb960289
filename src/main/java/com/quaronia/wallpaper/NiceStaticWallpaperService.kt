/*
 * Paints a still wallpaper: the engine redraws its surface when the wallpaper becomes visible or
 * the surface changes size. Each draw fills the surface black, then scales the image at
 * WallpaperHelper.getSource() to cover it.
 */
package com.quaronia.wallpaper

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import unnamed.WallpaperHelper

/** The still-picture wallpaper: draws the chosen source image, centre-cropped, each time the home screen shows. */
class NiceStaticWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine = StaticEngine()

    inner class StaticEngine : Engine() {
        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) draw()
        }

        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            draw()
        }

        fun draw() {
            val holder = surfaceHolder ?: return
            val canvas = holder.lockCanvas() ?: return
            try {
                canvas.drawColor(Color.BLACK)
                // A file that fails to decode leaves a plain black frame, which the finally block
                // still posts.
                val bitmap = BitmapFactory.decodeFile(WallpaperHelper.getSource()) ?: return
                // The larger ratio makes the image cover both sides: a 1080×1920 canvas and a
                // 1000×1000 image give max(1.08, 1.92) = 1.92, so 1920×1920, then shifted by
                // (1080−1920)/2 = −420 on x and 0 on y.
                val scale = maxOf(canvas.width / bitmap.width.toFloat(), canvas.height / bitmap.height.toFloat())
                val matrix = Matrix().apply {
                    setScale(scale, scale)
                    postTranslate((canvas.width - bitmap.width * scale) / 2f, (canvas.height - bitmap.height * scale) / 2f)
                }
                canvas.drawBitmap(bitmap, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
            } finally {
                holder.unlockCanvasAndPost(canvas)
            }
        }
    }
}
