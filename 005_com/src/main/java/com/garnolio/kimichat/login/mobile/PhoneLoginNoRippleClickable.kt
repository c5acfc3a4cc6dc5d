/*
 * Adds a ripple-free click handler to a modifier. The click can optionally go through
 * singleClickAction, and a hand pointer can optionally show on hover. Indication is null, so a
 * press gives no visual feedback.
 */
package com.garnolio.kimichat.login.mobile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.ui.singleClickAction

@Composable
fun Modifier.phoneLoginNoRippleClickable(
    interactionSource: MutableInteractionSource?,
    enabled: Boolean,
    showHoverIcon: Boolean,
    singleClick: Boolean,
    countryCodeClick: () -> Unit
): Modifier {
    // A fallback source is remembered so it survives recomposition when the caller passes null.
    val effectiveInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
    return this
        .clickable(
            interactionSource = effectiveInteractionSource,
            indication = null,
            onClick = {
                if (singleClick) {
                    // With singleClick set, the callback is handed to singleClickAction; otherwise
                    // it runs directly on every click.
                    singleClickAction {
                        countryCodeClick()
                    }
                } else {
                    countryCodeClick()
                }
            },
            enabled = enabled
        )
        .then(
            if (showHoverIcon) {
                // The hand cursor is added only on request; otherwise the empty Modifier leaves
                // the chain unchanged.
                Modifier.pointerHoverIcon(PointerIcon.Hand)
            } else {
                Modifier
            }
        )
}
