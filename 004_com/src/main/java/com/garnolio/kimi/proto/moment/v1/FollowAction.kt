/*
 * Models follow actions as a sealed, enum-like type with three fixed singletons and an
 * UNRECOGNIZED case for values outside that set. The companion supplies the entry list and the
 * name and number lookups. The nested Serializer is built on that companion, so serialization uses
 * the same mappings.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = FollowAction.Serializer::class)
@StabilityInferred(parameters = 1)
sealed class FollowAction(
    index: Int,
    number: Int,
    name: String,
    isDefault: Boolean = true,
) : EnumType<FollowAction>(index, number, name, isDefault) {
    @StabilityInferred(parameters = 1)
    object FOLLOW_ACTION_UNSPECIFIED : FollowAction(0, 0, "FOLLOW_ACTION_UNSPECIFIED", false)

    @StabilityInferred(parameters = 1)
    object FOLLOW_ACTION_FOLLOW : FollowAction(1, 1, "FOLLOW_ACTION_FOLLOW", false)

    @StabilityInferred(parameters = 1)
    object FOLLOW_ACTION_UNFOLLOW : FollowAction(2, 2, "FOLLOW_ACTION_UNFOLLOW", false)

    /**
     * Takes index 3, one past the last known entry, while keeping the caller's number and name.
     * For example, UNRECOGNIZED(9, "X") has index 3 and number 9.
     */
    @StabilityInferred(parameters = 1)
    data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
    ) : FollowAction(3, number, name, false)

    @StabilityInferred(parameters = 0)
    class Serializer : EnumTypeKSerializer<FollowAction>(Companion)

    companion object : EnumCompanion<FollowAction>() {
        /**
         * Lists the entries in index order 0 to 2. A new constant has to be added here and to both
         * lookups below.
         */
        override fun buildEntries(): List<FollowAction> = kimiListOf(
          FOLLOW_ACTION_UNSPECIFIED,
          FOLLOW_ACTION_FOLLOW,
          FOLLOW_ACTION_UNFOLLOW
        )

        val _entriesForJs: List<FollowAction>
            get() = super.entries

        override fun unrecognized(number: Int, name: String): FollowAction = UNRECOGNIZED(number, name)

        override fun forName(name: String): FollowAction = when (name) {
            "FOLLOW_ACTION_FOLLOW" -> FOLLOW_ACTION_FOLLOW
            "FOLLOW_ACTION_UNSPECIFIED" -> FOLLOW_ACTION_UNSPECIFIED
            "FOLLOW_ACTION_UNFOLLOW" -> FOLLOW_ACTION_UNFOLLOW
            else -> unrecognized(name = name)
        }

        /**
         * Number 1 gives FOLLOW_ACTION_FOLLOW. Any number other than 0, 1 or 2, such as 7, goes to
         * unrecognized.
         */
        override fun forNumber(number: Int): FollowAction = when (number) {
            0 -> FOLLOW_ACTION_UNSPECIFIED
            1 -> FOLLOW_ACTION_FOLLOW
            2 -> FOLLOW_ACTION_UNFOLLOW
            else -> unrecognized(number)
        }

    }
}
