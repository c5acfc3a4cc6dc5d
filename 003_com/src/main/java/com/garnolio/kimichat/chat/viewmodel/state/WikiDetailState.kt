/*
 * Holds immutable state for a wiki detail view: whether it shows, the current wiki name with a
 * name-keyed wiki map, the related message and the current vote.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.uservote.v1.VoteAction
import com.garnolio.kimi.proto.kimi.wiki.v1.Wiki
import com.garnolio.kimichat.chat.model.MessageItem

const val WIKI_TAG = "wiki"

@Stable
data class WikiDetailState(
    val show: Boolean = false,
    val currentWikiName: String = "",
    val messageItem: MessageItem = MessageItem.Empty,
    val wikiMap: Map<String, Wiki> = mapOf(),
    val voteAction: VoteAction = VoteAction.VOTE_ACTION_UNSPECIFIED,
    val showLikeFeedbackToast: Boolean = false,
) {
    /**
     * Both flags are false for VOTE_ACTION_UNSPECIFIED or any other value, and they can never both
     * be true.
     */
    val isLikeAction: Boolean
        get() = voteAction == VoteAction.VOTE_ACTION_LIKE

    val isDislikeAction: Boolean
        get() = voteAction == VoteAction.VOTE_ACTION_DISLIKE
}
