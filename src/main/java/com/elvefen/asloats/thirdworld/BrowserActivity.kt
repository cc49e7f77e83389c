/*
 * Hosts a WebView that loads a URL read from shared preferences, and opens page popups as child
 * WebViews stacked inside the main one. The chrome client sends file chooser requests to a system
 * content picker and keeps the page's callback in files until onActivityResult answers it. The
 * list of child WebViews drives back-key handling: the newest popup goes back or closes before the
 * main view goes back. Each resume reports events to Adjust and the Facebook app events logger,
 * and a preference flag limits one of those events to a single send.
 */
package com.elvefen.asloats.thirdworld

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.facebook.appevents.AppEventsConstants
import com.elvefen.asloats.MyApplication
import com.elvefen.asloats.R
import com.elvefen.asloats.util.SharedPreferencesUtil

class BrowserActivity : Activity() {
    /**
     * Pending file chooser callback from the page. onShowFileChooser sets it, and onActivityResult
     * clears it after each reply, so every callback is answered once.
     */
    private var files: ValueCallback<Array<Uri>>? = null
    /**
     * Request code that ties the picker result in onActivityResult to the chooser started by
     * openActivityFile.
     */
    private val mRequestCode = 0x2be
    /**
     * Child WebViews created in onCreateWindow, in creation order. The last entry is the topmost
     * popup, which onKeyDown acts on first.
     */
    private val browserWebViews = mutableListOf<WebView>()

