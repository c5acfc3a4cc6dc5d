/*
 * Draws a rounded, colored highlight behind text marked as a text-to-speech reading span. A span
 * is marked by putting TTS_SPAN_TAG in its fontFeatureSettings. While the text is built, decorate
 * turns each marked span's background color into a string annotation under that tag and clears the
 * background. At draw time, drawInstructionsFor reads those annotations back from the laid-out
 * text and fills one rounded path per bounding box, so decorate must run before the layout is
 * drawn.
 */
package com.garnolio.kimichat.markdown.compose.extendedspans

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.markdown.compose.extendedspans.internal.deserializeToColor
import com.garnolio.kimichat.markdown.compose.extendedspans.internal.serialize

/**
 * Draws a colorful, rounded background behind text-to-speech reading spans.
 */
class TtsSpanPainter private constructor(
    private val cornerRadius: TextUnit = 0.sp,
    private val padding: RoundedCornerSpanPainter.TextPaddingValues = RoundedCornerSpanPainter.TextPaddingValues(
        2.sp, 0.sp
    ),
) : ExtendedSpanPainter() {

    /**
     * The tag rides in fontFeatureSettings, so a style counts as a reading span only when that
     * field equals the tag exactly; any other font feature value on the same style would break
     * detection.
     */
    companion object {
        const val TTS_SPAN_TAG = "tts_background_span"

        fun buildTtsReadingSpan(
            background: Color
        ): SpanStyle {
            return SpanStyle(
                background = background,
                fontFeatureSettings = TTS_SPAN_TAG,
            )
        }

        fun isTtsReadingSpan(style: SpanStyle): Boolean {
            return style.fontFeatureSettings == TTS_SPAN_TAG
        }
    }

    /**
     * One Path is kept on the painter and reused for every box of every draw. It is rewound before
     * each box, so it never carries shapes over from an earlier box.
     */
    private val path = Path()

    override fun decorate(
        spanStyle: SpanStyle,
        tag: String,
        start: Int,
        end: Int,
        text: AnnotatedString,
        builder: AnnotatedString.Builder
    ): SpanStyle {
        // Styles that are not reading spans pass through unchanged, and no annotation is added for
        // them.
        if (!isTtsReadingSpan(spanStyle)) return spanStyle
        // Store the color as an annotation for later retrieval.
        builder.addStringAnnotation(
            tag = TTS_SPAN_TAG,
            annotation = spanStyle.background.serialize(),
            start = start,
            end = end
        )
        // We draw the color ourselves, so just remove it here.
        return spanStyle.copy(background = Color.Unspecified)
    }

    override fun drawInstructionsFor(
        textLayoutResult: TextLayoutResult,
        color: Color,
    ): SpanDrawInstructions {
        // Retrieve the TTS spans indices & color tuples that were saved
        // when building the text
        val ttsSpanIndices = textLayoutResult.layoutInput.text.getStringAnnotations(
            tag = TTS_SPAN_TAG,
            start = 0,
            end = textLayoutResult.layoutInput.text.length
        )
        // The corner radius is converted inside the draw scope because toPx needs the scope's
        // density.
        return SpanDrawInstructions { scope -> with(scope) {
            // Draw for each span.
            val startValue = cornerRadius.toPx()
            val rCorner = CornerRadius(startValue, startValue)
            for (index in ttsSpanIndices.indices) {
                // Each annotation range unpacks into its stored string, start and end.
                val (serializedColor, start, end) = ttsSpanIndices[index]
                // The !! means every annotation under this tag must come from decorate's serialize
                // call. Any other string stored under the same tag makes deserialization return
                // null and throws here.
                val spanColor = serializedColor.deserializeToColor()!!
                // Calculate where to draw it.
                val textBoundingBoxes = textLayoutResult.getBoundingBoxes(
                    start = start,
                    end = end,
                )
                for (i in textBoundingBoxes.indices) {
                    path.rewind()
                    // Padding grows each side of the box. With the default 2.sp horizontal and
                    // 0.sp vertical padding, a box gains 4sp of width and keeps its height.
                    val bboxAdjusted = textBoundingBoxes[i].copy(
                        left = textBoundingBoxes[i].left - padding.horizontal.toPx(),
                        right = textBoundingBoxes[i].right + padding.horizontal.toPx(),
                        top = textBoundingBoxes[i].top - padding.vertical.toPx(),
                        bottom = textBoundingBoxes[i].bottom + padding.vertical.toPx()
                    )
                    // Only the first box gets rounded left corners, and only the last box gets
                    // rounded right corners. A span split over three boxes is rounded only at its
                    // outer ends, while a span with a single box is rounded on all four corners.
                    val topLeft = if (i == 0) rCorner else CornerRadius.Zero
                    val bottomRight =
                        if (i == textBoundingBoxes.lastIndex) rCorner else CornerRadius.Zero
                    path.addRoundRect(
                        roundRect = RoundRect(
                            rect = bboxAdjusted,
                            topLeft = topLeft,
                            topRight = bottomRight,
                            bottomRight = bottomRight,
                            bottomLeft = topLeft,
                        )
                    )
                    // Each box is filled on its own, so where padded boxes overlap, that area is
                    // painted twice.
                    drawPath(
                        path = path,
                        color = spanColor,
                        style = Fill,
                    )
                }
            }
        } }
    }
}
