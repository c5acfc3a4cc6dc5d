/*
 * Renders a Mermaid diagram in a WebPage inside a full-width Box, and remembers each page's
 * measured height by cache key in a shared LRU cache. The cached height raises the page's minimum
 * height, so a diagram shown again reserves its space before it finishes loading. The public entry
 * point supplies the state factory and a touch rule. The internal composable wires the lifecycle
 * and WebView callbacks, caches heights and reports errors through onLoadFailed. initWebView marks
 * console errors on the state and records a baseline scale.
 */
package com.garnolio.kimichat.webview

import android.view.MotionEvent
import androidx.collection.LruCache
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.ui.toDp

@Composable
fun MermaidItem(
    cacheKey: String = "",
    content: String,
    onLoadStart: () -> Unit = {},
    onLoadFinish: () -> Unit = {},
    onLoadFailed: () -> Unit = {},
) {
    // The touch rule needs a recorded initScale above zero and a scale more than 0.1 above it.
    // With initScale 1.0, an ACTION_DOWN at scale 1.2 returns true, while one at 1.05 returns
    // false.
    MermaidItemInternal(
        cacheKey, content, mermaidHeightCache,
        {
            key, body, extra ->
                WebPageState(key, body, extra, true, false, true)
        },
        {
            // Takes over the touch once the diagram has been zoomed in
            webView, event ->
                webView.initScale > 0 && webView.scale > webView.initScale + 0.1 && event.action == MotionEvent.ACTION_DOWN
        },
        onLoadStart,
        onLoadFinish,
        onLoadFailed
    )
}

/**
 * Holds at most 100 heights and evicts the least recently used key; every default MermaidItem
 * shares it.
 */
val mermaidHeightCache = object : LruCache<String, Int>(100) {}

@Composable
fun MermaidItemInternal(
    cacheKey: String,
    content: String,
    cache: LruCache<String, Int>,
    createState: (key: String, body: String, cacheExtra: String) -> WebPageState,
    onTouch: (WebViewProxy, MotionEvent) -> Boolean,
    onLoadStart: () -> Unit = {},
    onLoadFinish: () -> Unit = {},
    onLoadFailed: () -> Unit = {},
) {
    // Changing content or cacheKey throws away all remembered state below this point, including
    // the page state and the height.
    key(content, cacheKey) {
        Box(modifier = Modifier
            .fillMaxWidth()
            , contentAlignment = Alignment.TopStart) {
            val state = rememberBaseWebPageState(
                cacheKey,
                content,
                createState = createState
            ) {
                lifecycleCallback = MermaidItemLifecycleCallback(onLoadFinish)
                webViewCallback = MermaidItemWebViewCallback(onLoadStart, onTouch)
            }
            var heightState = remember(content, cacheKey) {
                // A cache miss gives 0, so the minimum height falls back to 311dp.
                mutableIntStateOf(cache[cacheKey] ?: 0)
            }

            LaunchedEffect(Unit) {
                heightState.intValue = cache[cacheKey] ?: 0
            }

            LaunchedEffect(state.height, state.loadedUrl) {
                // Only heights from a successful load of the current URL that differ from the
                // cached value are stored.
                if (!state.error && state.height != (cache[cacheKey] ?: 0) && state.url == state.loadedUrl){
                    cache.put( cacheKey, state.height)
                }
            }

            LaunchedEffect(state.error) {
                if (state.error) {
                    onLoadFailed.invoke()
                }
            }

            WebPage(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = maxOf(311.dp, heightState.intValue.toDp()))
                    .align(Alignment.TopStart)
                ,
                state = state
            )
        }
    }
}

private fun initWebView(webView: WebViewProxy, state: WebPageState) {
    webView.setWebPageChromeClient(object : WebPageChromeClient(webView, state) {
        override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
            super.onConsoleMessage(message, lineNumber, sourceID)
            // A null message gives null, which fails the == true check, so it never counts as an
            // error.
            if (message?.let {
                    it.contains("parse.error")
                            || it.contains("render.error")
                            || it.contains("Failed to ")
                            || it.contains("Uncaught ")
                            || it.contains("UnknownDiagramError")
                } == true) {
                state.errCode = -1
            }
        }
    })
    webView.setWebPageViewClient(object : WebPageViewClient(webView, state) {
        override fun onScaleChanged(view: WebViewProxy, oldScale: Float, newScale: Float) {
            super.onScaleChanged(view, oldScale, newScale)
            // A negative initScale means no baseline yet, so only the first scale change sets the
            // value the touch rule compares against.
            if (view.initScale < 0) {
                view.initScale = oldScale
            }
            Log.i("MermaidItem") {
                "[VideoWebItem]onScaleChanged: oldScale=$oldScale, newScale=$newScale, height=${view.measuredHeight}, key=${state.key}"
            }
        }
    })
}
