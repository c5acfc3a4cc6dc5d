/*
 * Builds a clickable Modifier for a send button with click debouncing. The composable invoke
 * remembers an indication and a timestamp holder, then hands the holder to a SendClickAction for
 * clickable. The indication is an unbounded ripple or a KimiIndication. The action reads and
 * overwrites the holder on each click.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.ui.KimiIndication
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

internal class RoundRippleSendClickable(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val sengMsg: () -> Unit
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // 按颜色、圆角和偏移缓存指示效果
        val indication = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                ripple(bounded = false)
            } else {
                KimiIndication(cornerRadius, offset, pressColor, normalColor)
            }
        }

        // One holder kept across compositions, starting at 0L, so a stored click time survives
        // recomposition.
        val lastClick = remember { Ref.LongRef().apply { element = 0L } }

        // A new SendClickAction is built on every composition, but it wraps the same remembered
        // holder, so the debounce window carries across recompositions.
        val result = modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = SendClickAction(lastClick, sengMsg)
        )
        return result
    }
}

/**
 * Sends unless the previous click came less than 500 ms ago. Every click stamps the holder, so
 * rapid repeated clicks keep suppressing the send.
 */
private class SendClickAction(
    private val lastClick: Ref.LongRef,
    private val sengMsg: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Example: a first click at 10,000 ms passes because the holder is 0. A click at 10,300 is
        // 300 ms later, so it is dropped and restamps the holder. A click at 10,700 is then only
        // 400 ms after that and is dropped too.
        if (currentTimeMillis() - lastClick.element >= 500L) {
            sengMsg()
        }
        // The clock is read again after sengMsg returns, so a slow send moves the window's start
        // later.
        lastClick.element = currentTimeMillis()
    }
}
