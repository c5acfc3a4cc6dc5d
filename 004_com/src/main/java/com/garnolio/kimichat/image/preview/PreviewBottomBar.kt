/*
 * Draws the bottom bar of an image preview: a round toggle at the start and, only while expanded,
 * a right-aligned row of action pills. The caller owns the expanded flag; the toggle only reports
 * the flipped value through onExpand. In windows narrower than 360dp, items that are neither
 * forceShowText nor last move into a vertical menu opened by a "more" pill. BottomBarItem draws
 * each pill, and the last pill in the row is marked primary so it shows its text and gets wider
 * padding.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KdcColors
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.copyToDpSize
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.down_b
import kimi.shared.generated.resources.more
import kimi.shared.generated.resources.up_b
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun PreviewBottomBar(
    isExpand: Boolean,
    bottomItems: List<PreviewBottomItem>,
    onExpand: (Boolean) -> Unit = {}
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 40.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The click reports the negated isExpand, and the arrow shows down while expanded and up
        // while collapsed. The modifier order sets the layout: kimiClick comes first, so the 8dp
        // vertical padding is clickable too. That padding sits outside the 28dp circle, and the
        // inner 5dp padding leaves an 18dp glyph.
        Icon(
            modifier = Modifier
                .kimiClick { onExpand(!isExpand) }
                .padding(horizontal = 0.dp, vertical = 8.dp)
                .size(28.dp)
                .background(
                    color = KimiComposeTheme.colors.alwaysTransparencyTagFill,
                    shape = CircleShape
                )
                .padding(5.dp)
                .align(Alignment.CenterStart),
            painter = painterResource(if (isExpand) Res.drawable.down_b else Res.drawable.up_b),
            tint = KimiComposeTheme.colors.alwaysWhite,
            contentDescription = ""
        )
        if (isExpand) {
            val windowWidth = kimiWindowSize.widthDp
            // This logs the current window width at error level on every composition while the bar
            // is expanded.
            Log.e("PreviewBottomBar") { "isExpand: $windowWidth" }
            Row(
                modifier = Modifier.fillMaxWidth().align(Alignment.CenterStart),
                horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Narrow windows move the secondary items into a "more" menu
                if (kimiWindowSize.widthDp < 360.dp) {
                    // This state is remembered only inside the narrow branch. If the window widens
                    // past 360dp, the state leaves composition, so the menu starts closed when the
                    // window narrows again.
                    val showMenu = remember { mutableStateOf(false) }
                    // For example, with items A, B (forceShowText), C and D, the menu gets A and
                    // C, the row keeps B and D, and D is primary.
                    val verticalItems = bottomItems.filterIndexed { index, item ->
                        !item.forceShowText && index < bottomItems.size - 1
                    }
                    // The "more" pill is drawn before the row items, so it sits leftmost in the
                    // right-aligned group. It is never primary, so its text shows only if its
                    // forceShowText is set.
                    BottomBarItem(
                        item = PreviewBottomItem(
                            text = stringResource(Res.string.more),
                            icon = Res.drawable.more,
                            onClick = { showMenu.value = true }
                        )
                    )
                    // Only items outside the menu stay in the row: every forceShowText item plus
                    // the last one. The primary check compares against the reduced list's last
                    // index, where the last item always lands.
                    val rowItems = bottomItems.minus(verticalItems)
                    rowItems.forEachIndexed { index, item ->
                        BottomBarItem(
                            item = item,
                            primary = index == rowItems.size - 1
                        )
                    }
                    // The menu gets the current visibility and closes itself by resetting the same
                    // state.
                    BottomVerticalMenu(showMenu.value, verticalItems) { showMenu.value = false }
                } else {
                    // In wide windows every item stays in the row, in list order, and the last one
                    // is primary.
                    bottomItems.forEachIndexed { index, item ->
                        BottomBarItem(
                            item = item,
                            primary = index == bottomItems.size - 1
                        )
                    }
                }

            }
        }
    }
}

@Composable
private fun BottomBarItem(
    item: PreviewBottomItem,
    primary: Boolean = false
) {
    // Each click calls the item's onClick with true. Horizontal padding is 12dp only for a primary
    // item with text; every other pill, including an icon-only primary, gets 8dp.
    Row(
        modifier = Modifier
            .heightIn(min = 40.dp)
            .background(
                color = KdcColors.alwaysTransparencyTagFill.dark,
                shape = RoundedCornerShape(12.dp)
            )
            .kimiClick { item.onClick(true) }
            .padding(
                horizontal = if (primary && item.text.isNotEmpty()) 12.dp else 8.dp,
                vertical = 8.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        item.icon?.let {
            Icon(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = KdcColors.alwaysWhite.dark
            )
        }
        // Text appears only when it is non-empty and the item is primary or forceShowText. The
        // spacer is added only after an icon, so a text-only pill has no leading gap.
        if (item.text.isNotEmpty() && (primary || item.forceShowText)) {
            if (item.icon != null) Spacer(Modifier.width(8.dp))
            KimiText(
                text = item.text,
                color = KdcColors.alwaysWhite.dark,
                style = KimiComposeTheme.typography.uiT2Emphasized.copyToDpSize()
            )
        }
    }
}
