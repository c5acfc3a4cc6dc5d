package com.garnolio.kimichat.mcp

import com.garnolio.kimichat.common.json.KimiJson

import io.modelcontextprotocol.kotlin.sdk.CallToolRequest
import io.modelcontextprotocol.kotlin.sdk.CallToolResult
import io.modelcontextprotocol.kotlin.sdk.Tool
import io.modelcontextprotocol.kotlin.sdk.ToolAnnotations
import io.modelcontextprotocol.kotlin.sdk.server.RegisteredTool

import kotlinx.serialization.decodeFromString

/**
 * @description: 工具集接口 附带创建tool 通用方法
 */
interface IToolSet {
    val name: String
    val displayName: String

    //注册工具
    val registeredTool: RegisteredTool

    //根据参数创建tool
    fun createTool(
        name: String,
        title: String = name,
        description: String,
        inputSchema: Tool.Input = Tool.Input(),
        outputSchema: Tool.Output? = null,
        annotations: ToolAnnotations? = null,
        handler: suspend (CallToolRequest) -> CallToolResult
    ): RegisteredTool  {

       // The title falls back to the tool name when not given, and the handler is forwarded
       // unchanged, so a tool behaves exactly as its handler returns.
       return RegisteredTool(Tool(name, title, description, inputSchema, outputSchema, annotations)){
            handler(it)
        }
    }

    //根据json创建tool
    fun createToolFromJsonString(
        jsonString: String,
        handler: suspend (CallToolRequest) -> CallToolResult
    ): RegisteredTool {
        // A JSON literal null decodes to null and fails here with "json解析失败"; malformed JSON fails
        // earlier, inside the decoder.
        return RegisteredTool(KimiJson.decodeFromString<Tool?>(jsonString)
            ?: error("json解析失败")) {
            handler(it)
        }
    }
}
