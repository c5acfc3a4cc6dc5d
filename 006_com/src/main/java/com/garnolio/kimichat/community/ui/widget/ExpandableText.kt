/*
 * Renders text limited to a collapsed or expanded line count. When the text is cut off, it trims
 * the text and places a caller-supplied toggle composable inline right after the last visible
 * character. The work runs as a loop: KimiText stores each TextLayoutResult in state, and a
 * LaunchedEffect keyed on that state calls tryUpdateTextInfo. That call writes a new visible
 * character count and toggle flag, which rebuilds the displayed string and leads to another
 * layout. No trimming happens until measureToggle reports a nonzero toggle width. The String
 * overload only wraps its text in an AnnotatedString and delegates.
 */
package com.garnolio.kimichat.community.ui.widget

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.ResolvedTextDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import com.garnolio.kimichat.ui.components.KimiText
import kotlin.math.max
import kotlin.text.isWhitespace

/**
 * The same id is used to append the placeholder to the displayed string and as the key in the
 * inline content map, so the two must match for the toggle to appear.
 */
private const val INLINE_CONTENT_ID = "EXPANDABLE_TEXT_TOGGLE"

@Composable
fun ExpandableText(
    expanded: Boolean,
    text: String,
    collapsedMaxLines: Int,
    modifier: Modifier = Modifier,
    expandedMaxLines: Int = Int.MAX_VALUE,
    toggle: @Composable (() -> Unit)? = null,
    color: Color = Color.Unspecified,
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
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current
) {
    // The AnnotatedString is remembered per text, so a new one is not built on every
    // recomposition.
    ExpandableText(
        expanded = expanded,
        string = remember(text) { AnnotatedString(text) },
        collapsedMaxLines = collapsedMaxLines,
        modifier = modifier,
        expandedMaxLines = expandedMaxLines,
        toggle = toggle,
        color = color,
        fontSize = fontSize,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = overflow,
        softWrap = softWrap,
        inlineContent = inlineContent,
        onTextLayout = onTextLayout,
        style = style,
    )
}
@Composable
fun ExpandableText(
    expanded: Boolean,
    string: AnnotatedString,
    collapsedMaxLines: Int,
    modifier: Modifier = Modifier,
    expandedMaxLines: Int = Int.MAX_VALUE,
    toggle: @Composable (() -> Unit)? = null,
    color: Color = Color.Unspecified,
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
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current
) {
    // The state is recreated whenever the source string changes. It starts at the full length with
    // no toggle, so a new string is first laid out untrimmed.
    val textInfoState = remember(string) {
        mutableStateOf(ExpandableTextInfo(string.length, false))
    }
    var textInfo by textInfoState
    // While trimming is active, the displayed string is the first visibleCharCount source
    // characters plus one inline placeholder. Otherwise the source is shown as is and only
    // maxLines clips it.
    val text = remember(string, toggle, textInfo) {
        if (textInfo.shouldShowToggleContent && toggle != null)
            buildAnnotatedString {
                append(string.subSequence(0, textInfo.visibleCharCount))
                appendInlineContent(INLINE_CONTENT_ID)
            }
        else {
            string
        }
    }

    // Holds the latest layout from KimiText. Writing a new value here is what restarts the
    // LaunchedEffect below.
    val textLayoutInfoState = remember {
        mutableStateOf<TextLayoutResult?>(null)
    }
    // The size state is read during composition, so this composable recomposes when the toggle's
    // measure pass stores a new size.
    val toggleSize = measureToggle(toggle)

    // The placeholder is sized in sp from the measured pixels, so the inline slot matches the
    // toggle's real size. The caller's entries are kept and the toggle entry is added under the
    // fixed id.
    val inlineContentMap = remember(inlineContent, toggle, textInfo, toggleSize) {
        if (textInfo.shouldShowToggleContent && toggle != null) {
            inlineContent + mapOf(
                INLINE_CONTENT_ID to InlineTextContent(
                    placeholder = Placeholder(
                        width = toggleSize.widthSp,
                        height = toggleSize.heightSp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                    ),
                    children = {
                        toggle()
                    }
                )
            )
        } else inlineContent
    }

    // Reruns after each new layout or change in line limits or toggle size. The source and
    // displayed strings are read from the current composition and are not keys.
    LaunchedEffect(
        expanded,
        collapsedMaxLines,
        expandedMaxLines,
        toggleSize,
        textLayoutInfoState.value
    ) {
        val textLayoutInfo = textLayoutInfoState.value ?: return@LaunchedEffect
        // With no toggle, or before the toggle is measured, the width is 0 and the text is never
        // trimmed.
        if (toggleSize.width > 0) {
            tryUpdateTextInfo(
                expanded,
                expandedMaxLines,
                collapsedMaxLines,
                text,
                string,
                textInfoState,
                toggleSize,
                textLayoutInfo
            )
        }    }

    // maxLines follows expanded. Each layout goes to the caller's callback first and is then
    // stored to drive the trimming effect.
    KimiText(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = if (expanded) expandedMaxLines else collapsedMaxLines,
        minLines = 0,
        inlineContent = inlineContentMap,
        onTextLayout = {
            onTextLayout(it)
            textLayoutInfoState.value = it
        },
        style = style
    )}

