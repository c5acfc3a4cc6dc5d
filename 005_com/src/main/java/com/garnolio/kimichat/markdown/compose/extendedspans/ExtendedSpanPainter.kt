package com.garnolio.kimichat.markdown.compose.extendedspans

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.ResolvedTextDirection

/**
 * A painter of extended span.
 */
abstract class ExtendedSpanPainter {

    /**
     * Returns the [SpanStyle] to use for the given range of the [AnnotatedString].
     *
     * @param base base style
     * @param tag which tag in [AnnotatedString]
     * @param start start index in [AnnotatedString]
     * @param end end index in [AnnotatedString]
     * @param spannedText string for layout
     * @param currentSpanProperties read current [SpanStyle]s in given ranges.
     */
    abstract fun decorate(
        base: SpanStyle,
        tag: String,
        start: Int,
        end: Int,
        spannedText: AnnotatedString,
        currentSpanProperties: AnnotatedString.Builder
    ): SpanStyle

    /**
     * Creates the draw instructions for the given layout result.
     */
    abstract fun drawInstructionsFor(
        textLayoutResult: TextLayoutResult,
        color: Color,
    ): SpanDrawInstructions

    /**
     * As a helper that get boundingBoxes.
     *
     * @param fullLines Set true to create full line rect if possible.
     */
    protected fun TextLayoutResult.getBoundingBoxes(
        start: Int,
        end: Int,
        fullLines: Boolean = false
    ): List<Rect> {

        // An empty range covers no glyphs and yields no boxes.
        if (start == end) return emptyList()

        val firstLine = getLineForOffset(start)
        val lastLine = getLineForOffset(end)

        // A span starting at a line start and ending at the visible end of a later line becomes
        // one full-width box. This avoids a seam between per-line rects.
        if (fullLines && firstLine != lastLine &&
            getLineStart(firstLine) == start &&
            multiParagraph.getLineEnd(lastLine, true) == end
        ) {

            return listOf(
                Rect(
                    left = 0f,
                    top = getLineTop(firstLine),
                    right = size.width.toFloat(),
                    bottom = getLineBottom(lastLine)
                )
            )
        }

        // The direction of the paragraph holding the last character applies to every line of the
        // span.
        val isFormatLTR =
            multiParagraph.getParagraphDirection(layoutInput.text.lastIndex) == ResolvedTextDirection.Ltr

        // One rect per line. Only the first and last lines are cut at the offsets, and middle
        // lines run from line left to line right.
        return buildList(capacity = lastLine - firstLine + 1) {
            for (line in firstLine..lastLine) {
                val boxTop = getLineTop(line)
                val boxBottom = getLineBottom(line)
                val boxLeft = if (line == firstLine) {
                    getHorizontalPosition(start, isFormatLTR)
                } else {
                    getLineLeft(line)
                }
                val boxRight = if (line == lastLine) {
                    getHorizontalPosition(end, isFormatLTR)
                } else {
                    getLineRight(line)
                }

                add(Rect(left = boxLeft, right = boxRight, top = boxTop, bottom = boxBottom))
            }
        }
    }
}
