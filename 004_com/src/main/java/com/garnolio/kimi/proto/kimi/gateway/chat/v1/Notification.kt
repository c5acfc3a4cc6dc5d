/*
 * Notification is a serializable message made of a type tag, a text message and an optional
 * paywall action, which is the only branch of its action oneof. The paywall is kept in a nullable
 * backing field serialized under the name "paywall". Public accessors turn that field into a
 * non-null value, a presence flag and an ActionCase. Type is a closed set of singleton constants
 * plus UNRECOGNIZED, which keeps numbers or names outside that set. Its companion handles lookup
 * by name and by number, and the Type serializer is built on that companion.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.common.action.v1.PaywallAction
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so Notification() is the empty message: type resolves through
 * forNumber(0) to TYPE_UNSPECIFIED and the paywall is null.
 */
@Serializable
@Stable
data class Notification(
    val type: Notification.Type = Type.forNumber(0),
    val message: String = "",
    @SerialName(value = "paywall") val _paywall: PaywallAction? = null,
) {
    /**
     * Numeric value of [type].
     */
    val typeValue: Int
        get() = type.number

    /**
     * The paywall action, or its default instance when unset.
     */
    val paywall: PaywallAction
        get() = _paywall ?: PaywallAction.default

    /**
     * This is true only when a paywall was actually supplied. It is needed because paywall never
     * returns null and so cannot tell an explicit value from the fallback default.
     */
    val hasPaywall: Boolean
        get() = _paywall != null

    /**
     * Which branch of the Action oneof is currently set.
     */
    val actionCase: ActionCase
        get() = when (_paywall != null) {
            // The oneof has a single branch, so the presence of _paywall alone decides the case.
            true -> ActionCase.PAYWALL
            else -> ActionCase.ACTION_NOT_SET
        }

    /**
     * Each case carries a number, with ACTION_NOT_SET as 0, and forNumber maps numbers back to
     * cases.
     */
    enum class ActionCase(val number: Int) {
        ACTION_NOT_SET(0),
        PAYWALL(3),
        ;

        companion object {
            /**
             * Only 3 maps to PAYWALL. Every other number, including 0 and negative or unknown
             * values, yields ACTION_NOT_SET rather than failing.
             */
            fun forNumber(number: Int): ActionCase = when (number) {
                3 -> ActionCase.PAYWALL
                else -> ActionCase.ACTION_NOT_SET
            }
        }
    }

    companion object {
        /**
         * Cached default instance.
         */
        @get:JvmName("getDefaultInstance")
        val default: Notification = Notification()
        /**
         * This alias returns the same cached instance as default, so both names give identical
         * references.
         */
        val Default: Notification get() = default
    }

    /**
     * Each constant carries an index for its position and a number for its wire value. Here the
     * two match for every known constant, from 0 through 11.
     */
    @Serializable(with = Type.Serializer::class)
    sealed class Type private constructor(
        index: Int,
        number: Int,
        name: String,
        isKnown: Boolean = true,
    ) : EnumType<Type>(index, number, name, isKnown) {
        object TYPE_UNSPECIFIED : Type(index = 0, number = 0, name = "TYPE_UNSPECIFIED")

        object TYPE_REWARD : Type(index = 1, number = 1, name = "TYPE_REWARD")

        object TYPE_UPGRADE : Type(index = 2, number = 2, name = "TYPE_UPGRADE")

        object TYPE_UPGRADE_K2_TURBO : Type(index = 3, number = 3, name = "TYPE_UPGRADE_K2_TURBO")

        object TYPE_UPGRADE_K2_THINKING : Type(
            index = 4,
            number = 4,
            name = "TYPE_UPGRADE_K2_THINKING",
        )

        object TYPE_ROUTE_TO_SLIDES : Type(
            index = 5,
            number = 5,
            name = "TYPE_ROUTE_TO_SLIDES",
        )

        object TYPE_ROUTE_TO_DOC : Type(index = 6, number = 6, name = "TYPE_ROUTE_TO_DOC")

        object TYPE_ROUTE_TO_SHEET : Type(index = 7, number = 7, name = "TYPE_ROUTE_TO_SHEET")

        object TYPE_ROUTE_TO_WEBSITE : Type(index = 8, number = 8, name = "TYPE_ROUTE_TO_WEBSITE")

        object TYPE_ROUTE_TO_DEEP_RESEARCH : Type(
            index = 9,
            number = 9,
            name = "TYPE_ROUTE_TO_DEEP_RESEARCH",
        )

        object TYPE_ROUTE_TO_AGENT : Type(index = 10, number = 10, name = "TYPE_ROUTE_TO_AGENT")

        object TYPE_MODEL_DEGRADE : Type(index = 11, number = 11, name = "TYPE_MODEL_DEGRADE")

        /**
         * This keeps a number or name outside the known set so it is not lost. Every such value
         * shares index 12, one past the last known entry, and is flagged isKnown false. Being a
         * data class, two unrecognized values are equal when both number and name match.
         */
        data class UNRECOGNIZED(override val number: Int, override val name: String) :
            Type(
                index = 12,
                number = number,
                name = name,
                isKnown = false,
            )

        companion object : EnumCompanion<Type>() {
            val _entriesForJs: List<Type>
                get() = entries

            // The order follows index 0 through 11. Adding a constant means updating this list,
            // forName, forNumber and the constant declarations together.
            override fun buildEntries(): List<Type> =
                kimiListOf(
                    TYPE_UNSPECIFIED,
                    TYPE_REWARD,
                    TYPE_UPGRADE,
                    TYPE_UPGRADE_K2_TURBO,
                    TYPE_UPGRADE_K2_THINKING,
                    TYPE_ROUTE_TO_SLIDES,
                    TYPE_ROUTE_TO_DOC,
                    TYPE_ROUTE_TO_SHEET,
                    TYPE_ROUTE_TO_WEBSITE,
                    TYPE_ROUTE_TO_DEEP_RESEARCH,
                    TYPE_ROUTE_TO_AGENT,
                    TYPE_MODEL_DEGRADE,
                )

            override fun unrecognized(number: Int, name: String): Type =
                UNRECOGNIZED(number = number, name = name)

            // Matching is exact and case-sensitive: "type_reward" is not matched and falls through
            // to unrecognized instead of mapping to TYPE_REWARD.
            override fun forName(name: String): Type =
                when (name) {
                    "TYPE_UNSPECIFIED" -> TYPE_UNSPECIFIED
                    "TYPE_REWARD" -> TYPE_REWARD
                    "TYPE_UPGRADE" -> TYPE_UPGRADE
                    "TYPE_UPGRADE_K2_TURBO" -> TYPE_UPGRADE_K2_TURBO
                    "TYPE_UPGRADE_K2_THINKING" -> TYPE_UPGRADE_K2_THINKING
                    "TYPE_ROUTE_TO_SLIDES" -> TYPE_ROUTE_TO_SLIDES
                    "TYPE_ROUTE_TO_DOC" -> TYPE_ROUTE_TO_DOC
                    "TYPE_ROUTE_TO_SHEET" -> TYPE_ROUTE_TO_SHEET
                    "TYPE_ROUTE_TO_WEBSITE" -> TYPE_ROUTE_TO_WEBSITE
                    "TYPE_ROUTE_TO_DEEP_RESEARCH" -> TYPE_ROUTE_TO_DEEP_RESEARCH
                    "TYPE_ROUTE_TO_AGENT" -> TYPE_ROUTE_TO_AGENT
                    "TYPE_MODEL_DEGRADE" -> TYPE_MODEL_DEGRADE
                    else -> unrecognized(name = name)
                }

            // Any number outside 0 to 11 falls through to unrecognized; for example, forNumber(12)
            // returns an UNRECOGNIZED value, not a known constant.
            override fun forNumber(number: Int): Type =
                when (number) {
                    0 -> TYPE_UNSPECIFIED
                    1 -> TYPE_REWARD
                    2 -> TYPE_UPGRADE
                    3 -> TYPE_UPGRADE_K2_TURBO
                    4 -> TYPE_UPGRADE_K2_THINKING
                    5 -> TYPE_ROUTE_TO_SLIDES
                    6 -> TYPE_ROUTE_TO_DOC
                    7 -> TYPE_ROUTE_TO_SHEET
                    8 -> TYPE_ROUTE_TO_WEBSITE
                    9 -> TYPE_ROUTE_TO_DEEP_RESEARCH
                    10 -> TYPE_ROUTE_TO_AGENT
                    11 -> TYPE_MODEL_DEGRADE
                    else -> unrecognized(number = number)
                }

        }

        /**
         * This serializer passes the companion to EnumTypeKSerializer, so encoding and decoding
         * rely on the companion's entries and lookup functions.
         */
        class Serializer : EnumTypeKSerializer<Type>(Companion)
    }
}
