/*
 * build() ignores original and always returns a new default response.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

public class VoteShowcaseResponseBuilder(
    original: VoteShowcaseResponse = VoteShowcaseResponse()
) {

    public fun build(): VoteShowcaseResponse = VoteShowcaseResponse()
}
