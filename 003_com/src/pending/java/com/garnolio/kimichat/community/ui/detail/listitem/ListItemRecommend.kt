package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.community.ui.detail.RecommendList
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.operation_failed_and_retry

fun LazyListScope.listItemRecommend(
    uiState: MomentDetailUIState,
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel
) {
    // Keyed by feed id plus "-recommend" so the item stays stable while the same feed entry is
    // shown.
    item(key = "${model.momentState.feedId}-recommend") {
        RecommendList(
            modifier = Modifier,
            uiState = uiState,
            list = remember(model.momentState) {
                // Recomputed only when momentState changes; each question fills both content and
                // title, and an empty question list yields an empty list.
                model.momentState.moment.askKimiQuestions.map {
                    CommunityMomentDetailViewModel.RecommendItem(
                        id = it.id,
                        content = it.question,
                        title = it.question
                    )
                }
            },
            onClick = remember(uiState, model) {
                { _, item ->
                    uiState.onEvent(
                        CommunityEvents.ActionAskKimiChat(
                            model = model.momentState,
                            question = item.content,
                            callback = { chat, errorMessage ->
                                if (chat == null) {
                                    // The server message is shown when present; otherwise the
                                    // generic retry text.
                                    showToast(
                                        errorMessage
                                            ?: getStringResource(Res.string.operation_failed_and_retry)
                                    )
                                } else {
                                    // The copy tags the chat with its source page and track extra
                                    // so the chat page can attribute the visit.
                                    val newChat = chat.copy(
                                        page = "moment_detail",
                                        trackExtra = "chat_detail_question"
                                    )
                                    // The chat goes through the navigation cache, so only its
                                    // cache id travels in the route.
                                    val chatId = CommunityDataCenter.putNavigationCache(newChat)
                                    uiState.navController.safeNavigate(
                                        page = MainPages.buildCommunityChatPage(
                                            chatId = chatId,
                                            page = "moment_detail"
                                        )
                                    )
                                }
                            }
                        )
                    )
                    // Tracking runs right after the event is sent, without waiting for the
                    // callback, so a click is logged even when the chat request fails.
                    CommunityDetailTracker.trackQuestionListClick(
                        moment = model.momentState,
                        item = item
                    )
                }
            },
            show = remember {
                { KimiKV.default.getBoolean("RecommendList", true) }
            },
            setShow = remember {
                {
                    // Only hiding is stored; once "RecommendList" is false nothing here sets it
                    // back, so the list stays hidden.
                    if (!it) {
                        KimiKV.default.putBoolean("RecommendList", false)
                    }
                }
            }
        )
    }
}
