package com.garnolio.kimichat.chat.ui.kimiref

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

class NoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean
) : Function3<Modifier, Composer, Int, Modifier> {
    override operator fun invoke(composed: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceGroup(-482568708)
        sourceInformation(composer, "C:UIExtensions.kt#ty664q")
        if (isTraceInProgress()) {
            traceEventStart(
                -482568708,
                changed,
                -1,
                "com.garnolio.kimichat.ui.noRippleClickable.<anonymous> (UIExtensions.kt:359)"
            )
        }
        
        // With no caller-supplied source, one is remembered so that the same instance survives
        // recomposition. Creating a new one each time would drop in-flight press state.
        val targetInteractionSource = if (interactionSource == null) {
            // Each branch opens its own group with a distinct key. Switching between null and
            // non-null sources then replaces the slots instead of misreading them.
            composer.startReplaceGroup(-948699233)
            sourceInformation(composer, "362@14553L39")
            sourceInformationMarkerStart(composer, 107944131, "CC(remember):UIExtensions.kt#9igjgp")
            val remembered = composer.rememberedValue()
            val source = if (remembered === Composer.Empty) {
                MutableInteractionSource().also {
                    composer.updateRememberedValue(it)
                }
            } else {
                remembered as MutableInteractionSource
            }
            sourceInformationMarkerEnd(composer)
            composer.endReplaceGroup()
            source
        } else {
            // An empty group keeps the structure parallel to the other branch.
            composer.startReplaceGroup(107943480)
            composer.endReplaceGroup()
            interactionSource
        }
        
        // `indication = null` gives no visual press feedback. Only the interaction source sees
        // presses.
        val result = composed.clickable(
            interactionSource = targetInteractionSource,
            indication = null,
            enabled = enabled,
            onClick = NoRippleClickableOnClick(singleClick)
        ).then(
            if (showHoverIcon) {
                // Shows the hand cursor on pointer hover only when requested. Otherwise the
                // modifier chain is left unchanged.
                Modifier.pointerHoverIcon(PointerIcon.Companion.Hand)
            } else {
                Modifier
            }
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return result
    }

}
