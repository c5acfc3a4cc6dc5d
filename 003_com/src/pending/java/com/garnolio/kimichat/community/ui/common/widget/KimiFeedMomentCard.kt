/*
 * Renders one community feed moment as a card: an avatar on the left, and on the right a column
 * with the author name, an optional time, an actions button, an optional title, a collapsible
 * excerpt, a section chosen by the moment's content type, the interaction footer and a quick
 * comment bubble. Data flows one way, from feed.moment into the child widgets. Every user action
 * leaves through the function's callbacks or the click lambdas held in CardFooterState. The only
 * local state is the excerpt's expand flag, plus remembered values keyed on the moment: the
 * formatted time, the built image list and the parsed chat transcript.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.type.v1.MomentType
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.computeRatio
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.parse.parseChatInfo
import com.garnolio.kimichat.community.ui.common.ExpandableLinkText
import com.garnolio.kimichat.community.ui.common.ImageInfo
import com.garnolio.kimichat.community.ui.common.widget.footer.CardFooterState
import com.garnolio.kimichat.community.ui.common.widget.footer.KimiFastCommentBubble
import com.garnolio.kimichat.community.ui.common.widget.footer.KimiMomentFooter
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.full_article
import kimi.shared.generated.resources.put_away
import org.jetbrains.compose.resources.stringResource

/**
 * Draws the card without owning any feed data: everything shown is read from feed.moment on each
 * recomposition, and every interaction is handed back through the callbacks or the lambdas in
 * state. index is not used for layout; it is only passed back to naviToMomentDetail with the feed
 * so the caller can tell which item was tapped. model and chatId are used only by the chat preview
 * branch.
 */
