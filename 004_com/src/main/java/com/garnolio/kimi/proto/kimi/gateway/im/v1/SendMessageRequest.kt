/*
 * Serializable request that carries a chat id and a list of message blocks, keyed by the names in
 * @SerialName.
 */
package com.garnolio.kimi.proto.kimi.gateway.im.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class SendMessageRequest(
  @SerialName("chatId")
  val chatId: String = "",
  @SerialName("blocks")
  val blocks: List<Block> = kimiListOf(),
) {
  /**
   * blocksList and blocksCount are derived from blocks each time they are read, so they always
   * match it.
   */
  public val blocksList: List<Block>
    get() = blocks

  public val blocksCount: Int
    get() = blocks.size

  public companion object {
    public val Default: SendMessageRequest = SendMessageRequest()
    /**
     * Java callers see this getter as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: SendMessageRequest get() = Default
  }
}
