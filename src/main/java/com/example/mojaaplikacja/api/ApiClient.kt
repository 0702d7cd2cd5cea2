package com.example.mojaaplikacja.api

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    /**
     * Must end with a slash; Retrofit rejects a base URL without one and resolves every relative
     * endpoint path against it.
     */
    private val BASE_URL = System.getProperty("api.base.url", "https://api.backend.example/")

    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        // HEADERS logs request and response lines with their headers, never the payloads, which
        // carry passwords and tokens.
        level = HttpLoggingInterceptor.Level.HEADERS
        // Keep the bearer token out of the log output
        redactHeader("Authorization")
    }

    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    private val retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    val service: ApiService = retrofit.create(ApiService::class.java)
}
