package com.elvefen.asloats.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Reads and writes strings and booleans in a single private preferences file, which every method
 * opens through getSps. Both put methods commit synchronously.
 */
object SharedPreferencesUtil {
    /**
     * Cached on the first getSps call, so only the first Context passed in is used to open the
     * file.
     */
    private var mPreferences: SharedPreferences? = null

    private fun getSps(context: Context): SharedPreferences {
        if (null == mPreferences) {
            mPreferences = context.getSharedPreferences("buffalo", Context.MODE_PRIVATE)
        }
        return mPreferences!!
    }

    fun putShareString(key: String, value: String, context: Context) {
        // Empty values are skipped, so any earlier value stored under the key stays.
        if (value.isNotEmpty()) {
            val editor: SharedPreferences.Editor = getSps(context).edit()
            editor.putString(key, value)
            editor.commit()
        }
    }

    fun getShareString(key: String, context: Context): String? {
        // An empty key returns null without reading the file.
        return if (key.isNotEmpty()) {
            getSps(context).getString(key, null)
        } else null
    }

    fun putShareBoolean(key: String, value: Boolean, context: Context) {
        val editor: SharedPreferences.Editor = getSps(context).edit()
        editor.putBoolean(key, value)
        editor.commit()
    }

    fun getShareBoolean(key: String, context: Context): Boolean {
        return if (key.isNotEmpty()) {
            // A missing key reads as true, while an empty key returns false.
            getSps(context).getBoolean(key, true)
        } else false
    }
}
