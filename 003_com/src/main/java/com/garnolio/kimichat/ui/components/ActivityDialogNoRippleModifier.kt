/*
 * Composable modifier transform that adds a click target with no ripple or other indication and
 * routes its clicks to an ActivityDialogNoRippleClick. The handler then launches onClick in the
 * given scope. It must be invoked during composition because it remembers state.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope

internal class ActivityDialogNoRippleModifier(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val scope: CoroutineScope,
    private val onClick: () -> Unit,
) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        // Kept across recompositions so the clickable keeps one interaction source.
        val interactionSource = remember {
            MutableInteractionSource()
        }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = ActivityDialogNoRippleClick(
                singleClick,
                scope,
                onClick,
            ),
        )
    }
}
