/*
 * Models the author-type enumeration as a sealed class, with one singleton object per known value
 * and a data class for any other value. The companion supplies the known entries and maps names
 * and numbers to them, building UNRECOGNIZED for anything else. The class-level annotation routes
 * serialization through Serializer, which is handed that companion.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AuthorType.Serializer::class)
public sealed class AuthorType(
    index: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true,
) : EnumType<AuthorType>(index, number, name, isKnown) {
    public object AUTHOR_TYPE_UNSPECIFIED : AuthorType(
        index = 0,
        number = 0,
        name = "AUTHOR_TYPE_UNSPECIFIED"
    )

    public object AUTHOR_TYPE_USER : AuthorType(
        index = 1,
        number = 1,
        name = "AUTHOR_TYPE_USER"
    )

    public object AUTHOR_TYPE_BOT : AuthorType(
        index = 2,
        number = 2,
        name = "AUTHOR_TYPE_BOT"
    )

    /**
     * Every unknown value shares index 3, one past the last known index. A new constant must take
     * index 3 and push this up, and must also be added to buildEntries, forName and forNumber.
     */
    public data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
    ) : AuthorType(
        index = 3,
        number = number,
        name = name,
        isKnown = false
    )

    /**
     * Wraps Companion so the shared enum serializer works from the same lookups used in code.
     */
    public class Serializer : EnumTypeKSerializer<AuthorType>(Companion)

    public companion object : EnumCompanion<AuthorType>() {
        public val _entriesForJs: List<AuthorType>
            get() = super.entries

        /**
         * Only the three known singletons are listed, in index order; UNRECOGNIZED values never
         * appear here.
         */
        override fun buildEntries(): List<AuthorType> = kimiListOf(
            AUTHOR_TYPE_UNSPECIFIED,
            AUTHOR_TYPE_USER,
            AUTHOR_TYPE_BOT
        )

        override fun unrecognized(number: Int, name: String): AuthorType = UNRECOGNIZED(number, name)

        /**
         * Matching is exact and case-sensitive, so "author_type_user" is not matched and goes to
         * unrecognized.
         */
        public override fun forName(name: String): AuthorType = when (name) {
            "AUTHOR_TYPE_UNSPECIFIED" -> AUTHOR_TYPE_UNSPECIFIED
            "AUTHOR_TYPE_USER" -> AUTHOR_TYPE_USER
            "AUTHOR_TYPE_BOT" -> AUTHOR_TYPE_BOT
            else -> unrecognized(name = name)
        }

        /**
         * For example, 1 returns AUTHOR_TYPE_USER, while 7 falls through to unrecognized instead
         * of failing.
         */
        public override fun forNumber(number: Int): AuthorType = when (number) {
            0 -> AUTHOR_TYPE_UNSPECIFIED
            1 -> AUTHOR_TYPE_USER
            2 -> AUTHOR_TYPE_BOT
            else -> unrecognized(number)
        }

    }
}
