/*
 * Keeps a chat's OKC manifests and output-file tree current by reacting to stream events. onEvent
 * refreshes manifests through KimiDataCenter when a history load starts from the network. It
 * refreshes the output-file tree after a network history result, a stream completion or a share
 * pull completion. The tree request runs in the stream service's coroutine scope, and a successful
 * result is written back through streamService.updateOutputFiles.
 */
package com.garnolio.kimichat.chat.stream.plugin

import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetOutputFileTreeByShareRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetOutputFileTreeRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.OKCService
import com.garnolio.kimichat.chat.stream.StreamServiceImpl
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.stream.service.StreamPlugin
import com.garnolio.kimichat.data.KimiDataCenter
import kotlinx.coroutines.launch

class OKCPlugin : StreamPlugin {
    val okcService = OKCService()

    override fun onEvent(streamService: StreamServiceImpl, streamEvent: StreamEvent) {
        when (streamEvent) {
            is StreamEvent.LoadHistory.Start -> {
                // Cached loads skip this, so only a network load triggers a manifest refresh.
                if (!streamEvent.byCache) {
                    KimiDataCenter.updateOkcManifests(streamService.chatStream.chat.id)
                }
            }

            is StreamEvent.LoadHistory.Result -> {
                if (!streamEvent.byCache) {
                    updateOutputFiles(streamService)
                }
            }

            is StreamEvent.StreamOpt.Completion,
            is StreamEvent.ChatSharePullCompletion -> {
                updateOutputFiles(streamService)
            }

            else -> {}
        }
    }

    private fun updateOutputFiles(streamService: StreamServiceImpl) {
        val chatId = streamService.chatStream.chat.id
        val sharedChatId = streamService.shareId
        // With neither a chat id nor a share id there is nothing to query, so no request is sent.
        if (chatId.isEmpty() && sharedChatId.isEmpty()) return

        // An empty message list, or one with no OKC agent message, also returns without a request.
        val containsOkcAgent = streamService.messages.value.any {
            it.isOkcAgent
        }
        if (!containsOkcAgent) return

        // Shared chats are looked up by share id, own chats by chat id
        streamService.streamScope.launch {
            if (sharedChatId.isEmpty()) {
                val response = okcService.getOutputFileTree(GetOutputFileTreeRequest(chatId))
                // A failed response leaves the current tree untouched, while a successful one with
                // no data passes a null root.
                if (response.successful) {
                    streamService.updateOutputFiles(response.data?.root)
                }
            } else {
                val response = okcService.getOutputFileTreeByShare(
                    GetOutputFileTreeByShareRequest(
                        sharedChatId
                    )
                )
                if (response.successful) {
                    streamService.updateOutputFiles(response.data?.root)
                }
            }
        }
    }
}
