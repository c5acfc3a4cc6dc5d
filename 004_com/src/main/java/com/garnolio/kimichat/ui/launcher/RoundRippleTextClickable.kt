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

/**
 * Same as the send variant, except clicks go to TextClickAction with a String callback instead of
 * a no-argument send.
 */
internal class RoundRippleTextClickable(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val textChanged: (String) -> Unit
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // 按颜色、圆角和偏移缓存指示效果
        val indication = remember(pressColor, normalColor, cornerRadius, offset) {
            // isCircle is not one of the cache keys, so flipping it alone keeps the previously
            // built indication.
            if (isCircle) {
                ripple(bounded = false)
            } else {
                KimiIndication(cornerRadius, offset, pressColor, normalColor)
            }
        }

        // One holder kept across compositions, starting at 0L, so the click action sees the
        // previous click's timestamp.
        val lastClick = remember { Ref.LongRef().apply { element = 0L } }

        val result = modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = TextClickAction(lastClick, textChanged)
        )
        return result
    }
}

/**
 * Clears the text (sends "" through textChanged) unless the previous click came less than 500 ms
 * ago. Every click stamps the holder, so rapid repeated clicks keep suppressing it.
 */
private class TextClickAction(
    private val lastClick: Ref.LongRef,
    private val textChanged: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClick.element >= 500L) {
            textChanged("")
        }
        lastClick.element = currentTimeMillis()
    }
}
