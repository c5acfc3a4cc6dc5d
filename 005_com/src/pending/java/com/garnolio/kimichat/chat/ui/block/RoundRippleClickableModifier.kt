/*
 * Produces a clickable Modifier with a remembered press indication and a 500 ms click debounce,
 * run as a composable lambda taking a Modifier, Composer and change flags. Inside one replace
 * group it remembers two slots in a fixed order: the indication factory, then a LongRef holding
 * the last click time. Each accepted click passes the first of blocks, or null when the list is
 * empty, to onClick.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

/**
 * isCircle selects an unbounded ripple, and then cornerRadius, offset and both colors are not used
 * for the indication.
 */
class RoundRippleClickableModifier(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val onClick: (Block?) -> Unit,
    private val blocks: List<Block>,
) : (Modifier, Composer, Int) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        // Both remembered slots sit inside this group, and the endReplaceGroup call before
        // returning must pair with it.
        composer.startReplaceGroup(834179919)
        sourceInformation(composer, "C624@22927L353,636@23305L15:UIExtensions.kt#ty664q")
        if (isTraceInProgress()) {
            traceEventStart(834179919, changed, -1, "com.garnolio.kimichat.ui.roundRippleClickable.<anonymous> (UIExtensions.kt:624)")
        }
        sourceInformationMarkerStart(composer, -1511981104, "CC(remember):UIExtensions.kt#9igjgp")
        // Only these four values are compared, so a change to isCircle alone reuses the factory
        // already stored.
        val invalid = composer.changed(pressColor) or composer.changed(normalColor) or composer.changed(cornerRadius) or composer.changed(offset)
        val circle = isCircle
        val radius = cornerRadius
        val indicationOffset = offset
        val pressed = pressColor
        val normal = normalColor
        val rememberedValue = composer.rememberedValue()
        // The factory is built on first composition, when the slot is Empty, or after any compared
        // value changed, and is written back to the slot.
        val indication = if (invalid || rememberedValue == Composer.Empty) {
            val factory = if (circle) ripple(bounded = false) else KimiIndication(radius, indicationOffset, pressed, normal)
            composer.updateRememberedValue(factory)
            factory
        } else {
            rememberedValue
        } as IndicationNodeFactory
        sourceInformationMarkerEnd(composer)
        val rememberedIndication = indication

        // The ref is remembered across recompositions, so the click handler's writes persist.
        sourceInformationMarkerStart(composer, -1511969346, "CC(remember):UIExtensions.kt#9igjgp")
        val rememberedTime = composer.rememberedValue()
        // A new LongRef starts at 0 and is kept across recompositions, so the first click passes
        // the check as long as the clock reads at least 500.
        val lastClickTime = if (rememberedTime == Composer.Empty) {
            val initial = Ref.LongRef()
            composer.updateRememberedValue(initial)
            initial
        } else {
            rememberedTime
        } as Ref.LongRef
        sourceInformationMarkerEnd(composer)
        val ref = lastClickTime

        val modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = rememberedIndication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role
        ) {
            // Ignore clicks within 500 ms of the previous one.
            val block = blocks.firstOrNull()
            // Example: last click at 1000 and a new click at 1300 gives 300, so onClick is
            // skipped.
            if (currentTimeMillis() - ref.element >= 500) {
                onClick.invoke(block)
            }
            // The time is stored even for skipped clicks, so taps that keep coming less than 500
            // ms apart are all dropped.
            ref.element = currentTimeMillis()
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // The modifier is returned after the group closes and still uses the remembered indication
        // and ref.
        composer.endReplaceGroup()
        return modifier
    }
}
