/*
 * Navigates from a comment card to the moment detail page in show-comments mode, using the moment
 * id of the feed fixed at construction.
 */
package com.garnolio.kimichat.community.ui.topic

import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate

/**
 * 评论详情点击
 */
internal class OpenCommentDetailClick(
    private val navController: NavHostController,
    private val feed: Feed,
) : (CommentCard) -> Unit {
    override fun invoke(card: CommentCard) {
        // The card id is passed twice as both comment arguments. The second argument is -1, and
        // nothing is put into CommunityDataCenter here.
        val commentId = card.id
        navController.safeNavigate(
            route = MainPages.buildCommunityMomentDetailPage(
                feed.moment.id,
                -1,
                CommunityViewModel.MomentUIState.ACTION_GOTO_COMMENTS,
                commentId,
                commentId
            )
        )
    }
}
