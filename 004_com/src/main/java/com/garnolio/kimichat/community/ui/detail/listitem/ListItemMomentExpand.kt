/*
 * Builds the expanded body of a community moment's detail page and its hashtag row as items of a
 * lazy list. listItemMomentExpand picks the body by the moment's content type: an image grid, a
 * link card, or a chat that shows as a share card, a deleted-chat hint, or an inline message list.
 * Each tap handler first records a tracking event and then either navigates through the page's nav
 * controller or hands a ChatClickType to the caller's gotoChat. The inline chat is drawn in a
 * bounded-height card whose inner LazyColumn uses a nested-scroll connection to control how scroll
 * deltas and flings are passed on at the list's edges. The hashtag row shows only the first
 * hashtag and reports one view of it through a launched effect.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.moment.type.v1.MomentType
import com.garnolio.kimichat.chat.model.EnvData
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.community.computeRatio
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.hasShareCard
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import kotlinx.coroutines.CoroutineScope
import com.garnolio.kimichat.community.onBottomActionClick
import com.garnolio.kimichat.community.track.CommunityTopicTracker
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.community.ui.common.ImageInfo
import com.garnolio.kimichat.community.ui.common.widget.InvisibleItem
import com.garnolio.kimichat.community.ui.common.widget.KimiMomentDetailShareCard
import com.garnolio.kimichat.community.ui.common.widget.KimiMomentImages
import com.garnolio.kimichat.community.ui.common.widget.KimiMomentLinks
import com.garnolio.kimichat.community.ui.common.widget.MomentChatBottomBar
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.community.ui.widget.SelectTopicButton
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.markdown.MarkdownProviderData
import com.garnolio.kimichat.markdown.compose.LocalMarkdownMarkdownProviderData
import com.garnolio.kimichat.markdown.compose.LocalMarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.config.MarkdownUIConfig
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.CommunityChatItemUIConfig
import com.garnolio.kimichat.ui.LocalKimiChatItemUIConfig
import com.garnolio.kimichat.getKimiWindowSize

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.community_detail_chat_delete_hint
import kimi.shared.generated.resources.okc_community_invisible_hint

import org.jetbrains.compose.resources.stringResource

/**
 * Adds one list item for the moment body. Contents depend on the content type, and a type other
 * than image, external link or chat adds only the bottom spacer.
 */
fun LazyListScope.listItemMomentExpand(
    uiState: MomentDetailUIState,
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel,
    gotoChat: (CommunityChat.ChatClickType) -> Unit,
) {
    // The "-expand" suffix keeps this key apart from this feed's other items, such as the
    // "-expand-hashtags" row added by listItemHashTags.
    item(key = model.momentState.feedId + "-expand", contentType = model.momentState.feedType) {
        // Default image handler for link and chat bodies: it ignores the first argument and only
        // navigates to the preview route. It records no tracking event, unlike MomentImage's own
        // handler.
        val imgClick: (String, ImagePreviewRoute) -> Unit = { _, param ->
            uiState.navController.safeNavigate(param)
        }
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val type = model.momentState.moment.content.type
            if (type == MomentType.MOMENT_TYPE_IMAGE) {
                MomentImage(model, imgClick, uiState)
            } else if (type == MomentType.MOMENT_TYPE_EXTERNAL_LINK) {
                val modifier = Modifier.padding(horizontal = 16.dp)

                val link = model.momentState.moment.content.externalLink
                // A missing external link yields empty strings for title, description and cover,
                // so the link card is still drawn.
                val title = link?.title ?: ""
                val description = link?.description ?: ""
                val cover = link?.coverImage?.thumbnailUrl ?: ""
                KimiMomentLinks(modifier, title, description, cover)
            } else if (type == MomentType.MOMENT_TYPE_CHAT) {
                MomentChat(model, uiState, gotoChat, imgClick)
            }

            // The 16dp gap follows whichever body was chosen, including when no body matched.
            Spacer(modifier = Modifier.height(16.dp))
        }

    }
}

