/*
 * Opens the moment detail page in create-comment mode for a chosen comment preset. The feed is
 * first put into CommunityDataCenter, and the returned key travels in the route next to the moment
 * id.
 */
package com.garnolio.kimichat.community.ui.topic

import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate

/**
 * 打开评论预设详情
 */
internal class OpenCommentPresetDetail(
    private val feed: Feed,
    private val navController: NavHostController,
) : (CommentPreset) -> Unit {
    override fun invoke(preset: CommentPreset) {
        val momentCacheKey = CommunityDataCenter.putCache(feed)
        val momentId = feed.moment.id
        // The preset's id, not a comment id, is passed as focusCommentId.
        val presetId = preset.id
        navController.safeNavigate(
            route = MainPages.buildCommunityMomentDetailPage(
                momentId = momentId,
                momentCacheKey = momentCacheKey,
                state = CommunityViewModel.MomentUIState.ACTION_GOTO_CREATE_COMMENT,
                focusCommentId = presetId
            )
        )
    }
}
