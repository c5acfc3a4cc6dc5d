/*
 * Holds an immutable, serializable list of StageBlock values under the "stages" key, empty by
 * default, with read-only views of the list and its size and one shared empty instance.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class MultiStageBlock(
    @SerialName(value = "stages") public val stages: List<StageBlock> = kimiListOf(),
) {
    public val stagesList: List<StageBlock>
        get() = stages

    public val stagesCount: Int
        get() = stages.size

    public companion object {
        /**
         * Created once with the companion; Default and getDefaultInstance both return this same
         * empty object.
         */
        public val Default: MultiStageBlock = MultiStageBlock()
        @get:JvmName("getDefaultInstance")
        val default: MultiStageBlock get() = Default
    }
}
