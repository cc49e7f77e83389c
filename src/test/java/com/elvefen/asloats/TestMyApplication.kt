package com.elvefen.asloats

import android.Manifest
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustFactory
import com.adjust.sdk.Logger
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import java.util.Collections
import java.util.Locale
import org.robolectric.Shadows.shadowOf

/**
 * MyApplication as a device starts it: Robolectric does not grant the manifest's INTERNET
 * permission, without which Adjust refuses to start. Each test's application starts Adjust anew;
 * what Adjust reports lands in [adjustReports], apart from an earlier test's, and the Facebook SDK
 * logs the app events that it creates.
 */
class TestMyApplication : MyApplication() {
    val adjustReports: MutableList<String> = Collections.synchronizedList(mutableListOf())

    override fun onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET)
        Adjust.getDefaultInstance().teardown()
        AdjustFactory.setLogger(object : Logger() {
            override fun verbose(message: String, vararg parameters: Any?) = report(message, parameters)
            override fun debug(message: String, vararg parameters: Any?) = report(message, parameters)
            override fun info(message: String, vararg parameters: Any?) = report(message, parameters)
        })
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        super.onCreate()
    }

    private fun report(message: String, parameters: Array<out Any?>) {
        adjustReports += String.format(Locale.US, message, *parameters)
    }
}
