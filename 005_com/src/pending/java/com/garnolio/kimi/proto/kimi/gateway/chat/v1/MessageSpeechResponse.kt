/*
 * Holds one speech-synthesis reply for a chat message as a serializable value: a sequence id, a
 * status, an audio URL and optional raw text. Nullable fields keep "absent" apart from "empty".
 * Getters return defaults for absent fields, and has-flags report whether a field is present. The
 * status enum turns wire numbers back into entries through forNumber.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class MessageSpeechResponse(
    val sequenceId: Int = 0,
    val synthesisStatus: SynthesisStatus = SynthesisStatus.forNumber(0),
    val audioUrl: String = "",
    @SerialName("rawText") val _rawText: RawText? = null
) {
    public val synthesisStatusValue: Int get() = synthesisStatus.number
    /**
     * Falls back to the shared RawText.Default instead of null. Check hasRawText to tell a missing
     * value from one that was sent empty.
     */
    public val rawText: RawText get() = _rawText ?: RawText.Default
    public val hasRawText: Boolean get() = _rawText != null

    @Serializable
    @Stable
    data class RawText(
        @SerialName("text") val _text: String? = null,
        val startOffset: Int = 0,
        val endOffset: Int = 0,
        val blockId: String = ""
    ) {
        /**
         * Gives "" both when text is missing and when it is empty. Only hasText separates the two
         * cases.
         */
        public val text: String get() = _text ?: ""
        public val hasText: Boolean get() = _text != null

        companion object {
            public val Default: RawText = RawText()
        }
    }

    @KeepGeneratedSerializer
    @Serializable(with = SynthesisStatus.Serializer::class)
    enum class SynthesisStatus(public val number: Int) {

        SYNTHESIS_STATUS_UNSPECIFIED(0),

        SYNTHESIS_STATUS_SUCCESS(1),

        SYNTHESIS_STATUS_FAIL(2),

        UNRECOGNIZED(-1),

        ;

        class Serializer : EnumKSerializer<SynthesisStatus>(generatedSerializer(), entries, {forNumber(it)})

        companion object {
            // Numbers 0 to 2 map to their matching entries, and every other number maps to
            // UNRECOGNIZED. For example, 2 gives SYNTHESIS_STATUS_FAIL and 7 gives UNRECOGNIZED.
            public fun forNumber(number: Int): SynthesisStatus = when (number) {
                0 -> SYNTHESIS_STATUS_UNSPECIFIED
                1 -> SYNTHESIS_STATUS_SUCCESS
                2 -> SYNTHESIS_STATUS_FAIL
                else -> UNRECOGNIZED
            }
        }
    }

    companion object {
        public val Default: MessageSpeechResponse = MessageSpeechResponse()
    }
}
