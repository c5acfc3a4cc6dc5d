package com.garnolio.kimichat.community.ui.detail.listitem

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
import kimi.shared.generated.resources.all_comments_closed
import org.jetbrains.compose.resources.stringResource

/**
 * Message displayed when comments are disabled.
 */
internal val disableCommentListSlot: @Composable LazyItemScope.() -> Unit = {
    KimiText(
        text = stringResource(Res.string.all_comments_closed),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 60.dp)
            .height(20.dp),
        color = KimiComposeTheme.colors.labelsTertiary,
        textAlign = TextAlign.Center,
        style = KimiComposeTheme.typography.uiB1,
    )
}
