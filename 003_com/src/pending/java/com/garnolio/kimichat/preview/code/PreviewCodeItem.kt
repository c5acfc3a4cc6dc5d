/*
 * Renders a block of source code as a list of syntax-highlighted lines, with a loading overlay
 * while the code is incomplete. PreviewCodeItem runs the highlighter and caches its latest
 * non-empty segment list, then passes it with the raw code to CodeWithList. CodeWithList splits
 * the code into lines, each tagged with its offsets in the whole string. For each row it clips
 * every highlight segment to that line and applies it as a span, so segments and line ranges must
 * index the same code string.
 */
package com.garnolio.kimichat.preview.code

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.ui.common.widget.markdownTypography
import com.garnolio.kimichat.markdown.compose.elements.CodeLoadingAnimation
import com.garnolio.kimichat.markdown.compose.utils.CodeHighlightResult
import com.garnolio.kimichat.markdown.compose.utils.KimiCodeHighlight
import com.garnolio.kimichat.theme.isDarkTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.toDp

@Composable
fun PreviewCodeItem(
    modifier: Modifier = Modifier,
    complete: Boolean = false,
    code: String = "",
    language: String = "",
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Column(modifier = Modifier.fillMaxSize()) {
            // While the code is incomplete the highlighter gets an empty string, so no new
            // segments are produced, though the rows still show the raw code text.
            val compose = if (complete) {
                code
            } else {
                ""
            }
            // The highlight colors follow the current dark or light theme.
            val highlight = KimiCodeHighlight.execute(
                compose,
                language,
                isDarkTheme()
            )
            // The LaunchedEffect below only swaps in a highlight that has segments, so an empty
            // interim result never clears colors already shown.
            val result = remember { KimiMutableState(highlight) }
            // Only replace the cached highlight once the new one has segments
            LaunchedEffect(highlight.result.value) {
                if (highlight.result.value.isNotEmpty()) {
                    result.value = highlight
                }
            }
            Box(contentAlignment = Alignment.TopStart) {
                CodeWithList(
                    rememberLazyListState(),
                    result.value,
                    code
                )
            }
        }
        // This is drawn after the Column in the same Box, so the animation sits on top of the
        // code.
        if (!complete) {
            CodeLoadingAnimation()
        }
    }
}

@Composable
private fun CodeWithList(
    listState: LazyListState,
    highlightResult: CodeHighlightResult,
    code: String
) {
    // Builds one range per line, with start and end as offsets into the full code and the newline
    // excluded; e.g. "ab\ncd" gives "ab" at 0..2 and "cd" at 3..5.
    val codeRanges = remember(code) {
        buildList {
            var startIndex = 0
            code.split('\n').forEach { line ->
                val endIndex = startIndex + line.length
                add(
                    AnnotatedString.Range(
                        line,
                        startIndex,
                        endIndex
                    )
                )
                // The +1 steps over the '\n' that split removed.
                startIndex = endIndex + 1
            }
            // Drops every trailing empty line, so "a\n\n" yields only the row "a" and an empty
            // code string yields no rows.
            while (isNotEmpty() && last().item.isEmpty()) {
                removeAt(size - 1)
            }
        }
    }
    // One horizontal scroll state wraps the whole LazyColumn, so all lines scroll sideways
    // together.
    val scroll = rememberScrollState()
    val lineHeight = markdownTypography().codeText.lineHeight.toDp()
    DisableSelection {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .horizontalScroll(scroll),
            state = listState,
        ) {
            // Rows are keyed by their line position, so existing rows keep their keys when lines
            // are added at the end.
            itemsIndexed(codeRanges, key = { index, _ -> index }) { _, item ->
                val highlightedCode = remember(item.item, highlightResult.result.value) {
                    val highlightItem = highlightResult.result.value
                    val curLineRange = item
                    buildAnnotatedString {
                        append(curLineRange.item)
                        highlightItem.forEach {
                            // Segments whose start is after their end are skipped.
                            if (it.start > it.end) return@forEach
                            // Keeps only segments that overlap the line's half-open range.
                            if (it.start < curLineRange.end && it.end > curLineRange.start) {
                                // Shifts the segment to line-local offsets and clamps it to the
                                // builder length, which equals the line length after append; e.g.
                                // segment 1..4 on line "cd" at 3..5 becomes 0..1.
                                val start =
                                    (it.start - curLineRange.start).coerceAtLeast(0)
                                        .coerceAtMost(length)
                                val end =
                                    (it.end - curLineRange.start).coerceAtLeast(0)
                                        .coerceAtMost(length)
                                // A bold segment sets only the font weight and no color.
                                addStyle(
                                    style = if (!it.isBold) {
                                        SpanStyle(color = Color(it.color))
                                    } else {
                                        SpanStyle(fontWeight = FontWeight.Bold)
                                    }, start, end
                                )
                            }
                        }
                    }
                }

                // A fixed row height taken from the code typography keeps every line, including
                // empty ones, the same height.
                Box(
                    modifier = Modifier
                        .height(lineHeight),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // "liga 0" turns off font ligatures, so character pairs in code render as
                    // separate glyphs.
                    KimiText(
                        text = highlightedCode,
                        style = markdownTypography().codeText.copy(
                            fontFeatureSettings = "liga 0",
                        )
                    )
                }
            }
        }
    }
}
