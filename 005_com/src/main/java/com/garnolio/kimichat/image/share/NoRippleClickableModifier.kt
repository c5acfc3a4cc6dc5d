/*
 * Builds a Compose modifier that makes an element clickable without a ripple. Each click goes
 * through SingleClickItemAction, which hands the item's shareType to onItemClick, wrapped in
 * singleClickAction when singleClick is true.
 */
package com.garnolio.kimichat.image.share

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.share.lib.ShareChannelType

internal fun Modifier.noRippleClickable(
    interactionSource: MutableInteractionSource? = null,
    enabled: Boolean = true,
    showHoverIcon: Boolean = false,
    singleClick: Boolean = true,
    onItemClick: (ShareChannelType) -> Unit,
    item: TableShareData.Item,
) = composed {
    // Runs inside composed so that remember can create a fallback MutableInteractionSource for
    // each use when the caller passes none.
    this.clickable(
        enabled = enabled,
        //remove default ripple effects
        indication = null,
        interactionSource = interactionSource ?: remember { MutableInteractionSource() },
        onClick = SingleClickItemAction(singleClick, onItemClick, item)
    )
        .run {
            // The hand pointer is shown on hover only when showHoverIcon is true; otherwise the
            // clickable modifier is returned unchanged.
            if (showHoverIcon) {
                pointerHoverIcon(PointerIcon.Hand)
            } else {
                this
            }
        }
}
