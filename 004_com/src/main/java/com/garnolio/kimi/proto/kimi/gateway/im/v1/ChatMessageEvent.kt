/*
 * Models a chat message event holding chat, message and sender ids plus a status, and makes it
 * serializable with kotlinx.serialization. Status is a sealed set of three known values plus
 * UNRECOGNIZED, which wraps any other number or name, so forName and forNumber always return a
 * Status. Status's companion maps between names, numbers and entries, and its Serializer is built
 * on that companion. Default is one shared instance with every field at its default.
 */
package com.garnolio.kimi.proto.kimi.gateway.im.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ChatMessageEvent(
  @SerialName("chatId")
  val chatId: String = "",
  @SerialName("messageId")
  val messageId: String = "",
  /**
   * The status of the message.
   */
  @SerialName("status")
  val status: Status = Status.forNumber(0),
  @SerialName("senderId")
  val senderId: String = "",
) {
  /**
   * Reads the number through the status object, so an UNRECOGNIZED status made from number 7
   * reports its overriding number, 7.
   */
  val statusValue: Int
    get() = status.number

  /**
   * Indicate the status of the message.
   */
  @Serializable(with = Status.Serializer::class)
  sealed class Status(
    number: Int,
    index: Int,
    name: String,
    rec: Boolean = true,
  ) : EnumType<Status>(number, index, name, rec) {
    object STATUS_UNSPECIFIED : Status(0, 0, "STATUS_UNSPECIFIED", false)

    object STATUS_GENERATING : Status(1, 1, "STATUS_GENERATING", false)

    object STATUS_COMPLETED : Status(2, 2, "STATUS_COMPLETED", false)

    /**
     * Holds a number or name outside the three known values; forName and forNumber send unknown
     * input here through unrecognized.
     */
    data class UNRECOGNIZED(
      override val number: Int,
      override val name: String,
    ) : Status(3, number, name, false)

    companion object : EnumCompanion<Status>() {
      /**
       * Known entries, exposed for the JS target.
       */
      val _entriesForJs: List<Status>
        get() = entries

      /**
       * Lists only the three known objects, never an UNRECOGNIZED value.
       */
      override fun buildEntries(): List<Status> = kimiListOf(
          STATUS_UNSPECIFIED,
          STATUS_GENERATING,
          STATUS_COMPLETED,
      )

      override fun forName(name: String): Status = when (name) {
      "STATUS_UNSPECIFIED" -> STATUS_UNSPECIFIED
      "STATUS_GENERATING" -> STATUS_GENERATING
      "STATUS_COMPLETED" -> STATUS_COMPLETED
        else -> unrecognized(name = name)
      }

      /**
       * For example, forNumber(2) gives STATUS_COMPLETED, while forNumber(5) falls through to
       * unrecognized and gives an UNRECOGNIZED value carrying 5.
       */
      override fun forNumber(number: Int): Status = when (number) {
        0 -> STATUS_UNSPECIFIED
        1 -> STATUS_GENERATING
        2 -> STATUS_COMPLETED
        else -> unrecognized(number = number)
      }

      override fun unrecognized(number: Int, name: String): Status = UNRECOGNIZED(number, name)
    }

    class Serializer : EnumTypeKSerializer<Status>(Status)
  }

  companion object {
    /**
     * Default instance without any properties set.
     */
    val Default: ChatMessageEvent = ChatMessageEvent()
    /**
     * JvmName lets Java callers reach this alias of Default as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: ChatMessageEvent get() = Default
  }
}
