/*
 * Builds a remembered, saveable WebPageState, and provides a helper that blanks a WebViewProxy and
 * resets its attached state.
 */
package com.garnolio.kimichat.webview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import com.garnolio.kimichat.common.log.Log

private const val TAG = "WebPage"

@Composable
fun rememberBaseWebPageState(
    url: String,
    key: String,
    engine: String = "",
    initialState: (url: String, key: String, engine: String) -> WebPageState
        = { url, key, engine -> WebPageState(url, key, engine) },
    onInit: (WebPageState) -> Unit = {},
): WebPageState {
    val saver = WebPageState.createSaver(onInit)
    // Keyed on the factory, url, key, engine and onInit, so the init lambda is rebuilt when any of
    // them changes; onInit runs on each newly built state.
    val saveableInitialState = remember(initialState, url, key, engine, onInit) {
        {
            initialState(url, key, engine).also(onInit)
        }
    }
    // A change in url, key or engine drops the saved value and runs init again.
    return rememberSaveable(url, key, engine, saver = saver, init = saveableInitialState)
}

fun WebViewProxy.clear() {
    Log.i(TAG) { "onClear key=${webPageState?.key}, url=${webPageState?.url}" }
    stopLoading()
    loadUrl("about:blank")
    clearHistory()
    webPageState?.reset()
}
