/*
 * Serializable request holding a bot type plus optional name, description and expiry time. The
 * nullable underscored fields record whether a value was given, the plain getters substitute
 * defaults, and the has flags report presence. Expiry is also offered in milliseconds, converted
 * on first read and then cached.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class CreateModelAPIKeyRequest(
    /**
     * 类型
     */
    @SerialName("type") val type: BotType = BotType.forNumber(0),
    /**
     * 名称
     */
    @SerialName("name") val _name: String? = null,
    /**
     * 描述
     */
    @SerialName("description") val _description: String? = null,
    /**
     * 过期时间
     */
    @SerialName("expireTime") val _expireTime: String? = null,
) {
    val typeValue: Int
        get() = type.number
    /**
     * 名称
     */
    val name: String get() = _name ?: ""
    /**
     * Presence depends only on null, so an empty string still counts as set.
     */
    val hasName: Boolean get() = _name != null
    /**
     * 描述
     */
    val description: String get() = _description ?: ""
    val hasDescription: Boolean get() = _description != null
    /**
     * 过期时间
     */
    val expireTime: String get() = _expireTime ?: "1970-01-01T00:00:00Z"
    val hasExpireTime: Boolean get() = _expireTime != null

    /**
     * This field is not serialized, and null means the conversion has not run yet.
     */
    @Transient
    private var expireTimeMillisCached: Long? = null
    val expireTimeMillis: Long
        get() {
            return expireTimeMillisCached ?: _expireTime.toTimeMillis().also {
                expireTimeMillisCached = it
            }
        }

    companion object {
        /**
         * Shared instance with every field at its default value.
         */
        val Default: CreateModelAPIKeyRequest = CreateModelAPIKeyRequest()
        @get:JvmName("getDefaultInstance")
        val default: CreateModelAPIKeyRequest get() = Default
    }
}
