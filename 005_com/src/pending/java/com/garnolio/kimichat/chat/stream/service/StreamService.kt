/*
 * Extends StreamApi with the observable state of a chat stream. The chat, messages, task messages
 * keyed by string, status and output file tree are exposed as StateFlows, and stream events as a
 * SharedFlow. The TTS service is a mutable nullable property.
 */
package com.garnolio.kimichat.chat.stream.service

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.StreamStatus
import com.garnolio.kimichat.chat.stream.api.StreamApi
import com.garnolio.kimichat.chat.tts.ChatTtsService
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface StreamService : StreamApi {

    val chat: StateFlow<Chat>

    /**
     * 聊天记录
     */
    val messages: StateFlow<List<MessageItem>>

    /**
     * 任务消息
     */
    val taskMessages: StateFlow<Map<String, MessageItem>>

    val streamEvent: SharedFlow<StreamEvent>

    val streamStatus: StateFlow<StreamStatus>

    /**
     * TTS
     */
    var chatTtsService: ChatTtsService?

    /**
     * 输出文件
     */
    val outputFiles: StateFlow<FileTreeNode>
}
