/*
 * Mutable builder seeded with view from a starting request; build() wraps the current value in a
 * new GetMeRequest.
 */
package com.garnolio.kimi.proto.moment.v1

public class GetMeRequestBuilder(
    request: GetMeRequest = GetMeRequest(),
) {
    public var view: UserProfileView = request.view

    public fun build(): GetMeRequest = GetMeRequest(view)
}
