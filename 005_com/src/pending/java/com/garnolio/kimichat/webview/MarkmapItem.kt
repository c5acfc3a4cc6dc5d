/*
 * Shows a web page from a URL inside a composable. It builds a page config with scaling and
 * settings enabled, plus a touch handler that depends on the drag flags, and hands both to
 * MermaidItemInternal with a shared string-keyed height cache. The config and the handler are
 * remembered and rebuilt only when either drag flag changes.
 */
package com.garnolio.kimichat.webview

import android.view.MotionEvent
import androidx.collection.LruCache
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.common.log.Log

/**
 * 用于曾存储上次的webView高度，以提升用户体验
 * 用于卡片内嵌Markmap图片
 */
val markmapHeightCache: LruCache<String, Int> = object : LruCache<String, Int>(100) {
    // Every entry counts as 1, so the limit of 100 is an entry count rather than a byte size; the
    // 101st distinct key evicts the least recently used entry.
    override fun sizeOf(key: String, value: Int): Int {
        return 1
    }

    // Returning null makes a missing key read as null instead of producing a default height.
    override fun create(key: String): Int? {
        return null
    }

    override fun entryRemoved(
        evicted: Boolean,
        key: String,
        oldValue: Int,
        newValue: Int?
    ) {
    }
}

@Composable
fun MarkmapItem(
    cacheKey: String? = "",
    url: String,
    onTapEvent: (() -> Unit)? = { },
    onLongPressEvent: (() -> Unit)? = { },
    onLoadFailed: (() -> Unit)? = { },
    enableHorizontalDraggable: Boolean = false,
    enableVerticalDraggable: Boolean = false,
    needRefreshState: MutableState<Boolean>,
    captureUrl: String? = "",
    onCaptureResult: ((bitmap: ImageBitmap) -> Unit)? = null,
    onReceivedTitle: ((title: String) -> Unit)? = { },
) {
    // Keyed on both flags, so recomposition reuses the same Config object until a flag changes.
    val config = remember(enableHorizontalDraggable, enableVerticalDraggable) {
        WebPageState.Config(
            scaleEnable = true,
            isMermaid = false,
            settingEnable = true,
            enableHorizontalDraggable = enableHorizontalDraggable,
            enableVerticalDraggable = enableVerticalDraggable
        )
    }
    // Remembered with the same keys because the lambda captures both flags; without those keys it
    // would keep the old drag settings.
    val config1 =  remember(enableHorizontalDraggable, enableVerticalDraggable) {
        { proxy: WebViewProxy, event: MotionEvent ->
            Log.d(
                "MermaidItem",
            ){
                "dispatchTouchEvent: initScale=${proxy.initScale}, scale=${proxy.scale}, action=${
                    event.actionToString(
                        event.action
                    )
                }"
            }
            var disAllowParent = false
            // With vertical drag on, ACTION_DOWN returns true while ACTION_MOVE returns false;
            // with both flags off, every event returns false.
            if (enableHorizontalDraggable || enableVerticalDraggable) {
                // 可拖动时，按下即阻止父容器拦截触摸事件
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        disAllowParent = true
                    }
                }
            }
            disAllowParent
        }
    }
    MermaidItemInternal(
        elementId = cacheKey,
        inputUrl = url,
        config = config,
        heightCache = markmapHeightCache,
        onTouch = config1,
        onTapEvent = onTapEvent,
        onLongPressEvent = onLongPressEvent,
        onLoadFailed = onLoadFailed,
        needRefreshState = needRefreshState,
        captureUrl = captureUrl,
        onCaptureResult = onCaptureResult,
        onReceivedTitle = onReceivedTitle,
    )
}
