/*
 * Serializable request for one chat; userId is stored nullable so hasUserId can tell an unset user
 * from an explicit empty string.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetChatRequest(
  @SerialName("chatId")
  public val chatId: String = "",
  @SerialName("userId")
  public val _userId: String? = null,
) {
  public val userId: String
    get() = _userId ?: ""


  public val hasUserId: Boolean
    get() = _userId != null


  public companion object {
    /**
     * Shared all-defaults instance, seen from Java as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    public val default: GetChatRequest = GetChatRequest()
    val Default: GetChatRequest get() = default
  }
}
