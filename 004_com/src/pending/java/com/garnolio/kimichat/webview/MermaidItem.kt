package com.garnolio.kimichat.webview

import android.view.MotionEvent
import androidx.collection.LruCache
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.markdown.compose.LocalMarkdownColors
import com.garnolio.kimichat.ui.toDp

/**
 * Mermaid web page height cache shared across all MermaidItem instances.
 * key: cacheKey, value: last measured page height
 */
val mermaidHeightCache: LruCache<String, Int> = object : LruCache<String, Int>(100) {
    // Each entry counts as one, so the cache holds at most 100 keys whatever the heights are.
    override fun sizeOf(key: String, value: Int) = 1
    // Returning null means a miss stays null and callers fall back to 0.
    override fun create(key: String): Int? {
        return null
    }
}

/**
 * A web page item for rendering mermaid/diagram content.
 */
@Composable
fun MermaidItem(
    cacheKey: String = "",
    url: String,
    captureUrl: String = "",
    needRefreshState: MutableState<Boolean>,
    onCaptureResult: ((ImageBitmap) -> Unit)? = null,
    onTapEvent: () -> Unit = {},
    onLongPressEvent: () -> Unit = {},
    onLoadFailed: () -> Unit = {},
) {
    val config = remember { WebPageState.Config(canScroll = true, useWrapContentMode = false, allowHorizontalScroll = true) }
    MermaidItemInternal(
        cacheKey = cacheKey,
        url = url,
        config = config,
        heightCache = mermaidHeightCache,
        needRequestDisallowInterceptTouchEvent = { webView, ev ->
            webView.initScale > 0 && webView.scale > webView.initScale + 0.1 && ev.action == MotionEvent.ACTION_DOWN
        },
        needRefreshState = needRefreshState,
        captureUrl = captureUrl,
        onCaptureResult = onCaptureResult,
        onTapEvent = onTapEvent,
        onLongPressEvent = onLongPressEvent,
        onLoadFailed = onLoadFailed
    )
}

@Composable
fun MermaidItemInternal(
    cacheKey: String,
    url: String,
    config: WebPageState.Config,
    heightCache: LruCache<String, Int>,
    needRequestDisallowInterceptTouchEvent: (WebViewProxy, MotionEvent) -> Boolean,
    needRefreshState: MutableState<Boolean>,
    captureUrl: String = "",
    onCaptureResult: ((ImageBitmap) -> Unit)? = null,
    onTapEvent: () -> Unit = {},
    onLongPressEvent: () -> Unit = {},
    onLoadFailed: () -> Unit = {},
    onReceivedTitle: (String) -> Unit = {},
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        // Background capture WebView
        if (captureUrl.isNotEmpty()) {
            val coroutineScope = rememberCoroutineScope()
            val captureConfig = remember {
                WebPageState.Config(needCaptureWebLevel = true)
            }
            val captureWebState = rememberBaseWebPageState(
                cacheKey = captureUrl,
                url = captureUrl,
                config = captureConfig,
                onWebViewCreatedCallback = { state ->
                    state.actionCallback = CaptureActionCallback(onCaptureResult, coroutineScope)
                    state.lifecycleCallback = CaptureLifecycleCallback(onCaptureResult)
                }
            )
            // The capture page uses the same cached height as the visible page, with at least
            // 311dp, so both lay out at the same size.
            val height = toDp(heightCache[cacheKey] ?: 0)
            CapturePage(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = maxOf(311.dp, height))
                    .align(Alignment.TopStart),
                webState = captureWebState
            )
        }

        // Keying on url and cacheKey discards the web state and all effects below when either
        // changes, so heights and reloads never cross to another diagram.
        key(url, cacheKey) {
            val webState = rememberBaseWebPageState(
                cacheKey = cacheKey,
                url = url,
                config = config,
                onWebViewCreatedCallback = { state ->
                    state.lifecycleCallback = MermaidLifecycleCallback(onLongPressEvent)
                    state.webViewCallback = MermaidWebViewCallback(onTapEvent, needRequestDisallowInterceptTouchEvent)
                },
            )

            // Effect 1: Refresh on demand
            LaunchedEffect(needRefreshState.value) {
                if (needRefreshState.value) {
                    // Reload only when the page already finished loading the current url;
                    // otherwise a load is still pending and a reload would repeat it. The flag is
                    // reset either way so the request fires once.
                    if (webState.loadedUrl == webState.url) {
                        webState.reload()
                    }
                    needRefreshState.value = false
                }
            }

            // Effect 2: Forward title to parent via callback
            LaunchedEffect(webState.title) {
                // Blank titles and the about:blank placeholder are not passed on as a diagram
                // title.
                if (webState.title.isNotEmpty() && webState.title != "about:blank") {
                    Log.d("MermaidItem") { "onReceivedTitle: title=${webState.title}" }
                    onReceivedTitle(webState.title)
                }
            }

            // Effect 3: Cache height on load completion
            val drawHeight = remember(cacheKey, url) {
                mutableIntStateOf(heightCache[cacheKey] ?: 0)
            }
            // Reads the cache again on first composition in case another instance stored a height
            // between remember and launch.
            LaunchedEffect(Unit) {
                drawHeight.intValue = heightCache[cacheKey] ?: 0
            }
            // Writes only when the load finished without error on the requested url and the height
            // changed, so an error page or a half-loaded stale page never replaces a good cached
            // height.
            LaunchedEffect(webState.height, webState.loadedUrl) {
                if (!webState.error &&
                    webState.height != (heightCache[cacheKey] ?: 0) &&
                    webState.url == webState.loadedUrl
                ) {
                    heightCache.put(cacheKey, webState.height)
                }
            }

            // Effect 4: Load failure callback
            LaunchedEffect(webState.error) {
                if (webState.error) {
                    onLoadFailed()
                }
            }
            WebPage(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = maxOf(311.dp, toDp(drawHeight.intValue)))
                    .background(if (captureUrl.isNotEmpty()) LocalMarkdownColors.current.codeBackground else Color.Unspecified)
                    .align(Alignment.TopStart),
                webState = webState
            )
        }
    }
}

private fun initWebView(
    webViewProxy: WebViewProxy,
    webPageState: WebPageState,
    onCaptureResult: ((ImageBitmap) -> Unit)? = null,
) {
    webViewProxy.webPageChromeClient = MermaidChromeClient(webViewProxy, webPageState, onCaptureResult)
    webViewProxy.webPageViewClient = object : WebPageViewClient(webViewProxy, webPageState) {
        override fun onScaleChanged(webView: WebViewProxy, oldScale: Float, newScale: Float) {
            super.onScaleChanged(webView, oldScale, newScale)
            // A negative initScale means unset; the first scale change records the old scale as
            // the baseline, so later changes never overwrite it.
            if (webView.initScale < 0) {
                webView.initScale = oldScale
            }
            Log.i("MermaidItem") { "[VideoWebItem]onScaleChanged: oldScale=$oldScale, newScale=$newScale, height=${webView.measuredHeight}, key=${webPageState.key}" }
        }
    }
}
