/*
 * Draws a full-screen page of users: a header row with a back icon and a title, then a list
 * filling the remaining height. Header taps call navigateUp on the controller. Taps on list rows
 * either open a chat with that user through the same controller or pass the user to the view
 * model's follow.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.community.follow.FollowViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_back_white
import org.jetbrains.compose.resources.painterResource

// Like-user list page: title bar with a back icon and label, then the list of users.
@Composable
private fun LikeUserListScreenContent(
    controller: NavHostController,
    list: List<UserInfo>,
    model: FollowViewModel,
) {
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.bgPrimary)
                .padding(top = 36.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The height of 40dp is applied after the side padding but before the 12dp top padding, so
        // content gets 40 − 12 = 28dp, which exactly fits the 24dp icon plus its 2dp vertical
        // padding on each side.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp, end = 16.dp)
                    .height(40.dp)
                    .padding(top = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            val tint = KimiComposeTheme.colors.labelsPrimary
            // Tapping the circular ripple area pops back to the previous destination.
            Icon(
                painter = painterResource(resource = Res.drawable.icon_back_white),
                contentDescription = "back",
                modifier =
                    Modifier
                        .padding(vertical = 2.dp)
                        .size(24.dp)
                        .roundRippleClickable(isCircle = true) { controller.navigateUp() },
                tint = tint,
            )
            // This spacer and the one after the title have equal weight, so they split the
            // leftover row width evenly around the title.
            Spacer(Modifier.weight(1f, true))
            KimiText(
                text = "点赞的人",
                maxLines = 1,
                style =
                    KimiComposeTheme.typography.uiT1.copy(
                        color = KimiComposeTheme.colors.labelsPrimary.copy(alpha = 0.9f),
                    ),
            )
            Spacer(Modifier.weight(1f, true))
            // The 24dp width matches the back icon's size, so the title is centred across the full
            // row rather than in the space after the icon.
            Spacer(Modifier.width(24.dp))
        }
        // Weight makes this box take all column height left below the header.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .weight(1f, true),
            contentAlignment = Alignment.TopStart,
        ) {
            // Opening a chat passes an empty string when the user's avatar is null, so
            // navigateToChat never receives null for it.
            FollowItemList(
                list = list,
                onSecondClick = {
                    controller.navigateToChat(it.id, it.nickName, it.avatar ?: "")
                },
                onFollowClick = {
                    model.follow(it)
                },
            )
        }
    }
}
