/*
 * Draws a single lazy-list row with a 20 dp ask icon followed by the localized kimi_chat label.
 * Both are tinted with the secondary label color and sit on the fillsF1 background. It takes no
 * parameters, so every row it produces looks the same.
 */
package com.garnolio.kimichat.com.moonshot.kimichat.community.ui.publish

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_ask
import kimi.shared.generated.resources.kimi_chat
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The LazyItemScope receiver means this can only be called from inside a lazy list item block. The
 * body uses none of that scope's members.
 */
@Composable
fun LazyItemScope.PreviewChatSheetItem() {
    // The background is applied before padding, so the fill also covers the 12 dp and 8 dp padding
    // area.
    Row(
        modifier = Modifier
            .background(KimiComposeTheme.colors.fillsF1)
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            modifier = Modifier.size(20.dp),
            painter = painterResource(Res.drawable.icon_ask),
            contentDescription = "",
            tint = KimiComposeTheme.colors.labelsSecondary
        )
        Spacer(Modifier.width(8.dp))
        // weight(1f) gives the text whatever width is left after the icon and the 8 dp spacer, so
        // a long label is limited to the row's width.
        KimiText(
            text = stringResource(Res.string.kimi_chat),
            modifier = Modifier.weight(1f),
            color = KimiComposeTheme.colors.labelsSecondary,
            style = KimiComposeTheme.typography.uiB2
        )
    }
}
