package com.garnolio.kimichat.community

import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.community.data.RpcResponse
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.logic.gotoAskKimiChat
import com.garnolio.kimichat.community.logic.gotoContinueChat
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.feedback_failed_and_retry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString

/**
 * Continues the chat behind a moment (reusing the user's last chat on it when there is one) and
 * opens it. May be called off the main thread; navigation switches to Main.
 */
suspend fun gotoContinueChatLogic(feed: Feed, navController: NavHostController) {
    // The string names where the login prompt came from; a false result ends the action without
    // opening a chat.
    if (!ensureLogin("community_action_continue_chat")) return
    openCommunityChat(
        response = gotoContinueChat(feed),
        clickType = CommunityChat.ChatClickType.ChatContinueItem,
        navController = navController,
    )
}

/**
 * Opens an "ask Kimi" chat about a moment with its first suggested question. May be called off
 * the main thread; navigation switches to Main.
 */
suspend fun gotoAskKimiChatLogic(feed: Feed, navController: NavHostController) {
    if (!ensureLogin("community_action_ask_kimi")) return
    openCommunityChat(
        response = gotoAskKimiChat(feed),
        clickType = CommunityChat.ChatClickType.ChatAskKimi,
        navController = navController,
    )
}

/**
 * A logged-out user gets the login prompt instead; the chat is not opened after logging in.
 */
private suspend fun ensureLogin(from: String): Boolean {
    if (AccountManager.isLogin()) return true
    withContext(Dispatchers.Main) {
        // The callback is empty, so nothing resumes after login; the user has to start the action
        // again.
        requestLogin(from = from) { }
    }
    return false
}

private suspend fun openCommunityChat(
    response: RpcResponse<CommunityChat>,
    clickType: CommunityChat.ChatClickType,
    navController: NavHostController,
) {
    val chat = response.data
    if (chat == null) {
        // Falls back to a generic retry message when the response carries none.
        showToast(
            response.message ?: getString(Res.string.feedback_failed_and_retry),
            true,
            ToastDuration.Short,
        )
        return
    }
    // Only the key goes into the route. The chat, tagged with the action that opened it, is handed
    // over through CommunityDataCenter's cache.
    val key = CommunityDataCenter.putNavigationCache(chat.copy(chatClickType = clickType))
    // Navigation has to run on Main, since callers may be on any dispatcher.
    withContext(Dispatchers.Main) {
        navController.safeNavigate(MainPages.buildCommunityChatPage(key))
    }
}
