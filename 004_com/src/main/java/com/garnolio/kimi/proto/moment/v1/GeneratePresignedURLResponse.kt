/*
 * Serializable response carrying an upload URL, object name and file ID, each an empty string when
 * absent from the JSON; the companion holds one shared all-default instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GeneratePresignedURLResponse(
  @SerialName("uploadUrl")
  public val uploadUrl: String = "",
  @SerialName("objectName")
  public val objectName: String = "",
  @SerialName("fileId")
  public val fileId: String = "",
) {
  public companion object {
    public val Default: GeneratePresignedURLResponse = GeneratePresignedURLResponse()
    /**
     * Java callers see this as getDefaultInstance(), which returns the same object as Default.
     */
    @get:JvmName("getDefaultInstance")
    val default: GeneratePresignedURLResponse get() = Default
  }
}
