/*
 * Copies an existing CommunityChat with a new click type, caches the copy in CommunityDataCenter
 * and navigates to the community chat page by the returned id.
 */
package com.garnolio.kimichat.community

import androidx.navigation.NavHostController

import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate

private class GotoChatCutBlock(
    private val chat: CommunityChat,
    private val chatClickType: CommunityChat.ChatClickType,
    private val navController: NavHostController,
) {
    fun invoke() {
        val uuid = CommunityDataCenter.putNavigationCache(
            chat.copy(
                chatClickType = chatClickType,
                question = if (chatClickType is CommunityChat.ChatClickType.ChatCutSameItem) {
                    chatClickType.prompt
                } else {
                    chat.question
                }
            )
        )
        navController.safeNavigate(MainPages.buildCommunityChatPage(uuid))
    }
}
