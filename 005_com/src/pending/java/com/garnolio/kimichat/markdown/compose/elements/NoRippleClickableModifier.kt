package com.garnolio.kimichat.markdown.compose.elements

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
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

import kotlinx.coroutines.CoroutineScope

/**
 * Composable modifier factory in the (Modifier, Composer, Int) shape; clicks show no ripple and
 * route to the image click action.
 */
internal class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val scope: CoroutineScope,
    private val latexImageClick: ((LatexImage) -> Unit)?,
    private val bitmap: ImageBitmap,
    private val imageShareKeyExtra: String
) : (Modifier, Composer, Int) -> Modifier {

    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        // Start and end replace group keys must match so recomposition keeps slot positions
        // aligned.
        composer.startReplaceGroup(-482568708)
        sourceInformation(composer, "C:UIExtensions.kt#ty664q")
        if (isTraceInProgress()) {
            traceEventStart(
                -482568708, changed, -1,
                "com.garnolio.kimichat.ui.noRippleClickable.<anonymous> (UIExtensions.kt:356)"
            )
        }

        // Falls back to a remembered interaction source when none was passed in
        val useInteractionSource = if (interactionSource == null) {
            // Each branch opens its own group so the remembered slot is only used on the
            // null-source path.
            composer.startReplaceGroup(-948699233)
            sourceInformation(composer, "359@14419L39")
            sourceInformationMarkerStart(composer, 107944131, "CC(remember):UIExtensions.kt#9igjgp")
            val remembered = composer.rememberedValue()
            // Composer.Empty means no slot yet; the new source is stored so later recompositions
            // reuse the same instance.
            val source = if (remembered === Composer.Empty) {
                MutableInteractionSource().also { composer.updateRememberedValue(it) }
            } else {
                remembered as MutableInteractionSource
            }
            sourceInformationMarkerEnd(composer)
            composer.endReplaceGroup()
            source
        } else {
            // An empty group here keeps the group structure balanced with the other branch.
            composer.startReplaceGroup(107943480)
            composer.endReplaceGroup()
            interactionSource
        }

        // indication = null drops the ripple; the hand hover icon is added only when showHoverIcon
        // is true.
        val result = modifier.clickable(
            indication = null,
            interactionSource = useInteractionSource,
            enabled = enabled,
            onClick = SingleClickImageAction(
                singleClick = singleClick,
                scope = scope,
                latexImageClick = latexImageClick,
                bitmap = bitmap,
                imageShareKeyExtra = imageShareKeyExtra
            )
        ).then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)

        // The trace end runs only if tracing is active, matching the start check above.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // Closes the outer group opened at entry; it must run after all inner groups end.
        composer.endReplaceGroup()
        return result
    }
}
