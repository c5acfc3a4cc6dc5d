package com.garnolio.kimichat.webview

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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.base64ToBitmap
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.markdown.compose.LocalMarkdownColors
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.toDp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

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
    // The diagram scrolls sideways inside the page; vertical drags go to the surrounding list.
    val config = remember { WebPageState.Config(enableHorizontalDraggable = true, enableVerticalDraggable = false) }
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
                WebPageState.Config(enableCapture = true)
            }
            // The page background the capture is drawn on, as a "#rrggbb" string.
            val captureBackground = KimiComposeTheme.colors.mainSurface
            val captureWebState = rememberBaseWebPageState(
                key = captureUrl,
                url = captureUrl,
                config = captureConfig,
                onInit = {
                    actionCallback = CaptureActionCallback(onCaptureResult, coroutineScope)
                    lifecycleCallback = CaptureLifecycleCallback(onCaptureResult, captureBackground)
                }
            )
            // The capture page uses the same cached height as the visible page, with at least
            // 311dp, so both lay out at the same size.
            val height = (heightCache[cacheKey] ?: 0).toDp()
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
                key = cacheKey,
                url = url,
                config = config,
                onInit = {
                    lifecycleCallback = MermaidLifecycleCallback(onLongPressEvent)
                    webViewCallback = MermaidWebViewCallback(onTapEvent, needRequestDisallowInterceptTouchEvent)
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
                    .heightIn(min = maxOf(311.dp, drawHeight.intValue.toDp()))
                    .background(if (captureUrl.isNotEmpty()) LocalMarkdownColors.current.codeBackground else Color.Unspecified)
                    .align(Alignment.TopStart),
                state = webState
            )
        }
    }
}

/**
 * The page that only renders for the capture: it lays out like the visible page but is never
 * seen, and it sits under the visible page so it takes no pointer input.
 */
@Composable
private fun CapturePage(
    modifier: Modifier = Modifier,
    webState: WebPageState,
) {
    WebPage(
        modifier = modifier.alpha(0f),
        state = webState,
        loadingContent = {},
        errorContent = {},
    )
}

/**
 * Turns the page's capture result (a base64 data URL) into a bitmap. An empty or unknown result is
 * dropped; a bitmap that fails to decode triggers no callback.
 */
private class CaptureActionCallback(
    private val onCaptureResult: ((ImageBitmap) -> Unit)?,
    private val scope: CoroutineScope,
) : ActionCallback() {
    override fun onAction(proxy: WebViewProxy?, url: String, action: WebAction) {
        when (action) {
            is CaptureAction -> onCapture(action.data)
            else -> super.onAction(proxy, url, action)
        }
    }

    private fun onCapture(data: String) {
        val prefix = listOf("data:image/jpeg;base64,", "data:image/png;base64,")
            .firstOrNull { data.startsWith(it) } ?: return
        scope.launch {
            base64ToBitmap(data.substring(prefix.length))?.also {
                onCaptureResult?.invoke(it)
            }
        }
    }
}

/**
 * Sets up the capture page's clients when its view is created, and resets the capture state when
 * the view is released so a later view starts fresh.
 */
private class CaptureLifecycleCallback(
    private val onCaptureResult: ((ImageBitmap) -> Unit)?,
    private val captureBackground: Color,
) : LifecycleCallback() {
    override fun onCreate(proxy: WebViewProxy, pageState: WebPageState) {
        super.onCreate(proxy, pageState)
        initWebView(proxy, pageState, onCaptureResult, captureBackground)
    }

    override fun onRelease(proxy: WebViewProxy, pageState: WebPageState) {
        super.onRelease(proxy, pageState)
        pageState.reset()
    }
}

/**
 * Sets up the visible page's clients and takes over its long press for our own long-press action.
 */
