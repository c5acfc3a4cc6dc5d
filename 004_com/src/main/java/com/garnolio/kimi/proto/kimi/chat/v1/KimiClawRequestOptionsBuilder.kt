/*
 * Copies a KimiClawRequestOptions' botId into a mutable CharSequence; build() turns it into a
 * String for new options.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

public class KimiClawRequestOptionsBuilder(options: KimiClawRequestOptions =
    KimiClawRequestOptions()) {
  public var botId: CharSequence = options.botId

  public fun build(): KimiClawRequestOptions = KimiClawRequestOptions(
      botId = botId.toString(),
      )
}
