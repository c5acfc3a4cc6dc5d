package com.garnolio.kimichat.setting.memory

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.memory_space_saved_items_title
import kimi.shared.generated.resources.memory_space_saved_list_content_placeholder
import org.jetbrains.compose.resources.stringResource

/**
 * Shared item bodies for a lazy list, kept as values so callers can pass them straight to item().
 */
object MemorySettingPage {

    /**
     * Section heading above the saved memory items, with extra top padding to separate it from
     * earlier content.
     */
    val itemsTitleLambda: @Composable LazyItemScope.() -> Unit = {
        KimiText(
            modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 8.dp),
            text = stringResource(Res.string.memory_space_saved_items_title),
            style = KimiComposeTheme.typography.uiB2,
            color = KimiComposeTheme.colors.labelsSecondary
        )
    }

    /**
     * Fixed 20dp gap between list sections, with no visible content of its own.
     */
    val dividerSpacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(20.dp))
    }

    /**
     * Shown in place of the saved items; the 207dp top padding pushes the centred text down into
     * the empty area.
     */
    val placeholderLambda: @Composable LazyItemScope.() -> Unit = {
        KimiText(
            modifier = Modifier.fillMaxWidth().padding(top = 207.dp),
            text = stringResource(Res.string.memory_space_saved_list_content_placeholder),
            style = KimiComposeTheme.typography.uiB2,
            color = KimiComposeTheme.colors.labelsTertiary,
            textAlign = TextAlign.Center,
        )
    }

}
