/*
 * Shows a popup menu whose items are stacked vertically, and draws a single row of menu items for
 * a horizontal bar. VerticalSelectableMenu renders only while the shared popup state is true. It
 * sizes the menu from the measured text of its items, shifts the popup by an edge offset, and
 * hands the items to VerticalSelectableMenuContent inside KimiPopup. Dismissing the popup writes
 * false back to that same state, so the caller owns and observes it. HorizontalContent only
 * reports clicks and leaves closing to its caller.
 */
package com.garnolio.kimichat.ui.menu

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.KimiPopup
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.VerticalDivider
import androidx.compose.ui.draw.shadow
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import org.jetbrains.compose.resources.painterResource

@Composable
fun VerticalSelectableMenu(
    modifier: Modifier = Modifier,
    smallSize: Boolean = false,
    popup: MutableState<Boolean>,
    list: List<KimiMenuItem>,
    horizontalEdgeProtectSize: Int = 0,
    background: Color = KimiComposeTheme.colors.bgContextualMenu,
    alignment: Alignment = Alignment.TopStart,
    offset: IntOffset = IntOffset.Zero,
    offsetProvider: ((IntSize) -> IntOffset)? = null,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    dismissOnItemClick: Boolean = true,
    onDismissRequest: () -> Unit = {}
) {
    if (popup.value) {
        // Height of a single menu item
        val width = (if (smallSize) 12.dp else 24.dp) +
                maxOf(22.sp.toPx().toDp(), 22.dp) + 0.6.dp
        // For three items this gives 46.6 × 3 − 0.6 = 139.2.dp, which drops the trailing 0.6.dp
        // separator after the last item.
        val height = width * list.size - 0.6.dp
        val textMeasurer = rememberTextMeasurer()
        // The remember has no keys, so the width is measured once each time this branch enters
        // composition; a list change while the menu is open keeps the old width.
        val maxTextWidth = remember {
            list.maxOfOrNull { item ->
                val layoutResult = textMeasurer.measure(
                    text = item.text,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight(600),
                        textAlign = TextAlign.Start,
                        lineHeight = 22.sp
                    )
                )
                layoutResult.size.width
            } ?: 0
        }
        // Adds 70.dp around the widest text and then enforces a floor. For example, 80.dp of text
        // gives 150.dp, which is raised to 160.dp, while 120.dp of text gives 190.dp.
        val minWidth = (maxTextWidth.toDp() + 70.dp).coerceAtLeast(160.dp)
        val widthPx = minWidth.toPx().toInt()
        val heightPx = height.toPx().toInt()
        // This is the full menu size in pixels (width and height), and it is what offsetProvider
        // receives.
        val totalHeight = IntSize(widthPx, heightPx)
        Log.d("VerticalSelectableMenu") { "totalHeight: $totalHeight" }
        // Keep the popup away from the screen edge it is aligned to
        val basicOffset = when (alignment) {
            // Start alignments move the popup left by the protect size.
            Alignment.TopStart, Alignment.CenterStart, Alignment.BottomStart -> {
                IntOffset(-horizontalEdgeProtectSize, 0)
            }

            // End alignments move it right by the same amount.
            Alignment.TopEnd, Alignment.CenterEnd, Alignment.BottomEnd -> {
                IntOffset(horizontalEdgeProtectSize, 0)
            }

            else -> {
                // Top, center and bottom center alignments get no horizontal shift.
                IntOffset(0, 0)
            }
        }
        KimiPopup(
            alignment,
            (offsetProvider?.invoke(totalHeight) ?: offset) + basicOffset,
            {
                // The state is cleared before the caller's callback runs, so onDismissRequest
                // already sees the menu as closed.
                popup.value = false
                onDismissRequest()
            },
            PopupProperties(
                focusable = false,
                dismissOnBackPress = dismissOnBackPress,
                dismissOnClickOutside = dismissOnClickOutside
            )
        ) {
            // Items are stacked in a column at the measured width, inset by the edge protect size;
            // a pick closes the menu unless dismissOnItemClick is off. Dismissing without a pick
            // goes through the popup's onDismissRequest above.
            VerticalSelectableMenuContent(
                modifier = modifier,
                horizontalPadding = horizontalEdgeProtectSize,
                minWidth = minWidth,
                maxWidth = minWidth,
                backgroundColor = background,
                items = list,
                dismissOnClick = dismissOnItemClick,
                expandedState = popup,
                compact = smallSize,
            )
        }
    }
}

// Draws the menu items in one row, with optional dividers between them.
@Composable
internal fun HorizontalContent(menuItems: List<KimiMenuItem>, itemClick: (KimiMenuItem) -> Unit) {
    Row(
        modifier = Modifier
            .height(68.dp)
            .shadow(2.dp, shape = RoundedCornerShape(12.dp))
            .background(KimiComposeTheme.colors.surfaceBgGray3DBubble, shape = RoundedCornerShape(12.dp))
        ,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A separator goes only before the second and later items. A 6.dp gap is always added
        // there, and when that later item has withDivider set, it is preceded by another 6.dp gap
        // and a 42.dp divider.
        menuItems.forEachIndexed { index, item ->
            if(index != 0){
                if(item.withDivider){
                    Spacer(modifier = Modifier.width(6.dp))
                    VerticalDivider(modifier = Modifier.height(42.dp), thickness = 1.dp, color = Color.Red)
                }
                Spacer(modifier = Modifier.width(6.dp))
            }

            Column(
                modifier = Modifier
                    .roundRippleClickable(cornerRadius = 0.dp) {
                        itemClick(item)
                    }
                    .padding(16.dp, 12.dp, 16.dp, 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally){

                // The icon is optional and falls back to the theme's primary icon tint when the
                // item has no tint of its own.
                if(item.icon != null){
                    Icon(
                        painter = painterResource(item.icon),
                        contentDescription = item.text,
                        modifier = Modifier
                            .padding(bottom = 4.dp)
                            .size(20.dp),
                        tint = item.iconTintColor?: KimiComposeTheme.colors.iconPrimary
                    )
                }

                // The text color falls back to the theme's primary text color when the item sets
                // none.
                KimiText(
                    text = item.text,
                    style = TextStyle(
                        color = item.textColor?: KimiComposeTheme.colors.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 20.sp
                    )
                )
            }
        }
    }
}
