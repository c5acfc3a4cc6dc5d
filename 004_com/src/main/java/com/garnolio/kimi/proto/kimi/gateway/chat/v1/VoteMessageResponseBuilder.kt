/*
 * Builds a new empty VoteMessageResponse and ignores the original, because there is no field to
 * copy.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

public class VoteMessageResponseBuilder(
    original: VoteMessageResponse = VoteMessageResponse(),
) {
    public fun build(): VoteMessageResponse = VoteMessageResponse()
}