    /**
     * Each child is removed and re-added to the main WebView so it is laid out again after the
     * configuration change. Any exception here is swallowed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            if (browserWebViews.size > 0) {
                for (i in 0 until browserWebViews.size) {
                    val remove = browserWebViews[i]
                    findViewById<WebView>(R.id.mBrowserWebView).removeView(remove)
                    findViewById<WebView>(R.id.mBrowserWebView).addView(
                        remove,
                        findViewById<WebView>(R.id.mBrowserWebView).height,
                        findViewById<WebView>(R.id.mBrowserWebView).width
                    )
                }
            }
        } catch (e: Exception) {

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)
        initView()
    }

    private fun initView() {
        // The URL must already be saved under "xgj"; if it is missing, the !! throws and onCreate
        // fails.
        val url = SharedPreferencesUtil.getShareString("xgj", this)!!
        val settings = findViewById<WebView>(R.id.mBrowserWebView).settings
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        settings.allowContentAccess = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.defaultTextEncodingName = "utf-8"
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.mediaPlaybackRequiresUserGesture = false
        settings.javaScriptEnabled = true
        // Multiple-window support is enabled only when the SDK equals 8.0 or 8.1 (API 26 or 27).
        // Only with that support does the main view route popups to onCreateWindow.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            settings.setSupportMultipleWindows(true)
            settings.javaScriptCanOpenWindowsAutomatically = true
        }
        // CookieManager is a process-wide singleton, while third-party cookies are allowed per
        // WebView.
        val manager = CookieManager.getInstance()
        manager.setAcceptCookie(true)
        manager.setAcceptThirdPartyCookies(findViewById<WebView>(R.id.mBrowserWebView), true)
        findViewById<WebView>(R.id.mBrowserWebView).webViewClient =
            object : WebViewClient() {
                // Every navigation is loaded in the same WebView instead of going to another app.
                // Returning true tells WebView the app has handled the request.
                override fun shouldOverrideUrlLoading(
                    view: WebView?, request: WebResourceRequest?)
                        : Boolean {
                    view?.loadUrl(request?.url.toString())
                    return true
                }
            }
        findViewById<WebView>(R.id.mBrowserWebView).webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback:
                ValueCallback<Array<Uri>>?,
                fileChooserParams:
                FileChooserParams?
            ): Boolean {
                // A null callback is not stored, but true is still returned, so WebView treats the
                // chooser as handled.
                if (null != filePathCallback) {
                    files = filePathCallback
                    openActivityFile()
                }
                return true
            }

            // Popup windows are opened as child WebViews on top of the main one
            override fun onCreateWindow(
                view: WebView?, isDialog: Boolean,
                isUserGesture: Boolean, resultMsg: Message?
            ): Boolean {
                // The child's settings match the main view's, except that multiple windows are
                // enabled here on every API level. This lets a popup open further popups.
                val childView = WebView(this@BrowserActivity)
                val set = childView.settings
                set.allowContentAccess = true
                set.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                set.cacheMode = WebSettings.LOAD_DEFAULT
                set.useWideViewPort = true
                set.domStorageEnabled = true
                set.defaultTextEncodingName = "utf-8"
                set.loadWithOverviewMode = true
                set.javaScriptEnabled = true
                set.mediaPlaybackRequiresUserGesture = false
                val manager = CookieManager.getInstance()
                manager.setAcceptCookie(true)
                manager.setAcceptThirdPartyCookies(childView, true)
                set.setSupportMultipleWindows(true)
                set.javaScriptCanOpenWindowsAutomatically = true
                // The child is added as a view inside the main WebView, sized to the main view's
                // current width and height, so it covers the page.
                findViewById<WebView>(R.id.mBrowserWebView).addView(
                    childView,
                    findViewById<WebView>(R.id.mBrowserWebView).width,
                    findViewById<WebView>(R.id.mBrowserWebView).height
                )
                childView.webViewClient =
                    object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(
                            view: WebView?, request: WebResourceRequest?)
                                : Boolean {
                            view?.loadUrl(request?.url.toString())
                            return true
                        }
                    }
                // Sharing this chrome client gives the child the same file chooser and popup
                // handling as the main view.
                childView.webChromeClient = this
                browserWebViews.add(childView)
                // WebView passes a WebViewTransport in resultMsg.obj. Setting its webView and
                // sending the message hands the new window's content to the child.
                val transport = resultMsg?.obj as WebView.WebViewTransport
                transport.webView = childView
                resultMsg?.sendToTarget()
                return true
            }
        }
        // The load starts only after both clients are set, so the first navigation already uses
        // them.
        findViewById<WebView>(R.id.mBrowserWebView).loadUrl(url)
    }

    private fun openActivityFile() {
        // Lets any app that can return openable images answer, with multiple selection allowed.
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        i.type = "image/*"
        val chooserIntent = Intent.createChooser(i, "Chooser")
        startActivityForResult(chooserIntent, mRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == mRequestCode) {
            if (resultCode == RESULT_OK && data != null && files != null) {
                val newFiles: MutableList<Uri> = ArrayList()
                val clipData = data.clipData
                val dataString = data.dataString
                // A multi-select pick can return several URIs in clipData and no data string; in
                // that case every clip item is passed. For example, three images with a null
                // dataString give an array of three URIs. Otherwise the single data string is
                // parsed.
                if (clipData != null && dataString == null) {
                    for (i in 0 until clipData.itemCount) {
                        newFiles.add(clipData.getItemAt(i).uri)
                    }
                } else {
                    newFiles.add(Uri.parse(dataString))
                }
                files!!.onReceiveValue(newFiles.toTypedArray())
                files = null
            } else {
                // A cancelled or empty pick still answers with null, so WebView can show the
                // chooser again on a later request.
                files?.onReceiveValue(null)
                files = null
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first walks the topmost popup's history, then closes and destroys that popup. For
        // example, with one popup that has no history, the first press removes it and the next
        // press goes back in the main view.
        if (keyCode == KeyEvent.KEYCODE_BACK && browserWebViews.size > 0) {
            val remove = browserWebViews[browserWebViews.size - 1]
            if (remove.canGoBack()) {
                remove.goBack()
                return true
            }
            findViewById<WebView>(R.id.mBrowserWebView).removeView(remove)
            browserWebViews.remove(remove)
            remove.destroy()
            return true
        }
        // With no popups open, back moves through the main view's history. Once that history is
        // used up, false reports the key as not handled here.
        return if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.mBrowserWebView).canGoBack()) {
            findViewById<WebView>(R.id.mBrowserWebView).goBack()
            true
        } else {
            false
        }
    }

    override fun onResume() {
        super.onResume()
        // Adjust's resume hook runs first, then both tracking methods run on every resume.
        Adjust.onResume()
        trackFirstOpen()
        trackOpen()
    }
    /**
     * Runs on every resume, so each return to the activity sends this event again. It also logs
     * the achieved-level app event whenever ael is not null.
     */
    private fun trackOpen() {
        Adjust.setEnabled(true)
        val event = AdjustEvent("apwkql")
        event.setOrderId("5553")
        Adjust.trackEvent(event)
        (application as MyApplication).ael?.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL)
    }

    private fun trackFirstOpen() {
        // getShareBoolean returns true for a missing key, so this block runs until it stores
        // false, sending the event once per preferences file.
        if (SharedPreferencesUtil.getShareBoolean("firstOpenWebView", this)) {
            Adjust.setEnabled(true)
            val event = AdjustEvent("1gx1yv")
            event.setOrderId("5552")
            Adjust.trackEvent(event)
            (application as MyApplication).ael?.logEvent(AppEventsConstants.EVENT_NAME_ACTIVATED_APP)
            SharedPreferencesUtil.putShareBoolean(
                "firstOpenWebView",
                false, this
            )
        }
    }
}
