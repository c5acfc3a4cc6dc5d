/*
 * Carries a hashtag id as a decimal string on the wire and exposes it as a Long.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Stable
@Serializable
data class GetHashtagRequest(
    @SerialName("id")
    val _id: String = "0",
) {
    /**
     * Kept out of serialization and parsed once per instance on the first id read. A non-numeric
     * _id such as "abc" reads as 0.
     */
    @Transient
    private var idCached: Long? = null

    /**
     * 标签 ID。
     */
    val id: Long get() = idCached ?: (_id.toLongOrNull() ?: 0L).also { idCached = it }

    companion object {
        @get:JvmName("getDefaultInstance")
        val default = GetHashtagRequest()
        val Default: GetHashtagRequest get() = default
    }

}
