/*
 * Turns chat-screen taps on recommended prompts, AI PPT previews and avatar share selection into
 * ChatEvents passed to onAction, and fires tracking from composable effects. The prompt handler
 * branches on the regenerate text: regenerate finds the group's latest user message and resends
 * it, while any other text is tracked and sent as a recommended prompt. Each effect is keyed on
 * Unit, so its tracking runs once per entry into composition. Small helpers read and write Boolean
 * Compose states.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.ChatAIPptInfo
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.KimiStreamHelper
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptStatus
import com.garnolio.kimichat.chat.welcome.model.HomeCaseItem
import com.garnolio.kimichat.showToast

// 普通区-推荐提问的回调
private fun normalZonePromptClick(
    model: ChatModel,
    onAction: (Event) -> Unit,
    item: MessageItem,
    promptText: String
) {
    // Exact string equality with the regenerate constant; any other text, even a near match, falls
    // through to the normal recommended-prompt send.
    if (promptText == RecommendPromptStatus.promptReGen) {
        // 重新生成: resend the last user message of this group
        val preUserMsg = model.chatMessages.value.list.lastOrNull {
            // lastOrNull scans from the end, so if the group holds user messages A then B, B is
            // the one resent.
            it.groupId == item.groupId && it.isUser
        }
        if (preUserMsg != null) {
            // The stored user content is decoded before resending, the tapped item's image ratio
            // rides along in the ReGenPrompt mode, and the result goes to normalZoneRegenResult.
            onAction.invoke(
                ChatEvents.Send(
                    KimiStreamHelper.decodeUrlPrompt(preUserMsg.userContent),
                    ChatEvents.SendBy.ReGenPrompt(item.info.imageGenRatio),
                    { success ->
                        normalZoneRegenResult(model, success)
                    }
                )
            )
        } else {
            // With no user message in the group, only a toast is shown and no event is sent.
            showToast("重生成失败")
        }
    } else {

        // Tracking is recorded before the send event is dispatched.
        ChatTracker.clickRecommendPrompt(model.currentSession.value.id, item)

        // 普通推荐的提问
        onAction.invoke(
            ChatEvents.Send(
                promptText,
                ChatEvents.SendBy.RecommendPrompt,
                { success ->
                    normalZonePromptResult(model, success)
                }
            )
        )
    }
}

private fun homeCasesPromptClick(promptText: HomeCaseItem, index: Int) {}

private fun kimiPlusPromptClick(promptText: String) {}

@Composable
private fun kimiPlusRecommendPromptEffect(
    info: KimiPlusInfo
) {
    // Runs showRecommendPrompt once on entering composition; recomposition or a new info value
    // does not repeat it.
    DisposableEffect(Unit) {
        ChatTracker.showRecommendPrompt(info)
        onDispose { }
    }
}

private fun commonPromptClick(promptText: String) {}

private fun aiPptItemPreview(
    attachment: ChatAIPptInfo, item: MessageItem,
    model: ChatModel,
    onAction: (Event) -> Unit,
    chatAIPptInfo: ChatAIPptInfo
) {
    // 点图片预览-ppt
    val createAiPptAttachment = Attachment.newAiPptAttachment(
        attachment,
        item,
        model.currentSession.value.id
    )

    // The preview event carries fixed tag and replyText strings alongside the attachment built for
    // the current session.
    onAction.invoke(
        ChatEvents.PreviewAttachment(
            createAiPptAttachment, tag = "chat_detail",
            replyText = "pic_tap_chat"
        )
    )
}

private fun aiPptPreviewClick(attachment: ChatAIPptInfo) {}

@Composable
private fun aiPptGenerateEffect(item: MessageItem) {
    // Reports the PPT button once per entry into composition, as the Unit key never changes.
    DisposableEffect(Unit) {
        ChatTracker.showPptButton(item)
        onDispose {

        }
    }
}

private fun bubbleFooterClick(event: Event) {}

// Accessors for the bubble footer's Boolean states
fun readMutableFlag(flag: MutableState<Boolean>): Boolean = flag.value

/**
 * Writing the state value makes Compose recompose anything that reads it.
 */
fun writeMutableFlag(flag: MutableState<Boolean>, value: Boolean) { flag.value = value }

private fun readFlag(flag: MutableState<Boolean>): Boolean = flag.value

fun writeFlag(flag: MutableState<Boolean>, value: Boolean) { flag.value = value }

private fun readFlagState(flag: State<Boolean>): Boolean = flag.value

private fun kimiAvatarClick(onAction: (Event) -> Unit) {}

private fun kimiAvatarFlag(flag: State<Boolean>): Boolean = flag.value

private fun kimiAvatarToggleShare(onAction: (Event) -> Unit, item: MessageItem, newSelected: Boolean) {
    // Only the message item is sent; the event asks for that item's share selection to be toggled.
    onAction.invoke(ChatEvents.ToggleMessageShareSelect(item = item))
}

private fun drawSectionsClick(event: Event) {}

private fun drawGlobalErrorClick(event: Event) {}

private fun drawZoneErrorClick(event: Event) {}