@Composable
private fun MomentChat(
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel,
    uiState: MomentDetailUIState,
    gotoChat: (CommunityChat.ChatClickType) -> Unit,
    imgClick: (String, ImagePreviewRoute) -> Unit
) {
    // Three cases in order: a share card, a deleted chat, then the chat's shared messages shown
    // inline. The deleted check runs only when there is no share card.
    val pMoment = model.momentState.moment
    val hSC = pMoment.hasShareCard()
    if (hSC) {
        val pChatShareCard = pMoment.chatShareCard
        // A card holding an OKC artifact that is not published is replaced by a hint. A card
        // without an artifact, or with a published one, is drawn normally.
        if (pChatShareCard.hasOkcArtifact && !pChatShareCard.okcArtifact.isPublished) {
            MomentInvisibleInChatDetail(
                Modifier.fillMaxWidth(),
                stringResource(Res.string.okc_community_invisible_hint)
            )
        } else {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The page moment id comes from uiState.model, while the tracking ids below use
                // pMoment.id.
                val feedId = uiState.model.momentState.feedId
                val shareCard = pMoment.chatShareCard
                // Handles the card's expand button. It tracks a "moment_view" click with the
                // moment id and numeric type, then opens the URL in a community web route. The
                // current time in milliseconds, as a string, is its first argument.
                val chatClick: (String) -> Unit = { url ->
                    val momentParams = KimiJsonObject().apply {
                        putString("moment_id", pMoment.id)
                        putInt("moment_type", pMoment.content.type.number)
                    }
                    val eventParams = KimiJsonObject().apply {
                        putString("click_position", "moment_view")
                    }
                    CommunityTracker.trackCommon(
                        event = "moment_detail_moment_chat_click",
                        pageName = "moment_detail",
                        action = "click",
                        objectType = "moment_view",
                        objectArgs = eventParams,
                        pageArgs = momentParams,
                    )
                    uiState.navController.safeNavigate(
                        MainPages.CommunityWebRoute(
                            currentTimeMillis().toString(),
                            url,
                            momentId = uiState.model.momentState.feedId
                        )
                    )
                }

                // Handles the card's right button. It ignores the string argument, tracks a "card"
                // click and asks the caller to open the chat view.
                val cardClick: (String) -> Unit = { _ ->
                    val momentParams = KimiJsonObject().apply {
                        putString("moment_id", pMoment.id)
                        putInt("moment_type", pMoment.content.type.number)
                    }

                    val eventParams = KimiJsonObject().apply {
                        putString("click_position", "card")
                    }
                    CommunityTracker.trackCommon(
                        event = "moment_detail_moment_chat_click",
                        pageName = "moment_detail",
                        action = "click",
                        objectType = "moment_chat",
                        objectArgs = eventParams,
                        pageArgs = momentParams,
                    )
                    gotoChat(CommunityChat.ChatClickType.ChatViewItem)
                }
                // Handles the make-same button. It tracks the click and forwards its three strings
                // unchanged, in order, into ChatCutSameItem.
                val cutSameClick: (String, String, String) -> Unit = { t, c, m ->
                    val momentParams = KimiJsonObject().apply {
                        putString("moment_id", pMoment.id)
                        putInt("moment_type", pMoment.content.type.number)
                    }
                    val eventParams = KimiJsonObject().apply {
                        putString("click_position", "make_same")
                    }
                    CommunityTracker.trackCommon(
                        event = "moment_detail_moment_chat_click",
                        pageName = "moment_detail",
                        action = "click",
                        objectType = "make_same",
                        objectArgs = eventParams,
                        pageArgs = momentParams,
                    )

                    gotoChat(
                        CommunityChat.ChatClickType.ChatCutSameItem(
                            t,
                            c,
                            m
                        )
                    )
                }
                // Passes the preview's selected item and its position to the shared bottom-action
                // handler. indexOf gives -1 when the item is not in the list, and coerceAtLeast
                // turns that into 0. With items [a, b, c] and c selected the index is 2, and with
                // an unknown item it is 0.
                val mBand: (PreviewBottomAction, ImagePreviewState) -> Unit =
                    { action, state ->
                        onBottomActionClick(
                            model.momentState,
                            action,
                            state.selectItem,
                            state.items.indexOf(state.selectItem).coerceAtLeast(0),
                            uiState.navController
                        )
                    }
                // The four handlers above are wired to the card's buttons, and imgClick is the
                // plain navigate-only handler from the caller.
                KimiMomentDetailShareCard(
                    modifier = Modifier.fillMaxWidth(),
                    pageMomentId = feedId,
                    shareCard = shareCard,
                    imgClick = imgClick,
                    onExpandBtnClick = chatClick,
                    onRightBtnClick = cardClick,
                    onCutSameBtnClick = cutSameClick,
                    onBottomActionClick = mBand
                )
            }
        }
    } else if (pMoment.content.chatInfo.isDeleted) {
        // No modifier is passed here, so unlike the unpublished-artifact hint this one does not
        // fill the width.
        MomentInvisibleInChatDetail(
            Modifier,
            stringResource(Res.string.community_detail_chat_delete_hint)
        )
    } else {
        val chatInfo = pMoment.content.chatInfo
        // Wraps each shared message as a MessageItem whose EnvData marks it as a preview. remember
        // has no keys, so the block captured on first composition is kept across recompositions.
        val messages by remember {
            derivedStateOf {
                chatInfo.share.messages.map {
                    MessageItem(
                        data = it,
                        envData = EnvData(isPreviewMessage = true),
                    )
                }
            }
        }
        val mChatModel: ChatModel = ChatModel()
        // The card's ask button opens the chat view through the caller, the same as the share
        // card's right button.
        val mBand: () -> Unit = {
            gotoChat(CommunityChat.ChatClickType.ChatViewItem)
        }
        KimiMomentChatDetail(
            Modifier,
            messages,
            mChatModel,
            mBand
        )
    }
}

