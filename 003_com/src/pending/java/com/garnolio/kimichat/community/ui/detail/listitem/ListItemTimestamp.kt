/*
 * Adds one lazy-list item under a moment's detail that shows its time, its view count, an AI tag
 * for AI-sourced moments and a dislike toggle for bot authors. Everything is read from
 * model.momentState.moment at composition. A dislike tap flips a local flag and hands a report
 * popup to model.momentDetailUIModel. The popup's report callback calls the view model's
 * reportMoment and undoes the flip if that reports failure. Dismissing the popup clears the flag
 * and cancels the popup through uiState.upsidePopUpState.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.AuthorType
import com.garnolio.kimi.proto.moment.v1.MomentSource
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.community.ui.detail.UpsidePopup
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClickable
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ai_generation_tag
import kimi.shared.generated.resources.browse
import kimi.shared.generated.resources.dislike
import kimi.shared.generated.resources.dislike_f
import kimi.shared.generated.resources.generate_with_ai
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The opt-in is needed because rememberTooltipState is an experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun LazyListScope.listItemTimeStamp(
    uiState: MomentDetailUIState,
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel
) {
    // Keying on the moment id plus a suffix ties this item's remembered state to the moment, not
    // to its position in the list.
    item(model.momentState.moment.id + "-timestamp") {
        Spacer(modifier = Modifier.height(12.dp))
        // When readNum is zero or less, the count part is empty and only the time shows. Otherwise
        // it is a leading space, the formatted count, a space and the browse string, so readNum
        // 1200 gives " <formatNum(1200)> <browse>".
        val viewCountFormat =
            if (model.momentState.moment.stat.readNum > 0) " ${CommunityViewModel.formatNum(model.momentState.moment.stat.readNum)} ${
                stringResource(
                    Res.string.browse
                )
            }" else ""
        // A publishTimeMillis of 0 is treated as unset, so the creation time is shown instead.
        val timeStamp =
            if (model.momentState.moment.publishTimeMillis == 0L) model.momentState.moment.createTimeMillis else model.momentState.moment.publishTimeMillis
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Time and view count form one text, because viewCountFormat supplies its own leading
            // space.
            KimiText(
                "${CommunityViewModel.formatTime(timeStamp, isDetail = true)}$viewCountFormat",
                modifier = Modifier.padding(start = 16.dp),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KimiComposeTheme.typography.uiC1,
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The tag and its tooltip are composed only for moments whose content source is AI.
            if (model.momentState.moment.content.source == MomentSource.MOMENT_SOURCE_AI) {
                // A persistent tooltip stays up until dismissed instead of hiding after a timeout.
                val tooltipState = rememberTooltipState(isPersistent = true)
                // tooltipState.show() suspends, so the click handler needs this composition-bound
                // scope to launch it.
                val scope = rememberCoroutineScope()
                KimiSimpleTooltip(
                    tooltipState = tooltipState,
                    tooltipContent = {
                        KimiText(
                            text = stringResource(Res.string.generate_with_ai),
                            color = KimiComposeTheme.colors.background,
                            style = KimiComposeTheme.typography.uiC1
                        )
                    }
                ) {
                    // Tapping the tag shows the tooltip
                    Icon(
                        painterResource(Res.drawable.ai_generation_tag),
                        null,
                        modifier = Modifier
                            .size(14.dp)
                            .clickable { scope.launch { tooltipState.show() } },
                        tint = KimiComposeTheme.colors.labelsTertiary,
                    )
                }
            }
            // Only bot-authored moments get the dislike control, and the weighted spacer pushes it
            // to the row's end.
            if (model.momentState.moment.author.type == AuthorType.AUTHOR_TYPE_BOT) {
                Spacer(Modifier.weight(1f))
                // The initial value comes from the moment's isMuted flag. Keying remember on the
                // moment id resets it when a different moment is shown. After that the flag is
                // local and is not written back to the moment here.
                var disliked by remember(model.momentState.moment.id) {
                    mutableStateOf(model.momentState.moment.interactionStatus.isMuted)
                }
                Row(
                    modifier = Modifier
                        .kimiClickable(
                            normalBackground = KimiComposeTheme.colors.fillsF2,
                            hoverBackground = KimiComposeTheme.colors.fillsF1,
                            cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                        ) {
                            // The flip happens before the popup is built, so the popup receives
                            // the new value. With isMuted false, one tap makes disliked true and
                            // passes true.
                            disliked = !disliked
                            // The popup's onDismiss sets disliked to false whatever its value was,
                            // then cancels the popup through uiState.
                            model.momentDetailUIModel.setUpsidePopup(
                                UpsidePopup.ReportMomentPopup(
                                    model.momentState.moment,
                                    disliked,
                                    onReport = { ReportType, fileUrl ->
                                        model.momentDetailUIModel.viewModel.reportMoment(
                                            moment = model.momentState.moment,
                                            reportType = ReportType,
                                            fileUrl = fileUrl,
                                        ) {
                                            // A false result from reportMoment reverts the
                                            // optimistic flip made on tap.
                                            if (!it) {
                                                disliked = !disliked
                                            }
                                        }
                                    },
                                    onDismiss = {
                                        disliked = false
                                        uiState.upsidePopUpState.cancelPopup()
                                    }
                                )
                            )
                        }
                        .pointerHoverIcon(PointerIcon.Hand),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The filled icon and the secondary tint mark the disliked state, and the
                    // outline icon and tertiary tint mark the normal state.
                    Icon(
                        painterResource(
                            resource = if (disliked) {
                                Res.drawable.dislike_f
                            } else {
                                Res.drawable.dislike
                            }
                        ),
                        null,
                        modifier = Modifier.size(14.dp),
                        tint = if (disliked) {
                            KimiComposeTheme.colors.labelsSecondary
                        } else {
                            KimiComposeTheme.colors.labelsTertiary
                        },
                    )
                    // The label always uses the dislike_f string, and only its colour follows
                    // disliked. The end padding keeps it off the row's right edge.
                    KimiText(
                        text = stringResource(Res.string.dislike_f),
                        modifier = Modifier.padding(start = 4.dp, end = 16.dp),
                        color = if (disliked) {
                            KimiComposeTheme.colors.labelsSecondary
                        } else {
                            KimiComposeTheme.colors.labelsTertiary
                        },
                        style = KimiComposeTheme.typography.uiC1,
                    )
                }
            }
        }
    }
}
