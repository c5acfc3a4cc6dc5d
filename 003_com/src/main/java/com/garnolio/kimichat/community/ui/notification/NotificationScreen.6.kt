package com.garnolio.kimichat.community.ui.notification

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.favorite_f
import kimi.shared.generated.resources.like_f
import org.jetbrains.compose.resources.painterResource

// Draws a clickable stack of one to three user avatars, plus a small badge that marks
// the item as a like or a favorite when one of the flags is set.
@Composable
fun ItemAvatar(
    list: List<UserInfo> = emptyList(),
    hasCollect: Boolean = false,
    hasLike: Boolean = false,
    onClick: () -> Unit = {}
) {
    // The width is 54dp rather than 42dp so the badge, which ends at x 46, is not clipped and
    // stays inside the click area.
    Box(
        modifier = Modifier
            .width(54.dp)
            .height(42.dp)
            .noRippleClickable { onClick.invoke() },
        contentAlignment = Alignment.TopStart
    ) {
        // An empty list draws no avatar, and only the badge can show. Lists longer than three show
        // just the first three users.
        when {
            list.size == 1 -> {
                AsyncImage(
                    model = list[0].userBase.avatarImage.url,
                    contentDescription = "kimi 内容头像",
                    modifier = Modifier
                        .size(42.dp)
                        .clip(CircleShape)
                        .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, CircleShape)
                        .background(Color(0xFFF5F5F5)),
                    contentScale = ContentScale.Crop
                )
            }
            list.size == 2 -> {
                Box(
                    Modifier
                        .size(42.dp)
                ) {
                    // The first avatar spans x 17..37 at the top. The second, declared later,
                    // draws over it at x 3..20, y 18..35. Its white border keeps the overlap edge
                    // visible.
                    AsyncImage(
                        model = list[0].userBase.avatarImage.url,
                        contentDescription = "kimi 内容头像",
                        modifier = Modifier
                            .padding(start = 17.dp)
                            .size(20.dp)
                            .clip(CircleShape)
                            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, CircleShape)
                            .background(Color(0xFFF5F5F5)),
                        contentScale = ContentScale.Crop
                    )
                    AsyncImage(
                        model = list[1].userBase.avatarImage.url,
                        contentDescription = "kimi 内容头像",
                        modifier = Modifier
                            .padding(start = 3.dp, top = 18.dp)
                            .size(17.dp)
                            .clip(CircleShape)
                            .border(0.5.dp, KimiComposeTheme.colors.alwaysWhite, CircleShape)
                            .background(Color(0xFFF5F5F5)),
                        contentScale = ContentScale.Crop
                    )
                }
            }
            list.size >= 3 -> {
                Box(
                    Modifier
                        .size(42.dp)
                ) {
                    // This is the same idea as the two-user layout. The first avatar sits at x
                    // 21..41, y 0..20. The second sits at x 7..21, y 22..36. The third sits at x
                    // 3..15, y 6..18. Each later avatar is drawn above the earlier ones, so
                    // reordering these calls changes which one sits on top.
                    AsyncImage(
                        model = list[0].userBase.avatarImage.url,
                        contentDescription = "kimi 内容头像",
                        modifier = Modifier
                            .padding(start = 21.dp)
                            .size(20.dp)
                            .clip(CircleShape)
                            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, CircleShape)
                            .background(Color(0xFFF5F5F5)),
                        contentScale = ContentScale.Crop
                    )
                    AsyncImage(
                        model = list[1].userBase.avatarImage.url,
                        contentDescription = "kimi 内容头像",
                        modifier = Modifier
                            .padding(start = 7.dp, top = 22.dp)
                            .size(14.dp)
                            .clip(CircleShape)
                            .border(0.5.dp, KimiComposeTheme.colors.alwaysWhite, CircleShape)
                            .background(Color(0xFFF5F5F5)),
                        contentScale = ContentScale.Crop
                    )
                    AsyncImage(
                        model = list[2].userBase.avatarImage.url,
                        contentDescription = "kimi 内容头像",
                        modifier = Modifier
                            .padding(start = 3.dp, top = 6.dp)
                            .size(12.dp)
                            .clip(CircleShape)
                            .border(0.5.dp, KimiComposeTheme.colors.alwaysWhite, CircleShape)
                            .background(Color(0xFFF5F5F5)),
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }
        // When both flags are set, hasLike decides both the colour and the icon, so the two can
        // never disagree.
        if (hasCollect || hasLike) {
            val collectColor = if (hasLike) KimiComposeTheme.colors.colorsRed else KimiComposeTheme.colors.colorsYellow
            // The badge is bottom-aligned in the 42dp-high box, so it spans y 22..42, and with a
            // 26dp start it spans x 26..46. That overlaps the lower right of the avatar area. The
            // 1.5dp border in the background colour, drawn before the inner 1dp padding, gives a
            // ring that separates the badge from the avatars beneath.
            Box(

                modifier = Modifier
                    .padding(start = 26.dp)
                    .size(20.dp)
                    .clip(CircleShape)
                    .border(1.5.dp, KimiComposeTheme.colors.bgPrimary, CircleShape)
                    .padding(1.dp)
                    .background(collectColor, CircleShape)
                    .align(Alignment.BottomStart), contentAlignment = Alignment.TopStart
            ) {
                // This is picked by the same flag as the colour above, so icon and colour always
                // change together.
                val icon = if (hasLike) {
                    painterResource(Res.drawable.like_f)
                } else {
                    painterResource(Res.drawable.favorite_f)
                }
                Icon(
                    icon,
                    contentDescription = "image description",
                    modifier = Modifier.size(12.dp).align(Alignment.Center),
                    tint = KimiComposeTheme.colors.alwaysWhite
                )
            }
        }

    }
}
