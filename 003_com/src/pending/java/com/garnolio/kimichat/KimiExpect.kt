/*
 * Renders Mermaid diagrams and Markmap mind maps by encoding their source and options as query
 * parameters on a file URL to a bundled HTML asset, then handing that URL to webview-backed items
 * keyed by id. captureWebImage later resolves the webview registered under the same id and
 * snapshots it at its measured size.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.webview.MarkmapItem
import com.garnolio.kimichat.webview.MermaidItem
import com.garnolio.kimichat.webview.WebViewProxy
import com.garnolio.kimichat.webview.webViewProxyRefs
import io.ktor.http.URLBuilder
import io.ktor.http.path

/**
 * 按Key排序
 */
fun <K : Comparable<K>, V> Map<K, V>.toSortedMap(): Map<K, V> =
    this.toList()
        .sortedWith { src, dst -> compareValues(src.first, dst.first) }
        .toMap(linkedMapOf())

@Composable
fun Mermaid(
    id: String,
    mermaid: String,
    darkMode: Boolean,
    look: String,
    onClick: (() -> Unit)? = {},
    onLoad: (() -> Unit)? = {},
    onError: (() -> Unit)? = {}
) {
    // The URL is rebuilt only when darkMode, look or mermaid change; id and the callbacks are not
    // keys.
    val content = remember(darkMode, look, mermaid) {
        URLBuilder("http://localhost")
            .apply {
                path("/android_asset/mermaid.html")
                with(parameters) {
                    append("darkMode", darkMode.toString())
                    append("look", look)
                    // The diagram source is added last and is encoded by the builder, so newlines
                    // and quotes survive inside the query string.
                    append("mermaid", mermaid)
                }
            }
            .buildString()
            .replaceFirst("http://localhost", "file://")
    }
    MermaidItem(
        id = id,
        content = content,
        onClick = onClick,
        onLoad = onLoad,
        onError = onError
    )
}

@Composable
fun Markmap(
    id: String,
    markmap: String,
    darkMode: Boolean,
    onClick: (() -> Unit)? = {},
    onLoad: (() -> Unit)? = {},
    onError: (() -> Unit)? = {},
    height: Int,
    zoom: Boolean = true,
    pan: Boolean = true,
    initialExpandLevel: Int = -1,
    fitMaxLength: Boolean = false,
    fitRatio: Float = 0.95f
) {
    // zoom and pan are not keys because they go straight to MarkmapItem rather than into the URL.
    val content = remember(markmap, darkMode, height, initialExpandLevel, fitMaxLength, fitRatio) {
        URLBuilder("http://localhost")
            .apply {
                path("/android_asset/markmap.html")
                with(parameters) {
                    append("darkMode", darkMode.toString())
                    append("height", "$height")
                    append("initialExpandLevel", initialExpandLevel.toString())
                    append("fitMaxLength", fitMaxLength.toString())
                    append("fitRatio", fitRatio.toString())
                    append("markmap", markmap)
                }
            }
            .buildString()
            .replaceFirst("http://localhost", "file://")
    }
    // zoom and pan are passed by position, so they must match MarkmapItem's parameter order after
    // onError.
    MarkmapItem(
        id = id,
        content = content,
        onClick = onClick,
        onLoad = onLoad,
        onError = onError,
        zoom,
        pan
    )
}


fun captureWebImage(id: String, bgColor: Color): ImageBitmap? {
    // Yields null when nothing is registered under id or the registered function returns null.
    return webViewProxyRefs[id]?.invoke(id)?.run {
        val width = measuredWidth
        val height = measuredHeight
        // A view not yet laid out measures zero, so no snapshot is taken; this inner return exits
        // captureWebImage directly.
        return if (height <= 0 || width <= 0) null else getSnapShot(width, height, bgColor)
    }
}
