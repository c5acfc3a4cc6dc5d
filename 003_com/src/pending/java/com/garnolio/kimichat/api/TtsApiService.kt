/*
 * Requests the text-to-speech speaker list from the chat backend by passing a GET on a fixed path
 * to KimiNet2, which reports back through the caller's callbacks.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.TtsSpeakerList
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import kotlinx.coroutines.CoroutineScope

object TtsApiService {

    /**
     * Returns nothing; the outcome reaches the caller only through onSuccess or onFailure, run
     * under the given scope, which defaults to mainScope.
     */
    fun getSpeakerList(
        scope: CoroutineScope = mainScope,
        onSuccess: (KimiSuccessResponse<TtsSpeakerList>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ) {
        // clazz names TtsSpeakerList as the type the response is parsed into for onSuccess.
        KimiNet2.apiGetEnqueue(
            scope,
            "/api/chat/tts/speakers",
            clazz = TtsSpeakerList::class,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }
}
