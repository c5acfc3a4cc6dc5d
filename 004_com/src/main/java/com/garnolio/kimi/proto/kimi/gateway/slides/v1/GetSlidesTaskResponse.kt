/*
 * Serializable response that holds an optional task under "task". The task property falls back to
 * SlidesTask.Default, and hasTask tells a missing task apart from a default one.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class GetSlidesTaskResponse(
    @SerialName("task")
    val _task: SlidesTask? = null
) {
    val task: SlidesTask
        get() = _task ?: SlidesTask.Default

    val hasTask: Boolean
        get() = _task != null

    companion object {
        val Default: GetSlidesTaskResponse = GetSlidesTaskResponse()
        @get:JvmName("getDefaultInstance")
        val default: GetSlidesTaskResponse get() = Default
    }
}
