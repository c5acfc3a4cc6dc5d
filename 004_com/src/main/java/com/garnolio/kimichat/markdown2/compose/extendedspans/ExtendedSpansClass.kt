package com.garnolio.kimichat.markdown2.compose.extendedspans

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
 * Span decorations of markdown2 text that Compose can't draw itself, done by [painters] in two
 * steps: [extend] rebuilds the text letting every painter rewrite each span style (a painter that
 * takes over a style removes what it draws and records the range as an annotation), and
 * [onTextLayout] collects each painter's [SpanDrawInstructions] for the new layout, which
 * `Modifier.drawBehind(spans)` runs behind the text. [drawInstructions] is snapshot state, so a
 * new layout redraws.
 */
class ExtendedSpans(
    vararg painters: ExtendedSpanPainter,
) {
    /**
     * Painters decorate a style in this order, and each one sees the style returned by the one
     * before.
     */
    private val painters: List<ExtendedSpanPainter> = painters.toList()

    var drawInstructions: List<SpanDrawInstructions> by mutableStateOf(emptyList())
        private set

    /** Where the text sat in the window at its last layout. */
    var positionInWindow: Offset = Offset.Zero
        private set

    /**
     * Fallback colour handed to every painter with the layout, for spans without a colour of their
     * own; unspecified (the default) means such spans aren't filled.
     */
    var spanColor: Color = Color.Unspecified

    /** [text] with every span style passed through the painters. */
    fun extend(text: AnnotatedString): AnnotatedString = buildAnnotatedString {
        // The plain text is appended once and unchanged, so every range copied below keeps its
        // offsets.
        append(text.text)
        // Example: a span with a background passes RoundedCornerSpanPainter, which adds its
        // annotation and returns the style without the background.
        text.spanStyles.forEach { range ->
            val style = painters.fold(range.item) { style: SpanStyle, painter ->
                painter.decorate(style, range.start, range.end, text, this)
            }
            addStyle(style, range.start, range.end)
        }
        // Paragraph styles, string annotations and links are copied unchanged; otherwise the
        // rebuilt text would lose them.
        text.paragraphStyles.forEach { addStyle(it.item, it.start, it.end) }
        text.getStringAnnotations(0, text.length).forEach {
            addStringAnnotation(it.tag, it.item, it.start, it.end)
        }
        // Only the two link kinds Compose defines are copied.
        text.getLinkAnnotations(0, text.length).forEach { range ->
            when (val link = range.item) {
                is androidx.compose.ui.text.LinkAnnotation.Url -> addLink(link, range.start, range.end)
                is androidx.compose.ui.text.LinkAnnotation.Clickable -> addLink(link, range.start, range.end)
            }
        }
    }

    /** Collects the painters' draw instructions for [result], laid out at [positionInWindow]. */
    fun onTextLayout(result: TextLayoutResult, positionInWindow: Offset = Offset.Zero) {
        // Set before the instructions so that drawing for this layout sees this layout's position.
        this.positionInWindow = positionInWindow
        // Assigning new state triggers a redraw. spanColor is read here, so a later change takes
        // effect only at the next layout.
        drawInstructions = painters.map { it.drawInstructionsFor(result, spanColor) }
    }
}
