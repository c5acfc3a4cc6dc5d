/*
 * Shows or hides a bottom action bar in response to vertical swipes over a community web page. The
 * downY field records where a touch started. Each move or up event compares its rawY with that
 * start point against the proxy's touchSlop. The result is written to the shared showBottomAction
 * state, which changes only when its value actually differs.
 */
package com.garnolio.kimichat.community.ui.common

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.webview.DragEventConsumedState
import com.garnolio.kimichat.webview.MotionEvent
import com.garnolio.kimichat.webview.WebPageState
import com.garnolio.kimichat.webview.WebViewCallback
import com.garnolio.kimichat.webview.WebViewProxy
import kotlin.math.absoluteValue

class CommunityWebPageTouchCallback(private val state: WebPageState, private val showBottomAction: MutableState<Boolean>) : WebViewCallback() {
    /**
     * Raw Y of the last down event. It persists across events, so move and up deltas are measured
     * from it, or from 0 if no down event was seen.
     */
    var downY = 0f
    override fun onTouchEvent(proxy: WebViewProxy, event: MotionEvent): Boolean {
        // Action codes: 0 = down, 1 = up, 2 = move
        when (event.action) {
            0 -> {
                downY = event.rawY
            }

            2 -> {
                val offsetY = event.rawY - downY
                Log.d("CommunityWebPage") { "onTouchEvent: offsetY = $offsetY, downY=$downY, rawY=${event.rawY}, slop=${proxy.touchSlop} " }
                // While dragging, only a swipe beyond the slop that the page reports as content
                // scrolling changes the bar. For example, downY 500 and rawY 420 give -80, so with
                // a slop of 16 the bar hides, while +80 would show it.
                if (offsetY.absoluteValue > proxy.touchSlop && state.webDragEventConsumed == DragEventConsumedState.ContentScrolled) {
                    if (offsetY < 0) {
                        if (showBottomAction.value) {
                            showBottomAction.value = false
                        }
                    } else {
                        if (!showBottomAction.value) {
                            showBottomAction.value = true
                        }
                    }
                }

            }

            1 -> {
                val offsetY = event.rawY - downY
                Log.d("CommunityWebPage") { "onTouchEvent: offsetY = $offsetY, downY=$downY, rawY=${event.rawY}, slop=${proxy.touchSlop} " }
                if (offsetY.absoluteValue > proxy.touchSlop) {
                    // On release, a downward swipe past the slop always shows the bar. An upward
                    // swipe hides it only when the content scrolled and otherwise shows it.
                    if (offsetY < 0 && state.webDragEventConsumed == DragEventConsumedState.ContentScrolled) {
                        if (showBottomAction.value) {
                            showBottomAction.value = false
                        }
                    } else {
                        if (!showBottomAction.value) {
                            showBottomAction.value = true
                        }
                    }
                }
            }
        }
        // Returns false for every event, reporting it as not consumed.
        return false
    }
}
