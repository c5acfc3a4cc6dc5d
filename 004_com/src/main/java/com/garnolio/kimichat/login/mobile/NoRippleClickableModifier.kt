/*
 * Builds a Compose click modifier with no ripple: invoke appends a clickable using an interaction
 * source, the given enabled flag and a NoRippleClickHandler, then optionally a hand hover pointer.
 * It must be called inside composition because it may call remember.
 */
package com.garnolio.kimichat.login.mobile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

/**
 * 创建无涟漪效果的可点击修饰符
 */
class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val countryCodeClick: () -> Unit
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // 在Composable上下文中安全地创建MutableInteractionSource（如果未提供）
        val safeInteractionSource = interactionSource ?: remember { MutableInteractionSource() }

        return modifier
            .clickable(
                interactionSource = safeInteractionSource,
                indication = null, // 关键：禁用涟漪效果
                enabled = enabled,
                onClick = NoRippleClickHandler(singleClick, countryCodeClick)
            ).then(if (showHoverIcon) {
                // 鼠标悬停时显示指针
                Modifier.pointerHoverIcon(PointerIcon.Hand)
            } else {
                // An empty Modifier leaves the chain unchanged when no hover icon is wanted.
                Modifier
            })
    }
}
