/*
 * Holds the per-message environment options that go with a chat send: scene labels, research and
 * image-generation flags, voice ids and PPT details, each defaulting to empty, false or null.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskStateSnapshot
import kotlinx.serialization.Transient

data class ExtraEnvData(
    var sceneLabels: List<String> = ArrayList(),
    @Transient var chatTaskStateSnapshot: ChatTaskStateSnapshot = ChatTaskStateSnapshot(),
    //是否开启研究
    var sendWithResearch: Boolean = false,
    //是否为用户主动发送的消息
    var byUserSend: Boolean = false,
    var reqMessage: MessageItem? = null,
    // 录音id和转音id
    var voiceRecordId: String = "",
    var recognitionId: String = "",
    // PPT相关信息
    var aiPptInfo: ChatAIPptInfo = ChatAIPptInfo(),
    var aiPptValid: Boolean = false,
    var canReGen: Boolean = false,
    var useImageGen: Boolean = false,
    var imageGenRatio: String = ""
)
