/*
 * Shows the app-upgrade prompts from one UpgradeDialogState: an image dialog for the upgrade
 * itself, a mobile-data confirmation and a download progress dialog. Each one appears only while
 * its own mutable flag is true, and the flags are separate, so more than one can be on screen.
 * Button handlers change those flags and call the preClick and onClick callbacks held in the
 * state. Showing or clicking a prompt sends a Tracker event built by upgradeTracker.
 */
package com.garnolio.kimichat.upgrade

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.track.Tracker
import com.garnolio.kimichat.ui.components.ImageDialog
import com.garnolio.kimichat.ui.components.KimiDialog
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.ProgressDialog
import com.garnolio.kimichat.ui.components.rememberKimiDialogOptions
import com.garnolio.kimichat.ui.safeClearFocus
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.apk_downloading_background
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.confirm
import kimi.shared.generated.resources.traffic_reminder
import kimi.shared.generated.resources.upgrade_dialog_tip
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun UpgradeDialog(uiState: UpgradeDialogState = UpgradeDialogState()) {
    if (uiState.showDialog.value) {
        val focusManager = LocalFocusManager.current
        val keyboardController = LocalSoftwareKeyboardController.current
        // The effect is keyed on the flag and exists only while the flag is true. So the keyboard
        // hide, the focus clear and the show event run once each time the dialog appears.
        LaunchedEffect(uiState.showDialog.value) {
            keyboardController?.hide()
            focusManager.safeClearFocus()
            if (uiState.showDialog.value) {
                upgradeTracker("msh_notification_show", uiState = uiState).track()
            }
        }
        // The close request goes to preClick, and the state decides what follows. A real dismiss
        // clears both showDialog and showDialogInSetting, and only then builds the close event.
        // cancelable follows allowDismiss.
        ImageDialog(
            showDialog = uiState.showDialog,
            requestClose = {
                uiState.preClick.invoke(uiState)
            },
            onDismiss = {
                uiState.showDialog.value = false
                uiState.showDialogInSetting.value = false
                upgradeTracker("msh_notification_click", uiState = uiState)
                    .with("notification_action", "close")
                    .with("upgrade_channel", "kimi")
                    .track()
            },
            cancelable = uiState.allowDismiss.value,
            headerPicture = KimiComposeTheme.icons.upgradeDialogHeader,
            rightText = uiState.leftBtn,
            rightButtonEnabled = uiState.btnEnabled,
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    KimiText(
                        text = uiState.title,
                        modifier = Modifier
                            .padding(top = 20.dp, bottom = 8.dp)
                            .align(alignment = Alignment.CenterHorizontally),
                        color = KimiComposeTheme.colors.labelsPrimary,
                        style = KdcTextStyles.uiT2Emphasized
                    )
                    // The content is trimmed so that leading or trailing blank lines add no empty
                    // space above the bottom padding.
                    KimiText(
                        text = uiState.content.trim(),
                        modifier = Modifier.padding(bottom = 20.dp),
                        color = KimiComposeTheme.colors.labelsPrimary,
                        style = KdcTextStyles.uiB2
                    )
                }
            },
        )
    }
    if (uiState.showMobileDialog.value) {
        // Keyed on Unit, this logs the data-usage show event once each time the alert enters
        // composition. There is nothing to release on dispose.
        DisposableEffect(Unit) {
            upgradeTracker("msh_notification_show", "data_usage", uiState).track()
            onDispose {
            }
        }
        // The hint fills apkSize into the upgrade_dialog_tip resource string.
        ShowMobileAlert(
            stringResource(Res.string.upgrade_dialog_tip, uiState.apkSize),
            {
                // Cancel only closes the alert and logs "no". The upgrade does not go on.
                uiState.showMobileDialog.value = false
                upgradeTracker("msh_notification_click", "data_usage", uiState)
                    .with("notification_action", "no")
                    .with("upgrade_channel", "kimi")
                    .track()
            }, {
                // Confirm closes the alert first and logs "yes", then hands off to onClick with
                // the same state.
                uiState.showMobileDialog.value = false
                upgradeTracker("msh_notification_click", "data_usage", uiState)
                    .with("notification_action", "yes")
                    .with("upgrade_channel", "kimi")
                    .track()
                uiState.onClick.invoke(uiState)
            })
    }
    // Cancel here only hides the dialog and shows the background-download toast. It does not
    // change progress.
    if (uiState.showProgressDialog.value) {
        ProgressDialog(
            showDialog = uiState.showProgressDialog,
            progress = uiState.progress,
            onCancel = {
                uiState.showProgressDialog.value = false
                showToast(Res.string.apk_downloading_background)
            }
        )
    }

}

/**
 * Wraps KimiDialog as a traffic reminder. The left button is cancel and runs onLeftClick, and the
 * right button is confirm and runs onRightClick.
 */
@Composable
fun ShowMobileAlert(hint: String, onLeftClick: () -> Unit, onRightClick: () -> Unit) {
    KimiDialog(
        rememberKimiDialogOptions(
            title = stringResource(Res.string.traffic_reminder),
            message = hint,
            leftBtnText = stringResource(Res.string.cancel),
            rightBtnText = stringResource(Res.string.confirm),
        ) {
            onLeftButtonClick(onLeftClick)
            onRightButtonClick(onRightClick)
        }
    )
}

/**
 * The field enter_from is "setting_page" when showDialogInSetting is true, and "chat_detail"
 * otherwise. An explicit type wins for notification_type. For example, type "data_usage" gives
 * "data_usage", while type null with forceUpgrade true gives "force_upgrade".
 */
private fun upgradeTracker(event: String, type: String? = null, uiState: UpgradeDialogState): Tracker {
    return Tracker(event)
        .with("enter_from", if (uiState.showDialogInSetting.value) "setting_page" else "chat_detail")
        .with("notification_type", type ?: if(uiState.forceUpgrade.value) "force_upgrade" else "upgrade")
}
