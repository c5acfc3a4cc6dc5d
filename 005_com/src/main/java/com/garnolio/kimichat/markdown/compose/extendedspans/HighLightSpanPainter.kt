/*
 * Draws solid rectangles behind laid-out text that matches a highlight phrase, but only when the
 * text carries the citation marker for that highlight's index. Matching runs on the text with all
 * citation markers removed, and toFullIndex maps the found positions back into the marked-up text
 * the layout was built from. decorate leaves styles untouched, so the whole effect comes from the
 * returned draw lambda.
 */
package com.garnolio.kimichat.markdown.compose.extendedspans

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.common.log.Log

/**
 * onOffsetChange defaults to highlightOffsetY, which itself defaults to a no-op, so supplying
 * either one sets the callback.
 */
class HighLightSpanPainter(
    val highlight: Highlight,
    val padding: TextPaddingValues = TextPaddingValues(2.sp, 2.sp),
    val highlightColor: Color = Color.Yellow,
    val highlightOffsetY: (Int, Int, Offset) -> Unit = { _, _, _ -> },
    val onOffsetChange: (Int, Int, Offset) -> Unit = highlightOffsetY,
) : ExtendedSpanPainter() {

    /**
     * The layout carries no position of the text inside its container, so the reported offset is
     * [Offset.Zero]; [color] is not used, the highlight is drawn in [highlightColor].
     */
    override fun drawInstructionsFor(
        textLayoutResult: TextLayoutResult,
        color: Color,
    ): SpanDrawInstructions {
        val positionOffset = Offset.Zero
        val annotatedString = textLayoutResult.layoutInput.text
        // 剔除引用标识
        val originText = annotatedString.text.replace(Regex("\\[\\^\\d+\\^\\]"), "")
        val splitChar = arrayOf(" ", "，", "。", "：", "、", ";", "；", ".")
        return SpanDrawInstructions { scope ->
            //1. 如果高亮字符串为空，不绘制
            //2. 如果高亮字符串没有引用标识，不绘制
            if (highlight.string.length == 0 ||
                !annotatedString.text.contains("[^${highlight.index}^]")
            ) return@SpanDrawInstructions
            try {
                // Trailing punctuation and spaces are dropped so the phrase can still match. For
                // example, "你好。" becomes "你好", because CJK characters count as letters.
                val strtmp = highlight.string.trimEnd{!it.isLetterOrDigit()}
                // Indices are found in the text with citation markers removed, then mapped back
                // to the full text the layout was built from.
                var startIndex = originText.indexOf(strtmp)
                if(startIndex==-1) {
                    // Fallback: search for only the first fragment before any delimiter in
                    // splitChar.
                    startIndex = originText.indexOf(highlight.string.split(*splitChar)[0])
                }
                if (startIndex == -1) return@SpanDrawInstructions
                // This is the end in stripped-text terms, taken before startIndex is converted to
                // full-text coordinates.
                val strippedEnd = startIndex + highlight.string.length
                startIndex = toFullIndex(annotatedString.text, startIndex)
                val start = textLayoutResult.getOffsetForPosition(Offset.Zero)
                val startY = textLayoutResult.getBoundingBox(startIndex).top
                Log.e("HighLightSpanPainter") {
                    "startY:$startY,offsetForPosition:$start，positionOffset:${positionOffset},highlight:$highlight"
                }
                // Reports the layout's hash code, the top of the first highlighted character as an
                // int, and the zero offset.
                onOffsetChange(textLayoutResult.hashCode(), startY.toInt(), positionOffset)
                // The last character is mapped and then 1 is added, rather than mapping the
                // exclusive end itself, so a marker right after the phrase stays out of the range.
                // For "ab[^1^]cd" with phrase "ab", index 1 maps to 1, so endIndex is 2 rather
                // than 7.
                val endIndex = (toFullIndex(annotatedString.text, strippedEnd - 1) + 1).coerceAtMost(textLayoutResult.layoutInput.text.length)
                if (textLayoutResult.getLineForOffset(endIndex) <= (textLayoutResult.lineCount - 1)) {
                    textLayoutResult.getBoundingBoxes(
                        start = startIndex,
                        end = endIndex,
                    ).forEach {
                        scope.drawRect(
                            color = highlightColor,
                            topLeft = Offset(it.left, it.top),
                            size = it.size
                        )
                    }
                } else {
                    // One rectangle is drawn for each character index in the mapped range.
                    for (i in startIndex until endIndex) {
                        val rect = textLayoutResult.getBoundingBox(i)
                        scope.drawRect(
                            color = highlightColor,
                            topLeft = Offset(rect.left, rect.top),
                            size = rect.size
                        )
                    }
                }
            } catch (e: Throwable) {
                // Any failure while matching or measuring is logged, and nothing further is drawn
                // in this pass.
                Log.e("HighLightSpanPainter") { "drawInstructionsFor error:${e.message}" }
            }
        }
    }

    // Adds each marker's length while that marker's stripped position (its full start minus the
    // shift so far) is at or before the target. For "ab[^1^]cd" and stripped index 2, the marker
    // sits at 2, so shift becomes 5 and the result is 7, which is the 'c'.
    private fun toFullIndex(fullText: String, strippedIndex: Int): Int {
        var shift = 0
        for (m in Regex("\\[\\^\\d+\\^\\]").findAll(fullText)) {
            if (m.range.first - shift > strippedIndex) break
            shift += m.value.length
        }
        return strippedIndex + shift
    }

    override fun decorate(
        spanStyle: SpanStyle,
        text: String,
        start: Int,
        end: Int,
        annotatedString: AnnotatedString,
        builder: AnnotatedString.Builder
    ): SpanStyle {
        return spanStyle
    }

    data class TextPaddingValues(
        val horizontal: TextUnit = 0.sp,
        val vertical: TextUnit = 0.sp
    )

    // index forms the [^index^] marker that must be present before anything is drawn; string is
    // the phrase searched for.
    data class Highlight(
        val string: String,
        val number: String,
        val index: String
    )
}
