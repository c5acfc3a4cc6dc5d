/*
 * Carries a tool error as a code enum and a message, serialized under the names code and msg.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ToolError(
  @SerialName("code")
  public val code: ToolErrorCode = ToolErrorCode.forNumber(0),
  @SerialName("msg")
  public val msg: String = "",
) {
  /**
   * Numeric protobuf value of [code].
   */
  public val codeValue: Int
    get() = code.number

  public companion object {
    /**
     * All defaults apply, so its code is TOOL_ERROR_CODE_UNSPECIFIED and codeValue is 0.
     */
    public val Default: ToolError = ToolError()
  }
}
