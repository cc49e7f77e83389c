/*
 * Checks where the launch screen goes for each kind of answer from the address service. A
 * MockWebServer on port 8765 stands in for it. Each test queues its answers, starts the launcher
 * and reads which screen was opened.
 */
package com.elvefen.asloats

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.elvefen.asloats.slot.GGSlotActivity
import com.elvefen.asloats.thirdworld.BrowserActivity
import com.elvefen.asloats.util.SharedPreferencesUtil
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The address service is a MockWebServer on the port that BuildConfig.API_URL names. */
@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = server.shutdown()

    /** Starts the manifest's launcher screen and returns the screen that it opens as it closes. */
    private fun launch(): String? {
        // The launcher comes from the manifest rather than being named, so these tests also hold
        // only while StartActivity is the declared entry screen.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        // The answer arrives on OkHttp's thread and open posts to the main looper. The loop
        // therefore sleeps and drains that looper until the screen finishes or 10 seconds pass.
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity.component?.className
    }

    @Test
    fun anAddressIsSavedAndOpensTheWebPage() {
        // The trailing newline checks that the saved address is trimmed.
        server.enqueue(MockResponse().setBody("https://example.com/start\n"))
        server.start(8765)
        assertEquals(BrowserActivity::class.java.name, launch())
        assertEquals("https://example.com/start", SharedPreferencesUtil.getShareString("xgj", app))
    }

    @Test
    fun anEmptyAnswerOrAnErrorOpensTheGame() {
        server.enqueue(MockResponse().setBody(""))
        // The two answers serve the two launches in order, and the 500's body is not used even
        // though it holds an address.
        server.enqueue(MockResponse().setResponseCode(500).setBody("https://example.com/error"))
        server.start(8765)
        repeat(2) { assertEquals(GGSlotActivity::class.java.name, launch()) }
    }

    @Test
    fun aRefusedConnectionOpensTheGame() {
        // No server is started, so the connection is refused and onFailure opens the game.
        assertEquals(GGSlotActivity::class.java.name, launch())
    }
}
