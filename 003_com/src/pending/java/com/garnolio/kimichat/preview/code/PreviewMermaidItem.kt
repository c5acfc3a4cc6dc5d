/*
 * Shows the preview model's code as a Mermaid diagram, centred in a full-size box, with dark mode
 * taken from the current theme.
 */
package com.garnolio.kimichat.preview.code

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.Mermaid
import com.garnolio.kimichat.theme.isDarkTheme

@Composable
fun PreviewMermaidItem(
    modifier: Modifier = Modifier,
    model: CodePreviewModel,
    item: PreviewPagerItem,
    text: String
) {
    val darkTheme = isDarkTheme()
    val code = model.data.code
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The diagram source is model.data.code, while the text parameter is passed only as
        // messageId. Both callbacks are remembered no-op lambdas, so each keeps one instance
        // across recompositions.
        Mermaid(
            webKey = item.webKey,
            text = code,
            isDarkMode = darkTheme,
            messageId = text,
            onLoadFinished = remember { {} },
            onClick = remember { {} }
        )
    }
}
