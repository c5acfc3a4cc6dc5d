/*
 * Lays out one normal chat message as a column: a padded primary block with an optional reward
 * bubble, the message sections and an optional footer, then a stack of add-on items and prompt
 * areas below it. Every prompt click ends the same way, by sending an OnSubmit event to the
 * current editColumn value, so choosing a prompt acts like typing it and pressing send. Tracking
 * calls run before that submit where they appear.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.abconfig.KimiABVariable
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.markdown2.state.MarkdownTypography
import com.garnolio.kimichat.pay.RewardTracker

@Composable
private fun NormalZone(
    model: ChatModel,
    messageItem: MessageItem,
    typography: MarkdownTypography,
    onEvent: (Event) -> Unit,
    itemIndex: Int,
    zone: Segment.Zone,
    segment: Segment,
    isNormalIsLastMessageItem: Boolean
) {
    Column(
        modifier = Modifier.onGloballyPositioned {
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The footer needs both the message's own flag and a window that is not the desktop
        // floating one. The same flag sets the bottom padding: 16dp with a footer, 8dp without, so
        // content with no footer below it keeps a smaller gap.
        val isShowFooter = messageItem.needShowFooter() && !model.inDesktopFloatingWindow
        PrimaryZone(
            model = model,
            messageItem = messageItem,
            contentPadding = PaddingValues(top = 16.dp, bottom = if (isShowFooter) 16.dp else 8.dp),
            onEvent = onEvent,
        ) {
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
            ) {
                // Tapping the bubble opens the reward dialog with the Weak entry type, which tells
                // this entry apart from other ways of opening it.
                if (messageItem.showRewardBubble()) {
                    RewardBubble {
                        messageItem.openRewardDialog(RewardTracker.EnterType.Weak)
                    }
                }
            }

            DrawSections(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp),
                model = model,
                messageItem = messageItem,
                typography = typography,
                itemIndex = itemIndex,
                zone = zone,
                segment = segment,
                onEvent = onEvent
            )
            // 显示 footer 区域
            if (isShowFooter) {
                Column(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp)
                ) {
                    // Wrapping the footer in DisableSelection keeps its controls out of any text
                    // selection made over the message content.
                    DisableSelection {
                        NormalZoneFooter(messageItem, model, zone, onEvent)
                    }
                }
            }
        }

        RewardTipItem(messageItem, model)

        KimiPlusRecommendPrompt(model, messageItem, onClick = {
            model.editColumn.value.onEvent(ChatRichInputEvent.OnSubmit(it))
        })

        // The A/B value is read and converted to Int on every recomposition. Home cases appear
        // only in the V1 group, and only on the welcome message when the model allows them.
        val homeCasesGroup = KimiABConfigs.homeCasesGroup.value.toInt()
        if (homeCasesGroup == KimiABVariable.HomeCases.Group.V1.value &&
            messageItem.isWelcomeMessage() && model.showHomeCases()
        ) {
            // A case click is tracked with its position first, then the case title is submitted as
            // the prompt.
            HomeCasesPrompts(model, onClick = { item, casePos ->
                ChatTracker.clickHomeCase(model = model, casePromptServer = item, casePos = casePos)
                model.editColumn.value.onEvent(ChatRichInputEvent.OnSubmit(item.title))
            })
        }

        // The common recommend prompts appear only under the item at index 0.
        if (itemIndex == 0) {
            CommonRecommendPrompt(model, onClick = {
                ChatTracker.clickHomeRecommendPrompt(
                    groupId = model.currentSession.value.id,
                    text = it
                )
                model.editColumn.value.onEvent(ChatRichInputEvent.OnSubmit(it))
            })
        }

        AiPptItem(model, messageItem, onEvent, isNormalIsLastMessageItem)

        RecommendPromptsArea(
            model, isNormalIsLastMessageItem,
            messageItem,
            onClick = {
                model.editColumn.value.onEvent(
                    ChatRichInputEvent.OnSubmit(
                        content = it, inputTaskKindChange = TaskInputKind.Chat,
                        promptSourceTid = messageItem.msgID, promptTags = listOf(
                            PromptTag(
                                id = KRecommendPromptAutoGeneratedTagId,
                                text = KRecommendPromptAutoGeneratedTagText
                            )
                        )
                    )
                )
            },
            onShow = {
                ChatTracker.showRecommendPrompt(
                    groupId = model.currentSession.value.id,
                    messageItem = messageItem
                )
            }
        )
    }
}
