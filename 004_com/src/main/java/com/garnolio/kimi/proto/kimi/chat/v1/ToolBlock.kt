/*
 * Models one tool call block as an immutable, serializable value in which optional source and meta
 * messages sit in nullable underscore fields under their serial names. Non-null getters swap in
 * each type's shared default when a field is absent, and the has-flags report whether it is
 * present. The case getters work out which source or meta alternative is set by checking those
 * fields in a fixed order. Status is a closed set of known values plus an UNRECOGNIZED holder,
 * mapped by number and by name in its companion and serialized through that companion.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.chatty.v1.ToolErrorCode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so ToolBlock() is a valid empty block, and the companion's default
 * instance is exactly that value.
 */
@Serializable
@Stable
public data class ToolBlock(
    public val toolCallId: String = "",
    public val name: String = "",
    public val args: String = "",
    public val isError: Boolean = false,
    public val errorCode: ToolErrorCode = ToolErrorCode.forNumber(0),
    @SerialName("mcp")
    public val _mcp: ToolBlock.SourceMCP? = null,
    public val status: ToolBlock.Status = ToolBlock.Status.forNumber(0),
    @SerialName("task")
    public val _task: ToolMetaTask? = null,
    @SerialName("createSubagent")
    public val _createSubagent: ToolMetaCreateSubagent? = null,
    @SerialName("slidesGenerator")
    public val _slidesGenerator: ToolMetaSlidesGenerator? = null,
    public val contents: List<ToolBlockContent> = kimiListOf(),
) {
    /**
     * Reports errorCode as its raw number by reading the number off the enum value.
     */
    public val errorCodeValue: Int
        get() = errorCode.number

    /**
     * Never returns null: when _mcp is absent it returns the shared empty SourceMCP, so only
     * hasMcp can tell an absent source from an empty one.
     */
    public val mcp: ToolBlock.SourceMCP
        get() = _mcp ?: SourceMCP.default

    public val hasMcp: Boolean
        get() = _mcp != null

    public val statusValue: Int
        get() = status.number

    public val task: ToolMetaTask
        get() = _task ?: ToolMetaTask.default

    public val hasTask: Boolean
        get() = _task != null

    public val createSubagent: ToolMetaCreateSubagent
        get() = _createSubagent ?: ToolMetaCreateSubagent.default

    public val hasCreateSubagent: Boolean
        get() = _createSubagent != null

    public val slidesGenerator: ToolMetaSlidesGenerator
        get() = _slidesGenerator ?: ToolMetaSlidesGenerator.default

    public val hasSlidesGenerator: Boolean
        get() = _slidesGenerator != null

    public val contentsList: List<ToolBlockContent>
        get() = contents

    public val contentsCount: Int
        get() = contents.size

    /**
     * There is a single source alternative, so the case is MCP exactly when _mcp is set and
     * SOURCE_NOT_SET otherwise.
     */
    public val sourceCase: ToolBlock.SourceCase
        get() = when (_mcp != null) {
                true -> SourceCase.MCP
                else -> SourceCase.SOURCE_NOT_SET
            }

    /**
     * Checks task, then createSubagent, then slidesGenerator, and returns the first one that is
     * set. If both _task and _createSubagent are non-null the result is TASK, because nothing in
     * this class requires that at most one meta field is set.
     */
    public val metaCase: ToolBlock.MetaCase
        get() = when (_task != null) {
                true -> MetaCase.TASK
                else ->
                    when (_createSubagent != null) {
                        true -> MetaCase.CREATE_SUBAGENT
                        else ->
                            when (_slidesGenerator != null) {
                                true -> MetaCase.SLIDES_GENERATOR
                                else -> MetaCase.META_NOT_SET
                            }
                    }
            }

    /**
     * Data representing MCP source information.
     *
     * @property id MCP source id
     * @property name MCP source name
     * @property iconUrl MCP source icon url
     */
    @Serializable
    @Stable
    public data class SourceMCP(
        public val id: String = "",
        public val name: String = "",
        public val iconUrl: String = "",
    ) {
        public companion object {
            /**
             * Built once, so every read of default returns the same instance.
             */
            private val Default: SourceMCP = SourceMCP()

            public val default: SourceMCP
                get() = Default
        }
    }

    @Serializable(with = Status.Serializer::class)
    public sealed class Status private 
        constructor(
            number: Int,
            index: Int,
            protoName: String,
            isKnown: Boolean = true,
        ) : EnumType<Status>(number, index, protoName, isKnown) {
        public object STATUS_UNSPECIFIED : Status(
            number = 0,
            index = 0,
            protoName = "STATUS_UNSPECIFIED",
        )

        public object STATUS_PENDING : Status(
            number = 1,
            index = 1,
            protoName = "STATUS_PENDING",
        )

        public object STATUS_RUNNING : Status(
            number = 2,
            index = 2,
            protoName = "STATUS_RUNNING",
        )

        public object STATUS_DONE : Status(
            number = 3,
            index = 3,
            protoName = "STATUS_DONE",
        )

        // Carries a status outside the four known values, keeping the given number and name and
        // marked with isKnown false, so that such a value can be held rather than rejected.
        public data class UNRECOGNIZED(
            override val number: Int,
            override val name: String,
        ) : Status(
            number = 4, index = number, protoName = name,
            isKnown = false,
        )

        public 
        // Hands the companion to EnumTypeKSerializer, so serialization uses the same number and
        // name mappings defined below.
        class Serializer : EnumTypeKSerializer<Status>(Companion) 

        public companion object : EnumCompanion<Status>() {
            public val _entriesForJs: List<Status>
                get() = super.entries

            /**
             * Lists the known statuses in index order 0 to 3, matching the index each object
             * passes to its constructor.
             */
            protected override fun buildEntries(): List<Status> = kimiListOf(
                    STATUS_UNSPECIFIED,
                    STATUS_PENDING,
                    STATUS_RUNNING,
                    STATUS_DONE,
                )

            public override fun unrecognized(number: Int, name: String): Status =
                UNRECOGNIZED(number, name)

            /**
             * Maps a proto name to its object. Any other string goes to unrecognized with only the
             * name given.
             */
            public override fun forName(name: String): Status = when (name) {
                    "STATUS_UNSPECIFIED" -> STATUS_UNSPECIFIED
                    "STATUS_PENDING" -> STATUS_PENDING
                    "STATUS_RUNNING" -> STATUS_RUNNING
                    "STATUS_DONE" -> STATUS_DONE
                    else -> unrecognized(name = name)
                }

            /**
             * For example, forNumber(2) returns STATUS_RUNNING, and a number such as 7 goes to
             * unrecognized. ToolBlock's default status is forNumber(0), which is
             * STATUS_UNSPECIFIED.
             */
            public override fun forNumber(number: Int): Status = when (number) {
                    0 -> STATUS_UNSPECIFIED
                    1 -> STATUS_PENDING
                    2 -> STATUS_RUNNING
                    3 -> STATUS_DONE
                    else -> unrecognized(number = number)
                }
        }
    }

    public enum class SourceCase(
        public val number: Int,
    ) {
        SOURCE_NOT_SET(number = 0),
        MCP(number = 5),
        ;

        public companion object {
            /**
             * Only 5 maps to MCP. Every other number, including 0, gives SOURCE_NOT_SET instead of
             * failing.
             */
            public fun forNumber(number: Int): ToolBlock.SourceCase =
                when (number) {
                    5 -> MCP
                    else -> SOURCE_NOT_SET
                }
        }
    }

    public enum class MetaCase(
        public val number: Int,
    ) {
        META_NOT_SET(number = 0),
        TASK(number = 9),
        CREATE_SUBAGENT(number = 10),
        SLIDES_GENERATOR(number = 11),
        ;

        public companion object {
            /**
             * For example, forNumber(10) gives CREATE_SUBAGENT. Any number other than 9, 10 or 11
             * falls back to META_NOT_SET.
             */
            public fun forNumber(number: Int): ToolBlock.MetaCase =
                when (number) {
                    9 -> TASK
                    10 -> CREATE_SUBAGENT
                    11 -> SLIDES_GENERATOR
                    else -> META_NOT_SET
                }
        }
    }

    public companion object {
        /**
         * Built from the all-default constructor once, so this default block has status
         * STATUS_UNSPECIFIED, no source or meta set, and empty contents.
         */
        private val Default: ToolBlock = ToolBlock()

        public val default: ToolBlock
            get() = Default
    }
}
