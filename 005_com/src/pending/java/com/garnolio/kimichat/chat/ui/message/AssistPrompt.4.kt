/*
 * Shows a column of bordered, tappable recommended prompts under a welcome message, taken from the
 * session's kimiPlus settings, only while the chat holds that one message. Showing the column logs
 * a view event. Each tap logs a consult event with the prompt text, passes the prompt to the
 * caller's callback, and then logs a send event.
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable

/**
 * The default callback does nothing, so without one a tap only logs its two events.
 */
@Composable
private fun KimiPlusRecommendPrompt(
    model: ChatModel,
    item: MessageItem,
    onRecommendPromptClick: (String) -> Unit = {}
) {
    val kimiPlus = model.currentSession.kimiPlus
    // 只在当前是欢迎语消息时，显示推荐语句，并且只在会话开始时生效，不随着会话的进行而生效
    if (model.chatMessages.list.size == 1 && item.isWelcomeMessage() && kimiPlus.recommendedPrompts.isNotEmpty()) {
        // Keyed on Unit, the view event fires once each time this block enters composition, not on
        // every recomposition; if the message count grows past one, the block leaves and the event
        // can fire again later.
        DisposableEffect(Unit) {
            track("recommend_prompt_view_show") {
                put("type", kimiPlus.botId)
                // "mode" holds the prompt count here (three prompts give 3), while the send event
                // reuses the key for the string "click".
                put("mode", kimiPlus.recommendedPrompts.size)
            }
            onDispose { }
        }

        Column {
            kimiPlus.recommendedPrompts.forEachIndexed { index, prompt ->
                val topPadding = if (index == 0) 24.dp else 12.dp
                // The top padding comes before the border, so that gap lies outside the outline
                // and the tap area; the last padding sits inside the outline.
                Row(
                    modifier = Modifier
                        .padding(top = topPadding)
                        .border(
                            width = 0.5.dp,
                            color = KimiComposeTheme.colors.separatorsS1,
                            shape = RoundedCornerShape(10.dp)
                        )
                        .roundRippleClickable(
                            cornerRadius = 10.dp,
                            pressColor = KimiComposeTheme.colors.fillsF2,
                            onClick = {
                                track("recommend_prompt_view_consult") {
                                    put("content", prompt)
                                }
                                onRecommendPromptClick(prompt)
                                track("recommend_prompt_view_send") {
                                    put("type", kimiPlus.botId)
                                    put("mode", "click")
                                }
                            }
                        )
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    KimiText(
                        text = prompt,
                        modifier = Modifier.weight(1f, false),
                        style = TextStyle(
                            fontSize = 14.sp,
                            lineHeight = 22.sp,
                            fontWeight = FontWeight.W400,
                            color = KimiComposeTheme.colors.textPrimary
                        ),
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 2
                    )
                }
            }
        }
    }
}
