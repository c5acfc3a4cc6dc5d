/*
 * Models a notification sent by the server as a serializable data class whose type, message and
 * optional paywall action are stored under the serial names "type", "message" and "paywall". The
 * nullable _paywall field is the only paywall state, and paywall, hasPaywall and actionCase are
 * all derived from it on each read, so they always agree. Integer codes are turned into Type
 * constants by Type.forNumber, which the nested Serializer receives together with the generated
 * serializer and the list of entries.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumKSerializer
import com.garnolio.kimi.proto.common.action.v1.PaywallAction
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Notification is a notification sent by server
 *
 * @property type Notification type
 * @property message Notification message
 * @property _paywall Paywall action, or null when not set
 */
@Serializable
@Stable
public data class Notification(
    @SerialName("type")
    val type: Type = Type.forNumber(0),
    @SerialName("message")
    val message: String = "",
    @SerialName("paywall")
    val _paywall: PaywallAction? = null
) {
    /**
     * Returns the integer code of type, so TYPE_ROUTE_TO_DOC gives 6 and UNRECOGNIZED gives -1.
     */
    val typeValue: Int get() = type.number

    // Falls back to the default action when no paywall is set
    val paywall: PaywallAction get() = _paywall ?: PaywallAction.Default

    val hasPaywall: Boolean get() = _paywall != null

    /**
     * Only two cases are possible: a non-null _paywall yields PAYWALL (number 3), and anything
     * else yields ACTION_NOT_SET (number 0).
     */
    val actionCase: ActionCase
        get() = if (_paywall != null) ActionCase.PAYWALL else ActionCase.ACTION_NOT_SET

    public enum class ActionCase(public val number: Int) {
        ACTION_NOT_SET(0),
        PAYWALL(3);

        public companion object {
            /**
             * Every value other than 3, including 0 and negative numbers, maps to ACTION_NOT_SET.
             */
            public fun forNumber(value: Int): ActionCase =
                if (value == 3) PAYWALL else ACTION_NOT_SET
        }
    }

    public companion object {
        /**
         * Built only from the constructor defaults, so it holds TYPE_UNSPECIFIED, an empty message
         * and no paywall.
         */
        public val Default: Notification = Notification()
    }

    @KeepGeneratedSerializer
    @Serializable(with = Type.Serializer::class)
    public enum class Type(public val number: Int) {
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
        UNRECOGNIZED(-1);

        public companion object {
            /**
             * Codes 0 through 11 map to their own constants. Any other value, such as 12 or -1,
             * returns UNRECOGNIZED instead of throwing.
             */
            public fun forNumber(value: Int): Type {
                return when (value) {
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

        public class Serializer : EnumKSerializer<Type>(
            Type.generatedSerializer(),
            Type.entries,
            Type::forNumber
        )
    }
}
