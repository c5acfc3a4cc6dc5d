/*
 * Mutable builder seeded from existing options; build copies botId into a new immutable instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

public class KimiClawRequestOptionsBuilder(
    options: KimiClawRequestOptions = KimiClawRequestOptions(),
) {
    public var botId: CharSequence = options.botId

    public fun build(): KimiClawRequestOptions = KimiClawRequestOptions(
        botId = botId.toString(),
    )
}
