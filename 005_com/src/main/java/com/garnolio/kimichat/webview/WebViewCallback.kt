/*
 * Chains touch callbacks by delegation: each default method forwards to wrapped, and onTouchEvent
 * returns false when nothing is wrapped.
 */
package com.garnolio.kimichat.webview

open class WebViewCallback(var wrapped: WebViewCallback? = null) {
    open fun onTouchEvent(
        proxy: WebViewProxy,
        event: MotionEvent,
    ): Boolean {
        return wrapped?.onTouchEvent(proxy, event) ?: false
    }

    open fun onPostTouchEvent(
        proxy: WebViewProxy,
        event: MotionEvent,
        handled: Boolean,
    ) {
        wrapped?.onPostTouchEvent(proxy,event,handled)
    }
}
