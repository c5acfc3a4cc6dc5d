package com.garnolio.kimichat.image.capture

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_capture_front_torch_off
import kimi.shared.generated.resources.icon_capture_front_torch_on
import kimi.shared.generated.resources.icon_capture_torch_auto
import kimi.shared.generated.resources.icon_capture_torch_off
import kimi.shared.generated.resources.icon_capture_torch_on
import kimi.shared.generated.resources.icon_close
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

// Close button drawn in a raised, ripple-less clickable box.
@Composable
fun ImageCaptureLeftBar(
    modifier: Modifier = Modifier,
    viewModel: ChatFileViewModel,
    captureMode: Int,
    closePage: () -> Unit
) {
    // zIndex 1 draws this box above siblings left at the default 0 in the same parent, so it gets
    // taps where they overlap.
    Box(
        modifier = modifier.zIndex(1f).noRippleClickable(enabled = true) {
            closePage()
        },
        contentAlignment = Alignment.TopStart
    ) {
        // Padding before size makes a 56x44dp tap target (16+24+16 by 10+24+10); the 5dp padding
        // inside the 24dp size leaves a 14dp glyph.
        Icon(
            modifier = Modifier
                .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)
                .size(24.dp)
                .padding(5.dp),
            painter = painterResource(Res.drawable.icon_close),
            contentDescription = "",
            tint = Color.White,
        )
    }
}

/**
 * Same close button as ImageCaptureLeftBar, but with no caller modifier.
 */
@Composable
fun ImageCaptureTopBar(
    viewModel: ChatFileViewModel,
    captureMode: Int,
    closePage: () -> Unit
) {
    Box(
        modifier = Modifier.zIndex(1f).noRippleClickable (enabled = true){
            closePage()
        },
        contentAlignment = Alignment.TopStart
    ) {
        Icon(
            modifier = Modifier
                .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)
                .size(24.dp)
                .padding(5.dp),
            painter = painterResource(Res.drawable.icon_close),
            contentDescription = "",
            tint = Color.White,
        )
    }
}

/**
 * The whole padded box is the tap target; the icon only shows what the caller passes in.
 */
@Composable
private fun FlashToggleButton(
    modifier: Modifier = Modifier,
    image: DrawableResource,
    imageColor: Color,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier.zIndex(1f).noRippleClickable(enabled = true) {
            onClick()
        },
        contentAlignment = Alignment.TopStart
    ) {
        // With 10dp on every side the tap target is 44x44dp, with the same 14dp glyph.
        Icon(
            modifier = Modifier
                .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 10.dp)
                .size(24.dp)
                .padding(5.dp),
            painter = painterResource(image),
            contentDescription = "",
            tint = imageColor
        )
    }
}

/**
 * Auto uses one icon for both cameras; On and Off pick a front-camera variant only when
 * isCameraFront is true.
 */
@Composable
private fun SwitchCameraState.flashIcon(): DrawableResource {
    return when (flashState) {
        FlashState.On -> {
            if (!isCameraFront) Res.drawable.icon_capture_torch_on
            else Res.drawable.icon_capture_front_torch_on
        }

        FlashState.Off -> {
            if (!isCameraFront) Res.drawable.icon_capture_torch_off
            else Res.drawable.icon_capture_front_torch_off
        }

        FlashState.Auto -> {
            Res.drawable.icon_capture_torch_auto
        }
    }
}
