/*
 * Exposes an MCP tool that takes no arguments and reports the configured root directories as text.
 * Each read of registeredTool builds the tool again through createTool. Its handler joins
 * allowedDirectories with newlines under a heading and turns any exception into an error result.
 * By default the roots come from the lazily built allowedDirectoriesList.
 */
package com.garnolio.kimichat.mcptool.files

import com.garnolio.kimichat.mcp.IToolSet

import io.modelcontextprotocol.kotlin.sdk.server.RegisteredTool
import io.modelcontextprotocol.kotlin.sdk.types.CallToolResult
import io.modelcontextprotocol.kotlin.sdk.types.TextContent
import io.modelcontextprotocol.kotlin.sdk.types.ToolSchema

import kotlinx.serialization.json.buildJsonObject

class AllowedDirectoriesTool(
    // 允许访问的目录根路径
    val allowedDirectories: List<String> = allowedDirectoriesList
) : IToolSet {

    override val name: String
        get() = "pc_list_allowed_directories"

    override val displayName: String
        get() = "获取允许目录"

    override val registeredTool: RegisteredTool
        get() = createTool(
            name = "pc_list_allowed_directories",
            description = "Returns the list of root directories that this server is allowed to access. Use this to understand which directories are available before trying to access files.",
            inputSchema = ToolSchema(
                properties = buildJsonObject { },
                required = listOf()
            )
        ) { request ->
            try {
                // An empty list still succeeds and yields only the "Allowed directories:" heading
                // followed by an empty line.
                val result = allowedDirectories.joinToString("\n")
                CallToolResult(content = listOf(TextContent("Allowed directories:\n$result")))
            } catch (e: Exception) {
                CallToolResult(content = listOf(TextContent("Error: ${e.message}")), isError = true)
            }
        }
}