/**
 * Builds the image list for an image moment and connects taps to tracking plus navigation.
 */
@Composable
private fun MomentImage(
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel,
    imgClick: (String, ImagePreviewRoute) -> Unit,
    uiState: MomentDetailUIState
) {
    // Keyed on the moment id, so the list is rebuilt only when the id changes. A null media or
    // image list gives an empty list.
    val imageList = remember(model.momentState.moment.id) {
        // True only for exactly one image. Zero images or several images both give false.
        val singleImage = model.momentState.moment.content.media?.images?.size == 1
        model.momentState.moment.content.media?.images?.map {
            // Thumbnail dimensions are used only when both are positive. For example, a thumbnail
            // of 0 by 300 falls back to the full image's extra width and height.
            val useThumbnailExtra = it.thumbnailExtra.width > 0 && it.thumbnailExtra.height > 0
            val width = if (useThumbnailExtra) it.thumbnailExtra.width.toFloat() else it.extra.width.toFloat()
            val height = if (useThumbnailExtra) it.thumbnailExtra.height.toFloat() else it.extra.height.toFloat()
            // The default ratio always asks for the raw ratio. The second ratio asks for it only
            // with a single image, and for a single image it is passed as null.
            val defaultAspectRatio = computeRatio(width, height, 1f, useRawRatio = true)
            val aspectRatio = computeRatio(width, height, 1f, useRawRatio = singleImage)

            ImageInfo(
                it.fileId,
                it.thumbnailUrl,
                it.originUrl,
                it.downloadUrl,
                width,
                height,
                defaultAspectRatio,
                if (singleImage) null else aspectRatio,
                singleImage,
                false,
                "moment-detail"
            )
        }
    } ?: emptyList()
    // Tracks an image click with the file id it receives and the moment, then navigates to the
    // preview route. Here moment_id is the feed id, not moment.id as in the chat handlers.
    val imageClick: (String, ImagePreviewRoute) -> Unit = { t, param ->
        val momentParams = KimiJsonObject().apply {
            putString("moment_id", model.momentState.feedId)
            putInt("moment_type", model.momentState.moment.content.type.number)
        }

        val eventParams = KimiJsonObject().apply {
            putString("image_file_id", t)
        }
        CommunityTracker.trackCommon(
            event = "moment_detail_image_click",
            pageName = "moment_detail",
            action = "click",
            objectType = "image",
            objectArgs = eventParams,
            pageArgs = momentParams,
            feed = model.momentState,
        )
        uiState.navController.safeNavigate(param)
    }
    // Same index rule as in MomentChat: a selected item not found in the preview list reports
    // position 0.
    val mBand: (PreviewBottomAction, ImagePreviewState) -> Unit =
        { action, state ->
            onBottomActionClick(
                model.momentState,
                action,
                state.selectItem,
                state.items.indexOf(state.selectItem).coerceAtLeast(0),
                uiState.navController
            )
        }
    KimiMomentImages(
        model.momentState.moment.id,
        imageInfos = imageList,
        imageClick = imageClick,
        onBottomActionClick = mBand
    )
}


