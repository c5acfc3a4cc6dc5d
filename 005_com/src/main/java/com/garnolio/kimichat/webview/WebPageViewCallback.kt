/*
 * Chained WebViewCallback that locks drawer and main pager scrolling while the web view consumes a
 * touch gesture, and unlocks both when that gesture ends.
 */
package com.garnolio.kimichat.webview

import android.view.MotionEvent

import com.garnolio.kimichat.setDrawerCanScroll
import com.garnolio.kimichat.setMainPagerCanScroll

open class WebPageViewCallback(
    next: WebViewCallback? = null
) : WebViewCallback(next) {

    override fun onPostTouchEvent(proxy: WebViewProxy, event: MotionEvent, consumed: Boolean) {
        super.onPostTouchEvent(proxy, event, consumed)
        // Only consumed touches change scrolling, and only after the superclass handler has run.
        if (!consumed) return
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                setDrawerCanScroll(false)
                setMainPagerCanScroll(false)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setDrawerCanScroll(true)
                setMainPagerCanScroll(true)
            }
        }
    }

}
