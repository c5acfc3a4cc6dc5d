package com.garnolio.kimichat.image.capture

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_torch_off
import kimi.shared.generated.resources.icon_torch_on
import org.jetbrains.compose.resources.painterResource

/**
 * Renders only from isTorchOn and never writes it, so the icon changes only once the onTorch
 * handler updates that state.
 */
@Composable
internal fun LightButton(
    isTorchOn: KimiMutableState<Boolean>,
    captureState: Int,
    isCameraFront: Boolean,
    onTorch: (Boolean) -> Unit,
    captureMode: Int,
) {
    // The icon matches the current state, so while icon_torch_on shows, a tap sends
    // onTorch(false).
    Image(
        painter = painterResource(
            if (isTorchOn.value) Res.drawable.icon_torch_on else Res.drawable.icon_torch_off
        ),
        contentDescription = "torch button",
        modifier = Modifier
            .size(48.dp)
            .noRippleClickable {
                // Flip the torch state on tap
                onTorch(!isTorchOn.value)
            },
    )
}
