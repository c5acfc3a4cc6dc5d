/*
 * Mutable builder seeded with an existing request's shareId that produces a new immutable request
 * on build.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

public class GetShowcaseByShareIDRequestBuilder(request: GetShowcaseByShareIDRequest = GetShowcaseByShareIDRequest()) {
    public var shareId: CharSequence = request.shareId

    public fun build(): GetShowcaseByShareIDRequest {
        // toString turns any CharSequence, such as a StringBuilder, into the String field.
        return GetShowcaseByShareIDRequest(shareId.toString())
    }
}
