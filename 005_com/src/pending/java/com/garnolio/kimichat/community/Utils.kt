/*
 * Handles the chat action from a feed's bottom bar: it asks for a chat session for the feed, then
 * opens the community chat if data comes back, or shows a toast otherwise.
 */
package com.garnolio.kimichat.community

import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.community.logic.gotoAskKimiChat
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.feedback_failed_and_retry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun onBottomActionClickChat(
    feed: Feed,
    selectItem: MediaResult,
    navController: NavHostController
) {
    // A null data field in the response is the only failure signal checked here.
    val rpcResponse = gotoAskKimiChat(feed)
    val data = rpcResponse.data
    if (data != null) {
        withContext(Dispatchers.Main) {
            // Navigation is switched onto the main dispatcher, and the returned data has its uri
            // replaced with the selected media's uri before it is handed on.
            navToCommunityChat(feed, selectItem, navController, data.copy(uri = selectItem.uri))
        }
    } else {
        // The server message is preferred, and the localized retry text is used only when the
        // message is null.
        val errorMsg = rpcResponse.message ?: getStringResource(Res.string.feedback_failed_and_retry)
        showToast(errorMsg)
    }
}
