/*
 * Shows a bottom dialog holding one row of preview actions. The public composable puts a card
 * inside DragToCloseDialog, and the private one draws each PreviewBottomItem as a circular icon
 * with a label under it. The caller's visible flag decides whether the dialog shows, and dismissal
 * reaches the caller through onDismiss. Tapping an item only runs that item's onClick, so closing
 * the dialog after an action is left to the callback.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.DragToCloseDialog
import com.garnolio.kimichat.ui.components.KimiText
import org.jetbrains.compose.resources.painterResource

@Composable
fun BottomHorizontalMenu(
    visible: Boolean,
    bottomItems: List<PreviewBottomItem>,
    onDismiss: () -> Unit
) {
    // With usePlatformDefaultWidth set to false, the dialog's own width limit is off, so the inner
    // Box decides the card's width.
    DragToCloseDialog(
        visible = visible,
        onDismissRequest = { onDismiss() },
        usePlatformDefaultWidth = false
    ) {
        Box(
            modifier = Modifier.wrapContentSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Because widthIn comes before fillMaxWidth, the card fills the available width but
            // never grows past WidgetWidthSize.BIG.
            Box(
                modifier = Modifier.widthIn(max = WidgetWidthSize.BIG)
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .shadow(
                        elevation = 16.dp,
                        shape = RoundedCornerShape(16.dp),
                    )
            ) {
                // Remembered so the same source survives recomposition. It is used only by the
                // indication-free click below.
                val interactionSource = remember {
                    MutableInteractionSource()
                }
                // The background is drawn before navigationBarsPadding, so it also covers the
                // navigation bar inset. The 142dp height then applies to the content inside that
                // inset, which makes the card taller by the inset height.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        // Swallows taps on the card without a ripple
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {

                        }
                        .background(KimiComposeTheme.colors.bgShareActionCard)
                        .navigationBarsPadding()
                        .height(142.dp)
                        .clip(RoundedCornerShape(16.dp)),
                ) {
                    // SpaceEvenly gives equal gaps around every item, and the 34dp top padding
                    // pushes the icons down from the card's top edge. Items are neither wrapped
                    // nor scrolled, so they all share this one row.
                    Row(
                        modifier = Modifier.fillMaxSize().padding(start = 16.dp, top = 34.dp, end = 16.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Items appear left to right in list order. An empty list still shows the
                        // card, with nothing in it.
                        bottomItems.forEach {
                            BottomHorizontalMenuItem(it)
                        }

                    }
                }
            }
        }

    }
}

@Composable
private fun BottomHorizontalMenuItem(bottomItem: PreviewBottomItem) {
    // The 48dp minimum width matches the icon circle, so a short label never makes the tap target
    // narrower than the icon.
    Column(
        modifier = Modifier.widthIn(min = 48.dp)
            .wrapContentSize()
            .roundRippleClickable(
                offsetX = (-5).dp,
                offsetY = (-5).dp
            ) {
                // Only the item's own handler runs here. The dialog stays open unless that handler
                // hides it.
                bottomItem.onClick()
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .background(
                    color = KimiComposeTheme.colors.surfaceBgGrayThemeCard,
                    shape = CircleShape
                ),
        ) {
            // The content description is null because the text label below names the action.
            Icon(
                painter = painterResource(bottomItem.icon),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.Center),
                tint = KimiComposeTheme.colors.iconNeutralPrimary
            )
        }

        // The label uses the same color as the icon tint and is centered under the circle.
        KimiText(
            text = bottomItem.text,
            modifier = Modifier
                .padding(top = 8.dp)
                .wrapContentSize(),
            style = TextStyle(
                color = KimiComposeTheme.colors.iconNeutralPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                textAlign = TextAlign.Center,
                lineHeight = 18.sp
            )
        )
    }
}
