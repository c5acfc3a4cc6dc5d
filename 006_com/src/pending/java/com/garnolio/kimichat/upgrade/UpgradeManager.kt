/*
 * Decides from a startup upgrade config whether to show an upgrade dialog. It stores the last show
 * time and the last prompt count in key-value storage and shares the dialog state with the UI as
 * Compose state. Each call to handle builds a new UpgradeDialogState that wraps the same shared
 * MutableState objects, so later flag changes still reach the dialog on screen. showProgress and
 * updateProgress change the progress fields of whichever state is current.
 */
package com.garnolio.kimichat.upgrade

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.garnolio.kimichat.isConnectedMobile
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.model.StartupConfig

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.check_upgrade_newest

object UpgradeManager {
    private const val UPGRADE_DIALOG_SHOW_TIME = "upgrade_dialog_show_time"
    private const val UPGRADE_DIALOG_SHOULD_COUNT = "upgrade_dialog_should_count"
    /**
     * Seven days in milliseconds: 7 × 86400 × 1000 = 604,800,000.
     */
    private const val UPGRADE_DIALOG_SHOW_INTERVAL = 7 * 86400 * 1000L

    private val TAG = "UpgradeManager"
    private val showUpgradeDialog = mutableStateOf(false)
    private val showDialogInSetting = mutableStateOf(false)
    private val showMobileDialog = mutableStateOf(false)
    private val btnEnabled = mutableStateOf(true)
    private val uiState = mutableStateOf(UpgradeDialogState())
    private var allowDismiss = mutableStateOf(true)
    private var config = StartupConfig.Upgrade()
    private var isFromSetting = false
    var isDownloading = false

    fun showProgress(show: Boolean) {
        uiState.value.showProgressDialog.value = show
    }

    fun updateProgress(newProgress: Int) {
        // Progress only goes up while the progress dialog is visible. For example, with progress
        // at 40, an update to 30 is ignored.
        if (uiState.value.showProgressDialog.value && newProgress > uiState.value.progress.value) {
            uiState.value.progress.value = newProgress
        }
    }

    fun handle(
        upgrade: StartupConfig.Upgrade,
        fromSetting: Boolean,
        onConfirm: () -> Unit = {},
        onCancel: () -> Unit = {}
    ) {
        config = upgrade
        isFromSetting = fromSetting
        // config and isFromSetting are already replaced at this point. Only the toast tells the
        // user they are up to date, and only when the check came from settings.
        if (config.isLatestVersion()) {
            if (fromSetting) {
                showToast(Res.string.check_upgrade_newest)
            }
            return
        }

        // A check from settings skips the strategy rules but records the show time, which restarts
        // the seven-day wait for the "normal" strategy.
        if (isFromSetting) {
            KimiKV.default.putLong(UPGRADE_DIALOG_SHOW_TIME, currentTimeMillis())
            showDialogInSetting.value = true
            showUpgradeDialog.value = true
            allowDismiss.value = true
            uiState.value = generateUpgradeDialogState(onConfirm, onCancel)
            return
        }

        // Defaults to 0 when the dialog has never been shown, so "normal" passes on its first run.
        val showTime = KimiKV.default.getLong(UPGRADE_DIALOG_SHOW_TIME, 0L)

        when (config.upgradeStrategy) {
            "normal" -> {
                // For example, if the dialog was shown three days ago, 259,200,000 < 604,800,000,
                // so the method returns early and uiState stays as it was.
                if (currentTimeMillis() - showTime < UPGRADE_DIALOG_SHOW_INTERVAL) {
                    return
                }
                KimiKV.default.putLong(UPGRADE_DIALOG_SHOW_TIME, currentTimeMillis())
                showUpgradeDialog.value = true
                allowDismiss.value = true
            }

            "should" -> {
                val shouldCount = KimiKV.default.getInt(UPGRADE_DIALOG_SHOULD_COUNT, 0)
                // Shows the dialog once for each new shouldCount value. Because the stored count
                // defaults to 0, a config count of 0 never shows it.
                if (shouldCount == upgrade.shouldCount) {
                    return
                }
                KimiKV.default.putInt(UPGRADE_DIALOG_SHOULD_COUNT, upgrade.shouldCount)
                KimiKV.default.putLong(UPGRADE_DIALOG_SHOW_TIME, currentTimeMillis())
                showUpgradeDialog.value = true
                allowDismiss.value = true
            }

            "force" -> {
                showUpgradeDialog.value = true
                // Only debug builds can dismiss a forced upgrade.
                allowDismiss.value = AppEnv.isDebug()
                KimiKV.default.putLong(UPGRADE_DIALOG_SHOW_TIME, currentTimeMillis())
            }

            else -> showUpgradeDialog.value = false
        }
        // An unknown strategy hides the dialog but still rebuilds the state with the new config
        // text.
        showDialogInSetting.value = false
        uiState.value = generateUpgradeDialogState(onConfirm, onCancel)
    }

    fun getUpgradeDialogState(): State<UpgradeDialogState> {
        return uiState
    }

    private fun generateUpgradeDialogState(
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ): UpgradeDialogState {
        return UpgradeDialogState(
            showDialog = showUpgradeDialog,
            showDialogInSetting = showDialogInSetting,
            showMobileWarningDialog = showMobileDialog,
            allowDismiss = allowDismiss,
            btnEnabled = btnEnabled,
            title = config.upgradeDialog.title,
            leftBtnText = config.upgradeDialog.leftBtn,
            description = config.upgradeDialog.content,
            apkSize = config.apkSize,
            onUpdateClick = {
                if (isConnectedMobile()) {
                    // On mobile data, a warning dialog opens instead of calling onConfirm, and the
                    // connection is checked at click time.
                    showMobileDialog.value = true
                } else {
                    onConfirm()
                }
            },
            onLaterClick = onCancel
        )
    }
}
