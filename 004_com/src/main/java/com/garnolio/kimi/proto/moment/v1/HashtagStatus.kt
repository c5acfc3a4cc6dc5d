/*
 * Represents hashtag status values as a closed set: three singleton objects for the known numbers
 * 0 to 2, plus UNRECOGNIZED to hold any other number or name, so unknown input is kept rather than
 * rejected. The companion resolves numbers and names to these instances and lists the known ones.
 * The nested Serializer hands that companion to EnumTypeKSerializer, which the class annotation
 * names as its kotlinx.serialization serializer.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Serializable(with = HashtagStatus.Serializer::class)
public sealed class HashtagStatus(
    index: Int,
    number: Int,
    name: String,
    protoEnumIsKnown: Boolean = true,
) : EnumType<HashtagStatus>(index, number, name, protoEnumIsKnown) {
    public object HASHTAG_STATUS_UNSPECIFIED : HashtagStatus(0, 0, "HASHTAG_STATUS_UNSPECIFIED")

    public object HASHTAG_STATUS_NORMAL : HashtagStatus(1, 1, "HASHTAG_STATUS_NORMAL")

    public object HASHTAG_STATUS_DELETED : HashtagStatus(2, 2, "HASHTAG_STATUS_DELETED")

    /**
     * Every unrecognized value shares index 3, one past the last known entry; as a data class, two
     * instances are equal when both number and name match.
     */
    public data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
    ) : HashtagStatus(3, number, name, protoEnumIsKnown = false)

    public class Serializer : EnumTypeKSerializer<HashtagStatus>(Companion)

    public companion object : EnumCompanion<HashtagStatus>() {
        override fun buildEntries(): List<HashtagStatus> = kimiListOf(
            HASHTAG_STATUS_UNSPECIFIED,
            HASHTAG_STATUS_NORMAL,
            HASHTAG_STATUS_DELETED,
        )

        override fun unrecognized(number: Int, name: String): HashtagStatus =
            UNRECOGNIZED(number, name)

        /**
         * Matching is exact and case-sensitive; any other string goes to unrecognized with only
         * the name, so the number comes from that parameter's inherited default.
         */
        public override fun forName(name: String): HashtagStatus = when (name) {
            "HASHTAG_STATUS_UNSPECIFIED" -> HASHTAG_STATUS_UNSPECIFIED
            "HASHTAG_STATUS_NORMAL" -> HASHTAG_STATUS_NORMAL
            "HASHTAG_STATUS_DELETED" -> HASHTAG_STATUS_DELETED
            else -> unrecognized(name = name)
        }

        /**
         * An unknown number such as 5 becomes UNRECOGNIZED with number 5 rather than failing.
         */
        public override fun forNumber(number: Int): HashtagStatus = when (number) {
            0 -> HASHTAG_STATUS_UNSPECIFIED
            1 -> HASHTAG_STATUS_NORMAL
            2 -> HASHTAG_STATUS_DELETED
            else -> unrecognized(number = number)
        }

        public val _entriesForJs: List<HashtagStatus>
            get() = super.entries
    }
}
