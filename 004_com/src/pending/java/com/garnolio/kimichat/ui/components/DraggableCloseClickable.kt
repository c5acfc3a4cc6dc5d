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
 * Ripple-free click modifier that builds a composed modifier and routes clicks to a dismiss
 * action; the clickable and the hover icon are applied in that order.
 */
class DraggableCloseClickable (
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val onDismissRequest: () -> Unit,
) : (Modifier, Composer, Int) -> Modifier {

    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ): Modifier {
        // This group key must match endReplaceGroup at the end; an unbalanced group corrupts the
        // composition slot table.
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
            // Both branches open and close a replace group so the remembered slot stays in the
            // same group position whether or not a source was given.
            composer.startReplaceGroup(-948699233)
            sourceInformation(composer, "362@14553L39")
            sourceInformationMarkerStart(composer, 107944131, "CC(remember):UIExtensions.kt#9igjgp")
            var remembered = composer.rememberedValue()
            // Composer.Empty marks a first composition; afterwards the same
            // MutableInteractionSource is reused across recompositions.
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

        // A null indication means no ripple or other press feedback is drawn.
        val modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = DraggableCloseDismissAction(singleClick, onDismissRequest)
        ).then(
            if (showHoverIcon) {
                // The hand pointer icon only matters for pointer devices; on touch it has no
                // visible effect.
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
