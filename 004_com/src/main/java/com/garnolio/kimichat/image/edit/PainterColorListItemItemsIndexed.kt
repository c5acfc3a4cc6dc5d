/*
 * Draws one swatch of a color palette shown in a lazy list, painting the ARGB int at the given
 * index as a white-ringed circle that grows when it is the current color. Tapping the swatch goes
 * through noRippleClickable, which stores the index in selectColorState and clears layer. The
 * selected look is read back from selectColorState and eraserState, so changes made elsewhere to
 * these states restyle the swatch.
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

private class PainterColorListItemItemsIndexed(
    val items: List<Int>,
    private val eraserState: MutableState<Boolean>,
    private val layer: MutableState<Layers?>,
    private val selectColorState: MutableState<Int>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws.
        val item = items[index]
        // The outer 28dp box stays the same size whether the circle inside is 20dp or 28dp, so the
        // row does not shift on selection.
        Box(
            modifier = Modifier.size(28.dp)
                .noRippleClickable(
                    painterState = eraserState,
                    menuClick = layer, selectColor = selectColorState,
                    index = index,
                    singleClick = false
                ),
            contentAlignment = Alignment.Center
        ) {
            // For example, with selectColorState at 2 and the eraser off, only the swatch at index
            // 2 is drawn large; with the eraser on, none are.
            val allSelected = selectColorState.value == index && !eraserState.value
            Box(
                modifier = Modifier.shadow(elevation = 8.dp, shape = CircleShape, spotColor = Color.Black.copy(0.16f))
            ) {
                Spacer(
                    Modifier
                        .size(if (allSelected) 28.dp else 20.dp)
                        .clip(CircleShape)
                        .border(
                            width = if (allSelected) 4.dp else 2.dp,
                            color = Color.White,
                            shape = CircleShape
                        )
                        .background(Color(item))
                )
            }

        }
        // Gives an 8dp gap after every swatch, the last one included.
        Spacer(modifier = Modifier.width(8.dp))
    }
}
