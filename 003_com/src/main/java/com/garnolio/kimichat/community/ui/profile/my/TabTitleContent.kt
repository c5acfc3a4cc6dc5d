/*
 * Draws one pager tab header: a padded title that is emphasized while its tab is the current page,
 * then either a small lock icon or trailing padding. Because the composable object reads
 * PagerState during composition, the style and icon recompose as the pager moves.
 */
package com.garnolio.kimichat.community.ui.profile.my

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource

import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.lock_f

internal class TabTitleContent(
    private val pagerState: PagerState,
    private val index: Int,
    private val title: String
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Spacer(Modifier.width(16.dp))
            // currentPage changes during a scroll, so the emphasized style can switch before the
            // swipe ends, while the icon below waits for settledPage.
            KimiText(
                text = title,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = if (pagerState.currentPage == index) KdcTextStyles.uiT2Emphasized else KdcTextStyles.uiT2,
            )
            // Tab 0 never shows the lock; with the pager settled on page 2, only tab 2 shows it
            // and every other tab gets the spacer.
            if (index > 0 && pagerState.settledPage == index) {
                Icon(
                    painter = painterResource(Res.drawable.lock_f), contentDescription = "lock icon",
                    modifier = Modifier.padding(start = 2.dp).size(14.dp).offset(x = 2.dp),
                    tint = KimiComposeTheme.colors.fillsF4
                )
            } else {
                // This matches the leading 16dp spacer so titles without the icon keep equal
                // padding on both sides.
                Spacer(Modifier.width(16.dp))
            }
        }
    }
}
