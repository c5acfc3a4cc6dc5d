/*
 * Renders a chat tool-call block as a collapsible row with three parts: a head with icon and
 * title, an info line holding a description plus site favicons or a worker avatar, and an
 * expandable area that shows result images for IPython blocks. OKCToolBlock wraps the content in a
 * BlockArea and decides whether a tap opens a detail view, choosing the OK Computer or the normal
 * tool detail event by the message scenario. OKCToolBlockContent derives status and tool
 * definition from the block and composition locals, then decodes the tool args on the IO
 * dispatcher to refresh its title and description. Tapping an image emits a preview event with
 * every image url on the chat event bus.
 */
package com.garnolio.kimichat.chat.ui.block.okc

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimichat.chat.extensions.ToolDefine
import com.garnolio.kimichat.chat.extensions.ToolIcon
import com.garnolio.kimichat.chat.extensions.ToolStatus
import com.garnolio.kimichat.chat.extensions.toolUiConfigs
import com.garnolio.kimichat.chat.model.ToolArgs
import com.garnolio.kimichat.chat.ui.tool.decodeToolArgs
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.block.BlockArea
import com.garnolio.kimichat.chat.ui.block.CommonToolInfoArea
import com.garnolio.kimichat.chat.ui.block.CommonToolMainArea
import com.garnolio.kimichat.chat.ui.block.CommonToolUi
import com.garnolio.kimichat.chat.ui.block.rememberToolUiState
import com.garnolio.kimichat.chat.ui.block.ToolUiState
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalBlockUIData
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.animate.AnimatedMultiAvatars
import com.garnolio.kimichat.ui.components.BoxWithLazyColumnScrollShadow
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun OKCToolBlock(
    model: ChatModel, block: Block
) {
    val messageUIData = LocalMessageUIData.current
    val clickCallback = LocalOnChatEvent.current
    val update = LocalBlockUIData.current
    val isStreaming = LocalMessageUIData.current.isStreaming
    // Keyed on the tool name alone, so the definition is looked up again only when the name
    // changes.
    val define = remember(block.tool.name) {
        ToolDefine.fromToolName(block.tool.name)
    }
    // The block UI data is a key even though it is not read, so a new value of that local forces a
    // fresh status parse for the same block reference.
    val toolStatus = remember(update, isStreaming, block) {
        ToolStatus.parseToolStatus(isStreaming, block)
    }
    // A tool is tappable once it is done, or if its definition needs streaming args, or in the OK
    // Computer scenario, even while it still runs.
    val toolClickable = toolStatus.isDone || define.needStreamingArgs()
            || messageUIData.scenario == Scenario.SCENARIO_OK_COMPUTER
    // Every captured value is a key, so the remembered lambda never acts on a stale block, message
    // or callback.
    val onClick = remember(toolClickable, model, messageUIData, block, clickCallback) {
        {
            if (toolClickable) {
                // The message is looked up by id at tap time; if it no longer exists, the tap does
                // nothing.
                val message = model.getMessage(messageUIData.id)
                if (message != null) {
                    model.setKeyboard(false)
                    // 数数
                    ChatTracker.toolClick(model.currentSession.id, message, block.tool)

                    if (messageUIData.scenario == Scenario.SCENARIO_OK_COMPUTER) {
                        clickCallback.invoke(
                            ChatEvents.OKCEvents.EnterToolDetail(
                                message, block, false
                            )
                        )
                    } else {
                        clickCallback.invoke(
                            ChatEvents.EnterNormalToolDetail(
                                message, block
                            )
                        )
                    }
                }
            }
        }
    }

    BlockArea(onClick = onClick) {
        // The same clickable flag goes to the content, so the info arrow appears only when a tap
        // actually does something.
        OKCToolBlockContent(Modifier, block = block, clickable = toolClickable)
    }
}

