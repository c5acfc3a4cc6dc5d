/*
 * Draws one community feed moment as a card: an avatar on the left, and on the right a column with
 * the author line, title, expandable body, a media block chosen by moment type, an optional topic
 * chip, the footer counters and a fast-comment bubble. Almost every click is passed up through the
 * lambdas held by CardContentState and CardFooterState, usually with the Feed and its list index
 * so the owner knows which item was hit. The one exception is the web route for interactive share
 * cards, which this card opens itself through navController. When search highlight lists are
 * given, the title and body switch to highlighted text; otherwise the body uses a link-aware
 * expandable text.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.garnolio.kimi.proto.moment.type.v1.MomentType
import com.garnolio.kimi.proto.moment.v1.ChatShareCard.InteractableContentCase
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.SearchResponseItemHighlight
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.chat.model.EnvData
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.computeRatio
import com.garnolio.kimichat.community.getCutSameFileId
import com.garnolio.kimichat.community.getCutSamePrompt
import com.garnolio.kimichat.community.getCutSameRatio
import com.garnolio.kimichat.community.hasShareCard
import com.garnolio.kimichat.community.highlight
import com.garnolio.kimichat.community.toImageBundle
import com.garnolio.kimichat.community.url
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.track.CommunityTopicTracker
import com.garnolio.kimichat.community.ui.common.ExpandableLinkText
import com.garnolio.kimichat.community.ui.common.ImageInfo
import com.garnolio.kimichat.community.ui.common.widget.footer.CardFooterState
import com.garnolio.kimichat.community.ui.common.widget.footer.KimiFastCommentBubble
import com.garnolio.kimichat.community.ui.common.widget.footer.KimiMomentFooter
import com.garnolio.kimichat.community.ui.widget.SelectTopicButton
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.community_detail_chat_delete_hint
import kimi.shared.generated.resources.full_article
import kimi.shared.generated.resources.okc_community_invisible_hint
import kimi.shared.generated.resources.okc_replay_input_btn_make_same
import kimi.shared.generated.resources.put_away

import org.jetbrains.compose.resources.stringResource

/**
 * Callers pass feed and index once, and nearly every callback hands them back, so one
 * CardContentState can serve a whole list. page defaults to "discovery" and names the web route
 * title and the tracking events. imageBlockShareKey is copied into each ImageInfo built below and
 * into the chat preview.
 */
