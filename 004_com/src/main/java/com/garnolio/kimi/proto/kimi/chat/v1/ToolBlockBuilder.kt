/*
 * Wraps a ToolBlock in a mutable builder. The constructor copies each field and turns the MCP
 * source, the three meta parts and every contents entry into their own builders. build() reverses
 * this: it stringifies the text fields and builds each nested builder into a new ToolBlock.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.chatty.v1.ToolErrorCode

class ToolBlockBuilder(block: ToolBlock = ToolBlock()) {
    /**
     * CharSequence lets callers assign a StringBuilder and keep appending; build() snapshots the
     * value with toString().
     */
    var toolCallId: CharSequence = block.toolCallId
    var name: CharSequence = block.name
    var args: CharSequence = block.args
    var isError: Boolean = block.isError
    var errorCode: ToolErrorCode = block.errorCode
    /**
     * Stays null when the source block has no MCP source, and build() then passes null as well.
     */
    var _mcp: SourceMCPBuilder? = block._mcp?.newBuilder()
    var status: com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock.Status = block.status
    var _task: ToolMetaTaskBuilder? = block._task?.newBuilder()
    var _createSubagent: ToolMetaCreateSubagentBuilder? = block._createSubagent?.newBuilder()
    var _slidesGenerator: ToolMetaSlidesGeneratorBuilder? = block._slidesGenerator?.newBuilder()
    /**
     * Each entry becomes its own builder, so entries can be edited in place, added or removed;
     * build() keeps the list order.
     */
    var contents: MutableList<ToolBlockContentBuilder> = block.contents.map { it.newBuilder() }
        .toMutableList()

    fun build(): ToolBlock = ToolBlock(
        toolCallId = toolCallId.toString(),
        name = name.toString(),
        args = args.toString(),
        isError = isError,
        errorCode = errorCode,
        _mcp = _mcp?.build(),
        status = status,
        _task = _task?.build(),
        _createSubagent = _createSubagent?.build(),
        _slidesGenerator = _slidesGenerator?.build(),
        contents = contents.map { it.build() },
    )

    /**
     * Nested builder for the MCP source, using the same copy-in, toString-out pattern.
     */
    class SourceMCPBuilder(mcp: ToolBlock.SourceMCP = ToolBlock.SourceMCP()) {
        var id: CharSequence = mcp.id
        var name: CharSequence = mcp.name
        var iconUrl: CharSequence = mcp.iconUrl

        fun build(): ToolBlock.SourceMCP = ToolBlock.SourceMCP(
            id = id.toString(),
            name = name.toString(),
            iconUrl = iconUrl.toString(),
        )
    }
}
