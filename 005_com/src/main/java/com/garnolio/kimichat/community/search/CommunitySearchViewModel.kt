/*
 * Drives the community search screen, keeping all screen state in one CommunitySearchModel that
 * the UI observes. UI events registered in registerAllEvents update the input text, and typed text
 * reaches the suggestion request through a 400 ms debounce job and a MutableStateFlow collected
 * with collectLatest, so a newer query cancels the older one. Submitting a search first resets
 * that flow, then records history and awaits the moment, hashtag and user requests one after
 * another before showing results. Each result list keeps a next-page token in the model; the
 * public loadMore functions reuse that token and are guarded by a per-list loading flag. Search
 * history is kept newest first, capped, and mirrored as JSON in the key-value store.
 */
package com.garnolio.kimichat.community.search

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimi.proto.moment.v1.ListHotHashtagsInSearchRequest
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimi.proto.moment.v1.SearchHashtagsRequest
import com.garnolio.kimi.proto.moment.v1.SearchHashtagsResponseItem
import com.garnolio.kimi.proto.moment.v1.SearchMomentsRequest
import com.garnolio.kimi.proto.moment.v1.SearchMomentsResponseItem
import com.garnolio.kimi.proto.moment.v1.SearchService
import com.garnolio.kimi.proto.moment.v1.SearchUsersRequest
import com.garnolio.kimi.proto.moment.v1.SearchUsersResponseItem
import com.garnolio.kimi.proto.moment.v1.SuggestSearchQueryRequest
import com.garnolio.kimi.proto.moment.v1.SuggestSearchQueryResponse
import com.garnolio.kimi.proto.moment.v1.SuggestSearchQueryResponseItem
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.follow.BaseFollowViewModel
import com.garnolio.kimichat.community.track.CommunityTracker
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest

private const val TAG = "CommunitySearchViewModel"

class CommunitySearchViewModel : BaseFollowViewModel<CommunitySearchViewModel.CommunitySearchModel>() {

    /**
     * The one model instance, returned by provideModel and mutated by every handler below.
     */
    val model = CommunitySearchModel()

    /**
     * Holds the latest suggestion request; its initial empty query is ignored by handleQueryEvent,
     * and emitting an empty event is how other paths cancel a running suggestion.
     */
    private val searchFlow = MutableStateFlow(CommunityQueryEvent())

    /**
     * The pending debounce or suggestion-emit coroutine; cancelled by new input, by a submitted
     * search, by hasInputFocus and by clearData so a stale query cannot be emitted late.
     */
    var job: Job? = null

    val searchService = SearchService()

    init {
        kimiViewModelScope.launch {
            CommunityDataCenter.feedsUpdates.collect(FeedUpdateCollector(this@CommunitySearchViewModel))
        }
        kimiViewModelScope.launch {
            CommunityDataCenter.userInfoUpdates.collect(UserInfoUpdateCollector(this@CommunitySearchViewModel))
        }
        kimiViewModelScope.launch {
            // collectLatest cancels an unfinished handleQueryEvent as soon as a newer event
            // arrives, so only the latest query's suggestions are written to the model.
            searchFlow.collectLatest { handleQueryEvent(it) }
        }

        kimiViewModelScope.launch {
            // Hot hashtags are loaded once when the view model is created; the empty query
            // argument is only logged.
            hotHashTags("")
        }
    }

    private suspend fun hotHashTags(query: String) {
        Log.d(TAG) { "searchHashTags $query" }
        // On a null response body the function returns early and the previous hot list is left as
        // it was.
        val response = searchService.listHotHashtagsInSearch(
            ListHotHashtagsInSearchRequest()
        ).data ?: return
        // The request carries no limit, so the list shown is cut to six here.
        model.hotHashtags.clear()
        model.hotHashtags.addAll(response.hashtags.take(6))
    }

    object CommunitySearchEvent {
        data class TextInput(val text: String, val userInput: Boolean = true) : Event {
            override val name: String
                get() = "text_input"
        }

