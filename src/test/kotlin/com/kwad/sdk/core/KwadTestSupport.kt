package com.kwad.sdk.core

import android.app.Application
import android.os.Looper
import com.kwad.sdk.service.ServiceProvider
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Shared by the ad SDK tests: the SDK's app context, a loopback HTTP server, the main looper. */
object KwadTestSupport {
    fun app(): Application = RuntimeEnvironment.getApplication().also { ServiceProvider.init(it) }

    /**
     * A plain HTTP server on 127.0.0.1 answering every request with [status] and [body]; [onRequest] sees each request
     * body. It reads header lines without judging them, as the SDK's hidden header names reach it blank.
     */
    class Server(private val status: Int, private val body: String, private val onRequest: (String) -> Unit) : AutoCloseable {
        private val socket = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        val port get() = socket.localPort

        init {
            thread(isDaemon = true) {
                while (!socket.isClosed) {
                    val client = try { socket.accept() } catch (e: Exception) { break }
                    client.use { answer(it) }
                }
            }
        }

        private fun answer(client: Socket) {
            val input = client.getInputStream().buffered()
            var length = 0
            while (true) {
                val line = readLine(input)
                if (line.isEmpty()) break
                if (line.lowercase().startsWith("content-length:")) length = line.substringAfter(':').trim().toInt()
            }
            onRequest(String(ByteArray(length).also { var n = 0; while (n < length) n += input.read(it, n, length - n) }))
            val bytes = body.toByteArray()
            client.getOutputStream().apply {
                write("HTTP/1.1 $status X\r\nContent-Length: ${bytes.size}\r\nConnection: close\r\n\r\n".toByteArray())
                write(bytes)
                flush()
            }
        }

        private fun readLine(input: InputStream): String {
            val sb = StringBuilder()
            while (true) {
                val c = input.read()
                if (c == -1 || c == '\n'.code) return sb.toString().trimEnd('\r')
                sb.append(c.toChar())
            }
        }

        fun url(path: String) = "http://127.0.0.1:$port$path"

        override fun close() = socket.close()
    }

    /** Runs the main looper until [done] holds (at most ~5 s). */
    fun idleUntil(done: () -> Boolean) {
        repeat(500) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
