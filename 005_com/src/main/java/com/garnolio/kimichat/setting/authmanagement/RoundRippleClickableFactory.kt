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
import com.garnolio.kimichat.chat.model.ThirdBizAuthItem
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.KimiIndication

/**
 * lambda class for [roundRippleClickable]
 */
class RoundRippleClickableFactory(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val viewModel: ThirdBizAuthViewModel,
) {
    /**
     * Applies press indication and a 500 ms click throttle; a qualifying click only runs
     * `ShowDelAuthBottom$close` on the view model.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Rebuilt only when colours, corner radius or offset change; isCircle is not a key, so
        // flipping it alone keeps the old indication.
        val indication = remember(
            pressColor,
            normalColor,
            cornerRadius,
            offset
        ) { if (isCircle) ripple(false) else KimiIndication(cornerRadius, offset, pressColor, normalColor) }
        // Remembered state, so the time survives recomposition; the first click always passes
        // since now minus 0 exceeds 500.
        var lastClickTime by remember { mutableStateOf(0L) }
        // The timestamp is updated on every click, including ignored ones, so steady tapping
        // faster than 500 ms keeps being ignored.
        return modifier.clickable(interactionSource, indication, enabled, onClickLabel, role, onClick = {
            // ignore clicks that come within 500 ms of the previous one
            if ((currentTimeMillis() - lastClickTime) >= 500L) {
                // close the sheet: an empty item is the "no dialog" state
                viewModel.model.showUnAuthDialog.value = ThirdBizAuthItem()
            }
            lastClickTime = currentTimeMillis()
        })
    }
}
