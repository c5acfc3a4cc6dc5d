/*
 * Shows a full-screen error state: a centered title and, below it, a bordered "retry" label on the
 * theme's main surface. Tapping the label does not change anything on this screen. It only sends
 * ChatEvents.RefreshChatSession up through onEvent, and the caller decides how to recover.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.tool.chatModelForPreview
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.chat_error_screen_retry
import kimi.composeapp.generated.resources.chat_error_screen_title

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The default arguments let the preview render without a caller, and the default onEvent is a
 * no-op, so a tap in the preview does nothing.
 */
@Preview
@Composable
fun ErrorScreen(
    model: ChatModel = chatModelForPreview,
    onEvent: (Event) -> Unit = {},
) {
    // The background comes before navigationBarsPadding, so the surface color also fills behind
    // the navigation bar while the content centers in the space above it.
    Column(
        modifier = Modifier.fillMaxSize().background(KimiComposeTheme.colors.mainSurface).navigationBarsPadding(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        KimiText(
            stringResource(Res.string.chat_error_screen_title),
            style = TextStyle(
                color = KimiComposeTheme.colors.textInvert,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The 1dp border with 12dp corners wraps 16dp horizontal and 8dp vertical padding. The
        // click modifier comes after the padding, so it applies to the text area inside that
        // padding.
        KimiText(
            stringResource(Res.string.chat_error_screen_retry),
            modifier = Modifier.border(
                1.dp, KimiComposeTheme.colors.borderStroke, shape = RoundedCornerShape(12.dp)
            ).padding(horizontal = 16.dp, vertical = 8.dp).noRippleClickable {
                // The screen holds no state, so each tap builds a new event instance, and repeated
                // taps send repeated refresh events.
                onEvent(ChatEvents.RefreshChatSession())
            },
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
        )
    }
}
