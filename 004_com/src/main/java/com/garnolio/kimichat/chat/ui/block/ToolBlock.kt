/*
 * Draws the tool-call part of a chat message, picking a row for each tool kind from shared tool UI
 * pieces such as BlockArea, CommonToolUi, CommonToolMainArea and CommonToolInfoArea. ToolBlock
 * works out the tool kind from the block's tool name and a done flag, then gives most kinds a
 * content lambda and an optional click handler. The handlers open web pages, go to the memory
 * settings, flip the expand flag of a ToolUiState that the content also reads, or report clicks
 * through ChatTracker. The browser and fetch-URL rows decode arguments or contents in a
 * LaunchedEffect and write the results into remembered state, which their content lambdas read.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.chat.v1.ToolContentMemory
import com.garnolio.kimi.proto.kimi.chatty.v1.ToolErrorCode
import com.garnolio.kimichat.chat.extensions.ToolDefine
import com.garnolio.kimichat.chat.extensions.ToolIcon
import com.garnolio.kimichat.chat.extensions.ToolStatus
import com.garnolio.kimichat.chat.model.FetchUrlItem
import com.garnolio.kimichat.chat.model.ToolArgs
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.biz.discount.DiscountTool
import com.garnolio.kimichat.chat.ui.block.okc.OKCToolBlock
import com.garnolio.kimichat.chat.ui.block.tool.GenerateSlidesTool
import com.garnolio.kimichat.chat.ui.block.tool.MemoryTool
import com.garnolio.kimichat.chat.ui.block.tool.isMemorySpaceFull
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.gotoAppDetailSetting
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.route.navigationToMemorySetting
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.web.WebPageConfig
import io.ktor.http.parseUrl
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.deep_research_tool_browser_browse_web
import kimi.shared.generated.resources.deep_research_tool_browser_click_web_element
import kimi.shared.generated.resources.deep_research_tool_browser_error
import kimi.shared.generated.resources.deep_research_tool_browser_input
import kimi.shared.generated.resources.deep_research_tool_browser_scroll_page
import kimi.shared.generated.resources.deep_research_tool_browser_search_target
import kimi.shared.generated.resources.deep_research_tool_use_browser
import kimi.shared.generated.resources.deep_research_tool_use_python
import kimi.shared.generated.resources.deep_research_tool_using_browser
import kimi.shared.generated.resources.deep_research_tool_using_python
import kimi.shared.generated.resources.fetch_urls
import kimi.shared.generated.resources.fetching_urls
import kimi.shared.generated.resources.goto_setting
import kimi.shared.generated.resources.tool_lbs_fail
import kimi.shared.generated.resources.tool_lbs_in_progress
import kimi.shared.generated.resources.tool_lbs_permission_denied
import kimi.shared.generated.resources.tool_lbs_success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.stringResource

// Picks the body to draw for each kind of tool.
@Composable
fun ToolBlock(model: ChatModel, block: Block) {
    // Used only by the python branch, where the click handler is launched as a coroutine.
    val scope = rememberCoroutineScope()
    val messageUIData = LocalMessageUIData.current
    // Every body receives this as its done flag. It is true once the tool has any contents, has
    // errored, or the message has stopped streaming. For example, a message that is still
    // streaming with no contents and no error gives false, so the row shows in progress.
    val hasContent = block.tool.contents.isNotEmpty() || block.tool.isError || !messageUIData.isStreaming
    // Keyed on the tool name, so the lookup runs again only when the name changes and not on every
    // recomposition.
    val toolDefine = remember(block.tool.name) {
        ToolDefine.fromToolName(block.tool.name)
    }
    when {
        // The first matching branch wins. The order matters for the browser branch, which also
        // needs the deep research scenario; browser tools in any other scenario go on to the later
        // checks.
        toolDefine == ToolDefine.PYTHON -> {
            // A click opens the code preview of the python call (onToolBlockClick).
            BlockArea(onClick = {
                scope.launch {
                    onToolBlockClick(block, model, messageUIData)
                }
            }, content = codeToolContent(hasContent))
        }
        toolDefine == ToolDefine.LBS -> {
            BlockArea(content = lbsToolContent(block, hasContent))
        }
        // Title and URL start empty and are filled by the effect below. The click handler reads
        // them, and the row content reads the URL.
        toolDefine.isBrowserTool() && messageUIData.scenario == Scenario.SCENARIO_DEEP_RESEARCH -> {
            val curTitle = remember {
                KimiMutableState("")
            }
            val curUrl = remember {
                mutableStateOf("")
            }
            // Reruns when the args or the message refs change, so a search chunk that arrives
            // after the args still updates the title and URL.
            LaunchedEffect(block.tool.args, messageUIData.refs) {
                // If the args cannot be decoded, a default ToolArgs is used, so the URL resolves
                // from its defaults.
                val toolArgs = KimiJson.decodeInWorker<ToolArgs>(block.tool.args) ?: ToolArgs()
                // With an index, the URL and title come from the search chunk with that id and
                // fall back to the raw args URL. Without an index, only the URL is set and the
                // title keeps its earlier value.
                val url = if (toolArgs.index.isNotEmpty()) {
                    val searchChunk = messageUIData.refs.searchChunks.firstOrNull { it.id == toolArgs.index }
                    curTitle.value = searchChunk?.base?.title ?: toolArgs.url
                    searchChunk?.base?.url ?: toolArgs.url
                } else toolArgs.url
                curUrl.value = url
            }
            // The handler gets the state holders, not their values, so a click opens whatever
            // title and URL are current at that moment.
            val onClick = browserToolClick(model, messageUIData, block, curTitle, curUrl)
            BlockArea(onClick = onClick, content = browserToolContent(block, hasContent, curUrl))
        }
        toolDefine == ToolDefine.FETCH_URLS -> {
            FetchUrlsTool(block = block, done = hasContent)
        }
        // This kind draws nothing unless the app is the overseas package and the chat is a sale
        // chat.
        toolDefine == ToolDefine.GEN_PURCHASE_URL -> {
            if (AppEnv.isOverseaPackage()) {
                if (model.isSaleKimiPlusChat()) {
                    DiscountTool(block, model)
                }
            }
        }
        toolDefine == ToolDefine.GENERATE_SLIDES_OUTLINE -> {
            GenerateSlidesTool(block, hasContent)
        }
        toolDefine.isMemoryTool() -> {
            val navController = LocalNavHostController.current
            // Only the first content that carries a memory is used; with no such content this is
            // null.
            val memory = block.tool.contents.filter { it.hasMemory }.map { it.memory }.firstOrNull()
            // The same state goes to the click handler and to MemoryTool, so the click's expand
            // toggle is what MemoryTool reads.
            val state = rememberToolUiState(false)
            val onClick = memoryToolClick(model, messageUIData, memory, navController, hasContent, block, state)
            BlockArea(onClick = onClick, content = memoryToolContent(block, hasContent, state))
        }
        else -> {
            // Any tool kind not matched above is drawn by OKCToolBlock.
            OKCToolBlock(model, block)
        }
    }
}

/**
 * Python (code) tool row: "using python" while running, "used python" when done, with the
 * run-code label in the info area.
 */
