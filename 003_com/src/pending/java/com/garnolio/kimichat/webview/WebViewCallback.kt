/*
 * Passes each touch event to an optional wrapped callback, and returns false when none is set.
 */
package com.garnolio.kimichat.webview

open class WebViewCallback() {
    open var wrapped: WebViewCallback? = null

    open fun onTouchEvent(view: WebViewProxy, event: MotionEvent): Boolean {
        return wrapped?.onTouchEvent(view, event) ?: false
    }
}
