package com.garnolio.kimichat.image.edit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlin.jvm.functions.Function3

/**
 * Compose modifier factory that makes a clickable with no ripple indication; the click runs
 * PainterColorClickAction with the captured editor state.
 */
class NoRippleClickableModifier(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val eraserState: MutableState<Boolean>,
    private val layer: MutableState<Any?>,
    private val selectColorState: MutableState<Color>,
    private val index: Int,
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ): Modifier {
        // Replace group and trace markers must pair with the end calls below, or the composer's
        // slot table is corrupted.
        composer.startReplaceGroup(-663869189)
        if (isTraceInProgress()) {
            traceEventStart(
                -663869189,
                changed,
                -1,
                "com.garnolio.kimichat.ui.noRippleClickable.<anonymous> (UIExtensions.kt:165)",
            )
        }
        // Inner group keeps the remembered interaction source at a stable slot so the same
        // instance returns on every recomposition.
        composer.startReplaceGroup(1845779699)
        // Remember one interaction source across recompositions
        var remembered: Any? = composer.rememberedValue()
        // Composer.Empty means first composition; only then is a new source created and stored.
        if (remembered === Composer.Empty) {
            val newSource: MutableInteractionSource = MutableInteractionSource()
            composer.updateRememberedValue(newSource)
            remembered = newSource
        }
        composer.endReplaceGroup()
        // The cast holds because this slot only ever stores a MutableInteractionSource.
        val source: MutableInteractionSource = remembered as MutableInteractionSource
        // Passing indication = null is what removes the ripple; the shared source still reports
        // press state.
        var result: Modifier = modifier.clickable(
            interactionSource = source,
            indication = null,
            enabled = this.enabled,
            onClick = PainterColorClickAction(
                this.singleClick,
                this.eraserState,
                this.layer,
                this.selectColorState,
                this.index,
            ),
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // Ends the outer group after tracing ends, mirroring the start order.
        composer.endReplaceGroup()
        return result
    }
}
