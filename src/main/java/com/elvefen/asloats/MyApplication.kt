/*
 * Sets up the Adjust and Facebook SDKs once per process as the application starts, and keeps a
 * Facebook app-events logger in ael.
 */
package com.elvefen.asloats

import android.app.Application
import android.content.pm.PackageManager
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger

open class MyApplication : Application() {
    var ael: AppEventsLogger? = null

    override fun onCreate() {
        super.onCreate()
        // metaData is null when the manifest declares no meta-data, and getString gives null for a
        // missing key, so the manifest must supply adjust_app_token.
        val metaData = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
        val config = AdjustConfig(
            this,
            metaData.getString("adjust_app_token"),
            AdjustConfig.ENVIRONMENT_PRODUCTION
        )
        Adjust.onCreate(config)
        // The SDK reads its app id and client token from the manifest's meta-data.
        FacebookSdk.sdkInitialize(this)
        ael = AppEventsLogger.newLogger(this)
    }
}
