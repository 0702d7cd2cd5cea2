// Stand-in for what a phone gives the app before MainActivity starts and the JVM host lacks: the Android keystore
// (FakeAndroidKeyStore), WorkManager's initialisation (androidx.startup's provider does not run under Robolectric;
// here WorkManager's test set-up, which runs work only when a test drives it) and the outside servers (StubServers,
// whose addresses the app reads from system properties). Named as the application in robolectric.properties.
package com.example.mojaaplikacja.stubs

import android.app.Application
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper

class HostApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        FakeAndroidKeyStore.install()
        StubServers.start()
        WorkManagerTestInitHelper.initializeTestWorkManager(
            this,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
    }
}
