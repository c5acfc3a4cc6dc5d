/*
 * Holds serialized usage data whose research section may be absent, exposing it through a non-null
 * getter backed by a shared default instance.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class Usage(
    @SerialName("research") val _research: Research? = null,
) {

    /**
     * Falls back to Research.default when the "research" key was missing, so callers read zeros
     * and empty strings instead of handling null.
     */
    val research: Research
        get() = _research ?: Research.default

    /**
     * Distinguishes a missing section from one sent with all-default values, which research alone
     * cannot.
     */
    val hasResearch: Boolean
        get() = _research != null

    @Serializable
    @Stable
    data class Research(
        val id: String = "",
        val name: String = "",
        val type: String = "",
        val status: String = "",
        val limit: Int = 0,
        val used: Int = 0,
        val remain: Int = 0,
    ) {
        companion object {
            /**
             * Java callers see this getter as getDefaultInstance.
             */
            @get:JvmName("getDefaultInstance")
            val default = Research()
            val Default: Research get() = default
        }
    }

    companion object {
        @get:JvmName("getDefaultInstance")
        val default = Usage()
        val Default: Usage get() = default
    }
}
