/*
 * Draws the bottom bar of an image preview, with a page counter on the left and a group of
 * labelled action buttons on the right that pass taps to the caller's callbacks. PreviewBottomBar
 * places both groups at opposite ends of a 46 dp row. It builds each button through BottomBarItem,
 * which stacks an icon over a label in a clickable column. The counter reads the pager state on
 * each recomposition, so it follows page changes. When no pager state is given, the left slot
 * stays empty.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.theme.textInvert
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiText

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.ask
import kimi.composeapp.generated.resources.edit
import kimi.composeapp.generated.resources.icon_ask
import kimi.composeapp.generated.resources.icon_edit
import kimi.composeapp.generated.resources.share

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun PreviewBottomBar(
    state: PagerState?,
    onEdit: () -> Unit,
    onAsk: () -> Unit,
    onShare: () -> Unit
) {
    Row(
        Modifier
            .height(46.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // The counter slot keeps its fixed 75 dp width even when state is null and nothing is
        // drawn in it.
        Row(
            Modifier
                .width(75.dp)
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // currentPage is zero-based, so one is added for display. On the third of five pages
            // this shows "3" in white, followed by "/5" in the textInvert color.
            state?.let {
                KimiText(
                    text = "${it.currentPage + 1}",
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = androidx.compose.ui.text.font.FontWeight(600),
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                        lineHeight = 22.sp,
                    )
                )
                KimiText(
                    text = "/${it.pageCount}",
                    style = TextStyle(
                        color = textInvert,
                        fontSize = 14.sp,
                        fontWeight = androidx.compose.ui.text.font.FontWeight(600),
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                        lineHeight = 22.sp,
                    )
                )
            }
        }
        // 192 dp fits exactly three 48 dp items plus two 24 dp gaps. spacedBy with Alignment.End
        // packs fewer items against the right edge. For example, two items take 48 + 24 + 48 = 120
        // dp and leave 72 dp empty on the left.
        Row(
            modifier = Modifier.width(192.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.End),
            verticalAlignment = Alignment.Top,
        ) {
            // The Edit button is added only when isDesktop() returns false, so that case shows two
            // buttons instead of three.
            if (!isDesktop()) {
                BottomBarItem(
                    text = stringResource(resource = Res.string.edit),
                    icon = Res.drawable.icon_edit,
                    onClick = { onEdit() }
                )
            }
            BottomBarItem(
                text = stringResource(resource = Res.string.ask),
                icon = Res.drawable.icon_ask,
                onClick = { onAsk() }
            )
            // The 2 dp inner padding shrinks the drawn share icon to 20 dp inside the same 24 dp
            // box as the other icons.
            BottomBarItem(
                text = stringResource(resource = Res.string.share),
                icon = Res.drawable.share,
                iconPadding = 2.dp,
                onClick = { onShare() }
            )
        }
    }
}

/**
 * The whole 48 by 46 dp column is the click target, so tapping either the icon or the label runs
 * onClick.
 */
@Composable
private fun BottomBarItem(
    text: String,
    icon: DrawableResource,
    iconPadding: Dp = 0.dp,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .width(48.dp)
            .height(46.dp)
            .roundRippleClickable(offsetY = (-3).dp) {
                onClick()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Modifier order matters here. The 4 dp bottom padding sits outside the 24 dp size, and
        // iconPadding is applied inside it. Together with the 18 sp label line height, this fills
        // the column's 46 dp height (4 + 24 + 18).
        Icon(
            painter = painterResource(resource = icon),
            contentDescription = null,
            modifier = Modifier
                .padding(bottom = 4.dp)
                .size(24.dp)
                .padding(iconPadding),
            tint = Color.White
        )
        KimiText(
            text = text,
            style = TextStyle(
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = androidx.compose.ui.text.font.FontWeight(600),
                textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                lineHeight = 18.sp,
            )
        )
    }
}
