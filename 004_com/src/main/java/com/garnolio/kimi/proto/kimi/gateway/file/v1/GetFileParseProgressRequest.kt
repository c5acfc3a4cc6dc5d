/*
 * Holds the ids of the files whose parse progress is requested, serialized under "fileIds", with
 * list and count views of them and one shared default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.file.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetFileParseProgressRequest(
  @SerialName("fileIds")
  public val fileIds: List<String> = kimiListOf(),
) {
  public val fileIdsList: List<String>
    get() = fileIds

  public val fileIdsCount: Int
    get() = fileIds.size

  public companion object {
    public val Default: GetFileParseProgressRequest = GetFileParseProgressRequest()
    /**
     * Java callers reach Default through getDefaultInstance, and both names return the same
     * object.
     */
    @get:JvmName("getDefaultInstance")
    val default: GetFileParseProgressRequest get() = Default
  }
}