        data class Search(val clickSearchHistory: Boolean = false) : Event {
            override val name: String
                get() = "search"
        }

        data object LoadMore : Event {
            override val name: String
                get() = "load_more"
        }

        /**
         * Start and Finish only toggle the delete mode flag; Delete and DeleteAll change the
         * stored history.
         */
        data class DeleteHistoryOpt(val opt: SearchHistoryOpt) : Event {
            override val name: String
                get() = "delete_history"

            sealed class SearchHistoryOpt

            data object Start : SearchHistoryOpt()
            data object Finish : SearchHistoryOpt()
            data class Delete(val item: String) : SearchHistoryOpt()
            data object DeleteAll : SearchHistoryOpt()
        }

        data class ClickSearchHistory(val text: String) : Event {
            override val name: String
                get() = "click_search_history"
        }

        data class ClickQueryResult(val text: String) : Event {
            override val name: String
                get() = "click_query_result"
        }
    }

    override fun provideModel(): CommunitySearchModel {
        return model
    }

    override fun registerAllEvents() {
        register(CommunitySearchEvent.TextInput::class) { event ->
            onTextInput(event.text, event.userInput)
        }
        register(CommunitySearchEvent.Search::class) { event ->
            onSearch(event.clickSearchHistory)
        }
        register(CommunitySearchEvent.LoadMore::class) { event ->
            onLoadMore()
        }
        register(CommunitySearchEvent.DeleteHistoryOpt::class) { event ->
            onDeleteHistoryOpt(event.opt)
        }
        // Sets the input directly instead of going through onTextInput, so no debounced suggestion
        // request is started before the search runs.
        register(CommunitySearchEvent.ClickSearchHistory::class) {
            CommunityTracker.searchInputSearchWordClick(it.text)
            model.searchInput.value = it.text
            //点击搜索历史的时候，直接搜索
            onSearch(true)
        }

        register(CommunitySearchEvent.ClickQueryResult::class) {
            CommunityTracker.searchInputAssociationalClick(it.text)
            model.searchInput.value = it.text
            onSearch(false)
        }
    }

    /**
     * The text is trimmed first, so text differing only by spaces is treated as the current input
     * and ignored; for example "cat " after "cat" returns here.
     */
    private suspend fun onTextInput(text: String, userInput: Boolean) {
        val input = text.trim()
        if (input == model.searchInput.value) {
            Log.d(TAG) { "onTextInput same text, $input" }
            return
        }
        Log.d(TAG) { "onTextInput $input" }
        //清空时直接回到搜索历史页
        if (input.isBlank()) {
            model.pageStatus.value = CommunitySearchPageState.SearchHistory
            searchFlow.emit(
                CommunityQueryEvent()
            )
        }
        model.searchInput.value = input
        job?.cancel()
        // When userInput is false the text is stored but no suggestions are requested. Typing "ca"
        // then "cat" within 400 ms cancels the first job, so only "cat" is emitted.
        if (input.isNotEmpty()) {
            if (userInput) {
                // 输入防抖，停顿后再请求联想词
                job = kimiViewModelScope.launch {
                    delay(400)
                    searchFlow.emit(
                        CommunityQueryEvent(query = input)
                    )
                }
            }
        }
    }

    private suspend fun onLoadMore() {
    }

    /**
     * Suspends until all three requests finish, so the page stays in Searching meanwhile and then
     * moves to SearchResult whatever the responses were.
     */
    private suspend fun onSearch(clickSearchHistory: Boolean) {
        val input = model.searchInput.value
        Log.d(TAG) { "onSearch $input" }
        if (input.isEmpty()) {
            return
        }

        // Cancelling the debounce and emitting an empty query stops pending or running suggestion
        // work, so it cannot overwrite the Searching status afterwards.
        job?.cancel()
        searchFlow.emit(CommunityQueryEvent())
        model.updateSearchHistory(input)
        model.pageStatus.value = CommunitySearchPageState.Searching

        searchWithQuery(input)
        model.pageStatus.value = CommunitySearchPageState.SearchResult(false)
    }

