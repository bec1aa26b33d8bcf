/*
 * Stand-in for the device activation server (device licence and playlist manager). It is a
 * licence server, so it always refuses: every action answers {"ok":false,"error":"..."}.
 * The app reaches it through the system property obnelix.activation.url (see ActivationApi).
 */
package com.obnelix.stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

class ActivationServer : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Every action the app sends, in order, e.g. "status". */
    val actions = mutableListOf<String>()

    init {
        server.createContext("/") { ex ->
            val action = ex.requestURI.rawQuery.orEmpty().split('&')
                .firstOrNull { it.startsWith("action=") }?.substringAfter('=').orEmpty()
            ex.requestBody.readBytes()
            synchronized(actions) { actions += action }
            val body = """{"ok":false,"error":"Device is not activated ($action refused)"}""".toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}/api/device_api.php"

    /** Points ActivationApi at this server. */
    fun install(): ActivationServer = apply { System.setProperty(PROPERTY, url) }

    override fun close() {
        System.clearProperty(PROPERTY)
        server.stop(0)
    }

    companion object {
        const val PROPERTY = "obnelix.activation.url"
    }
}
