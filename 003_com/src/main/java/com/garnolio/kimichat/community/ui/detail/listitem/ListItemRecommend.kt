/*
 * Adds one lazy-list item that shows the moment's ask-Kimi questions as a recommend list. Clicking
 * a question sends an ActionAskKimiChat event through uiState. The event's callback either shows a
 * toast or caches the returned chat and navigates to the chat page. Whether the tip shows is read
 * from, and written to, the key-value store under "RecommendList".
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.community.ui.detail.RecommendList
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.operation_failed_and_retry

fun LazyListScope.listItemRecommend(
    uiState: MomentDetailUIState,
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel
) {
    // The key is built from feedId, which keeps this item stable across recompositions; two items
    // with the same feedId in one list would clash.
    item(key = "${model.momentState.feedId}-recommend") {
        RecommendList(
            modifier = Modifier,
            uiState = uiState,
            recommendItemList = remember(model.momentState) {
                // This is remembered against momentState, so the list is rebuilt only when
                // momentState changes. Each question fills both content and title, and a moment
                // with no questions gives an empty list.
                model.momentState.moment.askKimiQuestions.map {
                    CommunityMomentDetailViewModel.RecommendItem(
                        id = it.id,
                        content = it.question,
                        title = it.question
                    )
                }
            },
            itemClick = remember(uiState, model) {
                { _: Int, item: CommunityMomentDetailViewModel.RecommendItem ->
                    uiState.onEvent(
                        CommunityEvents.ActionAskKimiChat(
                            moment = model.momentState,
                            question = item.content,
                            after = { chat, errorMessage ->
                                if (chat == null) {
                                    // When no chat comes back, the toast shows the error message
                                    // if one is given and otherwise the generic retry string.
                                    showToast(
                                        errorMessage
                                            ?: getStringResource(Res.string.operation_failed_and_retry)
                                    )
                                } else {
                                    // The copy tags the chat with its source page and segment so
                                    // the chat page can attribute the visit.
                                    val newChat = chat.copy(
                                        fromPage = "moment_detail",
                                        segmentFrom = CommunityChat.SEGMENT_FROM_CHAT_DETAIL_QUESTION
                                    )
                                    // The chat is passed to navigation by the id the cache
                                    // returns, not as an object, so the chat page has to read it
                                    // back from CommunityDataCenter under that id.
                                    val chatId = CommunityDataCenter.putNavigationCache(newChat)
                                    uiState.navController.safeNavigate(
                                        MainPages.buildCommunityChatPage(
                                            navArgs = chatId,
                                            fromPage = "moment_detail"
                                        )
                                    )
                                }
                            }
                        )
                    )
                    // The tracker is called outside the after callback, so the click is recorded
                    // whether or not a chat is returned.
                    CommunityDetailTracker.trackQuestionListClick(
                        momentWrapper = model.momentState,
                        item = item
                    )
                }
            },
            showTips = remember {
                { KimiKV.default.getBoolean("RecommendList", true) }
            },
            onTipsShown = remember {
                { shown: Boolean ->
                    // Only hiding is stored: once the tip has shown and hidden again, "RecommendList"
                    // is false and nothing here sets it back, so the tip shows once.
                    if (!shown) {
                        // The tip shows while the key is unset, because getBoolean defaults to
                        // true.
                        KimiKV.default.putBoolean("RecommendList", false)
                    }
                }
            }
        )
    }
}
