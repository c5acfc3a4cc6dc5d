/*
 * Defines the reminder kinds, each tagged with an integer code, and serializes them through
 * EnumKSerializer. That serializer receives the generated serializer, the entry list and
 * forNumber, which maps codes back to entries.
 */
package com.garnolio.kimi.proto.moment.type.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = ReminderType.Serializer::class)
enum class ReminderType(
    val number: Int,
) {
    REMINDER_TYPE_UNSPECIFIED(0),
    REMINDER_TYPE_NEW_ENGAGEMENT(1),
    REMINDER_TYPE_NEW_FOLLOW_FEED(2),
    /**
     * Catch-all for codes with no named entry; forNumber(-1) also lands here via the else branch.
     */
    UNRECOGNIZED(-1),
    ;

    class Serializer : EnumKSerializer<ReminderType>(
        kSerializer = generatedSerializer(),
        entries = entries,
        forNumber = Companion::forNumber
    )

    companion object {
        /**
         * Example: 2 gives REMINDER_TYPE_NEW_FOLLOW_FEED and 7 gives UNRECOGNIZED. A new entry
         * needs its own branch here, or it decodes as UNRECOGNIZED.
         */
        fun forNumber(number: Int): ReminderType = when (number) {
            0 -> REMINDER_TYPE_UNSPECIFIED
            1 -> REMINDER_TYPE_NEW_ENGAGEMENT
            2 -> REMINDER_TYPE_NEW_FOLLOW_FEED
            else -> UNRECOGNIZED
        }
    }
}
