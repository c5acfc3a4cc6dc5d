/*
 * Adds a click handler with no ripple that passes a fixed index to the callback, optionally
 * through singleClickAction.
 */
package com.garnolio.kimichat.chat.welcome

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

import com.garnolio.kimichat.ui.singleClickAction

/**
 * 无水波纹点击事件封装, 根据 index 点击回调
 */
fun Modifier.GreetingIndexClickModifier(
    enabled: Boolean = true,
    singleClick: Boolean = false,
    index: Int,
    onGreetingClick: (Int) -> Unit
): Modifier = composed {
    clickable(
        indication = null,
        interactionSource = remember {
            // Because it is remembered inside composed, each element with this modifier keeps one
            // interaction source across recompositions.
            MutableInteractionSource()
        },
        enabled = enabled,
    ) {
        // singleClick defaults to false, so every tap reaches the callback directly unless the
        // caller asks for singleClickAction.
        if (singleClick) {
            singleClickAction {
                onGreetingClick(index)
            }
        } else {
            onGreetingClick(index)
        }
    }
}
