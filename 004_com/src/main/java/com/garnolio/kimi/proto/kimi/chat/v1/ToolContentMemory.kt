/*
 * Holds an immutable, serializable result of a memory tool: an action, an optional memory and
 * error, and two counts. The memory and error are stored as nullable fields so that absence stays
 * visible, while the public getters fall back to shared default instances.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.common.error.v1.ErrorDetail
import com.garnolio.kimi.proto.kimi.chatty.v1.ToolMemoryAction
import com.garnolio.kimi.proto.kimi.memory.v1.SemanticMemory
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ToolContentMemory(
    public val action: ToolMemoryAction = ToolMemoryAction.forNumber(0),
    @SerialName("memory")
    public val _memory: SemanticMemory? = null,
    @SerialName("error")
    public val _error: ErrorDetail? = null,
    public val totalCount: Int = 0,
    public val memoryLimit: Int = 0,
) {
    /**
     * Numeric form of action; when no action is given, it comes from forNumber(0).
     */
    public val actionValue: Int get() = this.action.number

    /**
     * An unset memory reads the same as SemanticMemory.default here, so check hasMemory to tell
     * them apart.
     */
    public val memory: SemanticMemory get() = this._memory ?: SemanticMemory.default

    public val hasMemory: Boolean get() = this._memory != null

    public val error: ErrorDetail get() = this._error ?: ErrorDetail.default

    public val hasError: Boolean get() = this._error != null

    public companion object {
        /**
         * Java callers reach this through getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        public val default: ToolContentMemory = ToolContentMemory()
        val Default: ToolContentMemory get() = default
    }
}
