package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Arguments the model passed to a tool call, decoded from the tool block's JSON args. One class
 * covers every tool: each tool fills only its own keys and every other field stays empty, so
 * callers read the field that belongs to the tool they show.
 */
@Serializable
data class ToolArgs(
    /** Shell: the command line to run. */
    @SerialName("command") val command: String = "",
    /** Shell and image tools: a short description of what the call does. */
    @SerialName("description") val description: String = "",
    /** File tools and slides: path of the file read, written or generated. */
    @SerialName("file_path") val filePath: String = "",
    /** Browser find: the text searched for on the page. */
    @SerialName("keyword") val keyword: String = "",
    /** Browser input: the text typed; slides: the JSON of the pages. */
    @SerialName("content") val content: String = "",
    /** Browser and screenshot tools: the page address. */
    @SerialName("url") val url: String = "",
    /** Asset box finder: the image it looks in. */
    @SerialName("input_url") val inputUrl: String = "",
    /** Web and image search: the search queries. */
    @SerialName("queries") val queries: List<String> = emptyList(),
    /** Search result reference: id of the search chunk the call opens. */
    @SerialName("index") val index: String = "",
    /** Data source tools: name of the data source. */
    @SerialName("data_source_name") val dataSourceName: String = "",
    /** Slides generator: title of the deck. */
    @SerialName("slide_title") val slideTitle: String = "",
    /** Slides generator: whether the call appends pages to an existing deck. */
    @SerialName("append") val append: Boolean = false,
    /** Sub-agent creation: the agent's name. */
    @SerialName("name") val name: String = "",
    /** Sub-agent task: which agent runs it. */
    @SerialName("agent") val agent: String = "",
    /** Sub-agent task: the task prompt. */
    @SerialName("prompt") val prompt: String = "",
    /** Sub-agent creation: the agent's system prompt. */
    @SerialName("system_prompt") val systemPrompt: String = "",
    /** Edit file: the text replaced. */
    @SerialName("old_string") val oldString: String = "",
    /** Edit file: the replacement text. */
    @SerialName("new_string") val newString: String = "",
)
