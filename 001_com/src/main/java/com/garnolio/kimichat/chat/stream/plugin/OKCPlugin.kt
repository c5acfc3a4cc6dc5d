/*
 * Keeps the OKC workspace state of a chat in step with its stream events. When history loads from
 * the server (not from cache), the plugin refreshes the chat's OKC manifests at the start of the
 * load. Once the history result arrives, it reloads the output file tree. It also reloads the tree
 * after every stream completion. The reload runs in the service's stream scope and passes the
 * fetched root back to the service.
 */
package com.garnolio.kimichat.chat.stream.plugin

import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetOutputFileTreeRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.OKCService
import com.garnolio.kimichat.chat.stream.StreamServiceImpl
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.stream.service.StreamPlugin
import com.garnolio.kimichat.data.KimiDataCenter
import kotlinx.coroutines.launch

class OKCPlugin : StreamPlugin {

    private val okcService = OKCService()

    override fun onEvent(service: StreamServiceImpl, event: StreamEvent) {
        when (event) {
            is StreamEvent.LoadHistory.Start -> {
                if (!event.byCache) {
                    KimiDataCenter.updateOkcManifests(service.chatStream.chat.id)
                }
            }
            is StreamEvent.LoadHistory.Result -> {
                // 更新OKC工作空间文件树
                if (!event.byCache) {
                    updateOutputFiles(service)
                }
            }
            is StreamEvent.StreamOpt.Completion -> {
                // 更新OKC工作空间文件树
                updateOutputFiles(service)
            }
            else -> {
            }
        }
    }

    private fun updateOutputFiles(service: StreamServiceImpl) {
        val chatId = service.chatStream.chat.id
        // Skips the network call when there is no chat id yet or when no loaded message is an OKC
        // message, so ordinary chats never request a file tree.
        if (chatId.isEmpty() || service.messages.value.none { it.isOkc() }) {
            return
        }
        service.streamScope.launch {
            val response = okcService.getOutputFileTree(
                GetOutputFileTreeRequest(chatId)
            )
            // A failed response leaves the current tree untouched; a successful one with no data
            // passes a null root on as is.
            if (response.successful.not()) {
                return@launch
            }
            service.updateOutputFiles(response.data?.root)
        }
    }
}
