/*
 * Response holding the mentionable bots under the key bots, with a shared Default instance that
 * Java reaches as getDefaultInstance().
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListMentionableBotsResponse(
  @SerialName("bots")
  val bots: List<MentionedUser> = kimiListOf(),
) {
  val botsList: List<MentionedUser> get() = bots

  /**
   * Like botsList, computed from bots with no backing field, so serialization skips it.
   */
  val botsCount: Int get() = bots.size

  companion object {
    val Default: ListMentionableBotsResponse = ListMentionableBotsResponse()
    @get:JvmName("getDefaultInstance")
    val default: ListMentionableBotsResponse get() = Default
  }
}
