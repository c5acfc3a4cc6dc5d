/*
 * Builds the request and response panels shown in tool detail views. ScrollableCopyArea puts an
 * optional title above a lazy list with a scrollbar and overlays a copy button on top. That button
 * reads the chat model and the tool block data from composition locals: it runs the caller's copy
 * action and logs a tracker event only once the tool block is done. Both VerticalSplitTool
 * overloads place a request copy area above the tool's response contents. OKCStateIcon draws a
 * ring with a centre dot whose colour shows whether it is enabled.
 */
package com.garnolio.kimichat.chat.ui.okcomputer

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.composeunstyled.Icon
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.okcomputer.detail.LocalOkcToolBlockData
import com.garnolio.kimichat.chat.ui.okcomputer.detail.tool.ToolContentsDefaultUI
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.markdown.compose.LocalChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.codeSpanFontFamily
import com.garnolio.kimichat.ui.SimpleVerticalScrollBar
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.copy_success
import kimi.shared.generated.resources.message_generating
import org.jetbrains.compose.resources.painterResource

/**
 * The list holds count rows and calls itemContent with each index. The default count of 1 means a
 * caller that ignores the index renders its content exactly once.
 */
@Composable
fun ScrollableCopyArea(
    modifier: Modifier,
    title: String = "",
    copyEnable: Boolean = true,
    onCopyClick: () -> Unit = {},
    count: Int = 1,
    itemContent: @Composable LazyItemScope.(index: Int) -> Unit,
) {

    // 复制按钮叠加在Box右上角，不参与列表的布局
    Box(modifier) {
        Column(Modifier.fillMaxSize()) {
            // With the default empty title, no heading is drawn and the list padding switches to a
            // uniform 16dp.
            if (title.isNotEmpty()) {
                Text(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 16.dp, bottom = 4.dp),
                    text = title,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KimiComposeTheme.typography.markdownB3ContentEmphasized
                )
            }

            Box(Modifier.fillMaxSize()) {
                val state = rememberLazyListState()
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = state,
                    contentPadding = if (title.isNotEmpty()) {
                        PaddingValues(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 16.dp)
                    } else {
                        PaddingValues(16.dp)
                    },
                ) {
                    // A count of 0 gives an empty list, but the copy button is still drawn.
                    items(
                        count = count,
                        itemContent = itemContent,
                    )
                }

                // The scrollbar is placed after the list in the same Box, so it draws on top of
                // the list, and it is shifted 2dp to the left.
                SimpleVerticalScrollBar(
                    Modifier.offset((-2).dp),
                    state,
                    false,
                    color = KimiComposeTheme.colors.maskBgLight,
                )
            }
        }

        // When copyEnable is false, no button is drawn and the composition locals are never read.
        if(copyEnable) {
            val model = LocalChatModel.current
            val toolBlockData = LocalOkcToolBlockData.current
            val onCopyClickCall = {
                if(toolBlockData.done) {
                    onCopyClick()
                    // The tracker call runs after the copy action. It passes the current session
                    // id, the message id, the MCP name, the tool name and the scenario.
                    ChatTracker.toolCopy(
                        model.currentSession.id,
                        toolBlockData.messageId,
                        toolBlockData.toolBlock.mcp.name,
                        toolBlockData.toolBlock.name,
                        toolBlockData.scenario
                    )
                } else {
                    showToast(Res.string.message_generating)
                }
            }

            // The modifier order matters here. The outer 16dp padding is a margin, the rounded
            // background, border and click area wrap the inner 4dp padding, and that padding
            // surrounds the 20dp icon, so the tappable box is 28dp.
            Icon(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(16.dp)
                    .background(KimiComposeTheme.colors.bgQuaternary, RoundedCornerShape(8.dp))
                    .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(8.dp))
                    .kimiClick(
                        onClick = onCopyClickCall,
                    )
                    .padding(4.dp)
                    .size(20.dp),
                painter = painterResource(Res.drawable.copy),
                contentDescription = null,
                tint = KimiComposeTheme.colors.labelsTertiary
            )
        }
    }

}

@Composable
fun OKCStateIcon(size: Dp, stepWidth: Dp, enabled: Boolean) {
    val fillColor = KimiComposeTheme.colors.fillsF3
    // When disabled, the dot uses the same colour as the ring, so the icon shows no green
    // highlight.
    val dotColor = if (enabled) Color(0xFF16C456) else KimiComposeTheme.colors.fillsF3
    Canvas(Modifier.size(size)) {
        val sizePx = size.toPx()
        val strokeWidthPx = stepWidth.toPx()
        val outerRadiusPx = sizePx / 2
        // For example, with size 16dp and stepWidth 1.5dp, the outer radius is 8, the inner radius
        // is 6.5 and the dot radius is 5. This leaves a gap exactly one stepWidth wide between the
        // ring and the dot.
        val innerRadiusPx = outerRadiusPx - strokeWidthPx
        val spaceW = strokeWidthPx * 2
        val spaceRadiusPx = outerRadiusPx - spaceW
        val centerOffset = center
        val outerPath = Path()
        // The even-odd fill leaves the area inside the inner oval unpainted, so the two ovals draw
        // a ring one stepWidth thick instead of a filled disc.
        outerPath.fillType = PathFillType.EvenOdd
        outerPath.addOval(Rect(centerOffset, radius = outerRadiusPx))
        outerPath.addOval(Rect(centerOffset, radius = innerRadiusPx))
        drawPath(outerPath, fillColor)
        drawCircle(dotColor, radius = spaceRadiusPx, centerOffset)
    }
}

/**
 * Shows a single request string as one list row, using the default count of 1.
 */
@Composable
fun VerticalSplitTool(request: AnnotatedString, toolBlock: ToolBlock) {
    Column(Modifier.fillMaxSize()) {
        ScrollableCopyArea(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            title = "Request",
            onCopyClick = {
                copyToClipboard(request.text)
                showToast(Res.string.copy_success)
            },
            itemContent = {
                Text(
                    text = request,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    fontFamily = codeSpanFontFamily(),
                    style = KimiComposeTheme.typography.uiT2,
                )
            }
        )

        // When there are no response contents, the request area takes the whole column height.
        // Otherwise, both areas have weight 1f and share the height equally.
        if (toolBlock.contents.isNotEmpty()) {
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1,
            )

            ToolContentsDefaultUI(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                block = toolBlock,
                title = "Response",
            )
        }
    }
}

/**
 * Shows each request string as its own list row.
 */
@Composable
fun VerticalSplitTool(request: List<AnnotatedString>, toolBlock: ToolBlock) {
    Column(Modifier.fillMaxSize()) {
        ScrollableCopyArea(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            title = "Request",
            onCopyClick = {
                copyToClipboard(request.joinToString("\n") { it.text })
                showToast(Res.string.copy_success)
            },
            count = request.size,
            itemContent = {
                val text = request.getOrNull(it) ?: return@ScrollableCopyArea
                KimiText(
                    text = text,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    fontFamily = codeSpanFontFamily(),
                    style = KimiComposeTheme.typography.uiT2,
                )
            }
        )

        if (toolBlock.contents.isNotEmpty()) {
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1,
            )

            ToolContentsDefaultUI(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                block = toolBlock,
                title = "Response",
            )
        }
    }
}
