/*
 * Continues a chat from a community moment and opens the community chat page, or asks a logged-out
 * user to log in instead. The moment is read from CommunityDataCenter's cache, and its share card
 * supplies the prompt and file id. The chat either comes from a server call or is built locally.
 * Either way it is stored with putNavigationCache, and the returned id is placed in the page
 * route.
 */
package com.garnolio.kimichat.community.ui.common

import androidx.navigation.NavController
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.getChatType
import com.garnolio.kimichat.community.getCutSameFileId
import com.garnolio.kimichat.community.getCutSamePrompt
import com.garnolio.kimichat.community.logic.gotoContinueChat
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.feedback_failed_and_retry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspends, so it must be called from a coroutine. It switches dispatchers itself for the
 * background call and for navigation.
 */
suspend fun continueCommunityChat(momentId: String, navController: NavController) {
    if (!AccountManager.isLogin()) {
        // Passes an empty callback and returns right away, so nothing in this function resumes
        // after login.
        requestLogin(from = "community_action_continue_chat") {}
        return
    }
    val cachedMoment = CommunityDataCenter.getCachedMoment(momentId)
    val content = cachedMoment.moment.chatShareCard.getCutSamePrompt()
    val fileId = cachedMoment.moment.chatShareCard.getCutSameFileId()
    // The same cut-same prompt serves as both the click item content and the input text on both
    // paths.
    val item = CommunityChat.ChatClickType.ChatCutSameItem(content, fileId)
    // Without code or OKC artifacts the chat is continued through the server before navigating
    if (!cachedMoment.moment.chatShareCard.hasCodeArtifact && !cachedMoment.moment.chatShareCard.hasOkcArtifact) {
        withContext(Dispatchers.IO) {
            val wid = gotoContinueChat(cachedMoment, false,
                chatType = getChatType(cachedMoment.moment.chatShareCard))
            // On success, the server chat is copied with the local click item and prompt before
            // caching. If data is missing, a toast shows the server message or a generic retry
            // string, and no navigation happens.
            wid.data?.let {
                withContext(Dispatchers.Main) {
                    val navId = CommunityDataCenter.putNavigationCache(it.copy(
                        chatClickType = item,
                        inputText = content
                    ))
                    navController.safeNavigate(MainPages.buildCommunityChatPage(navId))
                }
            } ?: showToast(wid.message ?: Res.string.feedback_failed_and_retry.getStringResource())
        }
    } else {
        // With a code or OKC artifact, no server call is made and the chat is built directly from
        // the cached moment.
        withContext(Dispatchers.Main) {
            val chat = CommunityChat(
                chatClickType = item,
                chatType = getChatType(cachedMoment.moment.chatShareCard),
                inputText = content,
                moment = cachedMoment,
            )
            // The returned id is the only value passed to the chat page route.
            val wid = CommunityDataCenter.putNavigationCache(chat)
            navController.safeNavigate(MainPages.buildCommunityChatPage(wid))
        }
    }
}
