package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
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
 * Ripple-free click modifier that passes the dialog visibility state and a dismiss callback to
 * ProgressDialogClickAction.
 */
class ProgressDialogClickable (
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val showDialog: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
) : (Modifier, Composer, Int) -> Modifier {

    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ): Modifier {
        // Group and trace start here; both are closed just before the return, so every exit path
        // must reach those calls.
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
            // Both branches use replace groups so the composition structure matches whichever
            // branch runs.
            composer.startReplaceGroup(-948699233)
            sourceInformation(composer, "362@14553L39")
            sourceInformationMarkerStart(composer, 107944131, "CC(remember):UIExtensions.kt#9igjgp")
            var remembered = composer.rememberedValue()
            // First composition stores a fresh source; recompositions get the same instance back.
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

        // The click action holds showDialog and onDismiss, so clicks can act on the shared dialog
        // state.
        val modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = ProgressDialogClickAction(singleClick, showDialog, onDismiss)
        ).then(
            if (showHoverIcon) {
                // Hover icon is added after clickable; with showHoverIcon false the chain is
                // unchanged.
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