    /**
     * The requests run in sequence; each returns a Boolean that is ignored here, so one failing
     * list does not stop the other two.
     */
    private suspend fun searchWithQuery(query: String) {
        searchMoments(query)
        searchHashTags(query)
        searchUsers(query)
    }

    /**
     * A call with a null token is a fresh search and replaces both lists; any non-null token, even
     * an empty one, appends instead. On failure the stored token is kept, a fresh search still
     * leaves the lists empty, and a load-more leaves them unchanged.
     */
    private suspend fun searchMoments(
        query: String,
        pageSize: Int = 10,
        pageToken: String? = null
    ): Boolean {
        val isLoadMore = pageToken != null
        val response = searchService.searchMoments(
            SearchMomentsRequest(
                query = query,
                pageSize = pageSize,
                _pageToken = pageToken
            )
        )
        val data = if (response.successful) {
            // A successful response without a next token stores an empty string, which
            // hasMoreMoments reads as no further page.
            model.momentListToken = response.data?.nextPageToken ?: ""
            response.data
        } else {
            null
        }
        if (isLoadMore) {
            Log.d(TAG) { "loadMoreMoments: $query, nextPageToken: $pageToken" }
            data?.let {
                model.searchMoments.addAll(it.momentsList)
                model.recommendSearchMoments.addAll(it.relatedMoments)
            }
        } else {
            Log.d(TAG) { "searchMoments: $query" }
            model.searchMoments.clear()
            model.recommendSearchMoments.clear()
            data?.let {
                model.searchMoments.addAll(it.momentsList)
                model.recommendSearchMoments.addAll(it.relatedMoments)
            }
        }
        return response.successful
    }

    fun hasMoreMoments(): Boolean {
        return model.momentListToken.isNotEmpty()
    }

    /**
     * The isLoadMoreMoments flag is set before launching and cleared after the request returns, so
     * repeated scroll triggers during a load are ignored.
     */
    fun loadMoreMoments() {
        if (model.isLoadMoreMoments.value) {
            return
        }
        val input = model.searchInput.value
        Log.d(TAG) { "loadMoreMoments $input" }
        if (input.isEmpty()) {
            return
        }
        model.isLoadMoreMoments.value = true
        kimiViewModelScope.launch {
            searchMoments(input, pageToken = model.momentListToken)
            model.isLoadMoreMoments.value = false
        }
    }

    /**
     * Unlike searchMoments, an empty token here counts as a fresh search, so the user lists are
     * cleared and refilled from the first page.
     */
    private suspend fun searchUsers(
        query: String,
        pageSize: Int = 10,
        pageToken: String? = null
    ): Boolean {
        val isLoadMore = !pageToken.isNullOrEmpty()
        val response = searchService.searchUsers(
            SearchUsersRequest(
                query = query,
                pageSize = 10,
                pageToken = pageToken
            )
        )
        val data = if (response.successful) {
            model.userListToken = response.data?.nextPageToken ?: ""
            response.data
        } else {
            null
        }
        if (isLoadMore) {
            Log.d(TAG) { "loadMoreUsers: $query, nextPageToken: $pageToken" }
            data?.let {
                model.usersList.addAll(it.users)
                model.recommendUserList.addAll(it.relatedUsers)
            }
        } else {
            Log.d(TAG) { "searchUsers: $query" }
            model.usersList.clear()
            model.recommendUserList.clear()
            data?.let {
                model.usersList.addAll(it.users)
                model.recommendUserList.addAll(it.relatedUsers)
            }
        }
        return response.successful
    }

