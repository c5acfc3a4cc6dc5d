/*
 * Models the notification kinds as a closed set of singleton values, each carrying a position, a
 * wire number and a name, plus a data class that holds any number or name outside the seven known
 * ones. The companion maps numbers and names to those singletons and lists them in index order.
 * The nested Serializer is handed that companion. Unknown input does not make a lookup throw: both
 * lookups send it to unrecognized, whose override produces an UNRECOGNIZED value flagged as not
 * known.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = NotificationType.Serializer::class)
sealed class NotificationType(
    index: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true,
) : com.garnolio.kimi.proto.EnumType<com.garnolio.kimi.proto.moment.v1.NotificationType>(
        index,
        number,
        name,
        isKnown
    ) {
    /**
     * 未定义
     */
    object NOTIFICATION_TYPE_UNSPECIFIED : NotificationType(
        index = 0,
        number = 0,
        name = "NOTIFICATION_TYPE_UNSPECIFIED"
    )

    /**
     * 评论动态
     */
    object NOTIFICATION_TYPE_COMMENT_MOMENT : NotificationType(
        index = 1,
        number = 1,
        name = "NOTIFICATION_TYPE_COMMENT_MOMENT"
    )

    /**
     * 回复评论
     */
    object NOTIFICATION_TYPE_REPLY_COMMENT : NotificationType(
        index = 2,
        number = 2,
        name = "NOTIFICATION_TYPE_REPLY_COMMENT"
    )

    /**
     * 点赞动态
     */
    object NOTIFICATION_TYPE_UP_MOMENT : NotificationType(
        index = 3,
        number = 3,
        name = "NOTIFICATION_TYPE_UP_MOMENT"
    )

    /**
     * 点赞评论
     */
    object NOTIFICATION_TYPE_UP_COMMENT : NotificationType(
        index = 4,
        number = 4,
        name = "NOTIFICATION_TYPE_UP_COMMENT"
    )

    /**
     * 关注用户
     */
    object NOTIFICATION_TYPE_FOLLOW : NotificationType(
        index = 5,
        number = 5,
        name = "NOTIFICATION_TYPE_FOLLOW"
    )

    /**
     * 收藏
     */
    object NOTIFICATION_TYPE_FAVORITE : NotificationType(
        index = 6,
        number = 6,
        name = "NOTIFICATION_TYPE_FAVORITE"
    )

    /**
     * Every unknown value shares index 7, one past the last known entry, but keeps its own number
     * and name, so two UNRECOGNIZED values with different numbers are not equal.
     */
    data class UNRECOGNIZED(override val number: Int, override val name: String) :
        NotificationType(
            index = 7,
            number = number,
            name = name,
            isKnown = false
        )

    companion object : com.garnolio.kimi.proto.EnumCompanion<com.garnolio.kimi.proto.moment.v1.NotificationType>() {
        /**
         * Exposes the companion's inherited entries list through a plain getter.
         */
        val _entriesForJs: List<com.garnolio.kimi.proto.moment.v1.NotificationType>
            get() = super.entries

        /**
         * List order matches each value's index from 0 to 6; UNRECOGNIZED is left out, so it never
         * appears among the entries.
         */
        override fun buildEntries(): List<com.garnolio.kimi.proto.moment.v1.NotificationType> = kimiListOf(
            NOTIFICATION_TYPE_UNSPECIFIED,
            NOTIFICATION_TYPE_COMMENT_MOMENT,
            NOTIFICATION_TYPE_REPLY_COMMENT,
            NOTIFICATION_TYPE_UP_MOMENT,
            NOTIFICATION_TYPE_UP_COMMENT,
            NOTIFICATION_TYPE_FOLLOW,
            NOTIFICATION_TYPE_FAVORITE
        )

        /**
         * Wraps a number and name that no known constant matched, rather than rejecting them.
         */
        override fun unrecognized(number: Int, name: String): com.garnolio.kimi.proto.moment.v1.NotificationType = UNRECOGNIZED(number, name)
        /**
         * Matching is on the exact constant name, so any other string, including one cased
         * differently, goes to unrecognized instead of throwing.
         */
        override fun forName(name: String): com.garnolio.kimi.proto.moment.v1.NotificationType = when (name) {
            "NOTIFICATION_TYPE_COMMENT_MOMENT" -> NOTIFICATION_TYPE_COMMENT_MOMENT
            "NOTIFICATION_TYPE_UP_MOMENT" -> NOTIFICATION_TYPE_UP_MOMENT
            "NOTIFICATION_TYPE_UP_COMMENT" -> NOTIFICATION_TYPE_UP_COMMENT
            "NOTIFICATION_TYPE_REPLY_COMMENT" -> NOTIFICATION_TYPE_REPLY_COMMENT
            "NOTIFICATION_TYPE_UNSPECIFIED" -> NOTIFICATION_TYPE_UNSPECIFIED
            "NOTIFICATION_TYPE_FOLLOW" -> NOTIFICATION_TYPE_FOLLOW
            "NOTIFICATION_TYPE_FAVORITE" -> NOTIFICATION_TYPE_FAVORITE
            else -> unrecognized(name = name)
        }

        /**
         * For example, 3 returns NOTIFICATION_TYPE_UP_MOMENT, while 7 or -1 falls to unrecognized
         * with that number passed along.
         */
        override fun forNumber(number: Int): com.garnolio.kimi.proto.moment.v1.NotificationType = when (number) {
            0 -> NOTIFICATION_TYPE_UNSPECIFIED
            1 -> NOTIFICATION_TYPE_COMMENT_MOMENT
            2 -> NOTIFICATION_TYPE_REPLY_COMMENT
            3 -> NOTIFICATION_TYPE_UP_MOMENT
            4 -> NOTIFICATION_TYPE_UP_COMMENT
            5 -> NOTIFICATION_TYPE_FOLLOW
            6 -> NOTIFICATION_TYPE_FAVORITE
            else -> unrecognized(number = number)
        }

    }

    /**
     * Receives Companion, the object holding the entries and the number and name lookups above.
     */
    class Serializer : com.garnolio.kimi.proto.EnumTypeKSerializer<com.garnolio.kimi.proto.moment.v1.NotificationType>(Companion)
}
