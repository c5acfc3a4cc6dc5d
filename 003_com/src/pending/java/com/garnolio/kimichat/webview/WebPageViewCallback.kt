/*
 * Stops drawer and main-pager scrolling while a touch is on the web view and turns it back on when
 * the touch ends, then passes the event to the wrapped callback.
 */
package com.garnolio.kimichat.webview

import com.garnolio.kimichat.setDrawerCanScroll
import com.garnolio.kimichat.setMainPagerCanScroll

open class WebPageViewCallback() : WebViewCallback() {
    override fun onTouchEvent(view: WebViewProxy, event: MotionEvent): Boolean {
        when (event.action) {
            // action down
            0 -> {
                setDrawerCanScroll(false)
                setMainPagerCanScroll(false)
            }
            // action up, action cancel
            1, 3 -> {
                setDrawerCanScroll(true)
                setMainPagerCanScroll(true)
            }
        }
        return wrapped?.onTouchEvent(view, event) ?: false
    }
}
