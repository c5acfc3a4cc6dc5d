/*
 * Builds the footer row of a moment's detail list, choosing what to show based on whether the
 * moment has any comments. listItemBottom adds one keyed lazy item that reads the comment count
 * from uiState and renders either HasComment or NoComment. HasComment works from the paging flags
 * passed in and shows an end marker, a network-error line with a reload link, or a spinner.
 * NoComment offers up to three preset comments, or a plain prompt. Tapping one sets editing fields
 * on the shared model and requests focus through state.focusHandler.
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
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.theme.KdcTextStyles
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
 * Called inside a LazyColumn builder. The defaults describe an idle list: an empty error string
 * counts as "no error" in HasComment.
 */
fun LazyListScope.listItemBottom(
    uiState: MomentDetailUIState,
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel,
    error: String = "",
    noMoreContent: Boolean = false,
    isLoadingMore: Boolean = false,
    isRefreshing: Boolean = false,
    reload: () -> Unit,
) {
    // The key joins the moment's feedId with a fixed suffix, so the footer keeps a stable identity
    // for each moment across recompositions.
    item(
        key = "${model.momentState.feedId}-bottom",
    ) {

        // remember has no keys, so this derived state is built once per item composition. It
        // recomputes only when the state it reads changes. A commentNum of 0 gives false, which
        // selects NoComment; a commentNum of 5 gives true, which selects HasComment.
        val hasComment = remember {
            derivedStateOf {
                uiState.model.commentsState.pageStat.commentNum > 0
            }
        }

        if (!hasComment.value) {
            NoComment(model, uiState)
        } else {
            HasComment(noMoreContent, isLoadingMore, error, isRefreshing, reload)
        }
    }
}

/**
 * Renders the paging status under an existing comment list. The branches are checked in order, so
 * noMoreContent wins over an error, and an error wins over loading.
 */
@Composable
private fun HasComment(
    noMoreContent: Boolean,
    isLoadingMore: Boolean,
    error: String,
    isRefreshing: Boolean,
    reload: () -> Unit
) {
    // heightIn comes before padding, so the 24 dp vertical padding sits inside the 68 dp minimum.
    // With the 24 dp spinner, the box measures 24 + 48 = 72 dp. When no branch matches, the box
    // stays empty but still reserves 68 dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 68.dp)
            .padding(vertical = 24.dp),

        contentAlignment = Alignment.Center,
    ) {
        if (noMoreContent) {
            KimiText(
                text = stringResource(resource = Res.string.the_end),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KimiComposeTheme.typography.uiB2
            )

        } else if (!isLoadingMore && error.isNotEmpty()) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                KimiText(
                    text = stringResource(resource = Res.string.network_problem),
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = KimiComposeTheme.typography.uiB2
                )

                KimiText(
                    text = stringResource(resource = Res.string.reload),
                    modifier = Modifier.noRippleClickable {
                        // Taps are ignored while a refresh or a page load is in progress, so
                        // reload() cannot start a second request alongside a running one.
                        if (!isRefreshing && !isLoadingMore) {
                            reload()
                        }

                    },
                    color = KimiComposeTheme.colors.colorsKMBlue,
                    style = KimiComposeTheme.typography.uiB2
                )
            }
        } else if (isLoadingMore) {
            CircleLoadingContent(
                modifier = Modifier.size(24.dp)
            )
        }

    }
}

/**
 * Shown when the comment count is zero. It lists preset comments when the moment has any, and
 * otherwise shows a prompt with a button that starts a comment.
 */
@Preview
@Composable
private fun NoComment(
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel,
    state: MomentDetailUIState,
) {
    // take(3) keeps at most the first three presets. A shorter list is shown as it is, and an
    // empty list falls through to the else branch.
    val commentPresets = remember {
        derivedStateOf {
            model.momentState.moment.commentPresetsList.take(3)
        }
    }

    if (commentPresets.value.isNotEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 32.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            KimiText(
                text = stringResource(resource = Res.string.no_comments),
                color = KimiComposeTheme.colors.labelsTertiary,
                textAlign = TextAlign.Center,
                style = KdcTextStyles.uiB1
            )
            Column(
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Each preset logs an impression. Because the effect is keyed on Unit, it runs
                // once when its slot first enters composition and does not repeat on later
                // recompositions.
                commentPresets.value.forEach { it ->
                    LaunchedEffect(Unit) {
                        CommunityDetailTracker.guessRecommendCommentItemShow(
                            model.momentState,
                            it,
                            "comment_area"
                        )
                    }
                    Box(
                        modifier = Modifier
                            .border(
                                width = 0.5.dp,
                                color = KimiComposeTheme.colors.separatorsS1,
                                shape = RoundedCornerShape(size = 12.dp)
                            )
                            .padding(start = 12.dp, end = 12.dp, top = 8.dp, bottom = 8.dp)
                            .kimiClick {
                                // The click first switches the editing type to "comment" and
                                // requests focus. It then hands the preset to the model. The
                                // time-based id makes each tap produce a distinct value, even when
                                // the same preset is tapped twice.
                                model.editingTypeState = "comment"
                                state.focusHandler.requestFocus()
                                model.commentAppendText = CommunityMomentDetailViewModel.CommentPresetUIState(
                                    id = currentTimeMillis(),
                                    data = it
                                )
                                // The click event is logged with the same "comment_area" source as
                                // the impression above, so impressions and clicks can be paired.
                                CommunityDetailTracker.guessRecommendCommentItemClick(
                                    state.model.momentState,
                                    it,
                                    "comment_area"
                                )
                            },
                        contentAlignment = Alignment.TopStart
                    ) {
                        // maxLines = 1 with Ellipsis cuts a long preset to one line ending in "…",
                        // so every chip keeps the same height.
                        KimiText(
                            text = it.content,
                            color = KimiComposeTheme.colors.labelsPrimary,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = KdcTextStyles.markdownB3Content
                        )
                    }
                }
            }
        }
    } else {
        // This fallback for moments without presets only starts a comment. Unlike the preset
        // chips, it sets no appended text.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 60.dp, bottom = 120.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            KimiText(
                text = stringResource(resource = Res.string.no_comments),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KimiComposeTheme.typography.uiB1
            )

            // This spacer adds 8 dp between the prompt and the button below it.
            Spacer(modifier = Modifier.height(8.dp))

            // The modifier order puts the background and click area outside the padding. As a
            // result, the tinted pill and the tap target both include the 12 × 4 dp inset around
            // the text.
            KimiText(
                text = stringResource(resource = Res.string.comments),
                modifier = Modifier
                    .background(
                        color = KimiComposeTheme.colors.fillsF2,
                        shape = RoundedCornerShape(size = 8.dp)
                    )
                    .kimiClick {
                        // This repeats the first two steps of a preset tap, minus the
                        // commentAppendText assignment, so the input opens empty.
                        model.editingTypeState = "comment"
                        state.focusHandler.requestFocus()
                    }
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                color = KimiComposeTheme.colors.colorsKMBlue,
                style = KimiComposeTheme.typography.uiB2Emphasized
            )
        }
    }
}
