package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.cache
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

class NoRippleClickableFactory(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val showDialog: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ): Modifier {
        // Every start group here must be matched by the end group before the return, or the
        // composer's slot table goes out of step.
        composer.startReplaceGroup(-663869189)
        if (isTraceInProgress()) {
            traceEventStart(
                -663869189,
                changed,
                -1,
                "com.garnolio.kimichat.ui.noRippleClickable.<anonymous> (UIExtensions.kt:165)",
            )
        }
        // Same as remember { MutableInteractionSource() }, written against the composer directly
        composer.startReplaceGroup(1845779699)
        // The cache key is always false, so one source is built on first composition and reused on
        // every recomposition after it.
        val interactionSource = composer.cache(false) { MutableInteractionSource() }
        composer.endReplaceGroup()
        // A null indication gives the click no visual feedback, while the cached source still
        // reports presses.
        val result =
            modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = NoRippleClickHandler(singleClick, showDialog, onDismiss),
            )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return result
    }
}
