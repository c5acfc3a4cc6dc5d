/*
 * Hands a community post to the chat view model, but only when a post is given and the current
 * session is still new. Opening binds the post and replays its events; otherwise a pending resume
 * may reselect a task.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.chat.extensions.isNewSession
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.logic.CommunityToChat

suspend fun kimiCommunityChatJob(
    communityChat: CommunityChat?,
    communityChatViewModel: ChatScreenViewModel,
    open: Boolean
) {
    if (communityChat != null && communityChatViewModel.chatModel.currentSession.isNewSession()) {
        if (open) {
            // The chat model sends the post's chat (moment id, chat type) from now on.
            communityChatViewModel.chatModel.communityChat = communityChat
            CommunityToChat.runEvents(communityChat, communityChatViewModel)
        } else if (CommunityDataCenter.pendingResumeCutSameInfo) {
            // The flag is cleared before the task is selected, so the resume happens only once.
            CommunityDataCenter.pendingResumeCutSameInfo = false
            CommunityToChat.selectOkcTask(communityChatViewModel)
        }
    }
}
