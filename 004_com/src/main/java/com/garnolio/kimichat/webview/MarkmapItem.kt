/*
 * Shows a markmap page by delegating to MermaidItemInternal: MarkmapItem normalizes its optional
 * arguments, builds a remembered page config and touch-intercept rule from the two drag flags, and
 * forwards them with a height cache. The cache is top-level, so every MarkmapItem shares the same
 * entries, keyed by cacheKey.
 */
package com.garnolio.kimichat.webview

import androidx.collection.LruCache
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.common.log.Log

/**
 * An explicit null callback is replaced by an empty lambda before forwarding, and null cacheKey or
 * captureUrl becomes an empty string; only onCaptureResult is passed on as nullable.
 */
@Composable
fun MarkmapItem(
    cacheKey: String? = "",
    url: String,
    onTapEvent: (() -> Unit)? = {},
    onLongPressEvent: (() -> Unit)? = {},
    onLoadFailed: (() -> Unit)? = {},
    enableHorizontalDraggable: Boolean = false,
    enableVerticalDraggable: Boolean = false,
    needRefreshState: MutableState<Boolean>,
    captureUrl: String? = "",
    onCaptureResult: ((ImageBitmap) -> Unit)? = null,
    onReceivedTitle: ((String) -> Unit)? = {},
) {
    MermaidItemInternal(
        cacheKey = cacheKey.orEmpty(),
        url = url,
        config = remember(enableHorizontalDraggable, enableVerticalDraggable) {
            // Remembered on both drag flags, so recompositions reuse one Config until either flag
            // changes; the touch rule below is keyed the same way.
            WebPageState.Config(
                true,
                false,
                true,
                enableHorizontalDraggable = enableHorizontalDraggable,
                enableVerticalDraggable = enableVerticalDraggable,
            )
        },
        heightCache = markmapHeightCache,
        needRequestDisallowInterceptTouchEvent = remember(enableHorizontalDraggable, enableVerticalDraggable) {
            { webViewProxy: WebViewProxy, ev: MotionEvent ->
                Log.d(
                    "MermaidItem"
                ) { "dispatchTouchEvent: initScale=${webViewProxy.initScale}, scale=${webViewProxy.scale}, action=${ev.actionToString(ev.action)}" }
                // Only the down event is intercepted, and only when dragging is enabled
                (enableHorizontalDraggable || enableVerticalDraggable) && ev.action == MotionEvent.ACTION_DOWN
            }
        },
        needRefreshState = needRefreshState,
        captureUrl = captureUrl.orEmpty(),
        onCaptureResult = onCaptureResult,
        onTapEvent = onTapEvent ?: {},
        onLongPressEvent = onLongPressEvent ?: {},
        onLoadFailed = onLoadFailed ?: {},
        onReceivedTitle = onReceivedTitle ?: {}
    )
}

/**
 * Holds at most 100 entries, because the default sizeOf counts each entry as one, so adding a
 * 101st key evicts the least recently used one.
 */
val markmapHeightCache = object : LruCache<String, Int>(100) {}
