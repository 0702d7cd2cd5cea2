// Stands in for the outside servers the app talks to, all on one local HTTP server (127.0.0.1, a free port):
// the backend https://api.backend.example/ under /api/ (BackendStub), the weather service under /weather/
// (WeatherStub) and the map tile server under /tiles/ (TileStub). start() points the app's settings (system
// properties api.base.url, weather.base.url, tiles.base.url) at it. The store is in memory and public for tests.
package com.example.mojaaplikacja.stubs

import com.example.mojaaplikacja.api.DogEvent
import com.example.mojaaplikacja.api.DogResponse
import com.example.mojaaplikacja.api.EmergencyContact
import com.example.mojaaplikacja.api.OrganizationMember
import com.example.mojaaplikacja.api.OrganizationRequest
import com.example.mojaaplikacja.api.SOSAlert
import com.example.mojaaplikacja.api.TrailDetailResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

object StubServers {
    /** A stored account. The stand-in never makes a user premium (free plan); only test code sets isPremium. */
    class User(
        val id: Int,
        val email: String,
        val password: String,
        val imie: String,
        val nazwisko: String,
        val createdAt: String
    ) {
        @Volatile var isPremium = false
        var lastLogin: String? = null
    }

    /** A stored dog: its owner and its DogResponse (with the exams), replaced on every change. */
    class Dog(val userId: Int, var dog: DogResponse)

    /** A stored organization; members and pending join requests in the app's own types. */
    class Organization(val id: Int, val name: String, val createdBy: Int, val createdAt: String) {
        val members: MutableList<OrganizationMember> = mutableListOf()
        val requests: MutableList<OrganizationRequest> = mutableListOf()
    }

    const val FREE_DOG_LIMIT = 3
    const val FREE_TRAIL_LIMIT = 5

    // ----- the store (keyed by id; one id sequence for everything, so ids never repeat) -----
    val users = ConcurrentHashMap<Int, User>()
    val tokens = ConcurrentHashMap<String, Int>()
    val dogs = ConcurrentHashMap<Int, Dog>()
    val events = ConcurrentHashMap<Int, DogEvent>()
    val organizations = ConcurrentHashMap<Int, Organization>()
    /** Contact records as sent: user_id = who asked, contact_* = who was asked; status "pending" or "accepted". */
    val contacts = ConcurrentHashMap<Int, EmergencyContact>()
    val sosAlerts = ConcurrentHashMap<Int, SOSAlert>()
    val trails = ConcurrentHashMap<Int, TrailDetailResponse>()
    /** What GET api/version answers. */
    @Volatile var appVersion = "1.0"

    internal val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val ids = AtomicInteger()
    internal fun newId() = ids.incrementAndGet()
    internal val timeFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
    internal fun now(): String = LocalDateTime.now().format(timeFormat)

    fun userByEmail(email: String): User? = users.values.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }

    private var server: HttpServer? = null

    /** http://127.0.0.1:<port>/ once started. */
    @Volatile var baseUrl: String? = null
        private set

    @Synchronized
    fun start() {
        if (server != null) return
        val router = StubRouter().also {
            BackendStub.addRoutes(it)
            WeatherStub.addRoutes(it)
            TileStub.addRoutes(it)
        }
        // Answers leave in one go (no Nagle delay between the headers and the body of a keep-alive answer).
        System.setProperty("sun.net.httpserver.nodelay", "true")
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/", router)
        http.executor = Executors.newFixedThreadPool(4) { Thread(it, "stub-server").apply { isDaemon = true } }
        // The server's dispatcher thread takes the daemon flag of the thread that starts it
        thread(isDaemon = true) { http.start() }.join()
        server = http
        val base = "http://127.0.0.1:${http.address.port}/"
        baseUrl = base
        System.setProperty("api.base.url", base)
        System.setProperty("weather.base.url", "${base}weather/")
        System.setProperty("tiles.base.url", "${base}tiles/")
    }

    /** Empties the store (for tests); the server keeps running. */
    fun reset() {
        listOf<MutableMap<*, *>>(users, tokens, dogs, events, organizations, contacts, sosAlerts, trails).forEach { it.clear() }
        appVersion = "1.0"
    }
}
