/*
 * On desktop, the web page view draws only an empty Box, and clearing the cache and recycling a
 * bitmap do nothing.
 */
package com.garnolio.kimichat.webview

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap

@Composable
internal actual fun InternalWebPageView(modifier: Modifier, state: WebPageState) {
    Box(Modifier)
}

actual fun clearAllCacheInternal() {
}

actual fun ImageBitmap.recycle() {
    // desktop do nothing
}
