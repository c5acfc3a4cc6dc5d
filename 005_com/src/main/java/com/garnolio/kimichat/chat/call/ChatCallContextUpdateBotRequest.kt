/*
 * Sends the call preferences to ChatCallApiService.updateBot as an UpdateBot.Req and returns the
 * response unchanged. ChatCallContext.updateBot calls it on Dispatchers.Default and treats a null
 * result as failure.
 */
package com.garnolio.kimichat.chat.call

import com.garnolio.kimichat.api.ChatCallApiService
import com.garnolio.kimichat.chat.call.model.ToneConfig
import com.garnolio.kimichat.chat.call.model.UpdateBot
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.KimiResponse

internal suspend fun updateBotRequest(
    newCallSetting: ChatCallSetting,
    isUpdateTopic: Boolean
): KimiResponse<BaseResponse>? {
    // Arguments are positional: auto interrupt, topic id, the update-topic flag, then the tone.
    // The tone pairs the legacy voice id with the user speed, e.g. 1.2f for the 1.2x option.
    val resp = ChatCallApiService.updateBot(
        UpdateBot.Req(
            newCallSetting.autoInterrupt,
            // An empty topic id falls back to the audio bot only when the topic itself is being updated
            newCallSetting.topicItem.id.ifEmpty {
                if (isUpdateTopic) "@rtc_audio" else ""
            },
            isUpdateTopic,
            ToneConfig(
                "inherent",
                newCallSetting.voice.legacyVoiceId,
                newCallSetting.userSelectedSpeed
            )
        )
    )
    return resp
}
