/*
 * A serializable paywall action whose upgrade level is stored as nullable. upgradeTo falls back to
 * the level numbered 0, and hasUpgradeTo reports whether a level was actually set.
 */
package com.garnolio.kimi.proto.common.action.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.userctx.v1.Membership
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class PaywallAction(
  @SerialName("needUpgrade")
  val needUpgrade: Boolean = false,
  @SerialName("upgradeTo")
  val _upgradeTo: Membership.Level? = null,
) {
  val upgradeTo: Membership.Level
    get() = _upgradeTo ?: Membership.Level.forNumber(0)

  val hasUpgradeTo: Boolean
    get() = _upgradeTo != null

  val upgradeToValue: Int
    get() = upgradeTo.number

  companion object {
    /**
     * Shared instance with needUpgrade false and no level. Java code reaches it as
     * getDefaultInstance.
     */
    val Default: PaywallAction = PaywallAction()
    @get:JvmName("getDefaultInstance")
    val default: PaywallAction get() = Default
  }
}
