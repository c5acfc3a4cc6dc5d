/*
 * Turns a tool block's status and decoded ToolArgs into display strings for chat cards. Status
 * text comes from a per-tool resource in toolUiConfigs, chosen by error, done or loading state,
 * with shared resources as fallback. Descriptions and headers pick ToolArgs fields according to
 * ToolDefine. Subagent status lines and worker groups also read ConfigManager, which either
 * overrides the block data or stands in when that data is missing.
 */
package com.garnolio.kimichat.chat.ui.block.okc

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimi.proto.kimi.config.v1.OKCConfig.UltraModeConfig.WorkerConfig
import com.garnolio.kimichat.chat.extensions.ToolDefine
import com.garnolio.kimichat.chat.extensions.ToolStatus
import com.garnolio.kimichat.chat.extensions.isCompleted
import com.garnolio.kimichat.chat.extensions.toolUiConfigs
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.ToolArgs
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.utils.splitInto
import com.garnolio.kimichat.common.utils.takeOrPad
import com.garnolio.kimichat.common.utils.toTitleCase
import com.garnolio.kimichat.data.config.ConfigManager
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.okc_subagent_cancelled
import kimi.shared.generated.resources.okc_subagent_done
import kimi.shared.generated.resources.okc_subagent_pending
import kimi.shared.generated.resources.okc_subagent_running
import kimi.shared.generated.resources.okc_tool_common_done
import kimi.shared.generated.resources.okc_tool_common_error
import kimi.shared.generated.resources.okc_tool_common_loading
import kimi.shared.generated.resources.okc_tool_image_search_by_image_done
import kimi.shared.generated.resources.okc_tool_name_default
import kimi.shared.generated.resources.okc_tool_name_image_search
import kimi.shared.generated.resources.okc_tool_name_web_search
import kimi.shared.generated.resources.okc_ultra_create_subagent_title

/**
 * Content and description are joined by one space, so a tool with no description gives a string
 * that ends in a space.
 */
internal fun getToolInfo(
    arg: String,
    args: ToolArgs,
    define: ToolDefine,
    status: ToolStatus,
) = """${getToolContent(arg, define, status)} ${getToolDesc(args, define, status)}"""

internal fun getToolContent(
    arg: String,
    define: ToolDefine,
    status: ToolStatus,
): String {
    val uiConfig = toolUiConfigs[define]
    val descRes =
        when {
            // Error is checked before done, so a status flagged as both shows the error string. A
            // tool with no toolUiConfigs entry uses the shared resources.
            status.isError -> uiConfig?.error ?: Res.string.okc_tool_common_error
            status.isDone -> uiConfig?.done ?: Res.string.okc_tool_common_done
            else -> uiConfig?.loading ?: Res.string.okc_tool_common_loading
        }
    return descRes.getStringResource(arg)
}

internal fun getToolDesc(
    args: ToolArgs,
    define: ToolDefine,
    status: ToolStatus,
): String =
    when (define) {
        // With no "/" in the path, substringAfterLast returns the whole path, so "a/b/deck.pptx"
        // gives "deck.pptx" and "deck.pptx" stays "deck.pptx".
        ToolDefine.SLIDES_GENERATOR -> args.filePath.substringAfterLast("/")
        ToolDefine.BROWSER_SCREENSHOT -> args.url
        ToolDefine.SCREENSHOT_WEB_FULL_PAGE -> args.url
        ToolDefine.BROWSER_FIND -> args.keyword
        ToolDefine.BROWSER_INPUT -> args.content
        ToolDefine.BROWSER_VISIT -> args.url
        ToolDefine.FIND_ASSET_BBOX -> args.inputUrl
        ToolDefine.READ_FILE, ToolDefine.EDIT_FILE -> args.filePath.substringAfterLast("/")
        // Falls back to command when description is empty or only whitespace.
        ToolDefine.SHELL -> args.description.ifBlank { args.command }
        // Queries are joined by single spaces: ["cats", "dogs"] gives "cats dogs", and an empty
        // list gives "".
        ToolDefine.WEB_SEARCH, ToolDefine.IMAGE_SEARCH_BY_TEXT, ToolDefine.IMAGE_SEARCH -> "${args.queries.joinToString(" ")}"
        ToolDefine.GENERATE_IMAGE -> args.description
        ToolDefine.GET_DATA_SOURCE, ToolDefine.GET_DATA_SOURCE_DESC -> args.dataSourceName
        ToolDefine.SLIDES_GENERATOR_BNN -> args.slideTitle
        ToolDefine.CREATE_SUBAGENT -> args.name.toTitleCase()
        else -> ""
    }

