/*
 * Renders text that, once it reaches its line limit, is cut short so that a caller-supplied toggle
 * composable fits inline at the end of the last visible line. The AnnotatedString overload keeps
 * two values in state: the visible character count and whether the toggle is shown. measureToggle
 * measures the toggle outside the normal layout to size an inline placeholder. Each text layout
 * result goes to tryUpdateTextInfo, which picks the cut point from the toggle's pixel width and
 * the paragraph direction. Changing that state re-trims the text, which causes a new layout and
 * another pass, so the result settles over several frames.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.ResolvedTextDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.toSp
import kotlin.math.max

/**
 * Id that links the placeholder appended in trimmedText to the toggle entry in
 * mergedInlineContent, so both must use this same value.
 */
private const val INLINE_CONTENT_ID = "EXPANDABLE_TEXT_TOGGLE"

/**
 * Text composable that has expandable content.
 * Supports the usual Text input parameters and handles paragraph ltr/rtl direction
 * when placing the inline toggle.
 */
@Composable
fun ExpandableText(
    expanded: Boolean,
    text: String,
    collapsedMaxLines: Int,
    alwaysShowToggleContent: Boolean = false,
    modifier: Modifier = Modifier,
    expandedMaxLines: Int = Int.MAX_VALUE,
    toggle: (@Composable () -> Unit)? = null,
    toggleAlign: PlaceholderVerticalAlign = PlaceholderVerticalAlign.Bottom,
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
    inlineContent: Map<String, InlineTextContent> = mapOf(),
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current,
) {
    // Remembered per string, so a new AnnotatedString is built only when the text changes.
    val annotatedText = remember(text) { AnnotatedString(text = text) }
    ExpandableText(
        expanded= expanded,
        text = annotatedText,
        collapsedMaxLines = collapsedMaxLines,
        alwaysShowToggleContent = alwaysShowToggleContent,
        modifier = modifier,
        expandedMaxLines = expandedMaxLines,
        toggle = toggle,
        toggleAlign = toggleAlign,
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
        style = style
    )
}

/**
 * Does the actual work: maxLines is expandedMaxLines when expanded, otherwise collapsedMaxLines.
 * The toggle is inlined only when toggle is non-null and the state says to show it. That state
 * starts as alwaysShowToggleContent and is set true once the text fills maxLines and its last line
 * gets cut.
 */