    /**
     * Same fresh-versus-append rule as searchUsers: a null or empty token clears both hashtag
     * lists before filling them.
     */
    private suspend fun searchHashTags(
        query: String,
        pageSize: Int = 10,
        pageToken: String? = null
    ): Boolean {
        val isLoadMore = !pageToken.isNullOrEmpty()
        val response = searchService.searchHashtags(
            SearchHashtagsRequest(
                query = query,
                pageSize = pageSize,
                _pageToken = pageToken
            )
        )
        val data = if (response.successful) {
            model.hashTagListToken = response.data?.nextPageToken ?: ""
            response.data
        } else {
            null
        }

        if (isLoadMore) {
            Log.d(TAG) { "loadMoreHashTags: $query, nextPageToken: $pageToken" }
            data?.let {
                model.searchHashtags.addAll(it.hashtags)
                model.recommendSearchHashtags.addAll(it.relatedHashtags)
            }
        } else {
            Log.d(TAG) { "searchHashTags: $query" }
            model.searchHashtags.clear()
            model.recommendSearchHashtags.clear()
            data?.let {
                model.searchHashtags.addAll(it.hashtags)
                model.recommendSearchHashtags.addAll(it.relatedHashtags)
            }
        }
        return response.successful
    }

    fun hasMoreHashTags(): Boolean {
        return model.hashTagListToken.isNotEmpty()
    }

    /**
     * Guarded by isLoadMoreHashTag the same way loadMoreMoments is guarded, and it reads the
     * hashtag token stored by the previous page.
     */
    fun loadMoreHashTags() {
        if (model.isLoadMoreHashTag.value) {
            return
        }

        val input = model.searchInput.value
        Log.d(TAG) { "loadMoreHashTags $input" }
        if (input.isEmpty()) {
            return
        }
        model.isLoadMoreHashTag.value = true
        kimiViewModelScope.launch {
            searchHashTags(input, pageToken = model.hashTagListToken)
            model.isLoadMoreHashTag.value = false
        }

    }

    /**
     * Delete and DeleteAll write the updated history to storage through the model; Start and
     * Finish only switch the edit mode on or off.
     */
    private fun onDeleteHistoryOpt(opt: CommunitySearchEvent.DeleteHistoryOpt.SearchHistoryOpt) {
        when (opt) {
            is CommunitySearchEvent.DeleteHistoryOpt.Start -> {
                model.inDeleteSearchHistoryMode.value = true
            }

            is CommunitySearchEvent.DeleteHistoryOpt.Finish -> {
                model.inDeleteSearchHistoryMode.value = false
            }

            is CommunitySearchEvent.DeleteHistoryOpt.Delete -> {
                model.deleteSearchHistory(opt.item)
            }

            is CommunitySearchEvent.DeleteHistoryOpt.DeleteAll -> {
                model.deleteAllSearchHistory()
            }
        }
    }

    fun hasMoreUsers(): Boolean {
        return model.userListToken.isNotEmpty()
    }

    /**
     * Guarded by isLoadMoreUsers; the next page uses the token saved by the last successful users
     * response.
     */
    fun loadMoreUsers() {
        if (model.isLoadMoreUsers.value) {
            return
        }

        val input = model.searchInput.value
        Log.d(TAG) { "loadMoreUsers $input" }
        if (input.isEmpty()) {
            return
        }
        model.isLoadMoreUsers.value = true
        kimiViewModelScope.launch {
            searchUsers(input, pageToken = model.userListToken)
            model.isLoadMoreUsers.value = false
        }
    }

    /**
     * Runs inside collectLatest, so it may be cancelled before it writes the model. A timeout
     * after 8000 ms or a failed response falls back to an empty response, so the suggestions are
     * cleared and the status becomes QueryResult(true); success gives QueryResult(false).
     */
    internal suspend fun handleQueryEvent(event: CommunityQueryEvent) {
        val query = event.query
        Log.d("ChatSearchViewModel") { "handleSearchEvent $query" }
        if (query.isEmpty()) {
            return
        }
        var requestSuccess = false
        val data = withTimeoutOrNull(8000) {
            val response = searchService.suggestSearchQuery(SuggestSearchQueryRequest(query))
            if (response.successful) {
                requestSuccess = true
                response.data
            } else {
                null
            }
        } ?: SuggestSearchQueryResponse()
        model.updateSearchResult(data.suggestedQueries)
        model.pageStatus.value = CommunitySearchPageState.QueryResult(!requestSuccess)
    }

