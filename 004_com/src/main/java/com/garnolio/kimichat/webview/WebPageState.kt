package com.garnolio.kimichat.webview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import com.garnolio.kimichat.common.log.Log

private const val TAG = "WebPage"

@Composable
fun rememberBaseWebPageState(
    key: String,
    url: String,
    data: String = "", // 数据变化时重新创建页面状态
    config: WebPageState.Config = WebPageState.Config(),
    onInit: WebPageState.() -> Unit = {}
): WebPageState {
    // The saver is recreated whenever config changes, so restored state always runs the current
    // onInit.
    val saver = remember(config) { WebPageState.createSaver(config, onInit) }
    // A change in key, url, data, config or saver discards the saved state and builds a new page
    // state.
    return rememberSaveable(key, url, data, config, saver, saver = saver) {
        WebPageState(key, url, data, config)
            .apply {
                onInit(this)
            }
    }
}

fun WebViewProxy.clear() {
    Log.i(TAG) { "onClear key=${webPageState?.key}, url=${webPageState?.url}" }
    // Loading stops before the blank page is loaded, so the old page cannot finish loading over
    // it.
    stopLoading()
    loadUrl("about:blank")
    // History is cleared after the blank load, so going back cannot return to the old page.
    clearHistory()
    removeAllViews()
    // The page state is reset last, after the view is emptied; nothing is reset when no state is
    // attached.
    webPageState?.reset()
}
