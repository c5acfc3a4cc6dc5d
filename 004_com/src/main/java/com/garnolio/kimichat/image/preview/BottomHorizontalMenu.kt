/*
 * Shows a bottom menu of horizontally spread items inside a dialog, each drawn as an optional
 * circular icon above a centred label. BottomHorizontalMenu builds the dialog and card and hands
 * each PreviewBottomItem to BottomHorizontalMenuItem in list order. A tap calls that item's
 * onClick. Dismissal only goes back to the caller through closeDialog, so the caller owns
 * showBottomMenu and must clear it itself.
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
import com.garnolio.kimichat.ui.components.DragToCloseDialog
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import org.jetbrains.compose.resources.painterResource

@Composable
fun BottomHorizontalMenu(
    showBottomMenu: Boolean,
    bottomItems: List<PreviewBottomItem>,
    closeDialog: () -> Unit
) {
    // showBottomMenu is passed straight through as the first argument. A dismiss request only
    // calls closeDialog and changes no state here. Dragging is turned off with draggable = false.
    DragToCloseDialog(
        showBottomMenu, onDismissRequest = {
            closeDialog()
        },
        draggable = false
    ) {
        Box(
            modifier = Modifier.wrapContentSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The card fills narrow screens but is capped at WidgetWidthSize.BIG on wide ones. The
            // shadow uses the same 16dp rounded shape as the clip further down, so the shadow
            // follows the card outline.
            Box(
                modifier = Modifier
                    .widthIn(max = WidgetWidthSize.BIG).fillMaxWidth()
                    .wrapContentHeight()
                    .shadow(16.dp, shape = RoundedCornerShape(16.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                // The modifier order matters here. navigationBarsPadding comes before height, so
                // the 142dp is the space for content and the inset is added outside it. For
                // example, with a 48dp navigation bar the coloured card is 190dp tall.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        // swallow clicks so they don't reach the dialog behind the card
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {}
                        )
                        .background(KimiComposeTheme.colors.bgShareActionCard)
                        .navigationBarsPadding()
                        .height(142.dp)
                        .clip(RoundedCornerShape(16.dp)),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each item is a 48dp icon plus 8dp of spacing and an 18sp line of text, about
                    // 74dp. Adding the 34dp top padding gives about 108dp, which fits within the
                    // 142dp height. SpaceEvenly spreads the items across the width.
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = 16.dp, top = 34.dp, end = 16.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Items are drawn in list order. An empty list leaves an empty card of the
                        // same height.
                        bottomItems.forEach { item ->
                            BottomHorizontalMenuItem(item)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun BottomHorizontalMenuItem(
    bottomItem: PreviewBottomItem,
) {
    // The minimum width of 48dp keeps the tap target at least as wide as the icon circle, even
    // when the label is short.
    Column(
        modifier = Modifier
            .widthIn(min = 48.dp)
            .wrapContentSize()
            .roundRippleClickable(offsetX = (-5).dp, offsetY = (-5).dp) {
                // Every tap passes false to onClick. Nothing in this menu closes the dialog after
                // a tap.
                bottomItem.onClick(false)
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // When the item has no icon, only the label is drawn. The label then sits at the top of
        // the item instead of 56dp lower.
        if (bottomItem.icon != null) {
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .background(
                        KimiComposeTheme.colors.surfaceBgGrayThemeCard,
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Icon(
                    painter = painterResource(bottomItem.icon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp).align(Alignment.Center),
                    tint = KimiComposeTheme.colors.iconNeutralPrimary
                )
            }
        }
        // The label uses the same colour token as the icon tint, so text and icon always match.
        KimiText(
            text = bottomItem.text,
            modifier = Modifier
                .padding(top = 8.dp)
                .wrapContentSize(),
            style = TextStyle(
                color = KimiComposeTheme.colors.iconNeutralPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
            )
        )
    }
}
