// Part of the stand-in servers (StubServers), standing in for no server itself: the tiny router that maps
// "METHOD regex" routes to handlers and writes their answers as JSON (or raw bytes), errors as {"detail": "..."}.
package com.example.mojaaplikacja.stubs

import com.google.gson.JsonParseException
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.io.InputStreamReader
import java.net.URLDecoder

class StubRouter : HttpHandler {
    class Fail(val status: Int, val detail: String) : RuntimeException(detail)

    class Bytes(val contentType: String, val bytes: ByteArray)

    class Call(val exchange: HttpExchange, private val groups: List<String>) {
        val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split("&")
            .map { it.split("=", limit = 2).map { part -> URLDecoder.decode(part, Charsets.UTF_8) } }
            .filter { it.size == 2 && it[1].isNotEmpty() }
            .associate { it[0] to it[1] }

        val bearer: String? = exchange.requestHeaders.getFirst("Authorization")
            ?.takeIf { it.startsWith("Bearer ") }?.substring(7)?.trim()

        /** The i-th number captured by the route's regex. */
        fun id(i: Int = 0) = groups[i].toInt()

        fun <T> body(type: Class<T>): T =
            StubServers.gson.fromJson(InputStreamReader(exchange.requestBody, Charsets.UTF_8), type)
                ?: fail(400, "Brak treści żądania")

        fun fail(status: Int, detail: String): Nothing = throw Fail(status, detail)
    }

    private class Route(val method: String, val regex: Regex, val action: Call.() -> Any)

    private val routes = mutableListOf<Route>()

    fun on(method: String, pattern: String, action: Call.() -> Any) {
        routes += Route(method, Regex(pattern), action)
    }

    override fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path
            var status = 200
            val reply = try {
                val matching = routes.filter { it.regex.matches(path) }
                val route = matching.firstOrNull { it.method == exchange.requestMethod }
                    ?: throw if (matching.isEmpty()) Fail(404, "Nie znaleziono") else Fail(405, "Metoda niedozwolona")
                val call = Call(exchange, route.regex.matchEntire(path)!!.groupValues.drop(1))
                synchronized(this) { route.action(call) }
            } catch (e: Exception) {
                status = when (e) {
                    is Fail -> e.status
                    // A missing required field (Gson leaves it null) or a malformed body or number
                    is NullPointerException, is JsonParseException, is IllegalArgumentException -> 400
                    else -> 500
                }
                mapOf("detail" to ((e as? Fail)?.detail ?: if (status == 400) "Nieprawidłowe lub niepełne dane żądania" else "Błąd serwera: $e"))
            }
            val bytes = if (reply is Bytes) reply.bytes else StubServers.gson.toJson(reply).toByteArray()
            exchange.responseHeaders.set("Content-Type", (reply as? Bytes)?.contentType ?: "application/json; charset=utf-8")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        } finally {
            exchange.close()
        }
    }
}
