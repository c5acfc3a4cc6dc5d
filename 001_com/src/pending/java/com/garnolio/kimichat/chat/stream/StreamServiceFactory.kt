/*
 * Hands out one stream service per chat and kimiPlus pair from an in-memory cache, and builds a
 * new one with its own plugin instances when none matches. A chat with no id gets a service that
 * is not cached at first; its onChatReady callback adds it to the cache once the chat receives an
 * id. Each call marks every cached service as not alive and then marks only the returned one as
 * alive.
 */
package com.garnolio.kimichat.chat.stream

import androidx.annotation.MainThread
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimichat.chat.stream.plugin.BusinessPlugin
import com.garnolio.kimichat.chat.stream.plugin.OKCPlugin
import com.garnolio.kimichat.chat.stream.plugin.RecommendPromptPlugin
import com.garnolio.kimichat.chat.stream.plugin.StreamStatusPlugin
import com.garnolio.kimichat.chat.stream.plugin.TrackerPlugin
import com.garnolio.kimichat.chat.stream.plugin.TtsPlugin
import com.garnolio.kimichat.chat.stream.service.StreamService

object StreamServiceFactory {

    private val cache = mutableListOf<StreamService>()

    @MainThread
    fun get(chat: Chat): StreamService {

        // Both the chat id and the kimiPlus id must match, so the same chat id under a different
        // kimiPlus gets its own service.
        val service: StreamService = if (chat.id.isNotEmpty()) {
            // 已存在直接返回一个
            cache.firstOrNull { it.chat.value.id == chat.id && it.chat.value.kimiPlus.id == chat.kimiPlus.id }
                ?: newStreamService(chat).apply { cache.add(this) }
        } else {
            // The contains check stops the same service from being added twice if its chat id
            // changes again later.
            newStreamService(chat) { streamService, chat ->
                // 新建的StreamService，如果是新会话则添加到缓存
                if (chat.id.isNotEmpty() && !cache.contains(streamService)) {
                    cache.add(streamService)
                }
            }
        }
        cache.forEach {
            if (it is StreamServiceImpl) {
                it.isAlive = false
            }
        }
        // 激活当前返回的 StreamService
        (service as? StreamServiceImpl)?.isAlive = true
        return service
    }

    //根据 chat 创建对应的 streamService
    private fun newStreamService(
        chat: Chat,
        onChatReady: (StreamService, Chat) -> Unit = { _, _ -> }
    ): StreamServiceImpl {

        // Each service gets fresh plugin instances, and StreamServiceImpl passes events to them in
        // this order after its own ChatStream.
        val plugins = listOf(
            OKCPlugin(),
            TtsPlugin(),
            BusinessPlugin(),
            TrackerPlugin(),
            StreamStatusPlugin(),
            RecommendPromptPlugin()
        )

        return StreamServiceImpl(chat, extraPlugins = plugins, onChatReady = onChatReady)
    }
}
