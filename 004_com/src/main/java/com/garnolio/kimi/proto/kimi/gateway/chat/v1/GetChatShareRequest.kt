/*
 * Defines a serializable request holding a share id and a message order. The order is an open
 * enum: known wire numbers and names map to three singleton entries, and any other value is
 * wrapped in UNRECOGNIZED rather than rejected.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetChatShareRequest(
  @SerialName("shareId")
  public val shareId: String = "",
  @SerialName("messageOrder")
  public val messageOrder: MessageOrder = MessageOrder.forNumber(0),
) {
  /**
   * Reads the wire number from the enum, so an UNRECOGNIZED order built from number 7 still
   * reports 7.
   */
  public val messageOrderValue: Int
    get() = messageOrder.number

  @Serializable(with = MessageOrder.Serializer::class)
  public sealed class MessageOrder(
    index: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true,
  ) : EnumType<MessageOrder>(index, number, name, isKnown) {
    public object MESSAGE_ORDER_UNSPECIFIED : MessageOrder(0, 0, "MESSAGE_ORDER_UNSPECIFIED")

    public object MESSAGE_ORDER_DESC : MessageOrder(1, 1, "MESSAGE_ORDER_DESC")

    public object MESSAGE_ORDER_ASC : MessageOrder(2, 2, "MESSAGE_ORDER_ASC")

    // Index 3 follows the three known entries.
    public data class UNRECOGNIZED(
      public override val number: Int,
      public override val name: String,
    ) : MessageOrder(3, number, name, false)

    public class Serializer : EnumTypeKSerializer<MessageOrder>(Companion)

    public companion object : EnumCompanion<MessageOrder>() {
      public val _entriesForJs: List<MessageOrder>
        get() = super.entries

      /**
       * Only the three known entries are listed, while UNRECOGNIZED values are created on demand
       * and never appear here.
       */
      protected override fun buildEntries(): List<MessageOrder> =
          kimiListOf(MESSAGE_ORDER_UNSPECIFIED, MESSAGE_ORDER_DESC, MESSAGE_ORDER_ASC)

      public override fun unrecognized(number: Int, name: String): MessageOrder =
          UNRECOGNIZED(number, name)

      /**
       * Any name outside the three cases becomes UNRECOGNIZED and keeps that name, and only the
       * name is passed on.
       */
      public override fun forName(name: String): MessageOrder = when (name) {
        "MESSAGE_ORDER_UNSPECIFIED" -> MESSAGE_ORDER_UNSPECIFIED
        "MESSAGE_ORDER_DESC" -> MESSAGE_ORDER_DESC
        "MESSAGE_ORDER_ASC" -> MESSAGE_ORDER_ASC
        else -> unrecognized(name = name)
      }

      /**
       * For example, forNumber(5) returns UNRECOGNIZED with number 5, index 3 and isKnown false.
       */
      public override fun forNumber(number: Int): MessageOrder = when (number) {
        0 -> MESSAGE_ORDER_UNSPECIFIED
        1 -> MESSAGE_ORDER_DESC
        2 -> MESSAGE_ORDER_ASC
        else -> unrecognized(number = number)
      }
    }
  }

  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: GetChatShareRequest = GetChatShareRequest()
    val Default: GetChatShareRequest get() = default
  }
}
