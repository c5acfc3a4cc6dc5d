package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.defaultTextStyle

/**
 * The program's text composable. It takes the same arguments as material3 `Text`, in the same
 * order, but it does not read MaterialTheme: the style defaults to [defaultTextStyle] (the app
 * font) and a text without any color falls back to the Kimi theme's primary text color, so it
 * follows the light/dark switch of KimiTheme.
 *
 * Every explicit argument overrides the matching field of [style]; unspecified ones (the
 * defaults) leave the style's value in place.
 */
@Composable
fun KimiText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    autoSize: TextAutoSize? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    style: TextStyle = defaultTextStyle,
) {
    // The colour, size and font arguments are folded into one style here. BasicText has no
    // separate parameters for them, so they only reach it through the style.
    val mergedStyle = mergeKimiTextStyle(
        style = style,
        color = color,
        fontSize = fontSize,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = lineHeight,
    )
    // overflow, softWrap, maxLines, minLines and autoSize are not part of the style, so they go to
    // BasicText directly.
    BasicText(
        text = text,
        modifier = modifier,
        style = mergedStyle,
        onTextLayout = onTextLayout,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        minLines = minLines,
        autoSize = autoSize,
    )
}

/**
 * [AnnotatedString] form of [KimiText]. Span styles inside [text] win over [style]; placeholders
 * in the text are filled from [inlineContent] by their alternate-text key.
 */
@Composable
fun KimiText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    autoSize: TextAutoSize? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    inlineContent: Map<String, InlineTextContent> = mapOf(),
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    style: TextStyle = defaultTextStyle,
) {
    // This uses the same merge as the String form, so both overloads resolve colour and style
    // overrides identically.
    val mergedStyle = mergeKimiTextStyle(
        style = style,
        color = color,
        fontSize = fontSize,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = lineHeight,
    )
    // Only this overload passes inlineContent. A plain String carries no placeholders to fill.
    BasicText(
        text = text,
        modifier = modifier,
        style = mergedStyle,
        onTextLayout = onTextLayout,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        minLines = minLines,
        inlineContent = inlineContent,
        autoSize = autoSize,
    )
}

/**
 * Color order: the explicit [color], then the color inside [style], then the theme's primary
 * text color.
 */
@Composable
private fun mergeKimiTextStyle(
    style: TextStyle,
    color: Color,
    fontSize: TextUnit,
    fontStyle: FontStyle?,
    fontWeight: FontWeight?,
    fontFamily: FontFamily?,
    letterSpacing: TextUnit,
    textDecoration: TextDecoration?,
    textAlign: TextAlign?,
    lineHeight: TextUnit,
): TextStyle {
    // Example: with color and style.color both Unspecified, the result is textPrimary. If
    // style.color is red, red wins. An explicit blue color wins over both. Reading the theme here
    // is why this function is composable.
    val textColor = color.takeOrElse { style.color.takeOrElse { KimiComposeTheme.colors.textPrimary } }
    // merge keeps the style's value wherever an override is unspecified or null, so the default
    // arguments change nothing. textColor is already resolved, so it always replaces the style's
    // colour. A null textAlign becomes Unspecified, which leaves the style's alignment in place.
    return style.merge(
        TextStyle(
            color = textColor,
            fontSize = fontSize,
            fontWeight = fontWeight,
            fontStyle = fontStyle,
            fontFamily = fontFamily,
            letterSpacing = letterSpacing,
            textDecoration = textDecoration,
            textAlign = textAlign ?: TextAlign.Unspecified,
            lineHeight = lineHeight,
        )
    )
}
