/*
 * Applies a changed user-info entry to the search model's two user lists, matching on user id.
 * Only the last match in each list changes, and a user missing from a list leaves that list
 * untouched.
 */
package com.garnolio.kimichat.community.search

import com.garnolio.kimichat.community.CommunityDataCenter
import kotlinx.coroutines.flow.FlowCollector

/** 搜索相关的用户信息更新 */
class UserInfoUpdateCollector(private val viewModel: CommunitySearchViewModel) :
    FlowCollector<CommunityDataCenter.ModifiedUserInfoCacheEntry> {

    override suspend fun emit(value: CommunityDataCenter.ModifiedUserInfoCacheEntry) {
        viewModel.model.usersList.let { sessions ->
            val position = sessions.indexOfLast { it.userInfo.userBase.userId == value.userInfo.userBase.userId }
            if (position >= 0 && position < sessions.size) {
                // The wrapper item is kept, and only its userInfo is swapped.
                sessions[position] = sessions[position].copy(_userInfo = value.userInfo)
            }
        }
        viewModel.model.recommendUserList.let { items ->
            items.indexOfLast { it.userBase.userId == value.userInfo.userBase.userId }.let { position ->
                if (position < 0 || position >= items.size) return@let
                // This list holds plain user info, so the whole element is replaced.
                items[position] = value.userInfo
            }
        }
    }
}
