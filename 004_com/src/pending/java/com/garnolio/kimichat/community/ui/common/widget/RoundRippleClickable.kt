package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.ui.KimiIndication

/**
 * Modifier factory called with the incoming modifier, the current Composer and a changed-flags
 * int. It returns the modifier with click handling and an indication attached.
 */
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
    private val items: List<Any>,
    private val index: Int,
    private val buttonEnable: MutableState<Boolean>,
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(modifier: Modifier, composer: Composer, i: Int): Modifier {
        composer.startReplaceGroup(834179919)
        sourceInformation(composer, "C627@23061L353,639@23439L15:UIExtensions.kt#ty664q")
        if (isTraceInProgress()) {
            traceEventStart(
                834179919,
                i,
                -1,
                "com.garnolio.kimichat.ui.roundRippleClickable.<anonymous> (UIExtensions.kt:627)"
            )
        }
        // The indication is remembered and only rebuilt when a color or shape key changes
        sourceInformationMarkerStart(composer, -1511981104, "CC(remember):UIExtensions.kt#9igjgp")
        // Uses `or` rather than `||` so every changed() call runs. Each call records its key in a
        // slot, and short-circuiting would skip later keys and shift the slots that follow.
        val indicationChanged = composer.changed(pressColor) or composer.changed(normalColor) or
            composer.changed(cornerRadius) or composer.changed(offset)
        val rememberedIndication = composer.rememberedValue()
        val rippleIndication = if (!indicationChanged && rememberedIndication != Composer.Empty) {
            rememberedIndication as IndicationNodeFactory
        } else {
            // With isCircle the ripple is unbounded and may spread past the bounds, while
            // cornerRadius and offset still act as rebuild keys.
            val factory: IndicationNodeFactory = if (isCircle) {
                ripple(bounded = false)
            } else {
                KimiIndication(
                    cornerRadius = cornerRadius,
                    offset = offset,
                    pressedColor = pressColor,
                    normalColor = normalColor,
                )
            }
            composer.updateRememberedValue(factory)
            factory
        }
        sourceInformationMarkerEnd(composer)
        sourceInformationMarkerStart(composer, -1511969346, "CC(remember):UIExtensions.kt#9igjgp")
        val rememberedClickTime = composer.rememberedValue()
        // The first composition stores 0, and later ones read it back as a Number.
        val initialClickTime = if (rememberedClickTime == Composer.Empty) {
            0L.also { composer.updateRememberedValue(it) }
        } else {
            (rememberedClickTime as Number).toLong()
        }
        sourceInformationMarkerEnd(composer)
        var lastClickTime = initialClickTime
        val newModifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = rippleIndication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = {
                lastClickTime = System.currentTimeMillis()
                if (buttonEnable.value || items.getOrNull(index) == null) {
                    // Reached when buttonEnable is already true or items has no non-null entry at
                    // index. Either way buttonEnable is left unchanged.
                    return@clickable
                }
                buttonEnable.value = true
            }
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // Must pair with the startReplaceGroup at entry, and nothing between them returns early.
        composer.endReplaceGroup()
        return newModifier
    }

}
