/*
 * Shows a centered, full-size Mermaid preview of the model's code, using the current dark-theme
 * setting and the given diagram type.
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

@Composable
fun PreviewMermaidItem(modifier: Modifier = Modifier, model: CodePreviewModel, previewPagerItem: PreviewPagerItem, mermaidType: String) {
    val isDark = isDarkTheme()
    val code = model.data.code
    // Remembered across recompositions and starts false; this function only ever sets it true, and
    // the same state object is handed to Mermaid.
    val isMermaidLoading =
        remember {
            mutableStateOf(false)
        }

    // Consume a pending refresh request and pass it on to the renderer
    LaunchedEffect(model.needRefreshing) {
        // The effect also runs on first composition, so this check makes it do nothing when no
        // refresh is pending.
        if(model.needRefreshing) {
            isMermaidLoading.value = true
            model.needRefreshing = false
        }
    }

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // onError and onRendered are empty, so render results are not reported from here.
        Mermaid(previewPagerItem.webKey, code, isDark, mermaidType, isMermaidLoading, onError = {  }, onRendered = {})
    }
}
