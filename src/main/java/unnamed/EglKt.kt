/*
 * Thin wrappers over Android's EGL14 and EGLExt calls that take and return the EglDisplay,
 * EglConfig, EglContext and EglSurface holders in place of raw handles. Each passes the holder's
 * native value and a zero array offset. The suppressions let public inline code reach these types
 * from the library's internal package. The usual order under the EGL standard is: get display,
 * initialize, chooseConfig, createContext, create a window or pbuffer surface, makeCurrent, draw
 * and swapBuffers. Teardown then runs destroySurface, destroyContext, releaseThread and terminate.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "NON_PUBLIC_CALL_FROM_PUBLIC_INLINE")

package unnamed

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLExt
import com.otaliastudios.opengl.internal.EglConfig
import com.otaliastudios.opengl.internal.EglContext
import com.otaliastudios.opengl.internal.EglDisplay
import com.otaliastudios.opengl.internal.EglSurface

/**
 * At most configsSize matches are requested, and numConfigs[0] receives how many EGL found, so
 * callers should read only that many entries. configsSize must not exceed configs.size, because
 * the native array has that length.
 */
public inline fun chooseConfig(
  display: EglDisplay,
  attributes: IntArray,
  configs: Array<EglConfig?>,
  configsSize: Int,
  numConfigs: IntArray
): Boolean {
  val nativeConfigs = arrayOfNulls<EGLConfig>(configs.size)
  val chooseConfig = EGL14.eglChooseConfig(
    display.native,
    attributes,
    0,
    nativeConfigs,
    0,
    configsSize,
    numConfigs,
    0
  )

  // On failure configs is not touched and may still hold entries from an earlier call.
  if (chooseConfig) {
    for (n in configs.indices) {
      configs[n] = nativeConfigs[n]?.let { EglConfig(it) }
    }
  }
  return chooseConfig
}

/**
 * which is EGL_DRAW or EGL_READ. The result wraps EGL_NO_SURFACE when no context is current.
 */
public inline fun getCurrentSurface(which: Int): EglSurface = EglSurface(
  EGL14.eglGetCurrentSurface(which)
)

/**
 * Each access builds a new wrapper. If no default display exists, it wraps EGL_NO_DISPLAY.
 */
public inline val display: EglDisplay
  get() = EglDisplay(EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY))

public val EGL_WINDOW_BIT: Int = EGL14.EGL_WINDOW_BIT

public val EGL_RED_SIZE: Int = EGL14.EGL_RED_SIZE

/**
 * The Android binding accepts only a Surface, SurfaceView, SurfaceHolder or SurfaceTexture as
 * surface. attributes must end with EGL_NONE.
 */
public inline fun createWindowSurface(
  display: EglDisplay,
  config: EglConfig,
  surface: Any,
  attributes: IntArray
): EglSurface = EglSurface(
  EGL14.eglCreateWindowSurface(
    display.native,
    config.native,
    surface,
    attributes,
    0
  )
)

/**
 * The value lands in out[0]. For example, EGL_WIDTH yields the surface width in pixels.
 */
public inline fun querySurface(
  display: EglDisplay,
  surface: EglSurface,
  attribute: Int,
  out: IntArray
): Boolean = EGL14.eglQuerySurface(
  display.native,
  surface.native,
  attribute,
  out,
  0
)

public val EGL_WIDTH: Int = EGL14.EGL_WIDTH

public val noDisplay: EglDisplay = EglDisplay(EGL14.EGL_NO_DISPLAY)

public inline val currentDisplay: EglDisplay
  get() = EglDisplay(EGL14.eglGetCurrentDisplay())

public val EGL_ALPHA_SIZE: Int = EGL14.EGL_ALPHA_SIZE

/**
 * Returns the calling thread's last EGL error and resets it, so success means nothing has failed
 * since the previous call.
 */
public inline fun getError(): Int = EGL14.eglGetError()

public val EGL_GREEN_SIZE: Int = EGL14.EGL_GREEN_SIZE

