package com.garnolio.kimichat.community.ui.topic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.community.topic.TopicFeedListViewModel
import com.garnolio.kimichat.community.ui.common.widget.KimiFeedMomentCard
import com.garnolio.kimichat.community.ui.common.widget.footer.rememberCardFooterState
import com.garnolio.kimichat.community.ui.common.widget.rememberCardContentState
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.theme.KimiComposeTheme

import kotlin.reflect.KFunction1

import kotlinx.coroutines.CoroutineScope

/**
 * Renders one row of the topic feed list: items is read by index, and the handlers are remembered
 * against the inputs they capture so they survive recomposition until one of those inputs changes.
 */
internal class TopicFeedListItemContent(
    private val items: List<Feed>,
    private val model: TopicFeedListViewModel.TopicFeedListModel,
    private val navController: NavHostController, private val coroutineScope: CoroutineScope,
    private val onEvent: KFunction1<TopicFeedListEvent, Unit>,
    private val router: KimiRouter,
) {
    @Composable
    fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // Throws IndexOutOfBoundsException when index is not within items, so callers must pass an
        // index from the same list.
        val item = items[index]
        val modifier =
            Modifier.background(KimiComposeTheme.colors.bgPrimary)
        // The first item has no top padding
        val contentPadding = PaddingValues(
            start = 16.dp, top = if (index == 0) 0.dp else 16.dp,
            end = 16.dp, bottom = 16.dp
        )
        // Not remembered, so a new ChatModel is built on every recomposition of this item.
        val chatModel = ChatModel()
        val onAction = remember(model, navController) {
            feedActionHandler(model, navController)
        }
        val onAsyncAction = remember(model, coroutineScope, navController) {
            feedAsyncHandler(model, coroutineScope, navController)
        }
        val onCardEvent = remember(onEvent) {
            eventWrapper(onEvent)
        }
        // Keyed on index, so when items shift and this slot shows another position, the handler is
        // rebuilt with the new index instead of the stale one.
        val indexAction = remember(model, index, navController) {
            indexActionHandler(model, index, navController)
        }
        // Has no keys, so the handler is created once and kept for the whole time this item stays
        // in composition.
        val onDismissEvent: (String) -> Unit = remember {
            ::dismissNoOpHandler
        }
        val navigationAction = remember(navController, index, model) {
            navigationHandler(navController, index, model)
        }
        val onRouteAction = remember(router, model) {
            routerActionHandler(router, model)
        }
        val onOpenFeedDetail = remember(navController) {
            footerNavigationHandler(navController)
        }

        val cardContentState = rememberCardContentState(
            item.feedId, onAction, onAsyncAction,
            onCardEvent, indexAction, onDismissEvent, navigationAction, onRouteAction,
            onOpenFeedDetail = onOpenFeedDetail
        )
        // Keyed on item, so footer handlers are rebuilt when the Feed at this index changes and
        // never act on a previous feed.
        val onLike = remember(onEvent, item) {
            likeActionHandler(onEvent, item)
        }
        val onShare = remember(onEvent, item) {
            shareActionHandler(onEvent, item)
        }
        val onOpenMoreAction = remember(item, navController, model) {
            moreActionHandler(item, navController, model)
        }
        val onOpenCommentPage = remember(navController, item) {
            commentActionHandler(navController, item)
        }
        val onReport = remember(onEvent, item) {
            reportActionHandler(onEvent, item)
        }
        val onOpenFeedDetailPage = remember(item, navController) {
            navigateToFeedDetail(item, navController)
        }
        val cardFooterState = rememberCardFooterState(
            item, onLike, onShare, onOpenMoreAction, onOpenCommentPage,
            onReport, onOpenFeedDetailPage
        )
        // showDivider is false because the divider is drawn below the card by this method, with
        // its own 0.5dp thickness and separator colour.
        KimiFeedMomentCard(
            modifier = modifier,
            navigator = navController,
            contentPadding = contentPadding,
            feed = item,
            position = index,
            entrance = "topic",
            tab = "topic",
            chatModel = chatModel,
            testTag = "topicFeedListItem",
            showDivider = false,
            cardFooterState = cardFooterState,
            contentState = cardContentState,
        )
        HorizontalDivider(
            thickness = 0.5.dp,
            color = KimiComposeTheme.colors.separatorsS1,
        )
    }
}
