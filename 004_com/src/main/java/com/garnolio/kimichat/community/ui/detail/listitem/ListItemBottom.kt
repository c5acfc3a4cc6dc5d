/*
 * Draws the footer at the end of a moment's detail list, which is either an empty-comments state
 * or a paging status for existing comments. listItemBottom adds one keyed lazy item, reads whether
 * the comment count is positive, and hands off to NoComment or HasComment. HasComment picks
 * between an end marker, a spinner and a network-problem row with a reload link. NoComment shows
 * up to three preset comment chips, or a plain prompt button when there are none. Both of these
 * controls switch the editor into comment mode and request focus; a chip also supplies text to
 * append and reports show and click events to CommunityDetailTracker.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.comments
import kimi.shared.generated.resources.network_problem
import kimi.shared.generated.resources.no_comments
import kimi.shared.generated.resources.reload
import kimi.shared.generated.resources.the_end
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Flags default to "no error, more to load, idle". The comment count is read from uiState.model,
 * while the item key and the NoComment content come from the separate model argument.
 */
fun LazyListScope.listItemBottom(
    uiState: MomentDetailUIState,
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel,
    error: String = "",
    noMoreContent: Boolean = false,
    isLoadingMore: Boolean = false,
    isRefreshing: Boolean = false,
    reload: () -> Unit
) {
    // The key combines the feed id with a fixed suffix, so the footer keeps its identity across
    // list updates. For example, feedId 42 gives "42-bottom".
    item(key = "${model.momentState.feedId}-bottom") {
        // When commentNum is snapshot-backed, wrapping it in derivedStateOf means only a flip of
        // the boolean recomposes this item, not every change to the count.
        val comments = remember {
            derivedStateOf { uiState.model.commentsState.pageStat.commentNum > 0 }
        }
        // A count of 0 (or anything not above 0) shows NoComment, and a count of 3 shows
        // HasComment.
        if (comments.value.not()) {
            NoComment(model, uiState)
        } else {
            HasComment(noMoreContent, isLoadingMore, error, isRefreshing, reload)
        }
    }
}

/**
 * Precedence is noMoreContent first, then isLoadingMore, then a non-empty error. If none of these
 * applies, the box renders nothing but still takes its minimum height. heightIn is applied before
 * padding, so 68dp includes the 2×24dp padding and leaves a 20dp minimum for content.
 */
@Composable
fun HasComment(
    noMoreContent: Boolean,
    isLoadingMore: Boolean,
    error: String,
    isRefreshing: Boolean,
    reload: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 68.dp)
            .padding(vertical = 24.dp),
        contentAlignment = Alignment.Center
    ) {
        // Theme values are read once here and shared by every label in this box.
        val labelsTertiaryColor = KimiComposeTheme.colors.labelsTertiary
        val uiB2TextStyle = KimiComposeTheme.typography.uiB2
        if (noMoreContent) {
            KimiText(
                text = stringResource(Res.string.the_end),
                color = labelsTertiaryColor,
                style = uiB2TextStyle
            )
        } else {
            if (isLoadingMore.not()) {
                // Only emptiness of error matters here. Its text is never shown; the fixed
                // network_problem string is displayed instead.
                if (error.isNotEmpty()) {
                    Row(verticalAlignment = Alignment.Top) {
                        KimiText(
                            text = stringResource(Res.string.network_problem),
                            color = labelsTertiaryColor,
                            style = uiB2TextStyle
                        )
                        // The click guard reads the values captured at the last composition. In
                        // this branch isLoadingMore was already false, so the refresh flag is what
                        // decides whether reload runs.
                        KimiText(
                            modifier = Modifier.noRippleClickable {
                                // Skip reloading while a refresh or load-more is already running
                                if (!isRefreshing && !isLoadingMore) {
                                    reload()
                                }
                            },
                            text = stringResource(Res.string.reload),
                            color = KimiComposeTheme.colors.colorsKMBlue,
                            style = uiB2TextStyle
                        )
                    }
                }
            } else {
                // The 24dp spinner appears only while loading more and before the end of the list
                // is reached.
                CircleLoadingContent(modifier = Modifier.size(24.dp))
            }
        }
    }
}

@Preview
@Composable
fun NoComment(
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel,
    uiState: MomentDetailUIState
) {
    // The preset list is capped at three. Five presets show the first three, two presets show
    // both, and an empty list falls through to the plain prompt below.
    val presets = remember {
        derivedStateOf {
            val datas = model.momentState.moment.commentPresetsList
            val take = datas.take(3)
            take
        }
    }
    if (presets.value.isNotEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            KimiText(
                text = stringResource(Res.string.no_comments),
                color = KimiComposeTheme.colors.labelsTertiary,
                textAlign = TextAlign.Center,
                style = KimiComposeTheme.typography.uiB1
            )
            Column(
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // LaunchedEffect keyed on Unit logs the show event once, when a chip first enters
                // composition. Later recompositions do not repeat it.
                presets.value.forEach { presetsItem ->
                    LaunchedEffect(Unit) {
                        CommunityDetailTracker.guessRecommendCommentItemShow(
                            model.momentState,
                            presetsItem,
                            "comment_area"
                        )
                    }
                    // Each chip is a 0.5dp bordered box with 12dp rounded corners, and the whole
                    // padded area is the click target.
                    Box(
                        modifier = Modifier
                            .border(
                                width = 0.5.dp,
                                color = KimiComposeTheme.colors.separatorsS1,
                                shape = RoundedCornerShape(12.dp)
                            )
                            .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp)
                            .kimiClick {
                                // The click first puts the editor into comment mode and requests
                                // focus, then supplies the preset as text to append. The append
                                // value is stamped with the current time, so two taps on the same
                                // preset carry different timestamps.
                                model.editingTypeState =
                                    CommunityViewModel.MomentUIState.EDITING_TYPE_COMMENT
                                uiState.focusHandler.requestFocus()
                                model.commentAppendText = CommunityMomentDetailViewModel.CommentPresetUIState(
                                    currentTimeMillis(),
                                    presetsItem
                                )
                                // Click tracking reads the moment from uiState.model, while show
                                // tracking above reads it from the model argument.
                                CommunityDetailTracker.guessRecommendCommentItemClick(
                                    uiState.model.momentState,
                                    presetsItem,
                                    "comment_area"
                                )
                            },
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Preset content is kept to one line and cut with an ellipsis when it is
                        // too long.
                        KimiText(
                            text = presetsItem.content,
                            color = KimiComposeTheme.colors.labelsPrimary,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = KimiComposeTheme.typography.markdownB3Content,
                        )
                    }
                }
            }
        }
    } else {
        // This fallback layout uses larger vertical padding (60dp top, 120dp bottom) because it
        // has no chips to fill the space.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 60.dp, bottom = 120.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            KimiText(
                text = stringResource(Res.string.no_comments),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KimiComposeTheme.typography.uiB1
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Modifier order puts the background and click area outside the 12×4dp padding, so the
            // whole pill is tappable. Unlike a preset chip, it only enters comment mode and
            // focuses the input, without appending any text.
            KimiText(
                text = stringResource(Res.string.comments),
                modifier = Modifier
                    .background(
                        color = KimiComposeTheme.colors.fillsF2,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .kimiClick {
                        model.editingTypeState =
                            CommunityViewModel.MomentUIState.EDITING_TYPE_COMMENT
                        uiState.focusHandler.requestFocus()
                    }
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                color = KimiComposeTheme.colors.colorsKMBlue,
                style = KimiComposeTheme.typography.uiB2Emphasized
            )
        }
    }
}
