/*
 * Builds the footer under a chat message: a cancelled notice, a tappable "paused, continue" line
 * for a truncated reply, and a row of actions that depends on the chat's mode. Most actions do not
 * change data themselves; they send a ChatEvents value through the onChatEvent callback from
 * LocalOnChatEvent, and the screen's handler does the work. The share-to-community tooltip is
 * driven by two LaunchedEffects. They share per-footer KimiMutableState flags with the thumb-up
 * fields on ChatModel and the hint flag in KimiDataCenter: one effect decides when the tooltip
 * appears, and the other records that it was seen once it is dismissed. The like control keeps a
 * short-lived animation flag and a RiveState, and the click helpers switch both before sending
 * Like or Dislike.
 */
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
import com.garnolio.kimichat.chat.ui.RetryButton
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
import kimi.shared.generated.resources.bubble_footer_community_share_tip
import kotlin.jvm.internal.Ref
import kimi.shared.generated.resources.continue_task
import kimi.shared.generated.resources.description_ppt
import kimi.shared.generated.resources.message_is_cancelled
import kimi.shared.generated.resources.ppt
import kimi.shared.generated.resources.share
import kimi.shared.generated.resources.share_a
import kimi.shared.generated.resources.task_paused_due_to_system_peak
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.material3.Text
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.base.Event
import kimi.shared.generated.resources.cant_share_community_hint
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.share_to_community
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.ui.draw.alpha
import com.garnolio.kimichat.ComposeRiveAnimation
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.community.ui.widget.LikeButton
import com.garnolio.kimichat.community.ui.widget.rememberLikeButtonState
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.animate.rive.rememberRiveState
import kimi.shared.generated.resources.dislike
import kimi.shared.generated.resources.dislike_f
import kimi.shared.generated.resources.like
import kimi.shared.generated.resources.like_f
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.search.SearchReferencePage
import com.garnolio.kimichat.theme.copyToDpSize
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.animate.AnimatedMultiAvatars
import kimi.shared.generated.resources.message_footer_search_source
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.State
import androidx.compose.ui.draw.clip
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.icon_share_to_moment
import kimi.shared.generated.resources.publish_button_text
import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.search.SearchTracker
import com.garnolio.kimichat.ui.animate.rive.RiveState
import kotlinx.coroutines.CoroutineScope

/*
 * Lays out the action row and the tooltips under a chat message.
 */
