package com.garnolio.kimichat.chat.ui.section

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

class SearchTargetFlowClickableModifier(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val maxLines: MutableState<Int>
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int
    ): Modifier {
        // Start and end groups must pair up, and the key must stay fixed so Compose matches this
        // group across recompositions.
        composer.startReplaceGroup(-663869189)
        if (isTraceInProgress()) {
            traceEventStart(
                -663869189,
                changed,
                -1,
                "com.garnolio.kimichat.ui.noRippleClickable.<anonymous> (UIExtensions.kt:165)"
            )
        }

        // remember { MutableInteractionSource() }
        composer.startReplaceGroup(1845779699)
        // The first composition sees Composer.Empty and stores a new source; later ones reuse it,
        // so interaction state persists.
        val remembered = composer.rememberedValue()
        val interactionSource: MutableInteractionSource
        if (remembered == Composer.Empty) {
            val value = MutableInteractionSource()
            composer.updateRememberedValue(value)
            interactionSource = value
        } else {
            interactionSource = remembered as MutableInteractionSource
        }
        composer.endReplaceGroup()

        // A null indication means a click shows no ripple; enabled false ignores clicks.
        val clickableModifier = modifier.clickable(
            onClick = SearchTargetFlowClick(singleClick, maxLines),
            enabled = enabled,
            indication = null,
            interactionSource = interactionSource
        )

        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // Closes the outer group only after the trace ends, keeping the nesting in order.
        composer.endReplaceGroup()
        return clickableModifier
    }
}
