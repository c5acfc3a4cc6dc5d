/*
 * Models the comment permission of a moment as a closed set of singleton values, plus an
 * UNRECOGNIZED carrier for any other wire number or name, so that unknown values survive decoding
 * instead of failing. The companion maps numbers and names to values and supplies the list of
 * known entries. The Serializer hands the companion to EnumTypeKSerializer, which does the actual
 * encoding and decoding.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

/**
 * Comment permission of a moment.
 */
@Serializable(with = CommentPermission.Serializer::class)
public sealed class CommentPermission private constructor(
    index: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true,
) : EnumType<CommentPermission>(index, number, name, isKnown) {
    /**
     * Default value.
     */
    public object COMMENT_PERMISSION_UNSPECIFIED : CommentPermission(
        index = 0,
        number = 0,
        name = "COMMENT_PERMISSION_UNSPECIFIED",
    )

    /**
     * Public comments.
     */
    public object COMMENT_PERMISSION_PUBLIC : CommentPermission(
        index = 1,
        number = 1,
        name = "COMMENT_PERMISSION_PUBLIC",
    )

    /**
     * Disable comments.
     */
    public object COMMENT_PERMISSION_DISABLED : CommentPermission(
        index = 2,
        number = 2,
        name = "COMMENT_PERMISSION_DISABLED",
    )

    /**
     * Every unknown value shares index 3 and is marked isKnown = false, but keeps its own number
     * and name. Because it is a data class, two instances with the same number and name compare
     * equal.
     */
    public data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
    ) : CommentPermission(
        index = 3,
        number = number,
        name = name,
        isKnown = false,
    )

    public class Serializer : EnumTypeKSerializer<CommentPermission>(CommentPermission)

    public companion object : EnumCompanion<CommentPermission>() {
        public val _entriesForJs: List<CommentPermission>
            get() = entries

        /**
         * Lists only the three known values, in index order, so UNRECOGNIZED instances never
         * appear in entries.
         */
        override fun buildEntries(): List<CommentPermission> = kimiListOf(
            COMMENT_PERMISSION_UNSPECIFIED,
            COMMENT_PERMISSION_PUBLIC,
            COMMENT_PERMISSION_DISABLED,
        )

        override fun unrecognized(number: Int, name: String): CommentPermission =
            UNRECOGNIZED(number, name)

        /**
         * Matching is exact and case-sensitive, so any other string, for example "public", becomes
         * UNRECOGNIZED.
         */
        public override fun forName(name: String): CommentPermission = when (name) {
            "COMMENT_PERMISSION_UNSPECIFIED" -> COMMENT_PERMISSION_UNSPECIFIED
            "COMMENT_PERMISSION_PUBLIC" -> COMMENT_PERMISSION_PUBLIC
            "COMMENT_PERMISSION_DISABLED" -> COMMENT_PERMISSION_DISABLED
            else -> unrecognized(name = name)
        }

        /**
         * Any other number, for example 5, yields an UNRECOGNIZED value that keeps number 5.
         */
        public override fun forNumber(number: Int): CommentPermission = when (number) {
            0 -> COMMENT_PERMISSION_UNSPECIFIED
            1 -> COMMENT_PERMISSION_PUBLIC
            2 -> COMMENT_PERMISSION_DISABLED
            else -> unrecognized(number)
        }
    }
}
