package app.sybelio.android.feature.main

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import javax.imageio.ImageIO

/** Test fixture: answers the activity-image host the remote settings name (cdn.example) with a small PNG, as its CDN would. */
object ActivityImageServer {
    private var installed = false

    fun install() = synchronized(this) {
        if (installed) return
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val handler = object : URLStreamHandler() {
            override fun openConnection(url: URL) = object : URLConnection(url) {
                override fun connect() {
                    if (url.host != "cdn.example") throw IOException("no network: ${url.host}")
                }
                override fun getInputStream() = connect().let { ByteArrayInputStream(png) }
            }
        }
        URL.setURLStreamHandlerFactory { protocol -> if (protocol == "https") handler else null }
        installed = true
    }
}
