/*
 * Merges streamed ChatResponse chunks of the same content type into one growing builder and
 * formats a log line for the result. mergeEvent first requires a known mask and a matching mask
 * and block id. tryMerge then reads both contents through extractContent, joins them and passes
 * the result to the update function that the mask selects.
 */
package com.garnolio.kimichat.chat.extensions

import com.garnolio.kimi.proto.kimi.chat.v1.ArtifactBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.TextBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ThinkBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlockBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatResponseBuilder
import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.plus
import com.garnolio.kimichat.common.log.Log

/**
 * Returns the throttle interval for a mask key, or null when the key matches no EventMask.
 */
fun String.getMergeEventInterval(): Long? = EventMask.fromKey(this)?.interval

/**
 * 提取 ChatResponseBuilder 的合并日志消息
 */
fun ChatResponseBuilder.mergeLogMessage(): String {
    // Returning early when logging is off avoids building large strings from accumulated content.
    if (!Log.isLoggable) return ""

    // Fields are checked in the order tool, text, artifact, think, and the first non-empty one
    // wins; an empty string is returned when none has content.
    if (_block?._tool?.args?.isNotEmpty() == true)
        return "handleStream emitMerged: toolArgs = ${_block?._tool?.args}"
    if (_block?._text?.content?.isNotEmpty() == true)
        return "handleStream emitMerged: textContent = ${_block?._text?.content}"
    if (_block?._artifact?.content?.isNotEmpty() == true)
        return "handleStream emitMerged: artifactContent = ${_block?._artifact?.content}"
    if (_block?._think?.content?.isNotEmpty() == true)
        return "handleStream emitMerged: thinkContent = ${_block?._think?.content}"

    return ""
}

/**
 * 合并两个 ChatResponse 事件，支持字符串拼接。
 */
fun ChatResponse.mergeEvent(other: ChatResponseBuilder?): ChatResponseBuilder? {
    // An unknown or missing mask yields null, so the caller gets no builder for this event.
    val eventMask = EventMask.fromKey(mask) ?: return null
    // A different mask or block id means the chunks belong to different blocks, so they are not
    // combined.
    if (other != null && !canMergeWith(other)) return null

    val builder = newBuilder()
    // With nothing accumulated yet, the copy of this response becomes the starting builder.
    if (other == null) return builder

    // Example: other holds text "Hel" and this chunk holds "lo"; the returned builder holds
    // "Hello" under block.text.content.
    return builder.tryMerge(other) { current, merged ->
        when (eventMask) {
            EventMask.TOOL_ARGS -> current.updateToolArgs(merged)
            EventMask.ARTIFACT_CONTENT -> current.updateArtifactContent(merged)
            EventMask.TEXT_CONTENT -> current.updateTextContent(merged)
            EventMask.THINK_CONTENT -> current.updateThinkContent(merged)
        }
    }
}

/**
 * 检查当前 ChatResponse 是否可以和指定事件合并
 * 条件：同一类型（mask）+ 同一 block.id
 */
private fun ChatResponse.canMergeWith(other: ChatResponseBuilder): Boolean =
    this.mask == other._mask && this.block.id == other._block?.id

/**
 * 尝试合并两个 ChatResponseBuilder 的内容
 */
private inline fun ChatResponseBuilder.tryMerge(
    other: ChatResponseBuilder,
    merge: (ChatResponseBuilder, CharSequence) -> ChatResponseBuilder
): ChatResponseBuilder? {
    // If either side has no content for its mask, the merge stops with null.
    val cumulative = extractContent() ?: return null
    val baseline = other.extractContent() ?: return null
    // The earlier content comes first, which keeps the chunks in arrival order.
    return merge(this, baseline.plus(cumulative))
}

/**
 * The field to read is chosen by this builder's own mask, and an unknown mask gives null.
 */
private fun ChatResponseBuilder.extractContent(): CharSequence? =
    when (EventMask.fromKey(_mask)) {
        EventMask.TOOL_ARGS -> _block?._tool?.args
        EventMask.ARTIFACT_CONTENT -> _block?._artifact?.content
        EventMask.TEXT_CONTENT -> _block?._text?.content
        EventMask.THINK_CONTENT -> _block?._think?.content
        null -> null
    }

private fun ChatResponseBuilder.updateToolArgs(content: CharSequence): ChatResponseBuilder {
    // The old tool sub-builder is replaced by a new one that holds only the merged args; nothing
    // happens when the block is absent.
    _block?.let { it._tool = ToolBlockBuilder().apply { args = content } }
    return this
}

private fun ChatResponseBuilder.updateArtifactContent(content: CharSequence): ChatResponseBuilder {
    _block?.let { it._artifact = ArtifactBlockBuilder().apply { this.content = content } }
    return this
}

private fun ChatResponseBuilder.updateTextContent(content: CharSequence): ChatResponseBuilder {
    _block?.let { it._text = TextBlockBuilder().apply { this.content = content } }
    return this
}

private fun ChatResponseBuilder.updateThinkContent(content: CharSequence): ChatResponseBuilder {
    _block?.let { it._think = ThinkBlockBuilder().apply { this.content = content } }
    return this
}