@Composable
fun ExpandableText(
    expanded: Boolean,
    text: AnnotatedString,
    collapsedMaxLines: Int,
    alwaysShowToggleContent: Boolean = false,
    modifier: Modifier = Modifier,
    expandedMaxLines: Int = Int.MAX_VALUE,
    toggle: (@Composable () -> Unit)? = null,
    toggleAlign: PlaceholderVerticalAlign = PlaceholderVerticalAlign.Bottom,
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
    inlineContent: Map<String, InlineTextContent> = mapOf(),
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current,
) {
    // Starts with every character visible; it is keyed only on text, so a new text rebuilds it.
    val initialTextInfo = remember(text) {
        ExpandableTextInfo(
            visibleCharCount = text.length,
            shouldShowToggleContent = alwaysShowToggleContent,
        )
    }
    // Reset the state whenever the text (and thus the initial info) changes
    val textInfo = remember(initialTextInfo) {
        // Keyed on initialTextInfo, so a changed text discards any cut point computed for the
        // previous text.
        mutableStateOf(initialTextInfo)
    }
    // Latest layout reported by KimiText; written by onLayout and read by both effects below.
    val textLayoutResultState = remember {
        mutableStateOf<TextLayoutResult?>(null)
    }
    // Returns the last recorded toggle size; the measuring Layout itself takes no space.
    val toggleSize = measureToggle(toggle = toggle)

    // Recomputed when the cut point or toggle visibility changes, which makes KimiText lay out
    // again and feeds a new result back into tryUpdateTextInfo.
    val trimmedText = remember(text, textInfo.value.visibleCharCount, textInfo.value.shouldShowToggleContent) {
        if (textInfo.value.shouldShowToggleContent && toggle != null) {
            AnnotatedString.Builder().run {
                append(
                    text.subSequence(
                        0,
                        textInfo.value.visibleCharCount
                    )
                )
                // The placeholder counts as one character in the laid-out text, which
                // tryUpdateTextInfo subtracts when the last line ends exactly at the text end.
                appendInlineContent(INLINE_CONTENT_ID)
                toAnnotatedString()
            }
        } else {
            // With no toggle, or before any cut is made, the text is shown whole and only
            // KimiText's overflow handling applies.
            text
        }
    }
    // The placeholder is sized in sp from the measured toggle so that it reserves exactly the
    // toggle's room in the line.
    val mergedInlineContent = remember(
        inlineContent,
        textInfo.value.shouldShowToggleContent,
        toggleSize.widthSp,
        toggleSize.heightSp,
        toggleAlign
    ) {
        if (textInfo.value.shouldShowToggleContent && toggle != null) {
            inlineContent + mapOf(
                INLINE_CONTENT_ID to InlineTextContent(
                    placeholder = Placeholder(
                        width = toggleSize.widthSp,
                        height = toggleSize.heightSp,
                        placeholderVerticalAlign = toggleAlign
                    )
                ) {
                    // Drawn inside the placeholder slot at the end of the trimmed text.
                    toggle()
                }
            )
        } else {
            inlineContent
        }
    }

    // Re-runs when expansion, text, line limits or the measured toggle size change, using the last
    // known layout. It skips while the recorded toggle width is not positive, because no room can
    // be reserved yet.
    LaunchedEffect(
        expanded,
        text,
        collapsedMaxLines,
        expandedMaxLines,
        toggleSize.width,
        toggleSize.height
    ) {
        // Re-evaluates the visible text when the inputs or the toggle size change
        textLayoutResultState.value?.let { layoutResult ->
            if (toggleSize.width > 0) {
                tryUpdateTextInfo(
                    expanded = expanded,
                    expandedMaxLines = expandedMaxLines,
                    collapsedMaxLines = collapsedMaxLines,
                    annotatedText = trimmedText,
                    originalText = text,
                    textInfo = textInfo,
                    toggleSize = toggleSize,
                    layoutResult = layoutResult
                )
            }
        }
    }

    // DisposableEffect gets called only when state.value changes, not on other recompositions
    DisposableEffect(textLayoutResultState.value) {
        // Keyed on the layout result, so every new layout from KimiText is checked against the
        // current inputs. Together with the LaunchedEffect, whichever of layout or inputs changes
        // last triggers the update.
        textLayoutResultState.value?.let { layoutResult ->
            if (toggleSize.width > 0) {
                tryUpdateTextInfo(
                    expanded = expanded,
                    expandedMaxLines = expandedMaxLines,
                    collapsedMaxLines = collapsedMaxLines,
                    annotatedText = trimmedText,
                    originalText = text,
                    textInfo = textInfo,
                    toggleSize = toggleSize,
                    layoutResult = layoutResult
                )
            }
        }

        // Nothing to release; the effect is used only for its keyed re-run.
        onDispose { }
    }

    // Remembered on onTextLayout so KimiText gets a stable callback. Storing the result before
    // forwarding it lets the DisposableEffect react to it.
    val onLayout: (TextLayoutResult) -> Unit = remember(onTextLayout) {
        { textLayoutResult ->
            textLayoutResultState.value = textLayoutResult
            onTextLayout(textLayoutResult)
        }
    }

    // maxLines caps the line count, so a layout whose line count equals this cap is what
    // tryUpdateTextInfo treats as possibly cut.
    KimiText(
        text = trimmedText,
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
        inlineContent = mergedInlineContent,
        onTextLayout = onLayout,
        style = style
    )
}

/**
 * Calculates toggle width and height (# px and # sp)
 */
@Composable
private fun measureToggle(
    toggle: (@Composable () -> Unit)?
): ToggleSize {
    // Density used to convert the measured pixel sizes into sp for the placeholder.
    val density = LocalDensity.current
    // Kept across recompositions so the size written during measurement is read on the next
    // composition.
    val toggleWidthHeight = remember { mutableStateOf(ToggleSize()) }

    if (toggle != null) {
        // Rebuilt only when density changes, since the sp conversion inside captures it.
        val measurePolicy = remember(density) {
            object : MeasurePolicy {
                override fun MeasureScope.measure(
                    measurables: List<Measurable>,
                    constraints: Constraints
                ): MeasureResult {
                    var maxWidth = 0
                    var maxHeight = 0

                    // Each child is measured with the incoming constraints, and the largest width
                    // and height are taken separately. For example, children of 48x20 and 30x24
                    // give 48x24.
                    measurables
                        .map { measurable ->
                            measurable.measure(constraints)
                        }
                        .forEach { placeable ->
                            maxWidth = max(maxWidth, placeable.measuredWidth)
                            maxHeight = max(maxHeight, placeable.measuredHeight)
                        }

                    // Writing state during measurement schedules a recomposition, so callers see
                    // the new size one composition later.
                    toggleWidthHeight.value = ToggleSize(
                        width = maxWidth,
                        widthSp = maxWidth.toSp(density),
                        height = maxHeight,
                        heightSp = maxHeight.toSp(density),
                    )

                    // A zero-size layout that places nothing, so the toggle takes no room where
                    // measureToggle is called.
                    return layout(width = 0, height = 0) {}
                }
            }
        }
        Layout(
            modifier = Modifier,
            content = toggle,
            measurePolicy = measurePolicy
        )
    }

    // Before the first measure pass, this is the no-argument ToggleSize().
    return toggleWidthHeight.value
}

