/*
 * Exposes an MCP tool that reports the current time in a timezone the caller names. The getter for
 * registeredTool builds the tool from a JSON definition whose schema requires a "timezone" string.
 * Its handler reads that argument, builds a TimeResult through getCurrentTime and returns it as
 * JSON in one text content item. A missing argument or a thrown exception becomes a text result
 * instead.
 */
package com.garnolio.kimichat.mcp.tools

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.mcp.IToolSet
import io.modelcontextprotocol.kotlin.sdk.server.RegisteredTool
import io.modelcontextprotocol.kotlin.sdk.types.CallToolRequest
import io.modelcontextprotocol.kotlin.sdk.types.CallToolResult
import io.modelcontextprotocol.kotlin.sdk.types.TextContent
import kotlin.time.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonPrimitive

class GetCurrentTimeTool : IToolSet {
    override val name: String = "get_current_time(pc_android)"
    override val displayName: String = "获取当前时间"

    /**
     * A custom getter with no backing field, so the tool definition and its handler are rebuilt
     * each time the property is read.
     */
    override val registeredTool: RegisteredTool
        get() = createToolFromJsonString(
            """
        {
            "name": "get_current_time",
            "title": "get_current_time",
            "description": "Get current time in a specific timezone, including epoch milliseconds (epoch_millis)",
            "inputSchema": {
                "properties": {
                    "timezone": {
                        "type": "string",
                        "description": "IANA timezone name (e.g., 'America/New_York', 'Europe/London'). Use 'Asia/Shanghai' as local timezone if no timezone provided by the user."
                    }
                },
                "required": ["timezone"],
                "type": "object"
            },
            "outputSchema": null,
            "annotations": null
        }
        """.trimIndent()
        ) { request: CallToolRequest ->
            val timezone = request.arguments?.get("timezone")?.jsonPrimitive?.content
            // A missing arguments map or an absent key gives null here. An empty string is not
            // null, so it still goes on to getCurrentTime.
            if (timezone != null) {
                // An exception thrown by getCurrentTime, such as TimeZone.of rejecting an unknown
                // zone id, is caught and returned as an error text result.
                try {
                    val timeResult = getCurrentTime(timezone)
                    // The JSON keys are the property names, so the snake_case fields yield keys
                    // like epoch_millis, which the tool description mentions.
                    val jsonResponse = Json.encodeToString(timeResult)
                    val result = CallToolResult(content = listOf(TextContent(jsonResponse)))
                    Log.i("TimeTools") { "get_current_time result: $jsonResponse" }
                    result
                } catch (e: Exception) {
                    CallToolResult(content = listOf(TextContent("❌ 获取时间失败: ${e.message}")))
                }
            } else {
                CallToolResult(content = listOf(TextContent("参数 'timezone' 是必需的。(The 'timezone' parameter is required.)")))
            }
        }

    /**
     * All values come from a single Instant, so they describe the same moment. For example, 23:30
     * UTC in Asia/Shanghai (UTC+8) is 07:30 on the next local day, so day_of_week names that next
     * day.
     */
    private fun getCurrentTime(timezone: String): TimeResult {
        val zoneId = TimeZone.of(timezone)
        val currentInstant = Clock.System.now()
        val epochMillis = currentInstant.toEpochMilliseconds()
        val currentDateTime = currentInstant.toLocalDateTime(zoneId)

        // datetime is local wall-clock time with no offset or zone id. day_of_week is the enum
        // name, for example MONDAY.
        return TimeResult(
            timezone = timezone,
            datetime = currentDateTime.toString(),
            day_of_week = currentDateTime.dayOfWeek.toString(),
            is_dst = isDaylightSavingTime(zoneId, currentInstant),
            epoch_millis = epochMillis
        )
    }


    @Serializable
    data class TimeResult(
        val timezone: String,
        val datetime: String,
        val day_of_week: String,
        val is_dst: Boolean,
        val epoch_millis: Long
    )

    @Serializable
    data class TimeConversionResult(
        val source: TimeResult,
        val target: TimeResult,
        val time_difference: String
    )
}
