/*
 * Builds the related-moments section under a moment: a divider and header that appear only when
 * there are items, exposure tracking, and a horizontal row of cards. SimilarMomentsList creates
 * one LazyListState and hands it both to ListExposedDetected and to the LazyRow, so the tracking
 * callback sees the same scroll position the user sees. Each card is drawn by
 * RecommendMomentListItem, which shows the recommend text with a fallback, the author, and a 64dp
 * image or a placeholder box. Taps on a card return the item's index and the item itself to the
 * caller's onClick.
 */
package com.garnolio.kimichat.community.ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.community.ListExposedDetected
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_with_kimi
import kimi.shared.generated.resources.community_with_kimi
import kimi.shared.generated.resources.relate_moments
import org.jetbrains.compose.resources.stringResource

@Composable
fun SimilarMomentsList(
    modifier: Modifier,
    moment: Moment,
    list: List<CommunityMomentDetailViewModel.SimilarMomentItem>,
    onClick: (Int, CommunityMomentDetailViewModel.SimilarMomentItem) -> Unit
) {
    // This must be the same state object passed to both ListExposedDetected and LazyRow; with two
    // separate states, the exposure indices would not match the visible cards.
    val state = rememberLazyListState()
    Column(modifier = modifier) {

        // With an empty list, the divider and header are skipped, but ListExposedDetected and the
        // LazyRow are still composed; they just have no items.
        if (list.isNotEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(KimiComposeTheme.colors.separatorsS1)
            )
            Spacer(modifier = Modifier.height(8.dp))
            Box(Modifier.fillMaxWidth().heightIn(min = 36.dp), contentAlignment = Alignment.TopStart) {
                KimiText(
                    text = stringResource(Res.string.relate_moments),
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp).align(Alignment.CenterStart),
                    color = KimiComposeTheme.colors.labelsSecondary,
                    style = KdcTextStyles.uiB2
                )
            }
        }

        // Only the second callback does work here: it gets an index and a fraction of the item
        // that is shown. The first and third callbacks are left empty.
        ListExposedDetected(
            list, state, { i, item -> },
            { i, per ->
                if (i >= 0) {
                    // getOrNull drops any index past the end of the list, so nothing is tracked
                    // for it. The host moment's id and content type number are sent along with the
                    // item's own fields, and the fraction is truncated to a whole percent, so
                    // 0.756 is sent as "75%".
                    list.getOrNull(i - 0)?.let { item ->
                        CommunityTracker.momentDetailMomentView(
                            bindMomentId = moment.id,
                            bindMomentStyle = moment.content.type.number,
                            momentId = item.id,
                            momentStyle = item.momentType,
                            momentVia = item.momentVia,
                            momentTrackVia = item.momentTrackVia,
                            momentIndex = i - 0,
                            viewPercent = "${(per * 100).toInt()}%"
                        )
                    }
                }
            }, { i, item -> })

        LazyRow(
            state = state,
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The card width is the window width minus 152dp, converted to whole pixels. For
            // example, a 392dp window gives 240dp, which is 660px at density 2.75.
            // RecommendMomentListItem converts it back with toDp.
            itemsIndexed(list) { index: Int, item ->
                RecommendMomentListItem(onClick, index, item, (getKimiWindowSize().widthDp - 152.dp).toPx().toInt())
            }
        }
    }
}

/**
 * Modifier order matters: clip comes first so the click area and background follow the 12dp
 * rounded shape, and padding comes after background so the coloured area surrounds the content.
 */
@Composable
private fun RecommendMomentListItem(
    onClick: (Int, CommunityMomentDetailViewModel.SimilarMomentItem) -> Unit,
    index: Int,
    item: CommunityMomentDetailViewModel.SimilarMomentItem,
    width: Int
) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .kimiClick { onClick(index, item) }
            .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(12.dp)).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Width comes from the caller through toDp; the column's width is set from that value
        // rather than left to grow with the text.
        Column(modifier = Modifier.width(toDp(width)).padding(end = 12.dp)) {
            // Pairs a colour with the text. When recommendText is empty, the fallback string is
            // shown in the tertiary colour; otherwise the real text is shown in the primary
            // colour.
            val text = item.recommendText.ifEmpty { stringResource(Res.string.community_with_kimi) }.let {
                (if (item.recommendText.isEmpty()) KimiComposeTheme.colors.labelsTertiary else KimiComposeTheme.colors.labelsPrimary) to it
            }
            // The 40dp minimum height keeps a two-line slot even when the text fits on one line,
            // so the author line stays in the same place on every card.
            KimiText(
                text = text.second,
                color = text.first,
                modifier = Modifier.fillMaxWidth().heightIn(min = 40.dp),
                style = KdcTextStyles.uiB2,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )

            KimiText(
                item.author,
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KdcTextStyles.markdownB3Content,
                modifier = Modifier.wrapContentWidth().padding(top = 4.dp),
                textAlign = TextAlign.Start,
                maxLines = 1
            )
        }
        // Both branches use the same 64dp size, 8dp corner clip and border, so the card keeps one
        // size whether or not there is an image.
        if (item.imgUrl.isNotEmpty()) {
            AsyncImage(
                item.imgUrl,
                modifier = Modifier.size(64.dp).clip(RoundedCornerShape(8.dp))
                    .border(
                        0.5.dp,
                        KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(8.dp)
                    ),
                contentScale = ContentScale.Crop,
                contentDescription = null,
            )
        } else Box(
            modifier = Modifier.size(64.dp).clip(RoundedCornerShape(8.dp))
                .border(
                    0.5.dp,
                    KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(8.dp)
                ).background(KimiComposeTheme.colors.bgGpSecondary)
                .padding(8.dp), contentAlignment = Alignment.TopStart
        ) {
            // The placeholder text can run to three lines inside the 64dp box after 8dp padding,
            // and is cut with an ellipsis beyond that.
            KimiText(
                text = stringResource(Res.string.chat_with_kimi),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KdcTextStyles.uiC1,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }
    }
}
