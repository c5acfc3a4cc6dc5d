/*
 * Holds the settings and context for a single chat send in one mutable data class. This covers the
 * user request, voice ids, generation toggles, the model and completion options, and a TTS service
 * reference kept outside the data-class identity.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.chat.stream.tts.ChatTtsService
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskStateSnapshot
import com.garnolio.kimichat.chat.viewmodel.state.CompletionOptions
import com.garnolio.kimichat.community.data.CommunityChat
import kotlinx.serialization.Transient

/**
 * Every constructor field has a default, so callers can set only what applies. Because the fields
 * are vars, equals and hashCode change after mutation, so don't mutate an instance while it is
 * used as a hash key.
 */
data class ExtraEnvData(
    var sceneLabels: List<String> = emptyList(),    // 用户选择的场景标签
    @Transient var chatTaskStateSnapshot: ChatTaskStateSnapshot = ChatTaskStateSnapshot(),
    var sendWithResearch: Boolean = false,          // 发送消息时是否启用了研究
    var byUserSend: Boolean = false,                // 是否由用户手动触发发送
    var reqMessage: MessageItem? = null,            // 请求消息（用户输入）
    var voiceRecordId: String = "",                 // 语音记录ID
    var recognitionId: String = "",                 // 语音识别ID
    var aiPptInfo: ChatAIPptInfo = ChatAIPptInfo(), // AI PPT信息
    var aiPptValid: Boolean = false,                // AI PPT是否有效
    var isSlidesValid: Boolean = false,             // 幻灯片是否有效
    var canReGen: Boolean = false,                  // 是否可以重新生成
    var useImageGen: Boolean = false,               // 是否使用图片生成
    var imageGenRatio: String = "",                 // 图片生成比例
    var communityChat: CommunityChat? = null,       // 社区对话
    var selectedModel: String = "",                 // 选中的模型
    var skipThinking: Boolean = false,              // 是否跳过思考
    var action: EventDataAction = EventDataAction.VARIANT, // 事件动作
    var completionOptions: CompletionOptions = CompletionOptions(),// 补全选项
    var useSearch: Boolean = false,                 // 是否使用搜索
    var useDeepResearch: Boolean = false,           // 是否使用深度研究
    var fromContinue: Boolean = false               // 是否从继续对话触发
){
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and a copy() result
     * starts with null.
     */
    var ttsService: ChatTtsService? = null
}
