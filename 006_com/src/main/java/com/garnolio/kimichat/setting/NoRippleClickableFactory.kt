/*
 * Builds a clickable modifier that shows no press indication and disables the ripple. Its click
 * either passes through singleClickAction or sends ClickModelInfo directly, chosen by singleClick.
 */
package com.garnolio.kimichat.setting

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import kotlin.reflect.KFunction

internal class NoRippleClickableFactory(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val onEvent: KFunction<Unit>
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered so the same interaction source survives recomposition instead of being
        // recreated each time.
        val source = remember { MutableInteractionSource() }

        // When enabled is false, the element does not respond to clicks.
        return modifier.clickable(
            interactionSource = source,
            indication = null,
            enabled = enabled,
            onClick = SingleClickOrInfoAction(singleClick, onEvent)
        )
    }
}
