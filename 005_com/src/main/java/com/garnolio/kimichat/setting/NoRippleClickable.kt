/*
 * Builds a Modifier that makes an element clickable with no press indication. Each click sends the
 * same ClickModelInfo event to onEvent, optionally through singleClickAction, and a hand pointer
 * can be added on hover. It must run inside composition because it may remember its own
 * interaction source.
 */
package com.garnolio.kimichat.setting

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.ui.singleClickAction

/**
 * 无水波纹的点击修饰：点击时向 [onEvent] 发送 [AccountSettingViewModel.ClickModelInfo]，
 * [singleClick] 为 true 时经 singleClickAction 防止重复点击；[showHoverIcon] 为 true 时悬停显示手形指针。
 */
internal class NoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val onEvent: (Event) -> Unit,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Without a supplied source, one is remembered so that the same instance survives
        // recompositions at this call site.
        val source = interactionSource ?: remember { MutableInteractionSource() }
        // When the hover icon is off, then() receives a plain Modifier and adds nothing.
        return modifier
            .clickable(
                interactionSource = source,
                indication = null,
                enabled = enabled,
                onClick = {
                    if (singleClick)
                        singleClickAction { onEvent(AccountSettingViewModel.ClickModelInfo) }
                    else
                        onEvent(AccountSettingViewModel.ClickModelInfo)
                }
            )
            .then(
                if (showHoverIcon)
                    Modifier.pointerHoverIcon(PointerIcon.Hand)
                else
                    Modifier
            )
    }
}
