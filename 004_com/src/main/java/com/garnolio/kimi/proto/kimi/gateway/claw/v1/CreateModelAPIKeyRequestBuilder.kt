/*
 * Mutable builder seeded from an existing request, or from defaults, whose fields are edited and
 * then turned into a new request by build.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

class CreateModelAPIKeyRequestBuilder(
    request: CreateModelAPIKeyRequest = CreateModelAPIKeyRequest()
) {
    var type: BotType = request.type
    /**
     * Text fields accept any CharSequence. build converts them to String and keeps null as unset.
     */
    var _name: CharSequence? = request._name
    var _description: CharSequence? = request._description
    var _expireTime: String? = request._expireTime

    fun build(): CreateModelAPIKeyRequest {
        return CreateModelAPIKeyRequest(
            type = type,
            _name = _name?.toString(),
            _description = _description?.toString(),
            _expireTime = _expireTime,
        )
    }
}
