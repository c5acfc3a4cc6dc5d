/*
 * Shows a 120 by 115 dp home banner. For Rive banners it drives an avatar state machine from theme
 * changes, shakes and clicks; otherwise it shows an async image. ShakeDetector writes
 * model.ipAvatarState, and an effect keyed on that state fires the matching Rive inputs, counts
 * them and resets the state to noop. In both branches the banner navigates on tap only when its
 * link is non-empty.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.ComposeRiveAnimation
import com.garnolio.kimichat.ShakeDetector
import com.garnolio.kimichat.chat.promotation.HomeBannerData
import com.garnolio.kimichat.chat.promotation.HomeBannerManager
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.IpAvatarState
import com.garnolio.kimichat.common.state.KimiMutableIntState
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.LocalKimiRouter
import com.garnolio.kimichat.ui.animate.rive.rememberRiveState
import com.garnolio.kimichat.ui.noRippleClickable

// Draws the home banner as a Rive animation or a static image.
@Composable
private fun KimiHomeBanner(
    modifier: Modifier = Modifier,
    model: ChatModel,
    homeBannerData: HomeBannerData
) {
    val router = LocalKimiRouter.current
    Box(
        modifier = modifier
            .width(120.dp)
            .height(115.dp), contentAlignment = Alignment.CenterStart
    ) {
        if (HomeBannerManager.isRive(homeBannerData.banner)) {
            val riveState =
                rememberRiveState("KimiAvator_homepage", "change_to_kimi")
            // The counters survive recomposition and are cleared only after the angry input fires,
            // so taps and shakes add up across separate events.
            var shakeTime by remember { KimiMutableIntState(0) }
            var clickTime by remember { KimiMutableIntState(0) }
            // The theme flag is the effect key, so the effect runs on first composition and again
            // on every light/dark switch, reporting a show each time.
            val trigger = KimiThemeManager.isDarkTheme()
            LaunchedEffect(trigger) {
                // 每次触发都代表一次展示
                HomeBannerManager.onShow()

                if (KimiThemeManager.isDarkTheme()) {
                    // The state machine takes the theme as a float: 1 for dark, 0 for light.
                    riveState.triggerFloatValue("light/dark", 1f)
                } else {
                    riveState.triggerFloatValue("light/dark", 0f)
                }
            }

            DisposableEffect(Unit) {
                onDispose {
                }
            }

            // Keyed on the state object: setting it to noop at the end changes the key and
            // relaunches the effect, which then returns early here.
            LaunchedEffect(model.ipAvatarState) {
                if (model.ipAvatarState.isNoop()) {
                    return@LaunchedEffect
                }
                if (model.ipAvatarState.clicked) {
                    riveState.triggerInput("click_avator")
                    clickTime += 1
                }
                if (model.ipAvatarState.shake) {
                    riveState.triggerInput("shake")
                    shakeTime += 1
                }
                // With six shakes, shakeTime reaches 6, which is over 5, so angry fires and both
                // counts restart at zero; clicks need eleven.
                if (shakeTime > 5 || clickTime > 10) {
                    riveState.triggerInput("angry")
                    shakeTime = 0
                    clickTime = 0
                }
                // Resetting to noop means a later shake or click is a new key and retriggers the
                // effect.
                model.ipAvatarState = IpAvatarState.noop
            }
            ShakeDetector {
                model.ipAvatarState = IpAvatarState.shake
            }

            var finalModifier = Modifier.fillMaxSize()
            // Without a link, no click handler is attached and taps do nothing.
            if (homeBannerData.banner.link.isNotEmpty()) {
                finalModifier = finalModifier.noRippleClickable {
                    homeBannerData.navClick(router)
                }
            }
            ComposeRiveAnimation(
                finalModifier, path = homeBannerData.path,
                stateMachine = riveState, alignment = Alignment.CenterStart, autoplay = true
            )
        } else {
            // Here the modifier fills only the height, and ContentScale.FillHeight sets the image
            // width from its aspect ratio.
            var finalModifier = Modifier.fillMaxHeight()
            if (homeBannerData.banner.link.isNotEmpty()) {
                finalModifier = finalModifier.noRippleClickable {
                    homeBannerData.navClick(router)
                }
            }
            AsyncImage(
                model = homeBannerData.banner.assetUrl,
                contentDescription = null,
                modifier = finalModifier,
                contentScale = ContentScale.FillHeight,
            )
        }
    }
}
