/*
 * Models a config request that carries no serialized fields.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The transient stub gives the data class the constructor parameter it requires and is skipped
 * during serialization.
 */
@Stable
@Serializable
public data class GetConfigRequest(
    @Transient
    private val stub: Int = 0,
) {
    public companion object {
        /**
         * Java callers see the shared empty instance as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        public val default: GetConfigRequest = GetConfigRequest()
        val Default: GetConfigRequest get() = default
    }
}
