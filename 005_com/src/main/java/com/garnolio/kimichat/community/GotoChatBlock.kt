/*
 * Builds a CommunityChat from a cut-same click, a chat type and a feed moment, stores it in
 * CommunityDataCenter's navigation cache, and navigates to the community chat page using the id
 * that the cache returns.
 */
package com.garnolio.kimichat.community

import androidx.navigation.NavHostController

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate

private class GotoChatBlock(
    private val chatClickType: CommunityChat.ChatClickType,
    private val chatType: Int,
    private val feed: Feed,
    private val navController: NavHostController,
) {
    fun invoke() {
        // chatClickType must be a ChatCutSameItem, or both casts throw; its prompt becomes the
        // chat's question.
        val uuid = CommunityDataCenter.putNavigationCache(
            CommunityChat(
                chatClickType = (chatClickType as CommunityChat.ChatClickType.ChatCutSameItem),
                chatType = chatType,
                question = (chatClickType as CommunityChat.ChatClickType.ChatCutSameItem).prompt,
                moment = feed
            )
        )
        navController.safeNavigate(MainPages.buildCommunityChatPage(uuid))
    }
}
