/*
 * Provides OpenGL ES texture, shader and readback helpers as static companion functions, which
 * must run on a thread with a current GL context. The texture loaders decode drawable resources
 * with BitmapFactory, upload them through GLUtils and return the GL texture name, with 0 meaning
 * failure. uploadBitmap instead creates or refills a texture, using -1 as its "no texture yet"
 * sentinel. createProgram reads shader sources through readAssetText, compiles each with
 * compileShader, links them and reports problems through logError. The capture methods copy
 * framebuffer pixels into Bitmaps and flip the rows. The buffer helpers build direct native-order
 * buffers for GL calls.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLES30
import android.opengl.GLUtils
import android.util.Log
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.IntBuffer
import javax.microedition.khronos.opengles.GL10

class GlTextures {
    companion object {
        /**
         * Sentinel for uploadBitmap meaning no texture exists yet; it is kept distinct from 0,
         * which the loaders here return on failure.
         */
        private val INVALID_ID: Int = -1

        @JvmField
        val emptyString: String = StringDecoder.decode("", "")

        fun getInvalidId(): Int {
            return INVALID_ID
        }

        /**
         * Binds a new texture to unit GL_TEXTURE0 + pos and sets nearest minification, linear
         * magnification and edge clamping. For GL_TEXTURE_2D it also uploads the decoded resource;
         * any other target gets only the parameters. It then points the sampler uniform at handle
         * to unit pos, so the owning program must already be in use. Example: pos = 2 activates
         * GL_TEXTURE2 and sets the uniform to 2. Returns the texture name, or 0 if decoding fails.
         */
        fun loadTexture(res: Resources, texId: Int, handle: Int, pos: Int, target: Int): Int {

            val textures = IntArray(1)
            //开辟一个Texture空间，用于装载bitmap数据

            GLES30.glGenTextures(1, textures, 0)

            if (textures[0] == 0) {
                Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }

            val desTexure = GLES30.GL_TEXTURE0 + pos

            //设置active Texture
            GLES30.glActiveTexture(desTexure)
            //绑定Texture
            GLES30.glBindTexture(target, textures[0])
            //绑定的纹理参数
            GLES30.glTexParameteri(target, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_NEAREST)
            //设置所绘制的内容面积大于图片本身的放大效果
            GLES30.glTexParameteri(target, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR)
            GLES30.glTexParameteri(target, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE)
            GLES30.glTexParameteri(target, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE)

            if (target == GLES30.GL_TEXTURE_2D) {
                // inScaled is turned off so the texture keeps the resource's pixel size instead of
                // being scaled to screen density.
                val options = BitmapFactory.Options()

                //不按屏幕密度缩放图片
                options.inScaled = false

                //读取图片
                val bitmap = BitmapFactory.decodeResource(res, texId, options)
                //如果bitmap为null，则打印Log，删除glGenTextures分配的空间，返回0（表示texture加载失败）
                if (bitmap == null) {
                    Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    // Releases the name generated above, so a failed load leaves no texture
                    // behind.
                    GLES30.glDeleteTextures(1, textures, 0)
                    return 0
                }
                //将bitmap上传到当前绑定的纹理
                GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0)
                //回收，加载完图像后回收掉bitmap对象，便于bitmap继续分配内存
                bitmap.recycle()
            }

            GLES30.glUniform1i(handle, pos)
            return textures[0]
        }

        /**
         * Decodes the bitmap before binding, so a decode failure only has to delete the unused
         * name. Returns the texture name, or 0 on failure.
         */
        fun loadTextureWithMipmap(res: Resources, texId: Int): Int {
            val textures = IntArray(1)

            //1.在OpenGL中创建一个纹理对象
            GLES30.glGenTextures(1, textures, 0)

            if (textures[0] == 0) {
                return 0
            }

            //2. 读取image
            val options = BitmapFactory.Options()
            options.inScaled = false
            val bitmap = BitmapFactory.decodeResource(res, texId, options)
            if (bitmap == null) {
                GLES30.glDeleteTextures(1, textures, 0)
                return 0
            }

            //3.绑定纹理对象
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textures[0])
            //4. 设置纹理过滤参数。缩小过滤使用mipmap,两个线性插值, 放大过滤使用线性插值
            GLES30.glTexParameteri(
                GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER,
                GLES30.GL_LINEAR_MIPMAP_LINEAR
            )
            // The GL_LINEAR_MIPMAP_LINEAR minification set above samples mip levels, so the
            // texture stays incomplete until glGenerateMipmap fills them in after the upload.
            GLES30.glTexParameteri(
                GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER,
                GLES30.GL_LINEAR
            )
            //5. 加载Bitmap到上传到纹理中
            GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0)
            // The pixels now live in the texture, so the bitmap must not be used after this
            // recycle.
            bitmap.recycle()
            //6. 为当前绑定的纹理自动生成所有需要的多级渐远纹理
            GLES30.glGenerateMipmap(GLES30.GL_TEXTURE_2D)

            //7.解除纹理绑定
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0)
            // The texture was unbound just above, so callers must bind it again before use.
            return textures[0]
        }

        /**
         * Reads both shader assets, compiles each one, then attaches and links them. Returns the
         * linked program name, or 0 if a shader fails to compile, no program was created or
         * linking fails.
         */
        fun createProgram(vertexShader: String, fragShader: String, res: Resources): Int {
            //1. 调用opengl的glCreateProgram()方法新建一个渲染程序
            val program = GLES30.glCreateProgram()

            //2. 读取顶点脚本
            val vertex = readAssetText(res, vertexShader) ?: return program

            //3. 读取片元脚本
            val fragment = readAssetText(res, fragShader) ?: return program

            //4. glShaderSource()方法加载顶点、片元shader脚本内容，并使用glCompileShader()方法编译shader
            val vshader = compileShader(GLES30.GL_VERTEX_SHADER, vertex)

            if (vshader == 0) return 0

            val fshader = compileShader(GLES30.GL_FRAGMENT_SHADER, fragment)
            if (fshader == 0) return 0
            // glCreateProgram yields 0 when it cannot create a program, so attaching and linking
            // run only for a non-zero name.
            var isValid = program != 0

            //5. glAttachShader()分别关联顶点着色器和片元着色器(在程序对象中,使用glAttachShader()方法关联两个注册好的着色器对象,顶点着色器和片段着色器.)
            if (isValid) {
                GLES30.glAttachShader(program, vshader)
                GLES30.glAttachShader(program, fshader)

                //6. 使用glLinkProgram()链接program
                GLES30.glLinkProgram(program)

                val status = IntArray(1)
                //7. 判断opengl对象是否可用
                GLES30.glGetProgramiv(program, GLES30.GL_LINK_STATUS, status, 0)
                // When linking fails, the info log goes to logError and the program is deleted, so
                // the caller gets 0 rather than an unusable name.
                if (status[0] != GLES30.GL_TRUE) {
                    logError(1, StringDecoder.decode("", "") + GLES30.glGetProgramInfoLog(program))
                    GLES30.glDeleteProgram(program)
                    isValid = false
                }
            }
            return if (isValid) program else 0
        }

        /**
         * Creates a GL_TEXTURE_EXTERNAL_OES texture, the target that SurfaceTexture streams are
         * sampled through. It uses the GLES20 bindings and unbinds the target before returning.
         */
        fun createExternalTexture(): Int {
            val textures = IntArray(1)
            GLES20.glGenTextures(1, textures, 0)
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0])
            GLES20.glTexParameterf(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_NEAREST.toFloat()
            )
            GLES20.glTexParameterf(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR.toFloat()
            )
            GLES20.glTexParameterf(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE.toFloat()
            )
            GLES20.glTexParameterf(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE.toFloat()
            )
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0)
            return textures[0]
        }

        /**
         * When usedTexId equals INVALID_ID, generates a texture, sets linear filtering and
         * clamping, and sizes it with texImage2D. Otherwise it binds usedTexId and overwrites its
         * contents from offset 0,0 with texSubImage2D, so img must fit inside that texture.
         * Passing -1 first and then the returned name reuses one texture for each new image. img
         * is recycled unless recycle is false, and the texture stays bound on return.
         */
        @JvmOverloads
        fun uploadBitmap(img: Bitmap, usedTexId: Int, recycle: Boolean = true): Int {
            val textures = IntArray(1)
            if (usedTexId == getInvalidId()) {
                GLES30.glGenTextures(1, textures, 0)
                GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textures[0])
                GLES30.glTexParameterf(
                    GLES30.GL_TEXTURE_2D,
                    GLES30.GL_TEXTURE_MAG_FILTER,
                    GLES30.GL_LINEAR.toFloat()
                )
                GLES30.glTexParameterf(
                    GLES30.GL_TEXTURE_2D,
                    GLES30.GL_TEXTURE_MIN_FILTER,
                    GLES30.GL_LINEAR.toFloat()
                )
                GLES30.glTexParameterf(
                    GLES30.GL_TEXTURE_2D,
                    GLES30.GL_TEXTURE_WRAP_S,
                    GLES30.GL_CLAMP_TO_EDGE.toFloat()
                )
                GLES30.glTexParameterf(
                    GLES30.GL_TEXTURE_2D,
                    GLES30.GL_TEXTURE_WRAP_T,
                    GLES30.GL_CLAMP_TO_EDGE.toFloat()
                )
                GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, img, 0)
            } else {
                GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, usedTexId)
                GLUtils.texSubImage2D(GLES30.GL_TEXTURE_2D, 0, 0, 0, img)
                textures[0] = usedTexId
            }

            if (recycle)
                img.recycle()
            return textures[0]
        }

        /**
         * Follows the same steps as loadTextureWithMipmap and returns 0 if name generation or
         * decoding fails.
         */
        fun loadTextureMipmap(res: Resources, texId: Int, mipmap: Boolean): Int {
            val textures = IntArray(1)

            GLES30.glGenTextures(1, textures, 0)
            if (textures[0] == 0) {//如果textures为0，说明还是初始化的状态，glGenTexture失败
                return 0
            }

            val options = BitmapFactory.Options()
            options.inScaled = false
            val bitmap = BitmapFactory.decodeResource(res, texId, options)

            if (bitmap == null) {
                GLES30.glDeleteTextures(1, textures, 0)
                return 0
            }

            //该纹理是GL_TEXTURE_2D
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textures[0])

            GLES30.glTexParameteri(
                GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR_MIPMAP_LINEAR
            )

            GLES30.glTexParameteri(
                GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR
            )
            GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0)
            bitmap.recycle()
            GLES30.glGenerateMipmap(GLES30.GL_TEXTURE_2D)
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0)
            return textures[0]
        }

        /**
         * Reads the whole asset as UTF-8 text in 1024-byte chunks; use closes the stream on every
         * path. Any exception, such as a missing asset, returns null, and createProgram then
         * returns early.
         */
        fun readAssetText(rez: Resources, fname: String): String? {
            val data = StringBuilder()
            try {
                rez.assets.open(fname).use { stream ->

                    val buffer: ByteArray = ByteArray(1024)
                    var length = stream.read(buffer)
                    while (-1 != length) {
                        val str = String(buffer, 0, length, charset = Charsets.UTF_8)
                        data.append(str)
                        length = stream.read(buffer)
                    }
                }
            } catch (ex: java.lang.Exception) {
                return null
            }
            // Every match of the decoded pattern is replaced with a newline before the text is
            // returned.
            val regex = Regex(StringDecoder.decode("", ""))

            return data.toString().replace(regex, "\n")
        }

        /**
         * Logs only while ChannelConfig reports test mode and the code is non-zero; every call in
         * this class passes 1.
         */
        fun logError(tag: Int, message: Any?) {

            val code = tag

            if (ChannelConfig.instance.isTestModeEnabled() && code != 0) {
                Log.e(
                    StringDecoder.decode("", ""), StringDecoder.decode("", "")
                            + code + StringDecoder.decode("", "") + message
                )
            }
        }

        /**
         * Unlike createExternalTexture, uses GLES30, linear filtering in both directions and no
         * wrap settings. It returns 0 when no name is generated and leaves the texture bound.
         */
        fun createExternalTextureId(): Int {
            val textures: IntArray = intArrayOf(0)
            GLES30.glGenTextures(1, textures, 0)
            if (textures[0] == 0) {
                return 0
            }

            GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0])
            GLES30.glTexParameteri(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES30.GL_TEXTURE_MIN_FILTER,
                GLES30.GL_LINEAR
            )
            GLES30.glTexParameteri(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES30.GL_TEXTURE_MAG_FILTER,
                GLES30.GL_LINEAR
            )
            return textures[0]
        }

        /**
         * glReadPixels starts at row 0 and reads y + h rows of width w, which is why bitmapBuffer
         * holds w * (y + h) ints; only rows y to y + h - 1 are then kept. GL rows run bottom-up,
         * so source row y + i lands at bitmap row h - i - 1. Example: with h = 3, row y goes to
         * row 2.
         */
        fun capturePixels(x: Int, y: Int, w: Int, h: Int, mGl: GL10): Bitmap {
            val bitmapBuffer = IntArray(w * (y + h))
            val bitmapSource = IntArray(w * h)
            val intBuffer = IntBuffer.wrap(bitmapBuffer)
            intBuffer.position(0)
            mGl.glReadPixels(x, 0, w, y + h, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, intBuffer)
            var offset1: Int
            var offset2: Int
            for (i in 0 until h) {
                offset1 = (y + i) * w
                offset2 = (h - i - 1) * w
                for (j in 0 until w) {
                    // An int holding bytes as 0xAABBGGRR becomes Bitmap's 0xAARRGGBB by swapping
                    // red and blue, while the mask -0xff0100 (0xFF00FF00) keeps alpha and green.
                    // Example: 0x80332211 gives 0x80002200 | 0x00110000 | 0x33 = 0x80112233.
                    val texturePixel = bitmapBuffer[offset1 + j]
                    val blue = texturePixel shr 16 and 0xff
                    val red = texturePixel shl 16 and 0x00ff0000
                    val pixel = texturePixel and -0xff0100 or red or blue
                    bitmapSource[offset2 + j] = pixel
                }
            }
            return Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888)
        }

        /**
         * Row i of the read goes to bitmap row mHeight - i - 1. copyPixelsFromBuffer then takes
         * the bytes as they are, without the red and blue swap that capturePixels does.
         */
        fun captureSurface(mWidth: Int, mHeight: Int, mGl: GL10): Bitmap {
            val buffer = IntArray(mWidth * mHeight)
            val iat = IntArray(mWidth * mHeight)
            val intBuffer = IntBuffer.allocate(mWidth * mHeight)
            mGl.glReadPixels(
                0,
                0,
                mWidth,
                mHeight,
                GLES30.GL_RGBA,
                GLES30.GL_UNSIGNED_BYTE,
                intBuffer
            )
            val array = intBuffer.array()
            for (i in 0 until mHeight) {
                System.arraycopy(array, i * mWidth, iat, (mHeight - i - 1) * mWidth, mWidth)
            }
            val createBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888)
            createBitmap.copyPixelsFromBuffer(IntBuffer.wrap(iat))
            return createBitmap
        }

        /*copies the array into a direct buffer in native byte order*/
        fun toIntBuffer(array: IntArray): IntBuffer {

            // Allocates four bytes per Int, in a direct buffer as GL pointer calls expect.
            val bb = ByteBuffer.allocateDirect(array.size * 4)

            bb.order(ByteOrder.nativeOrder())
            val rc = bb.asIntBuffer()
            rc.put(array)

            // put leaves the position at the end, so it is reset to 0 so that readers start from
            // the first element.
            rc.position(0)
            return rc
        }

        /*copies the array into a direct buffer in native byte order*/
        fun toFloatBuffer(_array: FloatArray): FloatBuffer {

            val bb = ByteBuffer.allocateDirect(_array.size * 4)

            bb.order(ByteOrder.nativeOrder())

            val rc = bb.asFloatBuffer()

            rc.put(_array)

            rc.position(0)
            return rc
        }

        //根据shader类别（顶点脚本、片元脚本）编译shader脚本
        private fun compileShader(shaderType: Int, src: String): Int {

            //根据shader类别，生成相应的shader对象
            var shader = GLES30.glCreateShader(shaderType)

            // glCreateShader gives 0 on failure, and that 0 is returned unchanged.
            if (shader != 0) {
                //加载shader脚本内容到shader对象中
                GLES30.glShaderSource(shader, src)
                //编译shader
                GLES30.glCompileShader(shader)
                val status = IntArray(1)
                //判断shader是否编译成功
                GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, status, 0)
                // A zero status means compilation failed: the shader type and info log are logged,
                // the shader is deleted and 0 is returned, which createProgram treats as failure.
                if (status.get(0) == 0) {
                    logError(1, StringDecoder.decode("", "") + shaderType)
                    logError(1, StringDecoder.decode("", "") + GLES30.glGetShaderInfoLog(shader))
                    //若shader编译失败，删除glCreateShader()会分配的空间
                    GLES30.glDeleteShader(shader)
                    shader = 0
                }
            }
            return shader
        }
    }
}
