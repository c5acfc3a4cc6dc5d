/*
 * Renders a full-screen, centered error message with a tappable retry label beneath it. The screen
 * keeps no state of its own. Its strings come from shared compose resources, and its colors and
 * typography come from KimiComposeTheme. Retrying depends on a chat event callback supplied
 * through the localOnChatEvent composition local, so a provider for that local must sit above this
 * composable.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.ui.localOnChatEvent
import com.garnolio.kimichat.ui.noRippleClickable

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_error_screen_title
import kimi.shared.generated.resources.retry_once

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
@Preview
fun ErrorScreen() {
    // navigationBarsPadding keeps the centered content clear of the system navigation bar inset,
    // so the visual center moves up by the height of that inset.
    Column(
        modifier = Modifier.fillMaxSize().navigationBarsPadding(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        KimiText(
            text = stringResource(Res.string.chat_error_screen_title),
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.uiT2,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The callback is read here, during composition, because a composition local's current
        // value cannot be read inside the click lambda, which runs outside composition.
        val onAction = localOnChatEvent.current
        // Modifier order matters here. The rounded 10 dp fill is drawn before the padding, so it
        // covers the text plus 12 dp horizontally and 6 dp vertically. The click handler comes
        // after the padding, so it measures against the inner text area only.
        KimiText(
            modifier = Modifier
                .background(
                    KimiComposeTheme.colors.fillsF1,
                    RoundedCornerShape(10.dp)
                )
                .padding(horizontal = 12.dp, vertical = 6.dp)
                .noRippleClickable(singleClick = false) {
                    // The retry is sent as a ChatEvents.RefreshChatSession event through the
                    // callback read above, with showLoading set to true.
                    onAction(
                        ChatEvents.RefreshChatSession(showLoading = true)
                    )
                },
            text = stringResource(Res.string.retry_once),
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiT2Emphasized,
            textAlign = TextAlign.Center,
        )
    }
}