@Composable
fun BubbleFooter(
    messageItem: MessageItem, model: ChatModel = getChatModelForPreview(), hasSlides: Boolean = false, hasSlidesBlock: Boolean = false
) {
    // Position data for this message in the list (whether it is the newest and its index) comes
    // from a composition local set by the list, not from the message itself.
    val uiData = LocalMessageUIData.current
    val lastMessage = uiData.isLastMessage
    val index = uiData.itemIndex
    val coroutineScope = rememberCoroutineScope()
    val onChatEvent = LocalOnChatEvent.current
    // The action row is skipped entirely when the message asks for no footer or the chat is in
    // KimiClaw mode; the cancelled and truncated notices below do not depend on this flag.
    val hideFooter = !messageItem.needShowFooter() || model.inKimiClawMode()
    val keyboardController = LocalSoftwareKeyboardController.current

    // Shown in addition to any footer row, so a cancelled message can still get its actions.
    if (messageItem.isCancelled()) {
        KimiText(
            stringResource(Res.string.message_is_cancelled),
            modifier = Modifier.padding(top = 16.dp),
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.markdownB1Content
        )
    }
    // Keyed on the message, and re-evaluated when any snapshot state it reads changes. The notice
    // therefore appears only while this truncated message is the last one in the list and no
    // stream is running, and it disappears once a new message is appended or streaming starts.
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
        // Remembered so that the link annotation gets the same listener across recompositions.
        val click = remember(onChatEvent, messageItem) {
            LinkInteractionListener { onChatEvent(ChatEvents.ContinueMessage(messageItem)) }
        }
        val content = buildAnnotatedString {
            append(stringResource(Res.string.task_paused_due_to_system_peak))
            // Because a LinkInteractionListener is attached, a tap on the link calls the listener,
            // which sends ContinueMessage, instead of opening a URL.
            withLink(LinkAnnotation.Url("", textLinkStyles, click)) {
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
            } else if (model.isAgentReplay) {
                // Agent replays get only copy and search sources; the vote, retry and share
                // controls below are left out.
                CopyBtn(messageItem)
                SearchReferences(messageItem)
            } else if (!model.shareState.inChatShareMode()) {
                // Slides shortcut versus reading aloud. With hasSlides true, hasSlidesBlock false
                // and not the last message, the slides icon shows. With hasSlides false and TTS
                // allowed, the speaker shows. Any other mix (for example hasSlides true on the
                // last message) shows neither.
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
                    // Only one message is read at a time, so matching ids means the speaker
                    // toggles: a tap while speaking sends Stop, otherwise Start for this message,
                    // both tagged "speak_btn".
                    val isSpeaking = model.currentTtsMessage.data.id == messageItem.data.id
                    ChatScreenReading2(
                        Modifier.size(20.dp),
                        KimiComposeTheme.colors.labelsTertiary,
                        !model.shareState.inChatShareMode(),
                        isSpeaking,
                        model.chatTtsStatus.playing,
                        click = {
                            onChatEvent(ChatEvents.TtsOpt(if (isSpeaking) ChatEvents.TtsOpt.Stop("speak_btn") else ChatEvents.TtsOpt.Start(messageItem, "speak_btn")))
                        },
                    )
                }
                // Messages with slides drop the copy and plain share icons, keeping vote, retry,
                // references and community share.
                if (!hasSlides) CopyBtn(messageItem)
                // The newest answer can be generated again.
                if (lastMessage) RetryButton(messageItem = messageItem)
                // Emits two icons into this Row, like and dislike, so they are spaced by the Row's
                // 16 dp gap.
                LikeUnlikeButton(messageItem, model)
                // Always takes weight 1f, either as a spacer or as the sources row, so the share
                // controls after it are pushed to the row's end.
                SearchReferences(messageItem)

                // Set to true by showTooltip once the community hint has been shown for this
                // footer. It is handed down as hasShowBubble and reported in the share click
                // tracking.
                val hasShareHintBubble = remember { KimiMutableState(false) }
                // Community sharing needs the community flag to be on, no slides of any kind on
                // this message, and no ultra agent mode.
                if (KimiABConfigs.community() && !hasSlides && messageItem.data.scenario != Scenario.SCENARIO_SLIDES && !model.chatTasksState.inUltraAgentMode()) {
                    val isTooltipShowing = remember { KimiMutableState(false) }
                    // Starts hidden and is persistent, so the hint stays up until it is dismissed
                    // rather than timing out.
                    val tooltipState = rememberTooltipState(false, true)
                    val tooltipScope = rememberCoroutineScope()
                    val hasShownShareToCommunityHint = KimiDataCenter.hasShownShareToCommunityHint.value
                    // Re-runs when the seen flag or the thumb-up request changes. Before the hint
                    // has ever been seen, only the last message may show it, and only if the model
                    // allows it. After that, it shows again only on the message whose id matches
                    // lastThumbUpId while showShareHintAfterThumbUp is set. Every other case hides
                    // it.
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
                    // Reacts to each show or hide. isTooltipShowing keeps this from acting until
                    // showTooltip has shown the hint at least once. On the initial hidden state
                    // nothing happens.
                    LaunchedEffect(tooltipState.isVisible) {
                        if (isTooltipShowing.value) {
                            if (!tooltipState.isVisible) {
                                // The first-time hint is recorded as seen only when it is
                                // dismissed on the last message, so the first LaunchedEffect stops
                                // offering it after that.
                                if (lastMessage && !KimiDataCenter.hasShownShareToCommunityHint.value) {
                                    KimiDataCenter.markShowShareToCommunityHint()
                                }
                                // Clearing the thumb-up request after dismissal keeps the tooltip
                                // from reappearing when this effect or the first one runs again.
                                if (model.showShareHintAfterThumbUp && model.lastThumbUpId == messageItem.data.id) {
                                    model.showShareHintAfterThumbUp = false
                                    model.lastThumbUpId = ""
                                }
                            }
                        }
                    }
                    // The tooltip anchors to the community share control, so the hint points at
                    // the button it describes.
                    KimiSimpleTooltip(state = tooltipState, tipContent = {
                        KimiText(
                            stringResource(Res.string.bubble_footer_community_share_tip),
                            color = KimiComposeTheme.colors.labelsPrimary,
                            style = KimiComposeTheme.typography.uiB2
                        )
                    }, content = {
                        BubbleFooterShareButton(model, index, keyboardController, onChatEvent, messageItem, lastMessage, hasShareHintBubble)
                    })
                }
                // The plain share icon opens the generic share panel through shareClickAction,
                // separately from the community share button above.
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

/**
 * Copy icon used by every footer mode. A tap only sends ChatEvents.Copy for this item; the handler
 * does the copying.
 */
@Composable
internal fun CopyBtn(
    item: MessageItem
) {
    val onChatEvent = LocalOnChatEvent.current
    Icon(
        painter = painterResource(Res.drawable.copy),
        contentDescription = stringResource(Res.string.copy),
        modifier = Modifier.size(20.dp)
            .roundRippleClickable(isCircle = true) {
                onChatEvent(ChatEvents.Copy(messageItem = item))
            },
        tint = KimiComposeTheme.colors.labelsTertiary
    )
}

/**
 * Shows a share-to-community label or icon for a message. A tap either opens the community share
 * panel or, when the message cannot be shared, shows a short toast why.
 */
@Composable
internal fun ShareToCommunityBtn(
    canShare: Boolean,
    canEnhance: Boolean,
    chatModel: ChatModel,
    keyboardController: SoftwareKeyboardController?,
    hasShowBubble: Boolean,
    onChatEvent: (Event) -> Unit,
    item: MessageItem,
    isLast: Boolean
) {
    val id = item.data.id
    val momentId = chatModel.currentSession.source.momentId
    val hasHtml = item.hasHtml()
    // Remembered by id, position, moment and HTML presence. True only for the last message of a
    // chat with a communityChat, when enhancing is allowed and the message has a photo, artifact
    // or HTML. It selects the labelled publish button over the icon.
    val canShow = remember(id, isLast, momentId, hasHtml) {
        canEnhance && chatModel.communityChat != null && isLast &&
                (item.hasPhoto() || item.hasArtifact() || item.hasHtml())
    }
    // Resolved here during composition because the click handlers that show the toast do not run
    // in a composable context.
    val cantShareTip = stringResource(Res.string.cant_share_community_hint)
    // The two visibility blocks use opposite conditions, so exactly one shows: the labelled
    // publish button when sharing is possible, and the icon otherwise.
    AnimatedVisibility(
        visible = canShow && canShare,
        enter = fadeIn(tween(300)) + expandHorizontally(tween(300), expandFrom = Alignment.End),
        exit = fadeOut(tween(300)) + shrinkHorizontally(tween(300), shrinkTowards = Alignment.End)
    ) {
        // canShow is passed on as enhanceShare, so the tracking reports whether the labelled
        // variant was the one tapped.
        ShareToCommunityBtnContent(
            chatModel,
            canShare,
            cantShareTip,
            keyboardController,
            item,
            hasShowBubble,
            canShow,
            onChatEvent,
            this
        )
    }
    AnimatedVisibility(
        visible = !canShow || !canShare,
        enter = fadeIn(tween(300)),
        exit = fadeOut(tween(300))
    ) {
        // The icon variant gets the same arguments in the same order as the labelled button, so
        // one click helper serves both.
        ShareToCommunityIcon(
            canShare,
            chatModel,
            cantShareTip,
            keyboardController,
            item,
            hasShowBubble,
            canShow,
            onChatEvent,
            this
        )
    }
}

/**
 * Wait in milliseconds before the like animation is told about a theme change.
 */
private const val ACTION_DELAY_DURATION = 100L

/**
 * Like and dislike controls of a message. On desktop the like side uses [LikeButton];
 * elsewhere it plays a Rive animation over a static icon.
 */
@Composable
internal fun LikeUnlikeButton(messageItem: MessageItem, model: ChatModel) {
    val onChatEvent = LocalOnChatEvent.current
    // Keyed on the message id, so a recycled footer for another message starts with the static
    // icon, not a half-played animation.
    val showAnimState = remember(messageItem.data.id) { KimiMutableState(false) }
    val showAnim by showAnimState
    val scope = rememberCoroutineScope()
    val riveState = rememberRiveState("LikeAnimation", "DefaultUnlike")
    val isDark = KimiThemeManager.isDarkTheme()
    // Runs on first composition and on each theme switch. It waits ACTION_DELAY_DURATION, then
    // reads the theme again and fires DarkMode or LightMode, so the input matches the theme at the
    // moment it fires.
    LaunchedEffect(isDark) {
        delay(ACTION_DELAY_DURATION)
        riveState.triggerInput(if (KimiThemeManager.isDarkTheme()) "DarkMode" else "LightMode")
    }

    Box(modifier = Modifier.size(20.dp), contentAlignment = Alignment.TopStart) {
        if (isDesktop()) {
            // Seeded from the current vote; the effect below keeps it in step when the vote
            // changes after a Like event.
            val likeButtonState = rememberLikeButtonState(messageItem.isVoteUp(), 800)
            LaunchedEffect(messageItem.isVoteUp()) {
                likeButtonState.isLiked.value = messageItem.isVoteUp()
            }

            LikeButton(
                likeButtonState = likeButtonState,
                size = 20.dp,
                enableTab = !model.shareState.inChatShareMode(),
                likeContent = { liked: Boolean ->
                    Icon(
                        painter = painterResource(if (liked) Res.drawable.like_f else Res.drawable.like),
                        tint = if (liked) KimiComposeTheme.colors.colorsKMBlue else KimiComposeTheme.colors.labelsTertiary,
                        contentDescription = null
                    )
                },
                onTap = {
                    likeUnlikeButtonOnClickLike(
                        messageItem,
                        riveState,
                        scope,
                        onChatEvent,
                        showAnimState
                    )
                }
            )
        } else {
            // Drawn at 46 dp regardless of the 20 dp box, nudged 0.5 dp, so it spills over the
            // icon's area. showAnim swaps the alpha of this layer and the static icon below, so
            // only one is visible at a time.
            ComposeRiveAnimation(
                modifier = Modifier
                    .offset(x = 0.5.dp)
                    .requiredSize(46.dp)
                    .noRippleClickable(enabled = !model.shareState.inChatShareMode()) {
                        likeUnlikeButtonOnClickLike(
                            messageItem,
                            riveState,
                            scope,
                            onChatEvent,
                            showAnimState
                        )
                    }
                    .alpha(if (showAnim) 1f else 0f),
                resourcePath = "files/likeanimation.riv",
                riveState = riveState,
            )
            // Both layers carry the same click handler, so a tap reaches
            // likeUnlikeButtonOnClickLike whichever layer is hit; alpha only changes which one is
            // drawn.
            Icon(
                modifier = Modifier
                    .size(20.dp)
                    .alpha(if (showAnim) 0f else 1f)
                    .noRippleClickable(enabled = !model.shareState.inChatShareMode()) {
                        likeUnlikeButtonOnClickLike(
                            messageItem,
                            riveState,
                            scope,
                            onChatEvent,
                            showAnimState
                        )
                    },
                painter = painterResource(Res.drawable.like_f.takeIf { messageItem.isVoteUp() }
                    ?: Res.drawable.like),
                tint = KimiComposeTheme.colors.colorsKMBlue.takeIf { messageItem.isVoteUp() }
                    ?: KimiComposeTheme.colors.labelsTertiary,
                contentDescription = null
            )
        }
    }

    // The dislike icon sits outside the 20 dp box and becomes the second item in the footer Row.
    // It is filled and primary-tinted only while the message is voted down.
    Icon(
        modifier = Modifier
            .size(20.dp)
            .roundRippleClickable(
                isCircle = true,
                enabled = !model.shareState.inChatShareMode()
            ) {
                likeUnlikeButtonOnClickDislike(
                    messageItem,
                    riveState,
                    onChatEvent
                )
            }
            .pointerHoverIcon(icon = PointerIcon.Hand),
        painter = painterResource(Res.drawable.dislike_f.takeIf { messageItem.isVoteDown() }
            ?: Res.drawable.dislike),
        tint = KimiComposeTheme.colors.labelsPrimary.takeIf { messageItem.isVoteDown() }
            ?: KimiComposeTheme.colors.labelsTertiary,
        contentDescription = null
    )
}

/**
 * Fills the remaining footer width: a spacer when the message used no search results, otherwise a
 * tappable row of source avatars that opens the reference page.
 */
@Composable
internal fun RowScope.SearchReferences(messageItem: MessageItem) {
    val containsReferSearch =
        messageItem.data.refs.usedSearchChunks.isNotEmpty()
    if (!containsReferSearch) {
        // 有 Footer 但是不展示 搜索引用站点情况，继续显示其他的 View 需要填满 Footer
        Spacer(modifier = Modifier.weight(1f))
        return
    }
    // Local to this footer: set by tapping the row and cleared by the page's onClose. Both lambdas
    // are remembered per message so the callers see stable instances.
    var needShowSearchReference by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxHeight()
            .weight(1f)
            .kimiClick(onClick = remember(messageItem) {
                {
                    needShowSearchReference = true
                }
            }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Recomputed only when the number of used chunks changes. Icons are de-duplicated before
        // empty entries are dropped, so icons a, a, (empty), b give a, b.
        val urls by remember(messageItem.data.refs.usedSearchChunks.size) {
            derivedStateOf {
                messageItem.data.refs.usedSearchChunks
                    .map {
                        it.base.iconUrl
                    }
                    .distinct()
                    .filter {
                        it.isNotEmpty()
                    }
            }
        }
        AnimatedMultiAvatars(
            modifier = Modifier
                .padding(end = 4.dp),
            icons = urls,
            count = 3,
            borderColor = KimiComposeTheme.colors.bgPrimary,
            borderWidth = 1.5.dp,
            iconSize = 16.dp,
        )
        KimiText(
            text = stringResource(Res.string.message_footer_search_source),
            color = KimiComposeTheme.colors.labelsTertiary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiB2.copyToDpSize(),
        )
    }
    // Always composed; visibility is controlled by the flag, so opening and closing only flips
    // state.
    SearchReferencePage(
        visible = needShowSearchReference,
        messageItem = messageItem,
        onClose = remember(messageItem) {
            {
                needShowSearchReference = false
            }
        }
    )
}

/**
 * Suspends while showing, so it is called from the LaunchedEffect above. Chats that continue a
 * community moment, with a non-empty momentId, never get the hint.
 */
internal suspend fun showTooltip(
    model: ChatModel,
    tipState: TooltipState,
    visible: KimiMutableState<Boolean>,
    tooltipVisible: KimiMutableState<Boolean>
) {
    if (model.currentSession.source.momentId.isNotEmpty()) {
        return
    }
    // An already visible tooltip is left alone, so repeated effect runs do not track the view
    // twice or call show again.
    if (!tipState.isVisible) {
        // Marks the first dismissal watcher as armed (visible) and notes for share tracking that a
        // hint bubble was seen (tooltipVisible).
        visible.value = true
        tooltipVisible.value = true
        CommunityTracker.shareMomentBubbleView(model.currentSession.id)
        tipState.show()
    }
}

@Composable
private fun BubbleFooterShareButton(
    model: ChatModel,
    messageIndex: Int,
    keyboardController: SoftwareKeyboardController?,
    onChatEvent: (Event) -> Unit,
    messageItem: MessageItem,
    enhanceShare: Boolean,
    state: KimiMutableState<Boolean>
) {
    // Only chats started from a community moment can be within a share limit; otherwise every
    // message counts as shareable and enhanceable.
    val momentId = model.currentSession.source.momentId
    // Whether this message lies within the messages already shared in the source moment
    val withinShareLimit =
        if (momentId.isEmpty()) false else {
            // The limit is the number of segments in the loaded community moment, or the cached
            // count from CommunityDataCenter when the moment is not loaded.
            val limitShareMessageCounts = model.communityChat?.let {
                it.moment.moment.content.chatInfo.segments.size
            } ?: CommunityDataCenter.getLimitShareMessageCounts(model.currentSession.source.momentId)
            // Example: with a limit of 4, index 2 is within the limit and index 5 is not. The
            // comparison is strict, so index 4 is outside.
            messageIndex < limitShareMessageCounts
        }

    // canShare: messages past the limit are always shareable, and those within it only when the
    // current user wrote the source moment. Because of short-circuiting, the cached moment is only
    // looked up inside the limit. canEnhance is false within the limit, which hides the labelled
    // variant.
    ShareToCommunityBtn(
        !withinShareLimit || CommunityDataCenter.getCachedMoment(model.currentSession.source.momentId).moment.author.userBase.userId == AccountManager.currentUser.id,
        !withinShareLimit,
        model,
        keyboardController,
        state.value,
        onChatEvent,
        messageItem,
        enhanceShare
    )

}

private fun isFooterExpanded(state: State<Boolean>): Boolean = state.value

private fun shareToCommunityClick(
    canShare: Boolean,
    toastMessage: String,
    keyboardController: SoftwareKeyboardController?,
    model: ChatModel,
    messageItem: MessageItem,
    hasShareHintBubble: Boolean,
    enhanceShare: Boolean,
    onChatEvent: (Event) -> Unit
) {
    // Non-shareable messages still react to a tap, with the explanatory toast instead of the
    // panel.
    if (!canShare) {
        showToast(toastMessage)
        return
    }

    // Launched on mainScope rather than a composition scope. After a 100 ms pause the keyboard is
    // hidden before the panel opens.
    mainScope.launch {
        delay(100)

        keyboardController?.hide()

        val sessionId = model.currentSession.id
        // A photo wins over other content: a message with both a photo and HTML is tracked as
        // "image". A message with neither photo, artifact nor HTML gets no type.
        val contentType =
            if (messageItem.hasPhoto()) "image" else if (messageItem.hasArtifact() || messageItem.hasHtml()) "html" else ""

        CommunityTracker.shareMomentClick(sessionId, hasShareHintBubble, contentType, enhanceShare)
        // The panel is opened for this message id with the Community target and "click" as its
        // source.
        onChatEvent.invoke(ChatEvents.OpenSharePanel("click", messageItem.data.id, ChatEvents.OpenSharePanel.Community))
    }
}

@Composable
private fun ShareToCommunityBtnContent(
    model: ChatModel,
    canShare: Boolean,
    toastMessage: String,
    keyboardController: SoftwareKeyboardController?,
    messageItem: MessageItem,
    hasShareHintBubble: Boolean,
    enhanceShare: Boolean,
    onChatEvent: (Event) -> Unit,
    scope: AnimatedVisibilityScope
) {
    // Clip comes before background so the blue fill is rounded. Padding comes after the click, so
    // the padded area is also tappable.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(color = KimiComposeTheme.colors.colorsKMBlue)
            .kimiClick(
                enabled = !model.shareState.inChatShareMode()
            ) {
                shareToCommunityClick(
                    canShare,
                    toastMessage,
                    keyboardController,
                    model,
                    messageItem,
                    hasShareHintBubble,
                    enhanceShare,
                    onChatEvent
                )
            }
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(resource = Res.drawable.icon_share_to_moment),
            contentDescription = stringResource(resource = Res.string.share),
            modifier = Modifier
                .padding(vertical = 6.dp)
                .size(16.dp),
            tint = KimiComposeTheme.colors.alwaysWhite
        )

        KimiText(
            text = stringResource(resource = Res.string.publish_button_text),
            modifier = Modifier.padding(start = 4.dp),
            style = KimiComposeTheme.typography.uiB2Emphasized,
            color = KimiComposeTheme.colors.alwaysWhite
        )
    }
}

