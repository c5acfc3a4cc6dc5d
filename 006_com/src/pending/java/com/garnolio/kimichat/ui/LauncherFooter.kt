/*
 * Draws the action row under a launcher chat reply. It has reading-aloud, copy, retry, like and
 * dislike controls on the left and shortcut items pushed to the right, all inside a box that fades
 * in and out. LauncherFooter adapts its inputs for LauncherFooterInternal. It turns the view
 * model's take into a generic event sink, the Copy shortcut into the copy callback, and resending
 * the detail state's message into the retry callback. LauncherFooterInternal reads the chat
 * model's TTS and share state while composing, sends clicks through those callbacks or into
 * likeClick and dislikeClick, and stops reading when it leaves composition.
 */
package com.garnolio.kimichat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.ChatScreenReadingDesktop
import com.garnolio.kimichat.ui.components.LoadingStatus
import com.garnolio.kimichat.ui.launcher.item.ShortCutItems
import com.garnolio.kimichat.ui.launcher.item.ShortCutType
import com.garnolio.kimichat.ui.launcher.item.detailLauncherShortCutItems
import com.garnolio.kimichat.ui.launcher.state.DetailState
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_circle
import kimi.composeapp.generated.resources.icon_copy
import kimi.composeapp.generated.resources.icon_menu_dislike
import kimi.composeapp.generated.resources.icon_menu_like
import org.jetbrains.compose.resources.painterResource

/**
 * While hidden is true the children fade out rather than vanish, and the box keeps its fixed 34dp
 * height either way.
 */
@Composable
fun LauncherFooter(messageItem: MessageItem, viewModel: ChatViewModel, detailState: DetailState, hidden: Boolean, onShortCutClick: (ShortCutType) -> Unit) {
    Box (modifier = Modifier
        .padding(horizontal = 16.dp)
        .padding(top = 8.dp)
        .height(34.dp),
        contentAlignment = Alignment.TopStart) {
        AnimatedVisibility(
            visible = !hidden,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Row(modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start) {

                // If the contents have no zone at index 0, a freshly built Segment.Zone is used
                // instead. Each callback is remembered against the values it captures, so a new
                // lambda is built only when the view model, click handler or detail state instance
                // changes.
                LauncherFooterInternal(messageItem, viewModel.model, messageItem.contents.getZone(0) ?: Segment.Zone(), remember(viewModel) {
                    viewModel::take
                }, remember(onShortCutClick) {
                    { onShortCutClick(ShortCutType.Copy) }
                }, remember(detailState, viewModel) {
                    {
                        // The message is read when retry is clicked, not when the lambda is built,
                        // so whatever detailState.message holds at that moment is sent; an empty
                        // message sends nothing.
                        if (detailState.message.length > 0) {
                            viewModel.take(ChatEvents.Send(detailState.message, ChatEvents.SendBy.PcLauncher))
                        }
                    }
                })

                // The weighted spacer takes all leftover width, which pushes the shortcut items to
                // the end of the row.
                Spacer(modifier = Modifier.weight(1f))

                // The caller's handler is passed straight into detailLauncherShortCutItems, the
                // same handler that backs the copy icon through ShortCutType.Copy.
                ShortCutItems(items = detailLauncherShortCutItems(remember(onShortCutClick) {
                    onShortCutClick
                }))
            }
        }
    }
}

/**
 * onEvent and onRetry must be supplied; onCopy defaults to doing nothing, so callers without a
 * copy action can leave it out.
 */
