/*
 * Holds mutable copies of a ToolError's code and message; build() makes a new ToolError, turning
 * msg into a String.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

public class ToolErrorBuilder(
  origin: ToolError = ToolError()
) {
  public var code: ToolErrorCode = origin.code

  public var msg: CharSequence = origin.msg

  public fun build(): ToolError = ToolError(
    code = code,
    msg = msg.toString(),
  )
}
