package com.garnolio.kimi.proto.moment.type.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

/**
 * ChatRole is the role of the chat item.
 */
@KeepGeneratedSerializer
@Serializable(with = ChatRole.Serializer::class)
public enum class ChatRole(
  public val number: Int,
) {
  /**
   * @generated from enum value: CHAT_ROLE_UNSPECIFIED = 0;
   */
  CHAT_ROLE_UNSPECIFIED(0),

  /**
   * @generated from enum value: CHAT_ROLE_USER = 1;
   */
  CHAT_ROLE_USER(1),

  /**
   * @generated from enum value: CHAT_ROLE_ASSISTANT = 2;
   */
  CHAT_ROLE_ASSISTANT(2),

  UNRECOGNIZED(-1),
  ;

  internal class Serializer: EnumKSerializer<ChatRole>(
   kSerializer = generatedSerializer(),
   entries = entries,
   forNumber=::forNumber
  )
  public companion object {
    public fun forNumber(`value`: Int): ChatRole = when(value) {
      0 -> CHAT_ROLE_UNSPECIFIED
      1 -> CHAT_ROLE_USER
      2 -> CHAT_ROLE_ASSISTANT
      else -> UNRECOGNIZED
    }
  }
}
