/*
 * Renders a community moment's detail page and the menus and dialogs that sit over it.
 * MomentDetailScreen collects the view model into a model snapshot, builds focus handling and a
 * MomentDetailUIState around it, and registers tracking callbacks through ScreenDisposableEffect.
 * It then draws the page content, followed by the more-menu, report and dislike overlays. Each
 * overlay reads its visibility and data from the collected model and reports user actions back
 * through uiState.onEvent. Both the system back gesture and the header back button leave through
 * updateAndBack.
 */
package com.garnolio.kimichat.community.ui.detail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import org.jetbrains.compose.resources.stringResource

import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.requestLogin
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.community.track.StainWrapper
import com.garnolio.kimichat.community.ui.common.widget.DislikeScreen
import com.garnolio.kimichat.community.ui.common.widget.FocusHandler
import com.garnolio.kimichat.community.ui.common.widget.MoreMenuV2
import com.garnolio.kimichat.community.ui.common.widget.ReportScreen
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.dislike_hint_in_detail
import kimi.shared.generated.resources.dislike_title_in_detail

@Composable
fun MomentDetailScreen(
    modifier: Modifier = Modifier,
    model: CommunityMomentDetailViewModel,
    controller: NavHostController
) {
    // The same list state is passed to FocusHandler and to the content, so focus requests and the
    // list, bottom bar and preset row all work on one scroll position.
    val lazyState = rememberLazyListState()
    val androidModel = model.collectAndroidModel()
    val focusManager = LocalFocusManager.current
    val currentIsFirstEntry = model.isFirstEntry()
    val focusRequester =
        remember {
            FocusRequester()
        }
    val focusHandler = remember {
        FocusHandler(
            focusRequester,
            focusManager, lazyState
        )
    }
    // This is remembered without keys, so it keeps the controller, focus handler and model
    // captured on the first composition of this screen.
    val uiState = remember { MomentDetailUIState(controller, focusHandler, androidModel, model::take, "moment_detail") }

    val reportFromScreen = "moment_detail"

    // Inserts the stain entry only while the first-entry flag is set, then clears the flag, so
    // returning to the screen does not insert a second entry for the same moment.
    val onEnter = remember(currentIsFirstEntry, androidModel, model) {
        fun() {
            if (currentIsFirstEntry.value) {
                StainWrapper.insert(reportFromScreen, KimiJsonObject().apply {
                    putString("moment_id", androidModel.momentState.moment.id)
                    putInt("moment_type", androidModel.momentState.moment.content.type.number)
                })
                model.resetFirstEntry()
            }
        }
    }
    val onAppear = remember(androidModel) {
        fun() {
            CommunityDetailTracker.onAppear(
                androidModel.momentState.moment.id,
                androidModel.momentState.moment.content.type.number
            )
        }
    }
    // Both leave callbacks report a disappear event with the moment id and content type number,
    // the same call updateAndBack makes.
    val onLeave = remember(androidModel) {
        fun(time: Long) {
            CommunityDetailTracker.onDisappear(
                androidModel.momentState.moment.id,
                androidModel.momentState.moment.content.type.number
            )
        }
    }
    val onLeaveAgain = remember(androidModel) {
        fun(time: Long) {
            CommunityDetailTracker.onDisappear(
                androidModel.momentState.moment.id,
                androidModel.momentState.moment.content.type.number
            )
        }
    }
    ScreenDisposableEffect(
        onEnter = onEnter,
        onAppear = onAppear,
        onLeave = onLeave,
        onLeaveAgain = onLeaveAgain
    )

    // Routes the system back action through the same exit path as the header's back button, so
    // tracking, the stain pop and cache removal happen either way.
    BackHandler {
        updateAndBack(androidModel, controller, model)
    }

    MomentDetailContent(lazyState, uiState, onBack = {
        updateAndBack(androidModel, controller, model)
    })
    // Casts the tapped entry to MoreMenuItem and runs its action, then closes the menu. The menu
    // below is shown whenever the list is non-empty, so closing presumably empties that list
    // through the event.
    val onMoreMenuClick = remember(androidModel) {
        fun(index: Int) {
            (androidModel.moreMenuDateList[index] as OtherProfileViewModel.MoreMenuItem).onClick.invoke()
            uiState.onEvent(CommunityEvents.MoreMenuEvent(false))
        }
    }
    val onMoreMenuDismiss = remember {
        fun() {
            uiState.onEvent(CommunityEvents.MoreMenuEvent(false))
        }
    }
    MoreMenuV2(
        Modifier,
        androidModel.moreMenuDateList,
        androidModel.moreMenuDateList.isNotEmpty(),
        onMoreMenuClick,
        onMoreMenuDismiss
    )
    // The report sheet's visibility comes from whether the model's complaint type state is valid.
    val onShowReport = androidModel.complaintTypeState.isValidate

    val onComplaintItemClick = remember {
        fun(str: String) {
            // A logged-out user gets a login prompt with an empty callback, so the chosen
            // complaint is not sent after logging in and has to be picked again.
            if (!AccountManager.isLogin()) {
                requestLogin(from = "community_action_create_complaint") {
                }
            } else {
                uiState.onEvent(CommunityEvents.ComplaintEvent(str))
            }
        }
    }
    val onShowReportHide = remember {
        fun() {
            // Hiding the report sheet sends a show/hide event carrying a fresh, default Complaint.
            uiState.onEvent(CommunityEvents.ShowHideComplaintEvent(Complaint()))
        }
    }

    ReportScreen(
        Modifier,
        onShowReport,
        onComplaintItemClick = onComplaintItemClick,
        onShowReportHide = onShowReportHide
    )

    val showDislikeDialog = androidModel.dislike.isShow
    val dislikeReasons = androidModel.dislike.reasons
    val title = stringResource(Res.string.dislike_title_in_detail)
    val hint = stringResource(Res.string.dislike_hint_in_detail)

    // Pairs the selected reason ids and extra text with the target's id, its type and the
    // completion callback held in the current dislike state. As with complaints, a logged-out user
    // only gets a login prompt.
    val onReasonSubmit = remember(androidModel) {
        fun(reasonIds: List<*>, extra: String) {
            if (!AccountManager.isLogin()) {
                requestLogin(from = "community_action_create_dislike_reason") {
                }
            } else {
                uiState.onEvent(
                    CommunityEvents.DislikeReasonsEvent(
                        androidModel.dislike.id,
                        extra,
                        reasonIds,
                        androidModel.dislike.type,
                        androidModel.dislike.onSubmit
                    )
                )
            }
        }
    }
    val onHideDislikeDialog = remember {
        fun() {
            uiState.onEvent(CommunityEvents.HideDislikeReasonsEvent())
        }
    }
    DislikeScreen(
        Modifier,
        showDislikeDialog,
        dislikeReasons,
        title = title,
        hint = hint,
        submit = onReasonSubmit,
        hideDislike = onHideDislikeDialog
    )
}