@Composable
internal fun CodeTool(done: Boolean) {
    // The done flag is mapped to a status only to choose the indicator; the label is chosen
    // separately in codeToolMainArea.
    val status = if (!done) ToolStatus.IN_PROGRESS else ToolStatus.DONE
    CommonToolUi(
        mainArea = codeToolMainArea(status, done),
        infoArea = ComposableSingletonsToolBlock.toolRowLambda,
    )
}

/**
 * The location tool's label follows its error code, error flag and done flag. A denied
 * permission also offers a link to the app's settings.
 */
@Composable
private fun LbsTool(block: Block, done: Boolean) {
    val messageUIData = LocalMessageUIData.current
    // Checked before the error flag, so a denied permission shows its own label and the settings
    // link even when isError is also set.
    val permissionDenied = block.tool.errorCode == ToolErrorCode.TOOL_ERROR_CODE_PERMISSION_DENIED
    // Keyed on the tool and done, so the label is chosen again when either changes. Order matters:
    // permission denied, then error, then in progress, then success.
    val titleCall = remember(block.tool, done) {
        derivedStateOf {
            when {
                permissionDenied -> Res.string.tool_lbs_permission_denied
                block.tool.isError -> Res.string.tool_lbs_fail
                !done -> Res.string.tool_lbs_in_progress
                else -> Res.string.tool_lbs_success
            }
        }
    }
    val status = if (!done) ToolStatus.IN_PROGRESS else ToolStatus.DONE
    // The listener is remembered per message so the tracked click reports the id of the message
    // this block belongs to.
    val gotoSetting = remember(messageUIData) {
        LinkInteractionListener {
            gotoAppDetailSetting()
            ChatTracker.reportLbsMob("msh_lbs_goto_setting_click", messageUIData.id)
        }
    }
    CommonToolUi(
        mainArea = {
            CommonToolMainArea(
                toolStatus = status,
                toolIcon = ToolIcon.Location,
                content = stringResource(titleCall.value)
            )
        },
        infoArea = { state ->
            if (permissionDenied) {
                // The info area draws nothing unless permission was denied.
                val settingText = stringResource(Res.string.goto_setting)
                // The link has no target URL; the listener opens the app settings instead.
                val desc = buildAnnotatedString {
                    withLink(
                        LinkAnnotation.Url(
                            "",
                            TextLinkStyles(
                                SpanStyle(
                                    color = KimiComposeTheme.colors.colorsKMBlue,
                                    textDecoration = TextDecoration.None
                                )
                            ),
                            gotoSetting
                        )
                    ) {
                        append(settingText)
                    }
                }
                CommonToolInfoArea(state = state, desc = desc, withArrow = false)
            }
        },
    )
}

