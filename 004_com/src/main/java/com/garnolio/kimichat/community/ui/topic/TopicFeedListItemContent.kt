/*
 * Builds one topic-feed row in Compose: it takes the Feed at the given index and builds two
 * remembered handler states, one for the card content and one for the card footer. Most of their
 * lambdas log a tracking event tagged with the topic's hashtag, then either navigate or pass a
 * CommunityEvents value to onEvent. Feeds handed to detail or chat pages go through
 * CommunityDataCenter caches, and only the returned key is placed in the route. Both states are
 * passed to KimiFeedMomentCard, which is followed by a thin divider.
 */
package com.garnolio.kimichat.community.ui.topic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.gotoChat
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.onBottomActionClick
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.topic.TopicFeedListViewModel
import com.garnolio.kimichat.community.track.CommunityTopicTracker
import com.garnolio.kimichat.community.ui.common.widget.KimiFeedMomentCard
import com.garnolio.kimichat.community.ui.common.widget.footer.rememberCardFooterState
import com.garnolio.kimichat.community.ui.common.widget.rememberCardContentState
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import kotlinx.coroutines.CoroutineScope

/**
 * Renders one row of the topic feed list: items is read by index; card and footer actions are
 * tracked against the topic's hashtag and sent to the list's view model through onEvent.
 */
