/*
 * Represents hashtag type values as a closed set: singleton objects for the known numbers 0
 * (unspecified), 1 (user) and 2 (admin), plus UNRECOGNIZED to hold any number or name outside
 * them. The companion resolves numbers and names to instances and lists the known entries.
 * Serializer passes that companion to EnumTypeKSerializer, which the class annotation names as its
 * serializer.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Serializable(with = HashtagType.Serializer::class)
public sealed class HashtagType(
    index: Int,
    number: Int,
    name: String,
    protoEnumIsKnown: Boolean = true,
) : EnumType<HashtagType>(index, number, name, protoEnumIsKnown) {
    public object HASHTAG_TYPE_UNSPECIFIED : HashtagType(0, 0, "HASHTAG_TYPE_UNSPECIFIED")

    public object HASHTAG_TYPE_USER : HashtagType(1, 1, "HASHTAG_TYPE_USER")

    public object HASHTAG_TYPE_ADMIN : HashtagType(2, 2, "HASHTAG_TYPE_ADMIN")

    /**
     * All unrecognized values share index 3; equality compares number and name because this is a
     * data class.
     */
    public data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
    ) : HashtagType(3, number, name, protoEnumIsKnown = false)

    public class Serializer : EnumTypeKSerializer<HashtagType>(Companion)

    public companion object : EnumCompanion<HashtagType>() {
        override fun buildEntries(): List<HashtagType> = kimiListOf(
            HASHTAG_TYPE_UNSPECIFIED,
            HASHTAG_TYPE_USER,
            HASHTAG_TYPE_ADMIN,
        )

        override fun unrecognized(number: Int, name: String): HashtagType =
            UNRECOGNIZED(number, name)

        /**
         * An unmatched name goes to unrecognized without a number, so that parameter's inherited
         * default supplies it.
         */
        public override fun forName(name: String): HashtagType = when (name) {
            "HASHTAG_TYPE_UNSPECIFIED" -> HASHTAG_TYPE_UNSPECIFIED
            "HASHTAG_TYPE_USER" -> HASHTAG_TYPE_USER
            "HASHTAG_TYPE_ADMIN" -> HASHTAG_TYPE_ADMIN
            else -> unrecognized(name = name)
        }

        /**
         * Any number other than 0, 1 or 2 becomes UNRECOGNIZED; for example, 7 gives UNRECOGNIZED
         * with number 7.
         */
        public override fun forNumber(number: Int): HashtagType = when (number) {
            0 -> HASHTAG_TYPE_UNSPECIFIED
            1 -> HASHTAG_TYPE_USER
            2 -> HASHTAG_TYPE_ADMIN
            else -> unrecognized(number = number)
        }

        public val _entriesForJs: List<HashtagType>
            get() = super.entries
    }
}
