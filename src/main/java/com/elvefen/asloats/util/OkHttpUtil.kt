package com.elvefen.asloats.util

import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Builds a new OkHttp client for each call and returns an unstarted GET call; the caller decides
 * whether to execute or enqueue it.
 */
object OkHttpUtil {
    fun api(url: String): Call {
        // Connect, read and whole-call limits are each ten minutes.
        val client =
            OkHttpClient.Builder().connectTimeout(10, TimeUnit.MINUTES).callTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES).build()
        return client.newCall(Request.Builder().url(url).build())
    }


}
