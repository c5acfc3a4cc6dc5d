/*
 * Builds a clickable modifier that closes a dialog, showing either an unbounded ripple or a
 * KimiIndication as press feedback. The factory is invoked during composition. It remembers the
 * indication and a shared last-click timestamp, then passes the timestamp with the dismiss state
 * to RoundRippleClickAction, which throttles the clicks. The interaction source comes from the
 * caller and is not remembered here.
 */
package unnamed

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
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
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Rebuilt only when a color, the corner radius or the offset changes; otherwise the same
        // indication instance is reused.
        val indication: IndicationNodeFactory =
            remember(pressColor, normalColor, cornerRadius, offset) {
                if (isCircle) {
                    // With bounded set to false the ripple can spread past the element's bounds.
                    ripple(bounded = false)
                } else {
                    KimiIndication(cornerRadius, offset, pressColor, normalColor)
                }
            }
        // The Ref is remembered and starts at 0, so the throttle holds across recompositions.
        val lastClickTime = remember { Ref.LongRef() }

        // A new RoundRippleClickAction is made on each composition, but it shares the remembered
        // Ref, so the 500 ms window carries over.
        val result =
            modifier.clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled,
                onClickLabel = onClickLabel,
                role = role,
                onClick = RoundRippleClickAction(lastClickTime, showDialog, onDismiss),
            )
        return result
    }
}
