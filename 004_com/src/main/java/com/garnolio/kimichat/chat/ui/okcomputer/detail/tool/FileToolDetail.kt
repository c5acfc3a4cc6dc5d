/*
 * Shows the detail pane of a file tool call, chosen by the tool's define. A write call gets a
 * centered icon and a resource tip, and a read call hands the block to the shared contents view.
 * An edit call gets a two-page pager. For an edit, computeDiff runs off the main thread whenever
 * the block changes and fills two state holders, one with the new text's lines and one with a line
 * diff. The pages read those holders, so they start empty and fill in once that work ends.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.tool

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.chat.model.ToolArgs
import com.garnolio.kimichat.chat.model.ToolContent
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.utils.Diffs
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composeunstyled.Text as UnstyledText
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimichat.chat.extensions.ToolDefine
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.codeSpanFontFamily
import com.garnolio.kimichat.theme.pixelifySansFontFamily
import com.garnolio.kimichat.ui.components.PagerSwitchStyle
import com.garnolio.kimichat.ui.components.PagerSwitchTab
import com.garnolio.kimichat.utils.Diffs.DiffLine
import com.garnolio.kimichat.utils.Diffs.LineType

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.tool_write_file_done_tip

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun FileToolDetail(define: ToolDefine, block: ToolBlock) {
    // Any define besides write, read and edit falls to the empty branch, so the pane draws
    // nothing.
    when (define) {
        ToolDefine.WRITE_FILE -> FileWriteToolDetail()
        ToolDefine.READ_FILE -> ToolContentsDefaultUI(block = block)
        ToolDefine.EDIT_FILE -> FileEditToolDetail(block = block)
        else -> {}
    }
}

@Composable
fun FileEditToolDetail(block: ToolBlock) {
    // Both holders survive recomposition and start empty, so the pager shows no rows until
    // computeDiff has written them.
    val contentResult = remember { mutableStateOf<List<String>>(emptyList()) }
    val diffResult = remember { mutableStateOf<List<DiffLine>>(emptyList()) }
    // Keyed on block, the effect reruns only when a different block arrives. The holders are not
    // keyed, so the previous block's rows stay on screen until the new run overwrites them, or
    // stay for good if the new block has no readable content.
    LaunchedEffect(block) {
        // Dispatchers.Default keeps the splitting and diffing off the main thread while the pager
        // is already drawn.
        withContext(Dispatchers.Default) {
            computeDiff(block, contentResult, diffResult)
        }
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Two pages, opening on page 1, so the new text shows first and the diff sits one swipe
        // back on page 0.
        val pagerState = rememberPagerState(1) { 2 }
        val style = PagerSwitchStyle(
            containerStyle = PagerSwitchStyle.ContainerStyle(
                color = KimiComposeTheme.colors.fillsF2,
                cornerRadius = 8.dp,
                padding = PaddingValues(2.dp)
            ),
            sliderStyle = PagerSwitchStyle.SliderStyle(
                color = KimiComposeTheme.colors.bgQuaternary
            ),
            itemStyle = PagerSwitchStyle.ItemStyle(
                textStyle = KimiComposeTheme.typography.uiT2,
                textColor = KimiComposeTheme.colors.labelsTertiary,
                selectedTextColor = KimiComposeTheme.colors.labelsPrimary
            )
        )
        HorizontalPager(state = pagerState) { index ->
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(vertical = 12.dp)
            ) {
                // Here index is the page. Page 1 lists the new text and any other page lists the
                // diff.
                if (index == 1) {
                    // One row per split line. A trailing newline yields a final empty row, as
                    // "a\nb\n" splits into three items.
                    items(contentResult.value.size) { index ->
                        val text = contentResult.value[index]

                        UnstyledText(
                            text = text,
                            modifier = Modifier.padding(horizontal = 12.dp),
                            style = KimiComposeTheme.typography.uiT2,
                            color = KimiComposeTheme.colors.labelsPrimary,
                            fontFamily = codeSpanFontFamily()
                        )
                    }
                } else {
                    items(diffResult.value.size) { index ->
                        val value = diffResult.value[index]
                        // Added lines get green and removed lines get red, both at 25% alpha,
                        // while common lines keep a clear background. fillMaxWidth lets the tint
                        // span the whole row.
                        val background = when (value.type) {
                            LineType.COMMON -> Color.Transparent
                            LineType.ADDED -> KimiComposeTheme.colors.colorsPositiveGreen.copy(alpha = 0.25F)
                            LineType.REMOVED -> KimiComposeTheme.colors.colorsRed.copy(alpha = 0.25F)
                        }
                        // Each diff line is trimmed before display, so its leading and trailing
                        // spaces are not shown, unlike the rows on the content page.
                        UnstyledText(
                            text = "${value.text.trim()}",
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(background)
                                .padding(horizontal = 12.dp),
                            style = KimiComposeTheme.typography.uiT2,
                            color = KimiComposeTheme.colors.labelsPrimary,
                            fontFamily = codeSpanFontFamily()
                        )
                    }
                }
            }
        }
        PagerSwitchTab(
            Modifier.padding(12.dp).align(Alignment.TopEnd),
            pagerState,
            {
                // Page 1 gets the first label and every other page gets the second, matching how
                // the pager body picks its list.
                if (it == 1) "已修改" else "差异"
            },
            // A tapped tab passes its own index to the switch's handler
            { page, onClick -> onClick(page) },
            style
        )
    }
}

@Composable
private fun FileWriteToolDetail() {
    // Centers the icon, a 12dp gap and the tip in the pane, inside 16dp of padding.
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(KimiComposeTheme.icons.fileTxt),
            contentDescription = null,
            modifier = Modifier
                .size(48.dp),
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = stringResource(Res.string.tool_write_file_done_tip),
            fontFamily = pixelifySansFontFamily(),
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsTertiary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp
            )
        )
    }
}

/**
 * Fills the pages of an edit: [contentResult] gets the lines of the new text and [diffResult] the
 * line diff from the old one. The tool's result content (old and new text) wins; the call
 * arguments are used when it can't be read. With no result content both stay empty.
 */
private fun computeDiff(
    block: ToolBlock,
    contentResult: MutableState<List<String>>,
    diffResult: MutableState<List<DiffLine>>,
) {
    // Only the first content entry's text is read. An empty contents list gives null and ends the
    // work just like blank text.
    val text = block.contents.firstOrNull()?._text
    if (text.isNullOrBlank()) return
    // The result content is decoded first. Only if that decode yields null are the call args
    // decoded, and if both yield null the function returns and leaves the holders as they were.
    val (old, new) = KimiJson.decode<ToolContent>(text)?.let { it.old to it.new }
        ?: KimiJson.decode<ToolArgs>(block.args)?.let { it.oldString to it.newString }
        ?: return
    // Splitting on "\n" alone leaves a "\r" at the end of each line of CRLF text.
    contentResult.value = new.split("\n")
    // Diffs.diffLines compares old against new. Each DiffLine it returns carries a COMMON, ADDED
    // or REMOVED type that the diff page turns into a row color.
    diffResult.value = Diffs.diffLines(old, new)
}
