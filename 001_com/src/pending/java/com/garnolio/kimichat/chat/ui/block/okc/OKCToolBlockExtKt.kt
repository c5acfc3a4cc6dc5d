/*
 * Builds the display text for tool-call blocks in the chat UI. getToolContent looks up the tool's
 * UI config and picks the error, done or loading string, then fills it with the one argument from
 * ToolArgs that fits the tool kind. getToolHeaderText picks a header from the tool's category, or
 * a search label with its result count, and falls back to the default tool name. getCodeLanguage
 * maps a file extension to a language identifier. All localized text goes through
 * getStringResource.
 */
package com.garnolio.kimichat.chat.ui.block.okc

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.extensions.ToolDefine
import com.garnolio.kimichat.chat.extensions.toolUiConfigs
import com.garnolio.kimichat.chat.model.ToolArgs
import com.garnolio.kimichat.common.getStringResource
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.okc_tool_name_default
import kimi.shared.generated.resources.okc_tool_name_image_search
import kimi.shared.generated.resources.okc_tool_name_web_search

/**
 * 获取工具显示内容
 *
 * @param args Arguments to tool call
 * @return 工具显示内容
 */
fun getToolContent(args: ToolArgs, toolDefine: ToolDefine, isDone: Boolean, isError: Boolean): String {
    // A tool with no UI config gets an empty string, not the default name.
    val uiConfig = toolUiConfigs[toolDefine]
    if (uiConfig == null) {
        return ""
    }

    // Error wins over done: with isError and isDone both true, the error text is used.
    val text = if (isError) {
        uiConfig.error
    } else if (isDone) {
        uiConfig.done
    } else {
        uiConfig.loading
    }

    return when (toolDefine) {
        ToolDefine.SHELL -> getStringResource(text, args.command.trim())
        ToolDefine.READ_FILE, ToolDefine.EDIT_FILE, ToolDefine.WRITE_FILE -> {
            // Only the last path segment is shown, so "src/app/Main.kt" becomes "Main.kt". A path
            // with no slash is kept whole.
            getStringResource(text, args.filePath.substringAfterLast("/").trim())
        }

        ToolDefine.BROWSER_FIND -> {
            getStringResource(text, args.keyword.trim())
        }

        ToolDefine.BROWSER_INPUT -> {
            getStringResource(text, args.content.trim())
        }

        ToolDefine.BROWSER_VISIT -> {
            getStringResource(text, args.url.trim())
        }

        ToolDefine.WEB_SEARCH, ToolDefine.IMAGE_SEARCH -> {
            // The queries are joined with spaces, so ["cats", "dogs"] gives "cats dogs", and an
            // empty list gives "".
            getStringResource(text, args.queries.joinToString(" ").trim())
        }

        ToolDefine.GENERATE_IMAGE -> {
            getStringResource(text, args.description.trim())
        }

        ToolDefine.GET_DATA_SOURCE, ToolDefine.GET_DATA_SOURCE_DESC -> {
            getStringResource(text, args.dataSourceName.trim())
        }

        ToolDefine.SLIDES_GENERATOR -> {
            getStringResource(text, args.filePath.substringAfterLast("/").trim())
        }

        else -> getStringResource(text)
    }
}

/**
 * 获取工具标题文本
 *
 * @param tool Tool call block to get header text for
 * @return 工具标题文本
 */
fun getToolHeaderText(
    tool: Block?,
    args: ToolArgs?,
): String {
    if (tool == null) {
        return getStringResource(Res.string.okc_tool_name_default)
    }

    val toolDefine = ToolDefine.fromToolName(tool.tool.name)
    val contents = tool.tool.contents
    val count = contents.size

    // The branches are tested in order and the first match wins.
    val content = when {
        toolDefine.isBrowserTool() -> {
            args?.url ?: ""
        }

        toolDefine.isFileTool() -> {
            args?.filePath ?: ""
        }

        toolDefine.isDataSourceTool() -> {
            args?.dataSourceName ?: ""
        }

        // A block with 3 contents gives the search label followed by " 3". With no contents, the
        // result is the label plus a trailing space, which is never empty, so the fallback below
        // does not apply.
        toolDefine == ToolDefine.IMAGE_SEARCH -> {
            "${getStringResource(Res.string.okc_tool_name_image_search)} ${if (count > 0) count.toString() else ""}"
        }

        toolDefine == ToolDefine.WEB_SEARCH -> {
            "${getStringResource(Res.string.okc_tool_name_web_search)} ${if (count > 0) count.toString() else ""}"
        }

        else -> {
            val uiConfig = toolUiConfigs[toolDefine]
            val name = uiConfig?.toolName ?: Res.string.okc_tool_name_default
            getStringResource(name)
        }
    }.ifEmpty {
        getStringResource(Res.string.okc_tool_name_default)
    }

    return content
}


/**
 * 获取文件扩展名对应的语言
 */
fun getCodeLanguage(fileName: String): String {
    // Only the text after the last dot counts, and case is ignored. "App.KT" gives "kt" and then
    // "kotlin", "a.tar.gz" gives "gz", and "Makefile" gives "". An extension that is not listed,
    // such as "java", comes back unchanged.
    val extension = fileName.substringAfterLast('.', "").lowercase()
    return when (extension) {
        "htm" -> "html"
        "ts" -> "typescript"
        "kt", "kts" -> "kotlin"
        "py" -> "python"
        "cc", "cxx" -> "cpp"
        "rs" -> "rust"
        "rb" -> "ruby"
        "cs" -> "csharp"
        "sh" -> "bash"
        "ps1" -> "powershell"
        "bat" -> "batch"
        "yml" -> "yaml"
        "md" -> "markdown"
        "tex" -> "latex"
        else -> extension
    }
}
