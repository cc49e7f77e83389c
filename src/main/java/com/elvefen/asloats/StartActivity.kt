/*
 * Shows the full-screen launch layout, asks the service at BuildConfig.API_URL for a web address,
 * and then replaces itself with the slot game or the browser screen. A failed request, a
 * non-success status or a blank body leads to GGSlotActivity. Otherwise the trimmed address is
 * saved under "xgj", where the browser screen reads it, and BrowserActivity opens.
 */
package com.elvefen.asloats

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.elvefen.asloats.slot.GGSlotActivity
import com.elvefen.asloats.thirdworld.BrowserActivity
import com.elvefen.asloats.util.FullScreenUtil
import com.elvefen.asloats.util.OkHttpUtil
import com.elvefen.asloats.util.SharedPreferencesUtil
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class StartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        FullScreenUtil.fullScreen(
            this,
            findViewById<ConstraintLayout>(R.id.mStartRootLayout)
        )
        // OkHttp calls both callbacks on its own worker thread, not on the main thread.
        OkHttpUtil.api(BuildConfig.API_URL).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                open(GGSlotActivity::class.java)
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is the web page's address; an empty body or an error keeps the game.
                val address = response.use { if (it.isSuccessful) it.body!!.string().trim() else "" }
                if (address.isEmpty()) {
                    open(GGSlotActivity::class.java)
                } else {
                    SharedPreferencesUtil.putShareString("xgj", address, this@StartActivity)
                    open(BrowserActivity::class.java)
                }
            }
        })
    }

    /**
     * Posts to the UI thread because both network callbacks run off it; finish takes the start
     * screen off the back stack, so Back cannot return to it.
     */
    private fun open(activity: Class<*>) {
        runOnUiThread {
            startActivity(Intent(this, activity))
            finish()
        }
    }
}
