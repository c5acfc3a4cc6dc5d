/*
 * Builds a throttled click modifier like the agree factory, but drives the Composer by hand
 * instead of using remember, and a tap that gets through calls elemeUserPhoneNumPrivacyPageClose
 * with the model. Inside one replace group it reads two remembered slots in a fixed order. The
 * first is the indication, rebuilt when any color, the corner radius or the offset changed. The
 * second is the last click time, set to 0 when empty.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role

import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.KimiIndication

class RoundRippleClickableFactory(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val model: ChatModel,
) : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int
    ): Modifier {
        // Must be paired with endReplaceGroup before returning, because every slot read below
        // belongs to this group.
        composer.startReplaceGroup(834179919)

        // 颜色、圆角或偏移变化时重新创建点击效果
        val keysChanged = composer.changed(pressColor) or composer.changed(normalColor) or
            // The non-short-circuit or runs all four changed calls, so each key keeps its own
            // slot; || would skip the later calls once one key changed.
            composer.changed(cornerRadius) or composer.changed(offset)
        val rememberedIndication = composer.rememberedValue()
        // The cached factory is reused only if no key changed and the slot was already filled; the
        // first composition sees Composer.Empty.
        val indication = if (!keysChanged && rememberedIndication !== Composer.Empty) {
            rememberedIndication as IndicationNodeFactory
        } else {
            val factory: IndicationNodeFactory = if (isCircle) {
                ripple(bounded = false)
            } else {
                KimiIndication(cornerRadius, offset, pressColor, normalColor)
            }
            composer.updateRememberedValue(factory)
            factory
        }

        // This slot comes after the indication slot, and swapping the two reads would cast one
        // stored value as the other.
        val rememberedTime = composer.rememberedValue()
        var lastClickTime = if (rememberedTime === Composer.Empty) {
            0L.also { composer.updateRememberedValue(it) }
        } else {
            (rememberedTime as Number).toLong()
        }

        // A tap at 2000 ms after one at 1400 ms has a 600 ms gap, so the page-close call runs.
        val result = modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = {
                val currentTime = currentTimeMillis()
                // 点击间隔限制
                if (currentTime - lastClickTime >= 500L) {
                    elemeUserPhoneNumPrivacyPageClose(model)
                }
                lastClickTime = currentTimeMillis()
            },
        )
        composer.endReplaceGroup()
        return result
    }
}
