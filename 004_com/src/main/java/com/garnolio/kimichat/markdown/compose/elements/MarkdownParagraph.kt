/*
 * Renders one markdown paragraph node in Compose by splitting its trimmed children into runs. Each
 * block-level child is drawn on its own through visitNode, and each stretch of inline children
 * between blocks is merged into one annotated string shown by MarkdownText. The run list is
 * rebuilt on every composition before anything is drawn. While text-to-speech is reading this
 * message, inline runs can get a reading-highlight span and click annotations tagged with the
 * paragraph's offsets. hasReadingContent decides whether the reading range holds any text worth
 * highlighting.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.garnolio.kimichat.markdown.visitNode
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.trim
import com.garnolio.kimichat.markdown.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown.compose.LocalMarkdownPadding
import com.garnolio.kimichat.markdown.compose.LocalMarkdownMarkdownProviderData
import com.garnolio.kimichat.markdown.compose.LocalMarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown.compose.LocalTtsReadingParagraphClick
import com.garnolio.kimichat.markdown.compose.LocalMarkdownExtendedSpans
import com.garnolio.kimichat.markdown.compose.extendedspans.TtsSpanPainter
import com.garnolio.kimichat.markdown.utils.isBlockNode
import com.garnolio.kimichat.markdown.utils.buildMarkdownAnnotatedString
import com.garnolio.kimichat.markdown.utils.punctuationMarksOrWhiteSpaceRegex
import com.garnolio.kimichat.markdown.utils.tagsRegex
import com.garnolio.kimichat.markdown.utils.TtsMarkdownHelper
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.LocalBlockUIData

@Composable
internal fun MarkdownParagraph(
    node: MarkdownTreeNode,
    modifier: Modifier,
    style: TextStyle = LocalMarkdownTypography.current.paragraph,
) {
    val topPaddingModifier = Modifier.padding(top = LocalMarkdownPadding.current.commonTopPadding)
    Column(modifier = modifier) {
        // Remembered so the same list object survives recomposition. It is cleared and refilled
        // just below, so it never keeps runs from an earlier pass. Each entry pairs a block child,
        // or null for an inline run, with a range whose last value is used as an exclusive end.
        val childRange = remember { mutableListOf<Pair<MarkdownTreeNode?, IntRange>>() }
        val children = node.children.trim()
        childRange.clear()
        var paragraphStart = 0
        // Example: children [text, text, block, text] give (null, 0..2), (block, 2..3) and (null,
        // 3..4), so inline children 0–1 and 3 become two texts around the block.
        children.forEachIndexed { idx, child ->
            if (child.node.isBlockNode()) {
                if(paragraphStart < idx) {
                    childRange.add(null to IntRange(paragraphStart, idx))
                }
                paragraphStart = idx + 1
                childRange.add(child to IntRange(idx, paragraphStart))
            }
        }
        // Closes the trailing inline run. Nothing is added when the last child is a block or there
        // are no children.
        if (paragraphStart < children.size) {
            childRange.add(null to IntRange(paragraphStart, children.size))
        }
        childRange.forEach { (_node, _range) ->
            if (_node != null) {
                Box {
                    // Only a block child at index 0 gets a non-null modifier.
                    _node.visitNode(modifier = if (_range.first == 0) Modifier else null)
                }
            } else {
                val start = _range.first
                val end = _range.last
                // subList treats last as the exclusive end, matching how the ranges were built,
                // and the run is trimmed again on its own.
                val subList = remember(children, start, end) {
                    children.subList(start, end).trim()
                }
                val annotatedString = buildAnnotatedString {
                    withStyle(style.toSpanStyle()) {
                        val messageUIData = LocalMessageUIData.current
                        val blockUIData = LocalBlockUIData.current
                        val readingTts = LocalMarkdownMarkdownProviderData.current.readingTts
                        val tts = readingTts.messageId == messageUIData.id && readingTts.valid()
                        val needTtsHeightLight =
                            tts && LocalMarkdownUIConfig.current.needTtsHighlight
                        // These checks use the whole paragraph node's offsets, not the run's, so
                        // every inline run of a matching paragraph is wrapped. hasReadingContent
                        // reads the root node's content from the reading start up to this
                        // paragraph's end.
                        if (needTtsHeightLight && // 需要朗读才会做朗读高亮
                            readingTts.hasValidRange(blockUIData.id) && // 朗读的内容对	当前block有影响
                            node.node.startOffset <= readingTts.speechResponse.rawText.endOffset && // 当前正在朗读的内容 和 paragraph 内容有重合部分
                            node.node.endOffset >= readingTts.speechResponse.rawText.startOffset &&
                            node.rootNode().content.hasReadingContent( // 当前正在朗读的内容 符合条件才需要展示朗读效果
                                start = readingTts.speechResponse.rawText.startOffset,
                                end = node.node.endOffset
                            )
                        ) {
                            withStyle(
                                TtsSpanPainter.buildTtsReadingSpan(
                                    LocalMarkdownColors.current.ttsReadingBackgroundColor
                                )
                            ) {
                                buildMarkdownAnnotatedString(subList)
                            }
                            // Appends a zero-width space after the highlighted text, outside the
                            // reading span.
                            append("\u200b")
                        } else {
                            buildMarkdownAnnotatedString(subList)
                        }
                        val onParagraphClick = LocalTtsReadingParagraphClick.current
                        var annotationTag = "MARKDOWN_TTS-${node.node.startOffset}-${node.node.endOffset}"
                        // Tags every stretch of the built text that no existing string annotation
                        // covers, so a click there maps back to this paragraph by its start and
                        // end offsets. This is skipped unless this message is being read and a
                        // click handler is provided.
                        if (tts && onParagraphClick != null) {
                            // 对前面的文字部分做朗读
                            TtsMarkdownHelper.findUncoveredRanges(this.toAnnotatedString().getStringAnnotations(0, this.length), this.length)
                                .forEach {
                                    addStringAnnotation(
                                        tag = annotationTag,
                                        annotation = annotationTag,
                                        start = it.start,
                                        end = it.end
                                    )
                                }
                        }
                    }
                }
                // The first run gets no top padding and later runs get commonTopPadding. endOffset
                // comes from the run's last child, at index last - 1.
                MarkdownText(
                    content = annotatedString,
                    isLastChildNode = node.isLastChild,
                    modifier = if (_range.first == 0) Modifier else topPaddingModifier,
                    endOffset = children[_range.last - 1].node.endOffset,
                    style = style,
                    extendedSpans = LocalMarkdownExtendedSpans.current?.extendedSpans?.invoke()
                )
            }
        }
    }
}

/**
 * 在 start - end 区间内，是否存在适合做朗读装饰元素的文字
 * 1. 文本内容大于0
 * 2. 去除标点符号后的内容大于0
 *
 */
private fun String.hasReadingContent(
    start : Int,
    end : Int
) : Boolean {
    // 在 start - end 区间内，是否存在适合做朗读装饰元素的文字
    val text = try {
        // Out-of-range or reversed bounds throw here and fall back to an empty string, which the
        // next check turns into false.
        this.substring(start, end)
    } catch (e : Exception) {
        ""
    }
    // 是否有文字，空换行都算
    if (text.replaceFirst(punctuationMarksOrWhiteSpaceRegex, "").isEmpty()) {
        // Only the first match of the punctuation-or-whitespace regex is removed; if that leaves
        // nothing, there is no readable text.
        return false
    }

    // 是否有文字，有的带有标签，空换行都算
    if ((text.replace(tagsRegex, "").isNotEmpty())) {
        // True once removing every tag still leaves any characters.
        return true
    }

    return false
}
