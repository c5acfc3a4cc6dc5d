/*
 * Serializable, Compose-stable holder for one doodle link string that defaults to empty, with a
 * shared Default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.doodle.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Doodle link object
 */
@Serializable
@Stable
public data class Link internal constructor(
    @SerialName("doodleLink")
    public val doodleLink: String = "",
) {
    public companion object {
        public val Default: Link = Link()
        /**
         * Java callers reach Default as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: Link get() = Default
    }
}
