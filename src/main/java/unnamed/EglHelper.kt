/*
 * Sets up an EGL display, an 8-bit RGBA pbuffer config for OpenGL ES 2, a context and an offscreen
 * surface, then makes them current on the calling thread. gl is assigned only at the end of
 * setSize, so it must not be read before that. release undoes the setup in reverse order and
 * resets the handles, so a second release returns at once.
 */
package unnamed

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay
import javax.microedition.khronos.egl.EGLSurface
import javax.microedition.khronos.opengles.GL10

/** An OpenGL ES 2 context current on this thread, drawing to an offscreen surface of the size set. */
class EglHelper {
    private val egl = EGLContext.getEGL() as EGL10
    private var display: EGLDisplay = EGL10.EGL_NO_DISPLAY
    private var context: EGLContext = EGL10.EGL_NO_CONTEXT
    private var surface: EGLSurface = EGL10.EGL_NO_SURFACE

    lateinit var gl: GL10
        private set

    fun setSize(width: Int, height: Int) {
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
        egl.eglInitialize(display, IntArray(2))
        val configs = arrayOfNulls<EGLConfig>(1)
        val count = IntArray(1)
        // Asks for at most one matching config and takes the first: pbuffer-capable, ES 2
        // renderable, 8 bits per channel with alpha.
        egl.eglChooseConfig(display, intArrayOf(
            EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
            EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
            EGL10.EGL_NONE), configs, 1, count)
        val config = configs[0]
        context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
            intArrayOf(EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE))
        surface = egl.eglCreatePbufferSurface(display, config,
            intArrayOf(EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE))
        // The one surface is both draw and read target; binding is per thread, so later GL calls
        // must run on this thread.
        egl.eglMakeCurrent(display, surface, surface, context)
        gl = context.gl as GL10
    }

    fun release() {
        if (display == EGL10.EGL_NO_DISPLAY) return
        // Unbinds first so the surface and context are no longer current when they are destroyed.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
        egl.eglDestroySurface(display, surface)
        egl.eglDestroyContext(display, context)
        egl.eglTerminate(display)
        display = EGL10.EGL_NO_DISPLAY
        context = EGL10.EGL_NO_CONTEXT
        surface = EGL10.EGL_NO_SURFACE
    }

    private companion object {
        const val EGL_OPENGL_ES2_BIT = 4
        const val EGL_CONTEXT_CLIENT_VERSION = 0x3098
    }
}
