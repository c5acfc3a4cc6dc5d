/*
 * Fetches hashtag topics from HashtagService and flattens them into one observable list of
 * headers, topic rows and dividers for a topic picker. Any row whose id matches the selected topic
 * id is marked as selected. The model holds the list, the selected id and the load state in state
 * holders. One fetch runs when the view model is built, and another runs on each RefreshEvent;
 * ResetSelectedTopic clears the selection in place without a network call. listHashtags runs on
 * ioDispatcher and moves the load state from Loading to Success, Empty or Error.
 */
package com.garnolio.kimichat.community.topic

import androidx.compose.runtime.Immutable
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimi.proto.moment.v1.HashtagService
import com.garnolio.kimi.proto.moment.v1.ListHashtagsRequest
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.common.ioDispatcher
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.logic.CommunityEvents
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.publish_all_topic
import kimi.shared.generated.resources.publish_recent_topic
import kimi.shared.generated.resources.publish_top_topic
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.StringResource

/**
 * selectedTopicId seeds the model, and 0 means no selection, as both the reset handler and the
 * move-to-top check treat it.
 */
class TopicListViewModel(selectedTopicId: Long) : BaseViewModel<TopicListViewModel.TopicListModel>() {
    @Immutable
    class TopicListModel(
        selectedTopicId: Long
    ) : BaseModel() {

        /**
         * Rows in display order. listHashtags rebuilds the whole list, while the reset handler
         * replaces single elements.
         */
        val topicList: MutableList<TopicListItem> = kimiMutableStateListOf()
        private val selectedTopicIdState: KimiMutableState<Long> = KimiMutableState(selectedTopicId)
        var selectedTopicId: Long
            get() = selectedTopicIdState.value
            set(value) {
                selectedTopicIdState.value = value
            }
        /**
         * Stays Empty until the first fetch sets Loading.
         */
        private val topicLoadStateState: KimiMutableState<TopicFeedListViewModel.TopicLoadState> = KimiMutableState(TopicFeedListViewModel.TopicLoadState.Empty)
        var topicLoadState: TopicFeedListViewModel.TopicLoadState
            get() = topicLoadStateState.value
            set(value) {
                topicLoadStateState.value = value
            }
    }

    sealed class TopicListItem {
        data class TopicItemHeader(val topicHeader: StringResource) : TopicListItem()
        /**
         * actualIndex counts only topic rows across all groups from 0, so headers and dividers are
         * skipped. A hashtag listed in two groups gets two rows with different indexes.
         */
        data class TopicItem(
            val topicItem: HashtagItem,
            val isSelected: Boolean = false,
            val actualIndex: Int = 0,
            val groupName: String = ""
        ) : TopicListItem()

        /**
         * A plain class rather than a data class, so each divider is equal only to itself.
         */
        class DividerItem : TopicListItem()
    }

    val model = TopicListModel(selectedTopicId)
    override fun provideModel() = model

    val hashtagService = HashtagService()

    init {
        // The fetch is launched rather than awaited, so the model exists in the Empty state until
        // it finishes.
        kimiViewModelScope.launch {
            listHashtags()
        }
    }

    override fun registerAllEvents() {
        register<CommunityEvents.RefreshEvent> {
            listHashtags()
        }
        register<CommunityEvents.TopicEvent.ResetSelectedTopic> {
            model.selectedTopicId = 0
            // The labeled return ends only the lambda for the current element and iteration
            // continues, so every row marked selected is replaced with an unselected copy.
            model.topicList.forEachIndexed { index, it ->
                if (it is TopicListItem.TopicItem) {
                    if (it.isSelected) {
                        model.topicList[index] = it.copy(isSelected = false)
                        return@forEachIndexed
                    }
                }
            }
        }
    }

    suspend fun listHashtags(): Unit = withContext(ioDispatcher) {
        model.topicLoadState = TopicFeedListViewModel.TopicLoadState.Loading

        val res = hashtagService.listHashtags(ListHashtagsRequest())

        val data = res.data
        if (data != null) {
            // Starts at -1 so the pre-increment gives the first row 0; for example, 2 top-up and 3
            // recent hashtags get indexes 0, 1 and then 2, 3, 4.
            var actualIndex = -1
            // Clearing happens only after data arrives, so an error response leaves the previous
            // rows in place.
            model.topicList.clear()
            // Each non-empty group adds a header, its rows and a trailing divider, so a divider is
            // the last item whenever any group has data; an empty group adds nothing.
            if (data.topUpHashtagsList.isNotEmpty()) {
                model.topicList.add(TopicListItem.TopicItemHeader(Res.string.publish_top_topic))
                model.topicList.addAll(
                    data.topUpHashtagsList.map {
                        TopicListItem.TopicItem(
                            it,
                            isSelected = model.selectedTopicId == it.id,
                            actualIndex = ++actualIndex,
                            groupName = "推荐话题"
                        )
                    }
                )
                model.topicList.add(TopicListItem.DividerItem())
            }
            if (data.recentUsedHashtagsList.isNotEmpty()) {
                model.topicList.add(TopicListItem.TopicItemHeader(Res.string.publish_recent_topic))
                model.topicList.addAll(
                    data.recentUsedHashtagsList.map {
                        TopicListItem.TopicItem(
                            it,
                            isSelected = model.selectedTopicId == it.id,
                            actualIndex = ++actualIndex,
                            groupName = "最近参与"
                        )
                    }
                )
                model.topicList.add(TopicListItem.DividerItem())
            }
            if (data.allHashtagsList.isNotEmpty()) {
                model.topicList.add(TopicListItem.TopicItemHeader(Res.string.publish_all_topic))
                model.topicList.addAll(
                    data.allHashtagsList.map {
                        TopicListItem.TopicItem(
                            it,
                            isSelected = model.selectedTopicId == it.id,
                            actualIndex = ++actualIndex,
                            groupName = "全部话题"
                        )
                    }
                )
                model.topicList.add(TopicListItem.DividerItem())
            }

            // Move the currently selected topic to the top of the list
            if (model.selectedTopicId != 0L) {
                // The selected row is moved to index 0, above the first header, and keeps the
                // actualIndex it was given in its group.
                val index = model.topicList.indexOfFirst {
                    it is TopicListItem.TopicItem && it.topicItem.id == model.selectedTopicId
                }
                if (index >= 0) {
                    val item = model.topicList.removeAt(index)
                    model.topicList.add(0, item)
                }
            }

            // The list is empty only if all three groups were empty, since any non-empty group
            // adds at least three items.
            model.topicLoadState = if (model.topicList.isEmpty()) {
                TopicFeedListViewModel.TopicLoadState.Empty
            } else {
                TopicFeedListViewModel.TopicLoadState.Success
            }
        } else {
            // A null data field counts as failure, and topicList keeps whatever it held before.
            model.topicLoadState = TopicFeedListViewModel.TopicLoadState.Error(res.errorResponse)
        }
    }
}
