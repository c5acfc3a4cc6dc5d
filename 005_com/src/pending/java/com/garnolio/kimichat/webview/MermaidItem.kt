/*
 * Shows a Mermaid page in a Compose-hosted WebView and, when a capture URL is given, loads a
 * second page behind it to produce a screenshot bitmap. MermaidItem fixes a horizontal-scroll
 * config and a zoom-based touch rule, then delegates to MermaidItemInternal. That function builds
 * page states whose lifecycle callbacks call initWebView. initWebView installs clients that watch
 * console messages to trigger the capture or flag errors, and that record the first scale. Each
 * loaded page height goes into the shared mermaidHeightCache under cacheKey and is used as the
 * minimum height the next time that key is composed. Refresh requests arrive through
 * needRefreshState, which this code resets to false.
 */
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import com.garnolio.kimichat.common.base64ToBitmap
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.markdown.compose.localMarkdownColors
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.theme.lightMainSurface
import com.garnolio.kimichat.theme.mainSurface
import com.garnolio.kimichat.ui.toDp
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Shared by every item. sizeOf counts each entry as 1, so the cache holds at most 100 keys.
 * Because create returns null, a miss reads as null and callers fall back to 0.
 */
val mermaidHeightCache: LruCache<String, Int> = object : LruCache<String, Int>(100) {
    override fun sizeOf(key: String, value: Int): Int = 1
    override fun create(key: String): Int? = null
    override fun entryRemoved(evicted: Boolean, key: String, oldValue: Int, newValue: Int?) = Unit
}

@Composable
fun MermaidItem(
    cacheKey: String = "",
    url: String,
    captureUrl: String = "",
    needRefreshState: MutableState<Boolean>,
    onCaptureResult: ((ImageBitmap?) -> Unit)? = null,
    onTapEvent: () -> Unit = {},
    onLongPressEvent: () -> Unit = {},
    onLoadFailed: () -> Unit = {}
) {
    // The config is remembered so the same object survives recomposition. It allows horizontal
    // scrolling with a scrollbar and turns vertical scrolling off.
    val config = remember {
        WebPageState.Config(
            canScrollX = true,
            canScrollY = false,
            horizontalScrollBarEnabled = true
        )
    }
    // Parent interception is blocked only on a down event (action 0), after initScale has been
    // recorded, and when the page is zoomed more than 0.1 past it. For example, with initScale 1.0
    // and scale 1.2, 1.2 > 1.1 holds, so the gesture stays with the WebView; at scale 1.05 the
    // parent may take it.
    MermaidItemInternal(
        cacheKey = cacheKey, url = url,
        config = config,
        heightCache = mermaidHeightCache,
        needRequestDisallowInterceptTouchEvent = { it, ev ->
            (it.initScale > 0
                    && it.scale > it.initScale + 0.1
                    && ev.action == 0)
        },
        needRefreshState = needRefreshState,
        captureUrl = captureUrl,
        onCaptureResult = onCaptureResult,
        onTapEvent = onTapEvent,
        onLongPressEvent = onLongPressEvent,
        onLoadFailed = onLoadFailed,
    )
}

/**
 * 用 WebView 加载 url 显示 Mermaid 渲染页面。
 * captureUrl 不为空时，另用一个 WebView 加载 captureUrl 并截图，
 * 截图得到的 base64 图片转换成 bitmap 后通过 onCaptureResult 回调，失败时回调 null。
 */
