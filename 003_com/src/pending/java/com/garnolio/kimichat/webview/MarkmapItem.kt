/*
 * Shows a markmap diagram by passing MermaidItemInternal its own height cache, a WebPageState
 * factory driven by the streaming and drawing flags, and a touch-event rule.
 */
package com.garnolio.kimichat.webview

import androidx.collection.LruCache
import androidx.compose.runtime.Composable
import com.garnolio.kimichat.common.log.Log

/**
 * sizeOf returns 1 for every entry, so the limit of 100 counts entries rather than bytes, and all
 * MarkmapItem calls share this one cache.
 */
val markmapHeightCache = object : LruCache<String, Int>(100) {
    override fun sizeOf(key: String, value: Int): Int = 1
}

@Composable
fun MarkmapItem(
    code: String = "",
    id: String,
    initRect: (() -> Unit)? = {},
    onDrawComplete: (() -> Unit)? = {},
    onFullScreen: (() -> Unit)? = {},
    isStreaming: Boolean = false,
    isDrawing: Boolean = false,
) {
    // The touch rule returns true only for action down while streaming or drawing; for example,
    // isDrawing=true with action 0 gives true, but action 2 gives false.
    MermaidItemInternal(
        code = code,
        id = id,
        heightCache = markmapHeightCache,
        createState = { url, key, engine, ->
            WebPageState(url, key, engine,
                debuggable = true,
                enableNativeRefresh = false,
                autoFitViewPort = true,
                pageLoadFinishedUnScrollable = isStreaming,
                scrollCacheHeight = isDrawing
            )
        },
        interpretTouchEvent = { proxy, event ->
            Log.d("MermaidItem") {
                "dispatchTouchEvent: initScale=${proxy.initScale}, scale=${proxy.scale}, " +
                    "action=${event.actionToString(event.action)}"
            }
            val ret = isStreaming || isDrawing
            // 0: action down
            ret && event.action == 0
        },
        initRect = initRect,
        onDrawComplete = onDrawComplete,
        onFullScreen = onFullScreen
    )
}
