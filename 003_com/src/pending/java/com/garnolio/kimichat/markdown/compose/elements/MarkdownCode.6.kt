/*
 * Renders highlighted code as a lazily built column of lines that scrolls horizontally and is
 * capped at half the window height. The text is split into line ranges that carry character
 * offsets, and each range goes to CodeListItem along with the shared highlight result. A size
 * listener passes the measured size to codeListSizeChanged together with a remembered width state.
 * The loading animation and the scrollbar are drawn over the list inside the same Box.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.markdown.compose.LocalMarkdownMarkdownProviderData
import com.garnolio.kimichat.markdown.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown.compose.utils.CodeHighlightResult
import com.garnolio.kimichat.ui.SimpleVerticalScrollBar
import com.garnolio.kimichat.ui.toDp

// Lays out a code block as a scrollable list of lines with a vertical scrollbar
// and a loading animation while the text still streams in.
@Composable
private fun CodeWithList(
    listState: LazyListState,
    highlightResult: CodeHighlightResult?,
    richHighlighted: String,
    codeBlockPadding: PaddingValues,
    animationFinished: Boolean
){
    val density = LocalDensity.current
    val maxWidth = remember { KimiMutableState(0.dp) }
    val isStreaming = LocalMarkdownMarkdownProviderData.current.messageItem.isStreamingOrCancelingMessage()
    // Remembered per density, so the same lambda is reused across recompositions.
    val contectSizeChanged = remember(density) {
        { size: IntSize ->  codeListSizeChanged(density, maxWidth, size) }
    }
    Box(modifier = Modifier.onSizeChanged(contectSizeChanged), contentAlignment = Alignment.TopStart) {
        // The line ranges are rebuilt only when richHighlighted changes.
        val rangeList = remember(richHighlighted) {
            // Each line's range starts one past the previous end, which skips the newline, so
            // "ab\ncd" gives "ab" at 0..2 and "cd" at 3..5, matching offsets in richHighlighted.
            val list = richHighlighted.split('\n').fold(mutableListOf<AnnotatedString.Range<String>>()) { acc, item ->
                acc.add(AnnotatedString.Range(item, acc.lastOrNull()?.end?.plus(1) ?: 0, acc.lastOrNull()?.end?.plus(item.length + 1) ?: item.length))
                acc
            }
            // Trailing empty lines, such as one left by a final newline, are dropped, so an empty
            // string yields an empty list.
            while (list.isNotEmpty() && list.last().item.isEmpty()) {
                list.removeAt(list.size - 1)
            }
            list
        }
        val scrollState = rememberScrollState()

        val textStyles = LocalMarkdownTypography.current
        // The code text's line height in dp becomes the default row height passed to every item.
        val rootDefaultItemHeight = textStyles.codeText.lineHeight.toDp()
        DisableSelection {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .heightIn(max = getKimiWindowSize().heightDp * 0.5f)
                    .horizontalScroll(scrollState),
                state = listState,
                contentPadding = codeBlockPadding
            ) {
                // Rows are keyed by line index, so existing rows keep their identity when streamed
                // text appends lines.
                itemsIndexed(rangeList, key = { index, _ -> index }) { index, value ->
                    CodeListItem(index, value, rangeList, highlightResult, isStreaming, rootDefaultItemHeight)
                }
            }
        }

        if (!animationFinished && isStreaming) {
            CodeLoadingAnimation()
        }

        // Shares listState with the LazyColumn, so the scrollbar follows its vertical position.
        SimpleVerticalScrollBar(listState = listState)
    }
}
