/*
 * Desktop versions of the web page functions: the composable draws only an empty Box, and recycle
 * and clearAllCacheInternal do nothing.
 */
package com.garnolio.kimichat.webview

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap

@Composable
fun InternalWebPageView(modifier: Modifier, state: WebPageState) {
    Box(modifier = Modifier)
}

fun ImageBitmap.recycle() {
}

fun clearAllCacheInternal() {
}
