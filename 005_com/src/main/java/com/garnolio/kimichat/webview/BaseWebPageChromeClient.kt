/*
 * Copies WebView chrome events into a shared WebPageState: load progress and the page title are
 * written into it. JavaScript alerts either get the base handling or are confirmed at once,
 * depending on the page config.
 */
package com.garnolio.kimichat.webview

import androidx.compose.ui.graphics.ImageBitmap

open class BaseWebPageChromeClient(
    val proxy: WebViewProxy,
    val state: WebPageState
) : WebViewProxy.WebPageChromeClient() {
    override fun onProgressChanged(webView: WebViewProxy, newProgress: Int) {
        super.onProgressChanged(webView, newProgress)
        state.loadingProgress = newProgress
    }

    override fun onReceivedTitle(webView: WebViewProxy, title: String?) {
        super.onReceivedTitle(webView, title)
        state.title = title ?: ""
    }

    override fun onReceivedIcon(webView: WebViewProxy, icon: ImageBitmap?) {
        super.onReceivedIcon(webView, icon)
    }

    override fun onJsAlert(
        webView: WebViewProxy,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        return if (!state.config.disableJsAlert) {
            super.onJsAlert(webView, url, message, result)
        } else {
            // Confirming the pending result ends the alert without showing anything, and true
            // reports that the alert was handled.
            result?.confirm()
            true
        }
    }
}
