package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.gateway.config.v1.GetAvailableModelsResponse
import com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.network.freshHome
import com.garnolio.kimichat.common.network.withStandIn
import com.garnolio.kimichat.initKimiKV
import com.garnolio.kimichat.llm.ModelManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * "+" opens a new chat session; the title keeps showing the model the app's model list selects, or the
 * normal model the user picked last (an agent pick is not kept for new chats).
 */
class NewChatModelTest {
    @Test
    fun aNewChatKeepsTheSelectedModelsName() {
        // Read for its effect, so the kept pick starts from an empty settings file.
        freshHome // the kept pick lives in the program's settings file
        initKimiKV()
        // The built-in list is loaded as if the server had sent it. !! fails the test if the list
        // does not decode.
        ModelManager.onConfigReceived(KimiJson.decode<GetAvailableModelsResponse>(ModelManager.DEFAULT_MODEL_LIST)!!)
        val model = ChatModel()
        model.onNewChatSession(NewChatSessionRequest(chat = Chat()))
        assertEquals(ModelManager.defaultModel.displayName, model.selectedModel.displayName)
    }

    /** A new user's first chat opens on the thinking model that the built-in list names as its default. */
    @Test
    fun aNewUsersChatOpensOnTheListsThinkingDefault() {
        freshHome
        initKimiKV()
        ModelManager.onConfigReceived(KimiJson.decode<GetAvailableModelsResponse>(ModelManager.DEFAULT_MODEL_LIST)!!)
        val model = ChatModel()
        model.onNewChatSession(NewChatSessionRequest(chat = Chat()))
        // The display name exactly as the built-in list gives it for its thinking default.
        assertEquals("K2.5 思考", model.selectedModel.displayName)
    }

    @Test
    fun aPickedModelStaysForNewChatsButAnAgentPickDoesNot() = withStandIn {
        initKimiKV()
        ModelManager.onConfigReceived(KimiJson.decode<GetAvailableModelsResponse>(ModelManager.DEFAULT_MODEL_LIST)!!)
        // A thinking model with no kimiPlusId is a normal pick; a model with a kimiPlusId is an
        // agent.
        val thinking = ModelManager.modelConfig.availableModels.first { it.thinking && it.kimiPlusId.isEmpty() }
        val agent = ModelManager.modelConfig.availableModels.first { it.kimiPlusId.isNotEmpty() }
        val model = ChatModel()
        try {
            model.onChatModelSelected(thinking, showToast = false)
            // The agent pick comes last, so the new chat must fall back to the earlier normal
            // pick.
            model.onChatModelSelected(agent, showToast = false)
            model.onNewChatSession(NewChatSessionRequest(chat = Chat()))
            assertEquals(thinking.displayName, model.selectedModel.displayName)
            // The next start: its first chat view model opens a new chat with the kept pick.
            val next = ChatModel()
            // Built only for its start-up work, which opens a new chat on next.
            ChatScreenViewModel(next)
            // Waits up to 10 s, polling every 20 ms, until APP_MODEL_CONFIG has an observer,
            // meaning the view model has subscribed.
            withTimeout(10_000) { while (KimiEventBusCore.getEventObserverCount(KimiEventKeys.APP_MODEL_CONFIG) == 0) delay(20) }
            assertEquals(thinking.displayName, next.selectedModel.displayName)
        } finally {
            // Puts the default back so this test's pick does not carry over through the shared
            // settings.
            model.onChatModelSelected(ModelManager.defaultModel, showToast = false)
        }
    }
}
