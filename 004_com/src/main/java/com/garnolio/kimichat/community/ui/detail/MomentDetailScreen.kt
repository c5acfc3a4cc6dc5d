/*
 * Renders the detail page of one community moment: a scrolling detail list, a bottom comment bar,
 * suggested comment presets, and overlays for the more-menu, report and dislike sheets.
 * MomentDetailScreen builds one MomentDetailUIState around the view model, the nav controller and
 * a FocusHandler, then passes it down to MomentDetailContent and its helpers. User actions go out
 * as events through that state's onEvent, while visibility comes from fields of the collected
 * model. Leaving the page, by system back or the in-page back callback, goes through
 * updateAndBack, which logs the disappearance, pops navigation and drops the cached detail data.
 */
package com.garnolio.kimichat.community.ui.detail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.logic.CommunityEvents.ComplaintEvent
import com.garnolio.kimichat.community.logic.CommunityEvents.DislikeReasonsEvent
import com.garnolio.kimichat.community.logic.CommunityEvents.HideDislikeReasonsEvent
import com.garnolio.kimichat.community.logic.CommunityEvents.MoreMenuEvent
import com.garnolio.kimichat.community.logic.CommunityEvents.ShowHideComplaintEvent
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.community.track.StainWrapper
import com.garnolio.kimichat.community.ui.common.widget.DislikeScreen
import com.garnolio.kimichat.community.ui.common.widget.FocusHandler
import com.garnolio.kimichat.community.ui.common.widget.MoreMenuV2
import com.garnolio.kimichat.community.ui.common.widget.ReportScreen
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.route.safePopBackToMain
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.dislike_hint_in_detail
import kimi.shared.generated.resources.dislike_title_in_detail
import org.jetbrains.compose.resources.stringResource

@Composable
fun MomentDetailScreen(
    modifier: Modifier = Modifier,
    model: CommunityMomentDetailViewModel,
    controller: NavHostController,
) {
    // The same list state feeds the FocusHandler and the content, so focus handling and the
    // bottom-bar visibility check read the same scroll position.
    val momentListState = rememberLazyListState()
    val androidModel = model.collectAndroidModel()
    val focusManager = LocalFocusManager.current

    val firstEntry = model.isFirstEntry
    val focusRequester = remember { FocusRequester() }
    val focusHandler = remember {
        FocusHandler(focusRequester, focusManager, momentListState)
    }

    // Remembered without keys, so the UI state keeps the controller, focus handler and model from
    // the first composition for the whole life of this screen.
    val state = remember {
        MomentDetailUIState(
            controller,
            focusHandler,
            androidModel,
            model::take,
            "moment_detail"
        )
    }

    // The create step clears the first-entry flag only when it is still set. Enter and stop/leave
    // report appear and disappear to the tracker with the moment id and the numeric content type.
    ScreenDisposableEffect(
        create = {
            if (firstEntry.value) {
                model.resetFirstEntry()
            }
        },
        enter = {
            CommunityDetailTracker.onAppear(
                androidModel.momentState.moment.id,
                androidModel.momentState.moment.content.type.number
            )
        },
        stop = { _ ->
            CommunityDetailTracker.onDisappear(
                androidModel.momentState.moment.id,
                androidModel.momentState.moment.content.type.number
            )
        },
        leave = { _ ->
            CommunityDetailTracker.onDisappear(
                androidModel.momentState.moment.id,
                androidModel.momentState.moment.content.type.number
            )
        }
    )

    // System back takes the same exit path as the in-page back button below.
    BackHandler {
        updateAndBack(androidModel, controller, model)
    }

    // The page root shows the view model's dialogs (deleting a comment, unfollowing the author).
    KimiPageRoot(
        state = rememberRootUiState(androidModel),
        info = PageInfo("moment_detail"),
        titleBarColor = KimiComposeTheme.colors.bgPrimary,
    ) {
        MomentDetailContent(momentListState, state, {
            updateAndBack(androidModel, controller, model)
        })
    }

    // The menu is open whenever its item list is non-empty. After an item runs its own onClick, a
    // MoreMenuEvent with isShow = false closes it.
    MoreMenuV2(
        dataList = androidModel.moreMenuDateList,
        showMoreMenu = androidModel.moreMenuDateList.isNotEmpty(),
        onClose = {
            state.onEvent(MoreMenuEvent(isShow = false))
        },
        itemClick = { index ->
            androidModel.moreMenuDateList[index].onClick()
            state.onEvent(MoreMenuEvent(isShow = false))
        }
    )

    // Closing sends ShowHideComplaintEvent with a fresh Complaint(). Submitting while logged out
    // only asks for login with an empty callback, so the complaint is not sent after login and the
    // user has to submit again.
    ReportScreen(
        visible = androidModel.complaintTypeState.isValidate,
        onClose = {
            state.onEvent(ShowHideComplaintEvent(Complaint()))
        },
        onClick = { value ->
            if (!AccountManager.isLogin()) {
                requestLogin(from = "community_action_create_complaint") {}
            } else {
                state.onEvent(ComplaintEvent(value))
            }
        }
    )

    // The dislike event carries the id, type and onSubmit callback held in the current dislike
    // state, plus the reasons and free-text feedback picked in the sheet. Logged-out users are
    // sent to login in the same way as for reports.
    DislikeScreen(
        visible = androidModel.dislike.isShow,
        reasons = androidModel.dislike.reasons,
        reportTitle = stringResource(Res.string.dislike_title_in_detail),
        reportHint = stringResource(Res.string.dislike_hint_in_detail),
        onClick = { dislikeReasons, additionalFeedback ->
            if (!AccountManager.isLogin()) {
                requestLogin(from = "community_action_create_dislike_reason") {}
            } else {
                state.onEvent(
                    DislikeReasonsEvent(
                        androidModel.dislike.id,
                        additionalFeedback,
                        dislikeReasons,
                        androidModel.dislike.type,
                        androidModel.dislike.onSubmit
                    )
                )
            }
        },
        onClose = {
            state.onEvent(HideDislikeReasonsEvent())
        }
    )
}

