/*
 * Remembers a saveable WebPageState for composables and resets a proxy's web view to a blank page
 * without history.
 */
package com.garnolio.kimichat.webview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.webview.WebPageState.Config

private const val TAG = "WebPage"

@Composable
fun rememberBaseWebPageState(
    key: String,
    url: String,
    data: String? = "",
    config: Config = Config(),
    onInit: WebPageState.() -> Unit = {},
): WebPageState {
    // The saver is rebuilt only when config or onInit change.
    val saver = remember(config, onInit) {
        WebPageState.createSaver(config, onInit)
    }
    // A change in key, url, data, config, onInit or saver drops the saved state and builds a fresh
    // one with onInit applied.
    return rememberSaveable(key, url, data, config, onInit, saver, saver = saver) {
        WebPageState(key, url, data, config).apply(onInit)
    }
}

fun WebViewProxy.clear() {
    Log.i(TAG) {
        "onClear key=${webPageState?.key}, url=${webPageState?.url}"
    }
    stopLoading()
    loadUrl("about:blank")
    clearHistory()
    removeAllViews()
    webPageState?.reset()
}
