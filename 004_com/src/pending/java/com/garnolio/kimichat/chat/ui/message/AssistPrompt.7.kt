/*
 * Shows a 120 by 114 dp Rive avatar that reacts to theme changes, clicks and device shakes. Each
 * incoming IpAvatarState fires matching animation inputs and bumps counters, then is reported back
 * as noop through onUpdateAvatarState so the caller can clear it. Shakes are sent through the same
 * callback rather than handled locally.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.ComposeRiveAnimation
import com.garnolio.kimichat.ShakeDetector
import com.garnolio.kimichat.chat.viewmodel.state.IpAvatarState
import com.garnolio.kimichat.common.state.KimiMutableIntState
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.animate.rive.rememberRiveState

@Composable
private fun KimiIPAvatar(
    modifier: Modifier,
    resourcePath: String = "files/kimiavator_homepage.riv",
    ipAvatarState: IpAvatarState,
    alignment: Alignment = Alignment.Center,
    onUpdateAvatarState: (IpAvatarState) -> Unit = {}
) {
    Row(
        modifier = modifier.width(120.dp).height(114.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val riveState =
            rememberRiveState("KimiAvator_homepage", "change_to_kimi")
        // The counters are remembered, so they survive recomposition but start again at zero
        // whenever the avatar leaves composition.
        var shakeCount by remember {
            KimiMutableIntState(0)
        }
        var clickCount by remember {
            KimiMutableIntState(0)
        }
        var darkTheme = KimiThemeManager.isDarkTheme()
        // Keyed on the theme flag, this reruns only when the theme flips, sending 1f to the
        // animation for dark and 0f for light.
        LaunchedEffect(darkTheme) {
            if (KimiThemeManager.isDarkTheme())
                riveState.triggerFloatValue("light/dark", 1f)
            else
                riveState.triggerFloatValue("light/dark", 0f)

        }
        LaunchedEffect(ipAvatarState) {
            // The noop sent back below arrives here as a new key, so returning early keeps that
            // reset from counting as another event.
            if (ipAvatarState.isNoop) {
                return@LaunchedEffect
            }

            if (ipAvatarState.clicked) {
                riveState.triggerInput("click_avator")
                clickCount++
            }
            if (ipAvatarState.shake) {
                riveState.triggerInput("shake")
                shakeCount++
            }
            // Too many shakes or clicks make the avatar angry and reset both counters.
            if (shakeCount > 5 || clickCount > 10) {
                // With the limits above, the sixth shake (6 > 5) or the eleventh click (11 > 10)
                // triggers this.
                riveState.triggerInput("angry")
                shakeCount = 0
                clickCount = 0
            }
            onUpdateAvatarState(IpAvatarState.noop)
        }
        // A detected shake only reaches the counters if the caller passes the shake state back in
        // as ipAvatarState.
        ShakeDetector {
            onUpdateAvatarState(IpAvatarState.shake)
        }
        ComposeRiveAnimation(
            modifier = Modifier.fillMaxSize(),
            resourcePath = resourcePath,
            riveState = riveState,
            alignment = alignment,
            autoPlay = true,
        )
    }
}
