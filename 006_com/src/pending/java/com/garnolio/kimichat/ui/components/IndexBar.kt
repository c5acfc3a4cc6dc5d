/*
 * Draws a vertical character index over any content and turns a finger held on it into character
 * selections. IndexBar stacks the content and a right-aligned column of labels in one Box. It
 * records the column's height and maps each pointer event's vertical position to an entry in
 * chars. Each change of character calls onSelect and vibrates, and the chosen character is shown
 * through selectedContent until the finger lifts. The two Default composables supply the label and
 * the centered bubble.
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
import androidx.compose.runtime.mutableStateOf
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
import com.garnolio.kimichat.platformPlayVibrate
import com.garnolio.kimichat.theme.KimiComposeTheme
import kotlin.math.roundToInt

@Composable
fun IndexBar(
    modifier: Modifier = Modifier,
    height: Dp = 0.dp,
    chars: List<Char> = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray().asList(),
    onSelect: (Char) -> Unit = {},
    shadowColor: Color = KimiComposeTheme.colors.shadow,
    charText: @Composable (String) -> Unit = {
        DefaultIndexBarCharText(it)
    },
    selectedContent: @Composable BoxScope.(String) -> Unit = {
        DefaultIndexBarSelectText(this, it)
    },
    content: @Composable BoxScope.() -> Unit,
) {
    var isTouch by remember { mutableStateOf(false) }
    // Drives both the overlay and the repeat check below, and is null whenever no finger is down.
    var selectChar by remember { mutableStateOf<Char?>(null) }
    var barSize by remember { mutableIntStateOf(0) }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        content()
        Column(
            modifier = Modifier
                .let {
                    // A height of 0.dp means no explicit height, so the bar stretches to the
                    // parent's full height instead.
                    if (height != 0.dp) {
                        it.height(height)
                    } else {
                        it.fillMaxHeight()
                    }
                }
                .padding(vertical = 16.dp)
                .align(Alignment.CenterEnd)
                .onSizeChanged {
                    // Reported after the vertical padding is applied, so this is the inner height,
                    // the same area whose coordinates pointerInput sees.
                    barSize = it.height
                }
                .pointerInput(chars, onSelect) {
                    // Keyed on chars and onSelect, so the loop restarts with the ones last passed.
                    awaitPointerEventScope {
                        while (true) {
                            val event = awaitPointerEvent()
                            // Lifting the first pointer clears the selection, which removes the
                            // overlay on the next recomposition.
                            if (event.changes.first().pressed.not()) {
                                isTouch = false
                                selectChar = null
                            } else {
                                // The fraction y / barSize is scaled to a slot index and clamped.
                                // With 27 chars and barSize 540 px, y = 100 gives 5.0, which is
                                // index 5, 'E'. A y above the bar clamps to '#' and one below it
                                // clamps to 'Z'.
                                isTouch = true
                                // Map the touch position on the bar to a character index
                                val select =
                                    chars[(event.changes.first().position.y / barSize *
                                            chars.size).roundToInt().coerceAtLeast(0)
                                        .coerceAtMost(chars.size - 1)]
                                // Only a change of character fires onSelect and the vibration, so
                                // sliding within one slot or holding still fires once.
                                if (selectChar == null || select != selectChar) {
                                    selectChar = select
                                    onSelect(selectChar!!)
                                    platformPlayVibrate()
                                }
                            }
                        }
                    }
                },
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween spreads the labels over the same padded height that the touch mapping
            // divides by.
            chars.forEach {
                charText(it.toString())
            }
        }
        // Declared after the column, so the overlay is drawn on top of both the content and the
        // bar.
        if (selectChar != null) {
            selectedContent(selectChar.toString())
        }
    }
}

/**
 * Default overlay: an 80.dp rounded square centered in the IndexBar's Box, on a translucent shadow
 * color, showing the character large.
 */
@Composable
fun DefaultIndexBarSelectText(scope: BoxScope, it: String) {
    return scope.run {
        Box(
            Modifier.size(80.dp).align(
                Alignment.Center
            ).background(
                color = KimiComposeTheme.colors.shadow.copy(alpha = 0.3f),
                shape = RoundedCornerShape(8.dp),
            ), contentAlignment = Alignment.Center
        ) {
            KimiText(text = it, style = TextStyle(
                color = KimiComposeTheme.colors.textBrand,
                fontSize = 24.sp,
                fontWeight = FontWeight(800),
            ))
        }
    }
}

/**
 * The fixed 36.dp width keeps the column the same width whichever characters it shows.
 */
@Composable
fun DefaultIndexBarCharText(it: String) {
    KimiText(
        text = it,
        Modifier.width(36.dp),
        textAlign = TextAlign.Center,
        style = TextStyle(
            color = KimiComposeTheme.colors.textBrand,
            fontSize = 12.sp,
            fontWeight = FontWeight(600),
            lineHeight = 18.sp,
        )
    )
}