    /**
     * Always cancels the debounce job; with clearModel the model is reset, which reloads the saved
     * history.
     */
    fun clearData(clearModel: Boolean = false) {
        job?.cancel()
        if (clearModel) {
            model.clear()
        }
    }

    /**
     * Ignored while Searching so a focus change cannot hide the loading state. With focus and
     * text, suggestions are emitted at once, without the 400 ms delay, only if none are cached.
     * Losing focus with empty input returns to history; any other combination leaves the status
     * unchanged.
     */
    fun hasInputFocus(hasFocus: Boolean) {
        Log.d(TAG) { "hasInputFocus: hasFocus=$hasFocus" }
        if (model.pageStatus.value == CommunitySearchPageState.Searching) {
            return
        }
        if (hasFocus && model.searchInput.value.isNotEmpty()) {
            model.pageStatus.value = CommunitySearchPageState.QueryResult(true)
            if (model.suggestItems.isEmpty()) {
                val input = model.searchInput.value
                Log.d(TAG) { "onTextInput no suggest items, trigger search: $input" }
                job?.cancel()
                if (input.isNotEmpty()) {
                    job = kimiViewModelScope.launch {
                        searchFlow.emit(
                            CommunityQueryEvent(query = input)
                        )
                    }
                }
            } else {
                Log.d(TAG) { "onTextInput has suggest items, do not trigger search" }
            }
        } else if (!hasFocus && model.searchInput.value.isEmpty()) {
            model.pageStatus.value = CommunitySearchPageState.SearchHistory
        }
    }

    /**
     * The timestamp defaults to the creation time, so two events with the same query are normally
     * unequal and the StateFlow, which drops values equal to its current one, still delivers a
     * repeated query.
     */
    data class CommunityQueryEvent(
        val query: String = "",
        val clickSearchHistory: Boolean = false,
        val isLoadMore: Boolean = false,
        val timestamp: Long = currentTimeMillis()
    )

    /**
     * Observable screen state for the search page, filled from storage on creation and reset by
     * clear.
     */
    @Stable
    class CommunitySearchModel : BaseModel() {
        //searchInput 输入框中的文本，清空的时候文本立即置空
        val searchInput = KimiMutableState("")

        val inDeleteSearchHistoryMode = KimiMutableState(false)

        val pageStatus = KimiMutableState<CommunitySearchPageState>(CommunitySearchPageState.SearchHistory)

        /**
         * Newest first, at most MAX_SEARCH_HISTORY entries, and written to storage after every
         * change.
         */
        val searchHistories = kimiMutableStateListOf<String>()

        val suggestItems = kimiMutableStateListOf<SuggestSearchQueryResponseItem>()

        val searchMoments = kimiMutableStateListOf<SearchMomentsResponseItem>()

        val recommendSearchMoments = kimiMutableStateListOf<Moment>()

        val isLoadMoreMoments = KimiMutableState(false)

        val loadMoreMomentsError = KimiMutableState("")

        /**
         * Plain var, not observable state; empty means no next page, both at the start and after a
         * response that carries no token.
         */
        var momentListToken = ""

        val hotHashtags = kimiMutableStateListOf<HashtagItem>()

        val searchHashtags = kimiMutableStateListOf<SearchHashtagsResponseItem>()

        val recommendSearchHashtags = kimiMutableStateListOf<HashtagItem>()

        val isLoadMoreHashTag = KimiMutableState(false)

        val loadMoreHashTagError = KimiMutableState("")

        var hashTagListToken = ""

        val usersList = kimiMutableStateListOf<SearchUsersResponseItem>()

