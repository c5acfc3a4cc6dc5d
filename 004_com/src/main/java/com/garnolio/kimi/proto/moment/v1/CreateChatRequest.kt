/*
 * Immutable serializable chat request; every field has a default, so the no-argument instance
 * serves as the shared default.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class CreateChatRequest(
  val momentId: String = "",
  val chatType: ChatType = ChatType.forNumber(0),
  val askKimiQuestion: String = "",
) {
  /**
   * Numeric code of chatType, recomputed on each read.
   */
  public val chatTypeValue: Int
    get() = chatType.number

  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: CreateChatRequest = CreateChatRequest()
    val Default: CreateChatRequest get() = default
  }
}
