/*
 * Drives an app-upgrade flow through up to three dialogs, each shown while its own flag in a
 * shared UpgradeDialogState is true: the main upgrade prompt, a mobile-data confirmation and a
 * download progress dialog. Each dialog is checked on its own, so several can be on screen at once
 * if several flags are set. Button handlers clear these flags themselves and pass the state to its
 * preClick or onClick callbacks, which decide what happens next. Shows and clicks of the first two
 * dialogs send analytics events built by upgradeTracker.
 */
package com.garnolio.kimichat.setting.upgrade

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
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.track.Tracker
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.components.ImageDialog
import com.garnolio.kimichat.ui.components.KimiDialog
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.ProgressDialog
import com.garnolio.kimichat.ui.components.rememberKimiDialogOptions

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.apk_downloading_background
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.confirm
import kimi.shared.generated.resources.traffic_reminder
import kimi.shared.generated.resources.upgrade_dialog_tip

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The default UpgradeDialogState lets the preview render this composable with no arguments.
 */
@Preview
@Composable
fun UpgradeDialog(state: UpgradeDialogState = UpgradeDialogState()) {
    if (state.showDialog.value) {
        val focusManager = LocalFocusManager.current
        val keyboardController = LocalSoftwareKeyboardController.current
        // Runs each time the prompt enters composition. It hides the keyboard and clears focus so
        // an input field behind the dialog does not keep the keyboard open, then logs one show
        // event.
        LaunchedEffect(state.showDialog.value) {
            keyboardController?.hide()
            focusManager.safeClearFocus()
            if (state.showDialog.value) {
                upgradeTracker(
                    "msh_notification_show",
                    uiState = state,
                ).track()
            }
        }
        // The main button passes the whole state to state.preClick and does nothing else here.
        // Closing clears both showDialog and showDialogInSetting, so a later opening from chat is
        // not still marked as coming from the settings page.
        ImageDialog(
            showDialog = state.showDialog,
            onClick = {
                state.preClick.invoke(state)
            },
            onCancelClick = {
                state.showDialog.value = false
                state.showDialogInSetting.value = false
                upgradeTracker(
                    "msh_notification_click",
                    uiState = state,
                ).with(
                    "notification_action",
                    "close",
                ).with(
                    "upgrade_channel",
                    "kimi",
                ).track()
            },
            allowDismiss = state.allowDismiss.value,
            imgHolder = KimiComposeTheme.icons.upgradeDialogHeader,
            buttonText = state.leftBtn,
            buttonEnabled = state.btnEnabled,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                KimiText(
                    text = state.title,
                    modifier = Modifier.padding(top = 20.dp, bottom = 8.dp).align(Alignment.CenterHorizontally),
                    style = KimiComposeTheme.typography.uiT2Emphasized,
                    color = KimiComposeTheme.colors.labelsPrimary,
                )
                // Trimming drops leading and trailing blank lines from the content, so they do not
                // add extra space above the bottom padding.
                KimiText(
                    text = state.content.trim(),
                    modifier = Modifier.padding(bottom = 20.dp),
                    style = KimiComposeTheme.typography.uiB2,
                    color = KimiComposeTheme.colors.labelsPrimary,
                )
            }
        }
    }

    if (state.showMobileDialog.value) {
        // Keyed on Unit, so the data-usage show event is logged once each time this dialog enters
        // composition and not again on recomposition. There is nothing to release on dispose.
        DisposableEffect(Unit) {
            upgradeTracker(
                "msh_notification_show",
                "data_usage",
                state,
            ).track()
            onDispose { }
        }
        // The tip text has state.apkSize formatted into it. Both buttons hide the dialog and log
        // "no" or "yes". Only the confirm button then goes on to state.onClick, so cancelling
        // stops the flow here.
        ShowMobileAlert(
            stringResource(Res.string.upgrade_dialog_tip, state.apkSize),
            onLeftButtonClick = {
                state.showMobileDialog.value = false
                upgradeTracker(
                    "msh_notification_click",
                    "data_usage",
                    state,
                ).with(
                    "notification_action",
                    "no",
                ).with(
                    "upgrade_channel",
                    "kimi",
                ).track()
            },
            onRightButtonClick = {
                state.showMobileDialog.value = false
                upgradeTracker(
                    "msh_notification_click",
                    "data_usage",
                    state,
                ).with(
                    "notification_action",
                    "yes",
                ).with(
                    "upgrade_channel",
                    "kimi",
                ).track()
                state.onClick.invoke(state)
            },
        )
    }
    if (state.showProgressDialog.value) {
        // Dismissing only hides the dialog and shows a toast saying the download carries on in the
        // background. Progress is read from state.progress.
        ProgressDialog(
            showDialog = state.showProgressDialog,
            progress = state.progress,
            onDismiss = {
                state.showProgressDialog.value = false
                showToast(Res.string.apk_downloading_background)
            },
        )
    }
}

/**
 * A two-button dialog with a traffic-reminder title and cancel and confirm labels. The caller's
 * two callbacks are registered in the options builder.
 */
@Composable
fun ShowMobileAlert(
    content: String,
    onLeftButtonClick: () -> Unit,
    onRightButtonClick: () -> Unit,
) {
    KimiDialog(
        options = rememberKimiDialogOptions(
            title = stringResource(Res.string.traffic_reminder),
            content = content,
            leftButtonText = stringResource(Res.string.cancel),
            rightButtonText = stringResource(Res.string.confirm),
        ) {
            this.onLeftButtonClick(onLeftButtonClick)
            this.onRightButtonClick(onRightButtonClick)
        },
    )
}

/**
 * Builds a Tracker event with enter_from and notification_type. Callers add more fields with with
 * and then call track. An explicit type wins: passing "data_usage" always gives "data_usage". With
 * a null type and forceUpgrade true, the result is "force_upgrade"; otherwise it is "upgrade".
 */
private fun upgradeTracker(
    event: String,
    type: String? = null,
    uiState: UpgradeDialogState,
) = Tracker(
    event,
).with(
    "enter_from",
    if (uiState.showDialogInSetting.value) "setting_page" else "chat_detail",
).with(
    "notification_type",
    type ?: if (uiState.forceUpgrade.value) "force_upgrade" else "upgrade",
)
