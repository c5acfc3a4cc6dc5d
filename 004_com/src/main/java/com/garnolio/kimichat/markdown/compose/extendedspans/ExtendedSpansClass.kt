package com.garnolio.kimichat.markdown.compose.extendedspans

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString

/**
 * Span decorations that Compose text can't draw itself (rounded backgrounds, highlights, TTS
 * reading marks), done by a list of [ExtendedSpanPainter]s in two steps:
 *
 * 1. [extend] rebuilds the text and lets every painter rewrite each span style; a painter that
 *    takes over a style removes what it draws (e.g. the background) and records the range as a
 *    string annotation.
 * 2. [onTextLayout] asks every painter for its [SpanDrawInstructions] for the new layout;
 *    `Modifier.drawBehind(extendedSpans)` runs them, in painter order, behind the text.
 *
 * [drawInstructions] is snapshot state, so a new layout redraws the text.
 */
class ExtendedSpans(
    vararg painters: ExtendedSpanPainter,
) {
    /**
     * Copied into a list, so later writes to the vararg array don't change the painters.
     */
    private val painters: List<ExtendedSpanPainter> = painters.toList()

    /**
     * Only onTextLayout replaces it; a new list triggers a redraw through snapshot state.
     */
    var drawInstructions: List<SpanDrawInstructions> by mutableStateOf(emptyList())
        private set

    /**
     * [text] with every span style passed through the painters. Spans over placeholders whose
     * alternate text is in [skipInlineKeys] (inline contents shown as errors) are kept unchanged.
     */
    fun extend(text: AnnotatedString, skipInlineKeys: Set<String> = emptySet()): AnnotatedString {
        // Without keys, the annotation scan is skipped.
        val skipRanges = if (skipInlineKeys.isEmpty()) {
            emptyList()
        } else {
            text.getStringAnnotations(INLINE_CONTENT_TAG, 0, text.length)
                .filter { it.item in skipInlineKeys }
                .map { it.start until it.end }
        }
        return buildAnnotatedString {
            append(text.text)
            // A span is skipped if it overlaps a placeholder at all. A placeholder 5 until 6
            // (first 5, last 5) skips a span 3..6, since 5 < 6 and 3 <= 5.
            text.spanStyles.forEach { range ->
                val skipped = skipRanges.any { it.first < range.end && range.start <= it.last }
                val style = if (skipped) {
                    range.item
                } else {
                    // Each painter gets the style the previous one returned, so order matters: a
                    // painter that strips the background hides it from the painters after it.
                    painters.fold(range.item) { style: SpanStyle, painter ->
                        painter.decorate(style, range.tag, range.start, range.end, text, this)
                    }
                }
                // Styles are re-added in their original order, so later spans still win where
                // spans overlap.
                addStyle(style, range.start, range.end)
            }
            text.paragraphStyles.forEach { addStyle(it.item, it.start, it.end) }
            // Annotations painters added during decorate come before these copied ones in the
            // builder.
            text.getStringAnnotations(0, text.length).forEach {
                addStringAnnotation(it.tag, it.item, it.start, it.end)
            }
            // Only Url and Clickable links are carried over; any other LinkAnnotation kind is left
            // out of the result.
            text.getLinkAnnotations(0, text.length).forEach { range ->
                when (val link = range.item) {
                    is androidx.compose.ui.text.LinkAnnotation.Url -> addLink(link, range.start, range.end)
                    is androidx.compose.ui.text.LinkAnnotation.Clickable -> addLink(link, range.start, range.end)
                }
            }
        }
    }

    /**
     * Where the text sat in the window at its last layout (see [onTextLayout]), for code that
     * maps span boxes to window positions (e.g. scrolling to a highlight).
     */
    var positionInWindow: Offset = Offset.Zero
        private set

    /**
     * Fallback colour handed to every painter with the layout; a painter uses it for spans that
     * carry no colour of their own. Unspecified (the default) means such spans aren't filled.
     */
    var spanColor: Color = Color.Unspecified

    /**
     * Collects the painters' draw instructions for [result]. [positionInWindow] is where the
     * text sits in the window; it is kept in [positionInWindow].
     */
    fun onTextLayout(result: TextLayoutResult, positionInWindow: Offset = Offset.Zero) {
        // Not snapshot state: setting it alone causes no redraw.
        this.positionInWindow = positionInWindow
        // spanColor is read here, so a change to it shows only after the next layout.
        drawInstructions = painters.map { it.drawInstructionsFor(result, spanColor) }
    }

    private companion object {
        /** Tag under which Compose stores the alternate text of an inline content placeholder. */
        const val INLINE_CONTENT_TAG = "androidx.compose.foundation.text.inlineContent"
    }
}
