/*
 * Shows a full-screen preview of a PPT outline, with a fixed header above a scrolling list of the
 * deck title and its chapters. PPTPreviewPage creates the list's scroll state and passes it to
 * PPTContent. It also reads that state to decide whether a thin divider appears under the header.
 * The header's buttons close the page through the NavController or copy the model to the
 * clipboard.
 */
package com.garnolio.kimichat.preview.ppt

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.garnolio.kimichat.chat.model.PPTModel
import com.garnolio.kimichat.chat.model.copyToClipboard
import com.garnolio.kimichat.chat.ui.block.PPTChapterItem
import com.garnolio.kimichat.chat.ui.block.PPTTitle
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.ppt_outline
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun PPTPreviewPage(model: PPTModel, controller: NavController) {
    val state = rememberLazyListState()
    // The threshold is converted to pixels because firstVisibleItemScrollOffset is measured in
    // pixels; at density 2.0 it is 32px.
    val toPx = 16.dp.toPx()
    // Show the header divider once the list has scrolled past the first 16dp
    val showDivider by remember {
        // Worked cases at density 2.0: index 0 with offset 20 gives false; index 0 with offset 40
        // gives true; any index above 0 gives true whatever the offset. Because this is derived
        // state, scrolling recomposes the page only when the boolean flips.
        derivedStateOf { state.firstVisibleItemIndex != 0 || state.firstVisibleItemScrollOffset > toPx }
    }

    Column(
        Modifier.fillMaxSize()
            .background(KimiComposeTheme.colors.bgPrimary)
            .systemBarsPadding()
    ) {
        // The header sits outside the list in the Column, so it stays in place while the content
        // scrolls under it.
        PPTHeader(model, controller)
        if (showDivider) {
            HorizontalDivider(thickness = 0.5.dp, color = KimiComposeTheme.colors.separatorsS1)
        }
        // This must be the same state object that showDivider reads, or the divider would not
        // follow the list's scroll.
        PPTContent(model, state)
    }
}

@Composable
private fun PPTHeader(model: PPTModel, controller: NavController) {
    Row(
        Modifier.height(44.dp).fillMaxWidth().background(KimiComposeTheme.colors.bgPrimary90)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Tapping close leaves the page by popping the back stack through safePopBackStack.
        Icon(
            painterResource(Res.drawable.close),
            null,
            Modifier.size(24.dp).kimiClick { controller.safePopBackStack() },
            KimiComposeTheme.colors.labelsPrimary
        )
        KimiText(
            stringResource(Res.string.ppt_outline),
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiPageTitle
        )
        Icon(
            painterResource(Res.drawable.copy),
            null,
            Modifier.size(24.dp).kimiClick { model.copyToClipboard() },
            KimiComposeTheme.colors.labelsPrimary
        )
    }
}

@Composable
private fun PPTContent(model: PPTModel, state: LazyListState) {
    LazyColumn(
        Modifier.fillMaxSize(),
        state = state
    ) {
        item {
            // The title is item 0, so scrolling it fully off screen makes firstVisibleItemIndex
            // nonzero and keeps the divider shown.
            PPTTitle(model.outline.pptTitle)
        }
        // Each chapter gets one row in list order, with no explicit item key.
        items(model.chapters) {
            PPTChapterItem(it)
        }
    }
}
