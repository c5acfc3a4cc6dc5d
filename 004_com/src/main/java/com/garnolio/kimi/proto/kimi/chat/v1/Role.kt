/*
 * Models a chat message role as a closed set of singleton values plus an UNRECOGNIZED case, so
 * unknown wire values are kept rather than rejected. The companion maps names and numbers to
 * values and lists the known entries. The Serializer hands that companion to EnumTypeKSerializer.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(Role.Serializer::class)
sealed class Role constructor(
    index: Int,
    number: Int,
    name: String,
    isDefault: Boolean = true,
) : EnumType<Role>(index, number, name, isDefault) {
    object ROLE_UNSPECIFIED : Role(0, 0, "ROLE_UNSPECIFIED")

    object system : Role(1, 1, "system")

    object user : Role(2, 2, "user")

    object assistant : Role(3, 3, "assistant")

    // Carries a number/name pair that matches none of the known roles.
    data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
    ) : Role(4, number, name, isDefault = false)

    class Serializer : EnumTypeKSerializer<Role>(Companion)

    companion object : EnumCompanion<Role>() {
        val _entriesForJs: List<Role>
            get() = entries

        /**
         * UNRECOGNIZED is left out, so only the four fixed roles appear here.
         */
        override fun buildEntries(): List<Role> = kimiListOf(
            ROLE_UNSPECIFIED,
            system,
            user,
            assistant
        )

        override fun unrecognized(number: Int, name: String): Role = UNRECOGNIZED(number, name)

        /**
         * Matching is exact and case-sensitive, so "System" falls through to unrecognized with
         * only the name supplied.
         */
        override fun forName(name: String): Role = when (name) {
            "ROLE_UNSPECIFIED" -> ROLE_UNSPECIFIED
            "system" -> system
            "user" -> user
            "assistant" -> assistant
            else -> unrecognized(name = name)
        }
        /**
         * A number such as 7 yields UNRECOGNIZED carrying 7, while 0 through 3 map to the known
         * roles.
         */
        override fun forNumber(number: Int): Role = when (number) {
            0 -> ROLE_UNSPECIFIED
            1 -> system
            2 -> user
            3 -> assistant
            else -> unrecognized(number = number)
        }

    }
}
