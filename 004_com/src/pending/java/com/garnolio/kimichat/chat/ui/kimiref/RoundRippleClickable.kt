package com.garnolio.kimichat.chat.ui.kimiref

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimi.proto.kimi.chat.v1.ProductRef
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

class RoundRippleClickable(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Long,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val item: ProductRef.Product?,
) : Function3<Modifier, Composer, Int, Modifier> {
    /**
     * Runs as the body of a composed modifier. Every start call must be matched by its end call
     * before returning, or the composer's group structure is left unbalanced.
     */
    override operator fun invoke(composed: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceGroup(834179919)
        sourceInformation(composer, "C627@23061L353,639@23439L15:UIExtensions.kt#ty664q")
        if (isTraceInProgress()) {
            traceEventStart(
                834179919,
                changed,
                -1,
                "com.garnolio.kimichat.ui.roundRippleClickable.<anonymous> (UIExtensions.kt:627)"
            )
        }
        sourceInformationMarkerStart(composer, -1511981104, "CC(remember):UIExtensions.kt#9igjgp")
        // Uses the non-short-circuit `or` so every `changed` call runs. Each call records its own
        // slot, so skipping one would shift the slots read later.
        val invalid = composer.changed(pressColor) or composer.changed(normalColor) or
            composer.changed(cornerRadius) or composer.changed(offset)
        val rememberedIndication = composer.rememberedValue()
        // Rebuilds the indication only when one of the four keyed inputs changed or nothing was
        // stored yet. Otherwise the stored factory is reused across recompositions.
        val indication = if (!invalid && rememberedIndication !== Composer.Empty) {
            rememberedIndication as IndicationNodeFactory
        } else {
            // The circle case draws an unbounded ripple, so the colors, radius and offset apply
            // only to the `KimiIndication` path.
            val created: IndicationNodeFactory = if (isCircle) {
                ripple(bounded = false)
            } else {
                KimiIndication(cornerRadius, offset, pressColor, normalColor)
            }
            composer.updateRememberedValue(created)
            created
        }
        sourceInformationMarkerEnd(composer)
        // A fresh holder is made on each composition and seeded from the remembered value. The
        // click handler receives this holder, not the remembered slot.
        val previousClickTime = Ref.LongRef()
        // Remembered time of the last click, starting at 0.
        sourceInformationMarkerStart(composer, -1511969346, "CC(remember):UIExtensions.kt#9igjgp")
        val rememberedTime = composer.rememberedValue()
        val time = if (rememberedTime === Composer.Empty) {
            0L.also {
                composer.updateRememberedValue(it)
            }
        } else {
            rememberedTime
        }
        sourceInformationMarkerEnd(composer)
        // Goes through `Number` because the remembered value comes back as `Any`.
        previousClickTime.element = (time as Number).toLong()
        val result = composed.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = RoundRippleClickableOnClick(previousClickTime, item)
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // Closes the group opened at the top of `invoke`.
        composer.endReplaceGroup()
        return result
    }

}