/**
 * Adds the hashtag row. Only the first hashtag is shown and tracked at position 0. With no
 * hashtags the item still exists but draws nothing.
 */
fun LazyListScope.listItemHashTags(
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel,
    naviToTopicDetail: (Long) -> Unit,
) {
    item(key = model.momentState.feedId + "-expand-hashtags", contentType = model.momentState.feedType) {
        val hasTags = model.momentState.moment.hashtags.isNotEmpty()
        if (hasTags) {
            val topic = model.momentState.moment.hashtags.first()
            Box(
                modifier = Modifier
                    .padding(bottom = 12.dp)
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // A tap records the hashtag click before navigating with the topic id.
                SelectTopicButton(topic.name) {
                    CommunityTopicTracker.hashtagClick(
                        feed = model.momentState,
                        source = "moment_detail",
                        item = topic,
                        position = 0,
                    )
                    naviToTopicDetail(topic.id)
                }
            }
            // With Unit as its key the effect starts once while this item stays composed and is
            // not restarted by recomposition. The block is remembered on model and topic, but a
            // new block alone does not relaunch it.
            LaunchedEffect(Unit,
                block = remember(model, topic) {
                    listItemHashTagsEffect(model, topic)
                }
            )
        }
    }
}

/**
 * Shows chat messages in a rounded card over a themed background, with the bottom bar overlaid at
 * the bottom. Height is kept between half the window width and four thirds of it; a 360dp-wide
 * window gives 180dp to 480dp.
 */
@Composable
fun KimiMomentChatDetail(
    modifier: Modifier = Modifier,
    list: List<MessageItem>,
    model: ChatModel,
    askButtonClick: () -> Unit,
) {
    val windowSize = getKimiWindowSize()
    Box(
        modifier = modifier
            .heightIn(
                min = windowSize.widthDp / 2,
                max = (windowSize.widthDp * 4) / 3
            )
            .background(
                if (KimiThemeManager.isDarkTheme()) Color.Black else Color(
                    0xfff5f5f5
                )
            )
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The 52dp bottom padding on the inner card leaves room for the bottom bar, which sits
        // over the outer box's lower edge.
        val shape = RoundedCornerShape(12.dp)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 52.dp)
                .clip(
                    RoundedCornerShape(12.dp)
                )
                .border(
                    0.5.dp,
                    color = KimiComposeTheme.colors.separatorsS1,
                    shape,
                )
                .background(KimiComposeTheme.colors.bgPrimary),
            contentAlignment = Alignment.TopStart,
        ) {
            // Message rows below read the community chat item config, a markdown image share key
            // for this screen and the default markdown settings from these composition locals.
            CompositionLocalProvider(
                LocalKimiChatItemUIConfig provides CommunityChatItemUIConfig,
                LocalMarkdownMarkdownProviderData provides MarkdownProviderData(
                    imageShareKey = "MomentDetailChatItemImage"
                ),
                LocalMarkdownUIConfig provides MarkdownUIConfig.default,
            ) {
                ExpandedChatCard(list, model, 16.dp)
            }
        }
        // Aligned to the outer box's bottom, so the bar stays in place however tall the message
        // card grows within the height limits.
        MomentChatBottomBar(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp)
                .align(Alignment.BottomCenter),
            askButtonClick = askButtonClick
        )
    }
}

