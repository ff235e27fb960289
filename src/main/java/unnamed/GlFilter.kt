/*
 * Base of GL programs that draw one texture as a full-viewport quad. init reads both shader
 * sources from assets, compiles and links them into program, then passes it to initLocations so a
 * subclass can fetch its locations; drawTexture is the subclass's draw. setupBuffers must run
 * before bindVertexAttributes, since the attribute pointers read vertexBuffer and textureBuffer,
 * which start null. All calls need a current GL context.
 */
package unnamed

import android.opengl.GLES20
import android.util.Log
import com.blankj.utilcode.util.Utils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * An OpenGL ES 2 program drawing one texture over the whole viewport as a triangle strip. Its
 * shaders are read from the app's assets; subclasses look up their locations in [initLocations].
 */
abstract class GlFilter(private val vertexShaderAsset: String, private val fragmentShaderAsset: String) {

    var program: Int = 0
        protected set

    /** Texture coordinates of the four strip corners (bottom-left, bottom-right, top-left, top-right). */
    protected open val textureCoordinates: FloatArray = floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f)

    private var vertexBuffer: FloatBuffer? = null
    private var textureBuffer: FloatBuffer? = null

    fun getProgramId(): Int = program

    fun init() {
        val assets = Utils.getApp().assets
        val vertex = assets.open(vertexShaderAsset).bufferedReader().use { it.readText() }
        val fragment = assets.open(fragmentShaderAsset).bufferedReader().use { it.readText() }
        program = createProgram(vertex, fragment)
        initLocations(program)
    }

    protected abstract fun initLocations(program: Int)

    abstract fun drawTexture(textureId: Int)

    protected fun setupDefaults() = setupBuffers()

    protected fun setupBuffers() {
        // Clip-space corners in the same order as textureCoordinates, so four strip vertices cover
        // the viewport; by default the bottom vertices get v = 1.
        vertexBuffer = floatBuffer(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f))
        // textureCoordinates is read here rather than at construction, so a subclass override
        // takes effect.
        textureBuffer = floatBuffer(textureCoordinates)
    }

    protected fun enableAttribs(positionLocation: Int, textureLocation: Int) =
        bindVertexAttributes(positionLocation, textureLocation)

    protected fun bindVertexAttributes(positionLocation: Int, textureLocation: Int) {
        GLES20.glEnableVertexAttribArray(positionLocation)
        // Two floats per vertex with stride 0; GL reads the client-side buffers at draw time, so
        // they must still be set when drawing.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glEnableVertexAttribArray(textureLocation)
        GLES20.glVertexAttribPointer(textureLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)
    }

    open fun release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program)
            program = 0
        }
    }

    private fun floatBuffer(values: FloatArray): FloatBuffer =
        ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
            put(values)
            position(0)
        }

    private fun createProgram(vertexSource: String, fragmentSource: String): Int {
        val vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource)
        val fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource)
        val id = GLES20.glCreateProgram()
        GLES20.glAttachShader(id, vertexShader)
        GLES20.glAttachShader(id, fragmentShader)
        GLES20.glLinkProgram(id)
        val status = IntArray(1)
        GLES20.glGetProgramiv(id, GLES20.GL_LINK_STATUS, status, 0)
        // A failed link is only logged; the id is still returned and stored in program.
        if (status[0] == 0) {
            Log.e(TAG, GLES20.glGetProgramInfoLog(id))
        }
        // Shaders may be deleted once attached and linked; GL keeps them until the program is
        // deleted.
        GLES20.glDeleteShader(vertexShader)
        GLES20.glDeleteShader(fragmentShader)
        return id
    }

    private fun compileShader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
        if (status[0] == 0) {
            Log.e(TAG, GLES20.glGetShaderInfoLog(shader))
        }
        return shader
    }

    private companion object {
        const val TAG = "GlFilter"
    }
}