@Composable
fun MermaidItemInternal(
    cacheKey: String,
    url: String,
    config: WebPageState.Config,
    heightCache: LruCache<String, Int>,
    needRequestDisallowInterceptTouchEvent: (WebViewProxy, MotionEvent) -> Boolean,
    needRefreshState: MutableState<Boolean>,
    captureUrl: String = "",
    onCaptureResult: ((ImageBitmap?) -> Unit)? = null,
    onTapEvent: () -> Unit = {},
    onLongPressEvent: () -> Unit = {},
    onLoadFailed: () -> Unit = {},
    onReceivedTitle: (String) -> Unit = {},
) {
    // Both pages align TopStart in the same Box. The display page is emitted later, so it is drawn
    // over the capture page.
    Box(modifier = Modifier.fillMaxWidth()) {
        //1.截图用的页面
        if (captureUrl.isNotEmpty()) {
            // Bitmap decoding runs in this composition-bound scope, so pending decodes are
            // cancelled when the item leaves composition.
            val coroutineScope = rememberCoroutineScope()
            //截图页面加载 captureUrl
            val captureConfig = remember {
                WebPageState.Config(
                    captureEnable = true
                )
            }
            // The capture state is keyed by captureUrl itself. Its action callback turns
            // CaptureAction data into the onCaptureResult call.
            val captureState = rememberBaseWebPageState(captureUrl, captureUrl, config = captureConfig) { state ->
                state.actionCallback = object : ActionCallback() {
                    override fun onAction(proxy: WebViewProxy?, id: String, action: WebAction) {
                        when (action) {
                            is CaptureAction -> onCapture(action.data)
                            else -> super.onAction(proxy, id, action)
                        }
                    }

                    // An empty string or an unknown format reports null. For JPEG or PNG data
                    // URLs, the prefix is cut off, so "data:image/png;base64,AAAA" leaves "AAAA",
                    // which is decoded in a coroutine. The callback runs only when decoding yields
                    // a bitmap.
                    private fun onCapture(data: String) {
                        when {
                            data.isEmpty() -> {
                                onCaptureResult?.invoke(null)
                            }

                            data.startsWith("data:image/jpeg;base64,") -> {
                                coroutineScope.launch {
                                    val base64 = data.substring("data:image/jpeg;base64,".length)
                                    val bitmap = base64.base64ToBitmap()
                                    bitmap?.also {
                                        onCaptureResult?.invoke(it)
                                    }
                                }
                            }

                            data.startsWith("data:image/png;base64,") -> {
                                coroutineScope.launch {
                                    val base64 = data.substring("data:image/png;base64,".length)
                                    val bitmap = base64.base64ToBitmap()
                                    bitmap?.also {
                                        onCaptureResult?.invoke(it)
                                    }
                                }
                            }

                            else -> {
                                onCaptureResult?.invoke(null)
                            }
                        }
                    }
                }

                state.lifecycleCallback = object : LifecycleCallback() {
                    override fun onCreate(proxy: WebViewProxy, state: WebPageState) {
                        super.onCreate(proxy, state)
                        // Passing onCaptureResult here lets the console listener start the capture
                        // once rendering is reported.
                        proxy.initWebView(state, onCaptureResult)
                    }

                    override fun onRelease(proxy: WebViewProxy, state: WebPageState) {
                        super.onRelease(proxy, state)
                        // Resetting on release leaves no stale state for the next WebView built
                        // from this state.
                        state.reset()
                    }
                }
            }

            //用于获取 Mermaid 渲染截图图片
            CapturePage(modifier = Modifier
                .fillMaxWidth()
                .heightIn(
                    min = max(311.dp, (heightCache[cacheKey] ?: 0).toDp())
                )
                .align(Alignment.TopStart), state = captureState)
        }
        // Changing url or cacheKey throws away this block's remembered state and builds a new
        // display page.
        key(url, cacheKey) {
            //2.显示页面
            val state = rememberBaseWebPageState(cacheKey, url = url, config = config) { state ->
                state.lifecycleCallback = object : LifecycleCallback() {
                    override fun onCreate(proxy: WebViewProxy, state: WebPageState) {
                        super.onCreate(proxy, state)
                        proxy.initWebView(state)
                        // Setting cancelNextEventUp stops the up event that follows a long press
                        // from also counting as a tap. Returning true consumes the long click.
                        proxy.setOnLongClickListener {
                            //拦截长按事件，我们自定义自己的长按功能
                            proxy.cancelNextEventUp = true
                            onLongPressEvent()
                            true
                        }
                    }
                }
                state.webViewCallback = object : WebViewCallback() {
                    var downX: Float = 0f
                    var downY: Float = 0f

                    // Action 0 is down and 1 is up. A tap means movement under touchSlop on both
                    // axes. With touchSlop 16, down at (100,200) and up at (110,205) move 10 and
                    // 5, so the up counts as a tap unless a long press came first. The flag is
                    // cleared on both down and up.
                    override fun onTouchEvent(proxy: WebViewProxy, ev: MotionEvent): Boolean {
                        when (ev.action) {
                            // 按下
                            0 -> {
                                proxy.cancelNextEventUp = false
                                downX = ev.rawX
                                downY = ev.rawY
                            }

                            // 抬起
                            1 -> {
                                val isTap = abs(ev.rawX - downX) < proxy.touchSlop && abs(ev.rawY - downY) < proxy.touchSlop
                                if (isTap) {
                                    Log.d("MermaidItem") { "dispatchTouchEvent: tabDetect" }
                                    if (!proxy.cancelNextEventUp) {
                                        onTapEvent()
                                    }
                                }
                                proxy.cancelNextEventUp = false
                            }
                        }

                        // The predicate is checked for every event, but the rule given by
                        // MermaidItem matches only down events.
                        if (needRequestDisallowInterceptTouchEvent(proxy, ev)) {
                            proxy.requestDisallowInterceptTouchEvent(true)
                        }
                        return false
                    }
                }
            }
            // A reload happens only when the loaded URL equals the requested one. The signal is
            // reset either way, so a request made mid-load is dropped rather than deferred.
            LaunchedEffect(needRefreshState.value) {
                if (needRefreshState.value) {
                    if (state.loadedUrl == state.url) {
                        //页面已加载完成时才重新加载
                        state.reload()
                    }
                    //刷新后重置信号
                    needRefreshState.value = false
                }
            }
            LaunchedEffect(state.title) {
                // Empty titles and "about:blank" are not passed on.
                if (state.title.isNotEmpty() && state.title != "about:blank") {
                    Log.d("MermaidItem") { "onReceivedTitle: title=${state.title}" }
                    onReceivedTitle(state.title)
                }
            }
            // The minimum height is read from the cache when this url/key pair enters composition
            // and re-read once after. Later writes to the cache at 236 do not change it, so a new
            // height takes effect only the next time the item is composed.
            val defaultHeight = remember(url, cacheKey) { mutableIntStateOf(heightCache[cacheKey] ?: 0) }
            LaunchedEffect(Unit) {
                defaultHeight.intValue = heightCache[cacheKey] ?: 0
            }
            // The cache is written only for an error-free page whose loaded URL matches url and
            // whose height differs from the cached one. For example, with nothing cached (read as
            // 0) and a page height of 480, 480 is stored.
            LaunchedEffect(state.height, state.loadedUrl) {
                if (!state.error
                    && state.height != (heightCache[cacheKey] ?: 0)
                    && state.url == state.loadedUrl
                ) {
                    //记录加载完成后的页面高度
                    heightCache.put(cacheKey, state.height)
                }
            }
            // onLoadFailed fires each time the error flag becomes true.
            LaunchedEffect(state.error) {
                if (state.error) {
                    onLoadFailed()
                }
            }
            // 和代码块颜色保持一致
            val background = if (captureUrl.isNotEmpty()) {
                localMarkdownColors.current.codeBackground
            } else {
                Color.Unspecified
            }
            WebPage(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(
                        min = max(311.dp, defaultHeight.intValue.toDp())
                    )
                    .background(background)
                    .align(Alignment.TopStart),
                state = state
            )
        }
    }
}

