package unnamed

import android.opengl.GLES20

/**
 * Draws a texture into an offscreen [FrameBuffer] the way GL stores images (first row at the
 * bottom), so that the buffer drawn again by [SimpleTextureFilter] and read back comes out upright.
 * Blending is left to the caller.
 */
class OverlayFilter : GlFilter("filter/simple_texture_vertex20.glsl", "filter/simple_texture_fragment20.glsl") {
    private var positionAttrib = 0
    private var texCoordAttrib = 0
    private var samplerLocation = 0

    override val textureCoordinates: FloatArray = floatArrayOf(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f)

    override fun initLocations(program: Int) {
        positionAttrib = GLES20.glGetAttribLocation(program, "aPos")
        texCoordAttrib = GLES20.glGetAttribLocation(program, "aTexCoor")
        samplerLocation = GLES20.glGetUniformLocation(program, "sTexture")
        setupBuffers()
    }

    override fun drawTexture(textureId: Int) {
        GLES20.glUseProgram(program)
        bindVertexAttributes(positionAttrib, texCoordAttrib)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(samplerLocation, 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }
}
