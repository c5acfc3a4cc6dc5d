/*
 * Reminder kinds as a sealed class, with one object per known value and an UNRECOGNIZED case for
 * any other number or name. The companion lists the known entries and maps names and numbers to
 * values, falling back to UNRECOGNIZED. The nested Serializer passes the companion to
 * EnumTypeKSerializer.
 */
package com.garnolio.kimi.proto.moment.type.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf

import kotlinx.serialization.Serializable

@Serializable(with = ReminderType.Serializer::class)
public sealed class ReminderType(
  ordinal: Int,
  number: Int,
  name: String,
  isKnown: Boolean = true,
) : EnumType<ReminderType>(ordinal, number, name, isKnown) {
  public object REMINDER_TYPE_UNSPECIFIED : ReminderType(0, 0, "REMINDER_TYPE_UNSPECIFIED")

  public object REMINDER_TYPE_NEW_ENGAGEMENT : ReminderType(1, 1, "REMINDER_TYPE_NEW_ENGAGEMENT")

  public object REMINDER_TYPE_NEW_FOLLOW_FEED : ReminderType(2, 2, "REMINDER_TYPE_NEW_FOLLOW_FEED")

  /**
   * Holds values outside the known set; its ordinal is fixed at 3, one past the last known entry,
   * and isKnown is false.
   */
  public data class UNRECOGNIZED(
    public override val number: Int,
    public override val name: String,
  ) : ReminderType(3, number, name, false)

  public companion object : EnumCompanion<ReminderType>() {
    public val _entriesForJs: List<ReminderType>
      get() = super.entries

    protected override fun buildEntries(): List<ReminderType> = kimiListOf(
      REMINDER_TYPE_UNSPECIFIED,
      REMINDER_TYPE_NEW_ENGAGEMENT,
      REMINDER_TYPE_NEW_FOLLOW_FEED,
    )

    public override fun unrecognized(number: Int, name: String): ReminderType =
        UNRECOGNIZED(number, name)

    /**
     * Matching is exact and case-sensitive, so "reminder_type_unspecified" falls through to
     * unrecognized, called with the name only.
     */
    public override fun forName(name: String): ReminderType = when (name) {
      "REMINDER_TYPE_UNSPECIFIED" -> REMINDER_TYPE_UNSPECIFIED
      "REMINDER_TYPE_NEW_ENGAGEMENT" -> REMINDER_TYPE_NEW_ENGAGEMENT
      "REMINDER_TYPE_NEW_FOLLOW_FEED" -> REMINDER_TYPE_NEW_FOLLOW_FEED
      else -> unrecognized(name = name)
    }

    /**
     * For example, forNumber(5) goes through unrecognized(5) instead of failing.
     */
    public override fun forNumber(number: Int): ReminderType = when (number) {
      0 -> REMINDER_TYPE_UNSPECIFIED
      1 -> REMINDER_TYPE_NEW_ENGAGEMENT
      2 -> REMINDER_TYPE_NEW_FOLLOW_FEED
      else -> unrecognized(number)
    }
  }

  public class Serializer : EnumTypeKSerializer<ReminderType>(ReminderType.Companion)
}