@Composable
fun KimiFeedMomentCard(
    modifier: Modifier = Modifier,
    navController: NavController,
    paddingValues: PaddingValues = PaddingValues(16.dp),
    feed: Feed,
    index: Int,
    feedSource: String,
    page: String? = "discovery",
    chatModel: ChatModel,
    highlightTitleList: List<SearchResponseItemHighlight>? = null,
    highlightContentList: List<SearchResponseItemHighlight>? = null,
    highlightColor: Color = com.garnolio.kimichat.theme.KimiComposeTheme.colors.colorsOrange,
    imageBlockShareKey: String,
    showPublishTime: Boolean = false,
    showFavorite: Boolean = false,
    showTopic: Boolean = true,
    cardFooterState: CardFooterState,
    cardContentState: CardContentState,
) {
    // Every part of the card reads from this moment, so swapping the feed swaps the whole content.
    val moment = feed.moment
    // This outer row is the whole card, and a tap anywhere that no inner clickable handles opens
    // the moment detail. singleClick = false is passed through to noRippleClickable as given.
    Row(
        modifier = modifier
            .noRippleClickable(singleClick = false) {
                // The empty third argument is the detail action. The chat preview below passes
                // ACTION_GOTO_CHAT in this slot to ask the detail page to go straight to the chat.
                cardContentState.naviToMomentDetail.invoke(feed, index, "")
            }
            .fillMaxWidth()
            .padding(paddingValues),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The avatar is a fixed 40dp square, and tapping it opens the author's profile through the
        // same callback used by the name text.
        KimiUserAvatar(
            modifier = Modifier
                .size(40.dp)
                .kimiClick {
                    cardContentState.naviToUserDetail.invoke(feed, moment.author.userBase.userId)
                },
            uri = moment.author.userBase.avatarImage.url
        )
        // The 12dp gap plus the 40dp avatar and the default 16dp start padding add up to the 68dp
        // that the chat preview width subtracts further down.
        Spacer(modifier = Modifier.width(12.dp))

        // Weight 1f gives this column all the width left after the avatar and the gap, so long
        // content wraps instead of pushing the card wider.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //display name, publish time and menu actions
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This weighted inner row takes the free space, which keeps the menu actions
                // pinned to the end of the header row.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f, fill = false) lets the name shrink and end in an ellipsis on one
                    // line when space runs out, so the publish time after it stays visible. A
                    // short name only takes its own width.
                    KimiText(
                        text = moment.author.userBase.name,
                        modifier = Modifier
                            .weight(1f, fill = false)
                            .kimiClick {
                                // Same callback and arguments as the avatar click, so the name and
                                // the avatar both lead to the same profile.
                                cardContentState.naviToUserDetail.invoke(
                                    feed,
                                    moment.author.userBase.userId
                                )
                            },
                        color = com.garnolio.kimichat.theme.KimiComposeTheme.colors.labelsPrimary,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = com.garnolio.kimichat.theme.KimiComposeTheme.typography.uiB2
                    )
                    // Publish time is opt-in and is shown only when the caller sets
                    // showPublishTime.
                    if (showPublishTime) {
                        // Keyed on moment so the formatted time is recomputed when the card
                        // slot receives a different moment.
                        val publishTime = remember(moment) {
                            derivedStateOf {
                                // A publishTimeMillis of exactly 0 is treated as "not set" and
                                // falls back to the creation time. For example publish 0 and
                                // create 1000 formats 1000, while publish 2000 formats 2000
                                // whatever the create time is.
                                val time = if (moment.publishTimeMillis == 0L) {
                                    moment.createTimeMillis
                                } else {
                                    moment.publishTimeMillis
                                }
                                CommunityViewModel.formatTime(time)
                            }
                        }
                        // The 8dp gap separates the time from the name only when the time is
                        // shown.
                        Spacer(modifier = Modifier.width(8.dp))
                        KimiText(
                            text = publishTime.value,
                            modifier = Modifier,
                            color = com.garnolio.kimichat.theme.KimiComposeTheme.colors.labelsTertiary,
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = com.garnolio.kimichat.theme.KimiComposeTheme.typography.uiB2
                        )
                    }
                }
                Spacer(modifier = Modifier.width(16.dp))
                // The menu callback gets feedSource as well as the feed, so the owner can tell
                // which list the menu was opened from.
                KimiFeedActions(openMenu = {
                    cardContentState.openMenu.invoke(feedSource, feed)
                })
            }
            // An empty title adds no text and no spacer, so cards without a title start the body
            // 8dp under the header.
            if (moment.content.title.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                // A non-null list, even an empty one, takes the highlight path. Only null falls
                // back to plain text.
                if (highlightTitleList != null) {
                    KimiText(
                        text = moment.content.title.highlight(highlightTitleList, highlightColor),
                        style = com.garnolio.kimichat.theme.KimiComposeTheme.typography.uiB1Emphasized,
                        color = com.garnolio.kimichat.theme.KimiComposeTheme.colors.labelsPrimary,
                    )
                } else {
                    KimiText(
                        text = moment.content.title,
                        style = com.garnolio.kimichat.theme.KimiComposeTheme.typography.uiB1Emphasized,
                        color = com.garnolio.kimichat.theme.KimiComposeTheme.colors.labelsPrimary,
                    )
                }
            }
            // This one flag drives both body variants and both toggle labels. It is remembered
            // without a key, so it survives recompositions of this card.
            val expanded = remember { KimiMutableState(false) }
            val bodyStyle = com.garnolio.kimichat.theme.KimiComposeTheme.typography.uiB1
            val excerpt = moment.content.excerpt
            // The excerpt wins whenever it is non-empty. The full text is shown only when there is
            // no excerpt, and if both are empty the body block and its spacer are skipped.
            val bodyValue = if (excerpt.isEmpty()) moment.content.text else excerpt
            if (bodyValue.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                if (highlightContentList != null) {
                    // This branch is used for search results: the body is rendered with
                    // highlighted spans in highlightColor.
                    ExpandableText(
                        expanded = expanded.value,
                        text = bodyValue.highlight(highlightContentList, highlightColor),
                        4,
                        toggle = {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // The toggle is the ellipsis followed by a label. Both use
                                // alignByBaseline so the smaller-looking label sits on the same
                                // text line as the dots.
                                KimiText(
                                    text = "...",
                                    modifier = Modifier.alignByBaseline(),
                                    color = com.garnolio.kimichat.theme.KimiComposeTheme.colors.labelsPrimary,
                                    style = bodyStyle
                                )
                                Spacer(Modifier.width(4.dp))
                                // The label follows the shared expanded flag: put_away while
                                // expanded, full_article while collapsed.
                                KimiText(
                                    text = if (expanded.value) {
                                        stringResource(Res.string.put_away)
                                    } else {
                                        stringResource(Res.string.full_article)
                                    },
                                    modifier = Modifier.alignByBaseline(),
                                    color = com.garnolio.kimichat.theme.KimiComposeTheme.colors.labelsTertiary,
                                    style = bodyStyle
                                )
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .animateContentSize(),
                        color = com.garnolio.kimichat.theme.KimiComposeTheme.colors.labelsPrimary,
                        style = bodyStyle,
                    )
                } else {
                    //links in the text are made clickable
                    ExpandableLinkText(
                        expanded = expanded.value,
                        text = bodyValue,
                        4,
                        toggle = {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // Same toggle layout as the highlighted branch, so both body
                                // variants look the same at their cut-off point.
                                KimiText(
                                    text = "...",
                                    modifier = Modifier.alignByBaseline(),
                                    color = com.garnolio.kimichat.theme.KimiComposeTheme.colors.labelsPrimary,
                                    style = bodyStyle
                                )
                                Spacer(Modifier.width(4.dp))
                                // The label is picked the same way as in the highlighted branch,
                                // from the shared expanded flag.
                                KimiText(
                                    text = if (expanded.value) {
                                        stringResource(Res.string.put_away)
                                    } else {
                                        stringResource(Res.string.full_article)
                                    },
                                    modifier = Modifier.alignByBaseline(),
                                    color = com.garnolio.kimichat.theme.KimiComposeTheme.colors.labelsTertiary,
                                    style = bodyStyle
                                )
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .animateContentSize(),
                        color = com.garnolio.kimichat.theme.KimiComposeTheme.colors.labelsPrimary,
                        style = bodyStyle,
                    )
                }
            }
            // The media block depends on the content type. Any type not listed falls to the empty
            // else branch and shows only the text parts.
            when (moment.content.type) {
                MomentType.MOMENT_TYPE_IMAGE -> {
                    Spacer(modifier = Modifier.height(12.dp))
                    // Keyed on moment, so the ImageInfo list is rebuilt only when the card gets a
                    // different moment, not on every recomposition.
                    val images = remember(moment) {
                        // isSingle is true only for exactly one image. A null media or null image
                        // list gives false here, and the map below yields null, which becomes an
                        // empty list.
                        val isSingle = moment.content.media?.images?.size == 1
                        moment.content.media?.images?.map {
                            // Thumbnail sizes are used only when both are positive. For example
                            // thumbnailExtra 0x0 with extra 1080x1920 gives width 1080 and height
                            // 1920, while thumbnailExtra 360x640 would be used as is.
                            val hasThumbnailExtra =
                                it.thumbnailExtra.width > 0 && it.thumbnailExtra.height > 0
                            val width = if (hasThumbnailExtra) it.thumbnailExtra.width.toFloat()
                            else it.extra.width.toFloat()
                            val height = if (hasThumbnailExtra) it.thumbnailExtra.height.toFloat()
                            else it.extra.height.toFloat()
                            // A single image keeps its raw ratio with no fixedRatio. With several
                            // images, fixedRatio is computeRatio called with false as its last
                            // argument, while defaultRatio and isTall always pass true. isTall is
                            // set when that ratio is at or below 0.35.
                            ImageInfo(
                                fileId = it.fileId,
                                previewUrl = it.thumbnailUrl,
                                originUrl = it.originUrl,
                                downloadUrl = it.downloadUrl,
                                width = width,
                                height = height,
                                defaultRatio = computeRatio(width, height, 1f, true),
                                fixedRatio = if (isSingle) null else computeRatio(width, height, 1f, isSingle),
                                useRawRatio = isSingle,
                                isTall = computeRatio(width, height, 1f, true) <= 0.35f,
                                shareKey = imageBlockShareKey
                            )
                        }
                    } ?: listOf()
                    // Image taps and preview bottom actions go back to the owner together with the
                    // feed, and for taps also the index, so the owner can act on the right moment.
                    KimiMomentImages(
                        pageMomentId = moment.id,
                        imageInfos = images,
                        imageClick = { url, route ->
                            cardContentState.imgClick(feed, url, route, index)
                        },
                        onBottomActionClick = { action, previewState ->
                            cardContentState.onBottomActionClick(feed, action, previewState)
                        }
                    )

                }

                // A text moment shows media only when it has a cover image. Otherwise it adds
                // nothing here, not even the spacer.
                MomentType.MOMENT_TYPE_TEXT -> {
                    if (moment.hasCoverImage) {
                        Spacer(modifier = Modifier.height(12.dp))
                        // Builds the same kind of ImageInfo as the image branch, but from the
                        // cover image alone, wrapped in a one-item list and remembered per moment.
                        val images = remember(moment) {
                            // isSingle is counted from the content's media images, not from the
                            // cover, so the ratio flags for the cover depend on how many media
                            // images the moment has.
                            val isSingle = moment.content.media?.images?.size == 1
                            moment.coverImage.let {
                                val hasThumbnailExtra =
                                    it.thumbnailExtra.width > 0 && it.thumbnailExtra.height > 0
                                val width = if (hasThumbnailExtra) it.thumbnailExtra.width.toFloat()
                                else it.extra.width.toFloat()
                                val height = if (hasThumbnailExtra) it.thumbnailExtra.height.toFloat()
                                else it.extra.height.toFloat()
                                listOf(
                                    ImageInfo(
                                        fileId = it.fileId,
                                        previewUrl = it.thumbnailUrl,
                                        originUrl = it.originUrl,
                                        downloadUrl = it.downloadUrl,
                                        width = width,
                                        height = height,
                                        defaultRatio = computeRatio(width, height, 1f, true),
                                        fixedRatio = if (isSingle) null else computeRatio(width, height, 1f, isSingle),
                                        useRawRatio = isSingle,
                                        isTall = computeRatio(width, height, 1f, true) <= 0.35f,
                                        shareKey = imageBlockShareKey
                                    )
                                )
                            }
                        } ?: listOf()
                        // Same callbacks as the image branch, so tapping a cover behaves like
                        // tapping a moment image.
                        KimiMomentImages(
                            pageMomentId = moment.id,
                            imageInfos = images,
                            imageClick = { url, route ->
                                cardContentState.imgClick(feed, url, route, index)
                            },
                            onBottomActionClick = { action, previewState ->
                                cardContentState.onBottomActionClick(feed, action, previewState)
                            }
                        )

                    }
                }

                // Null-safe reads with empty-string fallbacks let a link moment with no link data
                // still draw the link row.
                MomentType.MOMENT_TYPE_EXTERNAL_LINK -> {
                    Spacer(modifier = Modifier.height(12.dp))
                    KimiMomentLinks(
                        linkTitle = moment.content.externalLink?.title ?: "",
                        linkFrom = moment.content.externalLink?.description ?: "",
                        linkCoverUri = moment.content.externalLink?.coverImage?.thumbnailUrl ?: ""
                    )
                }

                // Chat moments pick one of four views in order: a hint for an unpublished OKC
                // artifact share card, the share card, a hint for a deleted chat, or the inline
                // message preview.
                MomentType.MOMENT_TYPE_CHAT -> {
                    Spacer(modifier = Modifier.height(12.dp))
                    // Keyed on moment so the message list is rebuilt when the card is reused for
                    // another moment.
                    val messageList = remember(moment) {
                        // Each shared message is wrapped as a preview-mode MessageItem. The list
                        // is built whichever branch is taken, but only the last branch reads it.
                        derivedStateOf {
                            return@derivedStateOf moment.content.chatInfo.share.messages.map {
                                MessageItem(
                                    data = it,
                                    envData = EnvData(isPreviewMessage = true)
                                )
                            }
                        }
                    }
                    // This check must come before the plain hasShareCard branch. Otherwise an
                    // unpublished artifact would be drawn as a normal share card instead of the
                    // invisible hint.
                    if (moment.hasShareCard() && moment.chatShareCard.hasOkcArtifact && !moment.chatShareCard.okcArtifact.isPublished) {
                        MomentInvisible(
                            modifier = Modifier.fillMaxWidth(), hintText = stringResource(Res.string.okc_community_invisible_hint)
                        )
                    } else if (moment.hasShareCard()) {
                        // The make-same button sends a ChatCutSameItem holding the prompt, file id
                        // and ratio read from the share card, along with the feed and index.
                        KimiMomentShareCard(
                            shareCard = moment.chatShareCard,
                            cutSameBtnText = stringResource(Res.string.okc_replay_input_btn_make_same),
                            onCutSameClick = {
                                cardContentState.onChatButtonClick.invoke(
                                    feed,
                                    index,
                                    CommunityChat.ChatClickType.ChatCutSameItem(
                                        moment.chatShareCard.getCutSamePrompt(),
                                        moment.chatShareCard.getCutSameFileId(),
                                        moment.chatShareCard.getCutSameRatio()
                                    )
                                )
                            },
                            onItemClick = {
                                when (moment.chatShareCard.interactableContentCase) {
                                    // Only the first item of the image list is opened: the bundle
                                    // starts at image 0 with share key "moment" and enter-from
                                    // "discovery", whatever page this card is on. An empty list
                                    // makes the tap do nothing.
                                    InteractableContentCase.IMAGE_LIST -> {
                                        val imageList =
                                            moment.chatShareCard.imageList.items
                                        if (imageList.isNotEmpty()) {
                                            val target = imageList
                                                .first()
                                            target.let { item ->
                                                val bundle =
                                                    moment.chatShareCard.imageList.toImageBundle(
                                                        shareKey = "moment",
                                                        imageIndex = 0,
                                                        enterFrom = "discovery",
                                                        pageMomentId = moment.id
                                                    ) { action, previewState ->
                                                        cardContentState.onBottomActionClick.invoke(
                                                            feed,
                                                            action,
                                                            previewState
                                                        )
                                                    }
                                                // The first item's file id is passed in the url
                                                // position and again as the route's key, with a
                                                // bundle whose bottom actions go back to the owner
                                                // tagged with this feed.
                                                cardContentState.imgClick.invoke(
                                                    feed,
                                                    item.imageInfo.fileId,
                                                    ImagePreviewRoute(
                                                        bundle,
                                                        item.imageInfo.fileId
                                                    ),
                                                    index
                                                )
                                            }
                                        }
                                    }

                                    // HTML, OKC artifact and code artifact cards all open the same
                                    // web route, built from the share card's url. The title
                                    // follows the form moment-<id>-<page>, so for id m1 on page
                                    // discovery it is moment-m1-discovery.
                                    InteractableContentCase.HTML_FILE,
                                    InteractableContentCase.OKC_ARTIFACT,
                                    InteractableContentCase.CODE_ARTIFACT -> {
                                        navController.safeNavigate(
                                            MainPages.CommunityWebRoute(
                                                title = "moment-${moment.id}-${page}",
                                                url = moment.chatShareCard.url(),
                                                momentId = moment.id
                                            )
                                        )
                                    }

                                    // A share card with no interactable content ignores item taps.
                                    InteractableContentCase.INTERACTABLECONTENT_NOT_SET -> {
                                    }
                                }
                            }
                        )
                    } else if (moment.content.chatInfo.isDeleted) {
                        // A deleted chat without a share card shows the delete hint instead of
                        // messages.
                        MomentInvisible(
                            modifier = Modifier.fillMaxWidth(),
                            hintText = stringResource(Res.string.community_detail_chat_delete_hint)
                        )
                    } else {
                        // The preview is read-only (showButton = false). Tapping a message sends
                        // ChatViewItem to the owner.
                        KimiMomentChat(
                            modifier = Modifier.fillMaxWidth(),
                            showButton = false,
                            chatModel = chatModel,
                            msgList = messageList.value,
                            itemWidth = getKimiWindowSize().widthDp - 68.dp - 16.dp,
                            imageBlockShareKey = imageBlockShareKey,
                            onViewChatButtonClick = {
                                cardContentState.naviToMomentDetail.invoke(
                                    feed,
                                    index,
                                    CommunityViewModel.MomentUIState.ACTION_GOTO_CHAT
                                )
                            },
                            onItemClick = { cardContentState.onChatButtonClick(feed, index, CommunityChat.ChatClickType.ChatViewItem) }
                        )
                    }
                }

                else -> {
                }
            }
            // This 12dp gap is always added, whether or not any media or topic block was drawn
            // above it.
            Spacer(modifier = Modifier.height(12.dp))
            //topic
            if (moment.hashtags.isNotEmpty() && showTopic) {
                // Only the first hashtag is shown. The isNotEmpty check above makes sure there is
                // one, so first cannot throw here.
                val selectedTopic = moment.hashtags.first {
                    true
                }
                // Keyed on Unit, the view event fires once when this topic block enters
                // composition, not on recompositions. A null page is logged as "discovery".
                LaunchedEffect(Unit) {
                    CommunityTopicTracker.hashtagView(feed, page ?: "discovery", selectedTopic, index)
                }
                // A tap logs the click with the same feed, page and index as the view event, then
                // navigates by the hashtag's id.
                SelectTopicButton(selectedTopic.name) {
                    CommunityTopicTracker.hashtagClick(feed, page ?: "discovery", selectedTopic, index)
                    cardContentState.naviToTopicDetail.invoke(selectedTopic.id)
                }
                Spacer(modifier = Modifier.height(12.dp))
            }
            // Counts and liked/collected flags come straight from the moment. The like, favorite
            // and comment lambdas are passed as they are, with no feed attached, while askKimi is
            // wrapped so the owner also gets the feed.
            KimiMomentFooter(
                isLiked = moment.interactionStatus.isLiked,
                likeNum = moment.stat.likeNum,
                isFavorite = moment.interactionStatus.isCollected,
                favoriteNum = moment.stat.collectNum,
                showFavorite = showFavorite,
                commentNum = moment.stat.commentNum,
                likeClick = cardFooterState.likeClick,
                favoriteClick = cardFooterState.favoriteClick,
                commentClick = cardFooterState.commentClick,
                askKimiClick = { cardContentState.askKimiClick.invoke(feed, it) }
            )
            // The bubble gets the whole moment and the footer state's comment callbacks, and it is
            // the last element in the card's column.
            KimiFastCommentBubble(
                moment = moment,
                emptyCommentClick = cardFooterState.emptyCommentClick,
                hotCommentClick = cardFooterState.hotCommentClick,
                hotCommentLikeClick = cardFooterState.hotCommentLikeClick
            )
        }
    }
}
