/*
 * Fetches the TTS speaker list. getSpeakerList issues a GET to a fixed path through KimiNet2,
 * asking for a TtsSpeakerList, and hands the result to the caller's success or failure callback.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.TtsSpeakerList
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import kotlinx.coroutines.CoroutineScope

object TtsApiService {
    fun getSpeakerList(
        scope: CoroutineScope = kimiScope,
        onSuccess: (KimiSuccessResponse<TtsSpeakerList>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ) {
        // The enqueue call's result is discarded, so unlike feedback no Job reaches the caller.
        KimiNet2.apiGetEnqueue(
            scope = scope,
            urlString = "/api/chat/tts/speakers",
            clazz = TtsSpeakerList::class,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }
}