internal class TopicFeedListItemContent(
    private val items: List<Feed>,
    private val model: TopicFeedListViewModel.TopicFeedListModel,
    private val navController: NavHostController, private val coroutineScope: CoroutineScope,
    private val onEvent: (Event) -> Unit,
    private val router: KimiRouter,
) {
    /**
     * Must run inside a composition. Each call draws exactly one card and one divider for the
     * given index, so a lazy list calls it once per row.
     */
    @Composable
    fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // An index outside items throws, so the list's item count has to match items.size.
        val item = items[index]
        // The background is applied through the card's modifier, so the area inside contentPadding
        // is filled with the theme's primary background colour.
        val modifier =
            Modifier.background(KimiComposeTheme.colors.bgPrimary)
        // The first item has no top padding
        val contentPadding = PaddingValues(
            start = 16.dp, top = if (index == 0) 0.dp else 16.dp,
            end = 16.dp, bottom = 16.dp
        )
        // A fresh ChatModel is created each time this row composes, and it is only passed on to
        // KimiFeedMomentCard.
        val chatModel = ChatModel()
        // Read once per composition and captured by every tracking call below and by the
        // same-topic check in naviToTopicDetail.
        val hashtag = model.hashtagResponse.hashtag

        // Keyed on the feed, so handlers are rebuilt when the Feed at this index changes and never
        // act on a previous feed.
        val cardContentState = rememberCardContentState(
            key = item,
            askKimiClick = { feed: Feed, _: Boolean ->
                CommunityTopicTracker.hashtagKimiClick(feed, hashtag)
                // Logged-out users are only sent to login; the chat opens on a later tap.
                if (!AccountManager.isLogin()) {
                    // The empty callback means nothing else runs after the login request here.
                    requestLogin(from = "community_action_ask_kimi") { }
                } else {
                    // Marked as an ask-Kimi chat about this moment. The chat object goes into the
                    // navigation cache, and the chat page route receives only the key that
                    // putNavigationCache returns.
                    val chat = CommunityChat(
                        chatClickType = CommunityChat.ChatClickType.ChatAskKimi,
                        chatType = CommunityChat.CHAT_TYPE_ASK_KIMI,
                        moment = feed,
                    )
                    navController.safeNavigate(
                        MainPages.buildCommunityChatPage(CommunityDataCenter.putNavigationCache(chat))
                    )
                }
            },
            onChatButtonClick = { feed: Feed, position: Int, clickType: CommunityChat.ChatClickType ->
                CommunityTopicTracker.hashtagMomentChatClick(
                    feed = feed,
                    position = position,
                    clickPosition = if (clickType is CommunityChat.ChatClickType.ChatCutSameItem) "make_same" else "continue_chat",
                    item = hashtag,
                )
                gotoChat(coroutineScope, navController, clickType, feed)
            },
            openMenu = { _: String, feed: Feed ->
                // Own moments can be deleted; anyone else's can be reported.
                val type = if (feed.moment.author.userBase.userId == AccountManager.getUserId()) {
                    // The author check compares the moment author's userId with the current
                    // account's id, and a match selects the delete entry.
                    OtherProfileViewModel.MoreMenuType.DeleteComment(feed)
                } else {
                    OtherProfileViewModel.MoreMenuType.ComplaintFeed(feed)
                }
                onEvent(CommunityEvents.MoreMenuEvent(true, type = type))
            },
            naviToUserDetail = { feed: Feed, userId: String ->
                CommunityTopicTracker.hashtagAvatarClick(feed, hashtag, index)
                if (userId == AccountManager.getUserId()) {
                    // Tapping your own avatar opens the personal page with "topic" as its argument
                    // instead of the other-profile route. The avatar tracker takes this row's
                    // index, while other trackers take the position passed to the lambda.
                    navController.safeNavigate(MainPages.KimiMyRoute("topic"))
                } else {
                    navController.safeNavigate(MainPages.KimiOtherProfileRoute(userId))
                }
            },
            naviToTopicDetail = { topicId: Long ->
                // The topic already on screen is not opened again.
                if (topicId != hashtag.id) {
                    // For example, if the card links to topic 42 while this list shows topic 7,
                    // the list for 42 opens; a link to topic 7 does nothing.
                    navController.safeNavigate(MainPages.CommunityTopicFeedListRoute(topicId))
                }
            },
            naviToMomentDetail = { feed: Feed, position: Int, action: String ->
                CommunityTopicTracker.hashtagMomentClick(feed = feed, position = position, item = hashtag)
                navController.safeNavigate(
                    MainPages.buildCommunityMomentDetailPage(feed.feedId, CommunityDataCenter.putCache(feed), action)
                )
            },
            imgClick = { feed: Feed, _: String, route: ImagePreviewRoute, _: Int ->
                CommunityTopicTracker.hashtagMomentClick(
                    feed = feed,
                    position = index,
                    clickPosition = "image",
                    item = hashtag,
                )
                navController.safeNavigate(route)
            },
            onLinkClick = { link: Link ->
                navController.safeNavigate(MainPages.buildCommunityMomentDetailPage(link.id, 0, ""))
            },
            onBottomActionClick = { feed: Feed, action: PreviewBottomAction, state: ImagePreviewState ->
                onBottomActionClick(
                    feed,
                    action,
                    state.selectItem,
                    state.items.indexOf(state.selectItem).coerceAtLeast(0),
                    navController
                )
            },
        )
        // Also keyed on item. These lambdas capture item directly rather than receiving a feed
        // argument, which is why keying matters when the feed at this index changes. The comment
        // button picks its action from commentNum: 0 gives "action_goto_create_comment", 3 gives
        // "action_goto_comments". A hot comment opens the detail page with -1 in place of a cache
        // key and the comment's id in both trailing arguments. An empty-comment preset opens
        // comment creation with focusCommentId set to the preset's id. Like and favourite only
        // emit events, and only the like is tracked.
        val cardFooterState = rememberCardFooterState(
            item,
            likeClick = {
                // The flag is the state before the tap.
                CommunityTopicTracker.hashtagMomentLike(item, item.moment.interactionStatus.isLiked, hashtag)
                onEvent(CommunityEvents.ActionLikeMoment(item))
            },
            favoriteClick = {
                onEvent(CommunityEvents.ActionFavoriteMoment(item))
            },
            commentClick = {
                CommunityTopicTracker.hashtagCommentClick(item, hashtag)
                // With no comments the detail page opens straight into writing one.
                navController.safeNavigate(
                    MainPages.buildCommunityMomentDetailPage(
                        item.moment.id,
                        CommunityDataCenter.putCache(item),
                        if (item.moment.stat.commentNum == 0) "action_goto_create_comment" else "action_goto_comments",
                    )
                )
            },
            hotCommentClick = { comment: CommentCard ->
                navController.safeNavigate(
                    MainPages.buildCommunityMomentDetailPage(
                        item.moment.id,
                        -1,
                        "action_goto_comments",
                        comment.id,
                        comment.id,
                    )
                )
            },
            hotCommentLikeClick = { comment: CommentCard ->
                onEvent(CommunityEvents.ActionFastLikeComment(item, comment))
            },
            emptyCommentClick = { preset: CommentPreset ->
                navController.safeNavigate(
                    MainPages.buildCommunityMomentDetailPage(
                        item.moment.id,
                        CommunityDataCenter.putCache(item),
                        "action_goto_create_comment",
                        focusCommentId = preset.id,
                    )
                )
            },
        )
        // The card receives both handler states, so every tap inside it ends in one of the lambdas
        // above. feedSource and page are both "topic", and imageBlockShareKey is specific to this
        // list. contentPadding gives 0dp top padding on row 0 and 16dp on every other side.
        KimiFeedMomentCard(
            modifier = modifier,
            navController = navController,
            paddingValues = contentPadding,
            feed = item,
            index = index,
            feedSource = "topic",
            page = "topic",
            chatModel = chatModel,
            imageBlockShareKey = "topicFeedListItem",
            cardFooterState = cardFooterState,
            cardContentState = cardContentState,
        )
        // Drawn after every row, including the last one, as a 0.5dp line in the theme's separator
        // colour.
        HorizontalDivider(
            thickness = 0.5.dp,
            color = KimiComposeTheme.colors.separatorsS1,
        )
    }
}
