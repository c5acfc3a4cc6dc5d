/*
 * Base for painters that restyle a span while an annotated string is built and later turn a text
 * layout into draw instructions. Subclasses supply both abstract steps. The shared helper maps a
 * character range to one rectangle per line it covers. When the range is exactly a run of whole
 * lines, it gives a single rectangle across the full layout width instead.
 */
package com.garnolio.kimichat.markdown2.compose.extendedspans

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.ResolvedTextDirection

abstract class ExtendedSpanPainter {

    /**
     * Converts from a [span] annotated on [builder] to a [SpanStyle].
     */
    abstract fun decorate(
        span: SpanStyle,
        start: Int,
        end: Int,
        text: AnnotatedString,
        builder: AnnotatedString.Builder
    ): SpanStyle

    /**
     * Creates the [SpanDrawInstructions] for [layoutResult].
     */
    abstract fun drawInstructionsFor(
        layoutResult: TextLayoutResult,
        color: Color
    ): SpanDrawInstructions

    /**
     * Returns rectangles in layout coordinates, in line order; an empty range gives an empty list.
     */
    protected fun TextLayoutResult.getBoundingBoxes(
        startOffset: Int,
        endOffset: Int,
        fullLines: Boolean = false
    ): List<Rect> {
        if (startOffset == endOffset) return emptyList()

        val firstLineIndex = getLineForOffset(startOffset)
        val lastLineIndex = getLineForOffset(endOffset)

        // A selection of whole lines spans the full width of the layout.
        if (fullLines &&
            firstLineIndex != lastLineIndex &&
            getLineStart(firstLineIndex) == startOffset &&
            multiParagraph.getLineEnd(
                lineIndex = lastLineIndex,
                visibleEnd = true
            ) == endOffset
        ) {
            // The top of the first line and the bottom of the last line bound the single
            // rectangle.
            val top = getLineTop(firstLineIndex)
            val bottom = getLineBottom(lastLineIndex)

            return listOf(
                Rect(
                    left = 0.0F,
                    top = top,
                    right = size.width.toFloat(),
                    bottom = bottom
                )
            )
        }

        // The direction of the last paragraph of the whole text decides the caret direction used
        // at both ends of the range.
        val lastParagraphDirection = multiParagraph.getParagraphDirection(
            offset = layoutInput.text.lastIndex
        )
        val endLineDirection = lastParagraphDirection == ResolvedTextDirection.Ltr

        return IntArray(lastLineIndex + 1 - firstLineIndex) { firstLineIndex + it }.map {
            val top = getLineTop(it)
            val bottom = getLineBottom(it)

            // Only the first line starts at the caret position of startOffset; later lines start
            // at their own left edge.
            val left =
                if (it == firstLineIndex) {
                    getHorizontalPosition(
                        offset = startOffset,
                        usePrimaryDirection = endLineDirection
                    )
                } else {
                    getLineLeft(it)
                }
            // Only the last line ends at endOffset; earlier lines extend to their right edge.
            val right =
                if (it == lastLineIndex) {
                    getHorizontalPosition(
                        offset = endOffset,
                        usePrimaryDirection = endLineDirection
                    )
                } else {
                    getLineRight(it)
                }
            Rect(
                left = left,
                top = top,
                right = right,
                bottom = bottom
            )
        }
    }
}
