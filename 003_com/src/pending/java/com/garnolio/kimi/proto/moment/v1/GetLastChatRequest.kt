/*
 * Serializable request pairing a moment id with a chat type, which defaults to
 * ChatType.forNumber(0); chatTypeValue exposes the type's number.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetLastChatRequest(
  public val momentId: String = "",
  public val chatType: ChatType = ChatType.forNumber(0),
) {
  public val chatTypeValue: Int
    get() = chatType.number
}