@Composable
fun OKCToolBlockContent(
    modifier: Modifier,
    block: Block,
    inOkcDetail: Boolean = false,
    clickable: Boolean = true
) {
    val update = LocalBlockUIData.current
    val isStreaming = LocalMessageUIData.current.isStreaming
    // Status and definition are derived here from the same locals, so the content matches the
    // caller's view of the block.
    val toolStatus = remember(update, isStreaming, block) {
        ToolStatus.parseToolStatus(isStreaming, block)
    }
    val define = remember(block.tool.name) {
        ToolDefine.fromToolName(block.tool.name)
    }
    val icon = remember(define) {
        // A definition with no UI config falls back to the MCP icon.
        toolUiConfigs[define]?.toolIcon ?: ToolIcon.Mcp
    }
    // Remembered without keys, so this is only the first value; later changes come solely from the
    // LaunchedEffect below.
    val headTitle = remember {
        mutableStateOf(getToolContent(block.tool.name, define, toolStatus))
    }
    // Starts from empty ToolArgs, so the description shows only what the definition and status
    // give until the real args are decoded.
    val tavDescArg = remember {
        mutableStateOf(getToolDesc(ToolArgs(), define, toolStatus).trim())
    }

    // Only an IPython block with at least one resource-link content, outside the detail view,
    // qualifies; this decides whether the block starts expanded.
    val hasResourceLink = remember(define, block) {
        define == ToolDefine.IPYTHON && block.tool.contents.any { it.hasResourceLink } &&
                !inOkcDetail
    }

    val contentSize = block.tool.contents.size
    // While a web search runs, the favicons of its results are shown, with duplicates removed:
    // three results from one site give a single icon. The content count is a key, so new results
    // recompute the list.
    val avatars = remember(define, contentSize, toolStatus) {
        if (define == ToolDefine.WEB_SEARCH &&
            block.tool.contents.isNotEmpty() &&
            toolStatus.isInProgress && !inOkcDetail
        ) {
            block.tool.contents.map { it.searchResult.base.iconUrl }.distinct()
        } else {
            emptyList()
        }
    }

    // Runs again whenever the block or its status changes; decoding happens on the IO dispatcher
    // to keep it off the main thread.
    LaunchedEffect(block, toolStatus) {
        val args = withContext(Dispatchers.IO) {
            decodeToolArgs(block)
        }
        // If the args cannot be decoded and the tool is not done, the previous title and
        // description stay. Once the tool is done, missing args fall back to empty ToolArgs.
        if (args == null && !toolStatus.isDone) return@LaunchedEffect

        headTitle.value = getToolContent(block.tool.name, define, toolStatus)
        tavDescArg.value = getToolDesc(args ?: ToolArgs(), define, toolStatus).trim()
    }
    val headContent: @Composable RowScope.(ToolUiState) -> Unit = {

        CommonToolMainArea(
            toolStatus, icon, headTitle.value,
            when (inOkcDetail) {
                true -> KimiComposeTheme.typography.uiT2
                else -> KimiComposeTheme.typography.uiB2
            },
        )
    }
    val descContent: @Composable RowScope.(ToolUiState) -> Unit = { toolUiState ->
        // The arrow marks a block that can be tapped; in the detail view it never shows.
        CommonToolInfoArea(
            state = toolUiState,
            withArrow = !inOkcDetail && clickable,
        ) {
            // The divider separates the title from a non-empty description. A search tool shows it
            // only after it is done.
            if ((!define.isSearch() || toolStatus.isDone) && tavDescArg.value.isNotEmpty()) {
                VerticalDivider(
                    Modifier.height(12.dp),
                    thickness = 0.5.dp,
                    color = KimiComposeTheme.colors.separatorsS1
                )
            }

            // At most three favicons are passed to the animated stack, each 16dp with a 1.5dp ring
            // in the page background colour.
            if (avatars.isNotEmpty()) {
                AnimatedMultiAvatars(
                    icons = avatars,
                    count = 3,
                    borderColor = KimiComposeTheme.colors.bgPrimary,
                    borderWidth = 1.5.dp,
                    iconSize = 16.dp
                )
            }

            // A subagent block shows only its first worker's icon, and only if there is at least
            // one worker.
            if (define == ToolDefine.CREATE_SUBAGENT) {
                if (block.tool.createSubagent.workers.isNotEmpty()) {
                    AsyncImage(
                        model = block.tool.createSubagent.workers.first().iconUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .size(17.dp)
                            .clip(CircleShape)
                            .border(
                                width = 0.5.dp,
                                color = KimiComposeTheme.colors.separatorsS1,
                                shape = CircleShape
                            )
                    )
                }
            }
            // The description is cut to one line with an ellipsis, dimmed to the tertiary label
            // colour.
            KimiText(
                text = tavDescArg.value,
                style = when (inOkcDetail) {
                    true -> KimiComposeTheme.typography.uiT2
                    else -> KimiComposeTheme.typography.uiB2
                }.copy(color = KimiComposeTheme.colors.labelsTertiary),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

    // The expand area gets the tool definition and the raw block; what it shows depends on the
    // tool type.
    val expandContent: @Composable ColumnScope.(ToolUiState) -> Unit = { toolUiState ->
        OkcToolBlockExpandArea(define, block, toolUiState)
    }

    CommonToolUi(
        modifier = modifier,
        // A block with a resource link starts expanded, so its images are visible at once.
        state = rememberToolUiState(
            initialExpand = hasResourceLink
        ),
        mainArea = headContent,
        infoArea = descContent,
        expandArea = expandContent
    )
}

@Composable
private fun OkcToolBlockExpandArea(
    define: ToolDefine,
    block: Block,
    toolUiState: ToolUiState
) {
    // Only IPython has expandable content; every other definition expands to nothing.
    when (define) {
        ToolDefine.IPYTHON -> {
            OkcIPythonExpandArea(block)
        }

        else -> {}
    }
}

@Composable
private fun OkcIPythonExpandArea(block: Block) {
    val urls = remember(block) {
        // Keeps the urls of contents whose resource link is non-empty, in content order.
        block.tool.contents.filter { it.resourceLink.url.isNotEmpty() }
            .map { it.resourceLink.url }
    }
    // With no urls, nothing is composed, so the expand area stays empty.
    if (urls.isEmpty()) return

    val lazyListState = rememberLazyListState()
    val navController = LocalNavHostController.current
    // A single image keeps a 4:3 frame, several images share a square frame
    val ratio = if (urls.size == 1) 4f / 3f else 1f

    // Padding is applied outside the 400dp width cap. At full width, one image gives a 400 by 300
    // frame that fits its 4:3 item exactly. Several images give a 400 by 400 frame that shows one
    // 300-high item, the 10dp gap and the top of the next, so the list scrolls.
    val mod = Modifier
        .padding(start = 28.dp, top = 10.dp)
        .widthIn(max = 400.dp)
        .fillMaxSize()
        .aspectRatio(ratio)

    // The shadow wrapper shares the list state so it can shade the edges the list can scroll past.
    BoxWithLazyColumnScrollShadow(
        modifier = mod,
        state = lazyListState,
        shadowHeight = 22.dp
    ) {
        LazyColumn(
            modifier = Modifier,
            state = lazyListState,
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Each item keeps a 4:3 frame whatever the container ratio, and is cropped to fill it
            // with rounded corners.
            items(urls.size) { idx ->
                AsyncImage(
                    model = urls[idx],
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(4f / 3f)
                        .clip(RoundedCornerShape(8.dp))
                        .border(
                            0.5.dp,
                            KimiComposeTheme.colors.separatorsS1,
                            RoundedCornerShape(8.dp)
                        )
                        .background(KimiComposeTheme.colors.fillsF1)
                        .noRippleClickable {
                            // Every url is converted, not just the tapped one, so the preview can
                            // page through all images; the tapped image is selected by its index.
                            val images = urls.map { MediaResult.fromImageUrl(it) }
                            // The preview request goes out as an event on the shared chat event
                            // bus, tagged as entered from chat_detail.
                            KimiEventBusCore.emit(
                                ChatViewModel.chatEventBus,
                                ChatEvents.PreviewImage(
                                    ImageBundle(items = images, selectItem = images[idx], enterFrom = "chat_detail")
                                )
                            )
                        }
                )
            }
        }
    }
}
