package com.garnolio.kimichat.community.ui

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

/**
 * Builds a clickable modifier whose ripple and throttled expand-toggle are remembered across
 * recompositions.
 */
class KimiMomentCardRippleModifier(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Long,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val expandedDelegate: MutableState<Boolean>
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceGroup(834179919)
        if (isTraceInProgress()) {
            traceEventStart(
                834179919,
                changed,
                -1,
                "com.garnolio.kimichat.ui.roundRippleClickable.<anonymous> (UIExtensions.kt:218)"
            )
        }

        // Indication is rebuilt only when one of the colours or the shape changes.
        composer.startReplaceGroup(-2025851032)
        val indication: IndicationNodeFactory
        // Uses non-short-circuit or, so every changed() call runs and the composer slot order
        // stays the same each composition.
        val invalid: Boolean =
            composer.changed(pressColor) or composer.changed(normalColor) or
                composer.changed(cornerRadius) or composer.changed(offset)
        val rememberedIndication = composer.rememberedValue()
        // The Empty check covers first composition, when nothing has been remembered yet.
        if (!invalid && rememberedIndication != Composer.Empty) {
            indication = rememberedIndication as IndicationNodeFactory
        } else {
            // A circle gets the platform ripple, bounded false; other shapes use the rounded
            // indication with the given corner and offset.
            indication = if (isCircle) ripple(false) else KimiIndication(
                cornerRadius,
                offset,
                pressColor,
                normalColor
            )
            composer.updateRememberedValue(indication)
        }
        composer.endReplaceGroup()

        // Time of the last accepted click, starting at 0 on first composition.
        val rippleTapLongValue: Ref.LongRef = Ref.LongRef()
        composer.startReplaceGroup(-2025839274)
        // Only the initial 0 is stored here; the throttle writes to its own LongRef, never back
        // into this slot.
        var rememberedTime = composer.rememberedValue()
        if (rememberedTime == Composer.Empty) {
            rememberedTime = 0L
            composer.updateRememberedValue(rememberedTime)
        }
        val lastTime = (rememberedTime as Number).toLong()
        composer.endReplaceGroup()
        // A fresh LongRef is made on each call, so the click-time window holds within one throttle
        // instance, not across recompositions.
        rippleTapLongValue.element = lastTime

        val clickModifier = modifier.clickable(
            interactionSource,
            indication,
            enabled,
            onClickLabel,
            role,
            KimiMomentCardExpandClickThrottle(rippleTapLongValue, expandedDelegate)
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // Closes the outer group opened at the top; start and end groups must stay paired or the
        // composer slot table breaks.
        composer.endReplaceGroup()
        return clickModifier
    }
}
