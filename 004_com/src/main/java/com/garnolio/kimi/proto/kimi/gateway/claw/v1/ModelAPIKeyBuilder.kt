/*
 * Mutable builder seeded from an existing key, or a default one, that turns its CharSequence
 * fields back into strings on build.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

class ModelAPIKeyBuilder(key: ModelAPIKey = ModelAPIKey()) {
    var apiKey: CharSequence = key.apiKey
    var type: ModelAPIKeyType = key.type
    var _name: CharSequence? = key._name
    var _description: CharSequence? = key._description
    var _expireTime: String? = key._expireTime
    var _createTime: String? = key._createTime

    /**
     * Each call makes a new key, and a null name or description stays null so the has-flags carry
     * over.
     */
    fun build() = ModelAPIKey(
        apiKey = apiKey.toString(),
        type = type,
        _name = _name?.toString(),
        _description = _description?.toString(),
        _expireTime = _expireTime,
        _createTime = _createTime,
    )
}
