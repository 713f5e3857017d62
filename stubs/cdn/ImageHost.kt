// Stand-in for the image hosts cdn.example and app.example, which this machine can't reach: a
// local HTTPS proxy that answers CONNECT for those two hosts only, presents the certificate in
// cdn.example.p12 (it names both; the test JVM trusts that file, see surefire's argLine) and
// serves each GET from the img/ folder beside this file, or 404. start() points the JVM's proxy
// settings at it.
package cdn

import java.io.BufferedInputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import kotlin.concurrent.thread

object ImageHost {
    private const val HOST = "cdn.example"
    private val HOSTS = setOf(HOST, "app.example")
    private var server: ServerSocket? = null

    /** Serves [folder] (holding cdn.example.p12 and img/) as cdn.example and app.example from this JVM on. */
    @Synchronized
    fun start(folder: File = File("stubs/cdn")) {
        if (server != null) return
        val password = HOST.toCharArray()
        val keys = KeyStore.getInstance("PKCS12").apply { File(folder, "$HOST.p12").inputStream().use { load(it, password) } }
        val keyManagers = KeyManagerFactory.getInstance("SunX509").apply { init(keys, password) }.keyManagers
        // Made at the first connection with the JVM's first TLS provider: Robolectric installs
        // Conscrypt ahead of the JDK's own, whose server side then can't start.
        val tls by lazy { SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) } }
        val socket = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        server = socket
        System.setProperty("https.proxyHost", socket.inetAddress.hostAddress)
        System.setProperty("https.proxyPort", socket.localPort.toString())
        thread(isDaemon = true, name = HOST) {
            while (true) {
                val client = socket.accept()
                thread(isDaemon = true) { client.use { runCatching { tunnel(it, tls, folder) } } }
            }
        }
    }

    private fun tunnel(client: Socket, tls: SSLContext, folder: File) {
        val connect = readRequestLine(client.getInputStream()) ?: return
        val target = connect.split(" ").getOrNull(1)?.substringBefore(':')
        if (!connect.startsWith("CONNECT ") || target !in HOSTS) {
            client.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".toByteArray())
            return
        }
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
        val secure = tls.socketFactory.createSocket(client, target, client.port, true) as SSLSocket
        secure.useClientMode = false
        secure.use { serve(BufferedInputStream(it.inputStream), it.outputStream, folder) }
    }

    /** Answers GET and HEAD requests on one kept-alive connection until the client closes it. */
    private fun serve(input: InputStream, output: OutputStream, folder: File) {
        while (true) {
            // Unlike a real HTTP server, this ignores headers such as Range and does not skip a
            // request body, so a body would be read as the next request.
            val request = readRequestLine(input)?.split(" ") ?: return
            val path = request.getOrNull(1).orEmpty().substringBefore('?')
            val file = File(folder, path).takeIf { ".." !in path && path.startsWith("/img/") && it.isFile }
            val body = file?.readBytes() ?: ByteArray(0)
            val status = if (file != null) "200 OK" else "404 Not Found"
            val type = if (file != null) "Content-Type: image/png\r\n" else ""
            output.write("HTTP/1.1 $status\r\n${type}Content-Length: ${body.size}\r\n\r\n".toByteArray())
            if (request[0] != "HEAD") output.write(body)
            output.flush()
        }
    }

    /** Reads a request's head up to its blank line and gives the first line, or null at the end of the stream. */
    private fun readRequestLine(input: InputStream): String? {
        var first: String? = null
        val line = StringBuilder()
        while (true) {
            val byte = input.read()
            if (byte < 0) return null
            if (byte == '\n'.code) {
                if (line.isEmpty()) return first
                if (first == null) first = line.toString()
                line.clear()
            } else if (byte != '\r'.code) {
                line.append(byte.toChar())
            }
        }
    }
}
