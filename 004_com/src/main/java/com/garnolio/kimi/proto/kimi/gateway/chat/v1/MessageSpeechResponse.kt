/*
 * Models a speech-synthesis reply for a chat message as an immutable serializable data class, with
 * a nested text-span type and a closed status enum. Optional message fields are stored nullable
 * under their wire names and read through non-null getters plus has-flags. A missing field
 * therefore reads as its default, while presence can still be detected. The status type serializes
 * through EnumTypeKSerializer with its companion, which maps wire numbers and names to singleton
 * objects and wraps unknown ones instead of failing.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class MessageSpeechResponse(
    val sequenceId: Int = 0,
    val synthesisStatus: SynthesisStatus = SynthesisStatus.forNumber(0),
    val audioUrl: String = "",
    @SerialName("rawText")
    val _rawText: RawText? = null,
) {
    companion object {
        /**
         * Shared all-defaults instance; the JvmName makes Java callers see it as
         * getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default = MessageSpeechResponse()
        val Default: MessageSpeechResponse get() = default
    }

    @Stable
    @Serializable
    data class RawText(
        @SerialName("text")
        val _text: String? = null,
        val startOffset: Int = 0,
        val endOffset: Int = 0,
        val blockId: String = "",
    ) {
        companion object {
            @get:JvmName("getDefaultInstance")
            val default = RawText()
            val Default: RawText get() = default
        }

        /**
         * A null (absent) text reads as the empty string; hasText separates absence from an
         * explicit empty text.
         */
        val text: String get() = _text ?: ""
        val hasText: Boolean get() = _text != null
    }

    @Serializable(with = SynthesisStatus.Serializer::class)
    sealed class SynthesisStatus(
        index: Int, number: Int, name: String, isKnown: Boolean = true,
    ) : EnumType<SynthesisStatus>(index, number, name, isKnown) {

        class Serializer : EnumTypeKSerializer<SynthesisStatus>(Companion)

        companion object : EnumCompanion<SynthesisStatus>() {
            @Suppress("NOTHING_TO_INLINE")
            inline val _entriesForJs get() = entries

            /**
             * Only the three known statuses are listed; UNRECOGNIZED values are built on demand
             * and never appear in entries.
             */
            override fun buildEntries(): List<SynthesisStatus> = kimiListOf(
                SYNTHESIS_STATUS_UNSPECIFIED,
                SYNTHESIS_STATUS_SUCCESS,
                SYNTHESIS_STATUS_FAIL,
            )

            override fun unrecognized(number: Int, name: String): SynthesisStatus {
                return UNRECOGNIZED(number, name)
            }

            override fun forName(name: String): SynthesisStatus = when (name) {
                "SYNTHESIS_STATUS_UNSPECIFIED" -> SYNTHESIS_STATUS_UNSPECIFIED
                "SYNTHESIS_STATUS_SUCCESS" -> SYNTHESIS_STATUS_SUCCESS
                "SYNTHESIS_STATUS_FAIL" -> SYNTHESIS_STATUS_FAIL
                else -> unrecognized(name = name)
            }

            /**
             * Unknown numbers do not throw: forNumber(5) yields UNRECOGNIZED with number 5, index
             * 3 and isKnown false.
             */
            override fun forNumber(number: Int): SynthesisStatus = when (number) {
                0 -> SYNTHESIS_STATUS_UNSPECIFIED
                1 -> SYNTHESIS_STATUS_SUCCESS
                2 -> SYNTHESIS_STATUS_FAIL
                else -> unrecognized(number = number)
            }
        }

        object SYNTHESIS_STATUS_UNSPECIFIED : SynthesisStatus(0, 0, "SYNTHESIS_STATUS_UNSPECIFIED")
        object SYNTHESIS_STATUS_SUCCESS : SynthesisStatus(1, 1, "SYNTHESIS_STATUS_SUCCESS")
        object SYNTHESIS_STATUS_FAIL : SynthesisStatus(2, 2, "SYNTHESIS_STATUS_FAIL")
        data class UNRECOGNIZED(override val number: Int, override val name: String) :
            SynthesisStatus(3, number, name, false)
    }

    /**
     * An absent rawText returns the shared RawText.default rather than null, so use hasRawText to
     * tell the two apart.
     */
    val rawText: RawText get() = _rawText ?: RawText.default
    val hasRawText: Boolean get() = _rawText != null
    /**
     * The raw wire number, kept for unknown statuses too: UNRECOGNIZED(7, ...) gives 7.
     */
    val synthesisStatusValue: Int get() = synthesisStatus.number
}
