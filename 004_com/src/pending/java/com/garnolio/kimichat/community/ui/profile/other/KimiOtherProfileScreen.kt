package com.garnolio.kimichat.community.ui.profile.other

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.community.ui.common.widget.MoreMenuV2
import com.garnolio.kimichat.community.ui.common.widget.ReportScreen
import com.garnolio.kimichat.community.ui.profile.MomentLikeDialog
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.report_hint
import kimi.shared.generated.resources.report_moment
import kimi.shared.generated.resources.report_user
import org.jetbrains.compose.resources.stringResource

@Composable
fun KimiOtherProfileScreen(
    userId: String? = AccountManager.currentUser.id,
    navController: NavHostController
) {
    // The factory runs only when no OtherProfileViewModel is stored for this owner yet, so a later
    // change of userId does not create a new model.
    val model = viewModel<OtherProfileViewModel> {
        OtherProfileViewModel(userId)
    }
    model.collectAndroidModel()

    // Remembering the method reference keeps onEvent stable, so the callbacks keyed on it below
    // are not rebuilt on each composition.
    val onEvent = remember(model) {
        model::take
    }
    // Shared by ProfileContent and MomentLikeDialog, and starts false so the like dialog is
    // hidden.
    val state = remember {
        mutableStateOf(false)
    }
    val firstEntry = model.isFirstEntry()

    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on Unit, this effect is set up once each time the screen enters composition, and
    // observeLifecycle must return the DisposableEffectResult that runs on disposal.
    DisposableEffect(Unit) {
        observeLifecycle(lifecycle, model, this)
    }

    val onBack = remember(userId, navController) {
        {
            updateAndBack(userId, navController)
        }
    }
    BackHandler(
        onBack = onBack
    )

    // Re-keyed on firstEntry, which is read on every composition, so leavePage gets the current
    // value rather than the first one.
    val onPageLeave = remember(model, firstEntry) {
        {
            leavePage(model, firstEntry)
        }
    }
    val onPageView = remember(userId) {
        {
            CommunityProfileTracker.personalHomePageView(
                entrySource = "客态",
                otherUuid = userId,
            )
        }
    }
    val onLikeCountChanged = remember(userId) {
        { likeCount: Long ->
            setLikeCount(userId, likeCount)
        }
    }
    val onCommentCountChanged = remember(userId) {
        { commentCount: Long ->
            setCommentCount(userId, commentCount)
        }
    }

    ScreenDisposableEffect(
        onPageLeave = onPageLeave,
        onPageView = onPageView,
        onLikeCountChanged = onLikeCountChanged,
        onCommentCountChanged = onCommentCountChanged,
    )

    val rootUiState = rememberRootUiState(
        model.model
    )
    val scope = rememberCoroutineScope()
    KimiPageRoot(
        rootUiState = rootUiState,
        info = PageInfo("KimiOtherProfileScreen"),
        titleUiState = rememberTitleUiState(
            showTitle = false
        )
    ) {
        ProfileContent(
            model = model,
            userId = userId,
            navController = navController,
            scope = scope,
            onEvent = onEvent,
            state = state,
        )
    }
    MoreMenuV2(
        showMoreMenu = model.model.moreMenuDateList.isNotEmpty(),
        moreMenuDateList = model.model.moreMenuDateList,
        moreMenuClick = remember(model, onEvent) {
            { action ->
                handleMoreMenuClick(model, onEvent, action)
            }
        },
        closeMoreMenu = remember(onEvent) {
            {
                onEvent(
                    CommunityEvents.MoreMenuEvent(show = false)
                )
            }
        }
    )
    ReportScreen(
        isValidate = model.model.complaint.isValidate,
        key = if (model.model.complaint.type == Complaint.TYPE_MOMENT) {
            stringResource(Res.string.report_moment)
        } else {
            stringResource(Res.string.report_user) + " " + model.model.userInfo.userBase.name
        },
        reportHint = stringResource(Res.string.report_hint),
        onInputTextChanged = remember(onEvent) {
            { text ->
                updateReportText(onEvent, text)
            }
        },
        onClose = remember(onEvent) {
            {
                // Closing replaces the complaint with a default Complaint, which is where
                // isValidate above is read from.
                onEvent(
                    CommunityEvents.ShowHideComplaintEvent(
                        complaint = Complaint()
                    )
                )
            }
        }
    )
    MomentLikeDialog(isLikeDialogVisible(state), model.model.userInfo) {
        setLikeDialogVisible(state, false)
    }
}
