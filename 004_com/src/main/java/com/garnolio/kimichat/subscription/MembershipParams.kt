/*
 * Carries the parameters of a membership entry: source, optional action, target level and billing
 * cycle, a discount flag and extra params as a string. The companion builders stack: the
 * notification and error-detail variants extract a paywall upgrade level and call
 * buildUpgradeParams, which fixes action to "upgrade" and delegates to buildMembershipParams, a
 * plain constructor forward. Only from is required. Other fields default to null or false.
 */
package com.garnolio.kimichat.subscription

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.common.error.v1.ErrorDetail
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Notification
import com.garnolio.kimi.proto.kimi.order.v1.TimeUnit
import com.garnolio.kimi.proto.userctx.v1.Membership

@StabilityInferred(parameters = 0)
data class MembershipParams(
  val from: String,
  val action: String?,
  val level: Membership.Level?,
  val cycle: TimeUnit?,
  val discount: Boolean,
  val extraParams: String?,
) {

  companion object {

    fun buildMembershipParams(
      from: String,
      action: String? = null,
      level: Membership.Level? = null,
      cycle: TimeUnit? = null,
      discount: Boolean = false,
      extraParams: String? = null,
    ): MembershipParams {
      return MembershipParams(
        from = from,
        action = action,
        level = level,
        cycle = cycle,
        discount = discount,
        extraParams = extraParams,
      )
    }

    fun buildUpgradeParams(
      from: String,
      level: Membership.Level? = null,
      cycle: TimeUnit? = null,
      discount: Boolean = false,
      extraParams: String? = null,
    ): MembershipParams {
      return buildMembershipParams(
        from = from,
        action = "upgrade",
        level = level,
        cycle = cycle,
        discount = discount,
        extraParams = extraParams,
      )
    }

    fun buildUpgradeParamsByNotification(
      from: String,
      notification: Notification,
    ): MembershipParams {
      // A level numbered 0 or below becomes null, so the protobuf default enum value yields an
      // upgrade with no target level.
      val upgradeTo = notification.paywall.upgradeTo.takeIf { it.number > 0 }
      return buildUpgradeParams(
        from = from,
        level = upgradeTo,
      )
    }

    fun buildUpgradeParamsByErrorDetail(
      from: String,
      errorDetail: ErrorDetail,
    ): MembershipParams {
      // The same rule as the notification variant applies, here to the error detail's paywall.
      val upgradeTo = errorDetail.paywall.upgradeTo.takeIf { it.number > 0 }
      return buildUpgradeParams(
        from = from,
        level = upgradeTo,
      )
    }
  }
}
