/*
 * Wraps the given Modifier in a ripple-free clickable whose click handler comes from
 * itemClickAction applied to singleClick, onItemClick and item, and can add a hand pointer shown
 * on hover.
 */
package com.garnolio.kimichat.image.share

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

@Composable
fun NoRippleClickable2(
    modifier: Modifier,
    interactionSource: MutableInteractionSource?,
    enabled: Boolean,
    showHoverIcon: Boolean,
    singleClick: Boolean,
    onItemClick: (TableShareData.Item) -> Unit,
    item: TableShareData.Item,
): Modifier {
    // A caller's source is used as is; with null, remember keeps one new source for this
    // composition across recompositions.
    val source = interactionSource ?: remember { MutableInteractionSource() }
    // The hover icon is chained after clickable, and only when showHoverIcon is true.
    return modifier
        .clickable(
            interactionSource = source,
            // No indication, so pressing shows no ripple
            indication = null,
            enabled = enabled,
            onClickLabel = null,
            role = null,
            onClick = itemClickAction(singleClick, onItemClick, item),
        )
        .then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
}