@Composable
private fun ShareToCommunityIcon(lastMessage: Boolean, model: ChatModel, text: String,
                                       keyboard: SoftwareKeyboardController?, messageItem: MessageItem, sse: Boolean, outMask: Boolean, onEvent: (Event) -> Unit, it: AnimatedVisibilityScope) {
    // lastMessage here carries canShare from ShareToCommunityBtn, sse the hint flag and outMask
    // canShow. When sharing is not allowed, the icon is dimmed to 18% alpha yet still tappable, so
    // the tap shows the toast.
    Icon(
        modifier = Modifier.padding(vertical = 4.dp).size(20.dp)
            .kimiClick(!model.shareState.inChatShareMode()) {
                shareToCommunityClick(
                    lastMessage,
                    text,
                    keyboard,
                    model,
                    messageItem,
                    sse,
                    outMask,
                    onEvent
                )
            },
        painter = painterResource(Res.drawable.icon_share_to_moment),
        tint = if (lastMessage) KimiComposeTheme.colors.labelsTertiary else KimiComposeTheme.colors.labelsTertiary.copy(
            alpha = 0.18f
        ),
        contentDescription = stringResource(Res.string.share)
    )
}

private fun getShowLoveAnim(it: KimiMutableState<Boolean>): Boolean {
    return it.value
}

