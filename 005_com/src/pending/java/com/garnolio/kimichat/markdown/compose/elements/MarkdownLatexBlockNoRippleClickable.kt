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
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.ui.singleClickAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Composable modifier factory applied as a Modifier.composed-style lambda; the Int is the
 * changed-flags mask forwarded to trace events only.
 */
internal class MarkdownLatexBlockNoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val scope: CoroutineScope,
    private val latexImageClick: ((ImagePreviewRoute) -> Unit)?,
    private val bitmap: ImageBitmap,
    private val imageShareKeyExtra: String,
) : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        int: Int
    ): Modifier {
        // Every replace group opened here must be closed before returning, so the trace end and
        // endReplaceGroup below must stay paired with these starts.
        composer.startReplaceGroup(-482568708)
        sourceInformation(composer, "C:UIExtensions.kt#ty664q")
        if (isTraceInProgress()) {
            traceEventStart(
                -482568708,
                int,
                -1,
                "com.garnolio.kimichat.ui.noRippleClickable.<anonymous> (UIExtensions.kt:356)"
            )
        }
        // Both branches open their own replace group, closed once in apply, so switching between a
        // supplied and a null source keeps slot positions stable.
        val source = if (interactionSource == null) {
            composer.startReplaceGroup(-948699233)
            sourceInformation(composer, "359@14419L39")
            // Remembers a fallback interaction source when none was supplied
            sourceInformationMarkerStart(composer, 107944131, "CC(remember):UIExtensions.kt#9igjgp")
            // The first composition finds Empty and stores a new source; later recompositions
            // reuse it, keeping press state across recompositions.
            val remembered = composer.rememberedValue().let {
                if (it == Composer.Companion.Empty) {
                    MutableInteractionSource()
                        .also {
                            composer.updateRememberedValue(it)
                        }
                } else {
                    it
                }
            } as MutableInteractionSource
            sourceInformationMarkerEnd(composer)
            remembered
        } else {
            composer.startReplaceGroup(107943480)
            interactionSource
        }.apply {
            composer.endReplaceGroup()
        }
        // Indication is null, so clicks show no ripple; the interaction source still records
        // presses.
        val clickableModifier = modifier.clickable(
            interactionSource = source,
            indication = null,
            enabled = enabled,
            onClick = {
                if (singleClick) {
                    // Only the first click of a rapid burst is expected to launch the preview; the
                    // unguarded branch launches on every click.
                    singleClickAction {
                        scope.launch {
                            // With no callback the launched coroutine does nothing, but the click
                            // is still consumed.
                            latexImageClick?.let {
                                clickLatexImage(
                                    bitmap,
                                    imageShareKeyExtra,
                                    it
                                )
                            }
                        }
                    }
                } else {
                    scope.launch {
                        latexImageClick?.let { clickLatexImage(bitmap, imageShareKeyExtra, it) }
                    }
                }
            }
        ).run {
            // The hand cursor is added after clickable so it applies to the same clickable area.
            if (showHoverIcon) {
                pointerHoverIcon(PointerIcon.Companion.Hand)
            } else {
                this
            }
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return clickableModifier
    }
}
