/*
 * Renders one line of a code block as a fixed-height lazy-list row with syntax highlighting. Each
 * item carries the line text and the line's start and end offsets within the whole code. Highlight
 * segments use those whole-code offsets, so each segment is clipped to the line and shifted to
 * line-local positions. Only the last row, judged by the size of codeRanges, goes through
 * TextAlphaRender with the streaming flag.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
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
import com.garnolio.kimichat.markdown.compose.localMarkdownTypography
import com.garnolio.kimichat.markdown.compose.utils.CodeHighlightResult
import com.garnolio.kimichat.markdown.compose.utils.TextAlphaRender
import com.garnolio.kimichat.chat.markdowncode.MarkDownCodeSegment
import com.garnolio.kimichat.ui.components.KimiText

class CodeWithListItem(
    private val items: List<Any?>,
    private val highlightResult: CodeHighlightResult,
    private val codeRanges: List<Any?>,
    private val isStreaming: Boolean,
    private val itemHeight: Dp
) {
    @Composable
    fun LazyItemScope.invoke(
        index: Int
    ) {
        // The cast assumes every entry is a String range; any other type throws here.
        val item = items[index] as AnnotatedString.Range<String>

        val code = item.item

        // The styled line is rebuilt only when the line text or the highlight result changes.
        val result = remember(code, highlightResult.result.value) {
            buildAnnotatedString {
                append(item.item)
                highlightResult.result.value.forEach { segment: MarkDownCodeSegment ->
                    // Only segments overlapping this line are applied, shifted to line-local offsets.
                    if (segment.start <= segment.end && segment.start < item.end && segment.end > item.start) {
                        // A bold segment gets only the weight and keeps the default text colour;
                        // other segments get only their colour.
                        val style = if (!segment.isBold) {
                            SpanStyle(color = Color(segment.color))
                        } else {
                            SpanStyle(fontWeight = FontWeight.Bold)
                        }
                        // For example, a line spanning 10..20 and a segment spanning 5..15 give
                        // local 0..5, and clamping keeps both ends within 0..length.
                        val startLocal =
                            (segment.start - item.start).coerceAtLeast(0).coerceAtMost(length)
                        val endLocal =
                            (segment.end - item.start).coerceAtLeast(0).coerceAtMost(length)
                        addStyle(style, startLocal, endLocal)
                    }
                }
            }
        }
        // Only the last row is passed to TextAlphaRender, so earlier rows show plain styled text
        // while streaming.
        val displayText =
            if (index == codeRanges.size - 1)
                TextAlphaRender.buildWithAlpha(
                    localMarkdownTypography.current.codeText.color,
                    isStreaming,
                    result,
                    duration = 300
                ) else result

        Box(modifier = Modifier.height(itemHeight), contentAlignment = Alignment.CenterStart) {
            // The "liga 0" setting turns off font ligatures, so character sequences in code are
            // shown as typed.
            KimiText(
                displayText,
                fontFamily = null,
                style = localMarkdownTypography.current.codeText.copy(fontFeatureSettings = "liga 0")
            )
        }
    }
}
