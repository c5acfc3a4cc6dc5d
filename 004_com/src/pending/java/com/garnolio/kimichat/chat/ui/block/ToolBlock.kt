package com.garnolio.kimichat.chat.ui.block

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimichat.chat.extensions.ToolDefine
import com.garnolio.kimichat.chat.model.ToolArgs
import com.garnolio.kimichat.chat.ui.biz.discount.DiscountTool
import com.garnolio.kimichat.chat.ui.block.okc.OKCToolBlock
import com.garnolio.kimichat.chat.ui.block.tool.GenerateSlidesTool
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.LocalNavHostController
import kotlinx.coroutines.launch

// Picks the body to draw for each kind of tool.
@Composable
fun ToolBlock(model: ChatModel, block: Block) {
    val scope = rememberCoroutineScope()
    val messageUIData = LocalMessageUIData.current
    // A block counts as having content once it has contents, has failed, or the message is no
    // longer streaming, so a finished message never shows a loading state even with empty
    // contents.
    val hasContent = block.tool.contents.isNotEmpty() || block.tool.isError || !messageUIData.isStreaming()
    // Keyed on the tool name so the lookup reruns only when the block switches to a different
    // tool.
    val toolDefine = remember(block.tool.name) {
        ToolDefine.fromToolName(block.tool.name)
    }
    when {
        toolDefine == ToolDefine.PYTHON -> {
            BlockArea(onClick = {
                scope.launch {
                    runPythonTool(block, model, messageUIData)
                }
            }) {
                PythonToolContent(hasContent)
            }
        }
        toolDefine == ToolDefine.LBS -> {
            BlockArea {
                LbsToolContent(
                    block = block,
                    hasContent = hasContent
                )
            }
        }
        // Browser tools get the research view only in the deep-research scenario; otherwise they
        // fall through to the later branches.
        toolDefine.isBrowserTool() && messageUIData.scenario == Scenario.SCENARIO_DEEP_RESEARCH -> {
            val curTitle = remember {
                KimiMutableState("")
            }
            val curUrl = remember {
                mutableStateOf("")
            }
            // Reruns when either the args or the refs change, so a title and URL resolved before
            // the refs arrived are replaced once the matching search chunk appears.
            LaunchedEffect(block.tool.args, messageUIData.refs) {
                // Args that fail to decode become an empty ToolArgs, which leaves the index empty
                // and takes the plain URL path.
                val toolArgs = KimiJson.decodeInWorker<ToolArgs>(block.tool.args) ?: ToolArgs()
                val url = if (toolArgs.index.isNotEmpty()) {
                    // With no chunk matching the index, both the title and the URL fall back to
                    // the URL from the args.
                    val searchChunk = messageUIData.refs.searchChunks.firstOrNull { it.id == toolArgs.index}
                    setTitle(curTitle, searchChunk?.base?.title ?: toolArgs.url)
                    searchChunk?.base?.url ?: toolArgs.url
                } else toolArgs.url
                setUrl(curUrl, url)
            }
            val onClick = {
                deepResearchClick(model, messageUIData, block, curTitle, curUrl)
            }
            BlockArea(onClick = onClick) {
                DeepResearchContent(block, hasContent, curUrl)
            }
        }
        toolDefine == ToolDefine.FETCH_URLS -> {
            FetchUrlsTool(block = block, hasContent = hasContent)
        }
        toolDefine == ToolDefine.GEN_PURCHASE_URL -> {
            // Draws nothing unless this is the overseas package and the chat is a sale chat.
            if (AppEnv.isOverseaPackage()) {
                if (model.isSaleKimiPlusChat()) {
                    DiscountTool(block,model)
                }
            }
        }
        toolDefine == ToolDefine.GENERATE_SLIDES_OUTLINE -> {
            GenerateSlidesTool(block,hasContent)
        }
        toolDefine.isMemoryTool() -> {
            val navController = LocalNavHostController.current
            // Takes the first content carrying a memory, or null when none does.
            val memory = block.tool.contents.filter { it.hasMemory }.map { it.memory }.firstOrNull()
            val state = rememberToolUiState(false)
            val onClick = {
                memoryClick(model, messageUIData, memory, navController, hasContent, block, state)
            }
            BlockArea(onClick = onClick) {
                MemoryContent(block, hasContent, state)
            }
        }
        else -> {
            // Any tool not matched above is drawn by OKCToolBlock.
            OKCToolBlock(model, block)
        }
    }
}
