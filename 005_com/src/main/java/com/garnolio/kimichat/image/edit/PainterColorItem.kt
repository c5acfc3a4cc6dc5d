/*
 * Draws one palette swatch for a lazy row: a fixed 28dp tap area holding a shadowed circle in the
 * items[index] color, followed by an 8dp spacer. Tapping it turns the eraser off, returns the
 * editor to graffiti mode, sets that color and records the index as the selection. The swatch
 * grows from 20dp with a 2dp white ring to 28dp with a 4dp ring while selected.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.ui.noRippleClickable

@Composable
fun LazyItemScope.PainterColorItem(
    index: Int,
    items: List<Int>,
    eraserState: MutableState<Boolean>,
    layer: MutableState<PictureEditor>,
    selectColorState: MutableState<Int>
) {
    val color = items[index]
    // Selection is tracked by index, so while the eraser is on no swatch looks selected, yet the
    // stored index brings the highlight back once it is off.
    val isSelected = selectColorState.value == index && !eraserState.value
    // The outer box stays 28dp whether or not the swatch is selected, so growing the circle does
    // not shift its neighbors.
    Box(
        modifier = Modifier
            .size(28.dp)
            .noRippleClickable(singleClick = true) {
                // Picking a color leaves eraser mode: the flag is cleared and the editor goes
                // back to graffiti before the color is set.
                eraserState.value = false
                layer.value.mode = PictureEditor.Mode.GRAFFITI
                layer.value.setGraffitiColor(color)
                selectColorState.value = index
            },
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier.shadow(
                elevation = 8.dp,
                shape = CircleShape,
                spotColor = Color.Black.copy(alpha = 0.16f)
            ),
            contentAlignment = Alignment.TopStart
        ) {
            Spacer(
                modifier = Modifier
                    .size(if (isSelected) 28.dp else 20.dp)
                    .clip(CircleShape)
                    .border(
                        width = if (isSelected) 4.dp else 2.dp,
                        color = Color.White,
                        shape = CircleShape
                    )
                    .background(Color(color))
            )
        }

    }
    Spacer(modifier = Modifier.width(8.dp))
}
