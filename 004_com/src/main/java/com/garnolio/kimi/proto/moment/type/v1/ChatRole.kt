/*
 * Models a chat role as a closed set of known values plus an UNRECOGNIZED case that carries any
 * other number or name, serialized through the shared EnumType serializer. The companion lists the
 * known entries in index order and maps numbers and names to them, sending everything else to
 * UNRECOGNIZED.
 */
package com.garnolio.kimi.proto.moment.type.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(ChatRole.Serializer::class)
sealed class ChatRole private constructor(
    index: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true
) : EnumType<ChatRole>(index, number, name, isKnown) {

    object CHAT_ROLE_UNSPECIFIED : ChatRole(0, 0, "CHAT_ROLE_UNSPECIFIED")
    object CHAT_ROLE_USER : ChatRole(1, 1, "CHAT_ROLE_USER")
    object CHAT_ROLE_ASSISTANT : ChatRole(2, 2, "CHAT_ROLE_ASSISTANT")

    /**
     * Every unknown value shares index 3, one past the known entries, and is marked not known;
     * equality compares its number and name.
     */
    data class UNRECOGNIZED(
        override val number: Int,
        override val name: String
    ) : ChatRole(3, number, name, isKnown = false)

    class Serializer : EnumTypeKSerializer<ChatRole>(ChatRole)

    companion object : EnumCompanion<ChatRole>() {
        val _entriesForJs: List<ChatRole> get() = entries

        override fun buildEntries(): List<ChatRole> {
            return kimiListOf(
                CHAT_ROLE_UNSPECIFIED,
                CHAT_ROLE_USER,
                CHAT_ROLE_ASSISTANT,
            )
        }

        override fun unrecognized(number: Int, name: String): ChatRole = UNRECOGNIZED(number, name)

        /**
         * For example, 2 gives CHAT_ROLE_ASSISTANT, while 7 falls through to an unrecognized
         * value.
         */
        override fun forNumber(number: Int) = when  (number) {
            0 -> CHAT_ROLE_UNSPECIFIED
            1 -> CHAT_ROLE_USER
            2 -> CHAT_ROLE_ASSISTANT
            else -> unrecognized(number)
        }

        override fun forName(name: String) = when  (name) {
            "CHAT_ROLE_UNSPECIFIED" -> CHAT_ROLE_UNSPECIFIED
            "CHAT_ROLE_USER" -> CHAT_ROLE_USER
            "CHAT_ROLE_ASSISTANT" -> CHAT_ROLE_ASSISTANT
            else -> unrecognized(name = name)
        }
    }
}
