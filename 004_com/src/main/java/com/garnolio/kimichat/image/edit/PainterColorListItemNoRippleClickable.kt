/*
 * Makes an element clickable with no ripple, and on a tap clears menuClick and stores index in
 * selectColor. When singleClick is set and painterState is true, the tap also sets painterState to
 * false. It is built with composed so that each element can remember its own interaction source. A
 * hand pointer icon is added only when showHoverIcon is true.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

fun Modifier.noRippleClickable(
    interactionSource: MutableInteractionSource? = null,
    enabled: Boolean = true,
    showHoverIcon: Boolean = false,
    singleClick: Boolean = false,
    painterState: MutableState<Boolean>,
    menuClick: MutableState<Layers?>,
    selectColor: MutableState<Int>,
    index: Int
): Modifier = composed {
    // A caller-supplied source is used as given; otherwise a remembered one keeps the same
    // instance across recompositions.
    val interactionSourcePair = interactionSource ?: remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSourcePair,
        indication = null,
        enabled = enabled,
        onClick = {
            if (painterState.value) {
                // 如果是单击模式，则重置为绘制模式,
                if (singleClick) {
                    painterState.value = false
                }
            }
            menuClick.value = null
            selectColor.value = index
        })
        .then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
}
