package com.garnolio.kimichat.community.follow

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.communityApiService
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.RpcResponse
import kotlinx.coroutines.launch

/**
 * Defaults to the signed-in account's id, so a view model built without an argument loads that
 * user's lists; the id is fixed for the view model's lifetime and used for every page request.
 */
class FollowViewModel(val userId: String = AccountManager.currentUser.id) :
    BaseFollowViewModel<FollowViewModel.FollowModel>() {

    companion object {
        const val TYPE_FOLLOWINGS = "FOLLOW_TYPE_FOLLOWINGS"
        const val TYPE_FOLLOWERS = "FOLLOW_TYPE_FOLLOWERS"
    }

    @Stable
    class FollowModel(val userId: String) : BaseModel() {
        /**
         * Rows are appended page by page as fetches return, and a row is replaced in place when
         * that user's info changes.
         */
        val followersList = kimiMutableStateListOf<UserInfo>()
        val followingsList = kimiMutableStateListOf<UserInfo>()

        val isLoadMoreFollowers = KimiMutableState(false)
        val isLoadMoreFollowing = KimiMutableState(false)
        val loadMoreFollowersError = KimiMutableState("")
        val loadMoreFollowingError = KimiMutableState("")

        /**
         * Cursor for the next page; empty means no further page is known, which is also its value
         * before the first fetch returns or after a failed one.
         */
        var followersListToken = ""
        var followingListToken = ""
    }

    val model = FollowModel(userId)

    /**
     * Both first-page fetches run in separate coroutines, so either list may fill first; each list
     * is cleared before its own fetch.
     */
    init {
        kimiViewModelScope.launch {
            model.followersList.clear()
            fetchFollowersList(userId)
        }

        kimiViewModelScope.launch {
            model.followingsList.clear()
            fetchFollowingsList(userId)
        }

        // Keeps rows current while the view model lives: each update from CommunityDataCenter
        // replaces the matching row in either list.
        kimiViewModelScope.launch {
            // Replace the last entry of the same user in both lists with the updated info
            CommunityDataCenter.userInfoUpdates.collect { entry ->
                val followerIndex = model.followersList.indexOfLast {
                    it.userBase.userId == entry.userInfo.userBase.userId
                }
                // indexOfLast gives -1 when the user is absent from the list, so only a user
                // already shown is replaced; if the same user appears twice, only the later row
                // changes.
                if (followerIndex >= 0 && followerIndex < model.followersList.size) {
                    model.followersList[followerIndex] = entry.userInfo
                }
                val followingIndex = model.followingsList.indexOfLast {
                    it.userBase.userId == entry.userInfo.userBase.userId
                }
                if (followingIndex >= 0 && followingIndex < model.followingsList.size) {
                    model.followingsList[followingIndex] = entry.userInfo
                }
            }
        }
    }

    override fun provideModel(): FollowModel {
        return model
    }

    /**
     * False until the first page arrives and true while the server keeps returning a non-empty
     * next token.
     */
    fun hasMoreFollowers(): Boolean {
        return model.followersListToken.isNotEmpty()
    }

    fun hasMoreFollowing(): Boolean {
        return model.followingListToken.isNotEmpty()
    }

    /**
     * The flag is checked and set before the coroutine starts, so repeated calls during one
     * request return early instead of starting a second request.
     */
    fun loadMoreFollowersList() {
        if (model.isLoadMoreFollowers.value) {
            return
        }
        model.isLoadMoreFollowers.value = true
        kimiViewModelScope.launch {
            fetchFollowersList(userId, pageToken = model.followersListToken)
            // Reset on both success and failure, since fetchFollowersList reports failures through
            // the error state rather than returning them.
            model.isLoadMoreFollowers.value = false
        }
    }

    fun loadMoreFollowingList() {
        if (model.isLoadMoreFollowing.value) {
            return
        }
        model.isLoadMoreFollowing.value = true
        kimiViewModelScope.launch {
            fetchFollowingsList(userId, pageToken = model.followingListToken)
            model.isLoadMoreFollowing.value = false
        }
    }

    private suspend fun fetchFollowersList(
        userId: String,
        pageSize: Int = 10,
        pageToken: String = ""
    ) {
        // Clears any earlier error first so a retry does not keep showing the previous message
        // while it is pending.
        model.loadMoreFollowersError.value = ""
        val response =
            communityApiService.getFollowersList(
                userId = userId,
                limit = pageSize,
                cursor = pageToken
            )
        val data = response?.data
        if (data != null) {
            // Appends rather than replaces, so the loaded pages add up in request order.
            model.followersList.addAll(data.userInfos)
            model.followersListToken = data.nextPageToken
            Log.i("FollowVM") { "model.followersListToken=${model.followersListToken}" }
        } else {
            // This branch is reached only when data is null, which is exactly doOnApiError's
            // condition, so its block always runs here.
            doOnApiError(response) {
                Log.e("FollowVM") { "fetchFollowersList error(${response?.code}): ${response?.message}" }
                // A missing message is stored as an empty string, the same value that means no
                // error.
                model.loadMoreFollowersError.value = response?.message ?: ""
            }
        }
    }

    private suspend fun fetchFollowingsList(
        userId: String,
        pageSize: Int = 10,
        pageToken: String = ""
    ) {
        model.loadMoreFollowingError.value = ""
        // Same flow as fetchFollowersList, for the followings list and its own token and error
        // state.
        val response = communityApiService.getFollowingsList(userId, pageSize, pageToken)
        val data = response?.data
        if (data != null) {
            model.followingsList.addAll(data.userInfos)
            model.followingListToken = data.nextPageToken
            Log.i("FollowVM") { "model.followingListToken=${model.followingListToken}" }
        } else {
            doOnApiError(response) {
                Log.e("FollowVM") { "fetchFollowingsList error(${response?.code}): ${response?.message}" }
                model.loadMoreFollowingError.value = response?.message ?: ""
            }
        }
    }
}

/**
 * Runs [block] when the call failed: no response at all, or a response without data.
 */
private inline fun doOnApiError(response: RpcResponse<*>?, block: () -> Unit) {
    // True both for a null response and for a response that carries no data.
    if (response?.data == null) {
        block()
    }
}
