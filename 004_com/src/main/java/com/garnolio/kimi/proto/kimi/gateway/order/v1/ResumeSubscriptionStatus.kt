/*
 * Models a protobuf-style enum of resume-subscription outcomes as a sealed class. Each known value
 * is a singleton object, and an UNRECOGNIZED case keeps any number or name that matches none of
 * them. The companion maps names and numbers to cases. The nested Serializer hands that companion
 * to EnumTypeKSerializer so kotlinx.serialization can read and write the enum.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ResumeSubscriptionStatus.Serializer::class)
public sealed class ResumeSubscriptionStatus(
  index: Int,
  number: Int,
  name: String,
  isOpen: Boolean = true,
) : EnumType<ResumeSubscriptionStatus>(index, number, name, isOpen) {
  public object RESUME_SUBSCRIPTION_STATUS_UNSPECIFIED : ResumeSubscriptionStatus(0, 0, "RESUME_SUBSCRIPTION_STATUS_UNSPECIFIED")

  public object RESUME_SUBSCRIPTION_STATUS_SUCCESS : ResumeSubscriptionStatus(1, 1, "RESUME_SUBSCRIPTION_STATUS_SUCCESS")

  public object RESUME_SUBSCRIPTION_STATUS_FAIL : ResumeSubscriptionStatus(2, 2, "RESUME_SUBSCRIPTION_STATUS_FAIL")

  /**
   * Carries a value outside the three known cases: for example, forNumber(7) yields UNRECOGNIZED
   * with number 7. It always takes index 3, just after the listed cases, and passes isOpen =
   * false, while every known case keeps the default of true.
   */
  public data class UNRECOGNIZED(
    override val number: Int,
    override val name: String,
  ) : ResumeSubscriptionStatus(3, number, name, isOpen = false)

  public class Serializer : EnumTypeKSerializer<ResumeSubscriptionStatus>(ResumeSubscriptionStatus)

  public companion object : EnumCompanion<ResumeSubscriptionStatus>() {
    public val _entriesForJs: List<ResumeSubscriptionStatus>
      get() = super.entries

    /**
     * Lists the known cases in index order 0 to 2. UNRECOGNIZED is left out because a new instance
     * is made for each unknown input.
     */
    override fun buildEntries(): List<ResumeSubscriptionStatus> = kimiListOf(
      RESUME_SUBSCRIPTION_STATUS_UNSPECIFIED,
      RESUME_SUBSCRIPTION_STATUS_SUCCESS,
      RESUME_SUBSCRIPTION_STATUS_FAIL
    )

    public override fun unrecognized(number: Int, name: String): ResumeSubscriptionStatus =
        UNRECOGNIZED(number, name)

    /**
     * Only the exact case name matches. Any other string, such as a lowercase form, falls through
     * to unrecognized with only the name given.
     */
    public override fun forName(name: String): ResumeSubscriptionStatus = when (name) {
      "RESUME_SUBSCRIPTION_STATUS_UNSPECIFIED" -> RESUME_SUBSCRIPTION_STATUS_UNSPECIFIED
      "RESUME_SUBSCRIPTION_STATUS_SUCCESS" -> RESUME_SUBSCRIPTION_STATUS_SUCCESS
      "RESUME_SUBSCRIPTION_STATUS_FAIL" -> RESUME_SUBSCRIPTION_STATUS_FAIL
      else -> unrecognized(name = name)
    }

    /**
     * Numbers 0 to 2 map to the singleton objects. Any other value, such as -1, becomes a new
     * UNRECOGNIZED that holds that number.
     */
    public override fun forNumber(number: Int): ResumeSubscriptionStatus = when (number) {
      0 -> RESUME_SUBSCRIPTION_STATUS_UNSPECIFIED
      1 -> RESUME_SUBSCRIPTION_STATUS_SUCCESS
      2 -> RESUME_SUBSCRIPTION_STATUS_FAIL
      else -> unrecognized(number = number)
    }

  }
}
