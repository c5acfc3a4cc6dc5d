/*
 * Chains page callbacks: each default method just forwards to wrapped, so a subclass can override
 * one hook and still pass the event on. When wrapped is null the calls do nothing.
 */
package com.garnolio.kimichat.webview

open class ActionCallback {
    open var wrapped: ActionCallback? = null

    open fun onLoadingUrlBefore(view: WebViewProxy, url: String) {
        wrapped?.onLoadingUrlBefore(view, url)
    }

    open fun onClosePage(url: String) {
        wrapped?.onClosePage(url)
    }
}
