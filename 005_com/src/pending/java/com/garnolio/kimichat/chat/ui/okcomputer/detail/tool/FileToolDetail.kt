/*
 * Builds the detail panel for file tool calls and picks a view from the tool definition. The edit
 * view decodes the tool block on a background dispatcher into two remembered state lists: the new
 * file lines and a line diff. A two-page horizontal pager then reads those lists, with a switch
 * tab drawn on top of it. The write view is a fixed icon and tip, and the read view uses the
 * default contents UI.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.tool

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import com.garnolio.kimichat.chat.model.ToolArgs
import com.garnolio.kimichat.chat.model.ToolContent
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.codeSpanFontFamily
import com.garnolio.kimichat.theme.pixelifySansFontFamily
import com.garnolio.kimichat.ui.components.PagerSwitchStyle
import com.garnolio.kimichat.ui.components.PagerSwitchTab
import com.garnolio.kimichat.utils.Diffs

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.tool_write_file_done_tip

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun FileToolDetail(define: ToolDefine, block: ToolBlock) {
    // Any definition other than read, write or edit falls into the empty else branch, so nothing
    // is drawn for it.
    when (define) {
        ToolDefine.READ_FILE -> {
            ToolContentsDefaultUI(toolBlock = block)
        }

        ToolDefine.WRITE_FILE -> {
            FileWriteToolDetail()
        }

        ToolDefine.EDIT_FILE -> {
            FileEditToolDetail(block)
        }

        else -> {}
    }
}

@Composable
fun FileEditToolDetail(block: ToolBlock) {
    // Both lists start empty, so the pager shows blank pages until the effect below fills them.
    // Because they are remembered, they keep their values across recompositions.
    val newContentLines = remember { mutableStateOf<List<String>>(emptyList()) }
    val diffResult = remember { mutableStateOf<List<Diffs.DiffLine>>(emptyList()) }
    // Keyed on block, so the effect runs again whenever a different block is passed. If the new
    // block's first content is null or blank, it returns early and the lists keep what they
    // already hold.
    LaunchedEffect(block) {
        // Decoding and diffing run on Dispatchers.Default so large files stay off the UI thread.
        // The results reach the UI only through the two state writes.
        withContext(Dispatchers.Default) {
            // Only the first content entry is read. The fallback to args below is reached only
            // when this text is present but does not decode as ToolContent.
            val text = block.contents.firstOrNull()?._text
            if (text.isNullOrBlank()) return@withContext
            KimiJson.decode<ToolContent>(text)?.let {
                // Splitting on "\n" keeps a trailing empty string, so "a\nb\n" becomes ["a", "b",
                // ""] and the page ends with one blank row.
                newContentLines.value = it.new.split("\n")
                diffResult.value = Diffs.diffLines(it.old, it.new)
            } ?: run {
                // Fall back to the tool arguments when the content can't be decoded
                KimiJson.decode<ToolArgs>(block.args)?.let {
                    newContentLines.value = it.newString.split("\n")
                    diffResult.value = Diffs.diffLines(it.oldString, it.newString)
                }
            }
        }
    }

    Box(Modifier.fillMaxSize()) {
        // The pager has exactly two pages. It opens on page 1, the new content, so the diff on
        // page 0 is one swipe back.
        val pagerState = rememberPagerState(initialPage = 1) {
            2
        }
        HorizontalPager(state = pagerState) { page ->
            LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(vertical = 12.dp)) {
                // Page 1 shows the new lines exactly as split. Every other page index shows the
                // diff rows.
                if (page == 1) {
                    items(newContentLines.value.size) { index ->
                        UnstyledText(
                            text = newContentLines.value[index],
                            modifier = Modifier.padding(horizontal = 12.dp),
                            style = KimiComposeTheme.typography.uiT2,
                            color = KimiComposeTheme.colors.labelsPrimary,
                            fontFamily = codeSpanFontFamily()
                        )
                    }
                } else {
                    items(diffResult.value.size) { index ->
                        val diffLine = diffResult.value[index]
                        // Diff rows are trimmed, so their leading indentation is dropped, unlike
                        // the rows on page 1.
                        UnstyledText(
                            text = diffLine.text.trim(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    when (diffLine.type) {
                                        Diffs.LineType.COMMON -> Color.Transparent
                                        Diffs.LineType.ADDED -> KimiComposeTheme.colors.colorsPositiveGreen.copy(
                                            0.25f
                                        )

                                        Diffs.LineType.REMOVED -> KimiComposeTheme.colors.colorsRed.copy(
                                            0.25f
                                        )
                                    }
                                )
                                .padding(horizontal = 12.dp),
                            style = KimiComposeTheme.typography.uiT2,
                            color = KimiComposeTheme.colors.labelsPrimary,
                            fontFamily = codeSpanFontFamily()
                        )
                    }
                }
            }
        }
        // Declared after the pager inside the Box, so it draws above the pages at the top-end
        // corner. The label lambda gives page 1 one caption and any other page the other. The tab
        // shares pagerState with the pager, so tapping it and swiping stay in sync.
        PagerSwitchTab(
            Modifier
                .padding(12.dp)
                .align(Alignment.TopEnd), pagerState, { if (it == 1) "已修改" else "差异" },
            { page, tabContent ->
                tabContent(page)
            },
            PagerSwitchStyle(
                containerStyle = PagerSwitchStyle.ContainerStyle(
                    backgroundColor = KimiComposeTheme.colors.bgPrimary,
                    cornerRadius = 8.dp,
                    borderColor = KimiComposeTheme.colors.fillsF2,
                    padding = PaddingValues(2.dp)
                ),
                sliderStyle = PagerSwitchStyle.SliderStyle(
                    color = KimiComposeTheme.colors.bgQuaternary
                ),
                itemStyle = PagerSwitchStyle.ItemStyle(
                    style = KimiComposeTheme.typography.uiT2,
                    normalColor = KimiComposeTheme.colors.labelsTertiary,
                    selectedColor = KimiComposeTheme.colors.labelsPrimary
                )
            )
        )
    }
}

/**
 * Takes no block, so every write call shows the same centered file icon and localized tip,
 * whatever was written.
 */
@Composable
private fun FileWriteToolDetail() {
    Column(
        Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(KimiComposeTheme.icons.fileTxt),
            contentDescription = null,
            modifier = Modifier.size(48.dp)
        )
        // The 12 dp gap separates the 48 dp icon from the tip text.
        Spacer(Modifier.height(12.dp))
        Text(
            text = stringResource(Res.string.tool_write_file_done_tip),
            fontFamily = pixelifySansFontFamily(),
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsTertiary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
            )
        )
    }
}