public val EGL_OPENGL_ES3_BIT_KHR: Int = EGLExt.EGL_OPENGL_ES3_BIT_KHR

public val success: Int = EGL14.EGL_SUCCESS

public val EGL_PBUFFER_BIT: Int = EGL14.EGL_PBUFFER_BIT

/**
 * major[0] and minor[0] receive the EGL version. This must succeed before chooseConfig or
 * createContext on that display.
 */
public inline fun initialize(
  display: EglDisplay,
  major: IntArray,
  minor: IntArray
): Boolean = EGL14.eglInitialize(
  display.native,
  major,
  0,
  minor,
  0
)

public val EGL_CONTEXT_CLIENT_VERSION: Int = EGL14.EGL_CONTEXT_CLIENT_VERSION

public val EGL_NONE: Int = EGL14.EGL_NONE

public inline fun destroyContext(display: EglDisplay, context: EglContext): Boolean =
  EGL14.eglDestroyContext(
    display.native,
    context.native
  )

public inline fun swapBuffers(display: EglDisplay, surface: EglSurface): Boolean =
  EGL14.eglSwapBuffers(
    display.native,
    surface.native
  )

public val EGL_OPENGL_ES2_BIT: Int = EGL14.EGL_OPENGL_ES2_BIT

public val EGL_READ: Int = EGL14.EGL_READ

public val noContext: EglContext = EglContext(EGL14.EGL_NO_CONTEXT)

public inline val currentContext: EglContext
  get() = EglContext(EGL14.eglGetCurrentContext())

public inline fun createPbufferSurface(
  display: EglDisplay,
  config: EglConfig,
  attributes: IntArray
): EglSurface = EglSurface(
  EGL14.eglCreatePbufferSurface(
    display.native,
    config.native,
    attributes,
    0
  )
)

public val noSurface: EglSurface = EglSurface(EGL14.EGL_NO_SURFACE)

public val EGL_BLUE_SIZE: Int = EGL14.EGL_BLUE_SIZE

public val EGL_SURFACE_TYPE: Int = EGL14.EGL_SURFACE_TYPE

/**
 * Pass noContext as sharedContext for no sharing. An attribute list such as
 * EGL_CONTEXT_CLIENT_VERSION, 2, EGL_NONE selects the ES version.
 */
public inline fun createContext(
  display: EglDisplay,
  config: EglConfig,
  sharedContext: EglContext,
  attributes: IntArray
): EglContext = EglContext(
  EGL14.eglCreateContext(
    display.native,
    config.native,
    sharedContext.native,
    attributes,
    0
  )
)

public inline fun terminate(display: EglDisplay): Boolean = EGL14.eglTerminate(
  display.native
)

/**
 * Sets the timestamp, in nanoseconds, attached to the frame posted by the next swapBuffers on this
 * surface.
 */
public inline fun setPresentationTime(
  display: EglDisplay,
  surface: EglSurface,
  nanoseconds: Long
): Boolean = EGLExt.eglPresentationTimeANDROID(
  display.native,
  surface.native,
  nanoseconds
)

public val EGL_HEIGHT: Int = EGL14.EGL_HEIGHT

/**
 * Binds the context and surfaces to the calling thread. Passing noSurface twice with noContext
 * unbinds the current ones.
 */
public inline fun makeCurrent(
  display: EglDisplay,
  draw: EglSurface,
  read: EglSurface,
  context: EglContext
): Boolean = EGL14.eglMakeCurrent(
  display.native,
  draw.native,
  read.native,
  context.native
)

public val EGL_RENDERABLE_TYPE: Int = EGL14.EGL_RENDERABLE_TYPE

public inline fun destroySurface(display: EglDisplay, surface: EglSurface): Boolean =
  EGL14.eglDestroySurface(
    display.native,
    surface.native
  )

public inline fun releaseThread(): Boolean = EGL14.eglReleaseThread()

public val EGL_DRAW: Int = EGL14.EGL_DRAW
