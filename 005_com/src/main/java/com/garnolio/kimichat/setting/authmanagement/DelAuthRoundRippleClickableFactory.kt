package com.garnolio.kimichat.setting.authmanagement

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.chat.tracker.ElemeTracker
import com.garnolio.kimichat.chat.model.ThirdBizAuthItem
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.reflect.KFunction1

/**
 * lambda class for [roundRippleClickable]
 */
class DelAuthRoundRippleClickableFactory(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val onEvent: KFunction1<ThirdBizAuthViewModel.ShowDelAuthDialog, Unit>,
    private val clientId: String,
    private val dialogTitle: String,
    private val viewModel: ThirdBizAuthViewModel,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // isCircle is not a remember key; only the four listed values rebuild the indication.
        val indication = remember(
            pressColor,
            normalColor,
            cornerRadius,
            offset
        ) { if (isCircle) ripple(false) else KimiIndication(cornerRadius, offset, pressColor, normalColor) }
        // Starts at 0, so the first click is never throttled.
        var lastClickTime by remember { mutableStateOf(0L) }
        // The time is recorded even for ignored clicks, extending the quiet window.
        return modifier.clickable(interactionSource, indication, enabled, onClickLabel, role, onClick = {
            // ignore clicks that come within 500 ms of the previous one
            if ((currentTimeMillis() - lastClickTime) >= 500L) {
                // The sheet is closed before the dialog event is sent, so the two are not shown
                // together.
                // close the sheet: an empty item is the "no dialog" state
                viewModel.model.showUnAuthDialog.value = ThirdBizAuthItem()
                // The dialog carries clientId and dialogTitle from construction, not from current
                // state.
                onEvent(ThirdBizAuthViewModel.ShowDelAuthDialog(clientId, dialogTitle))
                // Tracked only for clicks that pass the 500 ms check.
                ElemeTracker.authDelPopClick(clientId)
            }
            lastClickTime = currentTimeMillis()
        })
    }
}