@Composable
fun LauncherFooterInternal(
    item: MessageItem,
    model: ChatModel,
    zone: Segment.Zone,
    onEvent: (Event) -> Unit,
    onCopy: () -> Unit = {},
    onRetry: () -> Unit
) {

    // Stop reading aloud once the footer leaves the composition
    DisposableEffect(Unit) {
        // Because the effect is keyed on Unit, it is set up once, so this stop is sent only when
        // the footer leaves composition, tagged launcher_footer_dispose.
        onDispose {
            onEvent(
                ChatEvents.TtsOpt(
                    ChatEvents.TtsOpt.Stop(
                        "launcher_footer_dispose"
                    )
                )
            )
        }
    }

    Column(modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.height(28.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // run makes the message being read aloud the receiver. When nothing is being read, the
            // ?. yields null, so isCurrentId is then true only if item.id is also null.
            model.currentTtsMessage.value.run {
                val isCurrentId = this?.id == item.id
                // Passes whether the model is outside chat share mode, whether this message is the
                // one being read, and the model's playing flag.
                ChatScreenReadingDesktop(
                    !model.shareState.value.inChatShareMode(),
                    isCurrentId,
                    speaking = model.chatTtsStatus.value.playing
                ) {
                    // Clicking toggles reading. If this message is the one being read, a Stop is
                    // sent; otherwise a Start for this item at the zone's index is sent, both
                    // tagged speak_btn.
                    onEvent(
                        if (isCurrentId) {
                            ChatEvents.TtsOpt(ChatEvents.TtsOpt.Stop("speak_btn"))
                        } else {
                            ChatEvents.TtsOpt(ChatEvents.TtsOpt.Start(item, zone.index, "speak_btn"))
                        }
                    )
                }
            }

            kotlin.run {
                Spacer(modifier = Modifier.size(12.dp))
                // The copy icon and its trailing spacer appear only when the item is not a tip
                // product and disableCopyMd is false. Otherwise the retry icon directly follows
                // the leading 12dp spacer.
                if (!item.tipProduct && !item.disableCopyMd()) {
                    Icon(
                        painter = painterResource(Res.drawable.icon_copy),
                        contentDescription = "copy",
                        modifier = Modifier.size(24.dp)
                            .roundRippleClickable(
                                pressColor = KimiComposeTheme.colors.fillsF2,
                                normalColor = KimiComposeTheme.colors.fillsF2,
                                radius = 4.dp,
                                enabled = true,
                                onClick = { onCopy() }
                            )
                            .padding(2.dp),
                        tint = KimiComposeTheme.colors.labelsTertiary
                    )
                    Spacer(modifier = Modifier.size(12.dp))
                }
            }

            // Retry is always shown and enabled. Its effect comes entirely from the caller; in
            // LauncherFooter it resends the detail message.
            Icon(
                painter = painterResource(Res.drawable.icon_circle),
                contentDescription = "retry",
                modifier = Modifier.size(24.dp)
                    .roundRippleClickable(
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF2,
                        radius = 4.dp,
                        enabled = true,
                        onClick = { onRetry() }
                    )
                    .padding(2.dp),
                tint = KimiComposeTheme.colors.labelsTertiary
            )

            Spacer(modifier = Modifier.size(12.dp))

            // The like icon is shown regardless of the conditions guarding dislike below. Its tint
            // switches to the brand colour when the item status is thumb-up.
            Icon(
                painter = painterResource(Res.drawable.icon_menu_like),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
                    .roundRippleClickable(
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF2,
                        radius = 4.dp,
                        enabled = true,
                        onClick = { likeClick(onEvent, item) }
                    )
                    .padding(2.dp),
                tint = if(item.status.isThumbUp()) KimiComposeTheme.colors.textBrand else KimiComposeTheme.colors.labelsTertiary
            )

            kotlin.run {
                // Dislike appears only when the item is not a tip product, showLikeUnlike accepts
                // this zone's index, and disableLikeUnlike is false.
                if (!item.tipProduct
                    && item.showLikeUnlike(zone.index)
                    && !item.disableLikeUnlike()
                ) {
                    // This remember sits inside the condition, so the state is dropped when the
                    // condition turns false and restarts at NONE if the icon returns. dislikeClick
                    // receives the MutableState itself, not its current value.
                    val loadingStatus = remember {
                        mutableStateOf(LoadingStatus.NONE)
                    }
                    Spacer(modifier = Modifier.size(12.dp))
                    Icon(
                        painter = painterResource(Res.drawable.icon_menu_dislike),
                        contentDescription = "dislike",
                        modifier = Modifier.size(24.dp)
                            .roundRippleClickable(
                                pressColor = KimiComposeTheme.colors.fillsF2,
                                normalColor = KimiComposeTheme.colors.fillsF2,
                                radius = 4.dp,
                                enabled = true,
                                onClick = { dislikeClick(onEvent, item, loadingStatus) }
                            )
                            .padding(2.dp),
                        tint = if(item.status.isThumbDown()) KimiComposeTheme.colors.textBrand else KimiComposeTheme.colors.labelsTertiary
                    )
                }
            }
        }
    }
}
