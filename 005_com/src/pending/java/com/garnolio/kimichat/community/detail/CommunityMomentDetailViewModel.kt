package com.garnolio.kimichat.community.detail

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State
import com.garnolio.kimi.proto.moment.v1.ChatService
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimi.proto.moment.v1.MomentService
import com.garnolio.kimi.proto.moment.v1.MuteService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.logic.eventRequestLogin
import com.garnolio.kimichat.community.logic.isNeedLogin
import com.garnolio.kimichat.route.model.MainPages
import kotlinx.coroutines.launch

@Immutable
class CommunityMomentDetailViewModel(route: MainPages.CommunityMomentDetailRoute) :
    BaseViewModel<CommunityMomentDetailViewModel.CommunityMomentDetailModel>() {
    /**
     * 静音
     */
    val muteService = MuteService()

    private val chatService = ChatService()

    /**
     * 帖子相关
     */
    private val momentService = MomentService()

    /**
     * The cache entry is cast to Feed; a missing entry yields the placeholder, so the model always
     * starts with a feed whose root moment carries the route's origin id.
     */
    val model = CommunityMomentDetailModel(
        route,
        // Fall back to a placeholder feed holding only the origin id when nothing is cached
        CommunityDataCenter.getCache(route.cacheId) as Feed? ?: Feed(
            originId = route.originId,
            rootMoment = Moment(
                originId = route.originId
            )
        ),
    )

    init {
        kimiViewModelScope.launch {
            CommunityDataCenter.feedsUpdates.collect { item ->
                if (model.isEmpty) return@collect

                // Keep only updated feeds whose root moment versions share an origin id with any
                // version of the feed shown here, so a new version of the same moment is still
                // matched.
                val moments = item.filter { kv ->
                    model.originFeed.rootMomentVersions.values.any { dm ->
                        (kv.value.rootMomentVersions.any { km ->
                            km.value.originId == dm.originId
                        })
                    }
                }

                if (moments.isEmpty()) return@collect

                // When several feeds match, the first in the map's iteration order wins and
                // replaces the displayed feed.
                model.immutableMutate {
                    it.feed = moments.values.first()
                }
            }
        }

        kimiViewModelScope.launch {
            CommunityDataCenter.userInfoUpdates.collect { item ->
                if (model.isEmpty) return@collect

                val user = item.filter { kv -> model.originFeed.rootMoment.userId == kv.value.userId }

                if (user.isEmpty()) return@collect

                // The empty mutation changes no field; it only republishes the model so views
                // reading the author's user info refresh.
                model.immutableMutate { }
            }
        }
    }

    companion object {
        private const val TAG = "CommunityMomentDetailViewModel"

        private var TAB_COMMENT = 0
        private const val TAB_SIMILAR_MOMENTS = 1
        /**
         * Int.MAX_VALUE - 1 sits far outside any real tab index.
         */
        private const val DEFAULT_BOTTOM_BAR_INDEX_VALUE = Int.MAX_VALUE - 1
        val BottomListTabs = listOf(
            "评论",
            "相关动态",
        )
    }

    /**
     * 第一次进入
     */
    private val _isFirstEntry = KimiMutableState(true)
    val isFirstEntry: State<Boolean> = _isFirstEntry as State<Boolean>
    /**
     * The flag only goes from true to false; nothing here sets it back.
     */
    fun resetFirstEntry() {
        _isFirstEntry.value = false
    }

    private val ACTION_STATE_RESET = "action_state_reset"

    override fun provideModel() = model

    override suspend fun dispatchEvent(event: Event) {
        when {
            // Events flagged as needing login are diverted to a login request by name and never
            // reach the base dispatcher.
            event.isNeedLogin -> eventRequestLogin(event.name)
            else -> super.dispatchEvent(event)
        }
    }

}
