/*
 * Builds a Modifier that makes a composable clickable without drawing any press indication. The
 * constructor's enabled flag decides whether clicks register at all, and the click handler does no
 * work of its own.
 */
package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.garnolio.kimichat.ui.singleClickAction

internal class NoRippleClickable(private val enabled: Boolean, private val singleClick: Boolean) {

    @Composable
    operator fun invoke(composed: Modifier): Modifier {
        // remember keeps one interaction source across recompositions, and indication = null means
        // no ripple or other press feedback is drawn.
        val interactionSource = remember { MutableInteractionSource() }
        return composed.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = {
                // The click is consumed without further action
                if (singleClick) {
                    singleClickAction {
                    }
                }
            }
        )
    }
}
