/*
 * Ties each message label to a fixed wire number, which is kept as the number field. Decoding goes
 * the other way through forNumber, which Serializer passes to EnumKSerializer along with the
 * generated serializer and the full list of entries.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = MessageLabel.Serializer::class)
enum class MessageLabel(val number: Int) {
    MESSAGE_LABEL_UNSPECIFIED(0),
    MESSAGE_LABEL_SEARCH(1),
    MESSAGE_LABEL_THINKING_SKIP(2),
    MESSAGE_LABEL_RECOMMEND_PROMPT(3),
    MESSAGE_LABEL_CREATE_BY_CASE(4),
    MESSAGE_LABEL_CREATE_BY_SHARE(5),
    MESSAGE_LABEL_CREATE_BY_ARTIFACT_SHARE(6),
    MESSAGE_LABEL_REGENERATION(7),
    MESSAGE_LABEL_REGENERATE(8),
    MESSAGE_LABEL_EDITION(9),
    MESSAGE_LABEL_EDIT(10),
    MESSAGE_LABEL_HAS_FILE(11),
    MESSAGE_LABEL_HAS_IMAGE(12),
    MESSAGE_LABEL_HAS_AUDIO(13),
    /**
     * The numbering jumps from 13 to 16, so 14 and 15 have no constant of their own.
     */
    MESSAGE_LABEL_HAS_VIDEO(16),
    /**
     * This is the fallback for any number that forNumber does not list. Its own -1 is not a case
     * there and reaches it only through else.
     */
    UNRECOGNIZED(-1),
    ;

    class Serializer : EnumKSerializer<MessageLabel>(
        generatedSerializer(),
        MessageLabel.entries,
        Companion::forNumber,
    )

    companion object {
        /**
         * Matches the number against explicit cases and does not rely on ordinal or entries order.
         * For example, forNumber(16) gives MESSAGE_LABEL_HAS_VIDEO, while forNumber(14) or
         * forNumber(-5) gives UNRECOGNIZED.
         */
        fun forNumber(number: Int): MessageLabel = when (number) {
            0 -> MESSAGE_LABEL_UNSPECIFIED
            1 -> MESSAGE_LABEL_SEARCH
            2 -> MESSAGE_LABEL_THINKING_SKIP
            3 -> MESSAGE_LABEL_RECOMMEND_PROMPT
            4 -> MESSAGE_LABEL_CREATE_BY_CASE
            5 -> MESSAGE_LABEL_CREATE_BY_SHARE
            6 -> MESSAGE_LABEL_CREATE_BY_ARTIFACT_SHARE
            7 -> MESSAGE_LABEL_REGENERATION
            8 -> MESSAGE_LABEL_REGENERATE
            9 -> MESSAGE_LABEL_EDITION
            10 -> MESSAGE_LABEL_EDIT
            11 -> MESSAGE_LABEL_HAS_FILE
            12 -> MESSAGE_LABEL_HAS_IMAGE
            13 -> MESSAGE_LABEL_HAS_AUDIO
            16 -> MESSAGE_LABEL_HAS_VIDEO
            else -> UNRECOGNIZED
        }
    }
}
