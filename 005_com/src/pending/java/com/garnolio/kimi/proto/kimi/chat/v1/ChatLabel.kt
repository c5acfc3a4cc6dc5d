/*
 * Maps chat label numbers to enum constants for kotlinx serialization, with the Serializer passing
 * number lookups to forNumber.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = ChatLabel.Serializer::class)
public enum class ChatLabel(
    public val number: kotlin.Int
) {
    CHAT_LABEL_UNSPECIFIED(0),
    CHAT_LABEL_EDIT_TITLE(1),
    UNRECOGNIZED(-1);

    public class Serializer : EnumKSerializer<ChatLabel>(generatedSerializer(),
        entries, ChatLabel::forNumber)
    public companion object {
        /**
         * Any number other than 0 or 1, for example 7, decodes to UNRECOGNIZED rather than
         * failing.
         */
        public fun forNumber(number: kotlin.Int): ChatLabel = when (number) {
            0 -> CHAT_LABEL_UNSPECIFIED
            1 -> CHAT_LABEL_EDIT_TITLE
            else -> UNRECOGNIZED
        }
    }
}
