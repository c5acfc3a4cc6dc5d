/*
 * Maps author kinds to fixed integer numbers and back; forNumber decodes a number, and the nested
 * Serializer passes it to EnumKSerializer with the entries and the generated serializer.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AuthorType.Serializer::class)
@KeepGeneratedSerializer
enum class AuthorType(val number: Int) {
    AUTHOR_TYPE_UNSPECIFIED(0),
    AUTHOR_TYPE_USER(1),
    AUTHOR_TYPE_BOT(2),
    /**
     * Catch-all for any number outside 0..2, so forNumber(5) yields UNRECOGNIZED.
     */
    UNRECOGNIZED(-1),
    ;

    companion object {
        fun forNumber(number: Int): AuthorType {
            return when (number) {
                0 -> AUTHOR_TYPE_UNSPECIFIED
                1 -> AUTHOR_TYPE_USER
                2 -> AUTHOR_TYPE_BOT
                else -> UNRECOGNIZED
            }
        }
    }

    internal class Serializer :
        EnumKSerializer<AuthorType>(
            serializer = generatedSerializer(),
            values = entries,
            forNumber = Companion::forNumber,
        )
}
