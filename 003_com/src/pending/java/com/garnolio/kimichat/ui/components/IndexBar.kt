/*
 * Draws a vertical strip of index characters at the right edge of a box laid over caller content,
 * and tracks which character a pressed finger is over. IndexBar keeps the current character and
 * the measured strip height in remembered state. Its pointer loop turns the touch's y position
 * into a character index using that height, then calls onSelect and vibrates when the character
 * changes. While a character is selected, an overlay shows it. The two default composables give
 * each character's look and the centered popup.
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
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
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
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import kotlin.math.roundToInt

@Composable
fun IndexBar(
    modifier: Modifier = Modifier,
    height: Dp = 0.dp,
    chars: List<Char> = ('#'.toString() + "ABCDEFGHIJKLMNOPQRSTUVWXYZ").toList(),
    onSelect: (Char) -> Unit = {},
    color: Color = KimiComposeTheme.colors.shadow,
    charItem: @Composable (String) -> Unit = { DefaultIndexBarCharText(it) },
    selectedItem: @Composable BoxScope.(String) -> Unit = { DefaultIndexBarSelectText(it) },
    content: @Composable BoxScope.() -> Unit
) {
    val isTouch = remember { KimiMutableState(false) }
    val selectChar = remember { KimiMutableState<Char?>(null) }
    val barSize = remember {
        mutableIntStateOf(0)
    }
    Box(
        modifier = modifier
    ) {
        content()

        // A height of 0.dp, the default, makes the strip fill the parent's height.
        val currentHeight =
            if (height != 0.dp) Modifier
                .height(height) else Modifier
                .fillMaxHeight()

        Column(
            modifier = currentHeight
                .padding(vertical = 16.dp)
                .align(Alignment.CenterEnd)
                .onSizeChanged {
                    // onSizeChanged comes after the vertical padding, so this is the inner height
                    // in pixels. Pointer positions are measured in that same space.
                    barSize.intValue = it.height
                }
                .pointerInput(chars, onSelect) {
                    awaitPointerEventScope {
                        while (true) {
                            val event = awaitPointerEvent()
                            // Only the first pointer is read. Lifting it clears the selection,
                            // which hides the overlay.
                            val down = event.changes.first().pressed
                            if (!down) {
                                isTouch.value = false
                                selectChar.value = null
                                continue
                            }
                            isTouch.value = true
                            val finalTop = event.changes.first().position.y

                            // Map the touch position along the bar to a char index
                            val index = (finalTop / barSize.intValue * chars.size).toInt()
                                .coerceAtLeast(0)
                                .coerceAtMost(chars.size - 1)

                            // Example: with barSize 540 and 27 chars, y=100 gives 100/540*27=5.0,
                            // which is index 5, 'E'. A y above the strip goes negative and clamps
                            // to '#'. A y below it clamps to index 26, 'Z'.
                            val cur = chars[index]
                            // Dragging within one character's band fires no repeat callback and no
                            // repeat vibration.
                            if (selectChar.value == null || cur != selectChar.value) {
                                selectChar.value = cur
                                onSelect(cur)
                                platformPlayVibrate()
                            }
                        }
                    }
                },
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            chars.forEach {
                charItem(it.toString())
            }
        }
        // Drawn after the column, so the selected overlay sits above both the strip and the
        // content.
        selectChar.value?.let {
            selectedItem(it.toString())
        }
    }
}

@Composable
fun DefaultIndexBarCharText(name: String) {
    // The fixed 36dp width sets the strip's width, since the column takes its children's width.
    KimiText(
        text = name,
        modifier = Modifier.width(36.dp),
        textAlign = TextAlign.Center,
        style = TextStyle(
            color = KimiComposeTheme.colors.textBrand,
            fontSize = 12.sp,
            fontWeight = FontWeight(600),
            lineHeight = 18.sp
        )
    )
}

@Composable
fun BoxScope.DefaultIndexBarSelectText(name: String) {
    // An 80dp square centered in the parent box, filled with the theme shadow color at 30% alpha.
    Box(
        modifier = Modifier.size(80.dp).align(Alignment.Center).background(
            color = KimiComposeTheme.colors.shadow.copy(alpha = 0.3f),
            shape = RoundedCornerShape(8.dp)
        ), contentAlignment = Alignment.Center
    ) {
        KimiText(
            text = name, style = TextStyle(
                color = KimiComposeTheme.colors.textBrand,
                fontSize = 24.sp,
                fontWeight = FontWeight(800)
            )
        )
    }
}