private fun setShowLoveAnim(it: KimiMutableState<Boolean>, value: Boolean) {
    it.value = value
}

internal fun likeUnlikeButtonOnClickLike(
    messageItem: MessageItem,
    riveState: RiveState,
    scope: CoroutineScope,
    onEvent: (Event) -> Unit,
    showLoveAnim: KimiMutableState<Boolean>
) {
    // A like on a message not yet voted up plays the like animation over the icon. Otherwise the
    // animation resets to its default and the static icon returns at once.
    if (!messageItem.isVoteUp()) {
        setShowLoveAnim(showLoveAnim, true)
        riveState.triggerInput("LikeAnim")
        // Hide the like animation again once it has played
        scope.launch {
            // One second is the time the animation layer stays visible before the static icon is
            // shown again.
            delay(1000)
            setShowLoveAnim(showLoveAnim, false)
        }
    } else {
        riveState.triggerInput("DefaultUnlike")
        setShowLoveAnim(showLoveAnim, false)
    }
    // Like is sent whether or not the message was voted up; the event handler decides the
    // resulting vote.
    onEvent(ChatEvents.Like(messageItem))
}

private fun openReferences(it: MessageItem, seeRefer: MutableState<Boolean>) {
    setSeeRefer(seeRefer, true)
    SearchTracker.referenceBubbleClick(it)
    SearchTracker.searchSideBarOpen(it, sidebarType = "reference")
}

