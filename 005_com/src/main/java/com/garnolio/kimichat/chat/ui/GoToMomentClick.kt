/*
 * Records a moment-click tracking event tagged "chat_detail" with the current shared session id
 * and moment, then navigates to the community route for the given moment id.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.track.PublishTracker
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.model.MainPages

suspend fun goToMomentClick(chatUiState: ChatUiState, momentId: String) {
    PublishTracker.chatDetailGoToMomentClick(
        "chat_detail",
        CommunityDataCenter.shareChatToCommunityState.currentSessionId,
        CommunityDataCenter.shareChatToCommunityState.moment
    )
    chatUiState.navController.safeNavigate(MainPages.CommunityRoute(momentId))
}
