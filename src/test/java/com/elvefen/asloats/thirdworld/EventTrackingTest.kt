/*
 * Checks the tracking that BrowserActivity sends each time it opens. It reads Adjust's reports,
 * which TestMyApplication's logger collects, and the Facebook SDK's app-event log lines. With
 * firstOpenWebView set to true, two openings must send one activation event and two resume events
 * to each SDK.
 */
package com.elvefen.asloats.thirdworld

import com.elvefen.asloats.TestMyApplication
import com.elvefen.asloats.util.SharedPreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class EventTrackingTest {
    /**
     * Keeps only Adjust's reports about order ids and queued event packages.
     */
    private val adjust = Regex("Added order ID .*|Added package \\d+ \\(event.*|Skipping duplicated order ID .*")

    /**
     * Package numbers depend on queue position, so they are dropped before comparing.
     */
    private fun adjustReports() =
        (RuntimeEnvironment.getApplication() as TestMyApplication).adjustReports.toList()
            .filter { adjust.matches(it) }.map { it.replace(Regex("package \\d+"), "package") }

    private fun facebookEvents(name: String) =
        ShadowLog.getLogsForTag("FacebookSDK.AppEvents").count { it.msg.contains("\"_eventName\":\"$name\"") }

    @Test
    fun eachOpenSendsTheResumeEventsAndOnlyTheFirstAlsoTheActivation() {
        val app = RuntimeEnvironment.getApplication()
        SharedPreferencesUtil.putShareBoolean("firstOpenWebView", true, app)
        SharedPreferencesUtil.putShareString("xgj", "https://example.com/", app)
        repeat(2) { Robolectric.buildActivity(BrowserActivity::class.java).setup() }

        // Adjust reports from its own threads; the repeated order id is handed on and then skipped.
        val expected = listOf(
            "Added order ID '5552'", "Added package (event'1gx1yv')",
            "Added order ID '5553'", "Added package (event'apwkql')",
            "Skipping duplicated order ID '5553'"
        )
        // The wait ends at five reports or after 20 seconds. The lists are then compared sorted,
        // because reports from Adjust's threads arrive in no fixed order.
        val deadline = System.currentTimeMillis() + 20_000
        while (adjustReports().size < expected.size && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
        assertEquals(expected.sorted(), adjustReports().sorted())
        assertEquals(1, facebookEvents("fb_mobile_activate_app"))
        assertEquals(2, facebookEvents("fb_mobile_level_achieved"))
    }
}
