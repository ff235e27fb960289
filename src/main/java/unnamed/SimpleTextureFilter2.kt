/*
 * Draws one 2D texture to the screen as a four-vertex triangle strip, using the shader pair named
 * to the GlFilter base. initLocations looks up the attribute and uniform handles once the program
 * exists, and it must run before drawTexture, which reads them. transformMatrix is uploaded to the
 * textureTransform uniform on every draw.
 */
package unnamed

import android.opengl.GLES20

class SimpleTextureFilter2 : GlFilter(
    "filter/simple_texture_vertex_m20.glsl",
    "filter/simple_texture_fragment20.glsl"
) {

    private var aPosLocation = 0
    private var textureTransformLocation: Int = 0
    private var aTexCoorLocation = 0

    var transformMatrix: FloatArray = FloatArray(16)



    override fun drawTexture(textureId: Int) {
        GLES20.glUseProgram(getProgramId())
        GLES20.glClearColor(1f, .5f, 1f, 0f)
        // Clearing both buffers on each call means the frame shows only this texture over the
        // clear colour.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        bindVertexAttributes(aPosLocation, aTexCoorLocation)
        // 将纹理单元绑定到特定Uniform变量
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        // 片段着色器中取一个纹理单元的位置：0
        val location = GLES20.glGetUniformLocation(getProgramId(), "sTexture")
        GLES20.glUniform1i(location, 0)

        GLES20.glUniformMatrix4fv(textureTransformLocation, 1,false,transformMatrix, 0)

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            // Unbinds the texture after drawing so later GL calls don't act on it.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)

    }

    override fun initLocations(program: Int) {
        aPosLocation = GLES20.glGetAttribLocation(program, "aPos")
        aTexCoorLocation = GLES20.glGetAttribLocation(program, "aTexCoor")

        textureTransformLocation = GLES20.glGetUniformLocation(program,"textureTransform")
        setupBuffers()
    }


}
