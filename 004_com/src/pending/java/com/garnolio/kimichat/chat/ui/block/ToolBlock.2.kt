/*
 * Renders a chat block that records a tool call, picking a composable from the tool's name.
 * ToolBlockContent settles the done flag first, then sends the block to the code, location,
 * browser, artifact-view or generic path. The code, generic, location and browser composables each
 * turn done into a ToolStatus and pass content and icon lambdas to CommonToolUi. Where they build
 * titles, these are remembered derived state, recomputed only when their keys change. The artifact
 * path draws a card only after the call finishes, has a result, and names an available artifact of
 * known type.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimi.proto.kimi.chatty.v1.ToolErrorCode
import com.garnolio.kimichat.chat.extensions.ToolStatus
import com.garnolio.kimichat.mcp.ToolFactory
import com.garnolio.kimichat.ui.LocalMessageUIData
import io.ktor.http.parseUrl
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.deep_research_tool_browser_browse_web
import kimi.shared.generated.resources.deep_research_tool_browser_click_web_element
import kimi.shared.generated.resources.deep_research_tool_browser_error
import kimi.shared.generated.resources.deep_research_tool_browser_input
import kimi.shared.generated.resources.deep_research_tool_browser_scroll_page
import kimi.shared.generated.resources.deep_research_tool_browser_search_target
import kimi.shared.generated.resources.tool_lbs_fail
import kimi.shared.generated.resources.tool_lbs_in_progress
import kimi.shared.generated.resources.tool_lbs_permission_denied
import kimi.shared.generated.resources.tool_lbs_success
import kimi.shared.generated.resources.tools_call
import org.jetbrains.compose.resources.stringResource

// 工具块 - 根据 tool.name 分发到具体工具
@Composable
private fun Block.ToolBlockContent(
    overrideDone: Boolean? = null,
    toolOVN: () -> ToolOVN? = { null },
    onExpandArtifact: (ArtifactOVN, ViewArtifactToolCallParams, Boolean) -> Unit,
) {
    // A non-null overrideDone wins over the block's own done flag, so the caller can force the
    // finished or unfinished look.
    val done = overrideDone ?: done
    when (tool.name) {
        "CodeTool" -> CodeTool(done)
        "LBSTool" -> LbsTool(block = this, done = done)
        "BrowserTool" -> {
            // If params are missing, or TrialPlaygroundToolCall.fromJson yields no url, the early
            // return leaves this block with no UI at all.
            val params = tool.params ?: return
            val url = TrialPlaygroundToolCall.fromJson(params)?.url ?: return
            BrowserTool(block = this, modifier = Modifier, url = url, done = done)
        }

        "ViewArtifactTool" -> {
            // Until the call finishes, the artifact path shows nothing, not even the generic row.
            if (!done) return
            CommonTool(toolBlock = tool, done = done)
            // Errors and missing results still get the generic row above; only the artifact card
            // is skipped.
            if (tool.isError || tool.jsonResult == null) return
            val rawResult = tool.jsonResult

            // A result that fails to parse is logged and no card is drawn.
            val viewArtifactResult = ViewArtifactToolResult.fromJson(rawResult)
            if (viewArtifactResult == null) {
                logger.error {
                    "ViewArtifactToolResult.fromJson failed: jsonResult=$rawResult"
                }
                return
            }
            val artifact = viewArtifactResult.artifact ?: run {
                logger.error { "viewArtifactResult.artifact is null" }
                return
            }
            val artifactId = artifact.id
            logger.warn { "artifactId=$artifactId" }
            // Both checks run before the spacer, so a skipped card leaves no empty gap.
            if (artifact.type == ArtifactOVN.Type.UNKNOWN) return
            if (artifact.status != ArtifactOVN.Status.AVAILABLE) return
            Spacer(modifier = Modifier.height(12.dp))
            val alignment = LocalMessageAlignment.current
            // Padding comes from the message alignment, so the row lines up with the rest of the
            // message.
            Row(
                modifier = Modifier.padding(alignment.toPaddingValues()),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(modifier = Modifier.weight(1f)) {
                    // The click parses tool.params again at click time; if params are missing or
                    // unparsable, the click does nothing, otherwise the artifact opens with false
                    // as the third argument.
                    ArtifactBlockCard(
                        artifact = artifact,
                        onClick = {
                            val params = tool.params ?: return@ArtifactBlockCard
                            val toolCall =
                                ViewArtifactToolCallParams.fromJson(params) ?: return@ArtifactBlockCard
                            onExpandArtifact(artifact, toolCall, false)
                        },
                        modifier = Modifier.widthIn(max = 480.dp).fillMaxWidth()
                    )
                }
                // This empty box takes the same weight as the card's box, so the card can use at
                // most half the row and never more than 480dp.
                Box(modifier = Modifier.weight(1f))
            }
        }

        else -> CommonTool(
            toolBlock = tool,
            done = done
        )
    }
}

@Composable
private fun CodeTool(done: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // For example, done = false gives IN_PROGRESS; both the status and the raw flag are passed
        // to the content.
        val status = if (!done) ToolStatus.IN_PROGRESS else ToolStatus.DONE
        CommonToolUi(
            modifier = Modifier,
            content = { scope, toolState -> codeToolContent(status, done, scope, toolState) },
            onIcon = { scope, toolState -> codeToolIcon(scope, toolState) },
        )
    }
}

@Composable
private fun CommonTool(toolBlock: ToolBlock, done: Boolean) {
    val name = toolBlock.name
    val prefix = stringResource(Res.string.tools_call)
    // The title is the tools_call prefix followed by the display name from ToolFactory. It is
    // recomputed only when the name changes.
    val titleCall = remember(name) {
        derivedStateOf {
            prefix + ToolFactory.getToolDisplayName(name)
        }
    }
    val status = if (!done) ToolStatus.IN_PROGRESS else ToolStatus.DONE
    CommonToolUi(
        modifier = Modifier,
        content = { scope, toolState -> commonToolContent(status, titleCall, scope, toolState) },
        onIcon = { scope, toolState -> commonToolIcon(done, scope, toolState) },
    )
}

@Composable
private fun LbsTool(block: Block, done: Boolean) {
    val messageUIData = LocalMessageUIData.current
    // The branches are checked in order, so a permission-denied error code shows the permission
    // text even when isError is also set. An unfinished call without an error shows the
    // in-progress text.
    val titleCall = remember(block.tool, done) {
        derivedStateOf {
            when {
                block.tool.errorCode == ToolErrorCode.TOOL_ERROR_CODE_PERMISSION_DENIED -> Res.string.tool_lbs_permission_denied
                block.tool.isError -> Res.string.tool_lbs_fail
                !done -> Res.string.tool_lbs_in_progress
                else -> Res.string.tool_lbs_success
            }
        }
    }
    val status = if (!done) ToolStatus.IN_PROGRESS else ToolStatus.DONE
    CommonToolUi(
        modifier = Modifier,
        content = { scope, state -> lbsToolContent(status, scope, state) },
        onIcon = { scope, state -> lbsToolIcon(messageUIData, titleCall, scope, state) },
    )
}

@Composable
private fun BrowserTool(modifier: Modifier = Modifier, block: Block, url: String, done: Boolean) {
    val host = remember(url) {
        try {
            parseUrl(url)?.host ?: url
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
    // An error overrides every action name. Both scroll directions share one text, and unknown
    // names fall back to the browse-web text.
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
    // The url, host and title go only to the icon lambda; the content lambda gets just the status.
    CommonToolUi(
        modifier = modifier,
        content = { scope, state -> browserToolContent(status, scope, state) },
        onIcon = { scope, state -> browserToolIcon(url, host, titleCall, scope, state) },
    )
}
