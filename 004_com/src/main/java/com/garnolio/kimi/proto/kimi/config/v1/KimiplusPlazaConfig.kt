/*
 * Holds a serializable switch for the Kimi+ plaza plus two optional offline texts. The getters
 * turn a missing text into an empty string, and the has-flags still tell a missing text apart from
 * an empty one.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Kimi+广场配置
 */
@Stable
@Serializable
data class KimiplusPlazaConfig(
    @SerialName("enabled")
    val enabled: Boolean = false,
    @SerialName("offlineTitle")
    val _offlineTitle: String? = null,
    @SerialName("offlineMessage")
    val _offlineMessage: String? = null,
) {
    // 未设置时返回空字符串
    val offlineTitle: String
        get() = _offlineTitle ?: ""

    /**
     * True for a serialized empty string as well, since only null counts as unset.
     */
    val hasOfflineTitle: Boolean
        get() = _offlineTitle != null

    val offlineMessage: String
        get() = _offlineMessage ?: ""

    val hasOfflineMessage: Boolean
        get() = _offlineMessage != null

    companion object {
        val Default: KimiplusPlazaConfig = KimiplusPlazaConfig()
        /**
         * Java callers reach this as getDefaultInstance(), which returns the same shared Default
         * object.
         */
        @get:JvmName("getDefaultInstance")
        val default: KimiplusPlazaConfig get() = Default
    }
}
