/*
 * Describes a web view behind an interface. Callers can load content, measure it, take snapshots
 * and listen to page events through it. Because it extends KimiJsBridge.JsBridgeHandler, every
 * implementation must also handle the bridge's callbacks. Page lifecycle and error events go to
 * the nullable view client, while console, progress, title, icon and alert events go to the
 * nullable chrome client. Request URLs use coil3's Uri type.
 */
package com.garnolio.kimichat.webview

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import coil3.Uri

interface WebViewProxy : KimiJsBridge.JsBridgeHandler {

    val jsBridge: KimiJsBridge
    val measuredWidth: Int
    val measuredHeight:Int
    val scale:Float
    val touchSlop:Int

    var cancelNextEventUp: Boolean
    var initScale:Float

    /**
     * Nullable, so callers must handle the case where no page state is available.
     */
    val webPageState: WebPageState?
    var webPageViewClient: WebPageViewClient?
    var webPageChromeClient: WebPageChromeClient?
    fun post(action: () -> Unit)
    fun requestLayout()
    fun requestDisallowInterceptTouchEvent(disallow: Boolean)
    fun setOnLongClickListener(listener: (WebViewProxy) -> Boolean)
    /**
     * The result is nullable, so callers must handle a missing bitmap. The background defaults to
     * null when omitted.
     */
    fun getSnapShot(width: Int, height: Int, background: Color? = null):ImageBitmap?
    fun loadDataWithBaseURL(baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?)

    fun loadUrl(url: String)

    fun stopLoading()

    fun clearHistory()

    fun onOpenFullWebPage(fullScreen: Boolean)

    /**
     * Every callback is open with an empty body, so a subclass overrides only the events it cares
     * about.
     */
    public open class WebPageViewClient {

        public interface WebResourceError {
            public open val errorCode: Int
            public open val description: CharSequence?
        }
        public interface WebResourceRequest {
            /** The URL to which the resource request was made. */
            val url: Uri?
            /** Whether the resource request was made for the main frame. */
            val isForMainFrame: Boolean
            /** Whether the resource request is the result of a redirect. */
            val isRedirect: Boolean
            /** Whether there was a gesture (such as a click) associated with the resource request. */
            fun hasGesture(): Boolean
            /** The method used when making the resource request. */
            val method: String?
            /** The headers associated with the resource request. */
            val requestHeaders: Map<String, String>?
        }


        public interface WebResourceResponse {
            public open
            val statusCode: Int
        }
        public interface SslError {
            public open val primaryError: Int
            public open val url: String?
        }


        // Passed to onReceivedSslError as a nullable value, so an override must null-check it
        // before calling proceed or cancel.
        public interface SslErrorHandler {
            public open fun proceed()
            public open fun cancel()
        }


        public open fun onPageStarted(view: WebViewProxy, url: String?, favicon: ImageBitmap?) {}
        public open fun onPageFinished(view: WebViewProxy, url: String?)  {}
        public open fun onReceivedError(view: WebViewProxy, request: WebResourceRequest?, error: WebResourceError?)  {}
        public open fun onReceivedHttpError(view: WebViewProxy, request: WebResourceRequest?, errorResponse: WebResourceResponse?)  {}
        public open fun onReceivedSslError(view: WebViewProxy, handler: SslErrorHandler?, error: SslError?) {}
        public open fun onScaleChanged(view: WebViewProxy, oldScale: Float, newScale: Float)  {}

        companion object {
            /**
             * A const, so it is inlined at use sites and can serve as a when-branch label.
             */
            const val ERROR_UNKNOWN: Int = -1
        }
    }


    public open class WebPageChromeClient {

        public interface JsResult {
            public open fun confirm(): Unit
            public open fun cancel(): Unit
        }


        /**
         * Unlike the other callbacks here, this one receives no WebViewProxy argument.
         */
        public open fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?)  {}
        public open fun onProgressChanged(view: WebViewProxy, newProgress: Int) {}
        public open fun onReceivedTitle(view: WebViewProxy, title: String?) {}
        public open fun onReceivedIcon(view: WebViewProxy, icon: ImageBitmap?) {}
        
        /**
         * The only callback here that returns a value. The default returns false and never calls
         * confirm or cancel on result.
         */
        public open fun onJsAlert(view: WebViewProxy, url: String?, message: String?, result: JsResult?): Boolean = false
    }
}
