/*
 * Renders a block of source code as a lazily laid-out list of lines, with syntax colouring and a
 * loading overlay. PreviewCodeItem asks KimiCodeUtils for a highlight result and keeps the last
 * non-empty one in a remembered state. CodeWithList splits the raw code into lines that carry
 * their character offsets in the whole text. Each line then clips the global highlight ranges to
 * its own span and builds a styled string for it.
 */
package com.garnolio.kimichat.preview.code

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.ui.common.widget.markdownTypography
import com.garnolio.kimichat.markdown.compose.elements.CodeLoadingAnimation
import com.garnolio.kimichat.markdown.compose.utils.CodeHighlightResult
import com.garnolio.kimichat.markdown.compose.utils.KimiCodeUtils
import com.garnolio.kimichat.theme.isDarkTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.toDp

@Composable
fun PreviewCodeItem(
    modifier: Modifier = Modifier,
    softWrap: Boolean,
    isDone: Boolean = false,
    code: String = "",
    codeLanguage: String = ""
) {
    Box(modifier = modifier) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Until isDone is true, only an empty string is highlighted, so the raw code is shown
            // without new colouring while it is still arriving.
            val highlightResult = if (isDone) {
                KimiCodeUtils.execute(code, codeLanguage, isDarkTheme())
            } else {
                KimiCodeUtils.execute("", codeLanguage, isDarkTheme())
            }
            // Created once from the first result and never re-keyed, so the list keeps showing the
            // last non-empty highlighting instead of flashing to plain text when an empty result
            // comes in.
            val cacheCodeHighlight = remember {
                KimiMutableState(highlightResult)
            }
            val result = highlightResult.result.value
            // Re-runs whenever the highlight ranges change, and copies the result into the cache
            // only when it holds at least one range.
            LaunchedEffect(result) {
                if (highlightResult.result.value.isNotEmpty()) {
                    cacheCodeHighlight.value = highlightResult
                }
            }
            Box(modifier = Modifier) {
                val listState = rememberLazyListState()
                CodeWithList(
                    listState,
                    cacheCodeHighlight.value,
                    code,
                    PaddingValues(16.dp, 16.dp),
                    softWrap
                )
            }
        }
        // Drawn after the Column inside the same Box, so the animation sits on top of the code
        // while it is not done.
        if (!isDone) {
            CodeLoadingAnimation()
        }
    }
}

/**
 * Shows each line as a separately styled row, mapping highlight ranges given in whole-text offsets
 * onto per-line offsets.
 */
@Composable
private fun CodeWithList(
    listState: LazyListState,
    highlightResult: CodeHighlightResult,
    code: String,
    contentPadding: PaddingValues,
    softWrap: Boolean
) {
    // 按行拆分代码并记录每行在全文中的偏移，去掉末尾的空行
    val lines = remember(code) {
        val split = code.split('\n')
        val ranges = mutableListOf<AnnotatedString.Range<String>>()
        var offset = 0
        for (index in split.indices) {
            val end = offset + split[index].length
            ranges.add(AnnotatedString.Range(split[index], offset, end))
            // Skips one extra position for the '\n' removed by split, so "ab\ncd" gives "ab" at
            // [0,2) and "cd" at [3,5).
            offset = end + 1
        }
        // "a\n\n" splits into ["a", "", ""], and only ["a"] is kept, so no blank rows trail the
        // block.
        while (ranges.isNotEmpty() && ranges.last().item.isEmpty()) {
            ranges.removeAt(ranges.size - 1)
        }
        ranges
    }
    val scrollState = rememberScrollState()
    // Used as each row's minimum height, so empty lines still take up one text line.
    val itemHeight = markdownTypography().codeText.lineHeight.toDp()
    DisableSelection {
        // Without soft wrap, one shared horizontal scroll moves all rows together.
        LazyColumn(
            modifier = if (softWrap) {
                Modifier.fillMaxSize()
            } else {
                Modifier
                    .fillMaxSize()
                    .horizontalScroll(scrollState)
            },
            state = listState,
            contentPadding = contentPadding
        ) {
            // Rows are keyed by index, and each row's styled text is rebuilt only when its text or
            // the highlight ranges change.
            itemsIndexed(lines, key = { index, _ -> index }) { _, it ->
                val builder = remember(it.item, highlightResult.result.value) {
                    AnnotatedString.Builder().apply {
                        append(it.item)
                        // A range is used only if it overlaps this line's half-open span [start,
                        // end).
                        highlightResult.result.value.forEach { range ->
                            if (range.start <= range.end && range.start < it.end && range.end > it.start) {
                                // Shifts the range into line-local positions and clamps it to the
                                // line, so on "cd" at [3,5) a range [1,4) becomes [0,1).
                                val start = (range.start - it.start).coerceAtLeast(0)
                                    .coerceAtMost(length)
                                val end = (range.end - it.start).coerceAtLeast(0)
                                    .coerceAtMost(length)
                                // Bold ranges add only the weight, and every other range adds only
                                // its colour.
                                if (!range.isBold) {
                                    addStyle(
                                        SpanStyle(
                                            color = Color(range.color),
                                        ),
                                        start,
                                        end
                                    )
                                } else {
                                    addStyle(
                                        SpanStyle(
                                            fontWeight = FontWeight.Bold,
                                        ),
                                        start,
                                        end
                                    )
                                }
                            }
                        }
                    }.toAnnotatedString()
                }
                Box(
                    modifier = Modifier.heightIn(
                        min = itemHeight,
                    ),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // "liga 0" turns off font ligatures, so character pairs in code are drawn as
                    // typed.
                    KimiText(
                        text = builder,
                        style = markdownTypography().codeText.copy(
                            fontFeatureSettings = "liga 0"
                        )
                    )
                }
            }
        }
    }
}
