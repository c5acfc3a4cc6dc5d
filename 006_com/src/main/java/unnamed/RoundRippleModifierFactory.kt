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
        // isCircle is not among the keys, so a change to it alone does not rebuild the indication.
        val indication: IndicationNodeFactory =
            remember(pressColor, normalColor, cornerRadius, offset) {
                if (isCircle) {
                    ripple(bounded = false)
                } else {
                    KimiIndication(cornerRadius, offset, pressColor, normalColor)
                }
            }
        // A new Ref is made on every composition and seeded from the remembered 0. After a
        // recomposition the throttle starts from 0, so the next click passes whenever the clock
        // reads at least 500 ms.
        val lastClickTime = Ref.LongRef()
        val initialClickTime = remember { 0L }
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
        return result
    }
}
