/*
 * Renders one chat message as a composable chosen by its role string, with edit-mode dimming
 * driven by ChatModel state. ChatListItemPreview wraps ChatListInnerItem in a top-start Box and
 * supplies a theme-derived text style. Only user entries use that text style. For homeCase
 * entries, questions from CommunityDataCenter are turned into case items whose callbacks route
 * back into the model or into the chat event handler.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.welcome.model.HomeCaseItem
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.route.bean.RouteType
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.you_may_want_to_ask
import org.jetbrains.compose.resources.stringResource

// Draws one chat entry by role; while a message is being edited, the other entries are dimmed.
@Composable
private fun ChatListInnerItem(
    index: Int,
    imageBlockShareKey: String,
    isLastMessage: Boolean,
    messageItem: MessageItem,
    userPromptTextStyle: TextStyle,
    model: ChatModel,
) {
    val chatEvent = LocalOnChatEvent.current
    // The target alpha is 0.5 only when edit mode is on and this item's id differs from the edited
    // message's id. The edited entry, and every entry outside edit mode, stays at 1. Changes fade
    // over 300 ms instead of jumping.
    val itemAlpha by animateFloatAsState(
        if (model.isEditMessageMode && model.currentEditMessage.id != messageItem.id) {
            0.5f
        } else {
            1f
        },
        animationSpec = tween(durationMillis = 300),
        label = ""
    )
    Column(
        modifier = Modifier.alpha(itemAlpha),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Roles are matched as exact strings, so any other role leaves the Column empty.
        when (messageItem.role) {
            "system" -> {
                SystemPrompt(messageItem)
            }

            "homeCase" -> {
                // When this returns false, a homeCase entry draws nothing at all.
                if (model.showCommunityHomeCases()) {
                    val questions = CommunityDataCenter.askKimiQuestions
                    // Keyed on the questions value, so the mapping reruns only when
                    // askKimiQuestions yields a different value.
                    val cases = remember(questions) {
                        CommunityDataCenter.askKimiQuestions.map {
                            // Each question keeps its id, title and content, gets an empty second
                            // field, and gets the community chat stream route action.
                            HomeCaseItem(
                                it.id,
                                "",
                                it.title,
                                it.content,
                                RouteType.ROUTE_COMMUNITY_CHAT_STREAM.action
                            )
                        }
                    }
                    val you_may_want_to_ask = Res.string.you_may_want_to_ask
                    // The first callback starts a community chat with its argument. The second
                    // sends a HomeCaseClicked event with the clicked data and the index supplied
                    // by HomeCasesPrompts, which shadows the outer index.
                    HomeCasesPrompts(
                        stringResource(you_may_want_to_ask),
                        cases,
                        { model.startCommunityChat(it) },
                        { data, index ->
                            chatEvent(
                                HomeCaseClicked(data, model, index)
                            )
                        }
                    )
                }
            }

            "user" -> {
                UserPrompt(
                    model,
                    messageItem,
                    index,
                    imageBlockShareKey,
                    userPromptTextStyle
                )
            }

            "assistant" -> {
                // When skipThinking turns true, the segment collapses vertically over 200 ms
                // rather than vanishing at once.
                AnimatedVisibility(
                    visible = !messageItem.extraEnvData.skipThinking,
                    exit = shrinkVertically(animationSpec = tween(200))
                ) {
                    DrawSegment(
                        model,
                        index,
                        isLastMessage,
                        messageItem,
                        messageItem.contents
                    )
                }
            }
        }
    }
}

/**
 * isLastMessage is always passed as false here. assistantPromptTextStyle is forwarded as the user
 * prompt style, so despite its name it only affects user-role items.
 */
@Composable
fun ChatListItemPreview(
    index: Int,
    item: MessageItem, imageBlockShareKey: String,
    assistantPromptTextStyle: TextStyle = KimiComposeTheme.typography.markdownB1Content.copy(
        color = KimiComposeTheme.colors.textSendBubble
    ),
    model: ChatModel,
) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        ChatListInnerItem(
            index,
            imageBlockShareKey,
            false,
            item,
            assistantPromptTextStyle,
            model
        )
    }
}
