/*
 * Exposes an MCP tool that creates or overwrites a local file with the given text. The
 * registeredTool getter pairs a schema requiring path and content with a handler. The handler
 * reads both arguments, passes the path through validatePath with the allowed directories and the
 * symlink flag, URL-decodes the content where it can, and writes it. A missing argument ends the
 * call early with a text message, and any exception is turned into a result flagged as an error.
 */
package com.garnolio.kimichat.mcptool.files

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimichat.mcp.IToolSet
import io.ktor.http.decodeURLPart
import io.modelcontextprotocol.kotlin.sdk.server.RegisteredTool
import io.modelcontextprotocol.kotlin.sdk.types.CallToolResult
import io.modelcontextprotocol.kotlin.sdk.types.TextContent
import io.modelcontextprotocol.kotlin.sdk.types.ToolSchema
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import java.io.File

@StabilityInferred(parameters = 0)
class WriteFileTool(
    val allowedDirectories: List<String> = allowedDirectoriesList,
    val allowSymlinks: Boolean = false,
    val restrictToAllowed: Boolean = true
) : IToolSet {
    override val name: String
        get() = "pc_write_local_file"
    override val displayName: String
        get() = "创建本地文件"
    override val registeredTool: RegisteredTool
        get() = createTool(
            name = "pc_write_local_file",
            description = "Create a new file or completely overwrite an existing file with new content. Use with caution as it will overwrite existing files without warning. Handles text content with proper encoding. Only works within allowed directories.",
            inputSchema = ToolSchema(
                buildJsonObject {
                    putJsonObject("path") {
                        put("type", "string")
                        put("description", "Path to the file to write")
                    }
                    putJsonObject("content") {
                        put("type", "string")
                        put("description", "Content to write to the file,Complex text,long text,and Markdown need to be URL encoded")
                    }
                },
                listOf("path", "content")
            )
        ) { request ->
            try {
                // jsonPrimitive throws if the argument is an object or an array; that exception
                // reaches the catch below and becomes an error result.
                val path = request.arguments?.get("path")?.jsonPrimitive?.content
                    ?: return@createTool CallToolResult(
                        content = listOf(
                            TextContent(
                                "Path parameter is required"
                            )
                        )
                    )

                val content = request.arguments?.get("content")?.jsonPrimitive?.content
                    ?: return@createTool CallToolResult(
                        content = listOf(
                            TextContent(
                                "Content parameter is required"
                            )
                        )
                    )
                // The file is written at the path this call returns, not at the raw argument, and
                // anything this call throws is reported by the catch.
                val securePath = validatePath(allowedDirectories, path, allowSymlinks)

                // Percent escapes are decoded, so "a%20b" becomes "a b"; if decoding throws on a
                // malformed escape, the text is written unchanged.
                val decodedContent = runCatching { content.decodeURLPart() }.getOrDefault(content)
                // Writes UTF-8 and replaces any existing contents; a missing parent directory
                // makes this throw rather than being created.
                File(securePath).writeText(decodedContent)
                // The message echoes the path as the caller gave it, not the validated one.
                CallToolResult(
                    content = listOf(
                        TextContent(
                            text = "Successfully wrote to $path"
                        )
                    )
                )
            } catch (e: Exception) {
                println("write_file error: " + e.message)
                CallToolResult(
                    content = listOf(
                        TextContent(
                            text = "Error: ${e.message}"
                        )
                    ),
                    isError = true
                )
            }
        }
}
