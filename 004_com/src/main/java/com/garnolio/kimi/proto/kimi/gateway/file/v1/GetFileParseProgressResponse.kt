/*
 * Holds the parse progress entries sent back for the requested files, serialized under
 * "progresses", with list and count views of them and one shared default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.file.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetFileParseProgressResponse(
  @SerialName("progresses")
  public val progresses: List<ParseProgress> = kimiListOf(),
) {
  public val progressesList: List<ParseProgress>
    get() = progresses

  /**
   * The count is read from the list on each access rather than stored.
   */
  public val progressesCount: Int
    get() = progresses.size

  public companion object {
    public val Default: GetFileParseProgressResponse = GetFileParseProgressResponse()
    /**
     * Java sees this getter as getDefaultInstance, returning the same Default object.
     */
    @get:JvmName("getDefaultInstance")
    val default: GetFileParseProgressResponse get() = Default
  }
}
