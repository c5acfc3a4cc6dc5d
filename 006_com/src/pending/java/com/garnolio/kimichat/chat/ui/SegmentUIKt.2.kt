/*
 * Renders the action row under one chat message, reading shared ChatModel state (share mode, the
 * TTS message and status, page case state, like-feedback flags) and sending every user action out
 * through onEvent or through the likeClick, dislikeClick, copyClick, shareClick and RetryButton
 * helpers. Message flags decide which buttons appear: tipProduct hides speak, like and dislike,
 * and retry replaces share when both could show. The like button keeps two remembered flags,
 * written by setters passed to likeClick, which a delayed effect reads to decide whether to open
 * the like-feedback prompt. Chat share mode disables most buttons and greys their tints.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import coil3.compose.rememberAsyncImagePainter
import coil3.request.crossfade
import coil3.size.Size
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.WelcomePageState
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.imageBuilder
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.tool.getChatModelForPreview
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.ChatScreenReading
import com.garnolio.kimichat.ui.components.LoadingContainerBox
import com.garnolio.kimichat.ui.components.LoadingStatus
import com.garnolio.kimichat.ui.components.rememberLoadingContainerState
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.description_copy
import kimi.composeapp.generated.resources.description_dislike
import kimi.composeapp.generated.resources.icon_copy
import kimi.composeapp.generated.resources.icon_menu_dislike
import kimi.composeapp.generated.resources.icon_menu_like
import kimi.composeapp.generated.resources.share
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Footer below a message bubble with the speak, like, dislike, copy, retry and share actions.
@Composable
fun BubbleFooter(
    messageItem: MessageItem = MessageItem(
        content = "Hello, Kimi!",
    ),
    model: ChatModel = getChatModelForPreview(),
    zone: Segment.Zone,
    showSpeak: Boolean = true,
    onEvent: (Event) -> Unit = {
        bubbleFooterDefaultEvent(it)
    },
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The fixed 28dp height keeps the row's size stable; the 48dp animated like image uses
        // requiredSize, so it overflows this height instead of growing the row.
        Row(
            modifier = Modifier.padding(top = 16.dp).height(28.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tip-product messages get no speak, like or dislike; the else branch still adds a
            // weighted spacer so copy, retry and share stay at the end of the row.
            if (!messageItem.tipProduct) {
                if (showSpeak) {
                    // With no message being read, the safe call yields null, so this is false for
                    // a non-null id.
                    val isCurrentPlaying = model.currentTtsMessage.value?.id == messageItem.id
                    // loading follows whether this message is the current TTS message, while
                    // playing comes from the shared TTS status, so only the current message's
                    // indicator reflects playback.
                    ChatScreenReading(
                        frameModifier = Modifier.size(20.dp),
                        color = KimiComposeTheme.colors.iconSecondary,
                        enable = !model.shareState.value.inChatShareMode(),
                        loading = isCurrentPlaying,
                        playing = model.chatTtsStatus.value.playing,
                    ) {
                        // Tapping while this message is current sends Stop; otherwise it sends
                        // Start for this message at the zone's index, both tagged "speak_btn".
                        onEvent(
                            ChatEvents.TtsOpt(
                                if (isCurrentPlaying) {
                                    ChatEvents.TtsOpt.Stop("speak_btn")
                                } else {
                                    ChatEvents.TtsOpt.Start(messageItem, zone.index, "speak_btn")
                                }
                            )
                        )
                    }
                }

                // Takes the leftover width so the remaining buttons sit at the row's end.
                Spacer(Modifier.weight(1f))

                // Both checks must pass; showLikeUnlike is evaluated per zone index, so only some
                // zones of a message may show like and dislike.
                if (messageItem.showLikeUnlike(zone.index) && !messageItem.disableLikeUnlike()) {
                    // Local dislike loading status; dislikeClick receives the state object itself,
                    // and while it is Loading the dislike button is disabled.
                    val loadingDislikeStatus = remember {
                        mutableStateOf(LoadingStatus.NONE)
                    }
                    // True while the like animation plays; it swaps the static icon for the
                    // animated image and removes the click handler.
                    var likeAnimating by remember { mutableStateOf(false) }
                    // Set through likeClick's callback; read by the effect below as the condition
                    // that the like request has returned.
                    var likeCallbackReturn by remember { mutableStateOf(false) }
                    // Loads the animated like webp at its original size with crossfade off, using
                    // the static like icon as placeholder until it loads.
                    val painter = rememberAsyncImagePainter(
                        imageBuilder
                            .data(Res.getUri("drawable/animation_like_light.webp"))
                            .crossfade(false)
                            .size(Size.ORIGINAL)
                            .build(),
                        painterResource(Res.drawable.icon_menu_like),
                    )

                    // Restarts on every likeAnimating change. Example: a tap sets it true; after
                    // 900 ms, if the callback has returned, the status is thumb-up and no feedback
                    // prompt is showing, the prompt opens for this message. Resetting the flag
                    // then relaunches the effect, which waits again and does nothing because the
                    // flag is false. A callback arriving after the 900 ms check never opens the
                    // prompt.
                    LaunchedEffect(likeAnimating) {
                        // 点赞时：动画结束 && 接口回调成功 && 已回赞(点赞类型) => 显示点赞评论弹框
                        delay(900)
                        if (likeAnimating && likeCallbackReturn && messageItem.status.isThumbUp() && !model.showLikeFeedbackTast.value) {
                            model.feedbackMessageItem.value = messageItem
                            model.showLikeFeedbackTast.value = true
                        }

                        // Runs whatever the outcome, so the animation always ends after about 900
                        // ms and the static icon returns.
                        likeAnimating = false
                    }

                    // Keyed on likeAnimating; on desktop this stays false, so the animation is
                    // never shown there and the icon switches straight to its tinted state.
                    val animationActive = remember(likeAnimating) {
                        derivedStateOf {
                            likeAnimating && !isDesktop()
                        }
                    }
                    // The animated branch has no click modifier, so the like button cannot be
                    // tapped again mid-animation; the 14dp x offset shifts the larger 48dp image.
                    val iconModifier = if (animationActive.value) {
                        Modifier.requiredSize(48.dp)
                            .offset(x = 14.dp)
                    } else {
                        // Normal state: a 20dp icon with a round ripple, disabled in chat share
                        // mode.
                        Modifier.size(20.dp)
                            .roundRippleClickable(
                                isCircle = true,
                                pressColor = KimiComposeTheme.colors.shadow.copy(
                                    alpha = 0.2f
                                ),
                                normalColor = KimiComposeTheme.colors.shadow.copy(
                                    alpha = 0.1f
                                ),
                                cornerRadius = CornerRadius(
                                    toPx(4.dp),
                                    toPx(4.dp)
                                ),
                                offset = Offset(0f, 0f),
                                interactionSource = remember { MutableInteractionSource() },
                                enabled = !model.shareState.value.inChatShareMode(),
                                onClick = {
                                    likeClick(messageItem, onEvent, { likeAnimating = it }, { likeCallbackReturn = it }, model)
                                }
                            )
                            .pointerHoverIcon(PointerIcon.Hand)
                    }

                    if (animationActive.value) {
                        Image(
                            painter = painter,
                            contentDescription = null,
                            modifier = iconModifier
                        )
                    } else {
                        // getDislikeTint is reused for the like icon, given the thumb-up status
                        // instead of thumb-down.
                        Icon(
                            painter = painterResource(Res.drawable.icon_menu_like),
                            contentDescription = null,
                            modifier = iconModifier,
                            tint = getDislikeTint(
                                messageItem.status.isThumbUp(),
                                model.shareState.value.inChatShareMode()
                            )
                        )
                    }

                    // Start padding is 24dp only when chatPageCaseState is ShowCaseNo; every other
                    // case state gets no gap before the dislike button.
                    Box(
                        modifier = Modifier
                            .padding(
                                start = if (model.chatPageCaseState.value != WelcomePageState.ShowCaseNo) {
                                    0.dp
                                } else {
                                    24.dp
                                }
                            )
                            .size(20.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Wraps the dislike icon so a loading indicator in iconPrimary can reflect
                        // loadingDislikeStatus.
                        LoadingContainerBox(
                            modifier = Modifier
                                .size(20.dp),
                            state = rememberLoadingContainerState(
                                loadingStatus = loadingDislikeStatus.value,
                                indicatorColor = KimiComposeTheme.colors.iconPrimary
                            )
                        ) {
                            // Disabled both in share mode and while a dislike request is Loading,
                            // which blocks repeated taps until dislikeClick changes the status.
                            Icon(
                                painter = painterResource(Res.drawable.icon_menu_dislike),
                                contentDescription = stringResource(
                                    Res.string.description_dislike
                                ),
                                modifier = Modifier.roundRippleClickable(
                                    isCircle = true,
                                    pressColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.2f),
                                    normalColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.1f),
                                    cornerRadius = CornerRadius(toPx(4.dp), toPx(4.dp)),
                                    offset = Offset(0f, 0f),
                                    interactionSource = remember {
                                        MutableInteractionSource()
                                    },
                                    enabled = !model.shareState.value.inChatShareMode()
                                            && loadingDislikeStatus.value != LoadingStatus.Loading,
                                    onClick = {
                                        dislikeClick(messageItem, onEvent, loadingDislikeStatus)
                                    }
                                )
                                    .pointerHoverIcon(PointerIcon.Hand),
                                tint = getDislikeTint(
                                    messageItem.status.isThumbDown(),
                                    model.shareState.value.inChatShareMode()
                                )
                            )
                        }
                    }
                }
            } else {
                Spacer(Modifier.weight(1f))
            }
            // Copy stays enabled even in share mode (enabled = true); share mode only greys its
            // tint.
            if (!messageItem.disableCopyMd()) {
                Icon(
                    modifier = Modifier
                        .padding(start = 24.dp)
                        .size(20.dp)
                        .roundRippleClickable(
                            isCircle = true,
                            pressColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.2f),
                            normalColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.1f),
                            cornerRadius = CornerRadius(toPx(4.dp), toPx(4.dp)),
                            offset = Offset(0f, 0f),
                            interactionSource = remember { MutableInteractionSource() },
                            enabled = true,
                            onClick = {
                                copyClick(messageItem, zone, onEvent)
                            }
                        )
                        .pointerHoverIcon(PointerIcon.Hand),
                    painter = painterResource(Res.drawable.icon_copy),
                    tint = if (model.shareState.value.inChatShareMode()) {
                        // Share mode shows the disabled text color as a visual cue only.
                        KimiComposeTheme.colors.textDisable
                    } else {
                        KimiComposeTheme.colors.iconSecondary
                    },
                    contentDescription = stringResource(Res.string.description_copy),
                )
            }
            // Retry takes precedence: when regeneration is allowed and not disabled, share is not
            // shown even if its own conditions hold.
            if (messageItem.extraEnvData.canReGen && !messageItem.disableReGen()) {
                RetryButton(model, Modifier.padding(start = 24.dp), onEvent, messageItem)
            } else if (messageItem.contents.isSingleNormalZone() && !messageItem.disableShareButton()) {
                // The software keyboard controller is handed to shareClick; the value may be null
                // when no controller is available.
                val focusManager = LocalSoftwareKeyboardController.current
                // Uses the shorter roundRippleClickable form with a 16dp corner radius, and an
                // extra 4dp end padding, unlike the other buttons.
                Icon(
                    modifier = Modifier
                        .padding(start = 24.dp, end = 4.dp)
                        .size(20.dp)
                        .roundRippleClickable(
                            enabled = !model.shareState.value.inChatShareMode(),
                            cornerRadius = 16.dp,
                            onClick = {
                                shareClick(messageItem, onEvent, focusManager)
                            }
                        )
                        .pointerHoverIcon(PointerIcon.Hand),
                    painter = painterResource(Res.drawable.share),
                    tint = if (model.shareState.value.inChatShareMode()) {
                        // Greyed like the copy icon, and here also non-clickable, since enabled is
                        // false in share mode.
                        KimiComposeTheme.colors.textDisable
                    } else {
                        KimiComposeTheme.colors.iconSecondary
                    },
                    contentDescription = stringResource(Res.string.share),
                )
            }
        }
    }
}
