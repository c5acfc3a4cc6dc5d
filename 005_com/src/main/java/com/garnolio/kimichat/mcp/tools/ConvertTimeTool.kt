/*
 * Provides an MCP tool that converts an HH:MM time from one IANA time zone to another. The tool's
 * JSON schema and its request handler live in the registeredTool getter. The handler reads the
 * three required arguments and passes them to convertTime. convertTime places the time on today's
 * date in the source zone, turns it into an instant, and shows that instant in the target zone. It
 * also reports the offset difference and each zone's daylight-saving status. The handler
 * serializes the result to JSON text or returns a failure message.
 */
package com.garnolio.kimichat.mcp.tools

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.mcp.IToolSet
import io.modelcontextprotocol.kotlin.sdk.server.RegisteredTool
import io.modelcontextprotocol.kotlin.sdk.types.CallToolRequest
import io.modelcontextprotocol.kotlin.sdk.types.CallToolResult
import io.modelcontextprotocol.kotlin.sdk.types.TextContent
import io.modelcontextprotocol.kotlin.sdk.types.ToolAnnotations
import io.modelcontextprotocol.kotlin.sdk.types.ToolSchema
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.offsetAt
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonPrimitive

class ConvertTimeTool : IToolSet {

    override val name: String = "convert_time(pc_android)"
    override val displayName: String
        get() = "时区转换"

    /**
     * Because this is a getter, every access calls createToolFromJsonString again with the schema
     * and a fresh handler lambda.
     */
    override val registeredTool: RegisteredTool
        get() = createToolFromJsonString(
            """
{
    "name": "convert_time",
    "title": "convert_time",
    "description": "Convert time between timezones",
    "inputSchema": {
        "properties": {
            "source_timezone": {
                "type": "string",
                "description": "Source IANA timezone name (e.g., 'America/New_York', 'Europe/London'). Use 'Asia/Shanghai' as local timezone if no source timezone provided by the user."
            },
            "time": {
                "type": "string",
                "description": "Time to convert in 24-hour format (HH:MM)"
            },
            "target_timezone": {
                "type": "string",
                "description": "Target IANA timezone name (e.g., 'Asia/Tokyo', 'America/San_Francisco'). Use 'Asia/Shanghai' as local timezone if no target timezone provided by the user."
            }
        },
        "required": ["source_timezone", "time", "target_timezone"],
        "type": "object"
    },
    "outputSchema": null,
    "annotations": null
}
            """.trimIndent()
        ) { request ->
            val sourceTimezone = request.arguments?.get("source_timezone")?.jsonPrimitive?.content
                ?: return@createToolFromJsonString CallToolResult(listOf(TextContent("参数 'source_timezone' 是必需的。(The 'source_timezone' parameter is required.)")))
            // As with source_timezone, a missing or null argument returns a text result early
            // instead of throwing.
            val timeString = request.arguments?.get("time")?.jsonPrimitive?.content
                ?: return@createToolFromJsonString CallToolResult(listOf(TextContent("参数 'time' 是必需的。(The 'time' parameter is required.)")))
            val targetTimezone = request.arguments?.get("target_timezone")?.jsonPrimitive?.content
                ?: return@createToolFromJsonString CallToolResult(listOf(TextContent("参数 'target_timezone' 是必需的。(The 'target_timezone' parameter is required.)")))

            // Unknown zone ids and malformed times throw inside this block, and the catch turns
            // them into a failure text with the exception message.
            val result = try {
                // 执行转换
                val conversion = convertTime(sourceTimezone, timeString, targetTimezone)

                // 格式化输出
                val jsonResult = Json.encodeToString(conversion)
                val toolResult = CallToolResult(listOf(TextContent(jsonResult)))
                Log.i("TimeTools") { "convert_time result: $jsonResult" }
                toolResult
            } catch (e: Exception) {
                CallToolResult(listOf(TextContent("❌ 转换时间失败: ${e.message}")))
            }
            result
        }

    private fun convertTime(
        sourceTimezoneStr: String,
        timeStr: String,
        targetTimezoneStr: String
    ): GetCurrentTimeTool.TimeConversionResult {
        val sourceTz = TimeZone.of(sourceTimezoneStr)
        val targetTz = TimeZone.of(targetTimezoneStr)

        // 解析时间（格式：HH:MM）
        val timeParts = timeStr.split(":").map { it.toInt() }
        // Destructuring needs at least two parts, so "9" throws. Parts after the minutes are
        // ignored, so "12:30:45" keeps only 12 and 30.
        val (hour, minute) = timeParts
        // 获取源时区的当前日期（使用当前日期）
        val now = Clock.System.now().toLocalDateTime(sourceTz)
        // The date comes from the current moment in the source zone, so the same input can give
        // different results on different days, for example across a daylight-saving change.
        val sourceTime = LocalDateTime(
            year = now.year,
            month = now.month,
            day = now.day,
            hour = hour,
            minute = minute,
            second = 0,
        )

        // 转换为时间戳（Instant）
        val sourceInstant = sourceTime.toInstant(sourceTz)

        // 在目标时区显示相同的时刻
        val targetTime = sourceInstant.toLocalDateTime(targetTz)

        // 计算时差
        val sourceOffset = getOffsetHours(sourceTz, sourceInstant)
        // Both offsets are read at the same instant, so the difference matches that moment. For
        // example, Asia/Shanghai at +8 and Europe/London at +1 in summer give -7.0.
        val targetOffset = getOffsetHours(targetTz, sourceInstant)
        // Whole hours print with one decimal, so 9.0 becomes "+9.0h". Fractional values print with
        // two decimals and then lose one trailing zero, so 5.5 becomes "+5.50" and then "+5.5h",
        // while 5.75 becomes "+5.75h".
        val timeDifferenceHours = targetOffset - sourceOffset

        // 格式化时差
        val formattedDiff = if (timeDifferenceHours % 1.0 == 0.0) {
            // 整小时
            "%+.1fh".format(timeDifferenceHours)
        } else {
            // 带分钟
            "%+.2f".format(timeDifferenceHours).removeSuffix("0") + "h"
        }

        // Both sides describe one instant, so they share epoch_millis. Only the zone, local
        // datetime, weekday and daylight-saving flag differ.
        return GetCurrentTimeTool.TimeConversionResult(
            source = GetCurrentTimeTool.TimeResult(
                timezone = sourceTimezoneStr,
                datetime = sourceTime.toString(),
                day_of_week = sourceTime.dayOfWeek.toString(),
                is_dst = isDaylightSavingTime(sourceTz, sourceInstant),
                epoch_millis = sourceInstant.toEpochMilliseconds()
            ),
            target = GetCurrentTimeTool.TimeResult(
                timezone = targetTimezoneStr,
                datetime = targetTime.toString(),
                day_of_week = targetTime.dayOfWeek.toString(),
                is_dst = isDaylightSavingTime(targetTz, sourceInstant),
                epoch_millis = sourceInstant.toEpochMilliseconds()
            ),
            time_difference = formattedDiff
        )
    }

    private fun getOffsetHours(timeZone: TimeZone, instant: Instant): Double {
        // Dividing by 3600.0 keeps fractional offsets, so 19800 seconds gives 5.5 hours.
        return timeZone.offsetAt(instant).totalSeconds / 3600.0
    }
}
