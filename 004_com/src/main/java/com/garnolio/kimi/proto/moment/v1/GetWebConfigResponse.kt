/*
 * Response holding an optional web display config, read and written under the JSON key
 * webDisplayConfig.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 获取web页面相关配置
@Serializable
@Stable
data class GetWebConfigResponse(
    @SerialName("webDisplayConfig")
    val _webDisplayConfig: WebDisplayConfig? = null
) {

    /**
     * Never null: an absent config reads as WebDisplayConfig.Default, so only hasWebDisplayConfig
     * tells a missing config from a default one.
     */
    val webDisplayConfig: WebDisplayConfig get() = _webDisplayConfig ?: WebDisplayConfig.Default

    val hasWebDisplayConfig: Boolean get() = _webDisplayConfig != null

    companion object {

        val Default = GetWebConfigResponse()
        @get:JvmName("getDefaultInstance")
        val default: GetWebConfigResponse get() = Default
    }
}
