/*
 * Web view touch callback that, on each touch-down event, calls
 * requestDisallowInterceptTouchEvent(true) on the view, and returns false for every event, that
 * one included.
 */
package com.garnolio.kimichat.community.ui.common.widget

import com.garnolio.kimichat.webview.MotionEvent
import com.garnolio.kimichat.webview.WebViewCallback
import com.garnolio.kimichat.webview.WebViewProxy

private class DisallowInterceptCallback : WebViewCallback() {
    override fun onTouchEvent(view: WebViewProxy, event: MotionEvent): Boolean {
        view.apply {
            // action 0 marks the start of a touch
            if (event.action == 0) {
                requestDisallowInterceptTouchEvent(true)
            }
        }
        return false
    }
}
