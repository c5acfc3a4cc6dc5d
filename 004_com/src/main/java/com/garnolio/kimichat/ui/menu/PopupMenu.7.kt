package com.garnolio.kimichat.ui.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.toDp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_check
import org.jetbrains.compose.resources.painterResource

@Composable
internal fun VerticalSelectableMenuContent(
    modifier: Modifier,
    horizontalPadding: Int,
    minWidth: Dp,
    maxWidth: Dp,
    backgroundColor: Color,
    items: List<KimiMenuItem>,
    dismissOnClick: Boolean,
    expandedState: MutableState<Boolean>,
    compact: Boolean
) {
    // Shadow comes before background so both use the same 8 dp rounded shape; width stays between
    // minWidth and maxWidth.
    Column(
        modifier = modifier
            .padding(
                horizontal = horizontalPadding.toDp(),
                vertical = 0.dp
            )
            .widthIn(min = minWidth, max = maxWidth)
            .shadow(4.dp, shape = RoundedCornerShape(8.dp))
            .background(backgroundColor, shape = RoundedCornerShape(8.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each row's click handler is remembered per index, keyed on the item, the dismiss flag
        // and the state holder, so the lambda is rebuilt only when one of those changes.
        items.forEachIndexed { index, item ->
            val onClick: () -> Unit = remember(item, dismissOnClick, expandedState) {
                {
                    // The item's own action runs before the menu closes, so it still runs while
                    // the menu is shown.
                    item.onClick()
                    if (dismissOnClick) {
                        // Writing false to the shared expanded state is what closes the menu; with
                        // dismissOnClick off the menu stays open after a pick.
                        expandedState.value = false
                    }
                }
            }
            // Padding is applied after clickable, so the touch and ripple area covers the padded
            // row, not just the text.
            Row(
                modifier = Modifier
                    .clickable(onClick = onClick)
                    .padding(
                        horizontal = 12.dp,
                        vertical = 12.dp.takeIf { !compact } ?: 6.dp,
                    )
                    .heightIn(min = 22.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A selected row prefers its own selectedColor and falls back to the brand color;
                // an unselected row prefers textColor, then primary text.
                val textColor = if (item.selected) {
                    item.selectedColor ?: KimiComposeTheme.colors.textBrand
                } else {
                    item.textColor ?: KimiComposeTheme.colors.textPrimary
                }
                KimiText(
                    text = item.text,
                    maxLines = 1,
                    style = TextStyle(
                        fontSize = 14.sp,
                        lineHeight = 22.sp,
                        color = textColor,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Start
                    )
                )
                // The weighted spacer takes up the leftover width, pushing the check icon to the
                // trailing edge.
                Spacer(modifier = Modifier.weight(1f))
                if (item.selected) {
                    Icon(
                        painter = painterResource(Res.drawable.icon_check),
                        contentDescription = "them icon",
                        modifier = Modifier.size(22.dp),
                        tint = KimiComposeTheme.colors.textBrand
                    )
                }
            }
            // Thin divider between items, none after the last one
            if (index != items.size - 1) {
                // A 0.6 dp line in the border color between rows.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(0.6f.dp)
                        .background(KimiComposeTheme.colors.borderNormal),
                )
            }
        }
    }
}
