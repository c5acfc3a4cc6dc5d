/*
 * Serializable immutable value holding a name and a domain tag, each empty when not set.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class SubInterest(
    @SerialName("name")
    val name: String = "",
    @SerialName("domainTag")
    val domainTag: String = "",
) {
    public companion object {
        public val Default: SubInterest = SubInterest()
        /**
         * Java callers reach this as getDefaultInstance(), which returns the same shared Default
         * object.
         */
        @get:JvmName("getDefaultInstance")
        val default: SubInterest get() = Default
    }
}
