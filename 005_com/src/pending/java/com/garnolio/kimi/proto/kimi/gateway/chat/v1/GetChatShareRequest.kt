/*
 * A serializable request that names a chat share by id and picks the order its messages are
 * returned in. The order is stored as an enum, and messageOrderValue exposes its number. By
 * default shareId is empty and the order is MESSAGE_ORDER_UNSPECIFIED.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetChatShareRequest(
  public val shareId: String = "",
  public val messageOrder: MessageOrder = MessageOrder.forNumber(0),
) {
  /**
   * For UNRECOGNIZED this gives -1, not the number that was originally received.
   */
  public val messageOrderValue: Int
    get() = messageOrder.number

  /**
   * Arranges messages in descending or ascending order.
   */
  @KeepGeneratedSerializer
  @Serializable(with = MessageOrder.Serializer::class)
  public enum class MessageOrder(
    public val number: Int,
  ) {
    MESSAGE_ORDER_UNSPECIFIED(0),
    MESSAGE_ORDER_DESC(1),
    MESSAGE_ORDER_ASC(2),
    UNRECOGNIZED(-1),
    ;

    /**
     * Passes the generated serializer, all entries and forNumber to EnumKSerializer.
     */
    public class Serializer : EnumKSerializer<MessageOrder>(
        generatedSerializer(),
        entries,
        MessageOrder::forNumber,
    )

    public companion object {
      /**
       * Any number other than 0, 1 or 2 maps to UNRECOGNIZED. For example, 5 and -1 both give
       * UNRECOGNIZED.
       */
      public fun forNumber(number: Int): MessageOrder = when (number) {
        0 -> MESSAGE_ORDER_UNSPECIFIED
        1 -> MESSAGE_ORDER_DESC
        2 -> MESSAGE_ORDER_ASC
        else -> UNRECOGNIZED
      }
    }
  }

  public companion object {
    public val default: GetChatShareRequest = GetChatShareRequest()
  }
}
