package com.garnolio.kimichat.markdown2.compose.extendedspans

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Draws span backgrounds (inline code, ...) of markdown2 text as rounded rectangles: [decorate]
 * takes over every span with a background, records its colour under [TAG] and removes it from the
 * style; the draw instructions fill each line box of such a span, grown by [padding], with
 * [cornerRadius] on the span's outer ends.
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
        span: SpanStyle,
        start: Int,
        end: Int,
        text: AnnotatedString,
        builder: AnnotatedString.Builder,
    ): SpanStyle {
        /**
         * An unspecified or transparent background is left in the style, since there is nothing to
         * draw.
         */
        if (!span.background.isSpecified || span.background == Color.Transparent) return span
        /**
         * The value is the colour's packed 64-bit value as unsigned decimal text, read back with
         * toULongOrNull when drawing.
         */
        builder.addStringAnnotation(TAG, span.background.value.toString(), start, end)
        /**
         * Removed so Compose doesn't also draw a square background under the rounded one.
         */
        return span.copy(background = Color.Unspecified)
    }

    override fun drawInstructionsFor(layoutResult: TextLayoutResult, color: Color): SpanDrawInstructions {
        val text = layoutResult.layoutInput.text
        // Read from the laid-out text, so this only sees spans that went through extend.
        val spans = text.getStringAnnotations(TAG, 0, text.length)
        // With no spans there is nothing to draw, and no path is allocated.
        if (spans.isEmpty()) return SpanDrawInstructions { }
        // One path is reused for every box and rewound before each, so a frame allocates no path
        // per box.
        val path = Path()
        return SpanDrawInstructions { scope ->
            with(scope) {
                // The sp values convert with the draw scope's density and font scale at draw time.
                val radius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx())
                val padX = padding.horizontal.toPx()
                val padY = padding.vertical.toPx()
                // A span whose annotation doesn't parse uses the fallback colour, and is skipped
                // when that colour is unspecified.
                spans.forEach { span ->
                    val spanColor = span.item.toULongOrNull()?.let { Color(it) }
                        ?: color.takeIf { it.isSpecified }
                        ?: return@forEach
                    val boxes = lineBoxes(layoutResult, span.start, span.end)
                    // Only the first box gets the left corners rounded and only the last the right
                    // ones, so a span that wraps across lines reads as one shape.
                    boxes.forEachIndexed { index, box ->
                        val startRadius = if (index == 0) radius else CornerRadius.Zero
                        val endRadius = if (index == boxes.lastIndex) radius else CornerRadius.Zero
                        path.rewind()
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

    /** One box per line that [start]..[end] covers. */
    private fun lineBoxes(layout: TextLayoutResult, start: Int, end: Int): List<Rect> {
        val length = layout.layoutInput.text.length
        // Annotations may reach past the laid-out text, so offsets are clamped to it; an empty
        // range draws nothing.
        val from = start.coerceIn(0, length)
        val to = end.coerceIn(0, length)
        if (from >= to) return emptyList()
        val firstLine = layout.getLineForOffset(from)
        // to - 1 is the last covered character; to itself can fall on the next line.
        val lastLine = layout.getLineForOffset(to - 1)
        return (firstLine..lastLine).mapNotNull { line ->
            val lineStart = maxOf(from, layout.getLineStart(line))
            // visibleEnd leaves out trailing whitespace, so a box stops at the visible text of a
            // wrapped line.
            val lineEnd = minOf(to, layout.getLineEnd(line, visibleEnd = true))
            if (lineStart >= lineEnd) return@mapNotNull null
            val left = layout.getHorizontalPosition(lineStart, usePrimaryDirection = true)
            val endBox = layout.getBoundingBox(lineEnd - 1)
            // min and max keep the box correct for right-to-left runs. Example: characters 4 to 6
            // on a line from y 0 to 20 give a box from the left of character 4 to the right of
            // character 6, 20 px tall.
            Rect(minOf(left, endBox.left), layout.getLineTop(line), maxOf(left, endBox.right), layout.getLineBottom(line))
        }
    }

    companion object {
        /** Annotation tag of the spans this painter draws (the value is the colour's packed bits). */
        const val TAG = "rounded_corner_span"
    }
}
