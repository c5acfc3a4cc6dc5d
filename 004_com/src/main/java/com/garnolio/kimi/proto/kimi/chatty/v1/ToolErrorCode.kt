/*
 * Defines the known tool error codes as singleton objects, plus an UNRECOGNIZED data class that
 * carries any other number or name, with each value holding a position index and a wire number.
 * The companion lists the known values in index order and maps names and numbers back to them. The
 * Serializer is built from that companion.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ToolErrorCode.Serializer::class)
public sealed class ToolErrorCode(
	index: Int,
	number: Int,
	name: String,
	isClosed: Boolean = true,
) : EnumType<ToolErrorCode>(index, number, name, isClosed) {
	public object TOOL_ERROR_CODE_UNSPECIFIED : ToolErrorCode(0, 0, "TOOL_ERROR_CODE_UNSPECIFIED", isClosed = false)

	public object TOOL_ERROR_CODE_TOOL_NOT_FOUND : ToolErrorCode(1, 1, "TOOL_ERROR_CODE_TOOL_NOT_FOUND", isClosed = false)

	/**
	 * The index and the number differ here: the index is 2 but the wire number is 3, so no known
	 * value uses number 2.
	 */
	public object TOOL_ERROR_CODE_INVALID_ARGUMENTS : ToolErrorCode(2, 3, "TOOL_ERROR_CODE_INVALID_ARGUMENTS", isClosed =
        false)

	public object TOOL_ERROR_CODE_TIMEOUT : ToolErrorCode(3, 4, "TOOL_ERROR_CODE_TIMEOUT", isClosed = false)

	public object TOOL_ERROR_CODE_PERMISSION_DENIED : ToolErrorCode(4, 5, "TOOL_ERROR_CODE_PERMISSION_DENIED", isClosed =
        false)

	/**
	 * Keeps an unknown number and name as given; its index of 5 is one past the last known entry.
	 */
	@Suppress(names = arrayOf("WRONG_NAME_FOR_DATA_CLASS"))
	public data class UNRECOGNIZED(
		override val number: Int,
		override val name: String,
	) : ToolErrorCode(5, number, name, isClosed = false)

	public class Serializer : EnumTypeKSerializer<ToolErrorCode>(ToolErrorCode)

	public companion object : EnumCompanion<ToolErrorCode>() {
		/**
		 * The order here follows each object's index, 0 through 4. UNRECOGNIZED is left out
		 * because it is not a singleton.
		 */
		protected override fun buildEntries(): List<ToolErrorCode> = kimiListOf(
        TOOL_ERROR_CODE_UNSPECIFIED,
        TOOL_ERROR_CODE_TOOL_NOT_FOUND,
        TOOL_ERROR_CODE_INVALID_ARGUMENTS,
        TOOL_ERROR_CODE_TIMEOUT,
        TOOL_ERROR_CODE_PERMISSION_DENIED,
      )

		public override fun unrecognized(number: Int, name: String): ToolErrorCode = UNRECOGNIZED(
      number = number,
      name = name,
    )

		public val _entriesForJs: List<ToolErrorCode>
			get() = entries

		/**
		 * The match is exact and case-sensitive, so a name in any other spelling or case falls
		 * through to unrecognized.
		 */
		public override fun forName(name: String): ToolErrorCode = when (name) {
			"TOOL_ERROR_CODE_TIMEOUT" -> TOOL_ERROR_CODE_TIMEOUT
			"TOOL_ERROR_CODE_TOOL_NOT_FOUND" -> TOOL_ERROR_CODE_TOOL_NOT_FOUND
			"TOOL_ERROR_CODE_INVALID_ARGUMENTS" -> TOOL_ERROR_CODE_INVALID_ARGUMENTS
			"TOOL_ERROR_CODE_PERMISSION_DENIED" -> TOOL_ERROR_CODE_PERMISSION_DENIED
			"TOOL_ERROR_CODE_UNSPECIFIED" -> TOOL_ERROR_CODE_UNSPECIFIED
			else -> unrecognized(name = name)
		}

		/**
		 * Lookup uses wire numbers, not indexes: forNumber(3) gives INVALID_ARGUMENTS, while
		 * forNumber(2) falls to else and yields UNRECOGNIZED carrying 2.
		 */
		public override fun forNumber(number: Int): ToolErrorCode = when (number) {
			0 -> TOOL_ERROR_CODE_UNSPECIFIED
			1 -> TOOL_ERROR_CODE_TOOL_NOT_FOUND
			3 -> TOOL_ERROR_CODE_INVALID_ARGUMENTS
			4 -> TOOL_ERROR_CODE_TIMEOUT
			5 -> TOOL_ERROR_CODE_PERMISSION_DENIED
			else -> unrecognized(number = number)
		}

	}
}
