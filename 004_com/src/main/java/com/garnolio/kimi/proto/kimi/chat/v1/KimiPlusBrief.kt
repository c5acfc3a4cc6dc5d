/*
 * Serializable, Compose-stable record of four strings, each empty by default.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class KimiPlusBrief(
    val id: String = "",
    val avatarUrl: String = "",
    val name: String = "",
    val specialId: String = "",
) {
    companion object {
        private val Default = KimiPlusBrief()
        /**
         * Every read returns one shared instance, not a new object.
         */
        val default: KimiPlusBrief
            get() = Default
    }
}
