/*
 * Turns Mermaid or Markmap diagram source into a URL for a bundled HTML page and hands it to a
 * web-view item that renders it. Each composable puts the theme, layout options and raw diagram
 * text into query parameters and lets URLBuilder encode them. The result is cached with remember,
 * so recomposition rebuilds it only when a keyed input changes. Markmap can also build a second
 * URL, used only for capture, alongside the one it displays.
 */
package com.garnolio.kimichat.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.webview.MarkmapItem
import com.garnolio.kimichat.webview.MermaidItem
import io.ktor.http.URLBuilder
import io.ktor.http.path

/**
 * Null callbacks are swapped for no-op lambdas before they reach MermaidItem, so passing null
 * turns a gesture handler off instead of forwarding null.
 */
@Composable
fun Mermaid(
    cacheKey: String,
    mermaid: String,
    isDarkTheme: Boolean,
    look: String,
    needRefreshState: MutableState<Boolean>,
    onTapEvent:(()->Unit)?={},
    onLongPressEvent:(()->Unit)?={},
    onLoadFailed:(()->Unit)?={},
) {

    // The URL is keyed on theme, look and source. cacheKey and needRefreshState are not keys, so
    // changing only those reuses the previous URL.
    val mermaidEncodedString: String = remember(isDarkTheme, look, mermaid) {
        val url = URLBuilder("https://appassets.androidplatform.net").apply {
            path("/assets/mermaid.html")
            parameters.append("darkMode", isDarkTheme.toString())
            parameters.append("look", look)
            // The diagram text is added as a query value that URLBuilder percent-encodes, so
            // newlines and symbols in the source reach the page intact.
            parameters.append("mermaid", mermaid)
        }.buildString()
        return@remember url
    }

    MermaidItem(
        cacheKey = cacheKey,
        url = mermaidEncodedString,
        needRefreshState = needRefreshState,
        onTapEvent = onTapEvent ?: {},
        onLongPressEvent = onLongPressEvent ?: {},
        onLoadFailed = onLoadFailed ?: {}
        )
}

/**
 * initialExpandLevel defaults to -1 and fitRatio to 0.95. Both are sent to the page in their
 * toString form, so 0.95f becomes "0.95".
 */
@Composable
fun Markmap(cacheKey: String,markmap: String, isDarkTheme: Boolean,needRefreshState: MutableState<Boolean>,onTapEvent:(()->Unit)?={},onLongPressEvent:(()->Unit)?={},onLoadFailed:(()->Unit)?={},heightInDp: Int,enableHorizontalDraggable:Boolean = true,enableVerticalDraggable:Boolean = true,initialExpandLevel: Int = -1,fitMaxLength:Boolean = false,fitRatio:Float=0.95f, onCapture: Boolean=false,onCaptureResult: ((ImageBitmap)->Unit)?={},onReceivedTitle: ((String)->Unit)?={}) {
    val markmapEncodedString: String = remember(isDarkTheme, heightInDp, initialExpandLevel, fitMaxLength,fitRatio,markmap) {
        val url = URLBuilder("https://appassets.androidplatform.net").apply {
            path("/assets/markmap.html")
            parameters.append("darkMode", isDarkTheme.toString())
            parameters.append("height", heightInDp.toString())
            parameters.append("initialExpandLevel", initialExpandLevel.toString())
            parameters.append("fitMaxLength", fitMaxLength.toString())
            parameters.append("fitRatio", fitRatio.toString())
            parameters.append("markmap", markmap)

        }.buildString()
        return@remember url
    }
    // Fully expanded variant used only while capturing; empty otherwise
    val exportMarkmapEncodedString: String = remember(isDarkTheme, heightInDp,markmap,onCapture) {
        // When not capturing, an empty string is passed as captureUrl instead of building a
        // second URL.
        if(onCapture){
            val url = URLBuilder("https://appassets.androidplatform.net").apply {
                path("/assets/markmap.html")
                parameters.append("darkMode", isDarkTheme.toString())
                parameters.append("height", heightInDp.toString())
                // This is the only parameter that differs from the display URL: it is fixed at
                // "-1" whatever initialExpandLevel is.
                parameters.append("initialExpandLevel", "-1")
                parameters.append("fitMaxLength", fitMaxLength.toString())
                parameters.append("fitRatio", fitRatio.toString())
                parameters.append("markmap", markmap)

            }.buildString()
            return@remember url
        }else{
            return@remember ""
        }

    }

    // Unlike in Mermaid, the nullable callbacks, including the capture and title ones, are passed
    // on exactly as given, nulls included, together with both URLs and the drag flags.
    MarkmapItem(
        cacheKey = cacheKey,
        url = markmapEncodedString,
        onTapEvent = onTapEvent,
        onLongPressEvent = onLongPressEvent,
        onLoadFailed = onLoadFailed,
        enableHorizontalDraggable = enableHorizontalDraggable,
        enableVerticalDraggable = enableVerticalDraggable,
        needRefreshState = needRefreshState,
        captureUrl = exportMarkmapEncodedString,
        onCaptureResult = onCaptureResult,
        onReceivedTitle = onReceivedTitle
        )
}
