/*
 * Defines the known memory actions on a tool as singleton objects, plus an UNRECOGNIZED data class
 * that carries any other number or name. The companion lists the known values in index order and
 * converts names and numbers back to them, and the Serializer is built from that companion.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ToolMemoryAction.Serializer::class)
public sealed class ToolMemoryAction(
	index: Int,
	number: Int,
	name: String,
	isClosed: Boolean = true,
) : EnumType<ToolMemoryAction>(index, number, name, isClosed) {
	public object TOOL_MEMORY_ACTION_UNSPECIFIED : ToolMemoryAction(0, 0, "TOOL_MEMORY_ACTION_UNSPECIFIED", isClosed =
        false)

	/**
	 * Each known action uses the same value for its index and its wire number, so positions and
	 * numbers run together from 0 to 3.
	 */
	public object TOOL_MEMORY_ACTION_CREATE : ToolMemoryAction(1, 1, "TOOL_MEMORY_ACTION_CREATE", isClosed = false)

	public object TOOL_MEMORY_ACTION_UPDATE : ToolMemoryAction(2, 2, "TOOL_MEMORY_ACTION_UPDATE", isClosed = false)

	public object TOOL_MEMORY_ACTION_DELETE : ToolMemoryAction(3, 3, "TOOL_MEMORY_ACTION_DELETE", isClosed = false)

	/**
	 * Holds an unmatched number or name as given; its index of 4 follows the last known entry.
	 */
	@Suppress(names = arrayOf("WRONG_NAME_FOR_DATA_CLASS"))
	public data class UNRECOGNIZED(
		override val number: Int,
		override val name: String,
	) : ToolMemoryAction(4, number, name, isClosed = false)

	public class Serializer : EnumTypeKSerializer<ToolMemoryAction>(ToolMemoryAction)

	public companion object : EnumCompanion<ToolMemoryAction>() {
		/**
		 * The listing order matches each object's index, so position 2 in this list is UPDATE.
		 */
		protected override fun buildEntries(): List<ToolMemoryAction> = kimiListOf(
        TOOL_MEMORY_ACTION_UNSPECIFIED,
        TOOL_MEMORY_ACTION_CREATE,
        TOOL_MEMORY_ACTION_UPDATE,
        TOOL_MEMORY_ACTION_DELETE,
      )

		public override fun unrecognized(number: Int, name: String): ToolMemoryAction = UNRECOGNIZED(
      number = number,
      name = name,
    )

		public val _entriesForJs: List<ToolMemoryAction>
			get() = entries

		/**
		 * Only these four exact spellings match; any other name goes to unrecognized.
		 */
		public override fun forName(name: String): ToolMemoryAction = when (name) {
			"TOOL_MEMORY_ACTION_CREATE" -> TOOL_MEMORY_ACTION_CREATE
			"TOOL_MEMORY_ACTION_DELETE" -> TOOL_MEMORY_ACTION_DELETE
			"TOOL_MEMORY_ACTION_UPDATE" -> TOOL_MEMORY_ACTION_UPDATE
			"TOOL_MEMORY_ACTION_UNSPECIFIED" -> TOOL_MEMORY_ACTION_UNSPECIFIED
			else -> unrecognized(name = name)
		}

		/**
		 * For example, forNumber(2) returns UPDATE, and forNumber(7) returns UNRECOGNIZED with
		 * number 7.
		 */
		public override fun forNumber(number: Int): ToolMemoryAction = when (number) {
			0 -> TOOL_MEMORY_ACTION_UNSPECIFIED
			1 -> TOOL_MEMORY_ACTION_CREATE
			2 -> TOOL_MEMORY_ACTION_UPDATE
			3 -> TOOL_MEMORY_ACTION_DELETE
			else -> unrecognized(number = number)
		}

	}
}
