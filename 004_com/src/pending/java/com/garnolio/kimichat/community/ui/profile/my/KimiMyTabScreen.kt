package com.garnolio.kimichat.community.ui.profile.my

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.profile.my.MyViewModel
import com.garnolio.kimichat.community.ui.common.widget.MoreMenuV2
import com.garnolio.kimichat.community.ui.common.widget.ReportScreen
import com.garnolio.kimichat.community.ui.profile.MomentLikeDialog
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.report_hint
import kimi.shared.generated.resources.report_moment
import kimi.shared.generated.resources.report_user
import org.jetbrains.compose.resources.stringResource

private val KimiProfileMaxHeight = 338.dp
private val KimiMediumProfileMaxHeight = 350.dp
private val KimiLargeProfileMaxHeight = 380.dp

@Composable
fun KimiMyTabScreen(modifier: Modifier = Modifier, navController: NavHostController) {
    val viewModel: MyViewModel = viewModel { createMyViewModel(this) }
    val viewModelState = viewModel.collectAndroidModel()
    // Keyed on the view model so the same function reference survives recomposition, and children
    // taking onEvent don't see a new lambda each time.
    val onEvent = remember(viewModel) { viewModel::take }
    // 发起更新动态点赞弹窗
    val momentLikeDialogShown = remember {
        KimiMutableState(value = false)
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on Unit, so the lifecycle observer is set up once while the screen stays in
    // composition, not on every recomposition. The scope is passed so observeLifecycle can supply
    // the dispose step.
    DisposableEffect(Unit) {
        observeLifecycle(lifecycle, viewModelState, viewModel, this)
    }

    val coroutineScope = rememberCoroutineScope()

    // Name of the selected secondary tab, sent along with menu and report events
    val tabNameState = remember {
        // Recomputed only when secondaryTabIndex changes. Any index outside the three known tabs
        // falls back to "moment", so events always carry a tab name.
        derivedStateOf {
            when (viewModel.provideModel().secondaryTabIndex) {
                MyViewModel.FEED_TAB_INDEX -> {
                    "moment"
                }

                MyViewModel.LIKE_TAB_INDEX -> {
                    "voted"
                }

                MyViewModel.FAVORITE_TAB_INDEX -> {
                    "favorite"
                }

                else -> {
                    "moment"
                }
            }
        }
    }
    KimiPageRoot(
        mutableState = rememberRootUiState(viewModelState),
        pageInfo = PageInfo("KimiMyTabScreen"),
        titleState = rememberTitleUiState(needFraming = false)
    ) {
        KimiMyTabScreenContent(
            navController,
            viewModel,
            coroutineScope,
            onEvent,
            modifier,
            viewModelState,
            tabNameState,
            momentLikeDialogShown
        )
    }
    // 更多菜单
    viewModelState.run {
        // Shown only while the menu list is non-empty. Dismissing sends a hide event with the
        // current tab name.
        MoreMenuV2(
            moreMenuDateList = moreMenuDateList,
            show = moreMenuDateList.isNotEmpty(),
            onItemClick = {
                onMoreMenuSelected(this, onEvent, tabNameState, it)
            },
            onDismiss = {
                onEvent(CommunityEvents.MoreMenuEvent(false, currentTabName(tabNameState)))
            },
        )
    }
    // 投诉举报
    viewModelState.run {
        // Visible only while the complaint validates. Dismissing resets it to an empty Complaint,
        // which hides the sheet. Moment complaints get the moment title; every other type names
        // the user.
        ReportScreen(
            show = complaint.isValidate(),
            title = if (complaint.type == Complaint.TYPE_MOMENT) {
                stringResource(resource = Res.string.report_moment)
            } else {
                "${stringResource(resource = Res.string.report_user)} " + userInfo.userBase.name
            },
            hint = stringResource(resource = Res.string.report_hint),
            onConfirm = {
                onReportReasonSelected(onEvent, tabNameState, it)
            },
            onDismiss = {
                onEvent(CommunityEvents.ShowHideComplaintEvent(Complaint()))
            }
        )
    }
    // Visibility lives in local state, not in the view model, and dismissing only clears that
    // flag.
    MomentLikeDialog(
        show = isMomentLikeDialogShown(momentLikeDialogShown),
        userInfo = viewModelState.userInfo,
        onDismiss = {
            setMomentLikeDialogShown(momentLikeDialogShown, false)
        },
    )
}
