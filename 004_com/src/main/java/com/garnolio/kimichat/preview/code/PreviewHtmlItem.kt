/*
 * Shows an HTML snippet in an embedded web page, addressed by a preview URL built from the pager
 * item's web key, with the code passed as the page data. A refresh flag on the model triggers a
 * reload and is then cleared.
 */
package com.garnolio.kimichat.preview.code

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.garnolio.kimichat.webview.WebPage
import com.garnolio.kimichat.webview.WebPageState
import com.garnolio.kimichat.webview.rememberWebPageState

import io.ktor.http.URLBuilder
import io.ktor.http.path

@Composable
fun PreviewHtmlItem(
    modifier: Modifier = Modifier,
    previewPagerItem: PreviewPagerItem,
    model: CodePreviewModel,
    code: String
) {
    val key = previewPagerItem.webKey
    // The URL is rebuilt only when the key changes, and carries the type and raw query parameters.
    val url = remember(key) {
        URLBuilder("preview://kimichat").apply {
            path("code")
            parameters.append("type", "text/html")
            parameters.append("raw", key)
        }.buildString()
    }

    val config = remember {
        // The desktop WebPageState.Config has no script/download blocking switches; the
        // defaults are used.
        WebPageState.Config()
    }

    val state = rememberWebPageState(
        key = key,
        url = url,
        data = code,
        config = config
    )

    val needRefreshing = model.needRefreshing
    // Reruns each time the flag's value changes.
    LaunchedEffect(needRefreshing) {
        if (model.needRefreshing) {
            // A reload happens only once the current URL has loaded, but the flag is cleared
            // either way, so an earlier request is dropped.
            if (state.loadedUrl == state.url)
                state.reload()
            model.needRefreshing = false
        }
    }

    WebPage(modifier, state)
}