/**
 * Hint block for hidden or deleted chats, at least 96dp tall on the secondary background.
 */
@Composable
private fun MomentInvisibleInChatDetail(
    modifier: Modifier,
    hint: String
) {
    InvisibleItem(
        modifier = modifier
            .heightIn(min = 96.dp)
            .background(KimiComposeTheme.colors.bgSecondary),
        hintText = hint,
    )
}

/**
 * Lists chat messages in a LazyColumn whose scroll state drives a nested-scroll connection, so
 * edge behaviour follows where the list currently is.
 */
@Composable
fun ExpandedChatCard(
    list: List<MessageItem>,
    model: ChatModel,
    padding: Dp = 16.dp,
) {
    val listState = rememberLazyListState()
    // The connection is remembered once and reads listState on each callback, so it always sees
    // the list's current edge state.
    val nestedScrollConnection: NestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // At a list edge, consume the delta that points past it
                if (!listState.canScrollForward && available.y < 0) return available
                // A positive y points toward the start. When the list is already at its top, that
                // delta is claimed too. In the middle of the list the default call claims nothing
                // and the list scrolls.
                if (!listState.canScrollBackward && available.y > 0) return available
                return super.onPreScroll(available, source)
            }

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // After the list has scrolled, any leftover delta that points past a closed edge
                // is claimed here. It is returned as consumed instead of being left unconsumed.
                if (!listState.canScrollForward && available.y < 0) return available
                if (!listState.canScrollBackward && available.y > 0) return available
                return super.onPostScroll(consumed, available, source)
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                // Like the scroll callbacks, this claims the velocity only when it points past an
                // edge, so a list at its top or bottom can still fling away from it.
                // Velocity.Zero leaves the fling to the list.
                if (!listState.canScrollForward && available.y < 0) return available
                if (!listState.canScrollBackward && available.y > 0) return available
                return Velocity.Zero
            }

            /**
             * Every branch returns available, so all remaining fling velocity is reported as
             * consumed whether or not the list is at an edge.
             */
            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                if (!listState.canScrollForward && available.y < 0) return available
                if (!listState.canScrollBackward && available.y > 0) return available
                return available
            }
        }
    }
    LazyColumn(
        modifier = Modifier.fillMaxWidth().nestedScroll(nestedScrollConnection).padding(
            horizontal =
                padding
        ),
        state = listState
    ) {
        // One item-content object is built for the whole list and shared by all rows, and each row
        // draws itself by index. Row keys are message ids, which LazyColumn requires to be unique.
        val itemContent = ExpandedChatCardItemContent(list, padding, list, model)
        itemsIndexed(
            list,
            key = { _, item -> item.data.id },
        ) { index, _ ->
            with(itemContent) { Content(index) }
        }
    }
}

/**
 * Effect of the hashtag row: reports the shown hashtag once as viewed on the detail page.
 */
private fun listItemHashTagsEffect(
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel,
    topic: HashtagItem,
): suspend CoroutineScope.() -> Unit = {
    CommunityTopicTracker.hashtagView(
        feed = model.momentState,
        source = "moment_detail",
        item = topic,
        position = 0,
    )
}
