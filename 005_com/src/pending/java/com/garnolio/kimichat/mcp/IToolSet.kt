/*
 * Defines a contract for a named, displayable unit that exposes one MCP RegisteredTool. Two
 * default helpers build that tool, either from separate fields or from a JSON description. Each
 * helper pairs the tool with a suspend handler that turns a CallToolRequest into a CallToolResult.
 */
package com.garnolio.kimichat.mcp

import com.garnolio.kimichat.common.json.KimiJson
import io.modelcontextprotocol.kotlin.sdk.server.RegisteredTool
import io.modelcontextprotocol.kotlin.sdk.types.CallToolRequest
import io.modelcontextprotocol.kotlin.sdk.types.CallToolResult
import io.modelcontextprotocol.kotlin.sdk.types.Tool
import io.modelcontextprotocol.kotlin.sdk.types.ToolAnnotations
import io.modelcontextprotocol.kotlin.sdk.types.ToolSchema
import kotlinx.serialization.builtins.nullable

interface IToolSet {
    val name: String
    val displayName: String
    /**
     * ToolFactory reads the tool inside this to key its display-name map and to print its JSON.
     */
    val registeredTool: RegisteredTool

    fun createTool(
        name: String,// 名称
        title: String = name,// 标题，展示给用户的名称，可以跟name不一样
        description: String,// 功能介绍
        inputSchema: ToolSchema = ToolSchema(),// 输入参数定义
        outputSchema: ToolSchema? = null,// 输出参数定义
        annotations: ToolAnnotations? = null,// 注解，其他所需信息
        handler: suspend (CallToolRequest) -> CallToolResult// 真正的业务逻辑，也就是参数处理和结果返回
    ): RegisteredTool {
        // Only name, description and handler must be passed, because the other fields have
        // defaults.
        val tool = Tool(
            name = name,
            inputSchema = inputSchema,
            description = description,
            outputSchema = outputSchema,
            title = title,
            annotations = annotations,
        )
        return RegisteredTool(tool,handler)
    }

    fun createToolFromJsonString(json:String,handler: suspend (CallToolRequest) -> CallToolResult):RegisteredTool{
        // Decoding as nullable means a JSON null becomes an IllegalStateException through error.
        // Malformed JSON throws the serializer's own exception.
        return RegisteredTool(KimiJson.json.decodeFromString(Tool.serializer().nullable, json) ?: error("json解析失败"),handler)
    }

}
