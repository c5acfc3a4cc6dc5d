/*
 * Each lifecycle hook forwards the same proxy and page state to the optional wrapped callback, so
 * callbacks can be chained. A subclass that overrides a hook without calling super stops that hook
 * from reaching the wrapped instance.
 */
package com.garnolio.kimichat.webview

open class LifecycleCallback(var wrapped: LifecycleCallback? = null) {

    open fun onInit(proxy: WebViewProxy, pageState: WebPageState) {
        wrapped?.onInit(proxy, pageState)
    }

    open fun onCreate(proxy: WebViewProxy, pageState: WebPageState) {
        wrapped?.onCreate(proxy, pageState)
    }

    open fun onReset(proxy: WebViewProxy, pageState: WebPageState) {
        wrapped?.onReset(proxy, pageState)
    }

    open fun onUpdate(proxy: WebViewProxy, pageState: WebPageState) {
        wrapped?.onUpdate(proxy, pageState)
    }

    open fun onRelease(proxy: WebViewProxy, pageState: WebPageState) {
        wrapped?.onRelease(proxy, pageState)
    }
}