/**
 * Browser step row of a deep research: "using browser" / "used browser", then the step label and
 * the page host.
 */
@Composable
internal fun BrowserTool(modifier: Modifier = Modifier, block: Block, url: String, done: Boolean) {
    // If parseUrl returns null, the raw URL is shown as the host. If it throws, the host is empty,
    // which hides the host text below.
    val host = remember(url) {
        try {
            parseUrl(url)?.host ?: url
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
    // An error label always wins. Tool names not listed fall back to the same browse label as
    // "visit".
    val titleCall = remember(block.tool) {
        derivedStateOf {
            when {
                block.tool.isError -> Res.string.deep_research_tool_browser_error
                else -> when (block.tool.name) {
                    "visit" -> Res.string.deep_research_tool_browser_browse_web
                    "scrolldown", "scrollup" -> Res.string.deep_research_tool_browser_scroll_page
                    "click" -> Res.string.deep_research_tool_browser_click_web_element
                    "input" -> Res.string.deep_research_tool_browser_input
                    "find" -> Res.string.deep_research_tool_browser_search_target
                    else -> Res.string.deep_research_tool_browser_browse_web
                }
            }
        }
    }
    val status = if (!done) ToolStatus.IN_PROGRESS else ToolStatus.DONE
    CommonToolUi(
        modifier = modifier,
        mainArea = {
            CommonToolMainArea(
                toolStatus = status,
                toolIcon = ToolIcon.Browser,
                content = stringResource(
                    if (done) Res.string.deep_research_tool_use_browser
                    else Res.string.deep_research_tool_using_browser
                )
            )
        },
        infoArea = { state ->
            val label = stringResource(titleCall.value)
            val desc = buildAnnotatedString {
                // The info area also shows its arrow only when the URL is not empty.
                append(label)
                // The host and its leading space are dropped together when there is no URL.
                if (host.isNotEmpty()) {
                    append(" ")
                    withStyle(SpanStyle(color = KimiComposeTheme.colors.colorsKMBlue)) {
                        append(host)
                    }
                }
            }
            CommonToolInfoArea(state = state, desc = desc, withArrow = url.isNotEmpty())
        },
    )
}

/**
 * The fetch-URLs block decodes its contents into a list of fetched items and a list of site icons,
 * both held in remembered state. The same ToolUiState is shared by the click handler and
 * FetchUrlsContent, so the toggle drives the expanded list.
 */
@Composable
internal fun FetchUrlsTool(block: Block, done: Boolean) {
    val fetchUrlItems = remember { mutableStateOf(listOf<FetchUrlItem>()) }
    val avatars = remember { mutableStateOf(listOf<String>()) }
    // Reruns whenever the contents change, so the list grows while the tool streams. A null decode
    // result leaves the earlier list and icons as they were.
    LaunchedEffect(block.tool.contents) {
        // 在后台线程解析抓取结果
        val list = withContext(Dispatchers.Default) {
            decodeFetchUrlItems(block)
        }
        if (list != null) {
            // The icons are blank-filtered, deduplicated and capped; for example, icons a, a, b
            // and a blank one give [a, b].
            fetchUrlItems.value = list
            // 最多展示 5 个不重复的站点图标
            avatars.value = list.map { it.icon }.filter { it.isNotBlank() }.distinct().take(5)
        }
    }
    // Starts collapsed.
    val toolUiState = rememberToolUiState(false)
    BlockArea(
        onClick = {
            fetchUrlsToolClick(toolUiState, fetchUrlItems)
        },
        content = {
            FetchUrlsContent(done, toolUiState, fetchUrlItems, avatars)
        }
    )
}

// A single fetched link opens directly; several links toggle the expandable list.
private fun fetchUrlsToolClick(
    state: ToolUiState,
    itemsData: State<List<FetchUrlItem>>
) {
    // The list is read at click time, so a click before decoding finishes sees the empty list.
    val items = itemsData.value
    // Exactly one item opens it immediately instead of expanding, matching the expand area, which
    // draws nothing for one link.
    if (items.size == 1) {
        // A missing URL becomes an empty string rather than null.
        val url = items.firstOrNull()?.url.orEmpty()
        openWebPage(WebPageConfig(url = url))
        return
    }
    // With no items the click does nothing, so the row cannot expand while nothing has been
    // fetched.
    if (items.isNotEmpty()) {
        state.expand = !state.expand
    }
}

// Fetch-URLs tool UI: the status line, the info area and the expandable list of fetched links.
@Composable
private fun FetchUrlsContent(
    isDone: Boolean,
    state: ToolUiState,
    itemsData: State<List<FetchUrlItem>>,
    stringsData: State<List<String>>
) {
    // The same status decides both the indicator and whether the single-URL text below is shown.
    val status = if (!isDone) ToolStatus.IN_PROGRESS else ToolStatus.DONE
    CommonToolUi(
        state = state,
        mainArea = {
            CommonToolMainArea(
                toolStatus = status,
                toolIcon = ToolIcon.Browser,
                content = stringResource(if (isDone) Res.string.fetch_urls else Res.string.fetching_urls)
            )
        },
        infoArea = {
            val fetchingUrl = buildAnnotatedString {
                // The description is the URL only when the tool is done with exactly one item;
                // otherwise it is empty. Site icons are hidden while expanded.
                if (status.isDone && itemsData.value.size == 1) {
                    append(itemsData.value.firstOrNull()?.url.orEmpty())
                }
            }
            CommonToolInfoArea(
                state = it,
                icons = if (state.expand) emptyList() else stringsData.value,
                desc = fetchingUrl
            )
        },
        expandArea = fetchUrlsExpandArea(itemsData)
    )
}

// The list of fetched links under an expanded fetch-URLs row; one link or none draws nothing.
private fun fetchUrlsExpandArea(
    itemsData: State<List<FetchUrlItem>>
): @Composable ColumnScope.(ToolUiState) -> Unit = {
    val links = itemsData.value
    if (links.size > 1) {
        // Keyed on the list, so item content is rebuilt only when a new list arrives.
        val itemContent = remember(links) { FetchUrlItemContent(links) }
        // The height is capped at 240dp so a long list scrolls inside the row instead of
        // stretching the message.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().padding(start = 28.dp, top = 8.dp).heightIn(max = 240.dp)
        ) {
            // Each row is drawn by the remembered item content with the LazyItemScope receiver and
            // the item's index.
            items(links.size) { index -> itemContent(this, index) }
        }
    }
}

// 打开浏览器工具对应的网页，并上报点击
private fun browserToolClick(
    model: ChatModel,
    data: MessageUIData,
    block: Block,
    title: KimiMutableState<String>,
    url: MutableState<String>,
): () -> Unit = click@{
    // The page opens first, so it still opens when the message lookup below fails; only the click
    // report is skipped then.
    openWebPage(WebPageConfig(url.value, title.value))
    // If the message is no longer in the model, the tracking call is skipped.
    val message = model.getMessage(data.id) ?: return@click
    ChatTracker.toolClick(model.currentSession.id, message, block.tool)
}

// 记忆空间已满时跳转到记忆设置，否则在完成且无错误时展开/收起
private fun memoryToolClick(
    model: ChatModel,
    data: MessageUIData,
    memory: ToolContentMemory?,
    navController: NavHostController,
    done: Boolean,
    block: Block,
    toolUiState: ToolUiState,
): () -> Unit = {
    val message = model.getMessage(data.id)
    if (message != null) {
        // The click is reported before any action, whether or not the tool is done.
        ChatTracker.toolClick(model.currentSession.id, message, block.tool)
    }
    if (memory.isMemorySpaceFull()) {
        // A full memory space takes precedence: it navigates away instead of toggling expansion,
        // even when done.
        navController.navigationToMemorySetting("chat_detail")
    } else if (done && !block.tool.isError) {
        // Expansion only toggles once the tool is done and has not errored; otherwise the click
        // only reports.
        toolUiState.expand = !toolUiState.expand
    }
}

/**
 * Wraps CodeTool in a lambda so it can be passed to BlockArea as its content.
 */
internal fun codeToolContent(done: Boolean): @Composable () -> Unit = {
    CodeTool(done)
}

/**
 * Wraps LbsTool in a lambda for BlockArea.
 */
internal fun lbsToolContent(block: Block, done: Boolean): @Composable () -> Unit = {
    LbsTool(block, done)
}

/**
 * The state's value is read inside the lambda, so a later URL from the effect reaches BrowserTool
 * on recomposition.
 */
internal fun browserToolContent(block: Block, done: Boolean, url: MutableState<String>): @Composable () -> Unit = {
    BrowserTool(block = block, url = url.value, done = done)
}

/**
 * Passes the shared ToolUiState on so MemoryTool reflects the expand toggle set by
 * memoryToolClick.
 */
private fun memoryToolContent(block: Block, done: Boolean, toolUiState: ToolUiState): @Composable () -> Unit = {
    MemoryTool(block, done, toolUiState)
}

/**
 * The status picks the indicator and done picks between the using-python and used-python labels.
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
