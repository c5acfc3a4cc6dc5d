/*
 * Renders the app-upgrade flow as Compose dialogs driven by the mutable state holders in
 * UpgradeDialogState. The main upgrade prompt appears while showDialog is true. The mobile-data
 * warning can appear only inside that prompt, when showMobileDialog is also set. The download
 * progress dialog is independent and follows showProgressDialog. Each dismiss or choice writes
 * back to those flags so the next recomposition hides the dialog, and most user actions log an
 * event through upgradeTracker.
 */
package com.garnolio.kimichat.upgrade

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.track.Tracker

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

/**
 * 更新 Dialog
 */
@Composable
@Preview
fun UpgradeDialog(
    uiState: UpgradeDialogState = UpgradeDialogState(),
) {
    if (uiState.showDialog.value) {
        // The callbacks below are wrapped in remember keyed on uiState, so the same lambda
        // instances are reused across recompositions and rebuilt only when a different state
        // object is passed in.
        SingleButtonDialog(
            show = uiState.showDialog,
            btnClick = remember(uiState) {
                {
                    // The button goes through preClick rather than onClick, while the mobile-data
                    // alert's confirm path below calls onClick directly.
                    uiState.preClick()
                }
            },
            onClose = remember(uiState) {
                {
                    uiState.showDialog.value = false
                    // Clearing showDialogInSetting together with showDialog keeps both visibility
                    // flags false after a close.
                    uiState.showDialogInSetting.value = false
                    // The notification_type depends on allowDismiss: true logs upgrade and false
                    // logs force_upgrade; the same flag is also passed as closable.
                    upgradeTracker(
                        "msh_notification_click",
                        if (uiState.allowDismiss.value) "upgrade" else "force_upgrade",
                    ).with("notification_action", "close").track()
                }
            },
            closable = uiState.allowDismiss.value,
            true,
            buttonText = uiState.leftBtn,
            btnEnabled = uiState.btnEnabled,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = uiState.title,
                    modifier = Modifier.padding(bottom = 12.dp),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 28.sp,
                    ),
                )
                Text(
                    text = uiState.content,
                    modifier = Modifier.padding(bottom = 32.dp),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 20.sp,
                    ),
                )
            }
        }

        // This check is nested inside the showDialog check, so the data-usage warning can only
        // appear while the main prompt is shown.
        if (uiState.showMobileDialog.value) {
            // apkSize is interpolated as-is before MB, so a value of 45 yields 45MB in the
            // message.
            val content =
                "当前为移动网络，下载需要消耗 ${uiState.apkSize}MB 流量，是否继续下载？"
            ShowMobileAlert(
                content = content,
                onCancel = remember(uiState) {
                    {
                        uiState.showMobileDialog.value = false
                        upgradeTracker(
                            "msh_notification_click",
                            "data_usage",
                        ).with("notification_action", "no").track()
                    }
                },
                onConfirm = remember(uiState) {
                    {
                        // The alert is hidden before onClick runs, so the warning does not stay up
                        // while the download action proceeds.
                        uiState.showMobileDialog.value = false
                        upgradeTracker(
                            "msh_notification_click",
                            "data_usage",
                        ).with("notification_action", "yes").track()
                        uiState.onClick.invoke()
                    }
                },
            )
            // This call sits in the composition body, so it is reached on every composition of
            // this branch while the alert is visible; any deduplication is left to
            // trackWithCompose.
            upgradeTracker(
                "msh_notification_show",
                "data_usage",
            ).trackWithCompose()
        }
    }

    // This is checked outside the showDialog block, so download progress can stay visible after
    // the upgrade prompt has closed.
    if (uiState.showProgressDialog.value) {
        ProgressDialog(
            show = uiState.showProgressDialog,
            progress = uiState.progress,
            onClose = remember(uiState) {
                {
                    // Closing only hides the dialog and shows the apk_downloading_background
                    // toast; nothing here stops the download.
                    uiState.showProgressDialog.value = false
                    showToast(Res.string.apk_downloading_background)
                }
            }
        )
    }
}

@Composable
fun ShowMobileAlert(
    content: String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Cancel is the left button and confirm the right one; the title and button labels come from
    // string resources, while the message is supplied by the caller.
    KimiDialog(
        title = stringResource(Res.string.traffic_reminder),
        content = content,
        leftButtonText = stringResource(Res.string.cancel),
        rightButtonText = stringResource(Res.string.confirm),
        onRightButtonClick = onConfirm,
        onLeftButtonClick = onCancel
    )

}

/**
 * Every upgrade event carries enter_from chat_detail plus the given notification_type; callers add
 * notification_action where needed and then call track or trackWithCompose.
 */
private fun upgradeTracker(actionType: String, type: String) =
    Tracker(actionType).with("enter_from", "chat_detail").with("notification_type", type)
