/*
 * Names the integer codes of a chat type, 0 through 6, plus UNRECOGNIZED at -1; forNumber turns a
 * code into its constant and Serializer wires it into EnumKSerializer with the generated
 * serializer and entries.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@Serializable(ChatType.Serializer::class)
@KeepGeneratedSerializer
public enum class ChatType(
  public val number: Int,
) {
  CHAT_TYPE_UNSPECIFIED(0),
  CHAT_TYPE_CONTINUE(1),
  CHAT_TYPE_ASK_KIMI(2),
  CHAT_TYPE_REMIX_HTML(3),
  CHAT_TYPE_REMIX_IMAGE(4),
  CHAT_TYPE_REMIX_CODE_ARTIFACT_DEEP_RESEARCH(5),
  CHAT_TYPE_REMIX_OKC_ARTIFACT(6),
  UNRECOGNIZED(-1),
  ;

  public companion object {
    /**
     * An unknown code such as 7 yields UNRECOGNIZED, whose number is -1, so the 7 is not kept.
     */
    public fun forNumber(value: Int): ChatType = when (value) {
      0 -> CHAT_TYPE_UNSPECIFIED
      1 -> CHAT_TYPE_CONTINUE
      2 -> CHAT_TYPE_ASK_KIMI
      3 -> CHAT_TYPE_REMIX_HTML
      4 -> CHAT_TYPE_REMIX_IMAGE
      5 -> CHAT_TYPE_REMIX_CODE_ARTIFACT_DEEP_RESEARCH
      6 -> CHAT_TYPE_REMIX_OKC_ARTIFACT
      else -> UNRECOGNIZED
    }
  }

  // generatedSerializer() is supplied by the serialization plugin through @KeepGeneratedSerializer
  public class Serializer : EnumKSerializer<ChatType>(generatedSerializer(), entries, ::forNumber)
}
