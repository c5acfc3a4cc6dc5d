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
 * @param highlight 高亮显示的文本
 * @param padding Padding values to apply to each [Highlight]
 * @param highlightColor The [Color] of all [Highlight] to draw
 */
class HighLightSpanPainter(
	val highlight: Highlight,
	val padding: TextPaddingValues = TextPaddingValues(2.sp, 2.sp),
	val highlightColor: Color = Color.Yellow,
	val highlightOffsetY: (key: Int, offsetY: Int,positionOffset:Offset) -> Unit
) : ExtendedSpanPainter() {

	override fun decorate(spanStyle: SpanStyle, start: Int, end: Int, text: AnnotatedString, builder: AnnotatedString.Builder): SpanStyle {
		return spanStyle // No style changes required here...
	}

	/**
	 * The painter base hands over only the span colour, so the highlight is reported relative to
	 * the text itself (no window offset).
	 */
	override fun drawInstructionsFor(layoutResult: TextLayoutResult, color: Color): SpanDrawInstructions =
		drawInstructionsFor(layoutResult, Offset.Zero)

	fun drawInstructionsFor(layoutResult: TextLayoutResult, positionOffset: Offset): SpanDrawInstructions {
		// Footnote markers such as [^12^] are stripped before searching, so the index is found in
		// the text without them.
		val value = layoutResult.layoutInput.text.text.replace(Regex("\\[\\^\\d+\\^\\]"), "")
		return SpanDrawInstructions { scope ->
			scope.drawHighlight(layoutResult, highlight, value, positionOffset, highlightOffsetY)
		}
	}

	private fun DrawScope.drawHighlight(
		layoutResult: TextLayoutResult,
		highlight: Highlight,
		value:String,
		positionOffset: Offset,
		callback: (key: Int, offsetY: Int,positionOffset:Offset) -> Unit
	) {
		if (highlight.string.isEmpty()) {
			return
		}

		// Match without trailing non-alphanumeric characters
		var index = value.indexOf(highlight.string.dropLastWhile { !it.isLetterOrDigit() })
		// If the trimmed highlight is not found, only its first segment before a space or
		// punctuation separator is searched.
		if (index == -1) {
			// Fall back to the part before the first separator
			index = value.indexOf(highlight.string.split(" ", "，", "。", "：", "、", ";", "；", ".")[0])
		}
		if (index == -1) {
			return
		}

		val offsetForPosition = layoutResult.getOffsetForPosition(Offset.Zero)

		val text = layoutResult.layoutInput.text.text
		val start = toLayoutIndex(text, index)
		val top = layoutResult.getBoundingBox(start).top

		Log.e("HighLightSpanPainter") { "startY:${top},offsetForPosition:${offsetForPosition}，positionOffset:$positionOffset,highlight:$highlight" }

		// Reports the top of the first matched character, keyed by this layout's hash, before any
		// rectangles are drawn.
		callback.invoke(layoutResult.hashCode(),top.toInt(),positionOffset)

		// The range covers the highlight plus the length of its number, capped at the text length
		// so getBoundingBox is not asked for an offset past the end.
		val endIndex = (toLayoutIndex(text, index + highlight.string.length + highlight.number.length - 1) + 1).coerceAtMost(layoutResult.layoutInput.text.length)
		(start until endIndex).forEach { i ->
			val box = layoutResult.getBoundingBox(i)
			drawRect(highlightColor, box.topLeft, box.size) // Draw highlight background
		}
	}

	/**
	 * Maps an index in the text without footnote markers to the matching index in the laid-out text.
	 */
	private fun toLayoutIndex(text: String, strippedIndex: Int): Int {
		var mapped = strippedIndex
		Regex("\\[\\^\\d+\\^\\]").findAll(text).forEach { if (it.range.first <= mapped) mapped += it.value.length }
		return mapped
	}

	/**
	 * TextPaddingValues is to hold padding values for each side of a [Text].
	 * Padding implies additional spaces kept between text and edges.
	 */
	data class TextPaddingValues(val horizontal: TextUnit = 0.sp, val vertical: TextUnit = 0.sp)

	/**
	 * A [Highlight] represents data with highlight effect, known by [string] and [number].
	 */
	data class Highlight(
		val string: String,
		val number: String
	)
}
