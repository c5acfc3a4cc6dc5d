/*
 * Decides whether and how to show an app upgrade dialog, and keeps that dialog's state for the UI
 * to observe. handle() reads a StartupConfig.Upgrade and checks the upgrade strategy against
 * timestamps, versions and counts saved in KimiKV. It then replaces uiState with a fresh
 * UpgradeDialogState built by generateUpgradeDialogState. The UI reads that state through
 * getUpgradeDialogState(). Its confirm callback goes through handleConfirm, which picks the app
 * market, a failure toast, a mobile-data prompt or the caller's onProceed. showProgress and
 * updateProgress change the progress fields of whichever state is current.
 */
package com.garnolio.kimichat.upgrade

import androidx.compose.runtime.State
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.isConnectedMobile
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.model.StartupConfig
import com.garnolio.kimichat.openMarketAppDetailPage
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.track.Tracker
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check_upgrade_newest
import kimi.shared.generated.resources.upgrade_failed

object UpgradeManager {

    /**
     * These are KimiKV.default keys for the last show time in milliseconds, the version last
     * shown, and the last shouldCount acted on.
     */
    private const val UPGRADE_DIALOG_SHOW_TIME = "upgrade_dialog_show_time"
    private const val UPGRADE_DIALOG_SHOW_APP_VERSION = "upgrade_dialog_show_app_version"
    private const val UPGRADE_DIALOG_SHOULD_COUNT = "upgrade_dialog_should_count"

    /**
     * The whole state object is swapped on each handle() call, so observers of
     * getUpgradeDialogState() see a new object rather than changed fields.
     */
    private val uiState = KimiMutableState(UpgradeDialogState())

    var isDownloading = false

    fun showProgress(show: Boolean) {
        uiState.value.showProgressDialog.value = show
    }

    /**
     * Progress only moves forward while the progress dialog is shown. For example, 40 followed by
     * 30 leaves 40. Values sent while the dialog is hidden are dropped.
     */
    fun updateProgress(progress: Int) {
        if (uiState.value.showProgressDialog.value) {
            if (
                progress > uiState.value.progress.value
            ) {
                uiState.value.progress.value = progress
            }
        }
    }

    /**
     * 处理升级，如果当前版本是最新版本，则直接返回，如果是手动检查更新，则显示Toast提示当前已是最新版本
     * @param upgrade 升级信息
     * @param isManual 是否手动检查更新
     * @param onProceed 点击更新按钮的回调，由外部实现
     * @param onDismiss 点击取消更新的回调，由外部实现(可不传，默认什么也不做)
     * */
    fun handle(
        upgrade: StartupConfig.Upgrade,
        isManual: Boolean,
        onProceed: (UpgradeDialogState) -> Unit = {},
        onDismiss: (UpgradeDialogState) -> Unit = {},
    ) {
        // If the config says this is already the latest version, nothing is shown and uiState is
        // left untouched.
        if (upgrade.isLatestVersion) {
            if (isManual) {
                showToast(Res.string.check_upgrade_newest)
            }
            return
        }
        val isInOpenMarketChannel = !upgrade.inCanary
        // A manual check skips every strategy rule and opens a dismissible, non-forced dialog
        // marked fromSetting. It also stamps the time and version, so the "normal" interval
        // restarts from this check.
        if (isManual) {
            KimiKV.default.putLong(UPGRADE_DIALOG_SHOW_TIME, currentTimeMillis())
            KimiKV.default.putString(UPGRADE_DIALOG_SHOW_APP_VERSION, upgrade.version)
            uiState.value = generateUpgradeDialogState(
                true,
                true,
                canOpenMarket = isInOpenMarketChannel,
                allowDismiss = true,
                isForce = false,
                showProgressDialog = false,
                showCancel = true,
                upgrade = upgrade,
                onProceed = onProceed,
                onDismiss = onDismiss,
            )
            return
        }
        var showDialog = true
        var showCancel = true
        var isForceDialog = false
        // The default is 0 when the dialog was never shown, so the elapsed time is huge and
        // "normal" does not suppress the dialog.
        val dialogShowTime = KimiKV.default.getLong(UPGRADE_DIALOG_SHOW_TIME, 0)
        when (upgrade.upgradeStrategy) {
            "normal" -> {
                // The dialog is skipped only if both conditions hold: the interval has not passed,
                // and it was already shown for this same version. For example, with a one-day
                // interval, a dialog shown an hour ago for version X is skipped for X but shown
                // for Y.
                if (currentTimeMillis() - dialogShowTime < KimiDataCenter.startupConfig.appCtl.upgradeConfig.upgradeDialogShowInterval
                    && KimiKV.default.getString(
                        UPGRADE_DIALOG_SHOW_APP_VERSION,
                        ""
                    ) == upgrade.version
                ) {
                    return
                }
                KimiKV.default.putLong(UPGRADE_DIALOG_SHOW_TIME, currentTimeMillis())
                KimiKV.default.putString(UPGRADE_DIALOG_SHOW_APP_VERSION, upgrade.version)
            }

            "should" -> {
                // Shows once for each distinct shouldCount. If 2 is stored and the config says 3,
                // the dialog shows and 3 is saved, and the next launch with 3 skips it.
                if (KimiKV.default.getInt(UPGRADE_DIALOG_SHOULD_COUNT, 0) == upgrade.shouldCount) {
                    return
                }
                KimiKV.default.putInt(UPGRADE_DIALOG_SHOULD_COUNT, upgrade.shouldCount)
                KimiKV.default.putLong(UPGRADE_DIALOG_SHOW_TIME, currentTimeMillis())
                KimiKV.default.putString(UPGRADE_DIALOG_SHOW_APP_VERSION, upgrade.version)
            }

            "force" -> {
                isForceDialog = true
                // A forced dialog can only be dismissed in debug builds.
                showCancel = AppEnv.isDebug()
                KimiKV.default.putLong(UPGRADE_DIALOG_SHOW_TIME, currentTimeMillis())
                KimiKV.default.putString(UPGRADE_DIALOG_SHOW_APP_VERSION, upgrade.version)
            }

            else -> {
                // An unknown strategy still replaces uiState, now with a hidden dialog.
                showDialog = false
            }

        }

        // The local showCancel sets allowDismiss, while the showCancel argument is passed true
        // here and in the manual path.
        uiState.value = generateUpgradeDialogState(
            showDialog = showDialog,
            fromSetting = false,
            canOpenMarket = isInOpenMarketChannel,
            allowDismiss = showCancel,
            isForce = isForceDialog,
            showProgressDialog = false,
            showCancel = true,
            upgrade = upgrade,
            onProceed = onProceed,
            onDismiss = onDismiss,
        )
    }

