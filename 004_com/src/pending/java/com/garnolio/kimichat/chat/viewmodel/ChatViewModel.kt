package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.account.runOnLogin
import com.garnolio.kimichat.account.runOnLogout
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.extensions.isNewSession
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState
import com.garnolio.kimichat.chat.viewmodel.state.SlidesTaskState
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.bus.LiveEventKey
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.image.ImageDownloadState
import com.garnolio.kimichat.llm.ModelManager
import com.garnolio.kimichat.llm.defaultModel
import com.garnolio.kimichat.mcp.McpToolDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChatViewModel(val delegate: ChatScreenViewModelDelegate) :
    ChatSubViewModel(delegate), ChatScreenViewModelListener {

    var streamService: StreamService

    var mcpToolDispatcher: McpToolDispatcher? = null

    /**
     * [streamService] 的绑定协程引用。
     * */
    var serviceBindJob: Job? = null

    private var checkSnippetJob: Job? = null

    private var alreadyCreated = false

    private var countOfClickTopTab: Int = 0

    private var resetJob: Job? = null

    init {
        // 初始化，绑定一个 StreamService 实例。
        streamService = bindStreamService()

        // 每次登出，清除 Chat 数据
        kimiViewModelScope.runOnLogout(sticky = true) {
            Log.e(TAG) {
                "登出，清除 Chat 数据"
            }
            clearAll()
        }
        // 每次登录，重置 Slides 任务状态
        kimiViewModelScope.runOnLogin(sticky = true) {
            Log.e(TAG) {
                "登录，重置和账号相关的数据"
            }
            model.chatTasksState.slidesTaskState = SlidesTaskState()
        }
        // On a config change, a new session takes the config's default model only once the config
        // is initialized; otherwise the current session's model is re-resolved from the existing
        // selection.
        ModelManager.runOnModelConfigChanged(kimiViewModelScope) { initialized ->
            // 若当前是新会话，使用默认模型，否则重新选取当前会话的模型。
            if (initialized && model.currentSession.isNewSession()) {
                val modelConfig = ModelManager.getModelConfig()
                model.onChatModelSelected(modelConfig.defaultModel())
            } else {
                model.selectedModel = ModelManager.getSelectedModel(
                    model.currentSession,
                    model.selectedModel,
                )
            }
        }

        // Read before resumeDraft so the saved voice mode is applied only when no draft text was
        // restored; a restored draft always opens in keyboard mode.
        val savedInputMode = KimiKV.default.getString(ChatModel.KEY_INPUT_MODE, "keyboard")
        model.resumeDraft()
        // 没有草稿时，如果保存的是语音模式，恢复为语音模式
        model.setChatInputMode(
            if (savedInputMode == "voice" && model.inputText.isEmpty())
                ChatEvents.ToggleInputMode.Voice
            else
                ChatEvents.ToggleInputMode.Keyboard,
        )

        // 1.4.0 起，无论以前是什么值，都重置为 1.0
        val boolean1_4_0Reset = KimiKV.user.getBoolean(KEY_TTS_SPEED_RESET, false)
        // The flag is stored once the speed is forced to 1.0, so this reset runs only on the first
        // launch per user store and later user changes to the speed are kept.
        if (boolean1_4_0Reset.not()) {
            KimiKV.user.putFloat(KEY_TTS_SPEED, 1f)
            KimiKV.user.putBoolean(KEY_TTS_SPEED_RESET, true)
        }

        // 监听 App 前后台切换事件
        kimiViewModelScope.launch {
            // Collected inside the view model scope, so app visibility events stop arriving once
            // the scope is cancelled.
            KimiEventBusCore.collect(KimiEventKeys.APP_VISIBLE_CHANGE, observer = ::appVisibleChange)
        }
    }

    companion object {
        private const val TAG = "ChatViewModel"

        var referenceClick = LiveEventKey<ReferenceData>("referenceClick")

        var imageDownloadClick = LiveEventKey<ImageDownloadState>("imageDownloadClick")

        var tableShareClick = LiveEventKey<MediaShareState>("tableShareClick")

        var chatEventBus = LiveEventKey<Event>("chatEventBus")

        /**
         * Kept in the user store, so the one-time reset applies to each user's own value.
         */
        private val KEY_TTS_SPEED = "key_tts_speed"
        private const val KEY_TTS_SPEED_RESET = "key_tts_speed_reset_1.4.0"

        private const val KEY_FIRST_STARTUP = "key_first_startup"
    }
}
