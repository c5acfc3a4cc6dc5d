/*
 * Records page navigation and load errors into WebPageState and then passes each event on to
 * state.webPageViewClient. Every override logs, calls super, updates state, and only then forwards
 * the event. The forwarded client therefore sees the requested URL and error codes already
 * updated. Only errors for the main page count: request errors and HTTP errors need
 * isForMainFrame, and SSL errors must match requestedUrl.
 */
package com.garnolio.kimichat.webview

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.common.log.Log

open class BaseWebPageViewClient(
    val proxy: WebViewProxy,
    val state: WebPageState
) : WebViewProxy.WebPageViewClient() {

    override fun onPageStarted(
        view: WebViewProxy,
        url: String?,
        icon: ImageBitmap?
    ) {
        Log.d("WebPage") {
            "onPageStarted: key=${state.key}, url=$url"
        }
        state.requestedUrl = url ?: ""
        // The reset happens only after a completed load. Progress at 100 from the previous page
        // drops to 0 when a new page starts, while 60 from a load still in progress is kept.
        if (state.loadingProgress >= 100) {
            // 100% 翻转时 to 0
            state.loadingProgress = 0
        }
        super.onPageStarted(view, url, icon)
        state.webPageViewClient.onPageStarted(view, url, icon)
    }

    //更新错误码
    override fun onReceivedError(
        view: WebViewProxy,
        request: WebViewProxy.WebPageViewClient.WebResourceRequest?,
        error: WebViewProxy.WebPageViewClient.WebResourceError?
    ) {
        Log.d("WebPage") {
            "onReceivedError: errCode=${error?.errorCode}, main=${request?.isForMainFrame}, key=${state.key}, url=${request?.url}"
        }
        super.onReceivedError(view, request, error)
        if (request?.isForMainFrame == true) {
            // A main-frame error with no error object is stored as -1.
            state.errCode = error?.errorCode ?: -1
        }
        state.webPageViewClient.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebViewProxy,
        request: WebViewProxy.WebPageViewClient.WebResourceRequest?,
        response: WebViewProxy.WebPageViewClient.WebResourceResponse?
    ) {
        Log.d("WebPage") {
            "onReceivedHttpError: errCode=${response?.statusCode}, main=${request?.isForMainFrame}, key=${state.key}, url=${request?.url}"
        }
        super.onReceivedHttpError(view, request, response)
        if (request?.isForMainFrame == true) {
            // A main-frame HTTP error with no response is stored as 400.
            state.errHttpCode = response?.statusCode ?: 400
        }
        state.webPageViewClient.onReceivedHttpError(view, request, response)
    }

    override fun onReceivedSslError(
        view: WebViewProxy,
        handler: WebViewProxy.WebPageViewClient.SslErrorHandler?,
        error: WebViewProxy.WebPageViewClient.SslError?
    ) {
        Log.d("WebPage") {
            "onReceivedSslError: errCode=${error?.primaryError}, key=${state.key}, url=${error?.url}"
        }
        super.onReceivedSslError(view, handler, error)
        if (error != null) {
            // SSL errors carry no main-frame flag, so the URL is matched instead. Before any page
            // has started, requestedUrl is empty and any SSL error is recorded.
            if (state.requestedUrl.isEmpty() || error.url == state.requestedUrl) {
                state.errSslCode = error.primaryError
            }
        }
        state.webPageViewClient.onReceivedSslError(view, handler, error)
    }

    /**
     * Finishing a page changes no state here and is only passed on.
     */
    override fun onPageFinished(view: WebViewProxy, url: String?) {
        super.onPageFinished(view, url)
        state.webPageViewClient.onPageFinished(view, url)
    }
}
