/*
 * Lays a vertical strip of characters over the right edge of caller content, and turns a press or
 * drag along that strip into a selected character. The Column measures its own height into
 * barSize. The pointer loop splits that height into equal slices, one per character, and maps the
 * touch's y offset to a slice. The chosen character is stored in selectChar, which both drives the
 * centered overlay and keeps onSelect from repeating. Releasing the pointer clears it.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * A barHeight of 0.dp means the bar fills the full height of the Box instead of taking a fixed
 * height.
 */
@Composable
fun IndexBar(
    modifier: Modifier = Modifier,
    barHeight: Dp = 0.dp,
    chars: List<Char> = charArrayOf('#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z').asList(),
    onSelect: (Char) -> Unit = {},
    touchColor: Color = KimiComposeTheme.colors.shadow,
    charText: @Composable (char: String) -> Unit = { DefaultIndexBarCharText(it) },
    selectText: @Composable BoxScope.(char: String) -> Unit = { DefaultIndexBarSelectText(it) },
    content: @Composable BoxScope.() -> Unit,
) {
    var selectChar by remember { KimiMutableState<Char?>(null) }
    // Stays 0 until the first layout, so the pointer loop ignores touches until then.
    var barSize by remember { mutableIntStateOf(0) }
    var isTouch by remember { KimiMutableState(false) }
    Box(
        modifier = modifier,
    ) {
        content()
        Column(
            modifier = Modifier
                .then(
                    if (barHeight != 0.dp) {
                        Modifier.height(barHeight)
                    } else {
                        Modifier.fillMaxHeight()
                    }
                )
                .padding(vertical = 16.dp)
                .align(Alignment.CenterEnd)
                .onSizeChanged { barSize = it.height }
                .pointerInput(chars, onSelect) {
                    awaitPointerEventScope {
                        while (true) {
                            val event = awaitPointerEvent()
                            // Only the first pointer counts, and events without changes are
                            // skipped.
                            val change = event.changes.firstOrNull() ?: continue
                            if (change.pressed) {
                                isTouch = true
                                val height = barSize
                                // Skips the mapping when there is no measured height or no
                                // character, which avoids dividing by zero and indexing an empty
                                // list.
                                if (height > 0 && chars.isNotEmpty()) {
                                    // Map the touch position along the bar to a character index
                                    val index = (change.position.y / height * chars.size).toInt()
                                        .coerceIn(0, chars.lastIndex)
                                    // For example, with a 540 px bar and the default 27
                                    // characters, y = 100 gives 100 / 540 * 27 = 5.0, which is
                                    // index 5, 'E'. Dragging above or below the bar clamps to '#'
                                    // or 'Z'.
                                    val char = chars[index]
                                    // Fires onSelect only when the slice changes, so moving within
                                    // one character's slice does not call it again.
                                    if (selectChar != char) {
                                        selectChar = char
                                        onSelect(char)
                                    }
                                }
                                // Consumes the press so that ancestors handling the same gesture
                                // see it as already used.
                                change.consume()
                            } else {
                                isTouch = false
                                // Clearing the selection on release hides the overlay and lets the
                                // next press report the same character again.
                                selectChar = null
                            }
                        }
                    }
                },
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            chars.forEach {
                charText(it.toString())
            }
        }
        // Declared after the Column, so the overlay draws above both the content and the bar.
        selectChar?.toString()?.let {
            selectText(it)
        }
    }
}

@Composable
fun DefaultIndexBarCharText(char: String) {
    // The fixed 36.dp width sets the width of the touch strip.
    KimiText(
        text = char,
        modifier = Modifier
            .width(36.dp),
        textAlign = TextAlign.Center,
        style = TextStyle(
            color = KimiComposeTheme.colors.textBrand,
            fontSize = 12.sp,
            fontWeight = FontWeight(600),
            lineHeight = 18.sp,
        )
    )
}

/**
 * Needs the BoxScope receiver so that align can center the overlay inside the IndexBar's Box.
 */
@Composable
fun BoxScope.DefaultIndexBarSelectText(char: String) {
    Box(
        modifier = Modifier
            .size(80.dp)
            .align(Alignment.Center)
            .background(KimiComposeTheme.colors.shadow.copy(alpha = .3f), RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center,
    ) {
        KimiText(char, style = TextStyle(
            color = KimiComposeTheme.colors.textBrand,
            fontSize = 24.sp,
            fontWeight = FontWeight(800),
        ))
    }
}