private fun getSearchReferenceUrls(it: State<List<String>>): List<String> {
    return it.value
}

private fun closeReferences(messageItem: MessageItem, seeRefer: MutableState<Boolean>) {
    setSeeRefer(seeRefer, false)
    SearchTracker.searchSideBarClose(messageItem, sidebarType = "reference")
}

private fun getSeeRefer(it: MutableState<Boolean>): Boolean {
    return it.value
}

private fun setSeeRefer(it: MutableState<Boolean>, value: Boolean) {
    it.value = value
}

/** Slides shortcut under an earlier message: generates slides from that message. */
private fun pptClickAction(model: ChatModel, onChatEvent: (Event) -> Unit, messageItem: MessageItem) {
    BubbleFooterSlidesClick(Ref.LongRef(), model, onChatEvent, messageItem).invoke()
}

/** Share icon: hides the keyboard and opens the share panel for this message, 100 ms after the tap. */
private fun shareClickAction(
    scope: CoroutineScope,
    keyboardController: SoftwareKeyboardController?,
    onChatEvent: (Event) -> Unit,
    messageItem: MessageItem
) {
    scope.launch(block = BubbleFooterSharePanelLaunch(keyboardController, onChatEvent, messageItem))
}

/** Dislike: resets the like animation unless the message is already voted down, then sends Dislike. */
private fun likeUnlikeButtonOnClickDislike(
    messageItem: MessageItem,
    riveState: RiveState,
    onChatEvent: (Event) -> Unit
) {
    // Resets the like animation when the dislike is new, so a previously played like does not stay
    // on screen.
    if (!messageItem.isVoteDown()) {
        riveState.triggerInput("DefaultUnlike")
    }
    onChatEvent(ChatEvents.Dislike("click", messageItem))
}
