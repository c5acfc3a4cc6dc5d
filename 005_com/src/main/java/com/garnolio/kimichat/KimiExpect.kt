package com.garnolio.kimichat

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap

import com.garnolio.kimichat.webview.webViewProxyRefs

/**
 * Snapshots the web view registered under [url] at its measured size,
 * or returns null when there is none or it has not been laid out yet.
 */
suspend fun captureWebImage(url: String, backgroundColor: Color): ImageBitmap? {
    // The registry holds a factory keyed by url, invoked with the same url to obtain the proxy.
    webViewProxyRefs[url]?.invoke(url)?.let { proxy ->
        val measuredWidth = proxy.measuredWidth
        val measuredHeight = proxy.measuredHeight
        // A zero size means not laid out yet; snapshotting it would produce an empty image.
        return if (measuredHeight > 0 && measuredWidth > 0) {
            proxy.getSnapShot(measuredWidth, measuredHeight, backgroundColor)
        } else {
            null
        }
    }
    return null
}
