/*
 * A serializable, Compose-stable value that holds an ordered list of edit operations under the key
 * operations. The companion exposes one shared empty instance, which Java callers can also reach
 * through getDefaultInstance.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class VisualEditBlock(
    @SerialName(value = "operations")
    public val operations: List<EditOperation> = kimiListOf(),
) {
    /**
     * Proto-style alias that returns the same list object, not a copy.
     */
    public val operationsList: List<EditOperation> get() = operations
    public val operationsCount: Int get() = operations.size

    public companion object {
        public val Default: VisualEditBlock = VisualEditBlock()
        @get:JvmName("getDefaultInstance")
        val default: VisualEditBlock get() = Default
    }
}
