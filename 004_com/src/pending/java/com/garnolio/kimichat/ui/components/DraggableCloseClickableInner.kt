package com.garnolio.kimichat.ui.components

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

/**
 * Ripple-free click modifier whose click action does nothing.
 */
 class DraggableCloseClickableInner(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean
) : (Modifier, Composer, Int) -> Modifier {

    /**
     * Group key and trace start must be paired with the end calls below, in reverse order.
     */
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ): Modifier {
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
        // Without a given source, a remembered one is used
        val interactionSource = if (interactionSource == null) {
            // Keeping a group in both branches stops the remembered slot from shifting when
            // interactionSource switches between null and non-null.
            composer.startReplaceGroup(-948699233)
            sourceInformation(composer, "362@14553L39")
            sourceInformationMarkerStart(composer, 107944131, "CC(remember):UIExtensions.kt#9igjgp")
            var remembered = composer.rememberedValue()
            // Created once per composition position and stored so press state survives
            // recomposition.
            if (remembered == Composer.Empty) {
                remembered = MutableInteractionSource()
                composer.updateRememberedValue(remembered)
            }
            sourceInformationMarkerEnd(composer)
            composer.endReplaceGroup()
            remembered as MutableInteractionSource
        } else {
            composer.startReplaceGroup(107943480)
            composer.endReplaceGroup()
            interactionSource
        }

        // DraggableCloseAction runs an empty block, so clicking is consumed without further
        // effect.
        val modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = DraggableCloseAction(singleClick)
        ).then(
            if (showHoverIcon) {
                // Only changes the pointer shape on hover; click handling is unaffected.
                Modifier.pointerHoverIcon(PointerIcon.Hand)
            } else {
                Modifier
            }
        )

        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return modifier
    }
}
