/*
 * Shows recommended prompts beneath a chat's welcome message, reading the prompt list from the
 * model's default Kimi Plus info. Each prompt becomes a bordered, tappable row that hands its text
 * to the caller's callback. Nothing is drawn unless the display conditions hold.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_arrow_right
import org.jetbrains.compose.resources.painterResource

// The recommended-prompt block shown under the welcome message. It lays out one
// clickable row per recommended prompt.
@Composable
fun KimiPlusRecommendPrompt(
    model: ChatModel,
    item: MessageItem,
    onRecommendPromptClick: (String) -> Unit = remember { {} },
) {
    // Delegated read of the model's state, so this composable recomposes when the default info,
    // and with it the prompt list, changes.
    val defaultKimiPlusInfo by model.defaultKimiPlusInfo
    val chatList = model.chatMessages.value.list
    // All three guards must pass: the chat holds exactly one message, this item is the welcome
    // message, and at least one prompt exists. With two messages in the list, or zero prompts, the
    // function returns before emitting any UI.
    if (chatList.size != 1
        || !item.isWelcomeMessage()
        || defaultKimiPlusInfo.recommendedPrompt.isEmpty()
    ) {
        return
    }

    DisposableEffect(Unit) {
        onDispose { }
    }
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // One row per prompt, in list order. The first padding sits outside the border and spaces
        // rows 12dp apart, while the second pads the content inside the border.
        defaultKimiPlusInfo.recommendedPrompt.forEach { prompt ->
            Row(
                modifier = Modifier
                    .padding(top = 12.dp)
                    .border(
                        width = 0.6.dp,
                        color = KimiComposeTheme.colors.borderNormal,
                        shape = RoundedCornerShape(16.dp),
                    )
                    .padding(12.dp)
                    .clickable(
                        indication = null,
                        interactionSource = remember { MutableInteractionSource() },
                    ) {
                        // A null indication with a remembered interaction source makes the row
                        // tappable without a ripple. The tap passes the raw prompt string, which
                        // the default callback ignores.
                        onRecommendPromptClick(prompt)
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With fill = false, the weight lets the text shrink to leave room for the arrow
                // without stretching short prompts. Long prompts wrap to two lines and end in an
                // ellipsis.
                Text(
                    modifier = Modifier.weight(1f, fill = false),
                    text = prompt,
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 20.sp,
                    ),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,

                )

                // A fixed 20dp arrow follows the text, tinted with the theme's inverted icon
                // colour.
                Icon(
                    painter = painterResource(Res.drawable.icon_arrow_right),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = KimiComposeTheme.colors.iconInvert
                )
            }
        }
    }
}
