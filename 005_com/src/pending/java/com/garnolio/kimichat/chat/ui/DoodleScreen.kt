/*
 * Shows a promotional doodle when DoodleManager supplies one: a Rive animation set to the light or
 * dark theme, with a localized welcome message below it. The screen reports when it is shown,
 * clicked and left back to DoodleManager. Tapping the animation opens the doodle's deep link, and
 * tapping anywhere else fires the "mobile" input and hides the keyboard.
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
    // With no doodle, nothing is drawn and none of the effects below run, so neither show nor exit
    // is reported.
    val doodle = DoodleManager.getDoodle() ?: return

    // The Unit key runs this once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        DoodleManager.onDoodleShow()
    }

    val riveState = rememberRiveState("doodle", "mobile")

    // The theme is read once: dark sends 1 and light sends 0 to the "light/dark" input. A theme
    // change while the screen is shown is not applied, because the key is Unit.
    LaunchedEffect(Unit) {
        if (KimiThemeManager.isDarkTheme()) {
            riveState.triggerFloatValue("light/dark", 1f)
        } else {
            riveState.triggerFloatValue("light/dark", 0f)
        }
    }

    // Pairs with onDoodleShow, so exit is reported when the screen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            DoodleManager.onDoodleExit()
        }
    }


    Column(
        modifier = Modifier
            .fillMaxSize()
            .noRippleClickable {
                riveState.triggerInput("mobile")
                model.setKeyboard(false)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Pushes the animation down by 20% of the available height.
        Spacer(Modifier.fillMaxHeight(0.2f))

        val router = LocalKimiRouter.current
        ComposeRiveAnimation(
            modifier = Modifier
                .height(128.dp)
                .fillMaxWidth()
                .noRippleClickable {
                    DoodleManager.onDoodleClick()
                    // The click is reported before the deep link is handled.
                    router.handleDeepLink(doodle.doodle.link.doodleLink)
                },
            animUrl = doodle.doodlePath,
            riveState = riveState,
            autoPlay = true
        )

        // The message is looked up by the current language, and a missing translation shows empty
        // text.
        KimiText(
            doodle.doodle.welcomeMessage.messages[I18NSwitch.getLanguage()] ?: "",
            Modifier
                .padding(top = 24.dp)
                .widthIn(max = 520.dp)
                .padding(horizontal = 20.dp),
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center,
            textStyle = KimiComposeTheme.typography.markdownB1Content
        )
    }
}
