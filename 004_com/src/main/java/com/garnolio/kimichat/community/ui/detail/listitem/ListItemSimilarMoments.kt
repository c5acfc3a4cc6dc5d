/*
 * Adds one lazy-list item to the moment detail screen that lists moments similar to the current
 * one. The item maps the model's similar moments into SimilarMomentItem rows and passes them to
 * SimilarMomentsList. A click on a row logs a tracking event, with the current page's moment and
 * the row's position, and then opens that moment's detail page.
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
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.model.MainPages

fun LazyListScope.listItemSimilarMoments(
    state: MomentDetailUIState
) {
    val model = state.model

    // The key is built from the current moment's id, so id 42 gives "42-similar-moments". It stays
    // the same across recompositions and differs between moments.
    item(key = "${model.momentState.moment.id}-similar-moments") {

        // The mapping runs again only when similarMomentsState changes, not on every
        // recomposition.
        val similarMomentsList = remember(model.similarMomentsState) {
            model.similarMomentsState.map {
                CommunityMomentDetailViewModel.SimilarMomentItem(
                    id = it.id,
                    title = it.getTitle(),
                    content = it.getExcerpt(),
                    author = it.getAuthor().name,
                    // Fall back to the author's avatar, except for chat moments
                    imgUrl = it.images.firstOrNull()?.url ?: if (it.type != MomentType.MOMENT_TYPE_CHAT) {
                        // A chat moment without images gets an empty imgUrl instead.
                        it.getAuthor().avatarUrl
                    } else {
                        ""
                    },
                    momentType = it.type.number,
                    momentVia = it.via,
                    momentTrackVia = it.trackVia
                )
            }
        }

        SimilarMomentsList(
            modifier = Modifier,
            moment = model.momentState.moment,
            list = similarMomentsList
        ) { index, item ->
            CommunityTracker.momentDetailMomentClick(
                pageMomentId = model.momentState.moment.id,
                pageMomentType = model.momentState.moment.content.type.number,
                momentId = item.id,
                momentType = item.momentType,
                via = item.momentVia,
                trackVia = item.momentTrackVia,
                position = index
            )
            // The tracking call runs first, so the click is logged while the current page's moment
            // is still in the model.
            state.navController.safeNavigate(MainPages.buildCommunityMomentDetailPage(item.id, 0, ""))
        }
    }
}