fun getToolHeaderText(
    block: Block?,
    args: ToolArgs?
): String {
    if (block == null) return Res.string.okc_tool_name_default.getStringResource()
    val define = ToolDefine.fromToolName(block.tool.name)
    // The content count as text, or "" when there are no contents. With no contents, counted
    // headers end in a bare trailing space.
    val states = block.tool.contents.size.takeIf { it > 0 }?.toString().orEmpty()
    // Branches are tried in order, so a tool matched by isBrowserTool or isDataSourceTool never
    // reaches a later branch.
    return when {
        // 1. 网页
        define.isBrowserTool() -> args?.let { it.url.ifEmpty { it.filePath } } ?: ""
        // 2. 编辑文件 读取文件
        define == ToolDefine.READ_FILE || define == ToolDefine.EDIT_FILE -> args?.let { it.filePath } ?: ""
        // 3. 数据数据
        define.isDataSourceTool() -> args?.let { it.dataSourceName } ?: ""
        // 4. 图片搜索
        define == ToolDefine.IMAGE_SEARCH_BY_TEXT || define == ToolDefine.IMAGE_SEARCH ->
            Res.string.okc_tool_name_image_search.getStringResource() + " $states"
        // 5. 以图搜图
        define == ToolDefine.IMAGE_SEARCH_BY_IMAGE ->
            Res.string.okc_tool_image_search_by_image_done.getStringResource() + " $states"
        // 6. 搜网页
        define == ToolDefine.WEB_SEARCH ->
            Res.string.okc_tool_name_web_search.getStringResource() + " $states"
        // 7. 创建子任务
        define == ToolDefine.CREATE_SUBAGENT ->
            Res.string.okc_ultra_create_subagent_title.getStringResource()
        // 8. 数据源
        define == ToolDefine.GET_DATA_SOURCE || define == ToolDefine.GET_DATA_SOURCE_DESC ->
            args?.let { it.dataSourceName } ?: ""
        // 9. 其它
        else ->
            (toolUiConfigs[define]?.toolName ?: Res.string.okc_tool_name_default).getStringResource()
    }.ifEmpty {
        // Any empty result falls back to the default tool name, such as null args or a browser
        // tool with neither url nor filePath.
        Res.string.okc_tool_name_default.getStringResource()
    }
}

/**
 * Only the listed aliases are renamed, and other extensions pass through lowercased. For example,
 * "Main.KT" gives "kotlin", "app.js" gives "js", and a name without '.' gives "".
 */
fun getCodeLanguage(fileName: String): String {
    val ext = fileName
        .substringAfterLast('.', "")
        .lowercase()
    return mapOf(
      "htm" to "html",
      "ts" to "typescript",
      "kt" to "kotlin",
      "kts" to "kotlin",
      "py" to "python",
      "cc" to "cpp",
      "cxx" to "cpp",
      "rs" to "rust",
      "rb" to "ruby",
      "cs" to "csharp",
      "sh" to "bash",
      "ps1" to "powershell",
      "bat" to "batch",
      "yml" to "yaml",
      "md" to "markdown",
      "tex" to "latex",
    )[ext] ?: ext
}

fun getSubAgentStatusTexts(block: Block, isLatest: Boolean): List<String> {
    val status = block.tool.status
    val workerActions = ConfigManager.getOkcWorkerActions()
    // Configured worker actions replace the status line only when all three hold: the tool is
    // running, this block is the latest, and the config has actions.
    val isRunning = status == ToolBlock.Status.STATUS_RUNNING && isLatest && workerActions.isNotEmpty()
    return if (isRunning) {
        workerActions
    } else {
        listOf(
            if (!block.tool.isCompleted()) {
                // An unfinished block that is not the latest is shown as cancelled. A completed
                // block shows done whatever isLatest is.
                when {
                    !isLatest -> Res.string.okc_subagent_cancelled.getStringResource()
                    status == ToolBlock.Status.STATUS_RUNNING -> Res.string.okc_subagent_running.getStringResource()
                    else -> Res.string.okc_subagent_pending.getStringResource()
                }
            } else Res.string.okc_subagent_done.getStringResource()
        )
    }
}

internal fun getAssigningWorkerConfig(messageItem: MessageItem): List<List<WorkerConfig>> {
    // Only blocks that carry subagent workers count. Each worker is paired with its block's
    // decoded args name, and blocks whose args fail to decode are dropped.
    val toolBlocks = messageItem.data.blocks.filter { it.tool.createSubagent.workers.isNotEmpty() }

    val cfg = toolBlocks.mapNotNull { block ->
        KimiJson.decodeJson<ToolArgs>(block.tool.args)?.let { args ->
            block.tool.createSubagent.workers.map { walk ->
                WorkerConfig(walk.name, walk.iconUrl, args.name)
            }
        }
    }
    // Per-block worker lists win. Otherwise the configured loading workers are used, or else the
    // message's task workers with motto as the third field, and that fallback list goes through
    // splitInto(3).
    val workerConfigs = cfg.ifEmpty {
        ConfigManager.getOkcWorkersForLoading().ifEmpty {
            messageItem.data.blocks.filter { it.tool.task.hasWorker }.map {
                WorkerConfig(
                    it.tool.task.worker.name,
                    it.tool.task.worker.iconUrl,
                    it.tool.task.worker.motto
                )
            }
        }
            .splitInto(3)
    }
    // Both the per-block lists and the split fallback pass through takeOrPad(3) before they are
    // returned.
    val finalConfigs = workerConfigs.takeOrPad(3)
    return finalConfigs
}