/**
 * Composes the toggle only to measure it: children are measured with the incoming constraints but
 * never placed, and the layout reports 0 by 0, so nothing is drawn and no space is taken. The
 * largest child width and height are kept in both pixels and sp.
 */
@Composable
private fun measureToggle(toggle: (@Composable () -> Unit)?): ToggleSize {
    val size = remember(toggle) {
        mutableStateOf(ToggleSize())
    }

    if (toggle != null) {
        Layout(
            content = toggle,
            measurePolicy = remember(size) {
                // Writes state from inside the measure pass, so the first composition returns the
                // default ToggleSize and later ones return the last measured size.
                MeasurePolicy { measurables, constraints ->
                    val placeables = measurables.map { it.measure(constraints) }

                    var maxWidth = 0
                    var maxHeight = 0
                    placeables.forEach {
                        maxWidth = max(maxWidth, it.measuredWidth)
                        maxHeight = max(maxHeight, it.measuredHeight)
                    }

                    size.value = ToggleSize(
                        maxWidth,
                        maxWidth.toSp(),
                        maxHeight,
                        maxHeight.toSp()
                    )

                    layout(0, 0) {}
                }
            }
        )
    }

    return size.value
}

/**
 * Works out how many source characters fit ahead of the toggle. Here expandableText is the
 * displayed string, possibly trimmed and holding the placeholder, and text is the untrimmed
 * source.
 */
private fun tryUpdateTextInfo(
    expanded: Boolean,
    expandedMaxLines: Int,
    collapsedMaxLines: Int,
    expandableText: AnnotatedString,
    text: AnnotatedString,
    textInfo: MutableState<ExpandableTextInfo>,
    size: ToggleSize,
    textLayoutInfo: TextLayoutResult,
) {
    if (size.width == 0) {
        return
    }

    val maxLines = if (expanded) {
        expandedMaxLines
    } else {
        collapsedMaxLines
    }

    // The layout caps lineCount at maxLines, so fewer lines means the whole source fits. For
    // example, 2 lines against a limit of 3 keeps the full length.
    if (textLayoutInfo.lineCount != maxLines) {
        textInfo.value = textInfo.value.copy(
            visibleCharCount = text.length
        )
        return
    }

    // Reaching the line limit alone does not prove overflow, so the end of the last line,
    // including trailing whitespace, decides.
    val lastLineEnd = textLayoutInfo.getLineEnd(lineIndex = textLayoutInfo.lineCount - 1, visibleEnd = false)
    if (lastLineEnd == expandableText.length) {
        // the entire string is being shown
        val finalText = if (textInfo.value.shouldShowToggleContent) {
            // While trimming, the displayed string ends with one placeholder character. A
            // 40-character prefix plus the placeholder has length 41, so the count stays 40.
            expandableText.length - 1
        } else expandableText.length

        textInfo.value = textInfo.value.copy(
            visibleCharCount = finalText
        )
        return
    }

    // The cut-off point is taken at the toggle's vertical centre on the last line.
    val lastLineTop = textLayoutInfo.getLineTop(lineIndex = textLayoutInfo.lineCount - 1)

    // Text direction decides which edge of the last line the toggle needs room on.
    val isLtr = try {
        textLayoutInfo.getParagraphDirection(lastLineEnd) == ResolvedTextDirection.Ltr
    } catch (e: ArrayIndexOutOfBoundsException) {
        // fall back to LTR when the offset is out of range
        true
    }

    val finalText = if (isLtr) {
        // LTR case
        val intrinsicCutOff = Offset(
            x = textLayoutInfo.size.width - size.width.toFloat(),
            y = lastLineTop + (size.height.toFloat() / 2f)
        )

        var adjustedEndOffset = textLayoutInfo.getOffsetForPosition(intrinsicCutOff)

        // Walks back past trailing whitespace and past characters that reach into the toggle area,
        // stopping right after a newline. For example, width 300 and toggle 60 give x 240. At
        // offset 52, character 51 ends at 245, so the offset drops to 51. Character 50 ends at
        // 238, so the walk stops and 51 characters are kept.
        while (adjustedEndOffset > 0) {
            if (text.text[adjustedEndOffset - 1] == '\n') {
                break
            } else {
                val bbox = textLayoutInfo.getBoundingBox(adjustedEndOffset - 1)
                if (bbox.right < intrinsicCutOff.x
                    && !text.text[adjustedEndOffset - 1].isWhitespace()
                ) {
                    break
                }
            }

            adjustedEndOffset--
        }

        adjustedEndOffset
    } else {
        // RTL case
        val intrinsicCutOff = Offset(
            x = size.width.toFloat(),
            y = lastLineTop + (size.height.toFloat() / 2f)
        )

        var adjustedEndOffset = textLayoutInfo.getOffsetForPosition(intrinsicCutOff)

        while (adjustedEndOffset > 0) {
            val bbox = textLayoutInfo.getBoundingBox(adjustedEndOffset - 1)
            if (bbox.left > intrinsicCutOff.x && !text.text[adjustedEndOffset - 1].isWhitespace()) {
                break
            }

            adjustedEndOffset--
        }

        adjustedEndOffset
    }

    // Setting the flag makes the composable rebuild the displayed string with the placeholder. The
    // new layout then reruns this function through the effect.
    textInfo.value = textInfo.value.copy(
        visibleCharCount = finalText,
        shouldShowToggleContent = true
    )
}
