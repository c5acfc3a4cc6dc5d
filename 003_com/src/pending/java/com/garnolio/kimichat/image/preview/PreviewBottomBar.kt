/*
 * Draws the preview's bottom action bar as a full-width row of rounded buttons on a translucent
 * fill, packed to the end with 12.dp gaps, one per PreviewBottomItem in list order. Each button
 * shows a 24.dp white icon and calls its item's onClick when tapped. Only the final item also
 * shows its text and gets wider side padding. An empty list draws an empty row.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KdcColors
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.copyToDpSize
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import org.jetbrains.compose.resources.painterResource

@Composable
fun PreviewBottomBar(list: List<PreviewBottomItem>) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // isLast compares the index with list.size - 1, so with three items only index 2 gets a
        // label. A single item is both first and last and is labelled.
        list.forEachIndexed { index, item ->
            BottomBarItem(
                item = item,
                isLast = index == list.size - 1
            )
        }
    }
}

/**
 * Renders one button. isLast defaults to false, which gives the icon-only form with 8.dp side
 * padding.
 */
@Composable
private fun BottomBarItem(item: PreviewBottomItem, isLast: Boolean = false) {
    // kimiClick comes before padding in the chain, so the padded area inside the background is
    // part of the tap target.
    Row(
        modifier = Modifier
            .background(KdcColors.alwaysTransparencyTagFill.dark, RoundedCornerShape(12.dp))
            .kimiClick { item.onClick() }
            .padding(horizontal = if (isLast) 12.dp else 8.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription is null, so the icon exposes no accessibility text of its own.
        Icon(
            painter = painterResource(item.icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = KdcColors.alwaysWhite.dark
        )
        // Only the last item shows its label next to the icon
        if (isLast) {
            Spacer(modifier = Modifier.width(8.dp))
            // The label uses the emphasized T2 style passed through copyToDpSize, in white like
            // the icon.
            KimiText(
                text = item.text,
                style = KimiComposeTheme.typography.uiT2Emphasized.copyToDpSize(),
                color = KdcColors.alwaysWhite.dark
            )
        }
    }
}
