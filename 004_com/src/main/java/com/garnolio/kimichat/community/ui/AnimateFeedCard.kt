/*
 * Draws one feed moment and routes each of its callbacks to one of two places: a CommunityEvents
 * value sent to the view model's take, or a route pushed through controller.safeNavigate. The
 * callbacks sit in two remembered holders, a content state for the body and a footer state for the
 * action row, and both are handed to KimiFeedMomentCard. Detail pages get the feed through
 * CommunityDataCenter.putCache, whose result goes into the route instead of the feed itself. Every
 * action is tagged with scene, and some also carry extra.
 */
package com.garnolio.kimichat.community.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.SearchResponseItemHighlight
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.gotoChat
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.onBottomActionClick
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.ui.common.widget.KimiFeedMomentCard
import com.garnolio.kimichat.community.ui.common.widget.footer.rememberCardFooterState
import com.garnolio.kimichat.community.ui.common.widget.rememberCardContentState
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * One moment of a community feed (the discovery tab, search results): the feed card of
 * [model]'s current moment with a divider under it. The card grows and shrinks smoothly when its
 * content changes (text expanded, moment replaced).
 *
 * Card actions go to the community view model as [CommunityEvents] (like, favorite, more menu,
 * fast comment like); navigation opens the moment detail, the author's profile, the topic, the
 * chat or the image preview. [scene] names the page for tracking and chat entry ("discovery" by
 * default, "search_result" for search); [titleHighlights] / [excerptHighlights] mark the search
 * words in the title and text.
 */
