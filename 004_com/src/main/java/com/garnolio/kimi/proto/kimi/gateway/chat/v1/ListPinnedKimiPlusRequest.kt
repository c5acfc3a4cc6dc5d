/*
 * Request type that carries no data. Its only property is @Transient and has a default, so
 * serialization writes no fields, and Default gives one shared instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * ListPinnedKimiPlusRequest carries no serialized fields.
 */
@Serializable
@Stable
public data class ListPinnedKimiPlusRequest(
    @Transient
    private val stub: Int = 0,
) {
    public companion object {
        public val Default: ListPinnedKimiPlusRequest = ListPinnedKimiPlusRequest()
        @get:JvmName("getDefaultInstance")
        val default: ListPinnedKimiPlusRequest get() = Default
    }
}
