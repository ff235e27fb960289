/*
 * Draws a 2D texture with the simple_texture shader pair. initLocations caches the attribute
 * handles for the given program, and drawTexture binds the texture to unit 0 and draws a
 * four-vertex strip.
 */
package unnamed

import android.opengl.GLES20

class SimpleTextureFilter : GlFilter("filter/simple_texture_vertex20.glsl", "filter/simple_texture_fragment20.glsl") {
  private var positionAttrib: Int = 0
  private var texCoordAttrib: Int = 0
  
  override fun initLocations(program: Int) {
    positionAttrib = GLES20.glGetAttribLocation(program, "aPos")
    texCoordAttrib = GLES20.glGetAttribLocation(program, "aTexCoor")
    setupDefaults()
  }

  override fun drawTexture(textureId: Int) {
    GLES20.glUseProgram(program)
    enableAttribs(positionAttrib, texCoordAttrib)
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
    GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0)
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    // Unbinds the texture afterwards so later GL calls do not act on it.
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
  }
}
