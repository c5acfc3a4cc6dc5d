/*
 * Supplies a clickable modifier whose click pops the navigation back stack, throttled so that taps
 * within 500 ms of the last recorded tap do nothing. The indication is an unbounded ripple when
 * isCircle is set, otherwise a KimiIndication drawn with the given corner radius, offset and
 * colours. Both the indication and the last-click stamp are remembered, so they survive
 * recomposition of the calling composable.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.navigation.NavHostController
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.community.track.StainWrapper
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

class RoundRippleClickable(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val navController: NavHostController,
) {
    @Composable
    fun Modifier.invoke(): Modifier {
        val indication: IndicationNodeFactory =
            remember(pressColor, normalColor, cornerRadius, offset) {
                if (isCircle) {
                    ripple(bounded = false)
                } else {
                    KimiIndication(cornerRadius, offset, pressColor, normalColor)
                }
            }
        // One LongRef kept across compositions, starting at 0, so the throttle window outlives
        // recomposition.
        val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }
        // The stamp is overwritten on every tap, even ignored ones. Example: from a stamp of 0 a
        // tap at 1000 passes; a tap at 1300 is dropped but moves the stamp to 1300, so a tap at
        // 1700 is dropped too, and one at 1800 passes.
        val clickAction: () -> Unit = {
            val currentTime = currentTimeMillis()
            if (currentTime - lastClickTime.element >= 500) {
                // StainWrapper.pop(true) is called before the back stack is popped, the same order
                // as in the other pop-back handlers.
                StainWrapper.pop(true)
                navController.safePopBackStack()
            }
            lastClickTime.element = currentTimeMillis()
        }
        return clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = clickAction
        )
    }
}