@Composable
private fun MomentDetailContent(
    state: LazyListState,
    uiState: MomentDetailUIState,
    onBack: () -> Unit,
) {
    val model = uiState.model
    // The pager opens on the similar-moments tab, and its page count follows the size of
    // bottomListTabs.
    val pagerState =
        rememberPagerState(
            CommunityMomentDetailViewModel.TAB_SIMILAR_MOMENTS
        ) { CommunityMomentDetailViewModel.bottomListTabs.size }

    // The loading overlay is the last child of this Box, so it is drawn above the content and the
    // bottom bar.
    Box(
        modifier = Modifier
            .background(KimiComposeTheme.colors.bgPrimary)
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopCenter
    ) {
        // 主要内容
        Column {
            // Keyed on commentsState, so the derived state is rebuilt when the comments state
            // object changes.
            val pastBottomBar by remember(model.commentsState) {
                derivedStateOf {
                    // Looks for the divider item by its key (feedId + "-bottomBar-divider"). When
                    // it is visible, its index is stored in bottomBarIndex, so the check still
                    // works after the divider scrolls out of view.
                    val currentBottomBarIndex = state.layoutInfo.visibleItemsInfo.firstOrNull {
                        it.key == model.momentState.feedId + "-bottomBar-divider"
                    }?.index
                    if (currentBottomBarIndex != null) {
                        // When the divider is off screen and the list is back at the top,
                        // bottomBarIndex is reset to the default value.
                        model.bottomBarIndex = currentBottomBarIndex
                    } else if (state.firstVisibleItemIndex == 0 &&
                        model.bottomBarIndex != CommunityMomentDetailViewModel.DEFAULT_BOTTOM_BAR_INDEX_VALUE
                    ) {
                        model.bottomBarIndex =
                            CommunityMomentDetailViewModel.DEFAULT_BOTTOM_BAR_INDEX_VALUE
                    }
                    // True when the last visible index is past the divider index. Worked example:
                    // first visible 3 with 5 visible items gives last index 7; with the divider at
                    // 6, 7 > 6 is true. After a backward scroll the threshold becomes 7, so the
                    // result is false until one more item passes.
                    state.firstVisibleItemIndex + state.layoutInfo.visibleItemsInfo.size - 1 > (currentBottomBarIndex
                        ?: model.bottomBarIndex) + (if (state.lastScrolledBackward) 1 else 0)
                }
            }
            // weight(1f) gives this box all the height the bottom bar does not use.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                MomentDetailWithHeaderAndErr(
                    modifier = Modifier,
                    state = state,
                    pagerState = pagerState,
                    uiState = uiState,
                    onBack = onBack
                )
                // 展开输入框的遮罩层
                MomentDetailInputShadow(uiState = uiState)

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomStart)
                ) {
                    // Floats the preset row over the bottom of the list only while the sticky
                    // bottom bar is in use and no comment is being edited.
                    if (!pastBottomBar && model.editingTypeState != CommunityViewModel.MomentUIState.EDITING_TYPE_COMMENT) {
                        MomentDetailGuessRecommendComment(
                            modifier = Modifier,
                            state = state,
                            pagerState = pagerState,
                            model = uiState.model,
                            onClick = { onCommentPresentClick(uiState, it) }
                        )
                    }
                }
            }
            // The sticky bottom bar is hidden once the list scrolls past the divider, unless a
            // comment is being edited. During editing the preset row is stacked above the bar
            // instead of floating over the list.
            if (!pastBottomBar || (model.editingTypeState == CommunityViewModel.MomentUIState.EDITING_TYPE_COMMENT)) {
                if (model.editingTypeState == CommunityViewModel.MomentUIState.EDITING_TYPE_COMMENT) {
                    MomentDetailGuessRecommendComment(
                        modifier = Modifier,
                        state = state,
                        pagerState = pagerState,
                        model = uiState.model,
                        onClick = { onCommentPresentClick(uiState, it) }
                    )
                }
                // imePadding lifts the bar above the soft keyboard while a comment is typed.
                MomentDetailBottomBar(
                    modifier = Modifier
                        .background(KimiComposeTheme.colors.bgPrimary)
                        .imePadding(),
                    state = state,
                    pagerState = pagerState,
                    uiState = uiState
                )
            }
        }
        // 加载中
        MomentDetailLoading(uiState = uiState)
    }
}