        val recommendUserList = kimiMutableStateListOf<UserInfo>()

        val isLoadMoreUsers = KimiMutableState(false)

        val loadMoreUsersError = KimiMutableState("")

        var userListToken = ""

        /**
         * Holds one of the TYPE_TAB values and is reset to the feed tab by clear.
         */
        var currentTabIndex = KimiMutableState(0)

        fun updateSearchHistory() {
            updateSearchHistory(searchInput.value)
        }

        /**
         * Removing before inserting both deduplicates and moves a repeated query to the front: [a,
         * b, c] with b gives [b, a, c]. Adding a new query to ten entries makes eleven and drops
         * the oldest.
         */
        fun updateSearchHistory(query: String) {
            if (query.isEmpty()) {
                return
            }
            searchHistories.apply {
                remove(query) // 既可以保持最新的搜索历史，也可以去重
                add(0, query)
                if (size > MAX_SEARCH_HISTORY) {
                    removeAt(size - 1)
                }
            }
            KimiKV.default.putString(
                KEY_SEARCH_HISTORY,
                KimiJson.encode(searchHistories)
            )
        }

        fun deleteSearchHistory(item: String) {
            searchHistories.remove(item)
            KimiKV.default.putString(
                KEY_SEARCH_HISTORY,
                KimiJson.encode(searchHistories)
            )
        }

        /**
         * Clears the list in memory and overwrites the stored entry, so reInit restores no entries
         * afterwards.
         */
        fun deleteAllSearchHistory() {
            searchHistories.apply { clear() }
            KimiKV.default.putString(KEY_SEARCH_HISTORY, "")
        }

        /**
         * Replaces rather than appends, so each handled query shows only its own suggestions.
         */
        fun updateSearchResult(items: List<SuggestSearchQueryResponseItem>) {
            suggestItems.clear()
            suggestItems.addAll(items)
        }

        /**
         * Resets every list, flag and token, then reloads the saved history; the history must be
         * cleared first because reInit appends.
         */
        override fun clear() {
            Log.e("devtrace") { "CommunitySearchModel clear" }
            searchInput.value = ""
            currentTabIndex.value = TYPE_TAB_FEED
            searchHistories.clear()
            inDeleteSearchHistoryMode.value = false
            pageStatus.value = CommunitySearchPageState.SearchHistory
            suggestItems.clear()
            searchMoments.clear()
            recommendSearchMoments.clear()
            searchHashtags.clear()
            recommendSearchHashtags.clear()
            usersList.clear()
            recommendUserList.clear()
            //清空 token
            userListToken = ""
            momentListToken = ""
            hashTagListToken = ""
            reInit()
        }

        /**
         * Appends the decoded stored list, or nothing when decoding gives null; called from init
         * on an empty list and from clear after clearing.
         */
        private fun reInit() {
            val data = KimiKV.default.getString(KEY_SEARCH_HISTORY, "")
            searchHistories.addAll(KimiJson.decode<List<String>>(data) ?: emptyList())
        }

        init {
            reInit()
        }


        companion object {
            /**
             * Cap used by updateSearchHistory on the in-memory list and hence on the stored JSON.
             */
            val MAX_SEARCH_HISTORY = 10
            val KEY_SEARCH_HISTORY = "key_cache_community_search_history"

            /**
             * These indices match the positions of the labels in searchTabList.
             */
            val TYPE_TAB_FEED = 0
            val TYPE_TAB_HASHTAG = 1
            val TYPE_TAB_USER = 2


            val searchTabList = listOf(
                "动态",
                "话题",
                "用户"
            )

            /**
             * Any unknown index falls back to the feed label.
             */
            fun tabName(tab: Int): String {
                return when (tab) {
                    TYPE_TAB_FEED -> "动态"
                    TYPE_TAB_HASHTAG -> "话题"
                    TYPE_TAB_USER -> "用户"
                    else -> "动态"
                }
            }
        }
    }
}
