/*
 * Draws the action bar under a community moment: a like item, an optional favorite item, a comment
 * item, and an ask button. KimiMomentFooter picks each item's icon, label and highlight from the
 * flags and counts it is given. It then hands the drawing to FooterItem and KimiContentAskButton.
 * It keeps no state, and every tap goes straight to a caller lambda, so the caller must pass new
 * flags and counts for the bar to change.
 */
package com.garnolio.kimichat.community.ui.common.widget.footer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.addconversation
import kimi.shared.generated.resources.comment
import kimi.shared.generated.resources.comments
import kimi.shared.generated.resources.favorite
import kimi.shared.generated.resources.favorite_f
import kimi.shared.generated.resources.kimi_to
import kimi.shared.generated.resources.like
import kimi.shared.generated.resources.like_f
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * moment底部按钮
 */
@Composable
fun KimiMomentFooter(
    modifier: Modifier = Modifier,
    isLiked: Boolean = false,
    likeNum: Int = 0,
    isFavorite: Boolean = false,
    favoriteNum: Int = 0,
    showFavorite: Boolean = false,
    commentNum: Int = 0,
    likeClick: () -> Unit = {},
    favoriteClick: () -> Unit = {},
    commentClick: () -> Unit = {},
    askKimiClick: (isPrivate: Boolean) -> Unit = {},
) {
    // widthIn comes before fillMaxWidth, so the row fills the available width but never grows past
    // WidgetWidthSize.MIDDLE; the height is fixed at 28dp.
    Row(
        modifier = modifier.widthIn(max = WidgetWidthSize.MIDDLE).fillMaxWidth().height(28.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weighted items split the width left after the unweighted ask button is measured, in
        // equal shares. A count of 0 or below shows the fallback label instead of a number, so
        // likeNum = 0 shows "赞".
        FooterItem(
            modifier = Modifier.weight(1f),
            drawableResource = if (isLiked) Res.drawable.like_f else Res.drawable.like,
            count = if (likeNum > 0) CommunityViewModel.formatNum(likeNum) else "赞",
            highlight = isLiked,
            onClick = likeClick
        )
        // Leaving out the favorite item changes the split from three equal shares to two.
        if (showFavorite) {
            // The yellow highlightColor replaces FooterItem's default red for the favorite item
            // only.
            FooterItem(
                modifier = Modifier.weight(1f),
                drawableResource = if (isFavorite) Res.drawable.favorite_f else Res.drawable.favorite,
                count = if (favoriteNum > 0) CommunityViewModel.formatNum(favoriteNum) else "收藏",
                highlight = isFavorite,
                highlightColor = KimiComposeTheme.colors.colorsYellow,
                onClick = favoriteClick
            )
        }
        // The comment item is never highlighted. Its fallback label comes from a string resource,
        // while the like and favorite fallbacks are fixed literals.
        FooterItem(
            modifier = Modifier.weight(1f),
            drawableResource = Res.drawable.comment,
            count = if (commentNum > 0) CommunityViewModel.formatNum(commentNum) else stringResource(
                Res.string.comments
            ),
            onClick = commentClick
        )
        // askKimiClick is always called with false here, and the button takes only its natural
        // width.
        KimiContentAskButton(
            resource = Res.drawable.addconversation,
            text = stringResource(Res.string.kimi_to),
            onClick = { askKimiClick(false) }
        )
    }
}

/**
 * 底部按钮
 */
@Composable
fun FooterItem(
    modifier: Modifier = Modifier,
    drawableResource: DrawableResource,
    count: String,
    highlight: Boolean = false,
    highlightColor: Color = KimiComposeTheme.colors.colorsRed,
    onClick: () -> Unit = {}
) {
    // The caller's modifier, which carries the weight, comes before the click modifier, so the
    // whole weighted area reacts to taps.
    Row(
        modifier = modifier.roundRippleClickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the icon tint follows highlight. The text below stays in labelsSecondary in both
        // states.
        Icon(
            painter = painterResource(drawableResource),
            contentDescription = "image description",
            modifier = Modifier.size(20.dp),
            tint = if (highlight) highlightColor else KimiComposeTheme.colors.labelsSecondary
        )
        Spacer(modifier = Modifier.width(4.dp))
        // The 14dp minimum width keeps a one-character label from making the item narrower. The
        // text is held to a single line.
        KimiText(
            text = count,
            modifier = Modifier.widthIn(min = 14.dp),
            color = KimiComposeTheme.colors.labelsSecondary,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiB1.copy(fontSize = KimiComposeTheme.typography.uiB1.fontSize.dpAsSp())
        )
    }
}


/**
 * 文本+图标按钮
 */
@Composable
fun KimiContentAskButton(
    modifier: Modifier = Modifier,
    resource: DrawableResource,
    text: String,
    onClick: () -> Unit
) {
    // Clipping comes before kimiClick, so click feedback stays inside the rounded corners. Padding
    // comes after it, so the padded margin is also tappable.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .kimiClick(onClick = onClick)
            .padding(start = 8.dp, top = 4.dp, end = 10.dp, bottom = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(resource),
            contentDescription = "ask kimi",
            modifier = Modifier.size(20.dp),
            tint = KimiComposeTheme.colors.labelsSecondary
        )
        Spacer(modifier = Modifier.width(4.dp))
        // A text longer than the remaining width is cut with an ellipsis instead of wrapping.
        KimiText(
            text = text,
            color = KimiComposeTheme.colors.labelsSecondary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiB2Emphasized.copy(fontSize = KimiComposeTheme.typography.uiB2Emphasized.fontSize.dpAsSp())
        )
    }
}


@Preview
@Composable
fun FooterItemPreview() {
    // The preview passes counts in the millions and a favorite count of 5. This shows the
    // formatted number path and the plain count side by side, with favorite shown and liked
    // highlighted.
    KimiMomentFooter(
        isLiked = true,
        likeNum = 1234567,
        isFavorite = false,
        favoriteNum = 5,
        showFavorite = true,
        commentNum = 12345555
    )
}
