package com.garnolio.kimichat.markdown.compose.extendedspans

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.markdown.compose.extendedspans.internal.deserializeToColor
import com.garnolio.kimichat.markdown.compose.extendedspans.internal.serialize

/**
 * Draws span backgrounds (inline code, mentions, ...) as rounded rectangles instead of Compose's
 * flat line-high fill. [decorate] takes over every span with a background: it removes the
 * background from the style and records the colour under [TAG]; the draw instructions then fill
 * each line box of such a span, grown by [padding], with [cornerRadius] on the outer ends (the
 * first line's start and the last line's end).
 */
class RoundedCornerSpanPainter(
    private val cornerRadius: TextUnit = 6.sp,
    private val padding: TextPaddingValues = TextPaddingValues(horizontal = 2.sp, vertical = 2.sp),
) : ExtendedSpanPainter() {

    /** Extra room around the text of a span, on the left/right and top/bottom. */
    data class TextPaddingValues(
        val horizontal: TextUnit = 0.sp,
        val vertical: TextUnit = 0.sp,
    )

    override fun decorate(
        base: SpanStyle,
        tag: String,
        start: Int,
        end: Int,
        spannedText: AnnotatedString,
        currentSpanProperties: AnnotatedString.Builder,
    ): SpanStyle {
        /**
         * Spans with no visible background are left to Compose and get no annotation.
         */
        if (base.background == Color.Unspecified || base.background == Color.Transparent) return base
        /**
         * The colour is stored as an annotation so it is still in the laid-out text when
         * drawInstructionsFor runs.
         */
        currentSpanProperties.addStringAnnotation(
            tag = TAG,
            annotation = base.background.serialize(),
            start = start,
            end = end,
        )
        /**
         * The background is cleared so Compose doesn't also paint its flat fill under the rounded
         * one.
         */
        return base.copy(background = Color.Unspecified)
    }

    /**
     * Fills the recorded spans of [textLayoutResult]. Each span is drawn in the colour [decorate]
     * recorded for it; [color] is used for a span whose recorded colour can't be read (when it is
     * specified).
     */
    override fun drawInstructionsFor(
        textLayoutResult: TextLayoutResult,
        color: Color,
    ): SpanDrawInstructions {
        // Reads the laid-out text, so only text that went through extend carries these
        // annotations.
        val text = textLayoutResult.layoutInput.text
        val spans = text.getStringAnnotations(TAG, 0, text.length)
        // No spans means an empty instruction and no Path allocated.
        if (spans.isEmpty()) return SpanDrawInstructions { }
        // One Path is shared by every box and every frame of this layout. rewind clears it and
        // keeps its storage.
        val path = Path()
        return SpanDrawInstructions { scope ->
            with(scope) {
                // Converted inside the draw scope, so the current density and font scale apply.
                val radius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx())
                val padX = padding.horizontal.toPx()
                val padY = padding.vertical.toPx()
                // Spans are drawn in annotation order; a later span paints over an earlier one
                // where they overlap.
                spans.forEach { span ->
                    val spanColor = span.item.deserializeToColor()
                        ?: color.takeIf { it.isSpecified }
                        ?: return@forEach
                    val boxes = lineBoxes(textLayoutResult, span.start, span.end)
                    boxes.forEachIndexed { index, box ->
                        val startRadius = if (index == 0) radius else CornerRadius.Zero
                        val endRadius = if (index == boxes.lastIndex) radius else CornerRadius.Zero
                        path.rewind()
                        // The fill is grown past the glyphs on every side: a box from 10 to 50px
                        // with 4px padding fills 6 to 54px.
                        path.addRoundRect(
                            RoundRect(
                                rect = Rect(box.left - padX, box.top - padY, box.right + padX, box.bottom + padY),
                                topLeft = startRadius,
                                topRight = endRadius,
                                bottomRight = endRadius,
                                bottomLeft = startRadius,
                            )
                        )
                        drawPath(path, spanColor)
                    }
                }
            }
        }
    }

    /** One box per line that [start]..[end] covers, from the text's own glyph positions. */
    private fun lineBoxes(layout: TextLayoutResult, start: Int, end: Int): List<Rect> {
        val textLength = layout.layoutInput.text.length
        // Offsets are clamped to the text, so an annotation past the end of a shorter layout can't
        // throw.
        val from = start.coerceIn(0, textLength)
        val to = end.coerceIn(0, textLength)
        // An empty or inverted range draws nothing.
        if (from >= to) return emptyList()
        val firstLine = layout.getLineForOffset(from)
        // Takes the line of the last character, not of end, so a span ending at a line break
        // doesn't reach the next line.
        val lastLine = layout.getLineForOffset((to - 1).coerceAtLeast(from))
        return (firstLine..lastLine).mapNotNull { line ->
            val lineStart = maxOf(from, layout.getLineStart(line))
            // visibleEnd excludes trailing whitespace, so the fill stops at the last visible glyph
            // of a wrapped line.
            val lineEnd = minOf(to, layout.getLineEnd(line, visibleEnd = true))
            // A line where the span covers only trailing whitespace gets no box.
            if (lineStart >= lineEnd) return@mapNotNull null
            val left = layout.getHorizontalPosition(lineStart, usePrimaryDirection = true)
            val endBox = layout.getBoundingBox(lineEnd - 1)
            // min and max keep the width positive when the start position lies right of the end
            // glyph, as in right-to-left runs.
            Rect(
                left = minOf(left, endBox.left),
                top = layout.getLineTop(line),
                right = maxOf(left, endBox.right),
                bottom = layout.getLineBottom(line),
            )
        }
    }

    companion object {
        /** Annotation tag of the spans this painter draws. */
        const val TAG = "rounded_corner_span"

        /** Whether an annotation [tag] is one of this painter's (not a link or a reference). */
        fun isRoundedCornerSpan(tag: String): Boolean = tag == TAG
    }
}
