/*
 * Records WebView navigation and errors in a shared WebPageState, then passes each event on to the
 * state's own webPageViewClient. requestedUrl is set when a page starts and when it finishes, and
 * two checks depend on it. A main-frame click to a different http URL opens as a new web page
 * instead of loading in place. An SSL error counts only when it matches requestedUrl, or when no
 * URL is set yet. Resource and HTTP error codes are recorded only for main-frame requests.
 */
package com.garnolio.kimichat.webview

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.web.WebPageConfig

open class BaseWebPageViewClient(
    val proxy: WebViewProxy,
    val state: WebPageState
) : WebViewProxy.WebPageViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebViewProxy,
        request: WebResourceRequest?
    ): Boolean {
        Log.d("WebPage") {
            "shouldOverrideUrlLoading: key=${state.key}, url=${request?.url}"
        }
        // Until a page has started, requestedUrl is empty, so every navigation falls through to
        // the default handling and the first load is never diverted.
        if (request != null && state.requestedUrl.isNotEmpty()) {
            if (request.isForMainFrame && !request.isRedirect) {
                val url = request.url.toString()
                // Example: on page a, tapping a link to b opens b through openWebPage and returns
                // true, so this WebView stays on a. Redirects, the same URL and non-http URLs load
                // normally.
                if (url != state.requestedUrl && url.isHttpUrl()) {
                    openWebPage(WebPageConfig(url))
                    return true
                }
            }
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun onPageStarted(view: WebViewProxy, url: String?, favicon: ImageBitmap?) {
        Log.d("WebPage") {
            "onPageStarted: key=${state.key}, url=${url}"
        }
        state.requestedUrl = url ?: ""
        // A progress of 100 left over from the last load is reset to zero for the new load, and
        // lower values are kept as they are.
        if (state.loadingProgress >= 100) {
            state.loadingProgress = 0
        }
        super.onPageStarted(view, url, favicon)
        state.webPageViewClient.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(
        view: WebViewProxy,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        Log.d("WebPage") {
            "onReceivedError: errCode=${error?.errorCode}, main=${request?.isForMainFrame}, key=${state.key}, url=${request?.url}"
        }
        super.onReceivedError(view, request, error)
        if (request?.isForMainFrame == true) {
            // An error with no code is still recorded, as -1.
            state.errCode = error?.errorCode ?: -1
        }
        state.webPageViewClient.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebViewProxy,
        request: WebResourceRequest?,
        response: WebResourceResponse?
    ) {
        Log.d("WebPage") {
            "onReceivedHttpError: errCode=${response?.statusCode}, main=${request?.isForMainFrame}, key=${state.key}, url=${request?.url}"
        }
        super.onReceivedHttpError(view, request, response)
        if (request?.isForMainFrame == true) {
            // A missing response is recorded as status 400.
            state.errHttpCode = response?.statusCode ?: 400
        }
        state.webPageViewClient.onReceivedHttpError(view, request, response)
    }

    override fun onReceivedSslError(
        view: WebViewProxy,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        Log.d("WebPage") {
            "onReceivedSslError: errCode=${error?.primaryError}, key=${state.key}, url=${error?.url}"
        }
        super.onReceivedSslError(view, handler, error)
        if (error != null) {
            if (state.requestedUrl.isEmpty() || error.url == state.requestedUrl) {
                state.errSslCode = error.primaryError
            }
        }
        state.webPageViewClient.onReceivedSslError(view, handler, error)
    }

    override fun onPageFinished(view: WebViewProxy, url: String?) {
        super.onPageFinished(view, url)
        state.requestedUrl = url ?: ""
        state.webPageViewClient.onPageFinished(view, url)
    }
}
