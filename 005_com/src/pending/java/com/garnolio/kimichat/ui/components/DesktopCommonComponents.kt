/*
 * These desktop composables show a pin icon that tilts with the window-on-top flag, and a toast
 * message in a centred popup that does not take focus. The toast both reads and writes the
 * caller's MutableState. It shows while duration is positive, waits that long, then writes back a
 * copy with duration zero so the next recomposition removes the popup.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.KimiPopup
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ic_push_pin_24
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource

@Composable
fun Pin(windowIsTop: Boolean) {
    // The target is 0 degrees when the window is on top and 45 otherwise, so a change tilts the
    // pin smoothly instead of jumping.
    val rotateZ = animateFloatAsState(
        if (windowIsTop) 0f else 45f
    )

    Icon(
        painter = painterResource(Res.drawable.ic_push_pin_24),
        contentDescription = "pin",
        modifier = Modifier.rotate(rotateZ.value)
            .clip(CircleShape)
            .size(24.dp)
            .padding(4.dp),
        tint = KimiComposeTheme.colors.iconInvert
    )
}

@Composable
fun Toast(state: MutableState<ToastState>) {
    val currentToastState = state.value
    // A duration of zero or less composes nothing, and leaving composition cancels the pending
    // hide effect.
    if (currentToastState.duration > 0) {
        KimiPopup(
            alignment = Alignment.Center,
            properties = PopupProperties(focusable = false),
        ) {
            Box(
                modifier = Modifier
                    .background(Color(0xFF5D5E67), RoundedCornerShape(12.dp))
                    .padding(12.dp)
                    .focusable(false),
                contentAlignment = Alignment.Center
            ) {
                KimiText(
                    text = currentToastState.message,
                    modifier = Modifier.focusable(false),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp,
                    )
                )
            }
            // Hide the toast once its duration has elapsed
            LaunchedEffect(currentToastState.message) {
                // The effect is keyed on the message, so a new message restarts the timer. The
                // delay is in milliseconds, so 2000 shows the toast for about two seconds.
                delay(currentToastState.duration)
                // The copy keeps the message and only zeroes the duration.
                state.value = currentToastState.copy(duration = 0L)
            }
        }
    }
}
