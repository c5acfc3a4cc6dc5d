/*
 * Renders a horizontal strip of related moments on a moment detail page, with a divider and
 * section title shown only when the list has items. One LazyListState is shared by the LazyRow and
 * ListExposedDetected, so exposure is measured against the rows the user actually scrolls. When an
 * item is highly exposed, it is reported to CommunityTracker together with the page's own moment
 * and the item's position. Each card is drawn by the private item composable, which passes taps
 * back to the caller's itemClick with the index and sizes its text column from the window width.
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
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
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.clickMask
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.community_with_kimi
import kimi.shared.generated.resources.kimi_chat
import kimi.shared.generated.resources.relate_moments
import org.jetbrains.compose.resources.stringResource

@Composable
fun SimilarMomentsList(
    modifier: Modifier,
    moment: Moment,
    list: List<CommunityMomentDetailViewModel.SimilarMomentItem>,
    itemClick: (Int, CommunityMomentDetailViewModel.SimilarMomentItem) -> Unit
) {
    // The state survives recomposition and must be the same instance in both ListExposedDetected
    // and LazyRow; with separate instances, exposure would be computed for a list that nobody
    // scrolls.
    val listState = rememberLazyListState()
    Column(modifier) {
        // With an empty list the divider and title are skipped, but the exposure detector and an
        // empty LazyRow are still composed.
        if (list.isNotEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(KimiComposeTheme.colors.separatorsS1)
            )
            Spacer(modifier = Modifier.height(8.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 36.dp),
                contentAlignment = Alignment.TopStart
            ) {
                KimiText(
                    text = stringResource(Res.string.relate_moments),
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .align(Alignment.CenterStart),
                    color = KimiComposeTheme.colors.labelsSecondary,
                    style = KimiComposeTheme.typography.uiB2
                )
            }
        }
        // Only the highPercent callback does work here; lowPercent and clearUnMatch are
        // deliberately empty.
        ListExposedDetected(list, listState, lowPercent = { _, _ -> },
            clearUnMatch = { _, _ -> },
            highPercent = { index, pxExposedPercent ->
                if (index >= 0) {
                    val realIndex = index - 0 // 如果有header或可能减此值，这里是0
                    // getOrNull covers an index beyond the current list, for example after the
                    // list shrank; such an index ends the lambda without logging.
                    val item = list.getOrNull(realIndex) ?: return@ListExposedDetected
                    // The position sent is the list index, not the id. exposeRate multiplies the
                    // fraction by 100 and truncates it to an Int, so 0.756 is logged as "75%".
                    CommunityTracker.momentDetailMomentView(
                        pageMomentId = moment.id,
                        pageMomentType = moment.content.type.number,
                        momentId = item.id,
                        momentType = item.momentType,
                        via = item.momentVia,
                        trackVia = item.momentTrackVia,
                        position = realIndex,
                        exposeRate = "${(pxExposedPercent * 100).toInt()}%"
                    )
                }
            }
        )
        LazyRow(
            state = listState,
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The key joins index and id, so duplicate ids still get unique keys. An item that
            // changes position gets a new key and loses its saved state. The text width is the
            // window width minus 152dp, passed in pixels. For example, a 392dp window gives a
            // 240dp text column.
            itemsIndexed(list, key = { index, item -> "$index-${item.id}" }) { index, item ->
                RecommendMomentListItem(
                    itemClick, index, item,
                    (getKimiWindowSize().widthDp - 152.dp).toPx().toInt()
                )
            }
        }
    }
}

/**
 * Draws one card: a fixed-width text column beside a 64dp thumbnail or placeholder. textWidth
 * arrives in pixels and is converted back to dp for layout.
 */
@Composable
private fun RecommendMomentListItem(
    itemClick: (Int, CommunityMomentDetailViewModel.SimilarMomentItem) -> Unit,
    index: Int,
    item: CommunityMomentDetailViewModel.SimilarMomentItem,
    textWidth: Int
) {
    // clip comes before clickMask so the press mask stays inside the rounded corners. padding
    // comes after it, so the padded edge is also tappable.
    Row(
        Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(
                KimiComposeTheme.colors.fillsF1,
                RoundedCornerShape(12.dp)
            )
            .clickMask(pressMaskColor = KimiComposeTheme.colors.fillsF1) {
                itemClick(index, item)
            }
            .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 12dp end padding sits inside the fixed width, so the text gets textWidth minus 12dp
        // and the gap to the image is part of that width.
        Column(Modifier.width(textWidth.toDp()).padding(end = 12.dp)) {
            // Empty recommend text falls back to the community_with_kimi string. The color below
            // tests the same emptiness and switches to the tertiary color, so the fallback looks
            // muted.
            val text = item.getRecommendText().ifEmpty { stringResource(Res.string.community_with_kimi) }
            // The 40dp minimum height keeps cards level whether the text wraps to one line or two;
            // longer text is cut with an ellipsis.
            KimiText(
                text = text,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 40.dp),
                color = if (item.getRecommendText().isEmpty()) KimiComposeTheme.colors.labelsTertiary else KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiB2,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // The author is limited to one line and has no overflow set, so excess text is clipped
            // rather than ellipsized.
            KimiText(
                item.author,
                Modifier
                    .wrapContentWidth()
                    .padding(top = 4.dp),
                KimiComposeTheme.colors.labelsTertiary,
                maxLines = 1,
                textAlign = TextAlign.Start,
                style = KimiComposeTheme.typography.markdownB3Content,
            )
        }
        // An empty imgUrl shows a placeholder with the same size, clip and border, so cards line
        // up either way.
        if (item.imgUrl.isNotEmpty()) {
            // Crop fills the 64dp square and trims the image's longer side.
            AsyncImage(
                model = item.imgUrl, contentDescription = null, modifier = Modifier.size(64.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )
        } else {
            Box(
                Modifier.size(64.dp).clip(RoundedCornerShape(8.dp))
                    .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(8.dp))
                    .background(
                        KimiComposeTheme.colors.bgGpSecondary
                    )
                    .padding(8.dp), contentAlignment = Alignment.TopStart
            ) {
                // The placeholder label gets up to three lines in the 48dp left after the 8dp
                // padding, then ellipsizes.
                KimiText(
                    text = stringResource(Res.string.kimi_chat),
                    color = KimiComposeTheme.colors.labelsTertiary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = KimiComposeTheme.typography.uiC1
                )
            }
        }
    }
}
