/*
 * Draws the strip that sits under a chat reply bubble: a cancelled notice, a location-permission
 * prompt, and a row of action icons for reading aloud or opening slides, copy, like and dislike,
 * and retry or share. BubbleFooter builds that row from MessageItem flags and ChatModel state. It
 * reports every click as a ChatEvents value through the handler taken from localOnChatEvent. A
 * file-level session id, shared by every footer on screen, is used to reset location-prompt
 * bookkeeping when the chat switches. ElementLabelsTip separately shows startup-config tips chosen
 * by a message's element labels.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.TooltipState
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.ComposeRiveAnimation
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.chat.model.ElementLabels
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.isAppInForeground
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.lbs.LbsManager
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.community.ui.widget.LikeButton
import com.garnolio.kimichat.community.ui.widget.rememberLikeButtonState
import com.garnolio.kimichat.i18n.I18NSwitch
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.tool.chatModelForPreview
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.localOnChatEvent
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.ChatScreenReading2
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.setVisible
import com.garnolio.kimichat.ui.rive.rememberRiveState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.description_copy
import kimi.shared.generated.resources.description_ppt
import kimi.shared.generated.resources.icon_share_to_moment
import kimi.shared.generated.resources.k2_fallback_to_k15_tip
import kimi.shared.generated.resources.k2_image_ocr_tip
import kimi.shared.generated.resources.message_is_cancelled
import kimi.shared.generated.resources.share
import kimi.shared.generated.resources.share_a
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.dislike
import kimi.shared.generated.resources.dislike_f
import kimi.shared.generated.resources.like
import kimi.shared.generated.resources.like_f
import kimi.shared.generated.resources.ppt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Renders the footer for one zone of a message, and only when the footer is allowed and the chat
 * is not in the desktop floating window. Within the row, the left cluster holds either a PPT
 * shortcut or a read-aloud toggle, then copy and like/dislike. A weighted spacer pushes the retry
 * or share controls to the far end. While share mode is on, the whole action row is omitted, not
 * just disabled.
 */
