// Stand-in for Google Play services' fused location provider (not on the JVM host): a Robolectric shadow that serves
// the fixes given to the host's LocationManager (ShadowLocationManager.simulateLocation) to the app's unchanged calls.
package com.example.mojaaplikacja.stubs

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Robolectric stand-in for Play services' fused location: the client reads and listens to the GPS provider
 *  of the application's (shadowed) LocationManager, so shadowOf(locationManager).simulateLocation(...) feeds it. */
@Implements(LocationServices::class)
class ShadowLocationServices {
    companion object {
        @JvmStatic @Implementation fun getFusedLocationProviderClient(activity: Activity) = fakeFusedClient(activity)
        @JvmStatic @Implementation fun getFusedLocationProviderClient(context: Context) = fakeFusedClient(context)

        private val listeners = ConcurrentHashMap<Any, LocationListener>()   // LocationCallback -> its LocationListener

        fun fakeFusedClient(context: Context): FusedLocationProviderClient {
            val lm = context.applicationContext.getSystemService(LocationManager::class.java)!!
            val gps = LocationManager.GPS_PROVIDER
            // Answers come only from the LocationManager's GPS provider, not from fused sources as
            // in the real client; methods not listed below, such as flushLocations, throw.
            return Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { proxy, m, a ->
                when (m.name) {
                    "getLastLocation" -> Tasks.forResult(lm.getLastKnownLocation(gps))
                    "getCurrentLocation" -> {   // (priority | CurrentLocationRequest, CancellationToken?)
                        val token = a[1] as CancellationToken?
                        val tcs = token?.let { TaskCompletionSource<Location?>(it) } ?: TaskCompletionSource()
                        val signal = CancellationSignal().also { s -> token?.onCanceledRequested { s.cancel() } }
                        // The priority or CurrentLocationRequest in a[0] is ignored, unlike the
                        // real client, which applies its priority and age limits.
                        lm.getCurrentLocation(gps, signal, Runnable::run) { tcs.trySetResult(it) }  // cached if < 10 s old
                        tcs.task
                    }
                    "requestLocationUpdates" -> {   // (request, callback, looper) or (request, executor, callback)
                        val cb = a.firstOrNull { it is LocationCallback } as LocationCallback?
                            ?: throw UnsupportedOperationException("fake fused client: only LocationCallback updates")
                        val exec = a.firstOrNull { it is Executor } as Executor?
                            ?: Handler(a.firstOrNull { it is Looper } as Looper? ?: Looper.myLooper()!!).let { h -> Executor { h.post(it) } }
                        val listener = LocationListener { cb.onLocationResult(LocationResult.create(listOf(it))) }
                        listeners.put(cb, listener)?.let(lm::removeUpdates)
                        // The LocationRequest's interval and priority are ignored, unlike the real
                        // client, which paces updates by them.
                        lm.requestLocationUpdates(gps, 0L, 0f, exec, listener)   // 0: deliver every simulated fix
                        Tasks.forResult(null)
                    }
                    "removeLocationUpdates" -> { listeners.remove(a[0])?.let(lm::removeUpdates); Tasks.forResult(null) }
                    "toString" -> "FakeFusedLocationProviderClient(gps)"
                    "hashCode" -> System.identityHashCode(proxy)
                    "equals" -> proxy === a[0]
                    else -> throw UnsupportedOperationException("fake fused client: ${m.name}")
                }
            } as FusedLocationProviderClient
        }
    }
}
