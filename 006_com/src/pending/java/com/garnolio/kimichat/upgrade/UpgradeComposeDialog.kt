/*
 * Renders the app-upgrade flow from one shared UpgradeDialogState: an upgrade prompt, a
 * mobile-data warning layered on it, and a download progress dialog. Mutable flags on the state
 * decide which dialogs compose, and the button callbacks flip those flags and call preClick or
 * onClick on the state to move the flow on. Each user choice is reported as a Tracker event built
 * by upgradeTracker.
 */
package com.garnolio.kimichat.upgrade

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.track.Tracker
import com.garnolio.kimichat.ui.components.KimiText

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.apk_downloading_background
import kimi.composeapp.generated.resources.cancel
import kimi.composeapp.generated.resources.confirm
import kimi.composeapp.generated.resources.traffic_reminder

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

import unnamed.KimiDialog
import unnamed.ProgressDialog
import unnamed.SingleButtonDialog

@Composable
@Preview
fun UpgradeDialog(uiState: UpgradeDialogState = UpgradeDialogState()) {
    if (uiState.showDialog.value) {
        val focusManager = LocalFocusManager.current
        val keyBoardController = LocalSoftwareKeyboardController.current
        // Keyed on showDialog, which is always true inside this branch, so the effect runs once
        // each time the prompt enters composition, hiding the keyboard and clearing focus so no
        // open input stays over it.
        LaunchedEffect(uiState.showDialog.value) {
            keyBoardController?.hide()
            focusManager.clearFocus()
        }
        // Closing also clears showDialogInSetting and logs the close. The type is "upgrade" when
        // dismissal is allowed and "force_upgrade" otherwise, and the same allowDismiss flag
        // enables the left button.
        SingleButtonDialog(
            visible = uiState.showDialog,
            onClickListener = {
                uiState.preClick()
            },
            dismissListener = {
                uiState.showDialog.value = false
                uiState.showDialogInSetting.value = false
                upgradeTracker("msh_notification_click",
                    if (uiState.allowDismiss.value) "upgrade" else "force_upgrade"
                ).with("notification_action","close")
                    .track()
            },
            leftBtnEnable = uiState.allowDismiss.value,
            defaultDismiss = true,
            center = uiState.leftBtn,
            showOp = uiState.btnEnabled
        ) {
            Column() {
                KimiText(
                    text = uiState.title,
                    modifier = Modifier
                        .padding(bottom = 12.dp),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 28.sp
                    )
                )
                KimiText(
                    text = uiState.content,
                    modifier = Modifier
                        .padding(bottom = 32.dp),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 20.sp
                    )
                )
            }
        }
        /**
         * 移动网络提示
         */
        if (uiState.showMobileDialog.value) {
            // Nested inside the showDialog branch, so the data warning can only appear while the
            // upgrade prompt is composed; it interpolates apkSize as megabytes.
            ShowMobileAlert(
                "当前为移动网络，下载需要消耗 ${uiState.apkSize}MB 流量，是否继续下载？",
                {
                    // Declining only hides the warning, leaving the upgrade prompt open.
                    uiState.showMobileDialog.value = false
                    upgradeTracker("msh_notification_click","data_usage")
                        .with("notification_action","no").track()
                },
                {
                    uiState.showMobileDialog.value = false
                    upgradeTracker("msh_notification_click","data_usage")
                        .with("notification_action","yes").track()
                    // onClick runs only after the warning is hidden and the "yes" event is logged,
                    // so confirming is the only path here that starts the upgrade action.
                    uiState.onClick()
                }
            )
            // Logged from composition rather than from a click, for as long as showMobileDialog is
            // true.
            upgradeTracker("msh_notification_show","data_usage")
                .trackWithCompose()
        }
    }
    /**
     * 进度条
     */
    if (uiState.showProgressDialog.value) {
        // Placed outside the showDialog check, so progress stays visible after the prompt closes.
        // Cancelling hides this dialog and shows a toast but calls nothing on the state.
        ProgressDialog(
            showState = uiState.showProgressDialog,
            progressData = uiState.progress,
            onCancel = {
                uiState.showProgressDialog.value = false
                showToast(Res.string.apk_downloading_background)
            }
        )
    }
}

/**
 * Presets enter_from to "chat_detail" and notification_type to the given type. Callers chain
 * notification_action and call track, e.g. ("msh_notification_click", "data_usage") plus action
 * "yes".
 */
private fun upgradeTracker(
    event: String,
    type: String
): Tracker = Tracker(event)
    .with("enter_from","chat_detail")
    .with("notification_type",type)

/**
 * Fills KimiDialog's title and both button labels from string resources; only the message text
 * comes from the caller.
 */
@Composable
fun ShowMobileAlert(msg: String, cancelClick: () -> Unit, confirmClick: () -> Unit) {
    KimiDialog(
        title = stringResource(Res.string.traffic_reminder),
        content = msg,
        cancelText = stringResource(Res.string.cancel),
        confirmText = stringResource(Res.string.confirm),
        onConfirmClick = { confirmClick() },
        onCancelClick = { cancelClick() }
    )
}
