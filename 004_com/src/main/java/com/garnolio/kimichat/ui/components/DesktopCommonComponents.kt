/*
 * Provides an animated pin icon that shows whether the window stays on top, and a centered toast
 * popup that does not take focus and is driven by a shared MutableState. The toast appears only
 * while its state has a positive duration. While shown, it launches an effect that is handed the
 * same MutableState.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.KimiPopup
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ic_push_pin_24
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.painterResource

/**
 * 窗口是否 Top， 不为 Top 就是 Anchor 状态
 */
@Composable
fun Pin(windowIsTop: Boolean) {
    // Animates to 0 degrees when on top and 45 degrees otherwise, so toggling tilts the pin
    // smoothly instead of snapping.
    val angle by animateFloatAsState(if (windowIsTop) 0f else 45f)
    Icon(
        painter = painterResource(Res.drawable.ic_push_pin_24),
        contentDescription = "pin",
        modifier = Modifier
            .rotate(angle)
            .clip(CircleShape)
            .size(24.dp)
            .padding(4.dp),
        tint = KimiComposeTheme.colors.iconInvert,
    )

}

// 无焦点 - Toast
@Composable
fun Toast(
    state: MutableState<ToastState>,
) {
    val currentState = state.value
    // A duration of zero or less hides the toast entirely, along with its effect.
    if (currentState.duration > 0) {
        // Setting focusable = false keeps the popup from taking keyboard focus from the window
        // beneath.
        KimiPopup(Alignment.Center, properties = PopupProperties(focusable = false)) {
            Box(
                Modifier.background(color = Color(0xFF5D5E67), shape = RoundedCornerShape(12.dp))
                    .padding(12.dp).focusable(enabled = false),
                contentAlignment = Alignment.Center,
            ) {
                KimiText(
                    modifier = Modifier.focusable(enabled = false),
                    text = currentState.message,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp
                    )
                )
            }
            // The effect restarts when the message changes. It also restarts when currentState or
            // state stops being equal to its previous value, because that rebuilds the remembered
            // block. So an unequal ToastState relaunches the effect even if its message is the
            // same.
            LaunchedEffect(
                currentState.message,
                remember<suspend CoroutineScope.() -> Unit>(currentState, state) { { currentState.toastEffect(state) } }
            )
        }
    }
}
