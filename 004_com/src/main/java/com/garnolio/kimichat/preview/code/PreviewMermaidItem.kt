/*
 * Shows a code preview's Mermaid source as a centered, full-size diagram themed to the current
 * light or dark mode, and turns the model's refresh request into a state flag handed to the
 * diagram.
 */
package com.garnolio.kimichat.preview.code

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.theme.isDarkTheme
import com.garnolio.kimichat.ui.Mermaid

/**
 * [mermaidType] 想要展示的Mermaid 类型
 * */
@Composable
fun PreviewMermaidItem(
    modifier: Modifier = Modifier,
    model: CodePreviewModel,
    previewPagerItem: PreviewPagerItem,
    mermaidType: String,
) {
    val isDarkTheme = isDarkTheme()
    val content = model.data.code
    // Remembered so it survives recomposition; this code only ever sets it to true.
    val refreshMermaidState = remember { mutableStateOf(false) }
    // Clearing needRefreshing after raising the flag makes each request act once; the resulting
    // change to false reruns the effect, which then does nothing.
    LaunchedEffect(model.needRefreshing) {
        if (model.needRefreshing) {
            refreshMermaidState.value = true
            model.needRefreshing = false
        }
    }
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Mermaid(
            cacheKey = previewPagerItem.webKey,
            mermaid = content,
            isDarkTheme = isDarkTheme,
            look = mermaidType,
            needRefreshState = refreshMermaidState,
            onLoadFailed = {}
        )
    }
}
