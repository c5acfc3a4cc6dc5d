/*
 * Builds a clickable modifier for one image ratio option. It remembers an indication, either an
 * unbounded ripple for circles or a KimiIndication with the given corner, offset and colours. It
 * pairs that with a click handler that ignores any click arriving under 500 ms after the previous
 * one. An accepted click sends an ImageGenOpt ratio event carrying the item, or null when the
 * option is already selected, so tapping a selected ratio clears it. invoke is composable and must
 * run during composition, because it uses remember.
 */
package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.chat.viewmodel.state.KimiSize
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.KimiIndication

class RoundRippleClickable(
        private val pressColor: Color,
        private val normalColor: Color,
        private val cornerRadius: CornerRadius,
        private val offset: Offset,
        private val interactionSource: MutableInteractionSource,
        private val enabled: Boolean,
        private val onClickLabel: String?,
        private val role: Role?,
        private val isCircle: Boolean,
        private val onImageGenOpt: (ChatTaskEvent) -> Unit,
        private val selected: Boolean,
        private val item: KimiSize?,
    ) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Rebuilt only when one of these four keys changes; otherwise the same indication instance
        // is reused across recompositions.
        val indication = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                ripple(bounded = false)
            } else {
                KimiIndication(
                    cornerRadius = cornerRadius,
                    offset = offset,
                    pressColor = pressColor,
                    normalColor = normalColor,
                )
            }
        }
        // Remembered state, so the value assigned in onClick is kept across recompositions.
        var lastClickTime by remember { mutableLongStateOf(0L) }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = {
                //防抖
                if (currentTimeMillis() - lastClickTime >= 500) {
                    // Reached only when 500 ms or more passed since the last click, whether
                    // accepted or not. For example, clicks at 1000, 1300 and 1700 send only the
                    // first, because every click resets lastClickTime.
                    onImageGenOpt(
                        ChatTaskEvent.ImageGenOpt(ChatTaskEvent.ImageGenOpt.Opt.ImageGenRatio(ratio = if (selected) null else item))
                    )
                }
                lastClickTime = currentTimeMillis()
            }
        )
    }
}
