package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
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
import com.garnolio.kimichat.ui.singleClickAction

class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
) : (Modifier, Composer, Int) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceGroup(-482568708)
        sourceInformation(composer, "C:UIExtensions.kt#ty664q")
        if (isTraceInProgress()) {
            traceEventStart(-482568708, changed, -1, "com.garnolio.kimichat.ui.noRippleClickable.<anonymous> (UIExtensions.kt:356)")
        }
        // Falls back to a remembered source when none is supplied.
        val resolvedInteractionSource: MutableInteractionSource
        // A null source is replaced by one kept in the remembered slot, so the same instance
        // survives recomposition instead of a new one being made each pass.
        if (interactionSource == null) {
            composer.startReplaceGroup(-948699233)
            sourceInformation(composer, "359@14419L39")
            sourceInformationMarkerStart(composer, 107944131, "CC(remember):UIExtensions.kt#9igjgp")
            val remembered = composer.rememberedValue()
            // The first composition finds the slot empty and stores a fresh source; later passes
            // read that stored one back.
            if (remembered == Composer.Empty) {
                resolvedInteractionSource = MutableInteractionSource()
                composer.updateRememberedValue(resolvedInteractionSource)
            } else {
                resolvedInteractionSource = remembered as MutableInteractionSource
            }
            sourceInformationMarkerEnd(composer)
            composer.endReplaceGroup()
        } else {
            // The empty group keeps the group structure matched with the other branch when a
            // source is given.
            composer.startReplaceGroup(107943480)
            composer.endReplaceGroup()
            resolvedInteractionSource = interactionSource
        }
        // Indication is null, so no ripple is drawn; the click runs only when enabled.
        var result =
            modifier
                .clickable(
                    interactionSource = resolvedInteractionSource,
                    indication = null,
                    enabled = enabled,
                    onClick = {
                        if (singleClick) {
                            // The click lambda only runs the single-click guard with an empty
                            // action, and it does nothing when singleClick is false.
                            singleClickAction {}
                        }
                    },
                )
        // The hand cursor is added only on request, after clickable, so it wraps the click area.
        if (showHoverIcon) {
            result = result.pointerHoverIcon(PointerIcon.Hand)
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return result
    }
}
