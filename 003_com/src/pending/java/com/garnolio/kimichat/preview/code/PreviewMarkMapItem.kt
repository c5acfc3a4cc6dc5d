/*
 * Renders the preview model's code as a zoomable Markmap diagram, centred in a box that fills its
 * container and follows the current dark or light theme; the pager item supplies only the web key.
 */
package com.garnolio.kimichat.preview.code

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.Markmap
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.theme.isDarkTheme

@Composable
fun PreviewMarkMapItem(
    modifier: Modifier = Modifier,
    item: PreviewPagerItem,
    model: CodePreviewModel
) {
    val darkTheme = isDarkTheme()
    val code = model.data.code
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The window height is truncated to whole dp before the subtraction, so 800.6dp gives 704.
        // The remembered empty lambda keeps one no-op callback across recompositions.
        Markmap(
            webKey = item.webKey,
            text = code,
            isDarkMode = darkTheme,
            onLoadFinished = remember { {} },
            // Window height in dp, less a fixed 96dp
            height = getKimiWindowSize().heightDp.value.toInt() - 96,
            enableZoom = true,
            initialScale = 0.75f
        )
    }
}
