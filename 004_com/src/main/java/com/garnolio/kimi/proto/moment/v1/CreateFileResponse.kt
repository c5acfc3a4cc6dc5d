/*
 * Serializable record of a created file's id, name, size, URLs and content type, each defaulting
 * to empty or zero; the companion holds one shared all-default instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class CreateFileResponse(
  public val fileId: String = "",
  public val fileName: String = "",
  public val size: Int = 0,
  public val originUrl: String = "",
  public val thumbnailUrl: String = "",
  public val contentType: String = "",
) {
  public companion object {
    public val Default: CreateFileResponse = CreateFileResponse()
    /**
     * Java callers see this as getDefaultInstance() and get the same object as Default.
     */
    @get:JvmName("getDefaultInstance")
    val default: CreateFileResponse get() = Default
  }
}
