/*
 * Draws the lower part of a moment card: an optional title, then a row with the author's avatar
 * and name beside a like button. The like icon, its colour and the count all come from the card's
 * interaction status and stats. The composable keeps no state of its own, so a changed like shows
 * only after the caller recomposes with an updated MomentCard. Tapping the like area calls
 * likeClick, while the avatar's click handler does nothing.
 */
package com.garnolio.kimichat.community.ui.detail.listitem.similar

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.moment.type.v1.MomentCard
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.ui.common.widget.KimiUserAvatar
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.like
import kimi.shared.generated.resources.like_f

import org.jetbrains.compose.resources.painterResource

@Composable
fun SimilarUserInteractionWidget(item: MomentCard, likeClick: () -> Unit) {
    // Stats are read once here, and only the like count is used further down.
    val stat = item.getStat()
    return Column(
        modifier = Modifier.padding(horizontal = 4.dp)
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        // An empty title skips both the text and its 4dp spacer, so the author row sits right
        // under the top 8dp spacer.
        if (item.getTitle().isNotEmpty()) {
            KimiText(
                modifier = Modifier.fillMaxWidth().heightIn(20.dp),
                text = item.getTitle(),
                style = KimiComposeTheme.typography.uiB2Emphasized,
                maxLines = 2,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                color = KimiComposeTheme.colors.labelsPrimary,
            )
            Spacer(modifier = Modifier.height(4.dp))
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            KimiUserAvatar(
                modifier = Modifier.size(16.dp).kimiClick {},
                uri = item.getAuthor().avatarUrl,
            )
            Spacer(modifier = Modifier.width(4.dp))
            // A weight of 1f gives the name all the width left over, which pushes the like group
            // to the end of the row; the name stays on one line.
            KimiText(
                modifier = Modifier.weight(1f),
                text = item.getAuthor().name,
                style = KimiComposeTheme.typography.uiC1,
                maxLines = 1,
                textAlign = TextAlign.Start,
                color = KimiComposeTheme.colors.labelsTertiary,
            )

            // The whole icon-plus-count row is one click target, so a tap on either one triggers
            // likeClick.
            Row(
                modifier = Modifier.kimiClick {
                    likeClick.invoke()
                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                val isLiked = item.getInteractionStatus().isLiked
                val likeIcon = if (isLiked) {
                    Res.drawable.like_f
                } else {
                    Res.drawable.like
                }
                // The same colour tints the icon and the count text, so a liked card shows both in
                // red.
                val likeColor = if (isLiked) {
                    KimiComposeTheme.colors.colorsRed
                } else {
                    KimiComposeTheme.colors.labelsTertiary
                }
                Icon(
                    modifier = Modifier.padding(end = 2.dp).size(16.dp),
                    painter = painterResource(likeIcon),
                    tint = likeColor,
                    contentDescription = "image description",
                )
                // A count of zero or less shows no number, leaving just the icon; positive counts
                // are formatted by CommunityViewModel.formatNum.
                KimiText(
                    text = if (stat.likeNum > 0) CommunityViewModel.formatNum(stat.likeNum) else "",
                    style = KimiComposeTheme.typography.uiB2,
                    color = likeColor,
                    maxLines = 1,
                )
            }
        }
        // The bottom spacer matches the top one, giving 8dp above and below the content.
        Spacer(modifier = Modifier.height(8.dp))
    }
}
