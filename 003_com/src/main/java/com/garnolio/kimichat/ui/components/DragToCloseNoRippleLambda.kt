/*
 * Builds a clickable modifier that shows no indication and whose click does nothing. This lets it
 * take clicks on its area without reacting to them. invoke must run during composition because it
 * remembers its interaction source.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.ui.singleClickAction

/**
 * 无涟漪点击 Modifier：拦截点击，不执行任何操作。
 */
internal class DragToCloseNoRippleLambda(
    private val enabled: Boolean,
    private val singleClick: Boolean
) {

    @Composable
    operator fun invoke(it: Modifier): Modifier {
        val interactionSource = remember { MutableInteractionSource() }
        return it.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = {
                if (singleClick) {
                    // With singleClick an empty action still passes through singleClickAction.
                    // Otherwise the click handler does nothing at all.
                    singleClickAction { }
                }
            }
        )
    }
}
