package unnamed

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.cache
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

class RoundRippleModifierFactory(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val showDialog: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ): Modifier {
        composer.startReplaceGroup(834179919)
        if (isTraceInProgress()) {
            traceEventStart(
                834179919,
                changed,
                -1,
                "com.garnolio.kimichat.ui.roundRippleClickable.<anonymous> (UIExtensions.kt:218)",
            )
        }
        // Same as remember(pressColor, normalColor, cornerRadius, offset) { ... }
        composer.startReplaceGroup(-2025851032)
        // This uses `or` rather than `||` so every changed() call runs on each composition. That
        // keeps the slot reads in the same order every time.
        val inputsChanged =
            composer.changed(pressColor) or composer.changed(normalColor) or
                composer.changed(cornerRadius) or composer.changed(offset)
        // isCircle is not among the keys, so a change to it alone does not rebuild the indication.
        val indication: IndicationNodeFactory =
            composer.cache(inputsChanged) {
                if (isCircle) {
                    ripple(bounded = false)
                } else {
                    KimiIndication(cornerRadius, offset, pressColor, normalColor)
                }
            }
        composer.endReplaceGroup()
        // A new Ref is made on every composition and seeded from the cached 0. After a
        // recomposition the throttle starts from 0, so the next click passes whenever the clock
        // reads at least 500 ms.
        val lastClickTime = Ref.LongRef()
        composer.startReplaceGroup(-2025839274)
        val initialClickTime = composer.cache(false) { 0L }
        composer.endReplaceGroup()
        lastClickTime.element = initialClickTime

        val result =
            modifier.clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled,
                onClickLabel = onClickLabel,
                role = role,
                onClick = RoundRippleClickAction(lastClickTime, showDialog, onDismiss),
            )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // This closes the group opened at the top of invoke. It must run after traceEventEnd on
        // every path.
        composer.endReplaceGroup()
        return result
    }
}
