/*
 * Models the subscription action as a closed set of singleton constants plus one catch-all case,
 * each carrying a position index, a wire number and a name. The companion lists the known
 * constants and resolves names and numbers to them. Any value it cannot match becomes an
 * UNRECOGNIZED instance that keeps the incoming number or name. The nested Serializer hands this
 * companion to the generic enum serializer.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Serializable(with = SubscriptionAction.Serializer::class)
@StabilityInferred(parameters = 1)
sealed class SubscriptionAction private constructor(
    index: Int,
    number: Int,
    name: String,
    isOpen: Boolean = true,
) : EnumType<SubscriptionAction>(index, number, name, isOpen) {
    @StabilityInferred(parameters = 1)
    object SUBSCRIPTION_ACTION_UNSPECIFIED : SubscriptionAction(0, 0, "SUBSCRIPTION_ACTION_UNSPECIFIED", false)

    @StabilityInferred(parameters = 1)
    object SUBSCRIPTION_ACTION_CREATE : SubscriptionAction(1, 1, "SUBSCRIPTION_ACTION_CREATE", false)

    @StabilityInferred(parameters = 1)
    object SUBSCRIPTION_ACTION_UPGRADE : SubscriptionAction(2, 2, "SUBSCRIPTION_ACTION_UPGRADE", false)

    @StabilityInferred(parameters = 1)
    object SUBSCRIPTION_ACTION_DOWNGRADE : SubscriptionAction(3, 3, "SUBSCRIPTION_ACTION_DOWNGRADE", false)

    /**
     * Holds input that matched no known constant. Every instance shares index 4, one past the last
     * known entry. Because it is a data class, two instances are equal only when both number and
     * name match.
     */
    @StabilityInferred(parameters = 1)
    data class UNRECOGNIZED(
        override val number: Int,
        override val name: String
    ) : SubscriptionAction(4, number, name, false)

    companion object : EnumCompanion<SubscriptionAction>() {
        val _entriesForJs: List<SubscriptionAction>
            get() = super.entries

        /**
         * The list order must match each constant's index, 0 to 3. UNRECOGNIZED is left out
         * because it is not a fixed value.
         */
        override fun buildEntries(): List<SubscriptionAction> {
            return kimiListOf(
                SUBSCRIPTION_ACTION_UNSPECIFIED,
                SUBSCRIPTION_ACTION_CREATE,
                SUBSCRIPTION_ACTION_UPGRADE,
                SUBSCRIPTION_ACTION_DOWNGRADE
            )
        }

        override fun unrecognized(number: Int, name: String): SubscriptionAction {
            return UNRECOGNIZED(number, name)
        }

        /**
         * Matching is exact and case-sensitive. For example, "SUBSCRIPTION_ACTION_CANCEL" yields
         * an UNRECOGNIZED instance carrying that name.
         */
        override fun forName(name: String): SubscriptionAction {
            return when(name) {
                "SUBSCRIPTION_ACTION_UNSPECIFIED" -> SUBSCRIPTION_ACTION_UNSPECIFIED
                "SUBSCRIPTION_ACTION_CREATE" -> SUBSCRIPTION_ACTION_CREATE
                "SUBSCRIPTION_ACTION_UPGRADE" -> SUBSCRIPTION_ACTION_UPGRADE
                "SUBSCRIPTION_ACTION_DOWNGRADE" -> SUBSCRIPTION_ACTION_DOWNGRADE
                else -> unrecognized(name = name)

            }
        }

        /**
         * These numbers must stay in step with the constructor numbers above. For example, 7
         * yields an UNRECOGNIZED instance carrying number 7.
         */
        override fun forNumber(number: Int): SubscriptionAction {
            return when(number) {
                0 -> SUBSCRIPTION_ACTION_UNSPECIFIED
                1 -> SUBSCRIPTION_ACTION_CREATE
                2 -> SUBSCRIPTION_ACTION_UPGRADE
                3 -> SUBSCRIPTION_ACTION_DOWNGRADE
                else -> unrecognized(number = number)
            }
        }
    }

    /**
     * The companion is passed in as the only type-specific logic the serializer receives.
     */
    @StabilityInferred(parameters = 0)
    class Serializer : EnumTypeKSerializer<SubscriptionAction>(SubscriptionAction.Companion)
}
