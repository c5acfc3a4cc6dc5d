/*
 * Shows a full-screen, centered error message with a retry label beneath it. Tapping the label
 * dispatches a chat-session refresh event through the handler that the composition local supplies.
 * The screen has no parameters or state of its own, so it can also render as a preview.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_error_screen_title
import kimi.shared.generated.resources.retry_once
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun ErrorScreen() {
    // Arrangement.Center centers the children vertically and the alignment centers them
    // horizontally. The navigation-bar padding keeps that centered content clear of the system
    // navigation area.
    Column(
        Modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        Arrangement.Center, Alignment.CenterHorizontally
    ) {
        KimiText(
            stringResource(Res.string.chat_error_screen_title),
            color = KimiComposeTheme.colors.labelsTertiary,
            textAlign = TextAlign.Center,
            style = KimiComposeTheme.typography.uiT2
        )
        Spacer(Modifier.height(12.dp))
        // The dispatcher is read here during composition rather than inside the click lambda,
        // because composition locals can only be read from composable scope.
        val eventDispatcher = LocalOnChatEvent.current
        KimiText(
            stringResource(Res.string.retry_once),
            Modifier
                .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(10.dp))
                .padding(horizontal = 12.dp, vertical = 6.dp)
                .noRippleClickable {
                    // A new RefreshChatSession instance is built for every tap.
                    eventDispatcher.invoke(ChatEvents.RefreshChatSession())
                },
            KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center,
            style = KimiComposeTheme.typography.uiT2Emphasized
        )
    }
}
