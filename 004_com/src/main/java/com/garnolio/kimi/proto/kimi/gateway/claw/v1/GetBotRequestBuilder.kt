package com.garnolio.kimi.proto.kimi.gateway.claw.v1

/**
 * Defaults to an empty request, so build() without edits yields an empty id.
 */
class GetBotRequestBuilder(request: GetBotRequest = GetBotRequest()) {
    /**
     * ID of the Claw to retrieve
     */
    var id: CharSequence = request.id

    /**
     * The CharSequence is converted with toString() at build time.
     */
    fun build(): GetBotRequest {
        return GetBotRequest(
            id = id.toString()
        )
    }
}
