/*
 * Renders one lazy-list item for a chat shared to the community, driven by the publish model's
 * share id and card UI state. Nothing is drawn unless the share id is non-empty. While loading, a
 * square placeholder is shown. On success, it shows either the share card with an optional hint,
 * or a raw message preview when no card exists. Card taps are routed by content: a web link goes
 * to onOpenWebLink, an image list registers a preview state in the shared imagePreviewStateList
 * before calling onClickPreview, and the secondary listener records a click and calls
 * onOpenShareChat.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.community.hasWebInfo
import com.garnolio.kimichat.community.publish.PublishViewModel
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.community.ui.common.widget.KimiMomentChat
import com.garnolio.kimichat.community.ui.common.widget.KimiMomentShareCard
import com.garnolio.kimichat.community.url
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import com.garnolio.kimichat.ui.components.KimiText
import java.util.UUID
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.exclamation_16
import kimi.shared.generated.resources.loading_2
import kimi.shared.generated.resources.okc_deploy_share_to_community_publish_hint
import kimi.shared.generated.resources.okc_deploy_share_to_community_update_hint
import kimi.shared.generated.resources.view_chat
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Item content that renders a shared chat card, with its loading, card and raw chat states
// and the publish hint below the card.
@Composable
private fun LazyItemScope.ShareChatItemContent(
    modifier: Modifier,
    viewModel: PublishViewModel.PublishModel,
    onOpenWebLink: (url: String) -> Unit,
    onClickPreview: (ImagePreviewRoute) -> Unit,
    onOpenShareChat: () -> Unit,
    chatTitle: String,
    originalChatTitle: String
) {
    // The width is capped at WidgetWidthSize.MIDDLE first, so fillMaxWidth fills only up to that
    // cap on wide windows.
    Column(
        modifier = modifier.widthIn(max = WidgetWidthSize.MIDDLE).fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With an empty share id the column stays empty and the item takes no visible content.
        if (viewModel.shareId.isNotEmpty()) {
            // Any status other than Loading and Success falls to the else branch and draws
            // nothing.
            when (viewModel.chatShareCardUIState.status) {
                PublishViewModel.ChatShareCardUIState.CardState.Loading -> {
                    // aspectRatio(1f, false) makes the placeholder a square as wide as the column,
                    // and the border and background share the same 12dp shape.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f, false)
                            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(12.dp))
                            .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(12.dp)),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CircleLoadingContent(Modifier.size(24.dp))
                        Spacer(modifier = Modifier.height(16.dp))
                        KimiText(
                            text = stringResource(Res.string.loading_2),
                            style = KimiComposeTheme.typography.uiB2,
                            color = KimiComposeTheme.colors.labelsTertiary,
                            textAlign = TextAlign.Center
                        )
                    }
                }
                PublishViewModel.ChatShareCardUIState.CardState.Success -> {
                    // A successful load without a card falls back to rendering the raw messages in
                    // the else branch below.
                    if (viewModel.chatShareCardUIState.hasCard()) {
                        val chatShareCard = viewModel.chatShareCardUIState.card
                        // Keyed on the card, so the show event is sent once per distinct card
                        // rather than on every recomposition, and again when a new card arrives.
                        LaunchedEffect(chatShareCard) {
                            // Content type uses a fixed precedence: web info, then image list,
                            // then "chat". A card with both web info and images is reported as
                            // "link".
                            CommunityTracker.momentCardShow(
                                sessionId = viewModel.shareId,
                                content = if(hasWebInfo(viewModel.chatShareCardUIState.card)) "link" else if(viewModel.chatShareCardUIState.card.hasImageList) "image" else "chat"
                            )
                        }
                        // cardName is left empty for cards that carry an okc artifact, and is the
                        // "view chat" string otherwise.
                        KimiMomentShareCard(
                            modifier = Modifier
                                .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(12.dp)),
                            card = viewModel.chatShareCardUIState.card,
                            cardName = if(viewModel.chatShareCardUIState.card.hasOkcArtifact) "" else stringResource(Res.string.view_chat),
                            onClick = {
                                if (hasWebInfo(viewModel.chatShareCardUIState.card)) {
                                    // This uses the same precedence as tracking, so a card with
                                    // web info opens the link even if it also has images.
                                    onOpenWebLink(url(viewModel.chatShareCardUIState.card))
                                } else if (viewModel.chatShareCardUIState.card.hasImageList) {
                                    // The first image becomes the current media. An empty image
                                    // list makes the tap do nothing.
                                    viewModel.chatShareCardUIState.card.imageList.items.firstOrNull()?.let {

                                        val mediaResult = MediaResult.fromImageUrl(
                                            originUrl = it.imageInfo.originUrl,
                                            thumbnailUrl = it.imageInfo.thumbnailUrl,
                                            downloadUrl = it.imageInfo.downloadUrl
                                        )
                                        // Every image is mapped, the first included, so
                                        // currentMedia is a separate object built from the same
                                        // URLs as the first element of mediaItems.
                                        val mediaItems = (viewModel.chatShareCardUIState.card.imageList.items).map {
                                            MediaResult.fromImageUrl(
                                                originUrl = it.imageInfo.originUrl,
                                                thumbnailUrl = it.imageInfo.thumbnailUrl,
                                                downloadUrl = it.imageInfo.downloadUrl
                                            )
                                        }

                                        // A fresh random id is made per tap, so each tap stores a
                                        // new entry instead of overwriting an earlier one.
                                        val taskId = UUID.randomUUID().toString()
                                        // The route carries the same task id used as the map key
                                        // below, plus the id of the media to show first.
                                        val route = ImagePreviewRoute(taskId, mediaResult.id)
                                        val state = ImagePreviewState(
                                            visible = true,
                                            mediaItems = mediaItems,
                                            currentMedia = mediaResult,
                                            cameFrom = "discovery",
                                            triggerName = "look_raw_pic",
                                            screenName = "publishPreview_KimiMomentShareCard",
                                            bottomActions = listOf(PreviewBottomAction.SAVE)
                                        )

                                        // The state is stored before onClickPreview runs, so the
                                        // entry already exists under taskId when the route is
                                        // handed off.
                                        imagePreviewStateList.put(taskId, state)
                                        onClickPreview(route)
                                    }
                                }
                            },
                            weClickListener = {
                                CommunityTracker.publishCardClick(
                                    ele = if (hasWebInfo(viewModel.chatShareCardUIState.card)) "html" else {
                                        if (viewModel.chatShareCardUIState.card.hasImageList) "image" else {
                                            ""
                                        }
                                    }
                                )
                                onOpenShareChat()
                            }
                        )
                        // The hint depends on both titles. With chatTitle "A" and
                        // originalChatTitle "B", the update hint is used. With originalChatTitle
                        // empty, or equal to "A", the publish hint is used. An empty chatTitle
                        // gives no hint.
                        val hintStr = if (chatTitle.isNotEmpty()) {
                            if (originalChatTitle.isNotEmpty() && chatTitle != originalChatTitle) {
                                getStringResource(Res.string.okc_deploy_share_to_community_update_hint, chatTitle)
                            } else {
                                getStringResource(Res.string.okc_deploy_share_to_community_publish_hint, chatTitle)
                            }
                        } else {
                            ""
                        }
                        // An empty hint string omits the whole row, so no stray icon or top
                        // padding appears.
                        if (hintStr.isNotEmpty()) {
                            // heightIn(20.dp) sets only a minimum height, so a wrapped hint can
                            // grow taller.
                            Row(
                                modifier = Modifier
                                    .padding(top = 12.dp)
                                    .heightIn(20.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                                ) {
                                // The icon uses the same tertiary tint as the hint text so the two
                                // read as one label.
                                Icon(
                                    painter = painterResource(Res.drawable.exclamation_16),
                                    contentDescription = "icon_image_publish_hint",
                                    modifier = Modifier.size(16.dp),
                                    tint = KimiComposeTheme.colors.labelsTertiary
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                KimiText(
                                    text = hintStr,
                                    style = KimiComposeTheme.typography.uiB2,
                                    color = KimiComposeTheme.colors.labelsTertiary,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    } else {
                        // The raw preview is capped at 370dp tall so a long conversation does not
                        // stretch the list item.
                        Box(
                            modifier = Modifier.heightIn(max = 370.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The keyless remember keeps this derived state for the item's
                            // lifetime. derivedStateOf re-maps the messages only when snapshot
                            // state read inside it changes, so non-snapshot updates to rawMsg
                            // would not refresh the list.
                            val messageItems = remember {
                                derivedStateOf {
                                    viewModel.chatShareCardUIState.rawMsg.messages.map {
                                        MessageItem.previewMessage(it)
                                    }
                                }
                            }
                            val shareChatItems by messageItems
                            // Both the body click and the image click open the full shared chat
                            // instead of previewing single images.
                            KimiMomentChat(
                                items = shareChatItems,
                                currentWidth = kimiWindowSize.widthDp - 32.dp,//左右边距共32 dp
                                chatViewModel = ChatModel(),
                                screenName = "KimiPublishScreen",
                                onClick = { onOpenShareChat() },
                                onImageClick = { onOpenShareChat() }
                            )
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
