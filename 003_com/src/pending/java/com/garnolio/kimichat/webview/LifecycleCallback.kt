/*
 * Lifecycle hooks whose default bodies forward each event, with the same arguments, to wrapped;
 * when wrapped is null they do nothing. A subclass override that calls super passes the event down
 * the chain, while one that does not stops it at that link.
 */
package com.garnolio.kimichat.webview

open class LifecycleCallback {
    open var wrapped: LifecycleCallback? = null

    open fun onInit(webViewProxy: WebViewProxy, pageState: WebPageState) {
        wrapped?.onInit(webViewProxy, pageState)
    }

    open fun onCreate(webViewProxy: WebViewProxy, pageState: WebPageState) {
        wrapped?.onCreate(webViewProxy, pageState)
    }

    open fun onReset(webViewProxy: WebViewProxy, pageState: WebPageState) {
        wrapped?.onReset(webViewProxy, pageState)
    }

    open fun onUpdate(webViewProxy: WebViewProxy, pageState: WebPageState) {
        wrapped?.onUpdate(webViewProxy, pageState)
    }

    open fun onRelease(webViewProxy: WebViewProxy, pageState: WebPageState) {
        wrapped?.onRelease(webViewProxy, pageState)
    }
}
