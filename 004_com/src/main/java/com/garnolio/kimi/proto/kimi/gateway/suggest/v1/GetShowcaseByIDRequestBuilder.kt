/*
 * Editable copy of a request; build() converts the CharSequence id back to a String.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

class GetShowcaseByIDRequestBuilder(
    request: GetShowcaseByIDRequest = GetShowcaseByIDRequest.Default,
) {
    var id: CharSequence = request.id

    fun build() = GetShowcaseByIDRequest(
        id = id.toString(),
    )
}
