package com.garnolio.kimichat.ui.launcher

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

/**
 * Compose modifier factory for the send button: caches the indication and routes clicks to
 * SendClickAction, which receives the shared last-click holder.
 */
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
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int
    ): Modifier {
        // Start and end of this replace group must stay paired; every path between them returns
        // normally, so no early exit may be added.
        composer.startReplaceGroup(834179919)
        // 按颜色、圆角和偏移缓存指示效果，等同于 remember(...)
        val indication = composer.cache(composer.changed(pressColor) or composer.changed(normalColor) or composer.changed(cornerRadius) or composer.changed(offset)) {
            // Circles use an unbounded ripple; other shapes get KimiIndication, so isCircle
            // decides and cornerRadius and offset then have no effect.
            if (isCircle) {
                ripple(bounded = false)
            } else {
                KimiIndication(cornerRadius, offset, pressColor, normalColor)
            }
        }

        val lastClick = Ref.LongRef()
        // The cached value is 0L and never invalidates, so each composition begins the holder from
        // zero rather than from a stored click time.
        lastClick.element = composer.cache(false) { 0L }

        val result = modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = SendClickAction(lastClick, sengMsg)
        )
        composer.endReplaceGroup()
        return result
    }
}
