/*
 * Provides a pill-shaped regenerate button and a helper that picks the avatar for an assistant
 * message. Tapping the button sends a retry event for its message through the chat event handler
 * taken from the composition. The avatar helper returns either the message's Kimi Plus avatar URL
 * or the theme's default Kimi icon.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_circle
import kimi.shared.generated.resources.retry_gen
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * 重新生成按钮
 */
@Preview
@Composable
fun RetryButton(modifier: Modifier = Modifier, messageItem: MessageItem = MessageItem.Empty) {
    // Read once per composition from the composition local; the click lambda captures it, so an
    // ancestor must provide LocalOnChatEvent for taps to reach the chat logic.
    val onChatEvent = LocalOnChatEvent.current
    // Border and fill use the same color and 16.dp corners, so the border blends into the
    // background. Because clickable comes after padding, only the area inside the padding reacts
    // to taps.
    Row(modifier = modifier
        .border(
            0.6.dp, color = KimiComposeTheme.colors.surface02, shape = RoundedCornerShape(16.dp)
        )
        .background(KimiComposeTheme.colors.surface02, RoundedCornerShape(16.dp))
        .padding(
            start = 10.dp, end = 10.dp, top = 4.dp, bottom = 4.dp
        )
        .clickable(interactionSource = remember {
            // Remembered so the same interaction source survives recompositions; with indication
            // set to null, taps show no ripple.
            MutableInteractionSource()
        }, indication = null) {
            // Sends a regenerate request for this message item.
            onChatEvent(ChatEvents.RetryGenerateMessage(messageItem))
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        // A 20.dp icon with a 4.dp gap before the label, tinted the same color as the text.
        Icon(
            painter = painterResource(Res.drawable.icon_circle),
            contentDescription = "regen",
            Modifier
                .padding(end = 4.dp)
                .size(20.dp),
            tint = KimiComposeTheme.colors.iconSecondary,
        )
        KimiText(
            stringResource(Res.string.retry_gen),
            style = TextStyle(
                fontSize = 12.sp,
                fontWeight = FontWeight(600),
                color = KimiComposeTheme.colors.iconSecondary,
                lineHeight = 18.sp,
            ),
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
fun getSuitableKimiAvatar(model: ChatModel, item: MessageItem): Any {
    // Order of preference: the avatar of the Kimi Plus that answered this message, then the theme
    // icon. The message carries its Kimi Plus brief, so no shared avatar map is needed.
    val kimiPlusAvatar = item.data.kimiPlus.avatarUrl
    // An empty avatarUrl means the message has no Kimi Plus avatar, so "" falls through to the
    // theme icon.
    if (kimiPlusAvatar.isNotEmpty()) {
        return kimiPlusAvatar
    }
    // The return type is Any because the result is either a URL string or the theme's icon value,
    // and callers must accept both.
    return KimiComposeTheme.icons.kimiAvatar
}
