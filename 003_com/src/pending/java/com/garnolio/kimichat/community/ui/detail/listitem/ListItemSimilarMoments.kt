/*
 * Adds a lazy-list item that shows the similar moments for the current moment and opens a tapped
 * one in a new detail page. The state's moments are mapped into display items, and clicks are
 * first tracked and then routed through the nav controller.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.garnolio.kimi.proto.moment.type.v1.MomentType
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.community.ui.detail.SimilarMomentsList
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.safeNavigate

fun LazyListScope.listItemSimilarMoments(uiState: MomentDetailUIState) {
    val model = uiState.model
    // The key includes the current moment's id, so each detail page has its own stable key for
    // this item.
    item(key = model.momentState.moment.id + "-similar-moments") {
        // The mapping is cached and runs again only when the similar-moments state changes.
        val similarMoments = remember(model.similarMomentsState) {
            model.similarMomentsState.map { moment ->
                val imageUrl = moment.images.firstOrNull()?.url ?: if (moment.type == MomentType.MOMENT_TYPE_CHAT) {
                    ""
                } else {
                    // Picks the first image's URL if the moment has one. Without images, chat
                    // moments get an empty string and all other types fall back to the author's
                    // avatar.
                    moment.author.avatarUrl
                }
                CommunityMomentDetailViewModel.SimilarMomentItem(
                    moment.id,
                    moment.title,
                    moment.excerpt,
                    moment.author.name,
                    imageUrl,
                    moment.type.number,
                    moment.via,
                    moment.trackVia
                )
            }
        }
        SimilarMomentsList(
            modifier = Modifier,
            moment = model.momentState.moment,
            similarMoments = similarMoments,
            onSimilarMomentClick = remember(model, uiState) {
                { index, item ->
                    CommunityTracker.momentDetailMomentClick(
                        model.momentState.moment.id, model.momentState.moment.content.type.number, item.id, item.momentType, item.momentVia, item.momentTrackVia, index
                    )
                    // Tracking happens before navigation. The target page is built from the
                    // clicked item's id, with 0 and an empty string as its other arguments.
                    uiState.navController.safeNavigate(
                        MainPages.buildCommunityMomentDetailPage(item.id, 0, "")
                    )
                }
            }
        )
    }
}
