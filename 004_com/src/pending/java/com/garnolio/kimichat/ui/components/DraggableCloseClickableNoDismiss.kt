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
 * Same ripple-free click modifier, but the click action gets no dismiss callback, only the
 * singleClick flag.
 */
class DraggableCloseClickableNoDismiss (
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
) : (Modifier, Composer, Int) -> Modifier {

    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ): Modifier {
        // Opened here and closed before return; both the trace event and the group must stay
        // balanced on every path.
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
            // Each branch opens its own replace group so the remembered value keeps a stable slot.
            composer.startReplaceGroup(-948699233)
            sourceInformation(composer, "362@14553L39")
            sourceInformationMarkerStart(composer, 107944131, "CC(remember):UIExtensions.kt#9igjgp")
            var remembered = composer.rememberedValue()
            // A new source is created only on first composition; later calls return the stored
            // one.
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

        // With indication null, presses give no visual feedback; enabled false turns off click
        // handling entirely.
        val modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = DraggableCloseNoDismissAction(singleClick)
        ).then(
            if (showHoverIcon) {
                // Modifier with no elements, so then() leaves the chain unchanged when the icon is
                // off.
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
