/*
 * Wraps an optional chat share from the serialized "share" key, giving a non-null view that falls
 * back to ChatShare.default.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.ChatShare
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetRawShareChatV2Response(
  @SerialName("share")
  val _share: ChatShare? = null,
) {
  public val share: ChatShare
    get() = _share ?: ChatShare.default

  /**
   * Tells a missing share apart from one equal to the default, as share never returns null.
   */
  public val hasShare: Boolean
    get() = _share != null

  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: GetRawShareChatV2Response = GetRawShareChatV2Response()
    val Default: GetRawShareChatV2Response get() = default
  }
}
