/*
 * Renders one row of a lazy list of feed cards. The entry at the index is cast to Feed, and six
 * click actions bind that feed to the shared footer-state handlers; they are then combined into a
 * per-card footer state. The card is drawn with the list's navigation, source, publish-time and
 * content settings, followed by a thin divider. Each action is remembered with the footer state
 * and feed as keys, so the same instances survive recomposition until either one changes.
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

private class ItemsIndexedItemContent(
	private val items: List<Any?>,
	private val profileCardFooterState: ProfileCardFooterState,
	private val navController: NavController,
	private val feedSource: String,
	private val showPublishTime: Boolean,
	private val cardContentState: CardContentState
) {

	@Composable
	fun invoke(scope: LazyItemScope, i: Int) {
		with(scope) {
			// The cast throws if the entry is not a Feed, and an index outside the list throws as
			// well.
			val item = items[i] as Feed
			val chatModel = ChatModel()
			// Keying on both the footer state and the item means a row that now shows a different
			// feed gets fresh actions instead of ones still bound to the previous feed.
			val likeClickAction = remember(profileCardFooterState, item) { LikeClickAction(profileCardFooterState, item) }
			val favoriteClickAction = remember(profileCardFooterState, item) { FavoriteClickAction(profileCardFooterState, item) }
			val commentClickAction = remember(profileCardFooterState, item) { CommentClickAction(profileCardFooterState, item) }
			val hotCommentClickAction = remember(profileCardFooterState, item) { HotCommentClickAction(profileCardFooterState, item) }
			val hotCommentLikeClickAction = remember(profileCardFooterState, item) {
				HotCommentLikeClickAction(profileCardFooterState, item)
			}
			val emptyCommentClickAction = remember(profileCardFooterState, item) { EmptyCommentClickAction(profileCardFooterState, item) }

			// Passes the item and the six actions in a fixed order: like, favorite, comment, hot
			// comment, hot comment like, empty comment.
			val like = rememberCardFooterState(
				item,
				likeClickAction,
				favoriteClickAction,
				commentClickAction,
				hotCommentClickAction,
				hotCommentLikeClickAction,
				emptyCommentClickAction
			)
			KimiFeedMomentCard(
				chatModel = chatModel,
				navController = navController,
				feedItem = item,
				currentIndex = i,
				fromSource = feedSource,
				pageFlag = "personal_homepage",
				showPublishTime = showPublishTime,
				cardFooterState = like,
				cardContentState = cardContentState,
				insertContent = "MyTabScreenListItem",
			)
			// A half-dp separator is drawn after every card, including the last one.
			HorizontalDivider(thickness = 0.5f.dp, color = KimiComposeTheme.colors.separatorsS1)
		}
	}
}
