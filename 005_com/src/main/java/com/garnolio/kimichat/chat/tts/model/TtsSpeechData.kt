/*
 * Holds one message's speech response and checks whether its raw text can be used.
 */
package com.garnolio.kimichat.chat.tts.model

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.MessageSpeechResponse

@Stable
data class TtsSpeechData(
    val messageId: String = "",
    val speechResponse: MessageSpeechResponse =
        MessageSpeechResponse()
) {

    fun valid(): Boolean {

        return speechResponse.hasRawText && speechResponse.rawText.text.length > 0
    }

    /**
     * Also needs the raw text to belong to blockId, with endOffset above both zero and
     * startOffset; start 2 and end 7 pass, while start 7 and end 7 fail.
     */
    fun hasValidRange(blockId: String): Boolean {
        return valid() && speechResponse.rawText.endOffset > 0 &&
                speechResponse.rawText.blockId == blockId &&
                speechResponse.rawText.endOffset > speechResponse.rawText.startOffset
    }
}
