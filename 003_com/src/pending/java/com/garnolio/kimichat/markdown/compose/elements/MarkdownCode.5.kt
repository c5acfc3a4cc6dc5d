package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.util.fastForEach
import com.garnolio.kimichat.markdown.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown.compose.LocalMarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.utils.CodeHighlightResult
import com.garnolio.kimichat.ui.components.KimiText

@Composable
private fun CodeWithText(
    result: CodeHighlightResult, // 代码高亮结果
    content: String, // 原始内容
    modifier: PaddingValues // 内边距
) {
    val codeAutoLineWrapping = LocalMarkdownUIConfig.current.codeAutoLineWrapping

    val highlights = result.result.value
    // The styled text is rebuilt only when the highlight list changes, because it is the only key
    // passed to remember.
    val styledContent = remember(highlights) {
        buildAnnotatedString {
            append(content)
            // Segments are applied in list order, so a later segment can override the styling of
            // an earlier one where their ranges overlap.
            highlights.fastForEach { segment ->
                if (segment.start > segment.end || segment.start < 0 || segment.end > length) {
                    // 防止越界
                    return@fastForEach
                }
                // A bold segment gets only the heavier weight, and its color value is not applied.
                if (segment.isBold) {
                    addStyle(
                        style = SpanStyle(
                            fontWeight = FontWeight.Bold
                        ),
                        start = segment.start,
                        end = segment.end
                    )
                } else {
                    addStyle(
                        style = SpanStyle(
                            color = Color(segment.color)
                        ),
                        start = segment.start,
                        end = segment.end
                    )
                }
            }
        }
    }

    Box(contentAlignment = Alignment.TopStart) {
        // Horizontal scrolling is added only when wrapping is off, so long lines stay on one line
        // and can be scrolled.
        val scrollModifier =
            if (!codeAutoLineWrapping) Modifier.horizontalScroll(rememberScrollState())
            else Modifier

        // "liga 0" turns off ligatures, so character pairs like "!=" show as separate glyphs.
        KimiText(
            text = styledContent,
            modifier = Modifier
                .fillMaxWidth()
                .then(scrollModifier)
                .padding(modifier),
            style = LocalMarkdownTypography.current.codeText.copy(
                fontFeatureSettings = "liga 0"
            )
        )
    }
}
