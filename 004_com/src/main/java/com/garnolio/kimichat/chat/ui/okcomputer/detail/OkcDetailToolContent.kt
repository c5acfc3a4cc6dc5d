/*
 * Shows the detail view for one tool call in a chat. The entry composable maps the block's tool
 * name to a ToolDefine and passes the ToolBlock to a dispatcher, which picks a per-tool detail
 * composable by that define. Some branches show pretty-printed arguments or syntax-highlighted
 * ipython code in a split view; these values are computed in effects and written into remembered
 * state. Image search results also report clicks to ChatTracker on a background coroutine, and any
 * define without a branch shows an empty view.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.markdown.compose.utils.KimiCodeUtils
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimichat.chat.extensions.ToolDefine
import com.garnolio.kimichat.chat.model.ToolArgs
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.okcomputer.VerticalSplitTool
import com.garnolio.kimichat.chat.ui.okcomputer.detail.tool.CreateSubAgentToolDetail
import com.garnolio.kimichat.chat.ui.okcomputer.detail.tool.FileToolDetail
import com.garnolio.kimichat.chat.ui.okcomputer.detail.tool.GenerateToolDetail
import com.garnolio.kimichat.chat.ui.okcomputer.detail.tool.ImageListToolDetail
import com.garnolio.kimichat.chat.ui.okcomputer.detail.tool.ShellToolDetail
import com.garnolio.kimichat.chat.ui.okcomputer.detail.tool.SlidesToolDetail
import com.garnolio.kimichat.chat.ui.okcomputer.detail.tool.TodoToolDetail
import com.garnolio.kimichat.chat.ui.okcomputer.detail.tool.ToolContentsDefaultUI
import com.garnolio.kimichat.chat.ui.okcomputer.detail.tool.WebSearchToolDetail
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.ui.LocalMessageUIData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun OkcDetailToolContent(model: ChatModel, block: Block?) {
    // Keyed on block, so the define is looked up again only when a different block arrives; a null
    // block or tool name is looked up as the empty name.
    val define = remember(block) {
        derivedStateOf { ToolDefine.fromToolName(block?.tool?.name ?: "") }
    }
    // A null block renders nothing, even though a define was still computed for it.
    if (block != null) {
        OKCToolDetailUI(model, define.value, block.tool)
    }
}


@Composable
fun OKCToolDetailUI(model: ChatModel, define: ToolDefine, block:ToolBlock) {
    // Starts empty, so the split views show blank text until the effect below has formatted the
    // args.
    val prettyArgs = remember{ mutableStateOf("") }
    val argStr = block.args
    // Keyed on the args string, so formatting runs again each time the streamed args change.
    LaunchedEffect(argStr) {
        prettyArgs.value = KimiJson.formatJson(block.args)
    }
    // Tied to this composition, so tracking jobs launched from click handlers are cancelled when
    // the view leaves.
    val scope = rememberCoroutineScope()
    when (define) {
        ToolDefine.BROWSER_SCREENSHOT,
        ToolDefine.SCREENSHOT_WEB_FULL_PAGE,
        ToolDefine.FIND_ASSET_BBOX,
        ToolDefine.BROWSER_FIND,
        ToolDefine.BROWSER_CLICK,
        ToolDefine.BROWSER_INPUT,
        ToolDefine.BROWSER_VISIT,
        ToolDefine.BROWSER_STATE,
        ToolDefine.BROWSER_SCROLL_UP,
        ToolDefine.BROWSER_SCROLL_DOWN -> {
            ToolContentsDefaultUI(block = block)
        }
        ToolDefine.TODO_READ,
        ToolDefine.TODO_WRITE -> {
            TodoToolDetail(block)
        }
        ToolDefine.READ_FILE,
        ToolDefine.WRITE_FILE,
        ToolDefine.EDIT_FILE -> {
            FileToolDetail(define, block)
        }
        ToolDefine.GET_DATA_SOURCE,
        ToolDefine.GET_DATA_SOURCE_DESC -> {
            // Data source tools and website deployment show only the formatted args as a single
            // annotated string beside the block.
            VerticalSplitTool(buildAnnotatedString {
                append(prettyArgs.value)
            }, block)
        }
        ToolDefine.DEPLOY_WEBSITE -> {
            VerticalSplitTool(buildAnnotatedString {
                append(prettyArgs.value)
            }, block)
        }
        ToolDefine.IPYTHON -> {
            // Holds one highlighted string per code line and starts empty until the effect fills
            // it.
            val content = remember { mutableStateOf<List<AnnotatedString>>(listOf()) }
            LaunchedEffect(block) {
                // JSON completion, parsing and highlighting run off the main thread; the effect
                // starts again when the block changes.
                withContext(Dispatchers.Default) {
                    fillIpythonContent(block, content)
                }
            }
            VerticalSplitTool(content.value, block)
        }

        ToolDefine.SHELL -> {
            ShellToolDetail(block)
        }
        ToolDefine.GENERATE_IMAGE,
        ToolDefine.GENERATE_SPEECH,
        ToolDefine.GENERATE_SOUND_EFFECTS,
        ToolDefine.GET_AVAILABLE_VOICES -> {
            GenerateToolDetail(define, block)
        }
        ToolDefine.WEB_SEARCH -> {
            WebSearchToolDetail(model, block)
        }
        ToolDefine.IMAGE_SEARCH_BY_TEXT,
        ToolDefine.IMAGE_SEARCH_BY_IMAGE,
        ToolDefine.IMAGE_SEARCH -> {
            // Read during composition because a CompositionLocal cannot be read inside the click
            // lambda.
            val msgUIData = LocalMessageUIData.current
            ImageListToolDetail(block){
                // The click is tracked only if the message for this UI entry is still found in the
                // model.
                val message = model.getMessage(msgUIData.id)
                message?.let {
                    scope.launch(Dispatchers.Default) {
                        val toolArgs: ToolArgs? = KimiJson.decode<ToolArgs>(block.args)
                        Log.d("devlog") { "OKCTool: ${toolArgs?.queries ?: ""}" }
                        // Queries are joined with commas, so ["cats","dogs"] becomes "cats,dogs";
                        // when decoding yields null or there are no queries, an empty string is
                        // sent.
                        ChatTracker.toolImageResultClick(
                            model.currentSession.id,
                            msgUIData.id,
                            it.data.scenario.name,
                            block.toolCallId,
                            toolArgs?.queries?.joinToString(",") ?: ""
                        )
                    }
                }
            }
        }
        ToolDefine.CROP_AND_REPLICATE_ASSETS_IN_IMAGE ->{
            // Same image list, but clicks do nothing.
            ImageListToolDetail(block){}
        }
        ToolDefine.SLIDES_GENERATOR_BNN,
        ToolDefine.SLIDES_GENERATOR ->{
            SlidesToolDetail(block)
        }
        ToolDefine.CREATE_SUBAGENT ->{
            CreateSubAgentToolDetail(block)
        }
        else              -> {
            // Catches every define not listed above.
            OkcEmpty()
        }
    }
}

/**
 * Fills [content] with the code of an ipython call, one highlighted line per entry. The code is
 * the "code" argument; args that are still streaming are completed first, and args without code
 * show as they are.
 */
private suspend fun fillIpythonContent(block: ToolBlock, content: MutableState<List<AnnotatedString>>) {
    val args = block.args
    // Clears earlier lines when the args are empty, for example before streaming begins.
    if (args.isEmpty()) {
        content.value = emptyList()
        return
    }
    // Args that are still streaming can be cut off mid-object, so they are completed before
    // parsing.
    val element = KimiJson.parseToJsonElement(KimiJson.jsonCompleter.complete(args))
    // Falls back to the raw args text when the JSON is not an object, has no "code" key, or its
    // code is JSON null.
    val code = (element as? JsonObject)?.get("code")?.jsonPrimitive?.contentOrNull ?: args
    // Colors follow the theme in effect when this runs.
    content.value = KimiCodeUtils.splitHighlight(code, "python", appService.isDarkTheme())
}
