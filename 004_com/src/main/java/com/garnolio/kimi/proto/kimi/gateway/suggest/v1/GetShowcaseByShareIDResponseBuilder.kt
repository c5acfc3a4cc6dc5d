/*
 * Builder that turns an existing response's showcase into a nested ShowcaseBuilder through
 * newBuilder, then rebuilds it on build.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimi.proto.newBuilder

public class GetShowcaseByShareIDResponseBuilder(response: GetShowcaseByShareIDResponse = GetShowcaseByShareIDResponse()) {
    public var _showcase: ShowcaseBuilder? = response._showcase?.newBuilder()

    public fun build(): GetShowcaseByShareIDResponse {
        // A null builder gives a response whose hasShowcase is false.
        return GetShowcaseByShareIDResponse(_showcase?.build())
    }
}
