/*
 * Bundles the entry source and offer choices passed along when membership is opened. All companion
 * factories lead to buildMembershipParams. The upgrade variants set action to "upgrade", and the
 * notification and error-detail variants take the target level from the paywall they carry.
 */
package com.garnolio.kimichat.subscription

import com.garnolio.kimi.proto.common.error.v1.ErrorDetail
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Notification
import com.garnolio.kimi.proto.kimi.order.v1.TimeUnit
import com.garnolio.kimi.proto.userctx.v1.Membership

/**
 * Only from is required; null action, level or cycle means the value was not given, and discount
 * defaults to false.
 */
data class MembershipParams(
    val from: String,
    val action: String?,
    val level: Membership.Level?,
    val cycle: TimeUnit?,
    val discount: Boolean,
) {
    companion object {
        fun buildMembershipParams(
            from: String,
            action: String? = null,
            level: Membership.Level? = null,
            cycle: TimeUnit? = null,
            discount: Boolean = false,
        ): MembershipParams =
            MembershipParams(
                from = from,
                action = action,
                level = level,
                cycle = cycle,
                discount = discount,
            )

        fun buildUpgradeParams(
            from: String,
            level: Membership.Level? = null,
            cycle: TimeUnit? = null,
            discount: Boolean = false,
        ): MembershipParams = buildMembershipParams(from, "upgrade", level, cycle, discount)

        /**
         * The level is kept only when its proto number is positive, so a paywall whose upgradeTo
         * has number 0, the proto enum default, yields level null.
         */
        fun buildUpgradeParamsByNotification(
            from: String,
            notification: Notification,
        ): MembershipParams =
            buildUpgradeParams(
                from = from,
                level = notification.paywall.upgradeTo.takeIf { it.number > 0 },
            )

        /**
         * Same level rule as the notification variant, with the paywall read from the error
         * detail.
         */
        fun buildUpgradeParamsByErrorDetail(
            from: String,
            errorDetail: ErrorDetail,
        ): MembershipParams =
            buildUpgradeParams(
                from = from,
                level = errorDetail.paywall.upgradeTo.takeIf { it.number > 0 },
            )
    }
}
