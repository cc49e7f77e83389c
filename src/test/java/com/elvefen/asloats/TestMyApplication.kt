package com.elvefen.asloats

import android.Manifest
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustFactory
import com.adjust.sdk.LogLevel
import com.adjust.sdk.Logger
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import org.robolectric.Shadows.shadowOf

/**
 * MyApplication as a device starts it: Robolectric does not grant the manifest's INTERNET
 * permission, without which Adjust refuses to start. Each test's application starts Adjust anew,
 * and both SDKs report what they are handed to the log.
 */
class TestMyApplication : MyApplication() {
    override fun onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET)
        Adjust.getDefaultInstance().teardown()
        AdjustFactory.setLogger(Logger().apply {
            setLogLevel(LogLevel.VERBOSE, false)
            lockLogLevel()
        })
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        super.onCreate()
    }
}