@Composable
fun AnimateFeedCard(
    index: Int,
    model: CommunityViewModel.MomentUIState,
    controller: NavHostController,
    titleHighlights: List<SearchResponseItemHighlight>? = null,
    excerptHighlights: List<SearchResponseItemHighlight>? = null,
    scene: String = "discovery",
    extra: KimiJsonObject = KimiJsonObject(),
) {
    // The current moment. It keys the content state and is captured directly by every footer
    // callback, whereas the content callbacks act on the feed they are given.
    val item = model.moment
    val viewModel = model.communityViewModel
    // Remembered per view model, so the same function reference survives recompositions and is
    // replaced only when a different view model arrives.
    val onEvent = remember(viewModel) { viewModel::take }
    // Used only by gotoChat. It belongs to this composable, so any work started there is cancelled
    // when the card leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Remembered with no key, so each card keeps one ChatModel for as long as it stays in
    // composition, even when model later holds a different moment.
    val chatModel = remember { ChatModel() }

    val cardContentState = rememberCardContentState(
        key = item,
        askKimiClick = { feed: Feed, _: Boolean ->
            // Logged-out users are only sent to login; the chat opens on a later tap.
            if (!AccountManager.isLogin()) {
                requestLogin(from = "community_action_ask_kimi") { }
            } else {
                // Built from the tapped feed argument, with scene recorded as the page the chat
                // was opened from.
                val chat = CommunityChat(
                    chatClickType = CommunityChat.ChatClickType.ChatAskKimi,
                    chatType = CommunityChat.CHAT_TYPE_ASK_KIMI,
                    fromPage = scene,
                    moment = feed,
                )
                // The chat object is stored with putNavigationCache, and only the returned value
                // goes into the page route.
                controller.safeNavigate(
                    MainPages.buildCommunityChatPage(CommunityDataCenter.putNavigationCache(chat))
                )
            }
        },
        onChatButtonClick = { feed: Feed, _: Int, clickType: CommunityChat.ChatClickType ->
            gotoChat(coroutineScope, controller, clickType, feed)
        },
        openMenu = { _: String, feed: Feed ->
            // Own moments can be deleted; anyone else's can be reported.
            val type = if (feed.moment.author.userBase.userId == AccountManager.getUserId()) {
                // Chosen when the author's userId equals the signed-in user's id.
                OtherProfileViewModel.MoreMenuType.DeleteComment(feed)
            } else {
                // The report carries the page name and the extra arguments given to this card.
                OtherProfileViewModel.MoreMenuType.ComplaintFeed(feed, page = scene, pageArgs = extra)
            }
            onEvent(CommunityEvents.MoreMenuEvent(true, type = type))
        },
        naviToUserDetail = { _: Feed, userId: String ->
            if (userId == AccountManager.getUserId()) {
                // Tapping your own avatar opens your own profile page, with scene passed to it.
                // Any other userId opens that user's profile.
                controller.safeNavigate(MainPages.KimiMyRoute(scene))
            } else {
                controller.safeNavigate(MainPages.KimiOtherProfileRoute(userId))
            }
        },
        naviToTopicDetail = { topicId: Long ->
            controller.safeNavigate(MainPages.CommunityTopicFeedListRoute(topicId))
        },
        naviToMomentDetail = { feed: Feed, _: Int, action: String ->
            controller.safeNavigate(
                MainPages.buildCommunityMomentDetailPage(feed.feedId, CommunityDataCenter.putCache(feed), action)
            )
        },
        imgClick = { _: Feed, _: String, route: ImagePreviewRoute, _: Int ->
            controller.safeNavigate(route)
        },
        onLinkClick = { link: Link ->
            controller.safeNavigate(MainPages.buildCommunityMomentDetailPage(link.id, 0, ""))
        },
        onBottomActionClick = { feed: Feed, action: PreviewBottomAction, state: ImagePreviewState ->
            onBottomActionClick(
                feed,
                action,
                state.selectItem,
                state.items.indexOf(state.selectItem).coerceAtLeast(0),
                controller
            )
        },
    )
    // The footer state gets item positionally. Its like, favorite and comment lambdas act on this
    // captured moment, because they receive no feed of their own.
    val cardFooterState = rememberCardFooterState(
        item,
        likeClick = {
            onEvent(CommunityEvents.ActionLikeMoment(item, page = scene, pageArgs = extra))
        },
        favoriteClick = {
            onEvent(CommunityEvents.ActionFavoriteMoment(item))
        },
        commentClick = {
            // With no comments the detail page opens straight into writing one.
            controller.safeNavigate(
                MainPages.buildCommunityMomentDetailPage(
                    item.moment.id,
                    CommunityDataCenter.putCache(item),
                    if (item.moment.stat.commentNum == 0) {
                        // For example, commentNum 0 opens the detail page in create-comment mode,
                        // while commentNum 3 takes the next branch.
                        CommunityViewModel.MomentUIState.ACTION_GOTO_CREATE_COMMENT
                    } else {
                        // Any nonzero count opens the existing comments instead.
                        CommunityViewModel.MomentUIState.ACTION_GOTO_COMMENTS
                    },
                )
            )
        },
        hotCommentClick = { comment: CommentCard ->
            controller.safeNavigate(
                MainPages.buildCommunityMomentDetailPage(
                    item.moment.id,
                    -1,
                    CommunityViewModel.MomentUIState.ACTION_GOTO_COMMENTS,
                    comment.id,
                    comment.id,
                )
            )
        },
        hotCommentLikeClick = { comment: CommentCard ->
            onEvent(CommunityEvents.ActionFastLikeComment(item, comment))
        },
        emptyCommentClick = { preset: CommentPreset ->
            controller.safeNavigate(
                MainPages.buildCommunityMomentDetailPage(
                    item.moment.id,
                    CommunityDataCenter.putCache(item),
                    CommunityViewModel.MomentUIState.ACTION_GOTO_CREATE_COMMENT,
                    focusCommentId = preset.id,
                )
            )
        },
    )
    // Animates size changes of the card together with its divider, so neighbouring items in the
    // list slide smoothly instead of jumping.
    Column(modifier = Modifier.animateContentSize()) {
        // imageBlockShareKey joins scene and feedId: feed 42 gives "feed-discovery-42" on the
        // discovery tab and "feed-search_result-42" in search. The same moment shown on both pages
        // therefore gets different keys.
        KimiFeedMomentCard(
            modifier = Modifier.background(KimiComposeTheme.colors.bgPrimary),
            navController = controller,
            paddingValues = PaddingValues(16.dp),
            feed = item,
            index = index,
            feedSource = scene,
            page = scene,
            chatModel = chatModel,
            highlightTitleList = titleHighlights,
            highlightContentList = excerptHighlights,
            imageBlockShareKey = "feed-$scene-${item.feedId}",
            cardFooterState = cardFooterState,
            cardContentState = cardContentState,
        )
        // Sits inside the animated column, so it moves with the card's bottom edge while the card
        // resizes.
        HorizontalDivider(
            thickness = 0.5.dp,
            color = KimiComposeTheme.colors.separatorsS1,
        )
    }
}
