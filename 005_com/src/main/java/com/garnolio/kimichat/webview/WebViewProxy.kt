/*
 * Declares the platform-neutral surface through which shared code drives a web view: page state,
 * view and chrome clients, the JS bridge, size, scale and touch settings, and loading, history and
 * lifecycle calls. WebPageViewClient and WebPageChromeClient are open base classes whose hooks
 * default to doing nothing, and every Boolean hook returns false, so subclasses override only what
 * they need. The nested interfaces describe requests, responses, errors, SSL problems, JS dialog
 * results and dialog info in a form that depends on no platform type.
 */
package com.garnolio.kimichat.webview

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import io.ktor.http.Url

interface WebViewProxy : KimiJsBridge.JsBridgeHandler {
    val webPageState: WebPageState?
    var webPageViewClient: WebPageViewClient?
    var webPageChromeClient: WebPageChromeClient?
    val jsBridge: KimiJsBridge
    val measuredWidth: Int
    val measuredHeight: Int
    val scale: Float
    val touchSlop: Int
    var cancelNextEventUp: Boolean
    var initScale: Float
    var dialogInfo: WebPageChromeClient.DialogInfo?
    fun clearFocus()
    /**
     * Queues action to run later; WebPageViewClient uses it to defer its page-size script until
     * onPageFinished has returned.
     */
    fun post(action: () -> Unit)
    fun requestLayout()
    fun removeAllViews()
    fun requestDisallowInterceptTouchEvent(disallow: Boolean)
    fun setOnLongClickListener(listener: (WebViewProxy) -> Boolean)
    /**
     * color is optional and defaults to null; the result is nullable, so callers must handle a
     * null snapshot.
     */
    open fun getSnapShot(width: Int, height: Int, color: Color? = null): ImageBitmap?
    open fun loadDataWithBaseURL(
        baseUrl: String?,
        data: String,
        mimeType: String?,
        encoding: String?,
        historyUrl: String?,
    )

    open fun loadUrl(url: String)
    open fun stopLoading()
    open fun clearHistory()
    open fun onPause()
    open fun onResume()
    open fun onVisible(visible: Boolean)
    open fun onOpenFullWebPage(fullPage: Boolean)

    open class WebPageChromeClient {
        // Every member has a default (empty strings, false flags, no-op onCancel and onConfirm),
        // so an implementation overrides only what its dialog needs; onConfirm's input defaults to
        // null.
        interface DialogInfo {
            open val url: String get() = ""
            open val message: String get() = ""
            open val inputValue: String get() = ""
            open val hasInput: Boolean get() = false
            open val hasConfirmButton: Boolean get() = false
            open fun onCancel() {

            }

            open fun onConfirm(input: String? = null) {

            }
        }

        open fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {

        }

        open fun onProgressChanged(proxy: WebViewProxy, newProgress: Int) {

        }

        open fun onReceivedTitle(proxy: WebViewProxy, title: String?) {

        }

        open fun onReceivedIcon(proxy: WebViewProxy, icon: ImageBitmap?) {

        }

        // All three JS dialog hooks return false by default and never touch result.
        open fun onJsAlert(
            proxy: WebViewProxy, url: String?, message: String?, result: JsResult?
        ): Boolean {
            return false
        }

        open fun onJsConfirm(
            proxy: WebViewProxy, url: String?, message: String?, result: JsResult?
        ): Boolean {
            return false
        }

        open fun onJsPrompt(
            proxy: WebViewProxy,
            url: String?,
            message: String?,
            defaultValue: String?,
            result: JsPromptResult?,
        ): Boolean {
            return false
        }

        interface JsResult {
            open fun confirm()
            open fun cancel()
        }

        interface JsPromptResult : JsResult {
            /**
             * Routes the no-argument confirm to confirm("") so a prompt result only has to
             * implement confirm(value) and cancel.
             */
            override fun confirm() {
                confirm("")
            }

            open fun confirm(value: String)
        }
    }

    open class WebPageViewClient {
        companion object {
            const val ERROR_UNKNOWN: Int = -1
        }

        /**
         * description is a nullable CharSequence, so it may be absent or may be text that is not a
         * String.
         */
        interface WebResourceError {
            open val errorCode: Int
            open val description: CharSequence?
        }

        interface WebResourceResponse {
            open val statusCode: Int
        }

        /**
         * url is a Ktor Url and may be null; requestHeaders is a mutable map and may also be null.
         */
        interface WebResourceRequest {
            open val url: Url?
            open val isForMainFrame: Boolean
            open val isRedirect: Boolean
            open fun hasGesture(): Boolean
            open val method: String?
            open val requestHeaders: MutableMap<String, String>?
        }

        interface SslError {
            open val primaryError: Int
            open val url: String?
        }

        interface SslErrorHandler {
            open fun proceed()
            open fun cancel()
        }

        open fun shouldOverrideUrlLoading(
            proxy: WebViewProxy,
            request: WebResourceRequest?,
        ): Boolean {
            return false
        }

        open fun onPageStarted(proxy: WebViewProxy, url: String?, favicon: ImageBitmap?) {

        }

        open fun onPageFinished(proxy: WebViewProxy, url: String?){

        }

        open fun onReceivedError(
            proxy: WebViewProxy,
            request: WebResourceRequest?,
            error: WebResourceError?,
        ) {

        }

        open fun onReceivedHttpError(
            proxy: WebViewProxy,
            request: WebResourceRequest?,
            response: WebResourceResponse?
        ) {

        }

        open fun onReceivedSslError(
            proxy: WebViewProxy,
            handler: SslErrorHandler?,
            error: SslError?,
        ) {

        }

        open fun onScaleChanged(proxy: WebViewProxy, oldScale: Float, newScale: Float) {

        }
    }
}