@Composable
fun KimiFeedMomentCard(
    modifier: Modifier = Modifier,
    feed: Feed,
    index: Int,
    model: ChatModel,
    chatId: String,
    showTime: Boolean = false,
    showCount: Boolean = false,
    state: CardFooterState,
    onFooterToggle: (Boolean) -> Unit = {},
    onChatClick: () -> Unit = {},
    onActionsClick: () -> Unit = {},
    onAvatarClick: (String) -> Unit = {},
    naviToMomentDetail: (Feed, Int, String) -> Unit = { _, _, _ -> },
    onImagePreview: (imageFrom: String, previewRoute: ImagePreviewRoute) -> Unit,
    onPreviewAction: (PreviewBottomAction, ImagePreviewState) -> Unit = { _, _ -> },
) {
    // moment is read once and also serves as the key for the remembered values below, so those
    // values are rebuilt whenever a different moment reaches this composable.
    val moment = feed.moment
    // A tap on any part of the card that a child does not consume opens the moment detail with an
    // empty string as the third argument. The chat preview's detail action passes
    // "action_goto_chat" instead, so the caller can tell the two entry points apart.
    Row(
        modifier = modifier
            .noRippleClickable { naviToMomentDetail(feed, index, "") }
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // The avatar and the name text both report the author's userId through onAvatarClick, so
        // both lead to the same action.
        KimiUserAvatar(
            modifier = Modifier
                .size(40.dp)
                .kimiClick {
                    onAvatarClick(moment.author.userBase.userId)
                },
            avatar = moment.author.userBase.avatarImage.url
        )
        Spacer(modifier = Modifier.width(12.dp))
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This inner row takes the width left after the actions button and its 16dp
                // spacer, so the actions button stays at the end however long the name is.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f, false) lets the name shrink but not stretch. A short name keeps
                    // the time right beside it, while a long name is cut with an ellipsis before
                    // the time is squeezed out.
                    KimiText(
                        text = moment.author.userBase.name,
                        modifier = Modifier.weight(1f, false).kimiClick {
                            onAvatarClick(moment.author.userBase.userId)
                        },
                        color = KimiComposeTheme.colors.labelsPrimary,
                        style = KimiComposeTheme.typography.uiB2,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )

                    // When showTime is false, neither the spacer nor the time text is composed,
                    // and the time is never formatted.
                    if (showTime) {
                        val time = remember(moment) {
                            derivedStateOf {
                                // The timestamp shown falls back to the creation time when
                                // publishTimeMillis is 0, which is taken to mean no publish time
                                // was set. The remember is keyed on moment, so the text is
                                // recomputed when the feed item in this slot changes.
                                CommunityViewModel.formatTime(if(moment.publishTimeMillis == 0L) moment.createTimeMillis else moment.publishTimeMillis)
                            }
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                        KimiText(
                            text = time.value,
                            modifier = Modifier,
                            color = KimiComposeTheme.colors.labelsTertiary,
                            style = KimiComposeTheme.typography.uiB2,
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
                Spacer(modifier = Modifier.width(16.dp))
                KimiFeedActions(
                    onActionsClick = onActionsClick
                )
            }

            // An empty title skips both the text and its 8dp spacer, so no extra gap appears above
            // the excerpt.
            if (moment.content.title.isNotEmpty()) {
                Spacer(modifier = Modifier.height(8.dp))
                KimiText(
                    text = moment.content.title,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KimiComposeTheme.typography.uiB1Emphasized,
                )
            }

            // Expand flag for the excerpt, starting false. It is passed to ExpandableLinkText and
            // also read by the overflow label inside collapsedTextOverflow.
            val isExpand = remember { KimiMutableState(false) }
            val textStyle = KimiComposeTheme.typography.uiB1
            // The full text is used when the moment has no excerpt; for example, excerpt "" with
            // text "Hello" shows "Hello". When both are empty, the whole block and its spacer are
            // left out.
            val excerpt = moment.content.excerpt.ifEmpty { moment.content.text }
            if(excerpt.isNotEmpty()) {
                Spacer(modifier = Modifier.height(8.dp))
                // While collapsed, the text is held to 4 lines and collapsedTextOverflow supplies
                // the trailing "..." plus a label. animateContentSize animates the height change
                // when isExpand flips.
                ExpandableLinkText(
                    isExpand = isExpand.value,
                    text = excerpt,
                    collapsedMaxLine = 4,
                    showMoreStyle = false,
                    modifier = Modifier
                        .fillMaxWidth()
                        .animateContentSize(),
                    collapsedTextOverflow = {
                        Row {
                            // Both pieces align by baseline, so the ellipsis and the label sit on
                            // the same text line even though they use different colors.
                            KimiText(
                                "...",
                                modifier = Modifier.alignByBaseline(),
                                color = KimiComposeTheme.colors.labelsPrimary,
                                style = textStyle,
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            // The label follows isExpand: put_away while expanded and full_article
                            // while collapsed.
                            KimiText(
                                if (isExpand.value) stringResource(Res.string.put_away) else stringResource(Res.string.full_article),
                                modifier = Modifier.alignByBaseline(),
                                color = KimiComposeTheme.colors.labelsTertiary,
                                style = textStyle,
                            )
                        }
                    },
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = textStyle,
                )
            }

            // Only the image, external link and chat types get a media section. Any other type
            // falls to the empty branch and goes straight to the footer.
            when (moment.content.type) {
                MomentType.MOMENT_TYPE_IMAGE -> {
                    Spacer(modifier = Modifier.height(12.dp))
                    val images = remember(moment) {
                        // single is true only when there is exactly one image. If media or its
                        // image list is null, the comparison is false and the map below yields
                        // null, which the KimiMomentImages call turns into an empty list.
                        val single = moment.content.media?.images?.size == 1
                        moment.content.media?.images?.map { img ->
                            // Prefer the thumbnail size when it is known
                            val imgW = if (img.thumbnailExtra.width > 0 && img.thumbnailExtra.height > 0) img.thumbnailExtra.width
                            else img.extra.width
                            // The thumbnail pair is used only when both its width and height are
                            // positive, so width and height always come from the same source. For
                            // example, a 0x300 thumbnail with extra 800x600 gives 800x600.
                            val imgH = if (img.thumbnailExtra.width > 0 && img.thumbnailExtra.height > 0) img.thumbnailExtra.height
                            else img.extra.height
                            // ratio is always computed with single = true, while ratioSingle uses
                            // the real single flag. ImageInfo keeps ratioSingle only for
                            // multi-image moments and stores null when there is one image.
                            val ratio = computeRatio(
                                width = imgW.toFloat(),
                                height = imgH.toFloat(),
                                ratioThreshold = 1f,
                                single = true
                            )
                            val ratioSingle = computeRatio(
                                width = imgW.toFloat(),
                                height = imgH.toFloat(),
                                ratioThreshold = 1f,
                                single = single
                            )
                            // isLongImage is set when ratio is at or below 0.35. convId is the
                            // fixed value "moment" for every image built here.
                            ImageInfo(
                                fileId = img.fileId,
                                thumbUrl = img.thumbnailUrl,
                                originUrl = img.originUrl,
                                downloadUrl = img.downloadUrl,
                                width = imgW.toFloat(),
                                height = imgH.toFloat(),
                                ratio = ratio,
                                ratioSingle = if(single) null else ratioSingle,
                                single = single,
                                isLongImage = ratio <= 0.35f,
                                convId = "moment"
                            )
                        }
                    }
                    // Preview requests from the image section go straight to the caller through
                    // onImagePreview and onPreviewAction.
                    KimiMomentImages(
                        imageList = images ?: emptyList(),
                        showFew = true,
                        onImagePreview = onImagePreview,
                        onPreviewAction = onPreviewAction
                    )
                }

                MomentType.MOMENT_TYPE_EXTERNAL_LINK -> {
                    Spacer(modifier = Modifier.height(12.dp))
                    // Each field falls back to an empty string when externalLink or its cover
                    // image is null, so a link moment without link data still renders with blank
                    // fields.
                    KimiMomentLinks(
                        title = moment.content.externalLink?.title ?: "",
                        desc = moment.content.externalLink?.description ?: "",
                        icon = moment.content.externalLink?.coverImage?.thumbnailUrl ?: "",
                    )
                }

                MomentType.MOMENT_TYPE_CHAT -> {
                    Spacer(modifier = Modifier.height(12.dp))
                    // Like the time above, this remember is keyed on moment. The parsed transcript
                    // is built again when the moment in this composition slot changes.
                    val items = remember(moment) {
                        derivedStateOf {
                            parseChatInfo(moment.content.chatInfo.rawMessage).items
                                .map { it.copy(isFromMoment = true) }
                        }
                    }
                    // The height is capped at 280dp so a long transcript cannot stretch the card.
                    // invalidText comes from the chat's isDeleted flag and is false when chatInfo
                    // is null. onDetail opens the moment detail with the chat marker, and
                    // onInteraction forwards to onChatClick.
                    KimiMomentChat(
                        modifier = Modifier.heightIn(max = 280.dp),
                        invalidText = moment.content.chatInfo?.isDeleted ?: false,
                        transcript = items.value ,
                        chatModel = model,
                        chatID = chatId,
                        onDetail = { naviToMomentDetail(feed, index, "action_goto_chat") },
                        onInteraction = onChatClick
                    )
                }
                else -> {}
            }

            // The footer's counts and its liked and collected flags come straight from the moment.
            // Like, collect and comment taps go to the matching lambdas in state, and
            // onFooterToggle is passed as onExpand.
            Spacer(modifier = Modifier.height(12.dp))
            KimiMomentFooter(
                like = moment.interactionStatus.isLiked,
                likeNum = moment.stat.likeNum,
                collect = moment.interactionStatus.isCollected,
                collectNum = moment.stat.collectNum,
                showCount = showCount,
                comment = moment.stat.commentNum,
                onLike = state.likeClick,
                onCollect = state.favoriteClick,
                onMessage = state.commentClick,
                onExpand = onFooterToggle,
            )

            // The bubble gets the whole moment as its state and routes its three actions to the
            // empty-comment, hot-comment and hot-comment-like lambdas in state.
            KimiFastCommentBubble(
                state = moment,
                onNewGotoGoOver = state.emptyCommentClick,
                onGotoGoodMessage = state.hotCommentClick,
                onGoodMessageLike = state.hotCommentLikeClick
            )
        }
    }
}