    fun getUpgradeDialogState(): State<UpgradeDialogState> {
        return uiState
    }

    private fun generateUpgradeDialogState(
        showDialog: Boolean,
        fromSetting: Boolean,
        canOpenMarket: Boolean = false,
        allowDismiss: Boolean = true,
        isForce: Boolean = false,
        showProgressDialog: Boolean = false,
        showCancel: Boolean = true,
        upgrade: StartupConfig.Upgrade,
        onProceed: (UpgradeDialogState) -> Unit,
        onDismiss: (UpgradeDialogState) -> Unit,
    ): UpgradeDialogState {
        val showDialogState = KimiMutableState(showDialog)
        val fromSettingState = KimiMutableState(fromSetting)
        val canOpenMarketState = KimiMutableState(canOpenMarket)
        val progressDialogShown = KimiMutableState(showProgressDialog)
        val allowDismissState = KimiMutableState(allowDismiss)
        val isForceState = KimiMutableState(isForce)
        val showCancelState = KimiMutableState(showCancel)
        val confirmText = upgrade.upgradeDialog.title
        val cancelText = upgrade.upgradeDialog.leftBtn
        val describe = upgrade.upgradeDialog.content
        val apkSize = upgrade.apkSize
        // The confirm closure captures the plain Boolean arguments, not the mutable states. Later
        // changes to canOpenMarket or isForce in the state do not change how confirm is routed.
        return UpgradeDialogState(
            showDialog = showDialogState,
            fromSetting = fromSettingState,
            showProgressDialog = progressDialogShown,
            canOpenMarket = canOpenMarketState,
            allowDismiss = allowDismissState,
            isForce = isForceState,
            showCancel = showCancelState,
            title = confirmText,
            buttonText = cancelText,
            describe = describe,
            apkSize = apkSize,
            onProceed = { handleConfirm(canOpenMarket, onProceed, fromSetting, isForce, it) },
            onDismiss = { onDismiss(it) }
        )
    }

    private fun handleConfirm(
        canOpenMarket: Boolean,
        onProceed: (UpgradeDialogState) -> Unit,
        fromSetting: Boolean,
        isForce: Boolean,
        state: UpgradeDialogState,
    ) {
        // Order matters: a market page that opens ends the flow. Otherwise oversea packages stop
        // with a toast. On mobile data the user is prompted through showMobileDialog instead of
        // proceeding. Only then does onProceed run.
        if (canOpenMarket) {
            // A non-null result counts as opened and is logged as upgrade_channel. A null result
            // falls through to the checks below.
            openMarketAppDetailPage(false)?.let {
                Tracker("msh_notification_click")
                    .with("enter_from", if (fromSetting) "setting_page" else "chat_detail")
                    .with("notification_type", if (isForce) "force_upgrade" else "upgrade")
                    .with("notification_action", "yes")
                    .with("upgrade_channel", it)
                    .track()
                return
            }
        }
        if (AppEnv.isOverseaPackage()) {
            showToast(Res.string.upgrade_failed)
            return
        }
        if (isConnectedMobile()) {
            state.showMobileDialog.value = true
            return
        }
        // 其他渠道，执行更新逻辑
        onProceed(state)

    }
}
