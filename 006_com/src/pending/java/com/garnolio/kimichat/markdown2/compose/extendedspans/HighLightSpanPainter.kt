/*
 * Paints a background highlight behind the passage of laid-out text that matches a cited snippet,
 * but only when the text contains that snippet's citation marker. decorate returns the style
 * unchanged, so all the work happens in the lambda that drawInstructionsFor returns. That lambda
 * searches a marker-free copy of the text and maps the hit back to layout positions with
 * toLayoutIndex. It then reports the first line's top through highlightOffsetY and draws one
 * rectangle per character.
 */
package com.garnolio.kimichat.markdown2.compose.extendedspans

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.common.log.Log

/**
 * 引用高亮
 */
class HighLightSpanPainter(
    val highlight: Highlight,
    val padding: TextPaddingValues = TextPaddingValues(2.sp, 2.sp),
    val highlightColor: Color = Color.Yellow,
    val highlightOffsetY: (hashCode: Int, offsetY: Int, offset: Offset) -> Unit,
) : ExtendedSpanPainter() {
    /**
     * Adds no styling and appends nothing to the builder.
     */
    override fun decorate(
        style: SpanStyle,
        start: Int,
        end: Int,
        text: AnnotatedString,
        builder: AnnotatedString.Builder,
    ): SpanStyle {
        return style
    }

    override fun drawInstructionsFor(
        layoutResult: TextLayoutResult,
        positionOffset: Offset
    ): SpanDrawInstructions {
        val currentText = layoutResult.layoutInput.text.text
        // Two copies are kept: currentText still has its markers and matches the layout's
        // character indices, while text is searched so that markers inside the passage don't break
        // the match.
        var text = layoutResult.layoutInput.text.text
        // 去掉文本中的引用标记 [^n^]
        val regex = Regex("""\[\^\d+\^\]""")
        text = regex.replace(text, "")

        // 返回一个lambda，匹配用户需要高亮的文本
        return SpanDrawInstructions { drawScope: DrawScope ->
            // 看下需要高亮的引用是否在当前需要绘制的内容中
            if (highlight.string.isNotEmpty() && currentText.contains("[^${highlight.index}^]")) {
                try {
                    val inputText = highlight.string
                    // 去掉末尾的非字母数字字符
                    val result = inputText.dropLastWhile { !it.isLetterOrDigit() }

                    // 找到指定的子字符串的第一个位置
                    var start = text.indexOf(result.toString())
                    // 备用方案，如果刚刚找不到，就用高亮内容按分隔符切分后的第一段找
                    if (start == -1) {
                        // This fallback matches only the first piece of the passage; for example,
                        // "Kotlin is fun" falls back to "Kotlin".
                        start = text.indexOf(
                            highlight.string.split(" ", "，", "。", "：", "、", ";", "；", ".")[0]
                        )
                    }
                    // 引用的信息在文本中，后续绘制
                    if (start != -1) {
                        val strippedStart = start
                        // strippedStart keeps the pre-mapping index because the end position is
                        // also computed in stripped coordinates and then mapped.
                        start = toLayoutIndex(currentText, start)
                        val offsetForPosition = layoutResult.getOffsetForPosition(Offset.Zero)
                        // The top of the first highlighted character's box is what
                        // highlightOffsetY receives, truncated to an Int.
                        val startY =
                            layoutResult.getBoundingBox(start).top
                        Log.e(
                            "HighLightSpanPainter",
                            "startY:${startY},offsetForPosition:${offsetForPosition}，positionOffset:${positionOffset.toString()},highlight:${highlight}"
                        )
                        // 回调高亮起始位置的纵向偏移
                        highlightOffsetY(
                            layoutResult.hashCode(),
                            startY.toInt(),
                            positionOffset
                        )
                        // 绘制高亮背景
                        val maxFor =
                            (toLayoutIndex(currentText, strippedStart + highlight.string.length + highlight.number.length - 1) + 1).coerceAtMost(
                                layoutResult.layoutInput.text.length
                            )
                        // The end is the stripped start plus the passage and number lengths minus
                        // one, mapped and then made exclusive with +1. For strippedStart 0, a
                        // passage of length 4, a number of length 1 and no markers, it gives 5. It
                        // is clamped so getBoundingBox stays within the text.
                        for (offset in start until maxFor) {
                            val box = layoutResult.getBoundingBox(offset)
                            drawScope.drawRect(
                                highlightColor,
                                topLeft = box.topLeft,
                                size = box.size
                            )
                        }
                    }
                } catch (e: Throwable) {
                    // Any exception, such as an out-of-range offset, is only logged, so that frame
                    // draws no further highlight.
                    Log.e("HighLightSpanPainter", "drawInstructionsFor error:${e.message}")
                }
            }
        }
    }

    /**
     * Maps an index in the text without citation markers to the matching index in the laid-out text.
     */
    private fun toLayoutIndex(text: String, strippedIndex: Int): Int {
        var mapped = strippedIndex
        // Markers are visited left to right, and mapped grows as each marker is passed. For
        // example, with "ab[^1^]cd", stripped index 2 ('c') hits the marker at 2 and becomes 7,
        // while index 1 stays 1.
        Regex("""\[\^\d+\^\]""").findAll(text).forEach { if (it.range.first <= mapped) mapped += it.value.length }
        return mapped
    }

    /**
     * index forms the "[^index^]" marker that gates drawing, string is the searched text, and
     * number's length widens the drawn range.
     */
    data class Highlight(val string: String, val number: String, val index: String)

    data class TextPaddingValues(
        val horizontal: TextUnit = 0.sp,
        val vertical: TextUnit = 0.sp,
    )
}
