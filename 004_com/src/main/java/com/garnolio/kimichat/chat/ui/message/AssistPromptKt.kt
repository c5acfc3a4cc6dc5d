/*
 * Renders a welcome message's recommended prompts as a column of bordered, tappable rows, drawn
 * from the current session's kimiPlus data. A tap passes the prompt text to the caller's callback
 * and then logs the click with the prompt's position through ChatTracker.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.LocalKeyboardHeight
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable

/**
 * 推荐对话
 */
@Composable
internal fun KimiPlusRecommendPrompt(
    model: ChatModel,
    item: MessageItem,
    onRecommendPromptClick: (String) -> Unit = { },
) {
    val kimiPlus = model.currentSession.kimiPlus
    // Prompts show only while the chat holds exactly one message, that message is the welcome
    // message, there is at least one prompt and the keyboard height is below 100. Once the user
    // sends anything, or the keyboard rises, the list disappears on recomposition.
    val isShow =
        model.chatMessages.list.size == 1 && item.isWelcomeMessage() && kimiPlus.recommendedPrompts.isNotEmpty() && LocalKeyboardHeight.current < 100
    if (isShow) {
        DisposableEffect(Unit) {
            onDispose { }
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The first row gets 24.dp of top padding to set it apart from the welcome text, and
            // each later row gets 12.dp.
            kimiPlus.recommendedPrompts.forEachIndexed { index, prompt ->
                Row(
                    modifier = Modifier
                        .padding(top = if (index == 0) 24.dp else 12.dp)
                        .border(
                            width = 0.5.dp,
                            color = KimiComposeTheme.colors.separatorsS1,
                            shape = RoundedCornerShape(10.dp)
                        )
                        .roundRippleClickable(
                            cornerRadius = 10.dp,
                            pressColor = KimiComposeTheme.colors.fillsF2
                        ) {
                            // The caller's handler runs before the tracking call, which receives
                            // the zero-based index of the tapped prompt.
                            onRecommendPromptClick(prompt)
                            ChatTracker.clickRecommendPrompt(kimiPlus, index)
                        }
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The weight with fill = false lets the row shrink to short text but caps long
                    // text at the row width, so it wraps to two lines and then ends in an
                    // ellipsis.
                    KimiText(
                        text = prompt,
                        modifier = Modifier.weight(1f, fill = false),
                        color = KimiComposeTheme.colors.labelsPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = KimiComposeTheme.typography.uiB2
                    )
                }
            }
        }
    }
}