/**
 * Both pages use this setup. The display page passes no callback, so its error path only sets
 * errCode.
 */
@OptIn(ExperimentalStdlibApi::class)
private fun WebViewProxy.initWebView(state: WebPageState, onCaptureResult: ((ImageBitmap?) -> Unit)? = null) {
    webPageChromeClient = object : WebPageChromeClient(this@initWebView, state) {
        override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
            super.onConsoleMessage(message, lineNumber, sourceID)
            if (onCaptureResult != null) {
                // The capture page background is set to the theme surface as #RRGGBB. For an ARGB
                // of 0xFF121212, the mask gives 0x00121212, toHexString gives "00121212", and
                // takeLast(6) gives "121212".
                if (message != null && message.isNotEmpty() && message.startsWith("MarkmapRendered")) {
                    // The script runs in the proxy's scope, and its result is ignored.
                    this@initWebView.scope.launch {
                        val Color = if (KimiThemeManager.isDarkTheme()) {
                            mainSurface
                        } else {
                            lightMainSurface
                        }
                        proxy.evaluateJavascript("javascript:window.triggerCapture('div.markmap', '#${Color.toArgb().and(0x00ffffff).toHexString().takeLast(6)}');") { result ->
                        }
                    }
                }
            }
            //监听 console 的报错信息，包含错误关键字时标记为加载失败
            if (message != null && (message.contains("parse.error")
                        || message.contains("render.error")
                        || message.contains("Failed to ")
                        || message.contains("Uncaught ")
                        || message.contains("UnknownDiagramError"))
            ) {
                // An errCode of -1 marks the state as failed, which drives the error effect in
                // MermaidItemInternal. A pending capture is also answered with null.
                state.errCode = -1
                onCaptureResult?.invoke(null)
            }
        }
    }
    webPageViewClient = object : WebPageViewClient(this@initWebView, state) {
        override fun onScaleChanged(view: WebViewProxy, oldScale: Float, newScale: Float) {
            super.onScaleChanged(view, oldScale, newScale)
            // The first scale change records oldScale as initScale, but only while initScale is
            // negative. The touch rule in MermaidItem compares the current scale against this
            // value.
            if (view.initScale < 0) {
                view.initScale = oldScale
            }
            Log.i("MermaidItem") { "[VideoWebItem]onScaleChanged: oldScale=${oldScale}, " +
                    "newScale=${newScale}, height=${view.measuredHeight}, key=${state.key}" }
        }
    }
}
