/*
 * Defines a closed set of tool kinds, each a singleton with a fixed index, wire number and name,
 * plus an UNRECOGNIZED case that keeps a number or name outside that set instead of failing. The
 * companion lists the known entries in order and maps numbers and names back to entries, falling
 * back to UNRECOGNIZED. The serializer is built from this companion.
 */
package com.garnolio.kimi.proto.kimi.common.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Serializable(with = ToolType.Serializer::class)
public sealed class ToolType(
    index: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true,
) : EnumType<ToolType>(index, number, name, isKnown) {

    public object TOOL_TYPE_UNSPECIFIED :
        ToolType(0, 0, "TOOL_TYPE_UNSPECIFIED")

    public object TOOL_TYPE_SEARCH :
        ToolType(1, 1, "TOOL_TYPE_SEARCH")

    public object TOOL_TYPE_IMAGE_GENERATION :
        ToolType(2, 2, "TOOL_TYPE_IMAGE_GENERATION")

    public object TOOL_TYPE_SEMANTIC_MEMORY :
        ToolType(3, 3, "TOOL_TYPE_SEMANTIC_MEMORY")

    public object TOOL_TYPE_AUDIO_GENERATION :
        ToolType(4, 4, "TOOL_TYPE_AUDIO_GENERATION")

    public object TOOL_TYPE_DEVICE_LBS :
        ToolType(5, 5, "TOOL_TYPE_DEVICE_LBS")

    public object TOOL_TYPE_DEVICE_TOOL :
        ToolType(6, 6, "TOOL_TYPE_DEVICE_TOOL")

    public object TOOL_TYPE_PARALLEL_AGENT :
        ToolType(7, 7, "TOOL_TYPE_PARALLEL_AGENT")

    /**
     * UNRECOGNIZED always takes index 8, one past the last known entry, and isKnown false. Because
     * it is a data class, two instances with the same number and name compare equal.
     */
    public data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
    ) : ToolType(8, number, name, false)

    internal class Serializer : EnumTypeKSerializer<ToolType>(ToolType)

    public companion object : EnumCompanion<ToolType>() {

        /**
         * Returns the inherited entries list on each read, so it sees the same entries as other
         * callers of the companion.
         */
        public val _entriesForJs: List<ToolType>
            get() = entries

        /**
         * Order here matches each object's index, 0 through 7, so position in this list equals
         * index.
         */
        override fun buildEntries(): List<ToolType> = kimiListOf(
            TOOL_TYPE_UNSPECIFIED,
            TOOL_TYPE_SEARCH,
            TOOL_TYPE_IMAGE_GENERATION,
            TOOL_TYPE_SEMANTIC_MEMORY,
            TOOL_TYPE_AUDIO_GENERATION,
            TOOL_TYPE_DEVICE_LBS,
            TOOL_TYPE_DEVICE_TOOL,
            TOOL_TYPE_PARALLEL_AGENT,
        )

        override fun unrecognized(number: Int, name: String): ToolType = UNRECOGNIZED(number, name)

        /**
         * Matching is exact and case-sensitive. For example, "tool_type_search" misses every
         * branch and becomes unrecognized.
         */
        override fun forName(name: String): ToolType {
            return when (name) {
                "TOOL_TYPE_UNSPECIFIED" -> TOOL_TYPE_UNSPECIFIED
                "TOOL_TYPE_SEARCH" -> TOOL_TYPE_SEARCH
                "TOOL_TYPE_IMAGE_GENERATION" -> TOOL_TYPE_IMAGE_GENERATION
                "TOOL_TYPE_SEMANTIC_MEMORY" -> TOOL_TYPE_SEMANTIC_MEMORY
                "TOOL_TYPE_AUDIO_GENERATION" -> TOOL_TYPE_AUDIO_GENERATION
                "TOOL_TYPE_DEVICE_LBS" -> TOOL_TYPE_DEVICE_LBS
                "TOOL_TYPE_DEVICE_TOOL" -> TOOL_TYPE_DEVICE_TOOL
                "TOOL_TYPE_PARALLEL_AGENT" -> TOOL_TYPE_PARALLEL_AGENT
                else -> unrecognized(name = name)
            }
        }

        /**
         * For known entries the number equals the index, so 5 gives TOOL_TYPE_DEVICE_LBS. Values
         * such as 8 or -1 go to unrecognized rather than throwing.
         */
        override fun forNumber(number: Int): ToolType {
            return when (number) {
                0 -> TOOL_TYPE_UNSPECIFIED
                1 -> TOOL_TYPE_SEARCH
                2 -> TOOL_TYPE_IMAGE_GENERATION
                3 -> TOOL_TYPE_SEMANTIC_MEMORY
                4 -> TOOL_TYPE_AUDIO_GENERATION
                5 -> TOOL_TYPE_DEVICE_LBS
                6 -> TOOL_TYPE_DEVICE_TOOL
                7 -> TOOL_TYPE_PARALLEL_AGENT
                else -> unrecognized(number = number)
            }
        }
    }
}
