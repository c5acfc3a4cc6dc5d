/*
 * Holds the similar-moments list for a community detail page and updates it in response to three
 * registered events. A menu refresh loads the page moment, then replaces the list with its similar
 * moments. A paged refresh calls listSimilarMoments, which replaces or appends results and keeps
 * the next-page token. A like event votes on one card, then swaps in an updated copy. All state
 * lives in SimilarMenuModel, whose loading and noMore flags decide whether paging requests are
 * sent.
 */
package com.garnolio.kimichat.community.detail

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.moment.type.v1.MomentCard
import com.garnolio.kimi.proto.moment.v1.ListSimilarMomentsRequest
import com.garnolio.kimi.proto.moment.v1.MomentService
import com.garnolio.kimi.proto.moment.v1.MomentVoteAction
import com.garnolio.kimi.proto.moment.v1.VoteMomentRequest
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.requestMoment
import com.garnolio.kimichat.community.track.CommunityTracker

class SimilarMomentsMenuViewModel : BaseViewModel<SimilarMomentsMenuViewModel.SimilarMenuModel>() {

    private val model = SimilarMenuModel()

    private val momentService = MomentService()

    override fun provideModel(): SimilarMenuModel {
        return model
    }

    override fun registerAllEvents() {
        register<CommunityEvents.CommunityDetailEvent.SimilarMomentLikeEvent> {
            handleSimilarLikeMomentEvent(it.momentCard)
        }

        register<CommunityEvents.CommunityDetailEvent.SimilarMomentMenuRefresh> { event ->
            requestMoment(event.pageMomentId).let { res ->
                model.isLoading = false
                res.data?.let { bean ->
                    model.pageMomentType = bean.feed.moment.content.type.number
                    model.recommendItemList.clear()
                    model.recommendItemList.addAll(bean.similarMoments)
                }
            }
        }

        register<CommunityEvents.CommunityDetailEvent.RefreshSimilarMomentEvent> { event ->
            // Skip while a page is loading, or when appending past the last page
            if (model.isLoadingMore || (event.append && model.noMore)) return@register
            // The append flag picks which loading flag is raised and whether the stored token is
            // sent; a non-append request sends an empty token.
            if (event.append) {
                model.isLoadingMore = true
            } else {
                model.isLoading = true
            }
            momentService.listSimilarMoments(
                ListSimilarMomentsRequest(
                    momentId = event.pageMomentId,
                    _pageToken = if (event.append) model.similarMomentsTokens else ""
                )
            ).let { res ->
                model.isLoading = false
                model.isLoadingMore = false
                val items = res.data?.items
                // A missing payload or item list ends paging by setting noMore.
                if (res.data != null && items != null) {
                    // An empty page leaves the current list untouched, even on a non-append
                    // refresh, but the token and noMore below are still updated.
                    if (items.isNotEmpty()) {
                        if (!event.append) {
                            model.recommendItemList.clear()
                        }
                        model.recommendItemList.addAll(items)
                    }
                    model.similarMomentsTokens = res.data.nextPageToken
                    // An empty next token marks the last page, so later append events return
                    // early.
                    model.noMore = res.data.nextPageToken.isEmpty()
                } else {
                    model.noMore = true
                }
            }
        }
    }

    private suspend fun handleSimilarLikeMomentEvent(momentCard: MomentCard) {
        momentService.voteMoment(
            VoteMomentRequest(
                momentId = momentCard.id,
                voteAction = if (momentCard.getInteractionStatus().isLiked) {
                    MomentVoteAction.MOMENT_VOTE_ACTION_CANCEL_LIKE
                } else {
                    MomentVoteAction.MOMENT_VOTE_ACTION_LIKE
                }
            )
        ).let { res ->
            if (res.data != null) {
                // The card is looked up by id because the list may hold a different instance than
                // the one passed in.
                val index = model.recommendItemList.indexOfFirst { it.id == momentCard.id }
                if (index >= 0) {
                    // The copy flips both fields relative to the passed card; for example, likeNum
                    // 5 and liked becomes 4 and not liked. If the id is no longer listed, nothing
                    // is replaced, but tracking still runs.
                    model.recommendItemList[index] = momentCard.copy(
                        _stat = momentCard.getStat().copy(
                            likeNum = momentCard.getStat().likeNum + if (momentCard.getInteractionStatus().isLiked) -1 else 1
                        ),
                        _interactionStatus = momentCard.getInteractionStatus().copy(
                            isLiked = !momentCard.getInteractionStatus().isLiked
                        )
                    )
                }
                CommunityTracker.recommendMomentLikeClick(
                    momentId = momentCard.id,
                    momentType = momentCard.type.number,
                    via = momentCard.via,
                    trackVia = momentCard.trackVia,
                    isLike = !momentCard.getInteractionStatus().isLiked
                )
            } else {
                Log.d(CommunityMomentDetailViewModel.TAG) { "handleSimilarLikeMomentEvent voteMoment err" }
            }
        }
    }

    @Immutable
    class SimilarMenuModel : BaseModel() {
        val recommendItemList = kimiMutableStateListOf<MomentCard>()
        /**
         * Next-page token, sent only with append requests.
         */
        var similarMomentsTokens by KimiMutableState("")
        /**
         * Starts true so the menu shows loading before the first response.
         */
        var isLoading by KimiMutableState(true)
        var pageMomentType by KimiMutableState(0)
        /**
         * Starts true, so append events are ignored until a non-append refresh stores a non-empty
         * token.
         */
        var noMore by KimiMutableState(true)
        var isLoadingMore by KimiMutableState(false)
    }
}