/**
 * Attempts to update UI state with updates to the TextLayoutResult.
 * This method is called by multiple composable side effects
 * to ensure that eventually the UI state is correct.
 */
private fun tryUpdateTextInfo(
    expanded: Boolean,
    expandedMaxLines: Int,
    collapsedMaxLines: Int,
    annotatedText: AnnotatedString,
    originalText: AnnotatedString,
    textInfo: MutableState<ExpandableTextInfo>,
    toggleSize: ToggleSize,
    layoutResult: TextLayoutResult
) {
    // Same guard as the callers use; without a width, no room for the toggle can be computed.
    if (toggleSize.width == 0) return

    // Must match the maxLines passed to KimiText, or the line-count test below would compare
    // against the wrong limit.
    val maxLines = if (expanded) { expandedMaxLines } else { collapsedMaxLines }

    // Fewer lines than the limit means the whole text fits; that case is handled by the else
    // branch.
    if (layoutResult.lineCount == maxLines) {
        // Calculate ltr/rtl directionality
        val lastVisibleCharacterOffset = layoutResult.getLineEnd(layoutResult.lineCount - 1)
        // The last line ends at the text end, so nothing was cut. When the toggle is shown, the
        // placeholder is one of the characters: "Hello" plus the placeholder has length 6, so the
        // count becomes 5.
        if (lastVisibleCharacterOffset == annotatedText.length) {
            textInfo.value = textInfo.value.copy(
                visibleCharCount = annotatedText.length - if (textInfo.value.shouldShowToggleContent) { 1 } else { 0 }
            )
        } else {
            // Top of the last visible line; the probe point sits half a toggle height below it, in
            // the middle of the toggle's row.
            val lineIndexYTop = layoutResult.getLineTop(layoutResult.lineCount - 1)

            // The direction decides which edge of the last line the toggle occupies.
            val isLtr = try {
                layoutResult.getParagraphDirection(lastVisibleCharacterOffset) == ResolvedTextDirection.Ltr
            } catch (ex: ArrayIndexOutOfBoundsException) {
                // Fall back to LTR when the direction cannot be resolved
                true
            }

            // X where the toggle region begins. For LTR, a width of 300 px and a toggle of 60 px
            // give 240, so the toggle spans 240..300. For RTL the value is 60, with the toggle
            // spanning 0..60.
            val widthOffsetFn = if (isLtr) {
                // LTR
                layoutResult.size.width.toFloat() - toggleSize.width
            } else {
                // Since calculating text starts from left to right,
                // when paragraph direction at end of text is RTL,
                // the width where the toggle starts is toggleSize.width
                toggleSize.width.toFloat()
            }

            // With a toggle height of 24 px, the probe is 12 px below the last line's top.
            val position = Offset(x = widthOffsetFn, y = lineIndexYTop + (toggleSize.height / 2f))
            // Character offset nearest the probe point, used as the first guess for the cut before
            // stepping back.
            var offset = layoutResult.getOffsetForPosition(
                position = position
            )

            /*
            * Note: Inline text will number everything as individual characters
            */
            while ((offset > 0) && (originalText[offset - 1] != '\n')) {
                // Bounding box of the character just before the current cut; the loop stops at the
                // start of the text or after a newline.
                val charRectBounds = layoutResult.getBoundingBox(offset - 1)

                // True when the character reaches into the toggle region: for LTR its right edge
                // is at or past x, for RTL its left edge is at or before x.
                val isCharLeftOfToggleXTouchBoundary = if (isLtr) {
                    charRectBounds.right >= position.x
                } else {
                    charRectBounds.left <= position.x
                }

                // Whitespace is dropped too, so the toggle does not follow trailing spaces.
                val isEmpty = originalText[offset - 1].isWhitespace()

                // Keep checking bounds of characters until the characters to left of the toggle X boundary
                // are non-empty
                if (isCharLeftOfToggleXTouchBoundary || isEmpty) {
                    // Reduce offset to keep checking the position 1 character to the left of current selected character
                    offset--
                } else {
                    // The first non-space character clear of the toggle region ends the cut.
                    break
                }
            }

            // Writes only on a change, so an unchanged result does not start another
            // trim-and-layout round.
            if (textInfo.value.visibleCharCount != offset ||
                textInfo.value.shouldShowToggleContent == false) {
                textInfo.value = textInfo.value.copy(
                    visibleCharCount = offset,
                    shouldShowToggleContent = true
                )
            }
        }
    } else {
        // Line count differs from the max lines, show the whole text
        if (textInfo.value.visibleCharCount != originalText.length) {
            // Restores the full character count but leaves shouldShowToggleContent as it is, so a
            // toggle once shown stays after the full text.
            textInfo.value = textInfo.value.copy(
                visibleCharCount = originalText.length,
            )
        }
    }
}