@Composable
private fun MomentDetailContent(
    lazyState: LazyListState,
    uiState: MomentDetailUIState,
    onBack: () -> Unit
) {
    Box(
        modifier = Modifier
            .background(KimiComposeTheme.colors.bgPrimary)
            .imePadding().navigationBarsPadding(),
        contentAlignment = Alignment.TopCenter
    ) {
        Column {
            // Weight 1 gives this box all the height the bottom bar does not use. The preset row
            // aligned to its bottom therefore sits directly above the bar, on top of the list and
            // the shade.
            Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                MomentDetailWithHeaderAndErr(Modifier, lazyState, uiState, onBack)
                MomentDetailInputShadow(uiState)
                // Picking a preset starts comment editing, focuses the input and hands the preset
                // to the input as text to append. The current time is stored with it, so picking
                // the same preset twice still produces a new value.
                val onGuessClick = remember(uiState) {
                    fun(it: CommentPreset) {
                        uiState.model.editingTypeState = "comment"
                        uiState.focusHandler.requestFocus()
                        uiState.model.commentAppendText =
                            CommunityMomentDetailViewModel.CommentPresetUIState(
                                currentTimeMillis(),
                                it
                            )
                        CommunityDetailTracker.guessRecommendCommentItemClick(
                            uiState.model.momentState,
                            it,
                            "bottom"
                        )
                    }
                }
                MomentDetailGuessRecommendComment(
                    Modifier.align(Alignment.BottomCenter), lazyState, uiState.model, onGuessClick
                )
            }
            MomentDetailBottomBar(Modifier, lazyState, uiState)
        }
        // Drawn after the Column inside the outer Box, so the loading indicator covers the whole
        // page.
        MomentDetailLoading(uiState)

    }
}

@Composable
private fun MomentDetailInputShadow(uiState: MomentDetailUIState) {
    // An empty editingTypeState means nothing is being edited, and any other value, such as
    // "comment", shows this full-size shade.
    AnimatedVisibility(
        visible = uiState.model.editingTypeState.isNotEmpty(),
        modifier = Modifier.fillMaxSize(),
        enter = fadeIn(),
        exit = fadeOut(),
    ) {

        // Tapping the shade outside the input ends editing
        Box(
            modifier = Modifier
                .fillMaxSize()
                .focusable(false)
                .composed {
                    val interactionSource = remember { MutableInteractionSource() }
                    // indication = null removes the ripple, and the remembered interaction source
                    // keeps one instance across recompositions. Clearing editingTypeState hides
                    // this shade again.
                    clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        uiState.model.editingTypeState = ""
                    }
                }
                .background(KimiComposeTheme.colors.maskBgLight)
        )
    }
}

@Composable
private fun MomentDetailLoading(uiState: MomentDetailUIState) {
    // Shown until the first refresh finishes. It hides as soon as an error message is set, so the
    // error view is not covered while loading never completes.
    AnimatedVisibility(
        visible = !uiState.model.isInitRefresh && uiState.model.error.isEmpty(),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Loading()
    }
}

@Composable
fun CommentNum(state: MomentDetailUIState) {
    Column(
        modifier = Modifier
            .background(KimiComposeTheme.colors.bgPrimary)
    ) {
        // Displays the comment count from the comments' page stats after a fixed label, with the
        // secondary label colour on the primary background.
        KimiText(
            "评论 ${state.model.commentsState.pageStat.commentNum}",
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            color = KimiComposeTheme.colors.labelsSecondary,
            style = KimiComposeTheme.typography.uiB2,
        )
    }
}

/**
 * Runs the exit steps in this order: record the disappear event, pop the stain entry, optionally
 * pass a tab to the previous screen, pop the back stack, then drop this detail's cached data.
 */
private fun updateAndBack(
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel,
    controller: NavHostController,
    viewModel: CommunityMomentDetailViewModel
) {
    CommunityDetailTracker.onDisappear(
        model.momentState.moment.id,
        model.momentState.moment.content.type.number
    )
    StainWrapper.pop(true)
    // Any non-empty backTab on the route causes the fixed value "discovery" to be written to the
    // previous entry's saved state, whatever the route's own value is.
    if (model.detailRoute.backTab.isNotEmpty()) {
        controller.previousBackStackEntry?.savedStateHandle?.set(
            "backTab",
            "discovery"
        )
    }
    safePopBackStack(controller)
    // The cache id is read from the view model's own model, not from the collected snapshot passed
    // in as model.
    CommunityDataCenter.removeCache(viewModel.model.detailRoute.cacheId)
}
