/*
 * Edits an Error through mutable fields seeded from a given instance; build() creates a new Error
 * from their current values.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.google.rpc.LocalizedMessageBuilder
import com.garnolio.kimi.proto.newBuilder

public class ErrorBuilder(e: Error = Error.default) {
  public var reason: Reason = e.reason

  /**
   * Stays null when the source had no message, so build() keeps hasLocalizedMessage false.
   */
  public var _localizedMessage: LocalizedMessageBuilder? = e._localizedMessage?.newBuilder()

  public var severity: Severity = e.severity

  public fun build(): Error = Error(
    reason = reason, 
    _localizedMessage = _localizedMessage?.build(), 
    severity = severity, 
  )
}
