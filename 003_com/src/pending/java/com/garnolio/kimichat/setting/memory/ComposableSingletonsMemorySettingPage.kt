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
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.memory_space_saved_items_title
import kimi.shared.generated.resources.memory_space_saved_list_content_placeholder
import org.jetbrains.compose.resources.stringResource

// Vertical gap item in the saved-memory list.
internal val memoryListSpacerItem: @Composable LazyItemScope.() -> Unit =
    {
        Spacer(modifier = Modifier.height(height = 20.dp))
    }

// Section header above the saved-memory items.
internal val memorySavedItemsTitleItem: @Composable LazyItemScope.() -> Unit =
    {
        KimiText(
            text = stringResource(resource = Res.string.memory_space_saved_items_title),
            modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 8.dp),
            color = KimiComposeTheme.colors.labelsSecondary,
            style = KdcTextStyles.uiB2,
        )
    }

// Centered placeholder shown when the saved-memory list is empty.
internal val memoryEmptyListPlaceholderItem: @Composable LazyItemScope.() -> Unit =
    {
        KimiText(
            text = stringResource(resource = Res.string.memory_space_saved_list_content_placeholder),
            modifier = Modifier.fillMaxWidth().padding(top = 207.dp),
            color = KimiComposeTheme.colors.labelsTertiary,
            textAlign = TextAlign.Center,
            style = KdcTextStyles.uiB2,
        )
    }
