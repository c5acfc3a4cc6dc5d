package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

/**
 * Same invoke shape as the ripple variant, but clicks draw no indication and a hand pointer icon
 * is optional.
 */
class NoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(modifier: Modifier, composer: Composer, i: Int): Modifier {
        composer.startReplaceGroup(-482568708)
        sourceInformation(composer, "C:UIExtensions.kt#ty664q")
        if (isTraceInProgress()) {
            traceEventStart(
                -482568708,
                i,
                -1,
                "com.garnolio.kimichat.ui.noRippleClickable.<anonymous> (UIExtensions.kt:359)"
            )
        }
        // Falls back to a remembered source when none is passed in
        val mutableInteractionSource: MutableInteractionSource
        // Each branch opens its own group with a distinct key. Switching between a passed-in
        // source and a remembered one then never reuses the other branch's slots.
        if (interactionSource == null) {
            composer.startReplaceGroup(-948699233)
            sourceInformation(composer, "362@14553L39")
            sourceInformationMarkerStart(composer, 107944131, "CC(remember):UIExtensions.kt#9igjgp")
            val rememberedSource = composer.rememberedValue()
            mutableInteractionSource = if (rememberedSource == Composer.Empty) {
                // Created once at this call site and kept across recompositions while
                // interactionSource stays null.
                MutableInteractionSource().also { composer.updateRememberedValue(it) }
            } else {
                rememberedSource as MutableInteractionSource
            }
            sourceInformationMarkerEnd(composer)
            composer.endReplaceGroup()
        } else {
            // An empty group keeps this branch structured like the other one.
            composer.startReplaceGroup(107943480)
            composer.endReplaceGroup()
            mutableInteractionSource = interactionSource
        }
        val hoverIcon = PointerIcon.Hand
        // pointerHoverIcon is chained only when showHoverIcon is true; otherwise the bare Modifier
        // adds nothing.
        val newModifier = modifier.clickable(
            interactionSource = mutableInteractionSource,
            indication = null,
            enabled = enabled,
            onClick = {
                if (!singleClick) {
                    return@clickable
                }
            }
        ).then(if (showHoverIcon) Modifier.pointerHoverIcon(hoverIcon) else Modifier)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return newModifier
    }

}
