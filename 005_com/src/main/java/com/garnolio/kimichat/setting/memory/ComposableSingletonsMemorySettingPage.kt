/*
 * Holds fixed composable lambdas for lazy-list items on the memory settings page: a section title,
 * a 20 dp spacer, and a centred placeholder text.
 */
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
 * Each lambda is created once as an object field, so every use shares the same instance.
 */
object ComposableSingletonsMemorySettingPage {
    /**
     * Secondary-colour title with a 16 dp side inset and more space above (24 dp) than below (8
     * dp).
     */
    internal val spaceSavedItemsTitle: @Composable LazyItemScope.() -> Unit = {
        KimiText(
            text = stringResource(Res.string.memory_space_saved_items_title),
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp,
                top = 24.dp,
                bottom = 8.dp
            ),
            color = KimiComposeTheme.colors.labelsSecondary,
            style = KimiComposeTheme.typography.uiB2
        )
    }
    /**
     * A 20 dp vertical gap with no content.
     */
    internal val spacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(20.dp))
    }
    /**
     * Fills the full width and centres its text, starting 207 dp below the item's top, in the
     * tertiary label colour.
     */
    internal val listContentPlaceholder: @Composable LazyItemScope.() -> Unit = {
        KimiText(
            text = stringResource(Res.string.memory_space_saved_list_content_placeholder),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 207.dp),
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.uiB2,
            textAlign = TextAlign.Center
        )
    }
}
