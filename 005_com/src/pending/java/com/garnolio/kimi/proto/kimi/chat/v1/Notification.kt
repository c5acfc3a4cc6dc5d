/*
 * Holds a serializable chat notification made of a type, a message text and an optional paywall
 * action kept in a private nullable field. Public getters read that field to report whether an
 * action is present and which ActionCase applies, and fall back to PaywallAction.default when it
 * is null. The nested enums map numbers to entries through forNumber.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumKSerializer
import com.garnolio.kimi.proto.common.action.v1.PaywallAction
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class Notification(
    @SerialName("type") public val type: Notification.Type = Notification.Type.forNumber(0),
    @SerialName("message") public val message: String = "",
    @SerialName("paywall") private val _paywall: PaywallAction? = null,
) {
    public val typeValue: Int
        get() = this.type.number

    /**
     * Depends only on _paywall, not on type: a TYPE_UPGRADE notification without a paywall still
     * reports ACTION_NOT_SET.
     */
    public val actionCase: ActionCase
        get() = if (_paywall != null) {
            ActionCase.PAYWALL
        } else {
            ActionCase.ACTION_NOT_SET
        }

    /**
     * Never null, so check hasPaywall to tell a missing paywall from one equal to the default.
     */
    public val paywall: PaywallAction
        get() = _paywall ?: PaywallAction.default

    public val hasPaywall: Boolean
        get() = _paywall != null

    @KeepGeneratedSerializer
    @Serializable(with = Type.Serializer::class)
    public enum class Type(
        public val number: Int,
    ) {
        TYPE_UNSPECIFIED(0),
        TYPE_REWARD(1),
        TYPE_UPGRADE(2),
        TYPE_UPGRADE_K2_TURBO(3),
        TYPE_UPGRADE_K2_THINKING(4),
        TYPE_ROUTE_TO_SLIDES(5),
        TYPE_ROUTE_TO_DOC(6),
        TYPE_ROUTE_TO_SHEET(7),
        TYPE_ROUTE_TO_WEBSITE(8),
        TYPE_ROUTE_TO_DEEP_RESEARCH(9),
        TYPE_ROUTE_TO_AGENT(10),
        TYPE_MODEL_DEGRADE(11),
        UNRECOGNIZED(-1),
        ;

        public class Serializer : EnumKSerializer<Type>(
            kSerializer = Type.generatedSerializer(),
            entries = Type.entries,
            forNumber = Type::forNumber,
        )

        public companion object {
            /**
             * Numbers outside 0 to 11, such as 12, give UNRECOGNIZED.
             */
            public fun forNumber(value: Int): Type = when (value) {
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
                else -> UNRECOGNIZED
            }
        }
    }

    public enum class ActionCase(
        public val number: Int,
    ) {
        ACTION_NOT_SET(0),
        PAYWALL(3),
        ;

        public companion object {
            /**
             * Maps 3 to PAYWALL and every other value, including 0, to ACTION_NOT_SET.
             */
            public fun forNumber(value: Int): ActionCase = when (value) {
                3 -> PAYWALL
                else -> ACTION_NOT_SET
            }
        }
    }

    public companion object {
        /**
         * Built from all constructor defaults: TYPE_UNSPECIFIED, an empty message and no paywall.
         */
        public val default: Notification = Notification()
    }
}
