package com.garnolio.kimichat.preview.code

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.webview.WebPage
import com.garnolio.kimichat.webview.rememberWebPageState
import io.ktor.http.URLBuilder
import io.ktor.http.path

@Composable
fun PreviewHtmlItem(
    modifier: Modifier = Modifier,
    item: PreviewPagerItem,
    model: CodePreviewModel,
    s: String,
) {
    // The URL is rebuilt only when webKey changes, so recompositions keep the same URL.
    val webUrl = remember(item.webKey) {
        URLBuilder("preview://kimichat").apply {
            path("code")
            parameters.append("type", "text/html")
            parameters.append("raw", item.webKey)
        }.buildString()
    }

    val state =
        rememberWebPageState(item.webKey, webUrl, s, false, false, false, false, true, false, true)

    LaunchedEffect(model.needRefreshing) {
        if (model.needRefreshing) {
            // 仅当已加载的地址与当前地址一致时强制 reload
            if (state.loadedUrl == state.url) {
                state.reload()
            }
            // The flag is cleared even when no reload happened, so the next Refresh event can
            // trigger this effect again.
            model.needRefreshing = false
        }
    }
    WebPage(modifier, state)
}
