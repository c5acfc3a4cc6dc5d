/*
 * A serializable holder for an optional screenshot File, stored under the key screenshot, with one
 * shared empty Default instance.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class VisualSelection(
    @SerialName(value = "screenshot")
    public val _screenshot: File? = null,
) {
    /**
     * Never null: an unset screenshot reads as File.Default, so check hasScreenshot to tell an
     * absent screenshot from an empty one.
     */
    public val screenshot: File get() = _screenshot ?: File.Default
    public val hasScreenshot: Boolean get() = _screenshot != null

    public companion object {
        public val Default: VisualSelection = VisualSelection()
        @get:JvmName("getDefaultInstance")
        val default: VisualSelection get() = Default
    }
}
