package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.clickMask
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.kforkimi_f
import kimi.shared.generated.resources.kimi_chat
import kimi.shared.generated.resources.view_chat
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Bottom bar with a leading icon and label and an optional button at the end. askButtonClick runs
 * only when that button is tapped.
 */
@Composable
fun MomentChatBottomBar(
    modifier: Modifier,
    showButton: Boolean = true,
    askButtonClick: () -> Unit,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            painter = painterResource(Res.drawable.kforkimi_f),
            contentDescription = "",
            modifier = Modifier.size(20.dp),
            tint = KimiComposeTheme.colors.labelsSecondary,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) gives the label all width left over, which pushes the button to the row's
        // end. Without the button, the label fills the rest of the row.
        KimiText(
            text = stringResource(Res.string.kimi_chat),
            modifier = Modifier.weight(1f),
            color = KimiComposeTheme.colors.labelsSecondary,
            style = KimiComposeTheme.typography.uiB2,
        )
        if (showButton) {
            // Modifier order matters. clip comes before clickMask, so anything it draws is cut to
            // the 10dp corners. Padding comes after clickMask, so the padded area is part of the
            // tap target, at least 28dp tall.
            Box(
                modifier = Modifier
                    .background(KimiComposeTheme.colors.bgTertiary, RoundedCornerShape(10.dp))
                    .clip(RoundedCornerShape(10.dp))
                    .clickMask { askButtonClick() }
                    .heightIn(min = 28.dp)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                KimiText(
                    text = stringResource(Res.string.view_chat),
                    color = KimiComposeTheme.colors.labelsSecondary,
                    style = KimiComposeTheme.typography.uiB2Emphasized,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
