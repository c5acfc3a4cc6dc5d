/*
 * Handles the continue-chat action on a topic feed item. It records two tracking events, one
 * through the hashtag tracker and one through the common tracker, then passes control to gotoChat
 * with the scope and nav controller it was built with. The click type only changes the labels in
 * the common event; it is also forwarded to gotoChat unchanged.
 */
package com.garnolio.kimichat.community.ui.topic

import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.gotoChat
import com.garnolio.kimichat.community.topic.TopicFeedListViewModel
import com.garnolio.kimichat.community.track.CommunityTopicTracker
import com.garnolio.kimichat.community.track.CommunityTracker
import kotlinx.coroutines.CoroutineScope

/**
 * 继续聊天
 */
internal class ContinueChatClick(
    private val model: TopicFeedListViewModel.TopicFeedListModel,
    private val scope: CoroutineScope,
    private val navController: NavHostController,
) : (Feed, Int, CommunityChat.ChatClickType) -> Unit {
    override fun invoke(feed: Feed, position: Int, clickType: CommunityChat.ChatClickType) {
        // The hashtag event is always labelled "continue_chat", whatever the click type.
        CommunityTopicTracker.hashtagMomentChatClick(
            feed, position, "continue_chat", model.hashtagResponse.hashtag
        )

        // A ChatCutSameItem click is tracked as "make_same" and any other type as "moment_chat".
        // For example, a ChatCutSameItem click gives objectType "make_same" and click_position
        // "make_same".
        val actionKey = if (clickType is CommunityChat.ChatClickType.ChatCutSameItem) {
            "make_same"
        } else {
            "moment_chat"
        }
        val eventParams = KimiJsonObject().apply {
            putInt("position", position)
            putString("moment_id", feed.feedId)
            // Stores the numeric protobuf enum value of the content type, not its name.
            putInt("moment_type", feed.moment.content.type.number)
        }
        val clickJson = KimiJsonObject().apply {
            putString(
                "click_position",
                if (clickType is CommunityChat.ChatClickType.ChatCutSameItem) "make_same" else "continue_chat"
            )
        }
        // The object args go in as the KimiJsonObject itself, while the action args go in as a
        // JSON string.
        CommunityTracker.trackCommon(
            event = "discovery_moment_chat_click",
            pageName = "discovery",
            action = "click",
            objectType = actionKey,
            objectArgs = eventParams,
            actionArgs = clickJson.toString(),
            feed = feed
        )

        // Navigation runs last, after both events are recorded.
        gotoChat(scope, navController, clickType, feed)
    }
}
