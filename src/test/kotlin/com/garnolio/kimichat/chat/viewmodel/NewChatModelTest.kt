package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.gateway.config.v1.GetAvailableModelsResponse
import com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.initKimiKV
import com.garnolio.kimichat.llm.ModelManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** "+" opens a new chat session; the title keeps showing the model the app's model list selects. */
class NewChatModelTest {
    @Test
    fun aNewChatKeepsTheSelectedModelsName() {
        initKimiKV()
        ModelManager.onConfigReceived(KimiJson.decode<GetAvailableModelsResponse>(ModelManager.DEFAULT_MODEL_LIST)!!)
        val model = ChatModel()
        model.onNewChatSession(NewChatSessionRequest(chat = Chat()))
        assertEquals(ModelManager.defaultModel.displayName, model.selectedModel.displayName)
    }
}
