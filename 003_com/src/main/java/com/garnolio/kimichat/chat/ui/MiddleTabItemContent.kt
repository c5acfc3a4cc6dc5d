/*
 * Draws one tab label for a pager, with an optional red dot to its upper right, as a composable
 * function object. Because it reads pagerState.currentPage, it recomposes when the page changes.
 * The matching tab gets the primary color and emphasized style, and every other tab gets the
 * tertiary color and plain style. A 7dp slot on each side of the text keeps the label's width the
 * same whether or not the dot is shown.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiNavigationItemRes

/**
 * The index must equal this tab's page position in the pager, or the wrong tab is highlighted.
 */
class MiddleTabItemContent(
    private val item: KimiNavigationItemRes,
    private val pagerState: PagerState,
    private val index: Int
) :
    @Composable
    (() -> Unit) {

    @Composable
    override fun invoke() {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            //左侧空出红点位置
            Spacer(modifier = Modifier.width(7.dp))
            // For example, with index 1 and currentPage 1 the text uses labelsPrimary with
            // uiT2Emphasized. When currentPage moves to 0 it switches to labelsTertiary with uiT2.
            Text(
                text = item.text,
                color = if (pagerState.currentPage == index) KimiComposeTheme.colors.labelsPrimary else KimiComposeTheme.colors.labelsTertiary,
                textAlign = TextAlign.Center,
                style = if (pagerState.currentPage == index) KdcTextStyles.uiT2Emphasized else KdcTextStyles.uiT2
            )
            if (item.showRedDot) {
                // The dot is a 7dp red circle lifted 4dp. Offset moves only where it is drawn, not
                // the space it takes, so the row keeps the same width as in the else branch.
                Spacer(
                    modifier = Modifier
                        .size(7.dp)
                        .offset(y = (-4).dp)
                        .background(
                            color = KimiComposeTheme.colors.colorsRed,
                            shape = CircleShape
                        )
                )
            } else {
                // This empty 7dp slot matches the dot's width, so the label does not shift when
                // the dot appears or goes away.
                Spacer(modifier = Modifier.width(7.dp))
            }
        }
    }
}
