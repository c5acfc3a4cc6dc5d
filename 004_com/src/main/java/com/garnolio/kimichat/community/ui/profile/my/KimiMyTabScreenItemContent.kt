/*
 * Renders one row of a profile feed list: it picks the Feed at the given index, builds six click
 * handlers bound to the shared footer state and that feed, bundles them into card footer state,
 * then draws the moment card followed by a thin divider. The same constructor settings apply to
 * every row; only the index varies per call.
 */
package com.garnolio.kimichat.community.ui.profile.my

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.community.ui.common.widget.CardContentState
import com.garnolio.kimichat.community.ui.common.widget.KimiFeedMomentCard
import com.garnolio.kimichat.community.ui.common.widget.footer.ProfileCardFooterState
import com.garnolio.kimichat.community.ui.common.widget.footer.rememberCardFooterState
import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * Holds the item list and the settings shared by all rows; invoke is called once per row with an
 * index into items.
 */
class KimiMyTabScreenItemContent(
    private val items: List<Feed>,
    private val profileCardFooterState: ProfileCardFooterState,
    private val navController: NavController,
    private val feedSource: String,
    private val showPublishTime: Boolean,
    private val cardContentState: CardContentState
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val feed = items[index]

        // Not remembered, so each recomposition builds a new ChatModel.
        val chatModel = ChatModel()
        // Keyed on both footer state and feed, so the handlers are rebuilt when the feed at this
        // index changes and never act on an earlier feed.
        val likeClick =
            remember(profileCardFooterState, feed) { LikeClickAction(profileCardFooterState, feed) }
        val favoriteClick =
            remember(profileCardFooterState, feed) { FavoriteClickAction(profileCardFooterState, feed) }
        val commentClick =
            remember(profileCardFooterState, feed) { CommentClickAction(profileCardFooterState, feed) }
        val hotCommentClick =
            remember(profileCardFooterState, feed) { HotCommentClickAction(profileCardFooterState, feed) }
        val hotCommentLikeClick =
            remember(profileCardFooterState, feed) { HotCommentLikeClickAction(profileCardFooterState, feed) }
        val emptyCommentClick =
            remember(profileCardFooterState, feed) { EmptyCommentClickAction(profileCardFooterState, feed) }

        val cardFooterState = rememberCardFooterState(
            feed,
            likeClick,
            favoriteClick,
            commentClick,
            hotCommentClick,
            hotCommentLikeClick,
            emptyCommentClick
        )

        // Every row passes the same fixed page and share-key strings.
        KimiFeedMomentCard(
            navController = navController,
            feed = feed,
            index = index,
            feedSource = feedSource,
            page = "personal_homepage",
            chatModel = chatModel,
            imageBlockShareKey = "MyTabScreenListItem",
            showPublishTime = showPublishTime,
            cardFooterState = cardFooterState,
            cardContentState = cardContentState
        )

        // Drawn after every item, including the last one.
        HorizontalDivider(
            thickness = 0.5.dp,
            color = KimiComposeTheme.colors.separatorsS1
        )
    }
}
