/*
 * Renders one line of a highlighted code block as a lazy-list item. The line's text range comes
 * from items[index]. Highlight segments from the shared CodeHighlightResult state are clipped to
 * that range, shifted to line-local offsets and applied as bold or color styles. While streaming,
 * the last entry of codeRanges fades in through TextAlphaRender. The text sits in a box with a
 * minimum height and ligatures turned off.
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

@Composable
private fun CodeLineItemContent(
    items: List<Any?>,
    highlightResult: CodeHighlightResult,
    codeRanges: List<Any?>,
    isStreaming: Boolean,
    itemHeight: Dp,
    scope: LazyItemScope,
    index: Int,
) {
    // Each item must be an AnnotatedString.Range or the cast throws; its start and end are offsets
    // into the whole code text.
    val range = items[index] as AnnotatedString.Range<String>
    val lineString = range.item
    // Reading the state value here makes this item recompose when highlighting updates.
    val highlightSnapshot = highlightResult.result.value
    val segments = highlightSnapshot
    // Keyed on the line text and segments, so unchanged lines reuse the built string.
    val annotated = remember(lineString, segments) {
        buildAnnotatedString {
            append(range.item)
            // Keeps non-inverted segments that overlap this line. For example, range 10..20 with
            // segment 15..30 styles local offsets 5..10 after clamping to the length of 10.
            segments.forEach { seg ->

                if (seg.start <= seg.end && seg.start < range.end && seg.end > range.start) {
                    // Bold segments get only a weight and drop their color.
                    val style = if (seg.isBold) {
                        SpanStyle(fontWeight = FontWeight.Bold)
                    } else {
                        SpanStyle(color = Color(seg.color))
                    }
                    addStyle(
                        style = style,
                        start = (seg.start - range.start).coerceAtLeast(0).coerceAtMost(this@buildAnnotatedString.length),
                        end = (seg.end - range.start).coerceAtLeast(0).coerceAtMost(this@buildAnnotatedString.length),
                    )
                }
            }
        }
    }
    // Only the last range fades in, so earlier lines render without the effect.
    val displayText = if (index == codeRanges.lastIndex) {
        TextAlphaRender.buildWithAlpha(
            baseColor = LocalMarkdownTypography.current.codeText.color,
            isStreaming = isStreaming,
            current = annotated,
            durationMillis = 300,
        )
    } else annotated

    Box(
        modifier = Modifier
            .heightIn(min = itemHeight),
        contentAlignment = Alignment.CenterStart
    ) {
        // "liga 0" turns off ligatures so code characters show exactly as typed.
        KimiText(
            text = displayText,
            fontFamily = null,
            style = LocalMarkdownTypography.current.codeText.copy(fontFeatureSettings = "liga 0"),
        )
    }
}
