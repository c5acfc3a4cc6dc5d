/*
 * Binds one feed item to the footer state's hot-comment like handler; the clicked comment card
 * comes from the caller and is forwarded with the bound item.
 */
package com.garnolio.kimichat.community.ui.profile.my

import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.community.ui.common.widget.footer.ProfileCardFooterState

internal class HotCommentLikeClickAction(
	private val profileCardFooterState: ProfileCardFooterState,
	private val item: Feed
) : (CommentCard) -> Unit {
	override fun invoke(card: CommentCard) {
		profileCardFooterState.hotCommentLikeClick.invoke(item, card)
	}
}
