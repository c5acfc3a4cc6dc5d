/*
 * Models the complaint object type protocol enum the same way: four singleton objects for the
 * known values and an UNRECOGNIZED data class for anything else. Lookups by number or name in the
 * companion resolve to those objects or fall back to UNRECOGNIZED. The nested Serializer is built
 * from that companion.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

/**
 * Points kotlinx.serialization at the nested Serializer, which is constructed from the companion
 * below.
 */
@Serializable(with = ComplaintObjectType.Serializer::class)
sealed class ComplaintObjectType(
    ordinal: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true,
) : EnumType<ComplaintObjectType>(ordinal, number, name, isKnown) {
    object COMPLAINT_OBJECT_TYPE_UNSPECIFIED :
        ComplaintObjectType(0, 0, "COMPLAINT_OBJECT_TYPE_UNSPECIFIED")

    object COMPLAINT_OBJECT_TYPE_MOMENT :
        ComplaintObjectType(1, 1, "COMPLAINT_OBJECT_TYPE_MOMENT")

    object COMPLAINT_OBJECT_TYPE_COMMENT :
        ComplaintObjectType(2, 2, "COMPLAINT_OBJECT_TYPE_COMMENT")

    object COMPLAINT_OBJECT_TYPE_USER :
        ComplaintObjectType(3, 3, "COMPLAINT_OBJECT_TYPE_USER")

    /**
     * All unknown values share ordinal 4, one past COMPLAINT_OBJECT_TYPE_USER, and are marked
     * isKnown false.
     */
    data class UNRECOGNIZED(override val number: Int, override val name: String) :
        ComplaintObjectType(4, number, name, isKnown = false)

    companion object : EnumCompanion<ComplaintObjectType>() {
        override fun forNumber(number: Int): ComplaintObjectType = when (number) {
            0 -> COMPLAINT_OBJECT_TYPE_UNSPECIFIED
            1 -> COMPLAINT_OBJECT_TYPE_MOMENT
            2 -> COMPLAINT_OBJECT_TYPE_COMMENT
            3 -> COMPLAINT_OBJECT_TYPE_USER
            else -> unrecognized(number)
        }

        /**
         * Matching is exact and case-sensitive, so "complaint_object_type_user" becomes
         * UNRECOGNIZED. Branch order has no effect because the names are distinct.
         */
        override fun forName(name: String): ComplaintObjectType = when (name) {
            "COMPLAINT_OBJECT_TYPE_UNSPECIFIED" -> COMPLAINT_OBJECT_TYPE_UNSPECIFIED
            "COMPLAINT_OBJECT_TYPE_MOMENT" -> COMPLAINT_OBJECT_TYPE_MOMENT
            "COMPLAINT_OBJECT_TYPE_USER" -> COMPLAINT_OBJECT_TYPE_USER
            "COMPLAINT_OBJECT_TYPE_COMMENT" -> COMPLAINT_OBJECT_TYPE_COMMENT
            else -> unrecognized(name = name)
        }

        override fun unrecognized(number: Int, name: String): ComplaintObjectType =
            UNRECOGNIZED(number, name)

        /**
         * Holds only the four known values, in number order, without UNRECOGNIZED.
         */
        override fun buildEntries(): List<ComplaintObjectType> = kimiListOf(
            COMPLAINT_OBJECT_TYPE_UNSPECIFIED,
            COMPLAINT_OBJECT_TYPE_MOMENT,
            COMPLAINT_OBJECT_TYPE_COMMENT,
            COMPLAINT_OBJECT_TYPE_USER,
        )

        /**
         * Exposes the inherited entries property of the base companion under a separate name.
         */
        val _entriesForJs: List<ComplaintObjectType>
            get() = super.entries
    }

    class Serializer : EnumTypeKSerializer<ComplaintObjectType>(ComplaintObjectType.Companion)
}
