package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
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
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.ui.KimiIndication

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Ref

/**
 * Modifier factory applied as modifier.(composer, changed) that adds a click with a circular or
 * rounded press indication and forwards the click to the detail screen as an event.
 */
class RoundRippleClickable(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String,
    private val role: Role?,
    private val isCircle: Boolean,
    private val onEvent: (OkcDetailUiEvent) -> Unit,
    private val messageUIData: MessageUIData,
    private val block: Block
) : Function3<Modifier, Composer, Int, Modifier> {
    @Composable
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        i: Int
    ): Modifier {
        composer.startReplaceGroup(834179919)
        sourceInformation(composer, "C627@23061L353,639@23439L15:UIExtensions.kt#ty664q")
        if (isTraceInProgress()) {
            traceEventStart(834179919, i, -1, "com.garnolio.kimichat.ui.roundRippleClickable.<anonymous> (UIExtensions.kt:627)")
        }
        // The indication is rebuilt only when press color, normal color, corner radius or offset
        // change; a change to isCircle alone keeps the cached indication.
        sourceInformationMarkerStart(composer, -1511981104, "CC(remember):UIExtensions.kt#9igjgp")
        // Circular targets get an unbounded ripple, all others a rounded press indication.
        val remember: IndicationNodeFactory =
            composer.cache(composer.changed(pressColor) or composer.changed(normalColor) or composer.changed(
                cornerRadius
            ) or composer.changed(offset)) {
                if (isCircle) {
                    ripple(bounded = false)
                } else {
                    KimiIndication(
                        cornerRadius, offset, pressColor, normalColor
                    )
                }
            }
        sourceInformationMarkerEnd(composer)
        // A fresh holder is made on every recomposition and seeded from the cached value, so
        // anything the click action writes into it is not carried into the next composition.
        val longRef = Ref.LongRef()
        sourceInformationMarkerStart(composer, -1511969346, "CC(remember):UIExtensions.kt#9igjgp")
        // Keyed on the constant false, so the cached 0L is computed once and never recomputed
        // while this group stays in the composition.
        val rememberedValue = composer.cache(false) { 0L }
        sourceInformationMarkerEnd(composer)
        longRef.element = rememberedValue
        val okcDetailToolMultiTaskContentKt1Action = OkcDetailToolMultiTaskContentKt1Action(longRef, onEvent, messageUIData, block)
        // Passing the shared interactionSource lets other code observe the presses this click
        // produces.
        val composedModifier = modifier.clickable(interactionSource, remember, enabled, onClickLabel, role, okcDetailToolMultiTaskContentKt1Action)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // Every path must close the replace group opened above, or the composer's group stack goes
        // out of balance.
        composer.endReplaceGroup()
        return composedModifier
    }
}
