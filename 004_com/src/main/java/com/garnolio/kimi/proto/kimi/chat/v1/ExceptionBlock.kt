/*
 * Wraps an optional Error for serialization and reads it non-null, falling back to Error.default.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ExceptionBlock(
  @SerialName("error") public val _error: Error? = null, 
) {
  public val error: Error
    get() = _error ?: Error.default

  /**
   * Shows whether an error was actually set, since error returns Error.default when absent.
   */
  public val hasError: Boolean
    get() = _error != null

  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: ExceptionBlock = ExceptionBlock()
    val Default: ExceptionBlock get() = default
  }
}
