/*
 * Models one speech-synthesis reply as an immutable serializable value: a sequence number, a
 * status, an audio URL and an optional raw-text segment. Nullable backing fields keep an absent
 * nested message or text apart from an empty one, while the public getters return non-null
 * defaults. The status enum is serialized by EnumKSerializer, which is given the generated
 * serializer, the enum entries and forNumber.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class MessageSpeechResponse(
    @SerialName("sequenceId")
    val sequenceId: Int = 0,
    @SerialName("synthesisStatus")
    val synthesisStatus: SynthesisStatus = SynthesisStatus.forNumber(0),
    @SerialName("audioUrl")
    val audioUrl: String = "",
    @SerialName("rawText")
    val _rawText: RawText? = null
) {
    /**
     * For UNRECOGNIZED this returns -1.
     */
    val synthesisStatusValue: Int
        get() = synthesisStatus.number

    // Falls back to the default instance when the field is absent.
    val rawText: RawText
        get() = _rawText ?: RawText.Default

    /**
     * Lets callers tell a missing rawText from one that equals RawText.Default.
     */
    val hasRawText: Boolean
        get() = _rawText != null

    companion object {
        val Default: MessageSpeechResponse = MessageSpeechResponse()
    }

    @Stable
    @Serializable
    data class RawText(
        @SerialName("text")
        val _text: String? = null,
        @SerialName("startOffset")
        val startOffset: Int = 0,
        @SerialName("endOffset")
        val endOffset: Int = 0,
        @SerialName("blockId")
        val blockId: String = ""
    ) {
        val text: String
            get() = _text ?: ""

        /**
         * True even for an explicit empty string, so "" differs from absent.
         */
        val hasText: Boolean
            get() = _text != null

        companion object {
            val Default: RawText = RawText()
        }
    }

    @KeepGeneratedSerializer
    @Serializable(with = SynthesisStatus.Serializer::class)
    enum class SynthesisStatus(val number: Int) {
        SYNTHESIS_STATUS_UNSPECIFIED(0), SYNTHESIS_STATUS_SUCCESS(1), SYNTHESIS_STATUS_FAIL(2), UNRECOGNIZED(
            -1
        );

        class Serializer :
            EnumKSerializer<MessageSpeechResponse.SynthesisStatus>(generatedSerializer(), entries, ::forNumber)

        companion object {
            // Unknown numbers map to UNRECOGNIZED.
            fun forNumber(value: Int): MessageSpeechResponse.SynthesisStatus {
                // For example, forNumber(2) gives SYNTHESIS_STATUS_FAIL, and forNumber(7) falls to
                // else.
                return when (value) {
                    0 -> SYNTHESIS_STATUS_UNSPECIFIED
                    1 -> SYNTHESIS_STATUS_SUCCESS
                    2 -> SYNTHESIS_STATUS_FAIL
                    else -> UNRECOGNIZED
                }
            }
        }
    }
}
