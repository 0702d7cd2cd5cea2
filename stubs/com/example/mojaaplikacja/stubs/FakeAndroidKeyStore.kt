// Stand-in for the Android keystore (a device part the JVM host lacks): an in-memory "AndroidKeyStore" provider,
// so that SessionManager's MasterKey + EncryptedSharedPreferences run unchanged under Robolectric.
package com.example.mojaaplikacja.stubs

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/** Stand-in for the "AndroidKeyStore" JCA provider that Robolectric lacks: enough for MasterKey + Tink. */
object FakeAndroidKeyStore {
    /**
     * Keys stay in memory for the JVM's life and nothing removes them, unlike the device keystore,
     * which keeps keys in persistent storage.
     */
    private val keys = Collections.synchronizedMap(HashMap<String, Key>())

    fun install() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(ProviderImpl())
    }

    class ProviderImpl : Provider("AndroidKeyStore", "1.0", "fake AndroidKeyStore for tests") {
        init {
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", AesGen::class.java.name)
        }
    }

    /** Only load, containsAlias and getKey are used (by MasterKey and Tink); the rest never run. */
    class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        /**
         * Gives the raw key, unlike the device keystore, whose secret keys do not export their
         * material.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineIsKeyEntry(alias: String) = no()
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) = no()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = no()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = no()
        override fun engineDeleteEntry(alias: String) = no()
        override fun engineAliases(): java.util.Enumeration<String> = no()
        override fun engineSize(): Int = no()
        override fun engineStore(stream: OutputStream?, password: CharArray?) = no()
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = no()
        override fun engineGetCertificate(alias: String): Certificate? = no()
        override fun engineGetCreationDate(alias: String): Date = no()
        override fun engineIsCertificateEntry(alias: String): Boolean = no()
        override fun engineGetCertificateAlias(cert: Certificate): String? = no()
        private fun no(): Nothing = throw UnsupportedOperationException("fake AndroidKeyStore")
    }

    class AesGen : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
        /**
         * Only the alias and key size of the spec are used; the device keystore also enforces the
         * spec's purposes, block modes and padding on the key.
         */
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) { spec = params as KeyGenParameterSpec }
        override fun engineGenerateKey(): SecretKey {
            val s = spec ?: throw IllegalStateException("not initialised")
            val key = KeyGenerator.getInstance("AES").apply { init(s.keySize) }.generateKey()
            keys[s.keystoreAlias] = key
            return key
        }
    }
}
