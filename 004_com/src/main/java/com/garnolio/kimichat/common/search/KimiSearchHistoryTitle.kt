/*
 * Draws the header row of a search-history list, with a one-line title on the left and, on the
 * right, controls that depend on whether the caller is in delete mode. The composable keeps no
 * state of its own. The caller owns inDeleteSearchHistoryMode and must flip it in answer to
 * onStartDelete and onFinishDelete, or the row never changes. Outside delete mode a single icon
 * shows. Inside it, a cancel label and a delete-all label, split by a thin divider, take the
 * icon's place.
 */
package com.garnolio.kimichat.common.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.delete_all
import kimi.shared.generated.resources.search_history
import kimi.shared.generated.resources.delete

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * modifier has no default, so every caller must pass one. deleteIconRes and deleteIconSize only
 * affect the icon shown outside delete mode, which is 24.dp unless overridden.
 */
@Composable
fun KimiSearchHistoryTitle(
    modifier: Modifier,
    inDeleteSearchHistoryMode: Boolean,
    deleteIconRes: DrawableResource = Res.drawable.delete,
    deleteIconSize: Dp = 24.dp,
    onStartDelete: () -> Unit,
    onFinishDelete: () -> Unit,
    onDeleteAllSearchHistory: () -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title is held to one line with an ellipsis, so a long localized string is cut off
        // instead of wrapping and making the header taller.
        KimiText(
            text = stringResource(Res.string.search_history),
            color = KimiComposeTheme.colors.labelsPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiT2Emphasized,
        )
        // Being the only weighted child, the spacer takes whatever width the title and the
        // controls leave over, which pushes the controls to the right edge.
        Spacer(modifier = Modifier.weight(1f))
        // Compose recomposes this branch whenever the caller changes the flag, so the two sets of
        // controls are never shown together.
        if (!inDeleteSearchHistoryMode) {
            // Only this control passes isCircle = true; both text controls below pass false with
            // the same corner radius and colors.
            Icon(
                painter = painterResource(deleteIconRes),
                contentDescription = "",
                modifier = Modifier
                    .size(deleteIconSize)
                    .roundRippleClickable(
                        isCircle = true,
                        cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF1,
                        onClick = onStartDelete,
                    )
                    .pointerHoverIcon(PointerIcon.Hand),
                tint = KimiComposeTheme.colors.labelsTertiary,
            )
        } else {
            // The click modifier comes before padding in the chain, so it wraps the padded box and
            // the 8.dp on each side is part of the tappable area.
            KimiText(
                stringResource(Res.string.cancel),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiT2,
                modifier = Modifier
                    .roundRippleClickable(
                        isCircle = false,
                        cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF1,
                        onClick = onFinishDelete,
                    )
                    .pointerHoverIcon(PointerIcon.Hand)
                    .padding(horizontal = 8.dp)
                    .align(Alignment.CenterVertically),
                textAlign = TextAlign.Center
            )
            // The divider is 12.dp tall and 0.5.dp thick, and its 4.dp horizontal padding spaces
            // it from the two labels.
            VerticalDivider(
                Modifier.height(12.dp).padding(horizontal = 4.dp),
                0.5.dp, color = KimiComposeTheme.colors.separatorsS1
            )
            // The click passes straight to onDeleteAllSearchHistory with no confirmation here and
            // no change of mode. Any prompt, or leaving delete mode, is up to the caller.
            KimiText(
                stringResource(Res.string.delete_all),
                color = KimiComposeTheme.colors.colorsRed,
                style = KimiComposeTheme.typography.uiT2, modifier = Modifier
                    .roundRippleClickable(
                        isCircle = false,
                        cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF1,
                        onClick = onDeleteAllSearchHistory,
                    )
                    .pointerHoverIcon(PointerIcon.Hand)
                    .padding(horizontal = 4.dp)
                    .align(Alignment.CenterVertically),
                textAlign = TextAlign.Center
            )
        }

    }
}
