/*
 * Defines the message status values as singletons, each with a wire number and a name, plus
 * UNRECOGNIZED for any other value. They are serialized through EnumTypeKSerializer, which is
 * backed by the companion. The companion lists the known entries and maps numbers and names to the
 * singletons. Anything it cannot match falls back to UNRECOGNIZED.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = MessageStatus.Serializer::class)
sealed class MessageStatus(
  ordinal: Int,
  number: Int,
  name: String,
  isKnown: Boolean = true,
) : EnumType<MessageStatus>(ordinal, number, name, isKnown) {
  @StabilityInferred(parameters = 1)
  object MESSAGE_STATUS_UNSPECIFIED : MessageStatus(
    ordinal = 0,
    number = 0,
    name = "MESSAGE_STATUS_UNSPECIFIED",
  )

  @StabilityInferred(parameters = 1)
  object MESSAGE_STATUS_GENERATING : MessageStatus(
    ordinal = 1,
    number = 1,
    name = "MESSAGE_STATUS_GENERATING",
  )

  @StabilityInferred(parameters = 1)
  object MESSAGE_STATUS_COMPLETED : MessageStatus(
    ordinal = 2,
    number = 2,
    name = "MESSAGE_STATUS_COMPLETED",
  )

  @StabilityInferred(parameters = 1)
  object MESSAGE_STATUS_CANCELLED : MessageStatus(
    ordinal = 3,
    number = 3,
    name = "MESSAGE_STATUS_CANCELLED",
  )

  @StabilityInferred(parameters = 1)
  object MESSAGE_STATUS_TRUNCATED : MessageStatus(
    ordinal = 4,
    number = 4,
    name = "MESSAGE_STATUS_TRUNCATED",
  )

  @StabilityInferred(parameters = 1)
  object MESSAGE_STATUS_ERROR : MessageStatus(5, 5, "MESSAGE_STATUS_ERROR")

  /**
   * Carries any number or name outside the known set. Every such value gets ordinal 6 and isKnown
   * false, and as a data class, two instances with equal number and name compare equal.
   */
  @StabilityInferred(parameters = 1)
  data class UNRECOGNIZED constructor(
    override val number: Int,
    override val name: String,
  ) : MessageStatus(6, number, name, false)

  class Serializer : EnumTypeKSerializer<MessageStatus>(Companion)

  companion object Companion : EnumCompanion<MessageStatus>() {
    /**
     * Returns the inherited entries property, which buildEntries below fills with the six known
     * statuses.
     */
    val _entriesForJs: List<MessageStatus>
      get() = super.entries

    override fun buildEntries(): List<MessageStatus> = kimiListOf(
      MESSAGE_STATUS_UNSPECIFIED,
      MESSAGE_STATUS_GENERATING,
      MESSAGE_STATUS_COMPLETED,
      MESSAGE_STATUS_CANCELLED,
      MESSAGE_STATUS_TRUNCATED,
      MESSAGE_STATUS_ERROR,
    )

    override fun unrecognized(value: Int, name: String): MessageStatus = UNRECOGNIZED(value, name)

    /**
     * Maps a wire number to its singleton. For example, 4 gives MESSAGE_STATUS_TRUNCATED, and 9
     * falls to the inherited one-argument unrecognized call.
     */
    override fun forNumber(value: Int): MessageStatus = when (value) {
      0 -> MESSAGE_STATUS_UNSPECIFIED
      1 -> MESSAGE_STATUS_GENERATING
      2 -> MESSAGE_STATUS_COMPLETED
      3 -> MESSAGE_STATUS_CANCELLED
      4 -> MESSAGE_STATUS_TRUNCATED
      5 -> MESSAGE_STATUS_ERROR
      else -> unrecognized(value)
    }

    /**
     * Matches the exact constant name, case-sensitively. Any other string, such as a lowercase
     * name, goes to unrecognized with only the name given.
     */
    override fun forName(name: String): MessageStatus = when (name) {
      "MESSAGE_STATUS_UNSPECIFIED" -> MESSAGE_STATUS_UNSPECIFIED
      "MESSAGE_STATUS_CANCELLED" -> MESSAGE_STATUS_CANCELLED
      "MESSAGE_STATUS_ERROR" -> MESSAGE_STATUS_ERROR
      "MESSAGE_STATUS_TRUNCATED" -> MESSAGE_STATUS_TRUNCATED
      "MESSAGE_STATUS_COMPLETED" -> MESSAGE_STATUS_COMPLETED
      "MESSAGE_STATUS_GENERATING" -> MESSAGE_STATUS_GENERATING
      else -> unrecognized(name = name)
    }

  }
}
