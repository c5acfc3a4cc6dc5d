/*
 * Sets up the chat screen's sub-viewmodel: when it is built, it hooks into app-wide signals
 * (logout, model-config changes, app visibility, membership updates) and restores saved input
 * state. Every subscription is launched in or registered with kimiViewModelScope, so each one
 * lasts only as long as that scope. The companion holds preference keys and named event-bus keys
 * that other chat components share.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.account.runOnLogout
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.bus.LiveEventKey
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.config.ModelManager
import com.garnolio.kimichat.image.ImageDownloadState
import com.garnolio.kimichat.mcp.McpToolDispatcher
import com.garnolio.kimichat.subscription.SubscriptionManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChatViewModel(val delegate: ChatScreenViewModelDelegate) : ChatSubViewModel(delegate),
    ChatScreenViewModelListener {

    private var countOfClickTopTab = 0
    private var alreadyCreated = false

    var streamService: StreamService = bindStreamService()

    private var resetJob: Job? = null
    private var checkSnippetJob: Job? = null

    var mcpToolDispatcher: McpToolDispatcher? = null
    var serviceBindJob: Job? = null

    init {
        // On logout the chat data is wiped through clearAll.
        runOnLogout(kimiViewModelScope, true) {
            Log.e(TAG) { "\u767b\u51fa\uff0c\u6e05\u9664 Chat \u6570\u636e" }
            clearAll()
        }
        ModelManager.runOnModelConfigChanged(kimiViewModelScope) {
            // The selected model is recomputed for the current session, because which model is
            // chosen depends on the model config.
            model.selectedModel = ModelManager.getSelectedModel(model.currentSession)
        }
        // Restore the last input mode; voice only applies when there is no draft text
        val inputMode = KimiKV.default.getString(ChatModel.KEY_INPUT_MODE, "keyboard")
        // The draft must be restored first, since the voice check reads inputText; a stored
        // "voice" with a restored draft "hi" still gives Keyboard.
        model.resumeDraft()
        model.setChatInputMode(
            if (inputMode == "voice" && model.inputText.isEmpty()) {
                ChatEvents.ToggleInputMode.Voice
            } else {
                ChatEvents.ToggleInputMode.Keyboard
            }
        )
        // One-time reset of the TTS speed to normal
        if (!KimiKV.user.getBoolean(KEY_TTS_SPEED_RESET, false)) {
            // The flag is written only after the speed, so a speed the user picks later is never
            // overwritten again.
            KimiKV.user.putFloat(KEY_TTS_SPEED, 1.0f)
            KimiKV.user.putBoolean(KEY_TTS_SPEED_RESET, true)
        }
        // Each flow runs in its own coroutine because collect suspends for as long as the flow
        // keeps emitting.
        kimiViewModelScope.launch {
            KimiEventBusCore.collect(KimiEventKeys.APP_VISIBLE_CHANGE) { appVisible: Boolean ->
                visible.value = appVisible
            }
        }
        kimiViewModelScope.launch {
            SubscriptionManager.membershipMap.collect {
                // A change in membership can change which models are allowed, so the selection is
                // worked out again.
                model.selectedModel = ModelManager.getSelectedModel(model.currentSession)
            }
        }
    }

    /**
     * Mirrors app visibility from the event bus and stays false until the first event arrives.
     */
    var visible = KimiMutableState(false)

    companion object {
        private val KEY_TTS_SPEED = "key_tts_speed"
        private const val KEY_TTS_SPEED_RESET = "key_tts_speed_reset_1.4.0"
        private const val KEY_FIRST_STARTUP = "key_first_startup"
        private const val TAG = "ChatViewModel"

        // These keys live in the companion, so every ChatViewModel instance and every listener
        // shares the same named channels.
        var referenceClick = LiveEventKey<ReferenceData>("referenceClick")
        var imagePreviewClick = LiveEventKey<ImagePreviewRoute>("imagePreviewClick")
        var imageDownloadClick = LiveEventKey<ImageDownloadState>("imageDownloadClick")
        var tableShareClick = LiveEventKey<MediaShareState>("tableShareClick")
        var chatEventBus = LiveEventKey<Event>("chatEventBus")
    }
}
