package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

private class DesktopInputModeIndication(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role,
    private val isCircle: Boolean,
    private val onChatEvent: (Event) -> Unit
) : (Modifier, Composer, Int) -> Modifier {
    // Composer calls are made by hand, as this class is the compiled form of a composed modifier factory
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        // Every group started below is closed before returning, and this outer group ends last; an
        // unmatched start or end corrupts the composition.
        composer.startReplaceGroup(834179919)
        if (isTraceInProgress()) {
            traceEventStart(
                834179919,
                changed,
                -1,
                "com.garnolio.kimichat.ui.roundRippleClickable.<anonymous> (UIExtensions.kt:563)"
            )
        }
        composer.startReplaceGroup(-1224400529)
        // The four values act as remember keys. If any of them changed, or nothing is stored yet,
        // a new indication is built and stored; otherwise the stored one is reused.
        val keysChanged = composer.changed(pressColor) or composer.changed(normalColor) or
            composer.changed(cornerRadius) or composer.changed(offset)
        val rememberedIndication = composer.rememberedValue()
        val indication: IndicationNodeFactory = if (!keysChanged && rememberedIndication != Composer.Empty) {
            rememberedIndication as IndicationNodeFactory
        } else {
            // A circle uses an unbounded ripple; any other shape draws KimiIndication with the
            // given corners, offset and colours.
            val factory: IndicationNodeFactory = if (isCircle) {
                ripple(
                    bounded = false
                )
            } else {
                KimiIndication(
                    cornerRadius = cornerRadius,
                    offset = offset,
                    pressedBgColor = pressColor,
                    normalBgColor = normalColor
                )
            }
            composer.updateRememberedValue(factory)
            factory
        }
        composer.endReplaceGroup()
        // The click time starts from the remembered value, which is 0 on first composition, so the
        // first click always passes the 500 ms check.
        val lastClickTime = Ref.LongRef()
        composer.startReplaceGroup(1849434622)
        val rememberedTime = composer.rememberedValue()
        val initialTime = if (rememberedTime == Composer.Empty) {
            val time = 0L
            composer.updateRememberedValue(time)
            time
        } else {
            (rememberedTime as Number).toLong()
        }
        composer.endReplaceGroup()
        lastClickTime.element = initialTime
        // A fresh DesktopInputModeClick wraps lastClickTime on each call, and this handler is the
        // only one that updates it.
        val result = modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = DesktopInputModeClick(lastClickTime, onChatEvent)
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return result
    }
}
