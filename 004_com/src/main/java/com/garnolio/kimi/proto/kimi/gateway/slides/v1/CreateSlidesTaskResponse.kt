/*
 * Serializable response carrying one optional slides task under key "task"; null means the field
 * was absent.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class CreateSlidesTaskResponse(
    @SerialName("task") public val _task: SlidesTask? = null,
) {
    /**
     * Never null: falls back to SlidesTask.Default, so use hasTask to tell absent from default.
     */
    public val task: SlidesTask get() = _task ?: SlidesTask.Default

    public val hasTask: Boolean get() = _task != null

    public companion object {
        public val Default: CreateSlidesTaskResponse = CreateSlidesTaskResponse()
        @get:JvmName("getDefaultInstance")
        val default: CreateSlidesTaskResponse get() = Default
    }
}
