/*
 * Draws the Compose top bar of the follow screen. It has a back icon that pops the
 * NavHostController back stack and pager tabs that TabItem draws from the shared PagerState and
 * titles. The layout depends only on whether userName is empty: an empty name gives one row, and
 * any other name gives two rows.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_back_white
import org.jetbrains.compose.resources.painterResource

// Title bar of the follow screen: a back button and the tabs. When a user name is given,
// it is shown in its own row above the tabs.
@Composable
private fun TitleBar(
    navController: NavHostController,
    state: PagerState,
    userName: String = "",
    titles: List<String>
) {
    // The default empty userName selects the single-row branch. Any non-empty string, even one
    // made only of spaces, gives the two-row layout.
    if (userName.isNotEmpty()) {
        // The 12dp top padding is applied after height(40.dp), so it eats into those 40dp and
        // leaves 28dp for content. The icon fills exactly that: 2 + 24 + 2 = 28dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, end = 16.dp)
                .height(40.dp)
                .padding(top = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                modifier = Modifier.padding(vertical = 2.dp)
                    .size(24.dp)
                    .roundRippleClickable(
                        isCircle = true,
                        onClick = {
                            navController.popBackStack()
                        }
                    ),
                painter = painterResource(Res.drawable.icon_back_white),
                contentDescription = "back",
                tint = KimiComposeTheme.colors.labelsPrimary
            )
            // The two weighted spacers split the leftover width equally. The trailing 24dp spacer
            // mirrors the icon's width, so the name sits centered between the icon and that
            // placeholder.
            Spacer(Modifier.weight(1f))
            KimiText(
                userName,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiT1.copy(KimiComposeTheme.colors.labelsPrimary.copy(alpha = 0.9f))
            )
            Spacer(Modifier.weight(1f))
            // If the icon size changes, this width must change with it, or the centered name and
            // tabs will drift sideways.
            Spacer(
                modifier = Modifier.width(24.dp)
            )
        }
        // This row has only end padding and a 32dp minimum height, so tall tabs can make it grow.
        // Arrangement.Center centers the tabs across the row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 32.dp)
                .padding(end = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TabItem(state, titles)
        }
    } else {
        // The icon's 14dp vertical padding plus its 24dp size adds up to 52dp, the full row
        // height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, end = 16.dp)
                .height(52.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                modifier = Modifier.padding(vertical = 14.dp)
                    .size(24.dp)
                    .roundRippleClickable(
                        isCircle = true,
                        onClick = {
                            navController.popBackStack()
                        }
                    ),
                painter = painterResource(Res.drawable.icon_back_white),
                contentDescription = "back",
                tint = KimiComposeTheme.colors.labelsPrimary
            )
            // This uses the same spacer balancing as the named layout, here centering the tabs
            // between the back icon and the trailing 24dp placeholder.
            Spacer(Modifier.weight(1f))
            TabItem(state, titles)
            Spacer(Modifier.weight(1f))
            Spacer(
                modifier = Modifier.width(24.dp)
            )
        }
    }
}
