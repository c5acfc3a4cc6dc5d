package com.garnolio.kimichat.ui.components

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
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

/**
 * Same as the other dialog ripple modifiers, but without a per-item config; clicks go to
 * DialogRippleClick2.
 */
class DialogRippleModifier2(
    private val pressColor : Long,
    private val normalColor : Long,
    private val cornerRadius : Long,
    private val offset: Long,
    private val interactionSource : MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel : String?,
    private val role: Role?,
    private val isCircle : Boolean,
    private val dialogInfo : KimiDialogOptions,
    private val onDismiss: () -> Unit
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(
        modifier: Modifier, composer: Composer, composerA: Int
    ): Modifier {
        // Every start here must be matched by endReplaceGroup before returning, or the composer's
        // group structure is corrupted.
        composer.startReplaceGroup(834179919)
        sourceInformation(composer, "C627@23061L353,639@23439L15:UIExtensions.kt#ty664q")
        if (isTraceInProgress()) {
            traceEventStart(
                834179919, composerA, -1, 
                "com.garnolio.kimichat.ui.roundRippleClickable.<anonymous> (UIExtensions.kt:627)"
             )
        }
        sourceInformationMarkerStart(composer, -1511981104, "CC(remember):UIExtensions.kt#9igjgp")
        // All four checks run on purpose, with no short-circuit, so each value is recorded for the
        // next comparison; isCircle is not among them.
        val changed = composer.changed(  this@DialogRippleModifier2.pressColor) or composer.changed( this@DialogRippleModifier2.normalColor) or composer.changed( this@DialogRippleModifier2.cornerRadius) or composer.changed( this@DialogRippleModifier2.offset)
        val indicationNodeFactory_rememberedValue = composer.rememberedValue()
        val indicationNodeFactory : IndicationNodeFactory
        // The indication is rebuilt only on first composition or when a color, radius or offset
        // changes, so the same factory instance survives recompositions.
        if (changed || indicationNodeFactory_rememberedValue === Composer.Empty) {
            indicationNodeFactory = if ( this@DialogRippleModifier2.isCircle) {
                ripple(bounded = false) 
            } else KimiIndication(
                CornerRadius(  this@DialogRippleModifier2.cornerRadius),
                this@DialogRippleModifier2.offset,
                this@DialogRippleModifier2.pressColor,
                this@DialogRippleModifier2.normalColor,
            )
            composer.updateRememberedValue(indicationNodeFactory)
        }  else {
             // The slot read here is always the factory stored above on an earlier pass, so the
             // cast holds while the slot order stays the same.
             indicationNodeFactory = indicationNodeFactory_rememberedValue as IndicationNodeFactory
        }
        sourceInformationMarkerEnd(composer)
        // A new holder is made on every composition and seeded from the remembered value, which
        // starts at 0 on first composition.
        val startMillis_preference = Ref.LongRef()
        sourceInformationMarkerStart(composer, -1511969346, "CC(remember):UIExtensions.kt#9igjgp")
        val startMillis_rememberedValue = composer.rememberedValue()
        val startMillis : Long
        if (startMillis_rememberedValue === Composer.Empty) {
            startMillis = 0
            composer.updateRememberedValue(
                 0L
            )
        }  else {
             startMillis = (startMillis_rememberedValue as Number).toLong()
        }
        sourceInformationMarkerEnd(composer)
        startMillis_preference.element = startMillis
        // The click handler gets the holder, the dialog options and the dismiss callback, but no
        // item config.
        val result =   modifier.clickable(
             interactionSource, indication =  indicationNodeFactory, enabled =  this@DialogRippleModifier2.enabled, onClickLabel =  this@DialogRippleModifier2.onClickLabel, role =  this@DialogRippleModifier2.role,onClick = DialogRippleClick2(preference = startMillis_preference,
            dialogInfo = dialogInfo,
            onDismiss = onDismiss
        )
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // Closes the group opened at the start; the trace end above must stay inside it.
        composer.endReplaceGroup()
        return result
    }
}
