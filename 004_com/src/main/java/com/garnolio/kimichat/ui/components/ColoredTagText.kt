/*
 * Turns a string with search-highlight tags into styled text: ColoredTagText remembers the
 * AnnotatedString that buildTaggedText makes and hands it to KimiText with the caller's style
 * arguments. buildTaggedText walks the matched tag pairs from left to right, copying the text
 * between pairs and each pair's inner text, and strips leftover tags from every piece.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.defaultTextStyle

/**
 * Text with search highlights marked by tags, e.g. `a <em>match</em> here` (any `<tag>...</tag>`
 * pair). With [highlight] the tagged parts are drawn in [highlightColor]; without it they are plain
 * text. The tags themselves are never shown.
 */
@Composable
fun ColoredTagText(
    text: String,
    modifier: Modifier = Modifier,
    highlight: Boolean = true,
    highlightColor: Color = KimiComposeTheme.colors.colorsKMBlue,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = defaultTextStyle,
) {
    // Keyed only on what changes the spans; the other arguments go into KimiText's style, so
    // changing them does not rebuild the string.
    val annotated = remember(text, highlight, highlightColor) {
        buildTaggedText(text, if (highlight) highlightColor else null)
    }
    KimiText(
        text = annotated,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        lineHeight = lineHeight,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = style,
    )
}

/**
 * The \1 backreference ends a pair only at a closing tag of the same name, and the lazy (.*?)
 * stops at the first one, so "<em>x</em> and <em>y</em>" gives two matches; DOT_MATCHES_ALL lets a
 * highlight span line breaks.
 */
private val tagPair = Regex("<([A-Za-z][A-Za-z0-9]*)[^>]*>(.*?)</\\1>", RegexOption.DOT_MATCHES_ALL)
/**
 * Any lone opening or closing tag, such as an unmatched <b>, which is dropped rather than shown.
 */
private val strayTag = Regex("</?[A-Za-z][A-Za-z0-9]*[^>]*>")

/** [text] without its tags; the tagged parts styled with [highlightColor] when it isn't null. */
internal fun buildTaggedText(text: String, highlightColor: Color?): AnnotatedString = buildAnnotatedString {
    var last = 0
    tagPair.findAll(text).forEach { match ->
        append(strayTag.replace(text.substring(last, match.range.first), ""))
        val inner = strayTag.replace(match.groupValues[2], "")
        if (highlightColor != null) {
            withStyle(SpanStyle(color = highlightColor)) { append(inner) }
        } else {
            append(inner)
        }
        // range.last is inclusive: for "a <em>b</em> c" the match is 2..11, so copying resumes at
        // 12 and the tail is " c".
        last = match.range.last + 1
    }
    append(strayTag.replace(text.substring(last), ""))
}
