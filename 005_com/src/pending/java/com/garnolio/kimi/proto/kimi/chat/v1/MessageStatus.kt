/*
 * Maps each chat message status to a fixed integer number and back, with forNumber as the reverse
 * lookup. The nested Serializer hands the generated serializer, the entry list and forNumber to
 * EnumKSerializer.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = MessageStatus.Serializer::class)
public enum class MessageStatus(
    public val number: Int,
) {
    MESSAGE_STATUS_UNSPECIFIED(0),
    MESSAGE_STATUS_GENERATING(1),
    MESSAGE_STATUS_COMPLETED(2),
    MESSAGE_STATUS_CANCELLED(3),
    MESSAGE_STATUS_TRUNCATED(4),
    MESSAGE_STATUS_ERROR(5),
    UNRECOGNIZED(-1),
    ;

    public class Serializer : EnumKSerializer<MessageStatus>(
        kSerializer = MessageStatus.generatedSerializer(),
        entries = MessageStatus.entries,
        forNumber = MessageStatus::forNumber,
    )

    public companion object {
        /**
         * Any number not listed here, such as 6 or -1, yields UNRECOGNIZED; for example,
         * forNumber(4) yields MESSAGE_STATUS_TRUNCATED.
         */
        public fun forNumber(value: Int): MessageStatus = when (value) {
            0 -> MESSAGE_STATUS_UNSPECIFIED
            1 -> MESSAGE_STATUS_GENERATING
            2 -> MESSAGE_STATUS_COMPLETED
            3 -> MESSAGE_STATUS_CANCELLED
            4 -> MESSAGE_STATUS_TRUNCATED
            5 -> MESSAGE_STATUS_ERROR
            else -> UNRECOGNIZED
        }
    }
}
