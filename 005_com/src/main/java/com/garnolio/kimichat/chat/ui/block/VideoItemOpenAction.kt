/*
 * Opens a tapped video from a chat message. It looks up the message, stops the current TTS message
 * if there is one, records the cover click, and then opens the video web page with the list's
 * urls.
 */
package com.garnolio.kimichat.chat.ui.block

import com.garnolio.kimichat.base.Event

import com.garnolio.kimichat.chat.VideoTracker
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.openVideoWebPage

internal class VideoItemOpenAction(
    private val model: ChatModel,
    private val messageUIData: MessageUIData,
    private val onChatEvent: (Event) -> Unit,
    private val videoItem: VideoItem,
    private val index: Int,
    private val videoList: List<VideoItem>
) : () -> Unit {
    override fun invoke() {
        // If getMessage returns null, no stop event, tracking or navigation happens.
        model.getMessage(messageUIData.id)?.let {
            if (model.currentTtsMessage.data.id.isNotEmpty()) {
                onChatEvent(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Stop("enter_video_page")))
            }
            // index + 1 makes the position 1-based, so index 2 in a list of five is sent as 3 of
            // 5.
            VideoTracker.videoCoverClick(
                it,
                videoItem.url,
                index + 1,
                videoList.size,
                "n2s_list"
            )
            // Items with empty urls are dropped here, though tracking got the unfiltered size.
            openVideoWebPage(
                videoItem.url,
                videoList.filter { it.url.isNotEmpty() }.map { it.url },
            )
        }
    }
}
