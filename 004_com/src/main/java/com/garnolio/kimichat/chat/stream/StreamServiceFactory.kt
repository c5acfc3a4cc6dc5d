/*
 * Creates and caches chat stream services, each wired with a fixed list of plugins. Services for
 * chats with an id are kept in a ten-entry LRU list keyed by chat id and kimiPlus id, and eviction
 * cancels the service's stream scope and sends a tracking event. A chat without an id gets a fresh
 * service that joins the cache only once its chat becomes ready with a non-empty id. get must run
 * on the main thread because it reads and updates the shared cache and the isAlive flags without
 * locking.
 */
package com.garnolio.kimichat.chat.stream

import androidx.annotation.MainThread
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimichat.chat.stream.plugin.BusinessPlugin
import com.garnolio.kimichat.chat.stream.plugin.OKCPlugin
import com.garnolio.kimichat.chat.stream.plugin.OkcTaskStreamPlugin
import com.garnolio.kimichat.chat.stream.plugin.RecommendPromptPlugin
import com.garnolio.kimichat.chat.stream.plugin.StreamStatusPlugin
import com.garnolio.kimichat.chat.stream.plugin.TrackerPlugin
import com.garnolio.kimichat.chat.stream.plugin.TtsPlugin
import com.garnolio.kimichat.chat.stream.service.StreamPlugin
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.LruList
import com.garnolio.kimichat.track.Tracker
import kotlinx.coroutines.cancel

object StreamServiceFactory {
    // Invoked when a service is evicted: stops its scope and reports the eviction
    private val cache = LruList<StreamService>(10) {
        Log.d("StreamServiceFactory") {
            "Evict StreamService for chatName=${(it as? StreamServiceImpl)?.chatStream?.chat?.name}"
        }
        // Only StreamServiceImpl entries expose a scope and chat, so any other service is evicted
        // with just the log line.
        if (it is StreamServiceImpl) {
            val chat = it.chat
            it.streamScope.cancel()
            Tracker("android_tech_stream_service_evict")
                .with("chat_id", chat.value.id)
                .track()
        }
    }

    /**
     * Replay services start from an empty Chat with the replay id as shareId, are never cached,
     * and omit the TTS, business, tracker and recommend-prompt plugins.
     */
    fun getByReplay(replayId: String): StreamService {
        return StreamServiceImpl(
            chat = Chat(),
            shareId = replayId,
            extraPlugins = listOf<StreamPlugin>(OKCPlugin(), StreamStatusPlugin(), OkcTaskStreamPlugin())
        )
    }

    @MainThread
    fun get(chat: Chat, botId: String): StreamService {
        return if (chat.id.isNotEmpty()) {
            // Matching on both ids means the same chat under a different kimiPlus gets its own
            // service.
            cache.find { it.chat.value.id == chat.id && it.chat.value.kimiPlus.id == chat.kimiPlus.id }
                ?: newStreamService(chat, botId).also { cache.add(it) }
        } else {
            // This service stays out of the cache until onChatReady reports a chat with a
            // non-empty id.
            newStreamService(chat, botId) { service, newChat ->
                if (newChat.id.isNotEmpty()) {
                    cache.add(service)
                }
            }
        }.apply {
            // Only the returned service stays alive
            cache.forEach { if (it != this) (it as? StreamServiceImpl)?.isAlive = false }
            (this as? StreamServiceImpl)?.isAlive = true
        }
    }

    private fun newStreamService(
        chat: Chat,
        botId: String,
        onCreated: (StreamService, Chat) -> Unit = { _, _ -> }
    ): StreamServiceImpl {
        return StreamServiceImpl(
            chat = chat,
            botId = botId,
            extraPlugins = listOf<StreamPlugin>(
                OKCPlugin(),
                TtsPlugin(),
                BusinessPlugin(),
                TrackerPlugin(),
                StreamStatusPlugin(),
                RecommendPromptPlugin(),
                OkcTaskStreamPlugin()
            ),
            onChatReady = onCreated
        )
    }
}