/**
 * Tapping a suggested preset switches to comment editing, focuses the input and hands the preset
 * to the model to be appended.
 */
fun onCommentPresentClick(state: MomentDetailUIState, preset: CommentPreset) {
    val model = state.model
    model.editingTypeState =
        CommunityViewModel.MomentUIState.EDITING_TYPE_COMMENT
    state.focusHandler.requestFocus()
    // The timestamp makes each click produce a different value, even when the same preset is
    // tapped twice.
    model.commentAppendText = CommunityMomentDetailViewModel.CommentPresetUIState(
        timestamp = currentTimeMillis(),
        preset = preset
    )
    // The click is logged with the source "bottom".
    CommunityDetailTracker.guessRecommendCommentItemClick(
        model.momentState,
        preset,
        "bottom"
    )
}

@Composable
private fun MomentDetailInputShadow(
    uiState: MomentDetailUIState
) {
    val model = uiState.model
    // Any non-empty editing type shows the mask, not only comment editing.
    AnimatedVisibility(
        visible = model.editingTypeState.isNotEmpty(),
        modifier = Modifier.fillMaxSize(),
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // The mask covers the content and is focusable. A tap with no ripple clears focus through
        // the FocusHandler.
        Box(
            Modifier
                .fillMaxSize()
                .focusable()
                .clickable(indication = null, interactionSource = null) {
                    uiState.focusHandler.clearFocus()
                }
                .background(KimiComposeTheme.colors.maskBgBase)
        )
    }
}

@Composable
private fun MomentDetailLoading(
    uiState: MomentDetailUIState
) {
    val model = uiState.model
    // Shown until the first refresh finishes. An error hides it, so the error view is not covered.
    AnimatedVisibility(
        visible = !model.isInitRefresh && model.error.isEmpty(),
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // An opaque, focusable white box over the whole page, so the half-loaded content cannot be
        // seen behind it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .focusable()
                .background(Color.White)
        ) {
            CircleLoadingContent(
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}

@Composable
fun CommentNum(uiState: MomentDetailUIState) {
    // Header row that shows a fixed label followed by the comment count from pageStat.
    Column(modifier = Modifier.background(KimiComposeTheme.colors.bgPrimary)) {
        KimiText(
            text = "评论 ${uiState.model.commentsState.pageStat.commentNum}",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            color = KimiComposeTheme.colors.labelsSecondary,
            style = KimiComposeTheme.typography.uiB2
        )
    }
}

/**
 * Shared exit path for system back and the in-page back callback.
 */
private fun updateAndBack(
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel,
    controller: NavHostController,
    viewModel: CommunityMomentDetailViewModel,
) {
    CommunityDetailTracker.onDisappear(
        model.momentState.moment.id,
        model.momentState.moment.content.type.number
    )
    // StainWrapper.pop is called with true before navigating away.
    StainWrapper.pop(true)
    if (model.detailRoute.backTab.isNotEmpty()) {
        // Runs before the pop so the previous entry still exists to receive the value. The value
        // stored is always "discovery", whatever backTab holds.
        controller.previousBackStackEntry?.savedStateHandle?.set(
            "backTab",
            "discovery"
        )
    }
    // A non-empty backTab returns to the main screen on the discovery tab. Otherwise only this
    // page is popped.
    if (model.detailRoute.backTab.isNotEmpty()) {
        controller.safePopBackToMain("discovery")
    } else {
        controller.safePopBackStack()
    }
    // The cached detail data for this route's cacheId is removed after navigation, on both exit
    // paths.
    CommunityDataCenter.removeCache(viewModel.model.detailRoute.cacheId)
}
