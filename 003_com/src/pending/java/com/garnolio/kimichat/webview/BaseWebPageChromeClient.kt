package com.garnolio.kimichat.webview

import androidx.compose.ui.graphics.ImageBitmap

/**
 * Mirrors web page progress and title into the shared WebPageState and can silence JavaScript
 * alerts. Each override calls super first and then updates the state.
 */
open class BaseWebPageChromeClient(
    val proxy: WebViewProxy,
    val state: WebPageState
) : WebViewProxy.WebPageChromeClient() {

    override fun onProgressChanged(view: WebViewProxy, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        state.loadingProgress = newProgress
    }

    override fun onReceivedTitle(view: WebViewProxy, title: String?) {
        super.onReceivedTitle(view, title)
        // A null title is stored as an empty string, so state.title is never null.
        state.title = title ?: ""
    }

    override fun onReceivedIcon(view: WebViewProxy, icon: ImageBitmap?) {
        super.onReceivedIcon(view, icon)
    }

    override fun onJsAlert(
        view: WebViewProxy,
        url: String?,
        message: String?,
        result: WebViewProxy.WebPageChromeClient.JsResult?
    ): Boolean {
        // With alerts disabled, the pending result is confirmed and true is returned without
        // calling super, so no alert is shown.
        return if (!state.disableJsAlert) {
            super.onJsAlert(view, url, message, result)
        } else {
            result?.confirm()
            true
        }
    }
}
