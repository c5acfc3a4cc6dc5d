package com.garnolio.kimichat.ui.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import org.jetbrains.compose.resources.painterResource

// Draws the menu items in one row, with optional dividers between them.
@Composable
internal fun HorizontalContent(menuItems: List<KimiMenuItem>, itemClick: (KimiMenuItem) -> Unit) {
    // The fixed 68dp height fits a full item: 12 top padding + 20 icon + 4 icon gap + 20 text line
    // + 12 bottom padding = 68.
    Row(
        modifier = Modifier
            .height(68.dp)
            .shadow(2.dp, shape = RoundedCornerShape(12.dp))
            .background(KimiComposeTheme.colors.surfaceBgGray3DBubble, shape = RoundedCornerShape(12.dp))
        ,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The first item gets no leading gap, so spacing only ever appears between items, and an
        // empty list draws just the empty bubble.
        menuItems.forEachIndexed { index, item ->
            if(index != 0){
                // withDivider is read on the item that follows the divider, so the first item's
                // flag has no effect.
                if(item.withDivider){
                    // With a divider the gap between two items is 6 + 1 + 6 = 13dp, and without
                    // one it is 6dp.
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

                // Items without an icon show text only, centred within the row.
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

                // A null textColor falls back to the theme's primary text colour, just as
                // iconTintColor does for the icon.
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
