/*
 * Shows a promotional doodle: a Rive animation with a localized welcome message under it, drawn
 * only when DoodleManager returns doodle data. On first composition it reports the show to
 * DoodleManager and sets the animation's "light/dark" input from the current theme. Tapping the
 * animation reports a click and opens the doodle link through the router, while the full-screen
 * column has an empty click handler.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.ComposeRiveAnimation
import com.garnolio.kimichat.chat.promotation.DoodleManager
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.LocalKimiRouter
import com.garnolio.kimichat.ui.animate.rive.rememberRiveState
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable

@Composable
fun DoodleScreen(model: ChatModel) {
    // This returns before any effect is registered, so with no doodle nothing is drawn and no show
    // is reported.
    val doodleData = DoodleManager.getDoodle() ?: return
    // With a Unit key this runs once each time the screen enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        DoodleManager.onDoodleShow()
    }
    val riveState =
        rememberRiveState(
            "doodle",
            "mobile",
        )
    // The theme is read only once, so switching theme while the doodle is shown leaves the
    // animation input unchanged.
    LaunchedEffect(Unit) {
        if (KimiThemeManager.isDarkTheme()) {
            riveState.triggerFloatValue("light/dark", 1f) // 黑夜模式参数为1
        } else {
            riveState.triggerFloatValue("light/dark", 0f) // 白天模式参数为0
        }
    }
    DisposableEffect(Unit) {
        onDispose {
        }
    }

    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .noRippleClickable {},
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The animation starts below a gap of 20% of the available height.
        Spacer(Modifier.fillMaxHeight(0.2F))
        val router = LocalKimiRouter.current
        ComposeRiveAnimation(
            modifier =
                Modifier
                    .height(128.dp)
                    .fillMaxWidth()
                    .noRippleClickable {
                        // Taps do nothing when the doodle has no link.
                        val link = doodleData.doodle.link.doodleLink
                        if (link.isNotEmpty()) {
                            DoodleManager.onDoodleClick()
                            router.handleDeepLink(link)
                        }
                    },
            resourcePath = doodleData.doodlePath,
            riveState = riveState,
        )
        KimiText(
            modifier =
                Modifier
                    .padding(top = 24.dp)
                    .widthIn(max = 520.dp)
                    .padding(horizontal = 20.dp),
            text = doodleData.doodle.welcomeMessage.messages[I18NSwitch.language] ?: "",
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.markdownB1Content,
            textAlign = TextAlign.Center,
        )
    }
}
