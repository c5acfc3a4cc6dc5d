/*
 * Defines a tool set that exposes a name, a display name and one registered MCP tool. It also
 * gives two default helpers that build a RegisteredTool, either from explicit fields or from a
 * JSON description. Both helpers wrap the given suspend handler so each call request is passed
 * straight to it.
 */
package com.garnolio.kimichat.mcp

import com.garnolio.kimichat.common.json.KimiJson

import io.modelcontextprotocol.kotlin.sdk.server.RegisteredTool
import io.modelcontextprotocol.kotlin.sdk.types.CallToolRequest
import io.modelcontextprotocol.kotlin.sdk.types.CallToolResult
import io.modelcontextprotocol.kotlin.sdk.types.Tool
import io.modelcontextprotocol.kotlin.sdk.types.ToolAnnotations
import io.modelcontextprotocol.kotlin.sdk.types.ToolSchema

/**
 * @description: 工具集接口 附带创建tool 通用方法
 */
interface IToolSet {
    val name: String
    /**
     * ToolFactory maps the registered tool's name to this display name.
     */
    val displayName: String

    //注册工具
    val registeredTool: RegisteredTool

    //根据参数创建tool
    fun createTool(
        name: String,
        title: String = name,
        description: String,
        inputSchema: ToolSchema = ToolSchema(),
        outputSchema: ToolSchema? = null,
        annotations: ToolAnnotations? = null,
        handler: suspend (CallToolRequest) -> CallToolResult
    ): RegisteredTool  {

       // Title defaults to the name and inputSchema to an empty ToolSchema, so only name,
       // description and handler must be given; outputSchema and annotations stay null unless
       // passed.
       return RegisteredTool(
           Tool(
               name = name,
               inputSchema = inputSchema,
               description = description,
               outputSchema = outputSchema,
               title = title,
               annotations = annotations,
           )
       ) {
            handler(it)
        }
    }

    //根据json创建tool
    fun createToolFromJsonString(
        jsonString: String,
        handler: suspend (CallToolRequest) -> CallToolResult
    ): RegisteredTool {
        // A JSON literal null, or JSON that does not decode to a Tool (KimiJson.decode logs it and
        // gives null), fails here with "json解析失败".
        return RegisteredTool(KimiJson.decode<Tool>(jsonString)
            ?: error("json解析失败")) {
            handler(it)
        }
    }
}