@Composable
fun BubbleFooter(
    messageItem: MessageItem,
    model: ChatModel = chatModelForPreview,
    zone: Segment.Zone,
    isLastMessage: Boolean,
) {
    val onEvent = localOnChatEvent.current

    // A new derivedStateOf is built each time messageStatus changes, so a status change always
    // forces a fresh evaluation of the footer condition.
    val showFooterState = remember(key1 = messageItem.messageStatus) {
        derivedStateOf {
            messageItem.needShowFooter() && !model.inDesktopFloatingWindow
        }
    }

    // The cancelled notice is independent of showFooterState and can appear together with the
    // action row.
    if (messageItem.canceled) {
        KimiText(
            text = stringResource(Res.string.message_is_cancelled),
            modifier = Modifier.padding(top = 16.dp),
            style = KdcTextStyles.markdownB1Content,
            color = KimiComposeTheme.colors.labelsTertiary
        )
    }

    // chatSessionId is shared by every footer, so the first footer composed after a session switch
    // clears lbsPermissionGuideMap once, and the others see a matching id and skip it.
    if (chatSessionId != model.currentSession.id) {
        chatSessionId = model.currentSession.id
        lbsPermissionGuideMap.clear()
    }
    // The guide shows only when the message asks for it, LbsManager allows message tips, and the
    // app is in the foreground.
    if (messageItem.showLbsIntent() && LbsManager.enableShowMessageTip() && isAppInForeground()) {
        LbsPermissionGuide(messageItem)
    }
    if (showFooterState.value) {
        Row(
            modifier = Modifier.padding(top = 20.dp).height(20.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // In share mode nothing in the row is composed, so the later enabled flags that check
            // share mode only matter if the mode changes while the row is on screen.
            if (!model.shareState.inChatShareMode()) {
                // The slides shortcut replaces the read-aloud toggle only on replies that are not
                // the last message; the last message always gets the toggle.
                if (!isLastMessage && messageItem.extraEnvData.isSlidesValid()) {
                    Icon(
                        painter = painterResource(Res.drawable.ppt),
                        contentDescription = stringResource(Res.string.description_ppt),
                        modifier = Modifier
                            .size(20.dp)
                            .roundRippleClickable(isCircle = true) {
                                // A null pptOutlineId makes the click do nothing.
                                model.pptOutlineId?.let {
                                    onEvent(ChatEvents.OpenPpt(it))
                                }
                            },
                        tint = KimiComposeTheme.colors.colorsKMBlue
                    )
                } else {
                    // True when the message currently being read aloud is this one. The toggle
                    // then shows the stop look and sends Stop; otherwise it sends Start with this
                    // zone's index.
                    val needStopZone =
                        model.currentTtsMessage?.takeIf { it.id == messageItem.id } != null
                    ChatScreenReading2(
                        modifier = Modifier.size(20.dp),
                        tint = KimiComposeTheme.colors.labelsTertiary,
                        isChatIdle = !model.shareState.inChatShareMode(),
                        isShowIdle = needStopZone,
                        isPlaying = model.chatTtsStatus.playing
                    ) {
                        onEvent(
                            ChatEvents.TtsOpt(
                                if (needStopZone) ChatEvents.TtsOpt.Stop("speak_btn") else ChatEvents.TtsOpt.Start(
                                    messageItem,
                                    zone.index,
                                    "speak_btn"
                                )
                            )
                        )
                    }
                }
                // The copy icon is hidden, not disabled, when the message turns copying off.
                if (!messageItem.disableCopyMd()) {
                    Icon(
                        painter = painterResource(Res.drawable.copy),
                        contentDescription = stringResource(Res.string.description_copy),
                        modifier = Modifier.size(20.dp)
                            .roundRippleClickable(isCircle = true) {
                                onEvent(ChatEvents.Unused)
                            },
                        tint = KimiComposeTheme.colors.labelsTertiary
                    )
                }
                LikeUnlikeButton(messageItem, zone, model)
                // Takes all leftover width so the retry or share controls line up at the right
                // edge.
                Spacer(Modifier.weight(1f))
                // Retry wins over share. Share icons appear only when retry is unavailable, the
                // contents form a single normal zone, and sharing is not disabled.
                if (messageItem.extraEnvData.canReGen && !messageItem.disableReGen()) {
                    RetryButton(Modifier, messageItem)
                } else if (messageItem.contents.isSingleNormalZone() && !messageItem.disableShareButton()) {
                    val softKeyboard = LocalSoftwareKeyboardController.current
                    // Kept outside the community branch. It is set true when the hint is shown and
                    // false when the share-to-moment icon is tapped.
                    val isShowBubble = remember { KimiMutableState(false) }
                    // The share-to-moment icon and its hint tooltip exist only when the community
                    // A/B switch is on and the message has no valid slides. The plain share icon
                    // below is always added.
                    if (KimiABConfigs.community() && !messageItem.extraEnvData.isSlidesValid()) {
                        // Records that this footer itself opened the hint. The close handler below
                        // then reacts only to tooltips it showed.
                        val bubbleState = remember {
                            KimiMutableState(false)
                        }
                        // A persistent tooltip stays up until it is dismissed rather than timing
                        // out.
                        val state = rememberTooltipState(isPersistent = true)
                        val scope = rememberCoroutineScope()
                        // The first hint goes on the latest reply; later hints follow a thumb-up on this reply.
                        LaunchedEffect(
                            KimiDataCenter.hasShownShareToCommunityHint.value,
                            model.showShareHintAfterThumbUp
                        ) {
                            // Example: the hint was never shown and this is the last reply. The
                            // tooltip opens only if model.canShowShareCommunityHint() agrees;
                            // every older reply hides its tooltip.
                            if (!KimiDataCenter.hasShownShareToCommunityHint.value) {
                                if (isLastMessage) {
                                    if (model.canShowShareCommunityHint()) {
                                        state.showTooltip(model, bubbleState, isShowBubble)
                                    }
                                } else {
                                    state.setVisible(scope, false)
                                }
                            } else if (model.showShareHintAfterThumbUp && model.lastThumbUpId == messageItem.id) {
                                state.showTooltip(model, bubbleState, isShowBubble)
                            } else {
                                state.setVisible(scope, false)
                            }
                        }
                        // Runs whenever visibility flips. Acting only on a visible-to-hidden
                        // change after this footer opened the hint, it records the first hint as
                        // shown and clears the thumb-up trigger, so neither case fires again.
                        LaunchedEffect(state.isVisible) {
                            if (bubbleState.value && !state.isVisible) {
                                if (isLastMessage && !KimiDataCenter.hasShownShareToCommunityHint.value) {
                                    KimiDataCenter.markShowShareToCommunityHint()
                                }
                                if (model.showShareHintAfterThumbUp && model.lastThumbUpId == messageItem.id) {
                                    model.showShareHintAfterThumbUp = false
                                    model.lastThumbUpId = ""
                                }
                            }
                        }
                        KimiSimpleTooltip(
                            state = state,
                            tooltip = {
                                ShareMomentTooltipLayout()
                            },
                        ) {
                            Icon(
                                painter = painterResource(Res.drawable.icon_share_to_moment),
                                contentDescription = stringResource(Res.string.share),
                                modifier = Modifier
                                    .size(20.dp)
                                    .kimiClick(!model.shareState.inChatShareMode()) {
                                        // Tapping the icon only clears isShowBubble on mainScope.
                                        mainScope.launch {
                                            isShowBubble.value = false
                                        }
                                    },
                                tint = KimiComposeTheme.colors.labelsTertiary
                            )
                        }
                    }
                    // The general share icon hides the soft keyboard before sending its event, and
                    // is disabled in share mode.
                    Icon(
                        painter = painterResource(Res.drawable.share_a),
                        contentDescription = stringResource(Res.string.share),
                        modifier = Modifier.size(20.dp)
                            .roundRippleClickable(
                                isCircle = true,
                                enabled = !model.shareState.inChatShareMode()
                            ) {
                                softKeyboard?.hide()
                                onEvent(ChatEvents.Unused)
                            },
                        tint = KimiComposeTheme.colors.labelsTertiary
                    )
                }
            }
        }
    }
}

/**
 * Shows the share hint unless it is already visible. The guard stops a restarted effect from
 * counting the view twice. show() is a suspend call inside the caller's LaunchedEffect, so
 * changing that effect's keys cancels it.
 */
private suspend fun TooltipState.showTooltip(
    model: ChatModel,
    bubbleState: KimiMutableState<Boolean>,
    isShowBubble: KimiMutableState<Boolean>,
) {
    if (!isVisible) {
        // Both flags are set before show(), so the visibility handler already sees bubbleState
        // true when the tooltip later closes.
        bubbleState.value = true
        isShowBubble.value = true
        CommunityTracker.shareMomentBubbleView(model.currentSession.id)
        show()
    }
}

/**
 * Draws the like and dislike pair for one zone, or nothing when the message hides them for that
 * zone index. On desktop a LikeButton handles the like; elsewhere a Rive animation is layered
 * under a static icon.
 */
@Composable
private fun LikeUnlikeButton(item: MessageItem, zone: Segment.Zone, model: ChatModel) {
    val onEvent = localOnChatEvent.current
    if (item.showLikeUnlike(zone.index)) {
        // Keyed on the message id, so a recycled slot for another message starts with the
        // animation layer hidden.
        val needStartAnimation = remember(key1 = item.id) { KimiMutableState(false) }
        val scope = rememberCoroutineScope()
        val rive = rememberRiveState("LikeAnimation", "DefaultUnlike")

        val isDark = KimiThemeManager.isDarkTheme()
        // Restarts on each theme change. After 100 ms it reads the theme again and sends the
        // matching DarkMode or LightMode input to the animation.
        LaunchedEffect(isDark) {
            delay(100)
            rive.triggerInput(if (KimiThemeManager.isDarkTheme()) "DarkMode" else "LightMode")
        }
        Box(
            modifier = Modifier.size(20.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Example: a reply that is not liked shows the animation layer, triggers LikeAnim, and
            // hides the layer again after 1000 ms. A liked reply resets the animation to
            // DefaultUnlike and hides the layer at once. Either path then sends ChatEvents.Like
            // for the item.
            val onClickLike = {
                if (!item.status.isThumbUp()) {
                    needStartAnimation.value = true
                    rive.triggerInput("LikeAnim")
                    scope.launch {
                        delay(1000)
                        needStartAnimation.value = false
                    }
                } else {
                    rive.triggerInput("DefaultUnlike")
                    needStartAnimation.value = false
                }
                onEvent(ChatEvents.Like(item))
            }
            // Desktop uses LikeButton with its own remembered state, seeded from the current
            // thumb-up status.
            if (isDesktop()) {
                val state = rememberLikeButtonState(item.status.isThumbUp(), 800)

                LikeButton(
                    state = state,
                    size = 20.dp,
                    enabled = !model.shareState.inChatShareMode(),
                    icon = {
                        Icon(
                            painter = painterResource(Res.drawable.like),
                            contentDescription = null,
                            tint = KimiComposeTheme.colors.labelsTertiary
                        )
                    },
                    onCheckedChange = {
                        onClickLike()
                    }
                )
            } else {
                // The 46 dp animation is wider than its 20 dp box. requiredSize lets it overflow,
                // centred on the box and nudged 0.5 dp right. Its clickable area covers that wider
                // square even while alpha hides it, because alpha changes only drawing.
                ComposeRiveAnimation(
                    modifier = Modifier
                        .offset(x = (0.5f).dp, y = 0.dp)
                        .requiredSize(46.dp)
                        .noRippleClickable(enabled = !model.shareState.inChatShareMode()) {
                            onClickLike()
                        }
                        .alpha(if (needStartAnimation.value) 1f else 0f),
                    resUrl = "files/likeanimation.riv",
                    rive = rive,
                    autoPlay = true
                )
                // The static icon shows when no animation runs, filled and blue when liked. It is
                // drawn above the animation and handles taps on the inner 20 dp.
                Icon(
                    painter = painterResource(if (item.status.isThumbUp()) Res.drawable.like_f else Res.drawable.like),
                    contentDescription = null,
                    modifier = Modifier
                        .size(20.dp)
                        .alpha(if (needStartAnimation.value) 0f else 1f)
                        .noRippleClickable(enabled = !model.shareState.inChatShareMode()) {
                            onClickLike()
                        },
                    tint = if (item.status.isThumbUp()) KimiComposeTheme.colors.colorsKMBlue else KimiComposeTheme.colors.labelsTertiary
                )
            }
        }
        // Filled and primary-coloured when the message is thumbed down. Its click sends
        // ChatEvents.Unused.
        Icon(
            painter = painterResource(if (item.status.isThumbDown()) Res.drawable.dislike_f else Res.drawable.dislike),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
                .roundRippleClickable(
                    isCircle = true,
                    enabled = !model.shareState.inChatShareMode()
                ) {
                    onEvent(ChatEvents.Unused)
                },
            tint = if (item.status.isThumbDown()) KimiComposeTheme.colors.labelsPrimary else KimiComposeTheme.colors.labelsTertiary
        )
    }
}

/**
 * Shows one line of text for each element label on the message, taking the tip from the startup
 * config in Chinese or English by the current I18N switch. Two known labels fall back to bundled
 * strings when no tip is configured; any other label is skipped if its tip is empty. The
 * remembered text is keyed only on the label, so the language chosen stays fixed until the label
 * changes or the line leaves composition.
 */
@Composable
fun ElementLabelsTip(
    item: MessageItem
) = item.elementLabels.forEach {
    // A label missing from the tips map, or a tip without text in the chosen language, yields an
    // empty string.
    val tip = remember(key1 = it) {
        val tip = KimiDataCenter.startupConfig.tips[it]
        if (I18NSwitch.isChinese()) {
            tip?.zh ?: ""
        } else {
            tip?.en ?: ""
        }
    }
    // For the K2 fallback label, a blank configured tip, such as one made only of spaces, is
    // replaced by the k2_fallback_to_k15_tip resource.
    if (it == ElementLabels.K2Fallback429.label) {
        KimiText(
            text = tip.ifBlank {
                stringResource(Res.string.k2_fallback_to_k15_tip)
            },
            modifier = Modifier.padding(bottom = 16.dp),
            style = KdcTextStyles.markdownB1Content,
            color = KimiComposeTheme.colors.labelsTertiary
        )
    } else if (it == ElementLabels.K2ImageOcr.label) {
        KimiText(
            text = tip.ifBlank {
                stringResource(Res.string.k2_image_ocr_tip)
            },
            modifier = Modifier.padding(bottom = 16.dp),
            style = KdcTextStyles.markdownB1Content,
            color = KimiComposeTheme.colors.labelsTertiary
        )
    } else if (tip.isNotEmpty()) {
        // Other labels use isNotEmpty rather than a blank check, so a whitespace-only tip is still
        // drawn.
        KimiText(
            text = tip,
            modifier = Modifier.padding(bottom = 16.dp),
            style = KdcTextStyles.markdownB1Content,
            color = KimiComposeTheme.colors.labelsTertiary
        )
    }
}

/**
 * The last session id seen by any footer, compared on each composition to detect a session switch.
 */
private var chatSessionId = ""
