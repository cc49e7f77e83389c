/*
 * Drives BrowserActivity under Robolectric to check several behaviours. It must load the address
 * saved under "xgj" and keep followed links inside its WebView. Back must walk page history and
 * close pop-up windows. Picked images must reach a page's file input. The address is saved before
 * the screen is built because the screen reads it on creation. Robolectric's WebView loads
 * nothing, so the tests call the screen's WebViewClient and WebChromeClient directly and fill
 * history by hand.
 */
package com.elvefen.asloats.thirdworld

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import com.elvefen.asloats.R
import com.elvefen.asloats.util.SharedPreferencesUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {
    private val address = "https://example.com/page"
    private lateinit var activity: BrowserActivity
    private lateinit var webView: WebView

    @Before
    fun setUp() {
        // The start screen saves the address under "xgj".
        SharedPreferencesUtil.putShareString("xgj", address, RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(BrowserActivity::class.java).setup().get()
        webView = activity.findViewById(R.id.mBrowserWebView)
    }

    /**
     * Returns what onKeyDown reports: true when the screen used Back, false when it lets it pass
     * on.
     */
    private fun back() =
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    /**
     * A main-frame GET with a user gesture, as a tapped link produces.
     */
    private fun link(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun loadsTheSavedAddressOpensLinksInsideAndGoesBack() {
        assertEquals(address, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(webView.settings.domStorageEnabled)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
        assertTrue(CookieManager.getInstance().acceptCookie())

        // True tells the WebView not to load the link itself; the client loads it into the same
        // view instead, as lastLoadedUrl shows.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, link("https://example.com/next")))
        assertEquals("https://example.com/next", shadowOf(webView).lastLoadedUrl)
        // Robolectric loads no page: the two pages enter the history as a device's would.
        shadowOf(webView).pushEntryToHistory(address)
        shadowOf(webView).pushEntryToHistory("https://example.com/next")
        // With two entries, Back becomes one goBack call instead of closing the screen.
        assertTrue(back())
        assertEquals(1, shadowOf(webView).goBackInvocations)
        // With no history left, Back is not handled here.
        assertFalse(back())
    }

    @Test
    fun aPopUpOpensAsAChildWebViewAndBackClosesIt() {
        // The page's new window travels in this transport: the client must set its webView and
        // send the message back.
        val transport = webView.WebViewTransport()
        var received: Any? = null
        val message = Handler(Looper.getMainLooper()) { received = it.obj; true }.obtainMessage(0, transport)
        assertTrue(shadowOf(webView).webChromeClient.onCreateWindow(webView, false, true, message))
        // The client only queues the message; idling the main looper delivers it to the handler
        // above.
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(transport, received)
        // The pop-up's WebView is the main WebView's first child and gets the same mixed-content
        // rule.
        assertSame(transport.webView, webView.getChildAt(0))
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, transport.webView.settings.mixedContentMode)
        // Other keys leave it open.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)))
        assertEquals(1, webView.childCount)
        // The first Back removes the child; the second finds neither child nor history and is not
        // handled.
        assertTrue(back())
        assertEquals(0, webView.childCount)
        assertFalse(back())
    }

    @Test
    fun aFileInputGetsThePickedImagesOrNull() {
        val picked = mutableListOf<Array<Uri>?>()
        // Each call opens a chooser that wraps an image picker and answers it with the given
        // result, so picked gathers one entry per call, in order.
        fun choose(resultCode: Int, data: Intent?) {
            val chrome = shadowOf(webView).webChromeClient
            assertTrue(chrome.onShowFileChooser(webView, ValueCallback { picked += it }, null))
            val chooser = shadowOf(activity).nextStartedActivityForResult.intent
            val pick = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
            assertEquals("image/*", pick.type)
            shadowOf(activity).receiveResult(chooser, resultCode, data)
        }
        val one = Uri.parse("content://media/images/1")
        val two = Uri.parse("content://media/images/2")
        // A single pick comes back as the result's data Uri, several as its ClipData, and a cancel
        // as null.
        choose(Activity.RESULT_OK, Intent().setData(one))
        choose(Activity.RESULT_OK, Intent().apply {
            clipData = ClipData.newRawUri(null, one).apply { addItem(ClipData.Item(two)) }
        })
        choose(Activity.RESULT_CANCELED, null)
        // A result that reaches a recreated screen finds no file input waiting.
        shadowOf(activity).callOnActivityResult(0x2be, Activity.RESULT_CANCELED, null)

        assertArrayEquals(arrayOf(one), picked[0])
        assertArrayEquals(arrayOf(one, two), picked[1])
        assertNull(picked[2])
    }
}
