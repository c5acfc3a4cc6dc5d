/*
 * One composable wraps BasicText. Its onTextLayout stores each new TextLayoutResult in remembered
 * state before passing it on to the caller. A tap detector reads that state to turn the tap
 * position into the character offset it gives to onClick.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

/**
 * Text that reports the character offset under a tap, with inline content. The latest layout is
 * kept to turn the tap position into an offset; taps before the first layout are ignored.
 */
@Composable
fun KimiClickableText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    softWrap: Boolean = true,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
    onTextLayout: (TextLayoutResult) -> Unit = {},
    onClick: (Int) -> Unit,
) {
    // The layout is held as state so it survives recomposition. The tap handler reads it later,
    // outside composition.
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    // The detector is keyed on onClick, so a new lambda restarts it and a tap never calls a stale
    // callback.
    val tapModifier = Modifier.pointerInput(onClick) {
        detectTapGestures { position ->
            layoutResult.value?.let { layout ->
                onClick(layout.getOffsetForPosition(position))
            }
        }
    }
    // The tap modifier is chained after the caller's modifier. Tap positions are therefore
    // measured in the same space as the text layout that turns them into offsets.
    BasicText(
        text = text,
        modifier = modifier.then(tapModifier),
        style = style,
        softWrap = softWrap,
        overflow = overflow,
        maxLines = maxLines,
        inlineContent = inlineContent,
        onTextLayout = {
            layoutResult.value = it
            onTextLayout(it)
        },
    )
}
