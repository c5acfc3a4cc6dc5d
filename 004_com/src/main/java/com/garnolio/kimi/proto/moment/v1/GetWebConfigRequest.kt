/*
 * An empty request message with no serialized fields, exposing one shared default instance to
 * Kotlin and Java callers.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class GetWebConfigRequest(
    @Transient
    private val stub: Int = 0
) {

    companion object {

        val Default = GetWebConfigRequest()
        /**
         * Java callers see this getter as getDefaultInstance.
         */
        @get:JvmName("getDefaultInstance")
        val default: GetWebConfigRequest get() = Default
    }
}
