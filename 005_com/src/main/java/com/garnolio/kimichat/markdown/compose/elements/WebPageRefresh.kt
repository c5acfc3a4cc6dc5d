/*
 * Handles a pending refresh request for a web page state, reloading only when the loaded URL
 * matches the target URL.
 */
package com.garnolio.kimichat.markdown.compose.elements

import com.garnolio.kimichat.webview.WebPageState

private fun refreshWebPageState(
    needRefreshState: Boolean,
    state: WebPageState,
    updateRefreshState: (Boolean) -> Unit,
) {
    if (needRefreshState) {
        if (state.loadedUrl == state.url) {
            state.reload()
        }
        // The flag is cleared even without a reload, so each request is handled once.
        updateRefreshState(false)
    }
}
