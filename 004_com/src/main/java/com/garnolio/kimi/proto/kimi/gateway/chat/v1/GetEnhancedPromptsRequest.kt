/*
 * Serializable request listing file IDs, empty by default, with list and count views and a shared
 * default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class GetEnhancedPromptsRequest(
  @SerialName("fileIds")
  public val fileIds: List<String> = kimiListOf(),
) {
  /**
   * Returns the same list object as fileIds, not a copy.
   */
  public val fileIdsList: List<String>
    get() = fileIds
  public val fileIdsCount: Int
    get() = fileIds.size

  public companion object {
    public val Default: GetEnhancedPromptsRequest = GetEnhancedPromptsRequest()
    /**
     * Java sees this as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: GetEnhancedPromptsRequest get() = Default
  }
}
