/*
 * ErrorDetail is an immutable, serializable error payload with a reason, an optional localized
 * message and an optional paywall action. Nullable underscore fields record presence. The public
 * accessors fall back to each type's shared default, and the has-flags report whether a value was
 * set.
 */
package com.garnolio.kimi.proto.common.error.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.common.action.v1.PaywallAction
import com.garnolio.kimi.proto.google.rpc.LocalizedMessage
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ErrorDetail(
    @SerialName("reason") val reason: Reason = Reason.forNumber(0),
    @SerialName("localizedMessage") val _localizedMessage: LocalizedMessage? = null,
    @SerialName("paywall") val _paywall: PaywallAction? = null,
) {
    val reasonValue: Int
        get() = this.reason.number

    val localizedMessage: LocalizedMessage
        get() = this._localizedMessage ?: LocalizedMessage.default

    val hasLocalizedMessage: Boolean
        get() = this._localizedMessage != null

    val paywall: PaywallAction
        get() = this._paywall ?: PaywallAction.default

    val hasPaywall: Boolean
        get() = this._paywall != null

    /**
     * Only _paywall is checked: a non-null paywall gives PAYWALL, and anything else gives
     * ACTION_NOT_SET.
     */
    val actionCase: ActionCase
        get() = when {
            this._paywall != null -> ActionCase.PAYWALL
            else -> ActionCase.ACTION_NOT_SET
        }

    companion object {
        /**
         * Java sees this getter as getDefaultInstance. Default returns the same instance.
         */
        @get:JvmName("getDefaultInstance")
        val default: ErrorDetail = ErrorDetail()
        val Default: ErrorDetail get() = default
    }

    enum class ActionCase(val number: Int) {
        ACTION_NOT_SET(0), PAYWALL(3);

        companion object {
            /**
             * Any number other than 3 falls back to ACTION_NOT_SET. For example, forNumber(3)
             * gives PAYWALL and forNumber(7) gives ACTION_NOT_SET.
             */
            fun forNumber(value: Int): ActionCase {
                return when (value) {
                    3 -> PAYWALL
                    else -> ACTION_NOT_SET
                }
            }
        }
    }
}
