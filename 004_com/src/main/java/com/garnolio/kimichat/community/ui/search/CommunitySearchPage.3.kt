package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.spAsDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_close
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

// One search-history chip: the label, followed by a close icon in delete mode or a spacer otherwise.
@Composable
@Preview
fun SearchHistory(
    history: String = "topic",
    inDeleteSearchHistoryMode: Boolean,
    onClick: (String) -> Unit = {},
    onDelete: (String) -> Unit = {}
) {
    // The clickable is applied before the start padding, so the ripple and touch area cover the
    // whole chip.
    Box(
        modifier = Modifier
            .background(KimiComposeTheme.colors.bgSecondary, RoundedCornerShape(8.dp))
            .heightIn(min = 32.spAsDp())
            .roundRippleClickable(
                enabled = true,
                cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                pressColor = KimiComposeTheme.colors.fillsF2,
                normalColor = KimiComposeTheme.colors.fillsF1,
            ) {
                onClick(history)
            }
            .padding(start = 10.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        KimiText(
            history,
            modifier = Modifier
                .padding(end = if (inDeleteSearchHistoryMode) 32.dp else 10.dp)
                .widthIn(max = 284.dp)
                .align(Alignment.CenterStart),
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiB2
        )
        if (inDeleteSearchHistoryMode) {
            // Size 32.dp minus 11.dp padding on each side leaves a 10.dp glyph inside a 32.dp
            // touch target.
            Icon(
                painter = painterResource(Res.drawable.icon_close),
                contentDescription = "close",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(32.dp)
                    .roundRippleClickable(
                        isCircle = true,
                        enabled = true,
                        cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF1,
                    ) {
                        // This inner clickable takes taps on the icon area, so those call onDelete
                        // instead of the chip's onClick.
                        onDelete(history)
                    }
                    .padding(11.dp),
                tint = KimiComposeTheme.colors.labelsQuaternary
            )
        } else {
            Spacer(Modifier.width(10.dp))
        }
    }
}
