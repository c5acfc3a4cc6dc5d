/*
 * Builds pieces of the chat tool block UI. FetchUrlsTool parses fetch results off the main thread
 * into list items and up to five distinct icons, and a tap on its BlockArea toggles the expanded
 * flag in a ToolUiState. The other helpers return click handlers and composable lambdas. The click
 * handlers open a web page or memory settings and report the click through ChatTracker. Any State
 * passed in is read only when a lambda runs, so it yields the value current at that moment.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ToolContentMemory
import com.garnolio.kimichat.chat.extensions.ToolIcon
import com.garnolio.kimichat.chat.extensions.ToolStatus
import com.garnolio.kimichat.chat.model.FetchUrlItem
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.block.tool.MemoryTool
import com.garnolio.kimichat.chat.ui.block.tool.isMemorySpaceFull
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.route.navigationToMemorySetting
import com.garnolio.kimichat.web.WebPageConfig
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.deep_research_tool_use_python
import kimi.shared.generated.resources.deep_research_tool_using_python
import org.jetbrains.compose.resources.stringResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
private fun FetchUrlsTool(block: Block, done: Boolean) {
    // Both lists start empty, so taps are ignored until the first parse finishes.
    var fetchUrlItems by remember { mutableStateOf(listOf<FetchUrlItem>()) }
    var avatars by remember { mutableStateOf(listOf<String>()) }
    // Keyed on the tool contents, so a change in contents cancels the running parse and starts a
    // new one.
    LaunchedEffect(block.tool.contents) {
        // 在后台线程解析抓取结果
        val list = withContext(Dispatchers.Default) {
            block.toolMemory()?.readResult()?.fetchResults?.mapNotNull {
                // When an item has a blank icon, its favicon URL from Favicons is used instead.
                FetchUrlItem(
                    title = it.title,
                    url = it.url,
                    content = it.content,
                    icon = it.icon.takeIf { it.isNotBlank() } ?: Favicons.getFavIconUrl(it.url),
                )
            }
        }
        // A null result leaves the previous items and avatars in place.
        if (list != null) {
            fetchUrlItems = list
            // 最多展示 5 个不重复的站点图标
            avatars = fetchUrlItems.map { it.icon }.distinct().take(5)
        }
    }
    val toolUiState = rememberToolUiState(false)
    BlockArea (
        onClick = {
            if (fetchUrlItems.isNotEmpty()) {
                // Expansion toggles only once there are items to show.
                toolUiState.expand = !toolUiState.expand
            }
        },
        content = {
            ToolDetailAnim(toolUiState, done) {
               FetchUrlsToolMain(done, toolUiState.status, toolUiState.expand,
                   items = fetchUrlItems,
                   avatars = avatars
               )
            }

        }
    )

}

// 打开浏览器工具对应的网页，并上报点击
private fun browserToolClick(
    model: ChatModel,
    data: MessageUIData,
    block: Block,
    title: KimiMutableState<String>,
    url: MutableState<String>,
): () -> Unit = click@{
    // The URL and title are read when the click happens, not when the handler is built.
    openWebPage(WebPageConfig(url.value, title.value))
    // The page is already open when this runs, so an unknown message skips only the tracking.
    val message = model.getMessage(data.id) ?: return@click
    ChatTracker.toolClick(model.currentSession.id, message, block.tool)
}

// 记忆空间已满时跳转到记忆设置，否则在完成且无错误时展开/收起
private fun memoryToolClick(
    model: ChatModel,
    data: MessageUIData,
    memory: ToolContentMemory,
    navController: NavHostController,
    done: Boolean,
    block: Block,
    toolUiState: ToolUiState,
): () -> Unit = {
    val message = model.getMessage(data.id)
    if (message != null) {
        // The click is reported before either branch runs, whether or not anything else happens.
        ChatTracker.toolClick(model.currentSession.id, message, block.tool)
    }
    if (isMemorySpaceFull(memory)) {
        // A full memory space takes priority: it navigates to settings instead of toggling.
        navigationToMemorySetting(navController, "chat_detail")
    } else if (done && !block.tool.isError) {
        toolUiState.expand = !toolUiState.expand
    }
}

private fun codeToolContent(done: Boolean): @Composable () -> Unit = {
    CodeTool(done)
}

private fun lbsToolContent(block: Block, done: Boolean): @Composable () -> Unit = {
    LbsTool(block, done)
}

/**
 * url.value is read inside the lambda, so each composition shows the URL current at that time.
 */
private fun browserToolContent(block: Block, done: Boolean, url: MutableState<String>): @Composable () -> Unit = {
    BrowserTool(block = block, url = url.value, done = done)
}

private fun memoryToolContent(block: Block, done: Boolean, toolUiState: ToolUiState): @Composable () -> Unit = {
    MemoryTool(block, done, toolUiState)
}

/**
 * The label switches from the in-progress string to the finished string once done is true.
 */
private fun codeToolMainArea(status: ToolStatus, done: Boolean): @Composable RowScope.(ToolUiState) -> Unit = {
    CommonToolMainArea(
        status,
        ToolIcon.Code,
        stringResource(
            if (done) Res.string.deep_research_tool_use_python
            else Res.string.deep_research_tool_using_python
        )
    )
}

/**
 * The title is read from State on each composition, so later changes to it appear in the header.
 */
private fun commonToolMain(status: ToolStatus, title: State<String>): @Composable RowScope.(ToolUiState) -> Unit = {
    CommonToolMainArea(status, ToolIcon.Mcp, title.value)
}
