/*
 * Handles a tap on one video in a message's video list. When singleClick is set, the open steps
 * are handed to singleClickAction as a VideoItemOpenAction. Otherwise the same steps run inline
 * here.
 */
package com.garnolio.kimichat.chat.ui.block

import com.garnolio.kimichat.base.Event

import com.garnolio.kimichat.chat.VideoTracker
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.openVideoWebPage
import com.garnolio.kimichat.ui.singleClickAction

internal class VideoItemClick(
    private val singleClick: Boolean,
    private val model: ChatModel,
    private val messageUIData: MessageUIData,
    private val onChatEvent: (Event) -> Unit,
    private val videoItem: VideoItem,
    private val index: Int,
    private val videoList: List<VideoItem>
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                VideoItemOpenAction(
                    model, messageUIData, onChatEvent, videoItem,
                    index, videoList
                )()
            }
        } else {
            // Nothing happens if the model has no message with this id.
            model.getMessage(messageUIData.id)?.let {
                // If a TTS message is current (its id is not empty), a Stop event is sent before
                // the video page opens.
                if (model.currentTtsMessage.data.id.isNotEmpty()) {
                    onChatEvent(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Stop("enter_video_page")))
                }
                // Position is 1-based, so index 0 is reported as 1 of videoList.size, and that
                // size still counts items with empty urls.
                VideoTracker.videoCoverClick(
                    it,
                    videoItem.url,
                    index + 1,
                    videoList.size,
                    "n2s_list"
                )
                // The page receives the tapped url plus every non-empty url in list order.
                openVideoWebPage(
                    videoItem.url,
                    videoList.filter { it.url.isNotEmpty() }.map { it.url },
                )
            }
        }
    }
}
