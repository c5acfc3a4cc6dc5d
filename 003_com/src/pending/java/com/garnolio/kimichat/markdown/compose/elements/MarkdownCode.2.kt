/*
 * Renders one code block without an enclosing markdown document. The composable installs every
 * markdown composition local itself, then hands the code text and language to CodeContent inside a
 * padded full-width box. The caller's colors replace the defaults, while padding, dimens and
 * typography come from the default factories.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.markdown.MarkdownProviderData
import com.garnolio.kimichat.markdown.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown.compose.LocalMarkdownDimens
import com.garnolio.kimichat.markdown.compose.LocalMarkdownMarkdownProviderData
import com.garnolio.kimichat.markdown.compose.LocalMarkdownPadding
import com.garnolio.kimichat.markdown.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown.compose.LocalMarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.config.MarkdownUIConfig
import com.garnolio.kimichat.markdown.markdownColor
import com.garnolio.kimichat.markdown.markdownDimens
import com.garnolio.kimichat.markdown.markdownPadding
import com.garnolio.kimichat.markdown.markdownTypography
import com.garnolio.kimichat.markdown.state.MarkdownColors

// Draws a standalone code block with default markdown locals and an empty message.
@Composable
fun MarkdownCodeContent(
    code: String,
    codeLanguage: String? = "",
    colors: MarkdownColors = markdownColor(),
) {
    // These locals must wrap CodeContent because it reads them through .current. The provider data
    // holds placeholder values and a fresh MessageItem. The copy keeps the default UI config
    // except for standalone.
    CompositionLocalProvider(
        LocalMarkdownPadding provides markdownPadding(),
        LocalMarkdownDimens provides markdownDimens(),
        LocalMarkdownColors provides colors,
        LocalMarkdownTypography provides markdownTypography(),
        LocalMarkdownMarkdownProviderData provides MarkdownProviderData("", 0, 0, MessageItem()),
        LocalMarkdownUIConfig provides MarkdownUIConfig.default.copy(standalone = true)
    ) {
        // The box fills the width with 8dp above and below, and anchors the block top-start.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    vertical = 8.dp
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // Both locals read here resolve to the values installed above. orEmpty makes a null
            // codeLanguage behave like the default empty string.
            CodeContent(
                false,
                LocalMarkdownColors.current.codeHeaderBackground,
                codeLanguage.orEmpty(),
                code,
                LocalMarkdownPadding.current.codeBlock,
                true,
                true
            )
        }
    }
}
