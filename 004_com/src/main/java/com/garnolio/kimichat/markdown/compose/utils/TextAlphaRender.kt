/*
 * Fades in newly appended text of an annotated string, one grapheme cluster at a time.
 * buildWithAlpha compares the incoming content with the last text it remembers, splits the added
 * tail into ranges through buildGraphemeClusters and mergeRangeForEmoji, and launches one
 * staggered alpha animation per range. The animations live in a remembered list, and each
 * coroutine removes its own item when it finishes. On every composition the content is rebuilt
 * with a semi-transparent color span for each item still below full opacity.
 */
package com.garnolio.kimichat.markdown.compose.utils

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import com.garnolio.kimichat.chat.viewmodel.state.alphaRenderEnable
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.compose.elements.AnimatableItem
import java.text.BreakIterator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object TextAlphaRender {
    @Composable
    fun buildWithAlpha(
                  defaultTextColor: Color,
                  enable: Boolean,
                  content: AnnotatedString,
                  oldContentText: String = "",
                  duration: Int = 600
    ): AnnotatedString {
        // Both the per-call flag and the global alphaRenderEnable must be on; otherwise content is
        // returned unchanged and no state is remembered.
        if(!enable || !alphaRenderEnable){
            return content
        }
        val coroutineScope = rememberCoroutineScope()

        // Items are added when the text grows, and each animation coroutine removes its own item
        // once it reaches alpha 1.
        val otherAnims = remember { mutableListOf<AnimatableItem>() }

        // Holds the last content whose growth was animated, so the next call measures growth from
        // it.
        val oldContent = remember { KimiMutableState(AnnotatedString(oldContentText)) }
        val oldText by remember(oldContent.value.text) {
            derivedStateOf {
                // 排除结尾标记的影响
                oldContent.value.text.removeSuffix(" \u200C\u200D")
            }
        }
        val newText by remember(content.text) {
            derivedStateOf {
                // 排除结尾标记的影响
                content.text.removeSuffix(" \u200C\u200D")
            }
        }
        val oldLength = oldText.length
        val newLength = newText.length

        // Only growth starts animations; equal or shorter text launches nothing and leaves
        // oldContent as it is, while running fades go on.
        if (newLength > oldLength) {
            val graphemeClusters by remember(newText, oldLength, newLength) {
                derivedStateOf { buildGraphemeClusters(newText, oldLength) }

            }
            // Spreads the starts over about 300 ms: 5 clusters give 60 ms steps, so the last one
            // starts at 240 ms. With more than 300 clusters, integer division gives 0 and all
            // start together.
            val eachItemAlphaDelay = 300 / graphemeClusters.size.coerceAtLeast(1)

            graphemeClusters.mapIndexedTo(otherAnims) { index, range ->
                val animateItem =
                    AnimatableItem(Animatable(0f), range.first, range.last)
                // Waits according to its index, fades over duration ms, then removes its item so
                // the styling pass stops touching it.
                val anim: suspend CoroutineScope.() -> Unit = remember(
                    index,
                    eachItemAlphaDelay,
                    animateItem,
                    duration,
                    otherAnims
                ) {
                    {
                        // 按顺序错开每个字符的淡入
                        delay((index * eachItemAlphaDelay).toLong())
                        animateItem.anim.animateTo(1f, animationSpec = tween(duration))
                        otherAnims.remove(animateItem)
                    }
                }
                coroutineScope.launch(block = anim)
                animateItem
            }
            // 实际渲染的文本更新
            oldContent.value = content

        }
        val styledText = run {
            val builder = AnnotatedString.Builder(content)
            // Finished items are skipped, and so are items whose range no longer fits in the
            // content text.
            otherAnims.forEach { animateData ->
                if (animateData.anim.value < 1f && animateData.endIndex <= content.text.length) {
                    // Takes the last span that fully covers the range, so the fade keeps that
                    // span's color. Its alpha is multiplied by the animation value, so 0.8 alpha
                    // at progress 0.5 gives 0.4.
                    val end =
                        content.spanStyles.lastOrNull { it.start <= animateData.startIndex && it.end >= animateData.endIndex }
                    val textColor = end?.item?.color ?: defaultTextColor
                    builder.addStyle(
                        SpanStyle(
                            color = textColor.copy(
                                textColor.alpha * animateData.anim.value
                            )
                        ),
                        animateData.startIndex,
                        animateData.endIndex
                    )
                }
            }
            builder.toAnnotatedString()
        }
        return styledText
    }

    /**
     * Returns ranges whose first is the start and whose last is the exclusive end, both as offsets
     * in fullText.
     */
    private fun buildGraphemeClusters(fullText: String, startIndex: Int): List<IntRange> {
        val iterator = BreakIterator.getCharacterInstance()
        // Only the tail from startIndex is scanned, and the boundaries are shifted back by
        // startIndex: for "abcde" with startIndex 3 the ranges are 3..4 and 4..5.
        iterator.setText(fullText.substring(startIndex))

        val clusters = mutableListOf<IntRange>()
        var start = iterator.first()
        var end = iterator.next()

        while (end != BreakIterator.DONE) {
            clusters.add(
                IntRange(
                    start + startIndex, end + startIndex
                )
            )
            start = end
            end = iterator.next()
        }

        // emoji各部分分开的，重新合并
        val allRange = mergeRangeForEmoji(clusters, fullText)
        return allRange
    }

    /**
     * A cluster containing any emoji code point absorbs the previous merged range and the
     * following range, which is then skipped. For [0,1),[1,3),[3,4) with the middle one emoji, the
     * result is the single range [0,4). The previous entry may itself be merged, so adjacent emoji
     * clusters chain into one range.
     */
    private fun mergeRangeForEmoji(ranges: List<IntRange>, text: String): List<IntRange> {
        if (ranges.isEmpty()) return ranges

        val mergedRanges = mutableListOf<IntRange>()
        var i = 0

        while (i < ranges.size) {
            val range = ranges[i]
            // Treats last as the exclusive end, matching how the ranges are built.
            val char = text.substring(range.first, range.last)

            if (containsEmoji(char)) {
                // 当前部分是emoji，合并前后部分
                val start = if (mergedRanges.isNotEmpty()) {
                    mergedRanges.removeAt(mergedRanges.lastIndex).first
                } else {
                    range.first
                }

                val end = if (i + 1 < ranges.size) {
                    ranges[i + 1].last
                } else {
                    range.last
                }

                mergedRanges.add(IntRange(start,end))

                // 跳过下一部分，因为已经合并了
                i += if (i + 1 < ranges.size) 2 else 1
            } else {
                // 普通字符，直接添加
                mergedRanges.add(range)
                i++
            }
        }

        return mergedRanges
    }

    private fun containsEmoji(text: String): Boolean {
        var i = 0
        while (i < text.length) {
            val codePoint = text.codePointAt(i)
            if (isEmojiCodePoint(codePoint)) {
                return true
            }
            // Advances by one or two chars, so a surrogate pair is read as one code point.
            i += Character.charCount(codePoint)
        }
        return false
    }

    /**
     * Matches fixed blocks plus the zero-width joiner, variation selector-16 and keycap; every
     * other code point counts as plain text.
     */
    private fun isEmojiCodePoint(cp: Int): Boolean {
        return when {
            // 常见Emoji范围
            cp in 0x2600..0x27BF -> true // 杂项符号、花饰字母、箭头等
            cp in 0x1F1E6..0x1F1FF -> true // 区域指示符号（国旗）
            cp in 0x1F300..0x1F64F -> true // 杂项符号和象形文字、表情符号
            cp in 0x1F680..0x1FAFF -> true // 交通和地图符号及后续扩展符号

            // 其他相关字符
            cp == 0x200D -> true // 零宽连字（ZWJ，用于组合 emoji）
            cp == 0xFE0F -> true // 变体选择符-16（表示emoji样式）
            cp == 0x20E3 -> true // 组合用键帽符号

            else -> false
        }
    }
}
