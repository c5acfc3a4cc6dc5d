package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.tool.getChatModelForPreview
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.ChatScreenReading2
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.setVisible
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.continue_task
import kimi.shared.generated.resources.description_ppt
import kimi.shared.generated.resources.message_is_cancelled
import kimi.shared.generated.resources.ppt
import kimi.shared.generated.resources.share
import kimi.shared.generated.resources.share_a
import kimi.shared.generated.resources.task_paused_due_to_system_peak
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/*
 * Lays out the action row and the tooltips under a chat message.
 */
@Composable
fun BubbleFooter(
    messageItem: MessageItem, model: ChatModel = getChatModelForPreview(), hasSlides: Boolean = false, hasSlidesBlock: Boolean = false
) {
    val uiData = LocalMessageUIData.current
    val lastMessage = uiData.isLastMessage
    val index = uiData.itemIndex
    val coroutineScope = rememberCoroutineScope()
    val onChatEvent = LocalOnChatEvent.current
    val hideFooter = !messageItem.needShowFooter() || model.inKimiClawMode()
    val keyboardController = LocalSoftwareKeyboardController.current

    // Shown even when the footer row is hidden.
    if (messageItem.isCancelled()) {
        KimiText(
            stringResource(Res.string.message_is_cancelled),
            modifier = Modifier.padding(top = 16.dp),
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.markdownB1Content
        )
    }
    // Recomputed only when the message item changes or the state it reads changes. The "continue"
    // link shows only for a truncated message that is still the newest in the list and only while
    // no stream is running, so it cannot be tapped mid-reply.
    val truncated by remember(messageItem) {
        derivedStateOf {
            if (messageItem.isTruncated()) {
                val lastMessage = model.chatMessages.list.lastOrNull()
                lastMessage?.data?.id == messageItem.data.id && model.isStreamIdle()
            } else false
        }
    }
    if (truncated) {
        val textLinkStyles = TextLinkStyles(
            SpanStyle(KimiComposeTheme.colors.colorsKMBlue, textDecoration = TextDecoration.None)
        )
        val click = remember(onChatEvent, messageItem) {
            LinkInteractionListener { onChatEvent(ChatEvents.ContinueMessage(messageItem)) }
        }
        val content = buildAnnotatedString {
            append(stringResource(Res.string.task_paused_due_to_system_peak))
            // A click listener is given, so tapping the link sends ContinueMessage for this
            // message through the listener.
            withLink(LinkAnnotation.Url("", textLinkStyles, click)) {
                // The leading space keeps the link text apart from the paused notice.
                append(" " + stringResource(Res.string.continue_task))
            }
        }
        KimiText(
            content,
            modifier = Modifier.padding(top = 16.dp),
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.markdownB1Content
        )
    }
    if (!hideFooter) {
        Row(
            modifier = Modifier.padding(top = 12.dp).height(28.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (model.inKimiClawMode()) {
                CopyBtn(messageItem)
            } else if (model.isAgentReplay()) {
                CopyBtn(messageItem)
                SearchReferences(this, messageItem)
            } else if (!model.shareState.inChatShareMode()) {
                // The slides icon appears only on earlier messages that have slides but no slides
                // block; the last message gets none.
                if (!lastMessage && hasSlides && !hasSlidesBlock) {
                    Icon(
                        painterResource(Res.drawable.ppt),
                        contentDescription = stringResource(Res.string.description_ppt),
                        modifier = Modifier.size(20.dp).roundRippleClickable(true,
                            CornerRadius(4.dp.toPx(), 4.dp.toPx()), Offset(0f, 0f), pressColor = KimiComposeTheme.colors.fillsF2, normalColor = KimiComposeTheme.colors.fillsF1, onClick = {
                                pptClickAction(model, onChatEvent, messageItem)
                            }).pointerHoverIcon(PointerIcon.Hand),
                        tint = KimiComposeTheme.colors.colorsKMBlue
                    )
                } else if (!hasSlides && !messageItem.disableTts()) {
                    // Matched by message id. The same button stops playback for the message being
                    // read and starts it for any other.
                    val isSpeaking = model.currentTtsMessage.data.id == messageItem.data.id
                    ChatScreenReading2(
                        Modifier.size(20.dp),
                        KimiComposeTheme.colors.labelsTertiary,
                        !model.shareState.inChatShareMode(),
                        isSpeaking,
                        model.chatTtsStatus.playing,
                        onClick = {
                            onChatEvent(ChatEvents.TtsOpt(if (isSpeaking) ChatEvents.TtsOpt.Stop("speak_btn") else ChatEvents.TtsOpt.Start(messageItem, "speak_btn")))
                        },
                    )
                }
                // Copy is left out for slide messages; like/unlike and references still show.
                if (!hasSlides) CopyBtn(messageItem)
                LikeUnlikeButton(messageItem, model)
                SearchReferences(this, messageItem)

                // Created outside the community check, so it exists whether or not that branch
                // runs; it is shared by showTooltip and TooltipContent.
                val hasShareHintBubble = remember { KimiMutableState(false) }
                if (KimiABConfigs.community() && !hasSlides && messageItem.data.scenario != Scenario.SCENARIO_SLIDES && !model.chatTasksState.inUltraAgentMode()) {
                    val isTooltipShowing = remember { KimiMutableState(false) }
                    // Starts hidden and is persistent, so it stays open until dismissed instead of
                    // closing on its own.
                    val tooltipState = rememberTooltipState(false, true)
                    val tooltipScope = rememberCoroutineScope()
                    val hasShownShareToCommunityHint = KimiDataCenter.hasShownShareToCommunityHint.value
                    // Restarts when the persisted "hint shown" flag or the thumb-up hint request
                    // changes. Until the hint has been shown once, only the last message may open
                    // it, and only if the model allows it; other messages force their tooltip
                    // closed. After that, only the message matching lastThumbUpId shows it again.
                    LaunchedEffect(hasShownShareToCommunityHint, model.showShareHintAfterThumbUp) {
                        if (!KimiDataCenter.hasShownShareToCommunityHint.value) {
                            if (lastMessage) {
                                if (model.canShowShareCommunityHint()) {
                                    showTooltip(model, tooltipState, isTooltipShowing, hasShareHintBubble)
                                }
                            } else {
                                tooltipState.setVisible(tooltipScope, false)
                            }
                        } else if (model.showShareHintAfterThumbUp && model.lastThumbUpId == messageItem.data.id) {
                            showTooltip(model, tooltipState, isTooltipShowing, hasShareHintBubble)
                        } else {
                            tooltipState.setVisible(tooltipScope, false)
                        }
                    }
                    // Runs when tooltip visibility flips. It acts only if isTooltipShowing is set,
                    // so a tooltip that never opened records nothing.
                    LaunchedEffect(tooltipState.isVisible) {
                        if (isTooltipShowing.value) {
                            if (!tooltipState.isVisible) {
                                // Marks the first-time hint as seen only after the last message's
                                // tooltip closes, so it is shown once.
                                if (lastMessage && !KimiDataCenter.hasShownShareToCommunityHint.value) {
                                    KimiDataCenter.markShowShareToCommunityHint()
                                }
                                // Clears the thumb-up request after its tooltip closes, so later
                                // recompositions do not reopen it.
                                if (model.showShareHintAfterThumbUp && model.lastThumbUpId == messageItem.data.id) {
                                    model.showShareHintAfterThumbUp = false
                                    model.lastThumbUpId = ""
                                }
                            }
                        }
                    }
                    KimiSimpleTooltip(null, tooltipState, content = {
                        TooltipContent(model, index, keyboardController, onChatEvent, messageItem, lastMessage, hasShareHintBubble)
                    })
                }
                if (!hasSlides) Icon(
                    painterResource(Res.drawable.share_a),
                    contentDescription = stringResource(Res.string.share),
                    modifier = Modifier.size(20.dp).roundRippleClickable(true, CornerRadius(4.dp.toPx(), 4.dp.toPx()), Offset(0f, 0f),
                        enabled = !model.shareState.inChatShareMode(),
                        pressColor = KimiComposeTheme.colors.fillsF2, normalColor = KimiComposeTheme.colors.fillsF1, onClick = {
                            shareClickAction(coroutineScope, keyboardController, onChatEvent, messageItem)
                        }).pointerHoverIcon(PointerIcon.Hand),
                    tint = KimiComposeTheme.colors.labelsTertiary
                )
            }
        }
    }
}
