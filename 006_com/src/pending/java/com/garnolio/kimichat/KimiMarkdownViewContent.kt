/*
 * Renders one section of a chat message as markdown from state-held text and a syntax tree that is
 * already parsed. It builds an extended span set with rounded-corner and highlight painters, and
 * rebuilds that set whenever the highlight state changes. The highlight painter's focus callback
 * writes a scroll request into the chat model, so the list can bring the focused match into view.
 * Taps on image previews are sent out through the event bus.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.markdown2.Markdown
import com.garnolio.kimichat.markdown2.compose.extendedspans.ExtendedSpanPainter
import com.garnolio.kimichat.markdown2.compose.extendedspans.ExtendedSpans
import com.garnolio.kimichat.markdown2.compose.extendedspans.HighLightSpanPainter
import com.garnolio.kimichat.markdown2.compose.extendedspans.RoundedCornerSpanPainter
import com.garnolio.kimichat.markdown2.markdownExtendedSpans
import com.garnolio.kimichat.markdown2.state.MarkdownTypography
import org.intellij.markdown.ast.ASTNode
import kotlin.math.abs

@Composable
internal fun KimiMarkdownViewContent(
    finalMarkDown: State<String>,
    parsedTree: State<ASTNode>,
    messageItem: MessageItem,
    zoneIndex: Int,
    sectionIndex: Int,
    cacheKey: String,
    isStreaming: Boolean,
    typography: MarkdownTypography,
    highlightState: State<HighLightSpanPainter.Highlight>,
    quoteHighlight: Color,
    model: ChatModel,
    itemIndex: Int,
    yOffset: Int
) {
    // Reading both states here makes this composable recompose whenever the text or the tree
    // changes.
    val finalMarkDownText = finalMarkDown.value
    val pt = parsedTree.value
    val markdownExtendedSpans = markdownExtendedSpans(
        factory = {
            val highlight = highlightState.value
            remember(highlight) {
                ExtendedSpans(
                    *arrayOf<ExtendedSpanPainter>(
                        RoundedCornerSpanPainter(),
                        HighLightSpanPainter(
                            highlight = highlightState.value,
                            quoteHighlight = quoteHighlight,
                            // Scrolls the chat list so the focused highlight comes into view
                            focusFind = { textSize, viewHeight, focusOffset ->
                                if (focusOffset != Offset(0f, 0f)) {
                                    // A zero focus offset means there is no target and nothing
                                    // scrolls; otherwise y is truncated to whole pixels.
                                    val newOffset = focusOffset!!.y.toInt()
                                    // Example: newOffset 500, viewHeight 300 and yOffset 50 give a
                                    // scroll offset of -(500-300-50) = -150 for this item.
                                    model.scrollOffset.value = if (newOffset > 0) {
                                        ChatEvents.ScrollOffset(
                                            itemIndex,
                                            -(newOffset - viewHeight - yOffset),
                                            notify = true
                                        )
                                    } else {
                                        // For a y that is not positive, such as -100 with
                                        // viewHeight 300 and yOffset 50, the offset is
                                        // abs(100+300+50) = 450, which is never negative.
                                        ChatEvents.ScrollOffset(
                                            itemIndex,
                                            abs(-newOffset + viewHeight + yOffset),
                                            notify = true
                                        )
                                    }
                                }
                            })
                    )
                )
            }
        })
    // Remembered without keys, so Markdown receives the same lambda on every recomposition.
    val onImagePreviewClick = remember {
        {
            p: ImageBundle ->
            KimiEventBusCore.emit(ChatViewModel.imagePreviewClick, p)
        }
    }
    Markdown(
        content = finalMarkDownText,
        node = pt,
        parentItem = messageItem,
        zoneIndex = zoneIndex,
        unitIndex = sectionIndex,
        isStreaming = isStreaming,
        typography = typography,
        markdownExtendedSpans = markdownExtendedSpans,
        onImagePreviewClick = onImagePreviewClick,
        cacheKey = cacheKey
    )
}
