/*
 * Renders one entry of a lazily listed code block as monospace text, colouring it with highlight
 * spans computed for the whole block. Invoking it with an index looks up that entry, clips each
 * span to it, and gives the final entry a streaming-aware alpha treatment.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp

import com.garnolio.kimichat.markdown.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown.compose.utils.CodeHighlightResult
import com.garnolio.kimichat.markdown.compose.utils.TextAlphaRender
import com.garnolio.kimichat.ui.components.KimiText

internal class CodeRangeItem(
    private val items: List<AnnotatedString.Range<String>>,
    private val highlightResult: CodeHighlightResult,
    private val codeRanges: List<AnnotatedString.Range<String>>,
    private val isStreaming: Boolean,
    private val itemHeight: Dp
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The entry's start and end are used as offsets into the full code text, the same space
        // the highlight spans use.
        val node = items[index]
        val result = highlightResult.result.value
        val text =
            remember(node.item, result) {
                buildAnnotatedString {
                    append(node.item)
                    result.forEach { value ->
                        if (value.start <= value.end && value.start < node.end && value.end > node.start) {
                            addStyle(
                                if (!value.isBold) {
                                    SpanStyle(color = Color(value.color))
                                } else {
                                    SpanStyle(fontWeight = FontWeight.Bold)
                                },
                                (value.start - node.start).coerceAtLeast(0).coerceAtMost(length),
                                (value.end - node.start).coerceAtLeast(0).coerceAtMost(length),
                            )
                        }
                    }
                }
            }
        val usedText =
            if (index == codeRanges.size - 1) {
                TextAlphaRender.buildWithAlpha(
                    LocalMarkdownTypography.current.codeText.color,
                    isStreaming,
                    text
                )
            } else {
                text
            }
        Box(
            modifier = Modifier
                .heightIn(min = itemHeight),
            contentAlignment = Alignment.CenterStart
        ) {
            KimiText(
                text = usedText,
                style = LocalMarkdownTypography.current.codeText.copy(fontFeatureSettings = "liga 0")
            )
        }
    }
}