private class MermaidLifecycleCallback(
    private val onLongPressEvent: () -> Unit,
) : LifecycleCallback() {
    override fun onCreate(proxy: WebViewProxy, pageState: WebPageState) {
        super.onCreate(proxy, pageState)
        initWebView(proxy, pageState)
        proxy.setOnLongClickListener {
            // The up event after a long press must not count as a tap.
            proxy.cancelNextEventUp = true
            onLongPressEvent()
            true
        }
    }
}

/**
 * Detects taps (down and up closer than touchSlop on both axes) and asks the parent not to
 * intercept touches while the diagram is zoomed in.
 */
private class MermaidWebViewCallback(
    private val onTapEvent: () -> Unit,
    private val needRequestDisallowInterceptTouchEvent: (WebViewProxy, MotionEvent) -> Boolean,
) : WebViewCallback() {
    private var downX = 0f
    private var downY = 0f

    override fun onTouchEvent(proxy: WebViewProxy, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Cleared on every down so a long press on the previous gesture cannot swallow
                // this tap.
                proxy.cancelNextEventUp = false
                downX = event.rawX
                downY = event.rawY
            }

            MotionEvent.ACTION_UP -> {
                val isTap = abs(event.rawX - downX) < proxy.touchSlop && abs(event.rawY - downY) < proxy.touchSlop
                if (isTap && !proxy.cancelNextEventUp) {
                    Log.d("MermaidItem") { "dispatchTouchEvent: tabDetect" }
                    onTapEvent()
                }
                proxy.cancelNextEventUp = false
            }
        }
        if (needRequestDisallowInterceptTouchEvent(proxy, event)) {
            proxy.requestDisallowInterceptTouchEvent(true)
        }
        // The event stays with the page, so scrolling and zooming keep working.
        return false
    }
}

/**
 * Watches the console: once the diagram reports it is rendered, the capture page is asked to
 * capture it; error keywords mark the page as failed.
 */
private class MermaidChromeClient(
    private val webViewProxy: WebViewProxy,
    private val webPageState: WebPageState,
    private val onCaptureResult: ((ImageBitmap) -> Unit)?,
    private val captureBackground: Color,
) : WebPageChromeClient(webViewProxy, webPageState) {
    @OptIn(ExperimentalStdlibApi::class)
    override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
        super.onConsoleMessage(message, lineNumber, sourceID)
        if (onCaptureResult != null && message != null && message.startsWith("MarkmapRendered")) {
            // Only RGB is kept, e.g. "#ffffff".
            val rgb = (captureBackground.toArgb() and 0x00ffffff).toHexString().takeLast(6)
            webViewProxy.evaluateJavascript("javascript:window.triggerCapture('div.markmap', '#$rgb');")
        }
        if (message != null && (message.contains("parse.error")
                    || message.contains("render.error")
                    || message.contains("Failed to ")
                    || message.contains("Uncaught ")
                    || message.contains("UnknownDiagramError"))
        ) {
            // A negative error code turns the state into an error, which fires onLoadFailed.
            webPageState.errCode = -1
        }
    }
}

private fun initWebView(
    webViewProxy: WebViewProxy,
    webPageState: WebPageState,
    onCaptureResult: ((ImageBitmap) -> Unit)? = null,
    captureBackground: Color = Color.White,
) {
    webViewProxy.webPageChromeClient = MermaidChromeClient(webViewProxy, webPageState, onCaptureResult, captureBackground)
    webViewProxy.webPageViewClient = object : WebPageViewClient(webViewProxy, webPageState) {
        override fun onScaleChanged(proxy: WebViewProxy, oldScale: Float, newScale: Float) {
            super.onScaleChanged(proxy, oldScale, newScale)
            // A negative initScale means unset; the first scale change records the old scale as
            // the baseline, so later changes never overwrite it.
            if (proxy.initScale < 0) {
                proxy.initScale = oldScale
            }
            Log.i("MermaidItem") { "[VideoWebItem]onScaleChanged: oldScale=$oldScale, newScale=$newScale, height=${proxy.measuredHeight}, key=${webPageState.key}" }
        }
    }
}
